// The replacement server's "my center" requests: feedback (24), the avatar upload, and the update
// package named in data.json's version.apkurl. Log out (152) is AccountApi's.
package dpnserver;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class MyCenterApi {

    static void register(StubServer s) {
        s.route("/common/feedback", request -> feedback(s, request));
        s.route("/api/user/userPortrait", request -> avatar(s, request));
        String apk = s.data.getAsJsonObject("version").get("apkurl").getAsString();
        try (InputStream in = MyCenterApi.class.getResourceAsStream(apk.substring(1))) {
            s.files.put(apk, StubServer.readAll(in));
        } catch (Exception e) {
            throw new IllegalStateException("update package " + apk, e);
        }
    }

    /** 24: stores the feedback in data's "feedback" list; body status "OK", or "FAIL" for no text. */
    private static String feedback(StubServer s, StubServer.Request request) {
        JsonObject status = new JsonObject();
        String content = request.get("content");
        if (content == null || content.trim().isEmpty()) {
            status.addProperty("status", "FAIL");
            return s.reply(300, "反馈内容为空", status);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("content", content);
        entry.addProperty("email", request.get("email"));
        entry.addProperty("version", request.get("version"));
        synchronized (s) {
            s.data.getAsJsonArray("feedback").add(entry);
        }
        status.addProperty("status", "OK");
        return s.reply(200, "success!", status);
    }

    /**
     * The avatar upload: form fields format and file (the picture in hex). Stores the picture as the
     * account's avatar, serves it, and answers its URL as plain text; "" when the user is unknown.
     */
    private static String avatar(StubServer s, StubServer.Request request) throws Exception {
        StubServer.Account account = s.accounts.get(request.get("userid"));
        Map<String, String> form = StubServer.parse(new String(request.body, StandardCharsets.UTF_8));
        String hex = form.get("file");
        if (account == null || hex == null || hex.isEmpty()) {
            return "";
        }
        byte[] picture = new byte[hex.length() / 2];
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        String path = "/avatars/" + account.userid + "-" + s.requests(request.path).size() + "." + form.get("format");
        s.files.put(path, picture);
        account.avatar = s.absolute(path);
        return account.avatar;
    }
}
