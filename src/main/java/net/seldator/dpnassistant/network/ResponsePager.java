/*
 * Holds the paging numbers of a response, filled by Gson from a JSON object whose keys must match
 * the field names count, pagecount and pageindex; a missing key leaves its field at 0.
 */
package net.seldator.dpnassistant.network;

import com.google.gson.Gson;

public class ResponsePager {
    private int count;

    private int pagecount;

    private int pageindex;

    /**
     * 解析分页信息
     *
     * @throws Exception
     */
    public static ResponsePager parse(String rawObject)
            throws Exception {
        Gson gson = new Gson();
        try {
            return gson.fromJson(rawObject, ResponsePager.class);
        } catch (Exception e) {
            // Any parse error is replaced by a bare Exception, so callers lose the original
            // message and cause.
            throw new Exception();
        }
    }

    public int getCount() {
        return count;
    }

    public int getPageCount() {
        return pagecount;
    }

    public int getPageIndex() {
        return pageindex;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPageCount(int pagecount) {
        this.pagecount = pagecount;
    }

    public void setPageIndex(int pageindex) {
        this.pageindex = pageindex;
    }
}
