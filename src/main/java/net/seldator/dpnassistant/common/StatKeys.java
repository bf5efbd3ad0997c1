/*
 * Holds the string names under which statistics counters and events are recorded. The fields are
 * public, static and not final, so any code can reassign them, and readers see the last value set.
 */
package net.seldator.dpnassistant.common;

public class StatKeys {

    public static String keyDeviceBindingNumber="DeviceBindingNumber";
    public static String keyDeviceConnectionNumber="DeviceConnectionNumber";
    public static String keyAllInOneCalibration="AllInOneCalibration";
    public static String keyCalibrationSuccess="CalibrationSuccess";
    public static String keyGameObtainNumber="GameObtainNumber";

    public static String keyUpgradeFailed="upgrade_failed";
    public static String keyFailedNumber="failed_number";
    public static String keyConnectionFailedNumber="connection_failed_number";
    public static String keyCalibrationFailedNumber="calibration_falied_number";

    public static String keyCrashRate="crash_rate";
    public static String keyEnableNumber="enable_number";

}
