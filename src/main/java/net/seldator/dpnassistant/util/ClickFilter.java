/*
 * Reports a click as too fast when it comes within 500 ms after the last accepted click. Rejected
 * clicks leave the shared static timestamp unchanged.
 */
package net.seldator.dpnassistant.util;

public class ClickFilter {
    static long lastClickTime;
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        if (0 < interval && interval < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
