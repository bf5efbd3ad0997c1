/*
 * Walks through the app's start screen and main screen as a user would, against one stub server
 * shared by every test in the class. Each test signs in with its own phone number so accounts
 * never clash. Helpers prepare state an earlier start would have left: a stored start picture and
 * link, or a newer version announced by the server. Other helpers play the parts Robolectric
 * leaves out, such as running started services, returning permission answers and passing activity
 * results back. Static update flags are reset before each test because the version tests set them.
 */
package net.seldator.dpnassistant.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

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
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import dpnheadset.HeadsetHost;
import dpnserver.StubServer;
import net.seldator.dpnassistant.bean.StartBackgroundInfo;
import net.seldator.dpnassistant.network.BasePaserMessageUtil;
import net.seldator.dpnassistant.Await;
import net.seldator.dpnassistant.DpnApplication;
import net.seldator.dpnassistant.Host;
import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.StartApp;
import net.seldator.dpnassistant.ui.game.GameInfoDetailActivity;

/** The app's start (StartActivity) and its main screen (MainActivity), as a user gets there. */
@RunWith(RobolectricTestRunner.class)
public class StartMainTest {
    /**
     * Static and started once per class, so requests and accounts build up across tests; the
     * assertions filter by path or account.
     */
    static StubServer server;
    Application app;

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
        app = RuntimeEnvironment.getApplication();
        // These static flags outlive a test in the same JVM; newVersion sets one of them, and
        // leaving it set would make every later launch show an update dialog.
        DpnApplication.updateRequired = false;
        DpnApplication.newVersionAvailable = false;
        HeadsetHost.bindConnectService();
    }

    static byte[] serverFile(String path) throws Exception {
        // Reads the file through the stub server's HTTP, giving the exact bytes the app itself
        // would download.
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return StubServer.readAll(in);
        }
    }

    /** The start picture and its link as an earlier start stored them. */
    void storePicture(String link) throws Exception {
        // The same file name DownloadPictureService writes, so the start screen treats it as a
        // picture downloaded earlier.
        Files.write(new File(app.getFilesDir(), "startPicture.png").toPath(), serverFile("/files/store/start.png"));
        // "4" makes a tap open game details, while a full URL opens a browser; commit writes
        // before the screen reads.
        app.getSharedPreferences("registerInfo", Context.MODE_PRIVATE).edit().putString("skipUrl", link).commit();
    }

    static String startedClass(Activity activity) {
        // Consumes the next started intent, so a second call sees the one after it; null when
        // nothing started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void loggedOutStartLogsInThenOpensMain() {
        assertTrue(app instanceof DpnApplication);
        Activity start = StartApp.launch();
        assertTrue(start instanceof StartActivity);
        assertEquals(Arrays.asList("DPN Assistant", "登录"), StartApp.texts(start.findViewById(R.id.splash_view)));
        start.findViewById(R.id.start_login_button).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // A cancelled login must leave the start screen where it is, starting nothing.
        shadowOf(start).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(start).getNextStartedActivity());

        // The account exists on the server only from here on, so this login is the one that
        // succeeds.
        server.addAccount("13800000101", "abc123", "start");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_account_edit)).setText("13800000101");
        ((EditText) login.findViewById(R.id.register_pwd_input)).setText("abc123");
        login.findViewById(R.id.login_btn).performClick();
        Await.until(login::isFinishing);
        // Hands the login screen's result back under the original intent, as the system would for
        // startActivityForResult.
        shadowOf(start).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(MainActivity.class.getName(), startedClass(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void startPictureCountsDownOrIsSkipped() throws Exception {
        Host.signIn(server, "13800000102");
        storePicture("4");
        Activity start = StartApp.launch();
        assertTrue(start instanceof StartActivity);
        assertTrue(start.findViewById(R.id.start_picture).isShown());
        assertTrue(start.findViewById(R.id.start_picture).getBackground().getIntrinsicWidth() > 0);
        // Four seconds of main-looper time start nothing and one more second starts MainActivity,
        // so the countdown ends after more than four and at most five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), startedClass(start));

        Activity again = StartApp.launch();
        // The picture file is still stored, so the second launch shows it again and the skip
        // button moves on at once.
        again.findViewById(R.id.start_getcode_skip_button).performClick();
        assertEquals(MainActivity.class.getName(), startedClass(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void startPictureTapOpensItsLink() throws Exception {
        Host.signIn(server, "13800000103");
        storePicture("http://127.0.0.1/news");
        // Built through a controller so the return from the browser can be replayed as pause and
        // resume.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        start.get().findViewById(R.id.start_picture).performClick();
        Intent browser = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/news", browser.getDataString());
        // Coming back from the browser moves on to the main screen instead of restarting the
        // countdown.
        start.pause().resume();
        assertEquals(MainActivity.class.getName(), startedClass(start.get()));

        // A link that is not a URL opens the game details screen, which then loads its title from
        // the stub server.
        storePicture("4");
        Activity second = StartApp.launch();
        second.findViewById(R.id.start_picture).performClick();
        Intent intent = shadowOf(second).getNextStartedActivity();
        GameInfoDetailActivity game = Robolectric.buildActivity(GameInfoDetailActivity.class, intent).setup().get();
        Await.until(() -> "密室逃脱".equals(((TextView) game.findViewById(R.id.details_title_text)).getText().toString()));
    }

    @Test
    public void mainFetchesTheNextStartPicture() throws Exception {
        Host.signIn(server, "13800000104");
        Activity main = StartApp.launch();
        assertTrue(main instanceof MainActivity);
        Intent service = startedService(DownloadPictureService.class);
        assertEquals(server.url() + "/files/store/start.png", service.getStringExtra("pictureUrl"));
        // Main stores the link from the server's start-picture reply, ready for the next start.
        assertEquals("4", app.getSharedPreferences("registerInfo", Context.MODE_PRIVATE).getString("skipUrl", null));

        // Robolectric never runs started services, so the test runs the download with the intent
        // Main used.
        Robolectric.buildService(DownloadPictureService.class, service).create().startCommand(0, 1);
        File picture = new File(app.getFilesDir(), "startPicture.png");
        byte[] expected = serverFile("/files/store/start.png");
        // The service writes on another thread, so the test waits for the full length before
        // comparing bytes.
        Await.until(() -> picture.length() == expected.length);
        assertArrayEquals(expected, Files.readAllBytes(picture.toPath()));
        assertTrue(StartApp.launch().findViewById(R.id.start_picture).isShown());
    }

    /** The next service started of that class, once started (on a thread of the app's). */
    Intent startedService(Class<?> type) {
        // The service is started from an app thread, so the queue is polled. Intents of other
        // classes at its head are dropped, and polling stops once the wanted class is at the head.
        Await.until(() -> {
            Intent next = shadowOf(app).peekNextStartedService();
            if (next != null && !next.getComponent().getClassName().equals(type.getName())) {
                shadowOf(app).getNextStartedService();
            }
            return next != null && next.getComponent().getClassName().equals(type.getName());
        });
        return shadowOf(app).getNextStartedService();
    }

    static void pressBack(Activity activity) {
        // Only the key-down event is sent, which is enough for the double-Back check.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void mainHasThreeTabsAndBackTwiceCloses() throws Exception {
        Host.signIn(server, "13800000105");
        Activity main = StartApp.launch();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        assertEquals(Arrays.asList("设备", "游戏", "我的"), StartApp.texts(tabs));
        // The first tab is selected on launch; clicking the third moves the selection there.
        assertTrue(tabs.getChildAt(0).isSelected());
        tabs.getChildAt(2).performClick();
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // After a 2.1 second pause the first press no longer counts, so the next press only warns
        // again and the third one closes.
        Thread.sleep(2100);
        pressBack(main);
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainListensForTheNetworkOnlyWhileShown() {
        Host.signIn(server, "13800000109");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // After two pause and resume rounds exactly one MainReceiver is registered, so resuming
        // does not stack receivers. Destroying leaves none.
        main.pause().resume().pause().resume();
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.broadcastReceiver instanceof MainReceiver).count());
        main.pause().stop().destroy();
        assertEquals(0, shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.broadcastReceiver instanceof MainReceiver).count());
    }

    @Test
    public void startPictureReplyWithoutBodyKeepsMain() {
        Host.signIn(server, "13800000110");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Feeds the parser a reply for request 186 whose JSON has a status-200 header and no body,
        // delivered to main's handler. Main must survive handling it.
        new BasePaserMessageUtil().parse(StartBackgroundInfo.class, "", 186, "{\"header\":{\"retStatus\":200,\"retMessage\":\"success!\"}}",
                main.handler, main, false, null, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
    }

    /** The app starts again and learns of a new version (request 25). */
    void newVersion(String isupdate) {
        server.data.getAsJsonObject("version").addProperty("versionname", "1.1");
        server.data.getAsJsonObject("version").addProperty("isupdate", isupdate);
        // Rerunning onCreate makes the app ask for the version again; the wait ends when either
        // update flag is set.
        app.onCreate();
        Await.until(() -> DpnApplication.updateRequired || DpnApplication.newVersionAvailable);
        // The shared server goes back to version 1.0 so later tests in the class see no update.
        server.data.getAsJsonObject("version").addProperty("versionname", "1.0");
        // Mounted external storage is needed for the apk download to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void optionalUpdateShowsFeaturesAndDownloads() throws Exception {
        newVersion("0");
        // The storage permission is granted in advance, so the update starts without a permission
        // request.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Host.signIn(server, "13800000106");
        Activity main = StartApp.launch();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // The "我的" tab shows the tip mark while a newer version exists.
        assertTrue(tabs.getChildAt(2).findViewById(R.id.ftip).isShown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("发现新版本", "修复已知问题", "优化连接速度", "立即更新"), StartApp.texts(dialog.getWindow().getDecorView()));
        assertTrue(dialog.findViewById(R.id.dialog_cancel_image).isShown());

        dialog.findViewById(R.id.update_button).performClick();
        assertFalse(dialog.isShowing());
        // The download runs off the main thread and the installer is started from the application
        // context, so the test polls the app's queue.
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(serverFile("/files/DpnAssistant.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    /** The user answers the system's permission dialog of the activity's last request. */
    void answerPermission(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            // The grant is recorded before the answer arrives, as the system would do, so
            // permission checks inside the callback already see it.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        // One result entry per request, so this assumes the request asked for a single permission.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Delivers the answer through the activity-result path the framework uses for permission
        // requests, which ends in onRequestPermissionsResult.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
    }

    @Test
    public void forcedUpdateDownloadsOnceAndCancelledInstallCloses() throws Exception {
        newVersion("1");
        Host.signIn(server, "13800000107");
        MainActivity main = (MainActivity) StartApp.launch();
        Dialog update = ShadowDialog.getLatestDialog();
        // A forced update hides the cancel icon, so the dialog cannot be dismissed.
        assertFalse(update.findViewById(R.id.dialog_cancel_image).isShown());
        // Main asked for storage access at launch; refusing it shows a notice about the storage
        // permission.
        answerPermission(main, false);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notice.findViewById(android.R.id.message)).getText().toString().contains("访问存储的权限"));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());

        update.findViewById(R.id.update_button).performClick();
        assertFalse(update.isShowing());
        // Pressing update after the refusal asks again, this time with request code 123.
        assertEquals(123, shadowOf(main).getLastRequestedPermission().requestCode);
        answerPermission(main, true);
        // Once permission is granted a dialog is shown while the download runs, and it closes when
        // the installer starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Await.until(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent install = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // One download only: the refused attempt downloaded nothing, and the grant starts exactly
        // one.
        assertEquals(1, server.requests("/files/DpnAssistant.apk").size());
        assertArrayEquals(serverFile("/files/DpnAssistant.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        shadowOf(main).receiveResult(install, Activity.RESULT_CANCELED, null);
        // Cancelling the installer for a forced update closes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void boughtGameIsReportedWhenTheNetworkReturns() throws Exception {
        StubServer.Account account = Host.signIn(server, "13800000108");
        SharedPreferences pay = app.getSharedPreferences("payInfo", Context.MODE_PRIVATE);
        // A stored appid marks a bought game that has not yet been reported to the server.
        pay.edit().putString("appid", "1").commit();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // No active network, with both Wi-Fi and mobile disconnected, so the launch cannot report.
        network.setActiveNetworkInfo(null);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    NetworkInfo.State.DISCONNECTED));
        }
        MainActivity main = (MainActivity) StartApp.launch();
        Object lastRequest = main.asyncTask;
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // A connectivity broadcast while offline must not start a new request; asyncTask stays the
        // same object.
        assertSame(lastRequest, main.asyncTask);

        HeadsetHost.wifiOn();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Once online the report is sent, and the stored appid is removed after it succeeds.
        Await.until(() -> !pay.contains("appid"));
        // A further broadcast after removal must not report the game again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.requests("/datasharing/addDatasharing").stream()
                .filter(r -> r.matches(".*[?&]appid=1&.*") && r.contains("userid=" + account.userid + "&")).count());
    }
}
