/*
 * Holds one parsed reply: a typed Header, a body whose type depends on what the parser was given,
 * and a page object. Callers check getHeader().getRetStatus() for 200 before casting getBody() to
 * the class they requested.
 */
package net.seldator.dpnassistant.network;

import java.util.List;

/**
 * One reply of the server: {"header":{...},"body":...,"page":{...}}.
 */
public class ResHeadAndBody {
    private Header header;
    /**
     * Holds either an instance of the requested class or a String, so callers cast it to the type
     * they asked for.
     */
    private Object body;
    /**
     * Holds what ResponsePager.parse returned, or null when the reply had no page.
     */
    private Object page;

    public Header getHeader() {
        return header;
    }

    public Object getBody() {
        return body;
    }

    public Object getPage() {
        return page;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public static class Header {
        /**
         * Defaults to 0 when the header has no retStatus, so it fails the callers' check for 200.
         */
        private int retStatus;
        private String retMessage;
        private List<String> appid;

        public int getRetStatus() {
            return retStatus;
        }

        public String getRetMessage() {
            return retMessage;
        }

        public List<String> getAppid() {
            return appid;
        }
    }
}
