/*
 * Reads this app's own package data and hides the soft keyboard; version name and code come from
 * one PackageInfo lookup, the channel from application meta-data.
 */
package net.seldator.dpnassistant.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AppInfoUtils {

    /**
     * If the lookup fails, a new empty PackageInfo is returned instead, so getVersionName then
     * gives null and getVersionCode 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * The channel the build was made for: the application meta-data "CHANNEL", "store" without it.
     */
    public static String getChannel(Context context) {
        try {
            android.os.Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getString gives null both when the key is missing and when its value is not a
            // string; both cases fall through to "store", as does a failed lookup.
            if (metaData != null && metaData.getString("CHANNEL") != null) {
                return metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "store";
    }

    public static void initAppInfo(Context context) {
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
