/*
 * Holds one app-wide string in a non-final static field, so any code can reassign it at run time.
 */
package net.seldator.dpnassistant.common;

public class AppConstants {
    /**
     * File name of the downloaded update, without ".apk".
     */
    public static String apkName = "DpnAssistant";
}
