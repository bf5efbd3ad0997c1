/*
 * Holds one comment from a reply: nickname, text, time added, score and avatar. With no setters or
 * constructor, its fields can only be filled by reflection, as Gson does.
 */
package net.seldator.dpnassistant.bean;

public class CommentEntity {
    private String nickname;
    private String content;
    private String addtime;
    private String score;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getScore() {
        return score;
    }

    public String getAvatar() {
        return avatar;
    }
}
