/*
 * Answers questions about the device's network through Android system services. It finds the first
 * IPv4 address of a named interface, whether any network is connected, whether the active network
 * is Wi-Fi, and the current Wi-Fi SSID. Each method queries the services afresh and keeps no state
 * between calls.
 */
package net.seldator.dpnassistant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 网络检测类
 */
public class NetworkUtils {
    public static int STATUS_ONE = 1;
    public static int STATUS_TWO = 2;
    public static int STATUS_NONE = 0;
    /**
     * 获取制定网卡的ipv4地址
     *
     * @param netInterfaceName 网卡接口名称
     * @return String ipaddress
     */
    public static String getIpAddressByInterface(String netInterfaceName) {
        NetworkInterface NI = null;
        String address = null;
        try {
            // A lookup error is printed and leaves NI null, so the method returns null. An unknown
            // interface name gives null the same way.
            NI = NetworkInterface.getByName(netInterfaceName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (NI != null) {
            List<InetAddress> addresses = Collections.list(NI.getInetAddresses());
            for (InetAddress inetAddress : addresses) {
                if (!inetAddress.isLoopbackAddress()) {
                    address = inetAddress.getHostAddress();
                    // IPv4 is told apart by the lack of ':' in the text form. Non-loopback IPv6
                    // addresses are logged and skipped, so an interface with only IPv6 addresses
                    // yields null.
                    boolean isIPv4 = address.indexOf(':') < 0;
                    Log.d("IPAddress", address);
                    if (isIPv4) {
                        return address;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 判断是否有网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            // Any network in CONNECTED state counts, not only the active one. A null or empty
            // array gives false.
            if (networkInfos != null && networkInfos.length != 0) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * 判断WIFI是否连接
     */
    public static boolean isWifiConnected(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, giving false. Only TYPE_WIFI counts, so mobile
        // data gives false.
        return networkInfo!=null&&networkInfo.getType()==ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取WiFi名称
     */
    public static String getWifiSsid(Context context){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
    }

}
