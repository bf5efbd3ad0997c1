/*
 * Receives the Wi-Fi Direct broadcasts registered by ConnectService and reports to a PeerListener.
 * P2p being unavailable and p2p disconnection become onP2pError messages. Each peers-changed
 * broadcast becomes a list of distinct device names that contain M2-. The other broadcasts are
 * only logged. ConnectService clears the listener when connecting, so every callback checks it for
 * null first.
 */
package net.seldator.dpnassistant.wifidirect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import java.util.ArrayList;

import net.seldator.dpnassistant.util.LogUtil;

public class WiFiDirectBroadcastReceiver extends BroadcastReceiver {
    String tag = "WiFiDirectBroadcastReceiver";
    PeerListener listener;
    /**
     * The same list object is cleared and refilled on each non-empty peers update and passed to
     * the listener each time, so a held reference sees later updates.
     */
    ArrayList<String> foundDevices = new ArrayList<>();

    public void setListener(PeerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 动作
        String action = intent.getAction();
        LogUtil.logDebug("wifidirect", action);
        // p2p 状态改变（可用与不可用）
        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {

            // 判断 p2p 状态
            int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
            // Any state other than enabled is reported, including -1 when the extra is missing.
            if (state != WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                if (listener != null) {
                    listener.onP2pError("请检查网络配置");
                }
            }
            LogUtil.logDebug("wifidirect", "P2P state changed - " + state);

            // 设备列表改变，获取结果WifiP2pDeviceList
        } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {

            // 获取设备列表
            WifiP2pDeviceList deviceList = intent.getParcelableExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST);

            // 结果是返回所有周边的设备列表
            if (deviceList != null && deviceList.toString() != null) {
                // An empty device list leaves foundDevices and the listener untouched.
                if (deviceList.getDeviceList() != null
                        && deviceList.getDeviceList().size() > 0) {
                    foundDevices.clear();
                    for (final WifiP2pDevice device : deviceList.getDeviceList()) {
                        // The name may contain M2- anywhere. Names are deduplicated, so M2-A,
                        // M2-A, X, M2-B gives [M2-A, M2-B].
                        if (device.deviceName.contains("M2-")) {
                            boolean flag = false;
                            // When the list is empty the name is added here, and the loop below
                            // then finds it, so it is not added twice.
                            if (foundDevices.size() < 1) {
                                foundDevices.add(device.deviceName);
                            }
                            for (int i = 0; i < foundDevices.size(); i++) {
                                if (device.deviceName.equals(foundDevices.get(i))) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                foundDevices.add(device.deviceName);
                            }
                        }
                    }
                    if (listener != null) {
                        // The listener is called only when at least one matching name was found.
                        if (foundDevices != null && foundDevices.size() > 0) {
                            listener.onPeersFound(foundDevices);
                        }
                    }
                }

                LogUtil.logDebug(tag, deviceList.toString());
            }
        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {

            WifiP2pInfo wifiP2pInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO);
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
            WifiP2pGroup group = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP);

            if (wifiP2pInfo != null) {
                LogUtil.logDebug(tag, wifiP2pInfo.toString());
            }

            if (networkInfo != null) {
                LogUtil.logDebug(tag, networkInfo.toString());
            }

            if (group != null) {
                LogUtil.logDebug(tag, group.toString());
            }

            // 连接状态改变的广播
            NetworkInfo netInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
            // A non-connected network state from this broadcast is passed on as an error to the
            // listener.
            if (netInfo.isConnected()) {
                LogUtil.logDebug("wifidirect", "Connected to p2p network. Requesting network details");
            } else {
                LogUtil.logDebug("wifidirect", "Disconnected to p2p network. Requesting network details");
                if (listener != null) {
                    listener.onP2pError("网络异常，请检查网络");
                }
            }

            // 本机设备配置信息改变，获取本地设备信息
        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {

            // 本地设备信息
            WifiP2pDevice device = intent
                    .getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
            // Only the status code is logged.
            LogUtil.logDebug("wifidirect", "Device status -" + device.status);
        } else if (WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION.equals(action)) {
            // 附加：查找节点状态改变
            LogUtil.logDebug("wifidirect", "Device changed -");
        }
    }


}
