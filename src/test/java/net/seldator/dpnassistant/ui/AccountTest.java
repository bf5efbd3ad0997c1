/*
 * Runs the account screens under Robolectric against a StubServer shared by the class: login,
 * registration with an SMS code, password reset, third-party login with a nickname screen, the
 * agreement page and the auto-login service. setUp clears the registerInfo preferences every flow
 * writes, so each test starts logged out. Because the server keeps accounts across tests, each
 * test adds accounts under its own phone number. Helpers type, click and then drain the main
 * looper, or read text, while waits on server replies go through Await. Inbox plays the phone's
 * SMS inbox, so the registration screen can read its code from a message.
 */
package net.seldator.dpnassistant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dpnheadset.HeadsetHost;
import dpnserver.AccountApi;
import dpnserver.DesCipher;
import dpnserver.StubServer;
import net.seldator.dpnassistant.Await;
import net.seldator.dpnassistant.R;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static StubServer server;
    Application app;
    SharedPreferences prefs;

    /** The phone's SMS inbox, newest last, behind content://sms. */
    public static class Inbox extends ContentProvider {
        /**
         * Static, so messages added in one test remain there for later tests in the same run.
         */
        static final List<String> bodies = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query ignores its arguments and returns all bodies newest first, each with the
            // same sender address.
            MatrixCursor cursor = new MatrixCursor(new String[]{"body", "address"});
            for (int i = bodies.size() - 1; i >= 0; i--) {
                cursor.addRow(new Object[]{bodies.get(i), "10690000"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
        // Points the app at the stub server before any activity is built.
        System.setProperty("dpn.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("registerInfo", 0);
        // commit writes synchronously, so the clear is in place before the test's first activity
        // reads the preferences.
        prefs.edit().clear().commit();
        HeadsetHost.bindConnectService();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Draining the main looper after the click runs the work the click posted, so local
        // validation can be checked right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    boolean broadcast(String action) {
        return sent(action) != null;
    }

    Intent sent(String action) {
        // Returns the first recorded broadcast with that action, or null when none was sent.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** The observers watching the SMS inbox. */
    int smsWatchers() {
        return shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("content://sms")).size();
    }

    static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static LoginActivity login(String phone, String password) {
        LoginActivity a = openLogin();
        type(a, R.id.login_account_edit, phone);
        type(a, R.id.register_pwd_input, password);
        click(a, R.id.login_btn);
        // Returns only once the login has succeeded and the screen has finished; a refused login
        // leaves it waiting until Await gives up.
        Await.until(a::isFinishing);
        return a;
    }

    static LoginActivity openRegister() {
        LoginActivity a = openLogin();
        // The underline link switches the login screen to its registration form within the same
        // activity.
        click(a, R.id.underline);
        return a;
    }

    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        StubServer.Account account = server.addAccount("13800000001", "abc123", "tester");
        LoginActivity a = login("13800000001", "abc123");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(prefs.getBoolean("islogin", false));
        assertEquals(account.userid, prefs.getString("userid", null));
        // The stored session id is one the server maps to this user.
        assertEquals(account.userid, server.sessions.get(prefs.getString("sessid", null)));
        // An account with no avatar is stored as an empty string, not as a missing key.
        assertEquals("", prefs.getString("avatar_url", null));
        assertEquals("tester", prefs.getString("username", null));
        // The signature defaults to the app's own user_signature string.
        assertEquals(a.getString(R.string.user_signature), prefs.getString("user_signature", null));
        assertEquals("13800000001", prefs.getString("phoneNumber", null));
        // Only the encrypted password is kept, as the login request sends it.
        assertEquals(DesCipher.encrypt("abc123"), prefs.getString("password", null));
        assertTrue(broadcast("login_success"));
    }

    @Test
    public void loginShowsItsRefusals() {
        server.addAccount("13800000011", "abc123", "r11");
        LoginActivity a = openLogin();
        // With nothing typed, the account check fails first.
        click(a, R.id.login_btn);
        assertEquals(a.getString(R.string.account_empty), text(a, R.id.register_error_text));
        type(a, R.id.login_account_edit, "13800000011");
        // Typing clears the error, which is hidden as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.register_error_layout).getVisibility());
        click(a, R.id.login_btn);
        assertEquals(a.getString(R.string.password_empty), text(a, R.id.register_error_text));
        type(a, R.id.register_pwd_input, "wrong1");
        click(a, R.id.login_btn);
        // The wrong password is refused by the server, and its message is shown.
        Await.until(() -> a.findViewById(R.id.register_error_layout).getVisibility() == View.VISIBLE);
        assertEquals("用户名或密码错误", text(a, R.id.register_error_text));
        assertFalse(a.isFinishing());
    }

    @Test
    public void registersWithCodeFromSmsThenLogsIn() throws Exception {
        String phone = "13800000002";
        shadowOf(app).grantPermissions("android.permission.READ_SMS");
        Robolectric.setupContentProvider(Inbox.class, "sms");
        LoginActivity a = openRegister();
        type(a, R.id.register_phone_edit, phone);
        assertTrue(a.findViewById(R.id.reigster_get_code_btn).isEnabled());
        click(a, R.id.reigster_get_code_btn);
        // The stub's account API records each code it sends, keyed by phone.
        Await.until(() -> AccountApi.of(server).codes.containsKey(phone));
        // The button stays disabled while the resend countdown runs.
        assertFalse(a.findViewById(R.id.reigster_get_code_btn).isEnabled());

        Inbox.bodies.add(AccountApi.of(server).sms(phone));
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        Await.until(() -> text(a, R.id.register_auth_code_edit).length() > 0);
        assertEquals(AccountApi.of(server).codes.get(phone), text(a, R.id.register_auth_code_edit));

        type(a, R.id.register_pwd_input, "pass123");
        type(a, R.id.register_repeat_pwd_input, "pass123");
        click(a, R.id.register_auth_btn);
        Await.until(a::isFinishing);
        StubServer.Account account = server.findByPhone(phone);
        // The stub keeps the plain password; the app keeps only the encrypted one.
        assertEquals("pass123", account.password);
        assertEquals(account.userid, prefs.getString("userid", null));
        assertEquals(DesCipher.encrypt("pass123"), prefs.getString("password", null));
        assertTrue(broadcast("login_success"));

        // Clearing the preferences logs out, so the login that follows must use the new account
        // from scratch.
        prefs.edit().clear().commit();
        login(phone, "pass123");
        assertEquals(account.userid, prefs.getString("userid", null));
    }

    @Test
    public void registerFormRefusesEachWrongField() {
        server.addAccount("13800000007", "abc123", "r7");
        LoginActivity a = openRegister();
        // Each row names the field typed into before clicking register and the error then
        // expected. Step 1 types 12345 into the phone field and expects invalid_phone; step 0
        // types nothing, since its typed entry is null, and expects hint_account.
        int[][] steps = {
                {0, R.string.hint_account},
                {R.id.register_phone_edit, R.string.invalid_phone},
                {R.id.register_phone_edit, R.string.auth_code_empty},
                {R.id.register_auth_code_edit, R.string.password_empty},
                {R.id.register_pwd_input, R.string.invalid_password},
                {R.id.register_pwd_input, R.string.password_mismatch}};
        // Each value fixes the previous error so the next check fails: after abc123 goes into the
        // password, the repeat field is still empty, giving password_mismatch.
        String[] typed = {null, "12345", "13800000008", "123456", "abc", "abc123"};
        for (int i = 0; i < steps.length; i++) {
            if (typed[i] != null) {
                type(a, steps[i][0], typed[i]);
            }
            click(a, R.id.register_auth_btn);
            assertEquals(a.getString(steps[i][1]), text(a, R.id.register_error_text));
        }
        // No code was sent to this number: the server refuses it.
        type(a, R.id.register_repeat_pwd_input, "abc123");
        click(a, R.id.register_auth_btn);
        // All local checks pass, so the server refuses the unsent code and its message is shown.
        Await.until(() -> text(a, R.id.register_error_text).equals("验证码错误"));

        // The first click unticks the agreement and the second ticks it again for the remaining
        // steps.
        click(a, R.id.agreement_pwhide_btn);
        click(a, R.id.register_auth_btn);
        assertEquals("请同意用户协议", text(a, R.id.register_error_text));
        click(a, R.id.agreement_pwhide_btn);

        // A registered number: no code is sent and registering is refused.
        type(a, R.id.register_phone_edit, "13800000007");
        click(a, R.id.reigster_get_code_btn);
        Await.until(() -> a.findViewById(R.id.no_account_hint_layout).getVisibility() == View.VISIBLE);
        assertFalse(a.findViewById(R.id.reigster_get_code_btn).isEnabled());
        assertFalse(AccountApi.of(server).codes.containsKey("13800000007"));
        click(a, R.id.register_auth_btn);
        // With no code sent, registering fails locally with code_error.
        assertEquals(a.getString(R.string.code_error), text(a, R.id.register_error_text));
        assertFalse(a.isFinishing());
    }

    @Test
    public void resetsForgottenPasswordThenLogsIn() throws Exception {
        String phone = "13800000003";
        server.addAccount(phone, "old111", "r3");
        LoginActivity a = openLogin();
        type(a, R.id.login_account_edit, phone);
        // The forgot-password link opens the reset screen with the typed phone in the name extra.
        click(a, R.id.login_registeration);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(phone, intent.getStringExtra("name"));
        RetrivePasswordActivity r = Robolectric.buildActivity(RetrivePasswordActivity.class, intent).setup().get();
        Await.until(() -> r.findViewById(R.id.send_code).isEnabled());
        click(r, R.id.send_code);
        Await.until(() -> AccountApi.of(server).codes.containsKey(phone));
        // The code is taken from the server's record, not from an SMS.
        type(r, R.id.code_input, AccountApi.of(server).codes.get(phone));
        type(r, R.id.password_input, "new222");
        click(r, R.id.submit_button);
        Await.until(r::isFinishing);
        assertEquals("new222", server.findByPhone(phone).password);
        // A reset also stores the new password, encrypted.
        assertEquals(DesCipher.encrypt("new222"), prefs.getString("password", null));

        LoginActivity again = login(phone, "new222");
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    @Test
    public void resetFormRefusesEachWrongField() {
        RetrivePasswordActivity r = Robolectric.buildActivity(RetrivePasswordActivity.class).setup().get();
        click(r, R.id.submit_button);
        assertEquals(r.getString(R.string.empty_phone), text(r, R.id.error_text));
        type(r, R.id.phone_input, "123");
        click(r, R.id.submit_button);
        assertEquals(r.getString(R.string.wrong_format), text(r, R.id.error_text));
        click(r, R.id.send_code);
        // send_code with a malformed phone gives a different error than submit does.
        assertEquals(r.getString(R.string.phone_number_error), text(r, R.id.error_text));

        // An unknown number: the server says so and no code can be sent.
        type(r, R.id.phone_input, "13800000009");
        // Typing a full number triggers a server check by itself, without any click.
        Await.until(() -> text(r, R.id.error_text).equals("该手机号未注册"));
        assertFalse(r.findViewById(R.id.send_code).isEnabled());
        click(r, R.id.submit_button);
        // After the server refusal, the local checks still run field by field.
        assertEquals(r.getString(R.string.empty_code), text(r, R.id.error_text));
        type(r, R.id.code_input, "123456");
        click(r, R.id.submit_button);
        assertEquals(r.getString(R.string.empty_password), text(r, R.id.error_text));
        type(r, R.id.password_input, "abc");
        click(r, R.id.submit_button);
        assertEquals(r.getString(R.string.password_strength_hint), text(r, R.id.error_text));
        type(r, R.id.password_input, "abc123");
        click(r, R.id.submit_button);
        // The last submit passes every local check and reaches findpassword; the server's refusal
        // is shown again.
        Await.until(() -> !server.requests("/api/user/findpassword").isEmpty()
                && text(r, R.id.error_text).equals("该手机号未注册"));
        assertFalse(r.isFinishing());
    }

    @Test
    public void askingForTheCodeAgainKeepsOneSmsWatcher() {
        shadowOf(app).grantPermissions("android.permission.READ_SMS");
        // Password reset: the code is asked for again once the countdown has run out.
        server.addAccount("13800000012", "abc123", "r12");
        Intent intent = new Intent(app, RetrivePasswordActivity.class).putExtra("name", "13800000012");
        ActivityController<RetrivePasswordActivity> reset = Robolectric.buildActivity(RetrivePasswordActivity.class, intent).setup();
        RetrivePasswordActivity r = reset.get();
        Await.until(() -> r.findViewById(R.id.send_code).isEnabled());
        click(r, R.id.send_code);
        Await.until(() -> AccountApi.of(server).codes.containsKey("13800000012"));
        // Moves virtual time 121 s, so the resend countdown ends and send_code is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(r.findViewById(R.id.send_code).isEnabled());
        click(r, R.id.send_code);
        // Asking for the code again must not add a second SMS observer.
        assertEquals(1, smsWatchers());
        reset.destroy();
        // Destroying the screen unregisters its observer.
        assertEquals(0, smsWatchers());

        // Register: the same.
        LoginActivity a = openRegister();
        type(a, R.id.register_phone_edit, "13800000013");
        click(a, R.id.reigster_get_code_btn);
        Await.until(() -> AccountApi.of(server).codes.containsKey("13800000013"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(a.findViewById(R.id.reigster_get_code_btn).isEnabled());
        click(a, R.id.reigster_get_code_btn);
        assertEquals(1, smsWatchers());
    }

    @Test
    public void logsInWithThirdPartyAndPicksAnotherNickname() throws Exception {
        LoginActivity a = openLogin();
        // The qq button completes a login with no app check, creating a server account with the
        // qq_user nickname.
        click(a, R.id.qq_button);
        Await.until(a::isFinishing);
        // The account is found through the phone number the login stored.
        StubServer.Account qq = server.findByPhone(prefs.getString("phoneNumber", null));
        assertEquals("qq_user", qq.nickname);
        assertEquals(DesCipher.encrypt(qq.password), prefs.getString("password", null));
        assertTrue(prefs.getBoolean("is_external", false));
        assertEquals(qq.userid, server.sessions.get(prefs.getString("sessid", null)));

        // WeChat needs its app, and its nickname is taken.
        LoginActivity b = openLogin();
        click(b, R.id.wechat_button);
        // With no com.tencent.mm package installed, the button shows a toast and goes no further.
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // Takes the nickname this login would use, so the server asks the user for another.
        server.addAccount("13800000004", "abc123", "weixin_user");
        click(b, R.id.wechat_button);
        // The nickname screen is started for a result.
        Await.until(() -> shadowOf(b).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(b).getNextStartedActivityForResult().intent;
        ResetNicknameActivity n = Robolectric.buildActivity(ResetNicknameActivity.class, intent).setup().get();
        type(n, R.id.edit_nickname, "wx_player");
        click(n, R.id.submit_add_nickname);
        Await.until(n::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
        // Feeds the nickname screen's OK result back to the login screen, which then finishes.
        shadowOf(b).receiveResult(intent, Activity.RESULT_OK, new Intent());
        assertTrue(b.isFinishing());
        StubServer.Account wx = server.findByPhone(prefs.getString("phoneNumber", null));
        assertEquals("wx_player", wx.nickname);
        assertEquals("wx_player", prefs.getString("username", null));
        assertEquals(DesCipher.encrypt(wx.password), prefs.getString("password", null));
    }

    @Test
    public void nicknameScreenShowsServerRefusal() {
        server.addAccount("13800000005", "abc123", "taken");
        // Opened directly with an externalUid extra instead of through a login.
        Intent intent = new Intent(app, ResetNicknameActivity.class).putExtra("externalUid", "sina-uid2");
        ResetNicknameActivity n = Robolectric.buildActivity(ResetNicknameActivity.class, intent).setup().get();
        click(n, R.id.submit_add_nickname);
        assertEquals("昵称不能为空", text(n, R.id.add_nickname_error));
        type(n, R.id.edit_nickname, "a b");
        click(n, R.id.submit_add_nickname);
        // A space counts as a special character.
        assertEquals("昵称不能包含特殊字符", text(n, R.id.add_nickname_error));
        type(n, R.id.edit_nickname, "taken");
        click(n, R.id.submit_add_nickname);
        // The taken nickname is refused by the server, whose message is shown.
        Await.until(() -> text(n, R.id.add_nickname_error).equals("昵称已经存在"));
        assertFalse(n.isFinishing());
    }

    @Test
    public void readsAgreementWithToolbarAndLoadingRow() {
        LoginActivity a = openRegister();
        click(a, R.id.register_agreement_link);
        Intent intent = shadowOf(a).getNextStartedActivity();
        AgreementActivity g = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        Toolbar toolbar = g.findViewById(R.id.tb_agreement);
        assertTrue(toolbar.isShown());
        assertEquals(g.getString(R.string.porotocol_tv), text(g, R.id.tv_toolbar_title));
        // The loading row is shown together with the web view.
        assertTrue(g.findViewById(R.id.rl_agreement_loading).isShown());
        WebView web = g.findViewById(R.id.wv_agreement);
        assertTrue(web.isShown());
        assertEquals("http://static.cdnhost.example/protocol.html", shadowOf(web).getLastLoadedUrl());
        // The navigation button has no id, so every ImageButton child of the toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(g.isFinishing());
    }

    @Test
    public void reLogsInSilentlyAndLogsOutWhenRefused() throws Exception {
        StubServer.Account account = server.addAccount("13800000006", "abc123", "auto");
        // A stored login with an expired session id; the service must log in again using the
        // stored phone and encrypted password.
        prefs.edit().putBoolean("islogin", true).putString("userid", account.userid).putString("sessid", "expired")
                .putString("phoneNumber", "13800000006").putString("password", DesCipher.encrypt("abc123")).commit();
        // The second argument of startCommand is the start id; the later run uses 2.
        Robolectric.buildService(AutoLoginService.class).create().startCommand(0, 1);
        Await.until(() -> broadcast("com.seldator.dpnassistant.autologin"));
        // The new session id stays inside the app.
        assertEquals(app.getPackageName(), sent("com.seldator.dpnassistant.autologin").getPackage());
        assertEquals(account.userid, server.sessions.get(prefs.getString("sessid", null)));
        assertTrue(prefs.getBoolean("islogin", false));

        // Changing the server password makes the stored one wrong, so the next auto-login is
        // refused.
        account.password = "changed";
        Robolectric.buildService(AutoLoginService.class).create().startCommand(0, 2);
        Await.until(() -> broadcast("logout_success"));
        assertFalse(prefs.getBoolean("islogin", true));
        // A refusal clears the stored password and user id as well as the login flag.
        assertNull(prefs.getString("password", null));
        assertNull(prefs.getString("userid", null));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
