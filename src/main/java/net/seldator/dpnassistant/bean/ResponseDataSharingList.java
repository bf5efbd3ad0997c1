/*
 * Wraps the list of data sharing entries, each held as a GameBriefEntity summary.
 */
package net.seldator.dpnassistant.bean;

import java.util.List;

/**
 * @Description 数据贡献
 *     (returnData：返回list数组
 */
public class ResponseDataSharingList {
    private List<GameBriefEntity> list;

    public List<GameBriefEntity> getList() {
        return list;
    }

    public void setList(List<GameBriefEntity> list) {
        this.list = list;
    }
}
