/*
 * Holds the two game lists shown on the category page: the detailed category entries and the
 * weekly top list.
 */
package net.seldator.dpnassistant.bean;

import java.util.List;

/**
 * @Description 游戏分类页面，两类游戏条目信息
 *     (returnData：游戏列表
 *         {
 *             'gameList':'游戏分类条目详细list'
 *             'gameListWeekTop':'每周排行榜游戏条目进入list'
 *         }
 */
public class ResponseGameClassifyList {
    /**
     * Both lists hold RecommendEntity items and stay null when the response leaves them out.
     */
    private List<RecommendEntity> gameList;
    /**
     * Kept apart from gameList, so an item can appear in both lists.
     */
    private List<RecommendEntity> gameListWeekTop;

    public List<RecommendEntity> getGameList() {
        return gameList;
    }

    public List<RecommendEntity> getGameListWeekTop() {
        return gameListWeekTop;
    }

    public void setGameList(List<RecommendEntity> gameList) {
        this.gameList = gameList;
    }

    public void setGameListWeekTop(List<RecommendEntity> gameListWeekTop) {
        this.gameListWeekTop = gameListWeekTop;
    }
}
