/*
 * Test helpers that stand in for the host around the app. signIn registers an account on the stub
 * server, opens a session and writes the preferences of a logged-in state. signOut clears those
 * preferences. install adds a package to Robolectric's package manager.
 */
package net.seldator.dpnassistant;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import dpnserver.DesCipher;
import dpnserver.StubServer;

/** The host's part for the screens' tests: the logged-in state, installed apps. */
public class Host {

    /** The logged-in state as the login screen leaves it (prefs registerInfo, the password encrypted), for a new account. */
    public static StubServer.Account signIn(StubServer server, String phone) {
        // The nickname takes the phone number from index 7 on, so the number must be at least 7
        // characters long. For example, 13800000000 gives 玩家0000.
        StubServer.Account account = server.addAccount(phone, "abc123", "玩家" + phone.substring(7));
        String password;
        try {
            password = DesCipher.encrypt("abc123");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // commit writes the preferences synchronously, so they are in place before the app is
        // launched.
        RuntimeEnvironment.getApplication().getSharedPreferences("registerInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("islogin", true)
                .putString("userid", account.userid)
                .putString("sessid", server.openSession(account))
                .putString("phoneNumber", phone)
                .putString("password", password)
                .commit();
        return account;
    }

    public static void signOut() {
        RuntimeEnvironment.getApplication().getSharedPreferences("registerInfo", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** An app such as Alipay or WeChat, installed on the phone. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
