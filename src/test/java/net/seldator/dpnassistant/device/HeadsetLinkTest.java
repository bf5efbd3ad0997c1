package net.seldator.dpnassistant.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.seldator.dpnassistant.Await;
import net.seldator.dpnassistant.wifidirect.SocketClient;
import net.seldator.dpnassistant.wifidirect.naming.AddressUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import dpnheadset.HeadsetHost;

/** The rules the headset link rests on: device names and message framing. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetLinkTest {

    @Test
    public void deviceNameDecodesToIdAddressAndPort() {
        assertArrayEquals(new String[]{"M2", "1001", "127.0.0.1", "9000"},
                AddressUtils.decodeAddress("M2-1001-1ab55767e-efe4"));
    }

    /** A handler on the main looper that keeps the text of each message (1025) it gets. */
    static Handler collect(List<String> messages) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1025) {
                    messages.add(new String((byte[]) msg.obj, 0, msg.arg1, StandardCharsets.UTF_8));
                }
            }
        };
    }

    @Test
    public void receivedBytesSplitIntoWholeMessages() throws Exception {
        HeadsetHost.useLocalInterface();
        List<String> messages = new ArrayList<>();
        Handler handler = collect(messages);
        try (ServerSocket headset = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            new SocketClient(handler, "127.0.0.1", String.valueOf(headset.getLocalPort())).start();
            try (Socket link = headset.accept()) {
                OutputStream out = link.getOutputStream();
                // Bytes outside an object are dropped; an object split over writes comes whole.
                out.write("\u0000 {\"action\":\"localApps\",\"content\":[{\"name\":\"太".getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(100);
                out.write("空\",\"image\":\"/a.png\"}]".getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(100);
                out.write("}\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                Await.until(() -> messages.size() == 1);
                assertEquals("{\"action\":\"localApps\",\"content\":[{\"name\":\"太空\",\"image\":\"/a.png\"}]}",
                        messages.get(0));
            }
        }
    }

    @Test
    public void messagesArrivingTogetherStayApart() throws Exception {
        HeadsetHost.useLocalInterface();
        List<String> messages = new ArrayList<>();
        try (ServerSocket headset = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            new SocketClient(collect(messages), "127.0.0.1", String.valueOf(headset.getLocalPort())).start();
            try (Socket link = headset.accept()) {
                link.getOutputStream().write(("{\"action\":\"localApps\",\"content\":[]}"
                        + "{\"action\":\"myLocalFavors\",\"content\":[]}").getBytes(StandardCharsets.UTF_8));
                Await.until(() -> messages.size() == 2);
                assertEquals("{\"action\":\"localApps\",\"content\":[]}", messages.get(0));
                assertEquals("{\"action\":\"myLocalFavors\",\"content\":[]}", messages.get(1));
            }
        }
    }
}
