// The host's part of a run with the stand-in headset (not part of the app): binds the app's
// ConnectService for bindService (Robolectric neither creates it nor hands out its binder), puts
// the phone on Wi-Fi, and points the setting dpn.wlan at an interface of this machine that has a
// non-loopback IPv4 address (the app binds its socket to it and connects to 127.0.0.1).
package dpnheadset;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.seldator.dpnassistant.wifidirect.ConnectService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class HeadsetHost {

    /** Makes bindService hand out a created ConnectService; returns it. */
    public static ConnectService bindConnectService() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectService service = Robolectric.buildService(ConnectService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ConnectService.class), service.onBind(null));
        return service;
    }

    /** The active network is Wi-Fi, connected. */
    public static void wifiOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Sets dpn.wlan to the first interface with a non-loopback IPv4 address. */
    public static void useLocalInterface() throws SocketException {
        for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                    System.setProperty("dpn.wlan", nic.getName());
                    return;
                }
            }
        }
        throw new IllegalStateException("no interface with a non-loopback IPv4 address");
    }
}
