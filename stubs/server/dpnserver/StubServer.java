// Replacement for the app's HTTP backend (passport and store hosts): a small working server on
// 127.0.0.1 over the JDK's com.sun.net.httpserver, its state in memory, its catalogue read from
// data.json beside this file. Every reply is HTTP 200 with the envelope the app parses:
// {"header":{"retStatus":..,"retMessage":..},"body":..,"page":..}.
package dpnserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /** One request: its path and decoded query parameters. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Request(String path, Map<String, String> params, byte[] body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String get(String name) {
            return params.get(name);
        }
    }

    /** Answers one path; returns the reply text. */
    public interface Route {
        String answer(Request request) throws Exception;
    }

    /** An account of the server: its user id, phone, password (plain), nickname and avatar URL. */
    public static class Account {
        public String userid;
        public String phone;
        public String password;
        public String nickname;
        public String avatar = "";
    }

    /** Accounts by user id, and the user id of each open session. */
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, String> sessions = new HashMap<>();
    private int nextUserId = 1000;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    /** The catalogue read from data.json; a test may change it in memory. */
    public final JsonObject data;
    /** Files it serves by path (images, the update package): their bytes. */
    public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** Every request received, path and query, in order. */
    public final List<String> log = new ArrayList<>();
    final Gson gson = new Gson();

    public StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Port 0 makes the operating system pick a free port, so the address is known only after
        // this call; the app must be pointed at this server through url(), not a fixed host.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        route("/common/version", this::version);
        AccountApi.register(this);
        MyCenterApi.register(this);
        StoreApi.register(this);
        DeviceApi.register(this);
        GameApi.register(this);
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The value for the app's dpn.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized Account addAccount(String phone, String password, String nickname) {
        Account account = new Account();
        account.userid = String.valueOf(++nextUserId);
        account.phone = phone;
        account.password = password;
        account.nickname = nickname;
        accounts.put(account.userid, account);
        return account;
    }

    public synchronized Account findByPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone != null && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    /** Opens a new session for the account and returns its id. */
    public synchronized String openSession(Account account) {
        String sessid = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessid, account.userid);
        return sessid;
    }

    /** The account of the request's userid when its sessid is open for it, else null (reply 202). */
    public synchronized Account session(Request request) {
        String userid = sessions.get(request.get("sessid"));
        return userid != null && userid.equals(request.get("userid")) ? accounts.get(userid) : null;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public synchronized List<String> requests(String path) {
        List<String> found = new ArrayList<>();
        for (String entry : log) {
            if (entry.startsWith(path + "?") || entry.equals(path)) {
                found.add(entry);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());
        synchronized (this) {
            log.add(query == null ? path : path + "?" + query);
        }
        byte[] reply;
        String type = "application/json; charset=utf-8";
        // Files the data names (images, the apk) come from files/ beside this class, as they are.
        InputStream file = path.startsWith("/files/") ? StubServer.class.getResourceAsStream(path.substring(1)) : null;
        try {
            Route route = routes.get(path);
            if (files.containsKey(path)) {
                reply = files.get(path);
                type = "application/octet-stream";
            } else if (file != null) {
                reply = readAll(file);
                file.close();
                type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else {
                String text = route == null ? reply(300, "no such request", null) : route.answer(new Request(path, parse(query), body));
                reply = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            reply = reply(300, String.valueOf(e), null).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    /** The reply envelope; body may be a bean, a JsonElement, a String or null. */
    public String reply(int status, String message, Object body) {
        return reply(status, message, body, null);
    }

    public String reply(int status, String message, Object body, JsonObject page) {
        JsonObject header = new JsonObject();
        header.addProperty("retStatus", status);
        header.addProperty("retMessage", message);
        JsonObject envelope = new JsonObject();
        envelope.add("header", header);
        if (body != null) {
            envelope.add("body", body instanceof JsonElement ? (JsonElement) body : gson.toJsonTree(body));
        }
        if (page != null) {
            envelope.add("page", page);
        }
        return envelope.toString();
    }

    /** A path of this server made absolute, as the app fetches files by their full URL. */
    public String absolute(String path) {
        return path.startsWith("/") ? url() + path : path;
    }

    /**
     * 25: the latest version in data.json, its apkurl on this server; a new version is out when the
     * version sent (versionName, a dot and the channel or versionCode) does not name it.
     */
    private String version(Request request) {
        JsonObject version = data.getAsJsonObject("version").deepCopy();
        String sent = request.get("version");
        boolean latest = sent.substring(0, sent.lastIndexOf('.')).equals(version.get("versionname").getAsString());
        version.addProperty("havenewversion", latest ? "0" : "1");
        version.addProperty("apkurl", absolute(version.get("apkurl").getAsString()));
        return reply(200, "success!", version);
    }
}
