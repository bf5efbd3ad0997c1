// The host's part that Robolectric lacks (not part of the app): Wi-Fi Direct peer discovery.
// discoverPeers succeeds and then announces the running stand-in headsets (Headset) in a
// WIFI_P2P_PEERS_CHANGED_ACTION broadcast, as the system does; stopPeerDiscovery succeeds.
// Registered for all tests in robolectric.properties (shadows=).
package dpnheadset;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

import java.util.ArrayList;

@Implements(WifiP2pManager.class)
public class ShadowHeadsetP2pManager extends ShadowWifiP2pManager {

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        // Listener calls and the broadcast go through the main looper whatever channel is given,
        // whereas WifiP2pManager delivers listener calls on the looper its channel was initialized
        // with.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (listener != null) {
                listener.onSuccess();
            }
            ArrayList<WifiP2pDevice> devices = new ArrayList<>();
            for (String name : Headset.nearby) {
                WifiP2pDevice device = new WifiP2pDevice();
                device.deviceName = name;
                device.deviceAddress = "02:00:00:00:00:" + String.format("%02x", devices.size() + 1);
                devices.add(device);
            }
            Intent peers = new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
            peers.putExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST, new WifiP2pDeviceList(devices));
            RuntimeEnvironment.getApplication().sendBroadcast(peers);
        });
    }

    @Implementation
    protected void stopPeerDiscovery(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onSuccess);
        }
    }
}
