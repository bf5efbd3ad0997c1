/*
 * Pairs an image string with a url string, both read-only once filled.
 */
package net.seldator.dpnassistant.bean;

public class StartBackgroundInfo {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
