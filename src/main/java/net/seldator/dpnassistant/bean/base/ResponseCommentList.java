/*
 * Maps a reply body whose list field is an array of comments; getList returns null when that field
 * is absent.
 */
package net.seldator.dpnassistant.bean.base;

import java.util.List;

import net.seldator.dpnassistant.bean.CommentEntity;

public class ResponseCommentList {
    private List<CommentEntity> list;

    public List<CommentEntity> getList() {
        return list;
    }
}
