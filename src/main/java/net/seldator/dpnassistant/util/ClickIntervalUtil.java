/*
 * Throttles clicks with one static timestamp shared by all callers; with 500 ms, clicks at 1000
 * and 1300 ms give false then true, and one at 1600 ms is accepted again, since 1300 was not
 * recorded.
 */
package net.seldator.dpnassistant.util;

import android.os.SystemClock;

public class ClickIntervalUtil {
    static long lastClickTime;

    /**
     * Like ClickFilter.isFastClick, with the interval given: true when the previous accepted click
     * was less than intervalMillis ago.
     */
    public static boolean isRapidClick(long intervalMillis) {
        long time = SystemClock.elapsedRealtime();
        long interval = time - lastClickTime;
        if (0 < interval && interval < intervalMillis) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
