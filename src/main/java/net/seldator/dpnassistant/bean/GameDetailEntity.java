/*
 * Detail record of one game, held as a flat set of strings plus a list of image entries that each
 * wrap one URL string. There are only getters, so the values come from JSON mapping.
 */
package net.seldator.dpnassistant.bean;

import java.util.List;

public class GameDetailEntity {
    private String id;
    private String title;
    private String pic;
    private String price;
    /**
     * ispaid is kept as a string, not a boolean; nothing here interprets its values.
     */
    private String ispaid;
    private String size;
    private String packagename;
    private String head;
    private String hand;
    private String single;
    private String two;
    private String score;
    private String scoretotal;
    private String source;
    private String version;
    private String classname;
    private String content;
    /**
     * Stays null when the reply has no images field, so callers must check for null before
     * iterating.
     */
    private List<Img> images;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getIspaid() {
        return ispaid;
    }

    public String getSize() {
        return size;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getHead() {
        return head;
    }

    public String getHand() {
        return hand;
    }

    public String getSingle() {
        return single;
    }

    public String getTwo() {
        return two;
    }

    public String getScore() {
        return score;
    }

    public String getScoretotal() {
        return scoretotal;
    }

    public String getSource() {
        return source;
    }

    public String getVersion() {
        return version;
    }

    public String getClassname() {
        return classname;
    }

    public String getContent() {
        return content;
    }

    public List<Img> getImages() {
        return images;
    }

    /**
     * Wraps a single image string so that a JSON array of objects with an "img" key maps onto the
     * list.
     */
    public static class Img {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
