/*
 * Wraps the list of apps that belong to one game category, with each app held as a
 * RecommendEntity.
 */
package net.seldator.dpnassistant.bean;

import java.util.List;

/**
 * @Description 游戏分类下的条目信息
 *     (returnData）：
 *     	{'appList':'app数据list'} // list
 */
public class ResponseCategoryInfoList {
    /**
     * Stays null until it is set.
     */
    private List<RecommendEntity> appList;

    public List<RecommendEntity> getAppList() {
        return appList;
    }

    public void setAppList(List<RecommendEntity> appList) {
        this.appList = appList;
    }
}
