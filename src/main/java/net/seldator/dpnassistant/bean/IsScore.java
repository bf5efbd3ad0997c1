/*
 * Wraps a single score string read from a reply.
 */
package net.seldator.dpnassistant.bean;

public class IsScore {
    private String score;

    public String getScore() {
        return score;
    }
}
