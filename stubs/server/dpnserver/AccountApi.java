// The replacement server's account requests (passport host): SMS codes (50), register (51),
// login (52), is-registered (55), reset the password (56), third-party login (145), log out (152).
// Each code it sends is kept by phone, as the SMS the phone receives.
package dpnserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AccountApi {
    private static final String P = "/api/user/";
    private static final Map<StubServer, AccountApi> APIS = new HashMap<>();

    private final StubServer s;
    /** The last code sent to each phone. */
    public final Map<String, String> codes = new HashMap<>();
    /** The account (user id) of each third-party identity. */
    final Map<String, String> external = new HashMap<>();
    private final Random random = new Random();

    private AccountApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        AccountApi api = new AccountApi(s);
        synchronized (APIS) {
            APIS.put(s, api);
        }
        s.route(P + "getVerifyCode", api::sendCode);
        s.route(P + "register", api::register);
        s.route(P + "login", api::login);
        s.route(P + "isexist", api::isExist);
        s.route(P + "findpassword", api::findPassword);
        s.route(P + "externalLogin", api::externalLogin);
        s.route(P + "outlogin", api::logout);
    }

    public static AccountApi of(StubServer s) {
        synchronized (APIS) {
            return APIS.get(s);
        }
    }

    /** The text of the SMS that carried the last code to the phone. */
    public synchronized String sms(String phone) {
        return "【示例公司】您的验证码是" + codes.get(phone) + "，2分钟内有效。";
    }

    /** 50: type 1 for a new number, 2 for a registered one. */
    private synchronized String sendCode(StubServer.Request r) {
        String phone = r.get("mobile");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return s.reply(300, "手机号格式不正确", null);
        }
        boolean registered = s.findByPhone(phone) != null;
        if ("1".equals(r.get("type")) && registered) {
            return s.reply(300, "该手机已经注册了", null);
        }
        if ("2".equals(r.get("type")) && !registered) {
            return s.reply(300, "该手机号未注册", null);
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return s.reply(200, "验证码已发送", null);
    }

    /** 51 */
    private synchronized String register(StubServer.Request r) throws Exception {
        String phone = r.get("mobile");
        if (s.findByPhone(phone) != null) {
            return s.reply(300, "该手机已经注册了", null);
        }
        if (r.get("code") == null || !r.get("code").equals(codes.get(phone))) {
            return s.reply(300, "验证码错误", null);
        }
        codes.remove(phone);
        StubServer.Account account = s.addAccount(phone, DesCipher.decrypt(r.get("password")), phone);
        return s.reply(200, "注册成功", session(account));
    }

    /** 52 */
    private synchronized String login(StubServer.Request r) throws Exception {
        StubServer.Account account = s.findByPhone(r.get("username"));
        if (account == null || !account.password.equals(DesCipher.decrypt(r.get("password")))) {
            return s.reply(300, "用户名或密码错误", null);
        }
        return s.reply(200, "登录成功", session(account));
    }

    /** 55: 200 when the number is registered. */
    private String isExist(StubServer.Request r) {
        return s.findByPhone(r.get("mobile")) != null
                ? s.reply(200, "该手机已注册", null)
                : s.reply(300, "该手机号未注册", null);
    }

    /** 56 */
    private synchronized String findPassword(StubServer.Request r) throws Exception {
        String phone = r.get("mobile");
        StubServer.Account account = s.findByPhone(phone);
        if (account == null) {
            return s.reply(300, "该手机号未注册", null);
        }
        if (r.get("code") == null || !r.get("code").equals(codes.get(phone))) {
            return s.reply(300, "验证码错误", null);
        }
        codes.remove(phone);
        account.password = DesCipher.decrypt(r.get("password"));
        return s.reply(200, "密码修改成功", null);
    }

    /**
     * 145: the first login of an identity makes its account, with a login name (s) and a password
     * (d, DES-encrypted) the app keeps for later logins (52).
     */
    private synchronized String externalLogin(StubServer.Request r) throws Exception {
        String uid = r.get("externaluid");
        StubServer.Account account = uid == null ? null : s.accounts.get(external.get(uid));
        if (account == null) {
            String nickname = r.get("nickname");
            for (StubServer.Account other : s.accounts.values()) {
                if (nickname != null && nickname.equals(other.nickname)) {
                    return s.reply(300, "昵称已经存在", null);
                }
            }
            account = s.addAccount("ext" + (s.accounts.size() + 1), Long.toHexString(random.nextLong()), nickname);
            account.avatar = r.get("avatar") == null ? "" : r.get("avatar");
            external.put(uid, account.userid);
        }
        JsonObject body = session(account);
        body.addProperty("s", account.phone);
        body.addProperty("d", DesCipher.encrypt(account.password));
        return s.reply(200, "登录成功", body);
    }

    /** 152 */
    private String logout(StubServer.Request r) {
        synchronized (s) {
            s.sessions.remove(r.get("sessid"));
        }
        return s.reply(200, "已退出登录", null);
    }

    private JsonObject session(StubServer.Account account) {
        JsonObject body = new JsonObject();
        body.addProperty("userid", account.userid);
        body.addProperty("sessid", s.openSession(account));
        body.addProperty("nickname", account.nickname);
        body.addProperty("avatar", account.avatar);
        body.addProperty("tips", "");
        return body;
    }
}
