/*
 * Formats times as the current Unix seconds or as a Chinese phrase for how long ago they were.
 */
package net.seldator.dpnassistant.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {

    /**
     * Unix time in seconds.
     */
    public static String currentTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * "刚刚", "N分钟前", "N小时前", "N天前" for a time in Unix seconds or "yyyy-MM-dd HH:mm:ss".
     */
    public static CharSequence getTimeAgo(String addtime) {
        if (addtime == null || addtime.length() == 0) {
            return "";
        }
        long millis;
        try {
            // All digits means Unix seconds; anything else is parsed as a date in the device's
            // time zone. A failed parse, or a number too big for a long, returns the input as
            // given.
            millis = addtime.matches("\\d+") ? Long.parseLong(addtime) * 1000
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(addtime).getTime();
        } catch (Exception e) {
            return addtime;
        }
        // Whole minutes, rounded down: 59 s gives "刚刚", 150 minutes "2小时前", 3000 minutes "2天前"; a
        // time in the future also gives "刚刚".
        long minutes = (System.currentTimeMillis() - millis) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }
}
