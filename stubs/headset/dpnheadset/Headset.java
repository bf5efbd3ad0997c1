// Stand-in for the VR headset (not part of the app): a TCP server on 127.0.0.1 that speaks the
// headset's JSON messages (bare objects, no separators): it accepts or refuses the login, answers
// the app lists (localApps, myLocalFavors, myLocalDynamic), each icon (getIconImage, a small PNG
// in base64) and AIOCalibration. While it runs, Wi-Fi Direct discovery (ShadowHeadsetP2pManager)
// announces its device name "M2-<id>-<address>-<port>", the encoding the app decodes.
package dpnheadset;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class Headset {
    /** Names of the headsets now running, announced by discovery. */
    static final List<String> nearby = new CopyOnWriteArrayList<>();

    public final String id;
    /** Whether the headset accepts the app's login. */
    public volatile boolean acceptLogin = true;
    /** The lists the headset answers: arrays of {"name":..,"image":..}. */
    public final JsonArray localApps = new JsonArray();
    public final JsonArray favors = new JsonArray();
    public final JsonArray dynamic = new JsonArray();
    /** Every message received, in order. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();

    private ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    public Headset(String id) {
        this.id = id;
    }

    /** The app's encoding of a device name (AddressUtils.decodeAddress reverses it). */
    public static String encode(String id, String address, int port) throws IOException {
        byte[] ip = InetAddress.getByName(address).getAddress();
        long a = ((ip[0] & 0xFFL) << 24) | ((ip[1] & 0xFF) << 16) | ((ip[2] & 0xFF) << 8) | (ip[3] & 0xFF);
        return "M2-" + id + "-" + Long.toHexString(((a ^ 0xAAAAAAAAL) << 1) ^ port)
                + "-" + Integer.toHexString(port ^ 0xCCCC);
    }

    public String name() throws IOException {
        return encode(id, "127.0.0.1", server.getLocalPort());
    }

    public Headset start() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        nearby.add(name());
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket client = server.accept();
                    clients.add(client);
                    Thread reader = new Thread(() -> serve(client));
                    reader.setDaemon(true);
                    reader.start();
                }
            } catch (IOException closed) {
                // stopped
            }
        });
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public void stop() throws IOException {
        nearby.remove(name());
        server.close();
        for (Socket client : clients) {
            client.close();
        }
    }

    /** Whether a message with this action has arrived. */
    public boolean got(String action) {
        for (JsonObject message : received) {
            if (action.equals(message.get("action").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Reads whole {...} objects (bytes outside them are skipped) and answers each. */
    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            int depth = 0;
            for (int b; (b = in.read()) != -1; ) {
                if (b == '{') {
                    depth++;
                }
                if (depth > 0) {
                    frame.write(b);
                }
                if (b == '}' && depth > 0 && --depth == 0) {
                    JsonObject message = JsonParser.parseString(frame.toString("UTF-8")).getAsJsonObject();
                    frame.reset();
                    received.add(message);
                    JsonObject reply = answer(message);
                    if (reply != null) {
                        out.write(reply.toString().getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                }
            }
        } catch (IOException closed) {
            // the app closed the link
        }
    }

    private JsonObject answer(JsonObject message) throws IOException {
        String action = message.get("action").getAsString();
        JsonObject reply = new JsonObject();
        reply.addProperty("action", action);
        reply.addProperty("response", "success");
        switch (action) {
            case "login":
                reply.addProperty("response", acceptLogin ? "success" : "failure");
                return reply;
            case "localApps":
                reply.add("content", localApps);
                return reply;
            case "myLocalFavors":
                reply.add("content", favors);
                return reply;
            case "myLocalDynamic":
                reply.add("content", dynamic);
                return reply;
            case "getIconImage":
                String file = message.get("content").getAsString();
                JsonObject content = new JsonObject();
                content.addProperty("iconfile", file);
                if (hasImage(file)) {
                    byte[] png = icon();
                    content.addProperty("iconSize", png.length);
                    content.addProperty("iconData", Base64.getEncoder().encodeToString(png));
                } else {
                    reply.addProperty("response", "failure");
                }
                reply.add("content", content);
                return reply;
            case "AIOCalibration":
                return reply;
            default:
                return null;
        }
    }

    private boolean hasImage(String file) {
        List<JsonElement> all = new ArrayList<>();
        localApps.forEach(all::add);
        favors.forEach(all::add);
        dynamic.forEach(all::add);
        for (JsonElement app : all) {
            if (file.equals(app.getAsJsonObject().get("image").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static byte[] icon() throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, 0x2D6CDF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Adds an app {"name":..,"image":..} to one of the lists. */
    public static void add(JsonArray list, String name, String image) {
        JsonObject app = new JsonObject();
        app.addProperty("name", name);
        app.addProperty("image", image);
        list.add(app);
    }
}
