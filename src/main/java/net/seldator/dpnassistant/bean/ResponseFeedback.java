/*
 * Holds one status string read from a reply.
 */
package net.seldator.dpnassistant.bean;

public class ResponseFeedback {
    private String status;

    public String getStatus() {
        return status;
    }
}
