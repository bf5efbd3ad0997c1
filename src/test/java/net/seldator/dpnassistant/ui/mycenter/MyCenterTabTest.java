/*
 * Tests the ME tab of MainActivity against a class-wide StubServer. Each test signs in through
 * Host, seeds preferences and opens the tab. While the tab is open, login changes reach it only
 * through "login_success" and "logout_success" broadcasts. Avatar changes are driven by acting as
 * the camera or gallery app and then the crop app. changeAvatar answers each intent started for
 * result with receiveResult, writing JPEGs where those apps would. blurredOtherThan recognises a
 * newly set blurred header background by its width.
 */
package net.seldator.dpnassistant.ui.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dpnheadset.HeadsetHost;
import dpnserver.StubServer;
import net.seldator.dpnassistant.Await;
import net.seldator.dpnassistant.Host;
import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.ui.ActivationCodeActivity;
import net.seldator.dpnassistant.ui.CommunityActivity;
import net.seldator.dpnassistant.ui.LoginActivity;
import net.seldator.dpnassistant.ui.MainActivity;

/** The ME tab (tab 2) of MainActivity: account header, avatar, log out, menu. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTabTest {
    static StubServer server;
    /**
     * openTab sets these two fields for each test, and they are reused for the lifecycle calls and
     * the shadow lookups.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty("dpn.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        HeadsetHost.bindConnectService();
        // Mounted storage lets the picture files and the app's crop output be written. Signing out
        // resets the account a previous test left behind.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host.signOut();
    }

    /** MainActivity, switched to the ME tab as its indicator's click does (Robolectric's TabHost keeps no TabWidget). */
    private void openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // The test waits until the tab's content view exists before any lookup runs.
        Await.until(() -> main.findViewById(R.id.tv_login_name) != null);
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private String name() {
        return ((TextView) view(R.id.tv_login_name)).getText().toString();
    }

    private Bitmap background() {
        Drawable drawable = ((ImageView) view(R.id.avatar_view)).getDrawable();
        // Returns null when the drawable is not a bitmap, for example after it has been cleared.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The header's background holds a new avatar, blurred: drawn at a 25th of the view's size. */
    private boolean blurredOtherThan(Bitmap previous) {
        Bitmap bitmap = background();
        // Integer division fixes the expected width. A view measured at 1000 px needs a 40 px
        // bitmap. A bitmap identical to the previous one does not count, and passing null accepts
        // any.
        return bitmap != null && bitmap != previous && bitmap.getWidth() == view(R.id.avatar_view).getMeasuredWidth() / 25;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
    }

    private static File picture(File file, int color) throws Exception {
        // The picture is a 200×200 single-colour JPEG at quality 90, and the file is returned so
        // calls can be chained.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Chooses a source in the avatar dialog; the test plays that app, then the crop app (null = cancelled). */
    private void changeAvatar(int source, Intent sourceResult, Integer cropColor) throws Exception {
        view(R.id.avatar_area).performClick();
        // The avatar dialog's choice starts exactly one activity for result, which the next line
        // takes.
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        if (source == R.id.tv_take_photo) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
            // The capture request names its output file in EXTRA_OUTPUT, and the test writes the
            // photo there as a camera would. The pick request has none, so its result intent
            // carries the chosen Uri instead.
            picture(new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xFF33AA55);
        } else {
            assertEquals(Intent.ACTION_PICK, request.getAction());
        }
        shadow.receiveResult(request, Activity.RESULT_OK, sourceResult);
        // The crop request comes only after the source result and carries its own output Uri.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (cropColor != null) {
            picture(new File(output.getPath()), cropColor);
        }
        // null cropColor means cancel, with RESULT_CANCELED and no data. Otherwise the crop file
        // is written and an empty RESULT_OK intent is sent, so the app must read the image from
        // the output file.
        shadow.receiveResult(crop, cropColor == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                cropColor == null ? null : new Intent());
    }

    @Test
    public void headerShowsAccountAndFollowsLoginState() {
        StubServer.Account account = Host.signIn(server, "13912345678");
        // Storing a nickname and an avatar URL on the stub server makes the header show both.
        prefs("registerInfo").edit().putString("username", account.nickname)
                .putString("avatar_url", server.url() + "/files/game1.png").commit();
        openTab();
        assertEquals(account.nickname, name());
        Await.until(() -> blurredOtherThan(null));
        assertEquals(View.VISIBLE, view(R.id.logout).getVisibility());

        Host.signOut();
        // After signing out, the broadcast makes the open tab reset its name and avatar.
        broadcast("logout_success");
        Await.until(() -> name().equals(main.getString(R.string.toast_please_login)));
        assertEquals(R.mipmap.default_avatar, shadowOf(((ImageView) view(R.id.avatar_image)).getDrawable()).getCreatedFromResId());

        Host.signIn(server, "13800138000");
        broadcast("login_success");
        // With no nickname stored, the header shows the masked phone number.
        Await.until(() -> name().equals("138****8000"));
    }

    @Test
    public void avatarIsCroppedUploadedAndShown() throws Exception {
        StubServer.Account first = Host.signIn(server, "13700000001");
        openTab();
        File picked = picture(new File(Environment.getExternalStorageDirectory(), "pick.jpg"), 0xFF3366CC);
        changeAvatar(R.id.tv_choose_from_album, new Intent().setData(Uri.fromFile(picked)), 0xFF3366CC);
        assertEquals("更换中......", ShadowToast.getTextOfLatestToast());
        // The server's account avatar must be set, match the stored avatar_url, and appear blurred
        // in the header.
        Await.until(() -> !first.avatar.isEmpty() && first.avatar.equals(prefs("registerInfo").getString("avatar_url", "")) && blurredOtherThan(null));
        Bitmap firstBackground = background();

        // The camera result carries no data because the app reads its EXTRA_OUTPUT file.
        // Cancelling the crop only shows a toast.
        changeAvatar(R.id.tv_take_photo, null, null);
        assertEquals("上传头像已取消", ShadowToast.getTextOfLatestToast());

        Host.signOut();
        StubServer.Account second = Host.signIn(server, "13700000002");
        broadcast("login_success");
        Await.until(() -> name().equals("137****0002"));
        changeAvatar(R.id.tv_take_photo, null, 0xFFAA3333);
        // A new background must replace the first account's background.
        Await.until(() -> !second.avatar.isEmpty() && blurredOtherThan(firstBackground));
        // Index 1 is the second upload, because the cancelled attempt sent none. It must carry the
        // second account's userid exactly once, so the earlier id is not carried over.
        String upload = server.requests("/api/user/userPortrait").get(1);
        assertTrue(upload, upload.endsWith("&userid=" + second.userid) && upload.indexOf("userid") == upload.lastIndexOf("userid"));
    }

    /** The user leaves the app while the avatar goes up: the new avatar is still kept. */
    @Test
    public void avatarUploadEndsAfterLeaving() throws Exception {
        StubServer slow = new StubServer().start();
        CountDownLatch left = new CountDownLatch(1);
        // The route blocks until the test releases it or 10 s pass, and returns the file URL or an
        // empty string.
        slow.route("/api/user/userPortrait", request -> left.await(10, TimeUnit.SECONDS) ? slow.url() + "/files/game1.png" : "");
        // The app is pointed at the slow server. The finally block restores the shared address and
        // stops the slow server.
        System.setProperty("dpn.server", slow.url());
        try {
            Host.signIn(slow, "13700000003");
            openTab();
            File picked = picture(new File(Environment.getExternalStorageDirectory(), "pick.jpg"), 0xFF3366CC);
            changeAvatar(R.id.tv_choose_from_album, new Intent().setData(Uri.fromFile(picked)), 0xFF3366CC);
            Await.until(() -> slow.requests("/api/user/userPortrait").size() == 1);
            // The activity is destroyed while the upload request is in flight, and only then is
            // the reply released.
            controller.pause().stop().destroy();
            left.countDown();
            // The preferences still receive the new avatar, so the upload's result does not depend
            // on the screen being alive.
            Await.until(() -> (slow.url() + "/files/game1.png").equals(prefs("registerInfo").getString("avatar_url", "")));
        } finally {
            System.setProperty("dpn.server", server.url());
            slow.stop();
        }
    }

    @Test
    public void logoutClearsAccount() {
        StubServer.Account account = Host.signIn(server, "13600000001");
        // The session id is saved first so the test can see the server drop it.
        String sessid = prefs("registerInfo").getString("sessid", "");
        prefs("registerInfo").edit().putString("username", "nick").putString("avatar_url", server.url() + "/files/game2.png").commit();
        // A stored device id is seeded to show that logout clears it too.
        prefs("wifi_connect").edit().putString("last_device_id", "M2-1").commit();
        openTab();
        Await.until(() -> blurredOtherThan(null));
        view(R.id.logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否注销当前账户？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // The test waits until the server has removed the session.
        Await.until(() -> !server.sessions.containsKey(sessid));
        assertFalse(dialog.isShowing());
        SharedPreferences info = prefs("registerInfo");
        assertFalse(info.getBoolean("islogin", true));
        assertNull(info.getString("userid", null));
        assertNull(info.getString("password", null));
        assertNull(info.getString("username", null));
        assertNull(info.getString("avatar_url", null));
        // Logout clears the account fields but keeps the phone number.
        assertEquals(account.phone, info.getString("phoneNumber", null));
        assertFalse(prefs("wifi_connect").contains("last_device_id"));
        assertEquals(main.getString(R.string.toast_please_login), name());
        assertEquals(View.GONE, view(R.id.logout).getVisibility());
        assertNull(background());
    }

    @Test
    public void menuOpensItsScreensOrLogin() {
        int[] items = {R.id.my_purchase_history, R.id.tv_community, R.id.activation_code_query, R.id.tv_about_us, R.id.feedback};
        // Index i of screens is the screen expected for items[i].
        Class<?>[] screens = {PurchaseHistoryActivity.class, CommunityActivity.class, ActivationCodeActivity.class,
                AboutUsActivity.class, FeedBackActivity.class};
        Host.signIn(server, "13500000001");
        openTab();
        ShadowActivity shadow = shadowOf(main);
        for (int i = 0; i < items.length; i++) {
            // The queue is cleared before each click, so each assertion sees only that click's
            // start.
            shadow.clearNextStartedActivities();
            view(items[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        Host.signOut();
        // Once signed out, every menu item and the avatar area lead to the login screen instead.
        for (int id : new int[]{R.id.my_purchase_history, R.id.tv_community, R.id.activation_code_query,
                R.id.tv_about_us, R.id.feedback, R.id.avatar_area}) {
            shadow.clearNextStartedActivities();
            view(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }
}
