/*
 * Wraps the list of game categories in a category response, with each category held as a
 * RecommendEntity.
 */
package net.seldator.dpnassistant.bean;

import java.util.List;

/**
 * @Description 游戏分类列表
 *     (returnData：
 *         {'gameclass':'游戏类list'} // list
 */
public class ResponseCategoryEntityList {
    /**
     * Stays null when the response carries no list.
     */
    private List<RecommendEntity> gameclass;

    public List<RecommendEntity> getGameclass() {
        return gameclass;
    }

    public void setGameclass(List<RecommendEntity> gameclass) {
        this.gameclass = gameclass;
    }
}
