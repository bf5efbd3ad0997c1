/*
 * Drives the device tab of MainActivity, and the screens it opens, under Robolectric. It runs
 * against a StubServer shared by the whole class and a Headset started fresh for each test. setUp
 * resets the server's bindings, logs a new account in by writing the registerInfo preferences the
 * app reads, and starts headset 7001. Tests then bind machines with bindOnServer and must call
 * openTab before any view lookup; connect, confirm and follow step them through dialogs and
 * started activities. The server and headset answer on other threads, so waits go through tick,
 * and the class itself records link callbacks in events.
 */
package net.seldator.dpnassistant.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.seldator.dpnassistant.Await;
import net.seldator.dpnassistant.DpnApplication;
import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.database.dao.LocalAppDao;
import net.seldator.dpnassistant.database.entity.InfoEntity;
import net.seldator.dpnassistant.fragment.mydevice.DevicePersonalFragment;
import net.seldator.dpnassistant.ui.AIOCalibrationActivity;
import net.seldator.dpnassistant.ui.FAQActivity;
import net.seldator.dpnassistant.ui.MainActivity;
import net.seldator.dpnassistant.ui.device.MyAppsActivity;
import net.seldator.dpnassistant.ui.device.MyCollectionAcivity;
import net.seldator.dpnassistant.ui.device.MyDynamicAcivity;
import net.seldator.dpnassistant.ui.device.OperationGuideActivity;
import net.seldator.dpnassistant.ui.device.SearchActivity;
import net.seldator.dpnassistant.ui.game.GameInfoDetailActivity;
import net.seldator.dpnassistant.widget.FitWebView;
import net.seldator.dpnassistant.wifidirect.ConnectServiceManager;
import net.seldator.dpnassistant.wifidirect.MessageListener;
import net.seldator.dpnassistant.wifidirect.PeerListener;
import net.seldator.dpnassistant.wifidirect.StatusListener;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dpnheadset.Headset;
import dpnheadset.HeadsetHost;
import dpnserver.DesCipher;
import dpnserver.StubServer;

/** The device tab's jobs against the replacement server and the stand-in headset. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetTest implements PeerListener, StatusListener, MessageListener {
    /**
     * Started once for the whole class, and dpn.server is set to its url so the app sends every
     * request there. Its data and accounts persist from test to test, which is why setUp resets
     * the bindings and gives each account a fresh phone number.
     */
    static StubServer server;
    StubServer.Account account;
    /**
     * Some tests replace this, stopping it and starting a headset under another id or the same
     * one; tearDown stops whatever instance it holds at the end.
     */
    Headset headset;
    ActivityController<MainActivity> host;
    /**
     * Set by openTab; view and text read through it, so calling them before openTab fails with a
     * NullPointerException.
     */
    DevicePersonalFragment tab;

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
    public void setUp() throws Exception {
        // Gson's JsonObject.add replaces an existing member of the same name, so each test starts
        // with no machine bound to anyone.
        server.data.add("bindings", new com.google.gson.JsonObject());
        HeadsetHost.bindConnectService();
        HeadsetHost.wifiOn();
        HeadsetHost.useLocalInterface();
        // The user has let the app store files (MainActivity asks at start).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone number grows with the server's account count: the first account gives 1380000
        // followed by 1000, that is 13800001000, the next 13800001001. Each setUp therefore gets a
        // number the earlier setUps did not take.
        account = server.addAccount("1380000" + (server.accounts.size() + 1000), "secret", "");
        // Writes the keys a login stores, with a live session from the server and the password
        // DES-encrypted as the app keeps it. The tab thus starts logged in without going through
        // LoginActivity, and commit makes the values readable before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("registerInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("islogin", true).putString("userid", account.userid)
                .putString("sessid", server.openSession(account)).putString("phoneNumber", account.phone)
                .putString("password", DesCipher.encrypt(account.password)).commit();
        // The default headset answers discovery as 7001, the id most tests bind on the server.
        headset = new Headset("7001").start();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the current headset; tests that stop it themselves start a new one before
        // returning, so this call always has one to stop.
        headset.stop();
    }

    /** Advances the clock in small steps (timers, delayed requests) until the condition holds. */
    static void tick(BooleanSupplier condition) {
        // The deadline is in real time, not the looper's virtual time, because the server and
        // headset reply from their own threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // Each round moves the main looper's clock 50 ms forward, firing due timers and posted
            // callbacks; the 10 ms real sleep then lets background threads deliver replies. Within
            // 10 s there are at most about 1000 rounds, so virtual time can run ahead by up to
            // roughly 50 s before the failure.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption becomes a test failure instead of being swallowed, which ends the
                // wait.
                throw new AssertionError(e);
            }
        }
    }

    void bindOnServer(String machine, String userid) {
        // Changes only the server's data and overwrites any earlier owner of the machine; the tab
        // shows the change after it asks again, hence reopenTab.
        server.data.getAsJsonObject("bindings").addProperty(machine, userid);
    }

    /** The device tab as MainActivity shows it, after its list (138) has arrived. */
    void openTab() {
        // setup runs create, start and resume; the idle then runs what those steps posted, before
        // the fragment is looked up in the tab container.
        host = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        tab = (DevicePersonalFragment) host.get().getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        // Either layout can end the wait: the device list when the server returns bindings,
        // ll_my_device when it returns none.
        tick(() -> view(R.id.rl_devices_list_root).getVisibility() == View.VISIBLE
                || view(R.id.ll_my_device).getVisibility() == View.VISIBLE);
    }

    void reopenTab() {
        // Counts the earlier requests, so the wait below needs a new request rather than the one
        // openTab already caused.
        int before = server.requests("/datasharing/getUserBind").size();
        // Pausing and resuming the activity makes the tab ask the server for the user's bindings
        // again.
        host.pause().resume();
        tick(() -> server.requests("/datasharing/getUserBind").size() > before);
        // The arrival of the request is not enough; the device name appears only once the reply
        // has been handled.
        Await.until(() -> text(R.id.txt_device_name).startsWith("M2-"));
    }

    View view(int id) {
        // Searches only inside the fragment's view, so ids that belong to the activity, a dialog
        // or a popup are not found here.
        return tab.getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the dialog's confirm button after checking its message. */
    static void confirm(String message) {
        // Takes the most recently shown dialog, so it must follow the click that opened it, with
        // no other dialog shown in between.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
    }

    /** Connects from the tab: 连接, confirm, discovery finds the headset, it accepts the login. */
    void connect() {
        view(R.id.btn_connect_device).performClick();
        confirm("请将一体机与手机处于同一WiFi下,并开启开放检测开关");
        // Both must hold: the headset receiving login shows the request went out, and the status
        // text shows the app handled the reply.
        tick(() -> headset.got("login") && "已连接".equals(text(R.id.tv_personal_device_connect_status)));
    }

    <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so a second follow for the
        // same click gets null and fails on next.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The target is built from the very intent the source started, so its extras reach the new
        // activity.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void clickRow(AdapterView<?> list, int position) {
        // Passes no row view and uses the position as the id; the list's item click listener gets
        // the call a touch would give.
        list.performItemClick(null, position, position);
    }

    static String row(AdapterView<?> list, int position, int id) {
        // Builds a fresh row from the adapter instead of reading a laid-out child, so it works for
        // rows never laid out or scrolled away.
        return text(list.getAdapter().getView(position, null, (ViewGroup) list), id);
    }

    @Test
    public void listsBoundHeadsetsAndPicksTheCurrentOne() throws Exception {
        openTab();
        // No bindings yet, so the empty layout is shown instead of the device list.
        assertEquals(View.VISIBLE, view(R.id.ll_my_device).getVisibility());
        view(R.id.btn_want_connect_device).performClick();
        // Only the started intent is checked here; the search screen itself is not opened.
        assertEquals(SearchActivity.class.getName(),
                shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

        bindOnServer("7001", account.userid);
        bindOnServer("7002", account.userid);
        reopenTab();
        // With two bindings the first one becomes the current device, shown as not connected.
        assertEquals("M2-7001", text(R.id.txt_device_name));
        assertEquals("未连接", text(R.id.tv_personal_device_connect_status));

        view(R.id.rl_devices_select).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView devices = popup.getContentView().findViewById(R.id.list_devices);
        // Row 1 of the popup list is the second binding.
        assertEquals("M2-7002", row(devices, 1, R.id.tv_name));
        clickRow(devices, 1);
        assertEquals("M2-7002", text(R.id.txt_device_name));

        // Connected, a switch asks first and then disconnects.
        headset.stop();
        // The headset now answers as 7002, so connect reaches the device just picked.
        headset = new Headset("7002").start();
        connect();
        view(R.id.rl_devices_select).performClick();
        devices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.list_devices);
        // Picking row 0 while connected brings up the confirm dialog before any switch.
        clickRow(devices, 0);
        confirm("切换设备会断开当前连接的设备");
        assertEquals("M2-7001", text(R.id.txt_device_name));
        assertEquals("未连接", text(R.id.tv_personal_device_connect_status));
        // The switched-to id is stored under last_device_id in the wifi_connect preferences.
        assertEquals("7001", RuntimeEnvironment.getApplication().getSharedPreferences("wifi_connect", 0)
                .getString("last_device_id", null));
    }

    /** From the tab's add button through discovery and binding; back on the tab it is listed. */
    SearchActivity openSearch() {
        openTab();
        view(R.id.btn_want_connect_device).performClick();
        return follow(host.get(), SearchActivity.class);
    }

    static View page(SearchActivity search) {
        // Null while the search fragment is not yet attached, so callers wait before they use it.
        return search.getSupportFragmentManager().findFragmentById(R.id.search_container).getView();
    }

    static ListView foundList(SearchActivity search) {
        // The page appears after discovery has run, so both the fragment view and its list are
        // waited for.
        tick(() -> page(search) != null && page(search).findViewById(R.id.lv_devices) != null);
        return page(search).findViewById(R.id.lv_devices);
    }

    /** The bind page's button once 142 has answered. */
    static View bindButton(SearchActivity search) {
        // The button exists before it can be used; waiting for it to be enabled waits for the
        // server's answer.
        tick(() -> page(search).findViewById(R.id.bind_btn) != null
                && page(search).findViewById(R.id.bind_btn).isEnabled());
        return page(search).findViewById(R.id.bind_btn);
    }

    static String failure(SearchActivity search) {
        tick(() -> page(search) != null && page(search).findViewById(R.id.tv_message) != null);
        return text(page(search), R.id.tv_message);
    }

    @Test
    public void searchesAndBindsANewHeadset() throws Exception {
        SearchActivity search = openSearch();
        ListView found = foundList(search);
        // The title belongs to the activity rather than the fragment, so it is read from the
        // window's decor view.
        assertEquals("设备绑定", text(search.getWindow().getDecorView(), R.id.search_title_text));
        // The search list labels a device with the LumoM2 prefix, while the bind page shows the
        // shorter machine name.
        assertEquals("LumoM2-7001", row(found, 0, R.id.device_label));
        clickRow(found, 0);
        View bind = bindButton(search);
        assertEquals("M2-7001", text(page(search), R.id.machine_name));
        assertEquals("绑定", text(page(search), R.id.bind_btn));
        bind.performClick();
        // A successful bind finishes the search screen.
        tick(search::isFinishing);
        assertTrue(headset.got("login"));
        // The login message carries the password as the server takes it: encrypted, then URL-encoded.
        assertEquals(URLEncoder.encode(DesCipher.encrypt(account.password), "UTF-8"),
                headset.received.stream().filter(m -> m.get("action").getAsString().equals("login")).findFirst().get()
                        .getAsJsonObject("content").get("password").getAsString());
        // The server now records this account as the owner of 7001.
        assertEquals(account.userid, server.data.getAsJsonObject("bindings").get("7001").getAsString());

        reopenTab();
        assertEquals("M2-7001", text(R.id.txt_device_name));
        // Back on the tab, the headset bound from the search screen is still connected.
        assertEquals("已连接", text(R.id.tv_personal_device_connect_status));
    }

    @Test
    public void searchListRowsShowTheirOwnDevice() throws Exception {
        // A second headset whose id gets no label in the list, so discovery finds two devices.
        Headset other = new Headset("7X02").start();
        try {
            ListView found = foundList(openSearch());
            assertEquals(2, found.getAdapter().getCount());
            // The list reuses the other device's row for the one whose id has no label.
            int unlabelled = found.getAdapter().getItem(0).equals(other.name()) ? 0 : 1;
            // The labelled row's view is passed back as the convertView, so its label must come
            // out empty rather than keep the other device's text.
            View recycled = found.getAdapter().getView(1 - unlabelled, null, found);
            assertEquals("", text(found.getAdapter().getView(unlabelled, recycled, found), R.id.device_label));
        } finally {
            // Stopped even when an assertion fails, so it does not answer discovery in later
            // tests.
            other.stop();
        }
    }

    @Test
    public void bindPageOpensAfterLogout() {
        openTab();
        // The login is cleared only after the tab is open, so the search then runs with no user
        // stored.
        RuntimeEnvironment.getApplication().getSharedPreferences("registerInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("islogin", false).remove("userid").remove("avatar_url").remove("username").commit();
        view(R.id.btn_want_connect_device).performClick();
        SearchActivity search = follow(host.get(), SearchActivity.class);
        clickRow(foundList(search), 0);
        // Only the opening of the bind page is checked; the bind button is not waited for.
        tick(() -> page(search).findViewById(R.id.machine_name) != null);
        assertEquals("M2-7001", text(page(search), R.id.machine_name));
    }

    @Test
    public void searchFailuresShowTheirMessage() throws Exception {
        // Bound to another user id, so picking 7001 fails before any bind button appears.
        bindOnServer("7001", "999");
        SearchActivity search = openSearch();
        clickRow(foundList(search), 0);
        assertEquals("该设备已经被其他用户绑定", failure(search));
        page(search).findViewById(R.id.tv_retry).performClick();
        // Retry closes the failed search screen.
        assertTrue(search.isFinishing());

        server.data.getAsJsonObject("bindings").remove("7001");
        // With the binding gone the bind page is reached, and the headset now refuses the login
        // that binding sends.
        headset.acceptLogin = false;
        // The tab opened by openSearch is still showing, so the add button is clicked again
        // without openTab.
        view(R.id.btn_want_connect_device).performClick();
        SearchActivity refused = follow(host.get(), SearchActivity.class);
        clickRow(foundList(refused), 0);
        bindButton(refused).performClick();
        assertEquals("您已取消绑定", failure(refused));

        // With no headset answering, discovery finds nothing.
        headset.stop();
        view(R.id.btn_want_connect_device).performClick();
        SearchActivity nothing = follow(host.get(), SearchActivity.class);
        // Jumps virtual time 121 s at once, so the search's time limit runs out without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals("搜索失败，请检查设备", failure(nothing));
        // Restarted so tearDown has a running headset to stop.
        headset = new Headset("7001").start();
    }

    @Test
    public void connectsLogsInAndDisconnects() {
        bindOnServer("7001", account.userid);
        openTab();
        connect();
        // Connecting also registers the binding with the server through addUserBind.
        tick(() -> !server.requests("/datasharing/addUserBind").isEmpty());
        assertEquals("断开", text(R.id.btn_connect_device));

        view(R.id.btn_login).performClick();
        // The login button sends login once more, so the headset has received two in all.
        tick(() -> headset.received.stream().filter(m -> m.get("action").getAsString().equals("login")).count() == 2);

        view(R.id.btn_connect_device).performClick();
        // Clicking connect while connected asks before disconnecting.
        confirm("连接新设备需断开当前设备");
        assertEquals("未连接", text(R.id.tv_personal_device_connect_status));
        // The status text changes at once, but the manager drops the link later, so that is waited
        // for.
        tick(() -> !tab.wifiDirectManager.isConnected());

        headset.acceptLogin = false;
        view(R.id.btn_connect_device).performClick();
        confirm("请将一体机与手机处于同一WiFi下,并开启开放检测开关");
        // A refused login is reported by toast, and the status stays unchanged.
        tick(() -> "您已取消绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未连接", text(R.id.tv_personal_device_connect_status));
    }

    @Test
    public void staysConnectedOnAWifiOnlyPhone() {
        bindOnServer("7001", account.userid);
        openTab();
        connect();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the mobile network info and broadcasts the change, as on a phone with WiFi only;
        // the tab must keep the headset link.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已连接", text(R.id.tv_personal_device_connect_status));
    }

    /** What the headset link reported to this test's listeners. */
    final List<String> events = new ArrayList<>();

    @Override
    public void onPeersFound(ArrayList<String> peers) {
        // ArrayList's toString formats the peers, so one peer p gives found [p]; a match needs the
        // whole list to be exactly that.
        events.add("found " + peers);
    }

    @Override
    public void onP2pError(String message) {
        events.add("peer " + message);
    }

    @Override
    public void onStatusChanged(String name) {
        events.add("status " + name);
    }

    @Override
    public void onError(String message) {
        events.add("error " + message);
    }

    @Override
    public void onMessage(String message) {
        events.add("message " + message);
    }

    /** Listeners given while the bind to the service is under way, as screens give them on create. */
    @Test
    public void peerAndStatusListenersGivenWhileBindingAreUsed() throws Exception {
        String name = headset.name();
        // The application's shared manager, the same one the screens use.
        ConnectServiceManager manager = DpnApplication.getInstance().getWifiDirectManager();
        // The listeners are set right after bind and before the looper idles, while the bind to
        // the service is still under way; they must still be used once it completes.
        manager.bind();
        manager.setPeerListener(this);
        manager.setStatusListener(this);
        shadowOf(Looper.getMainLooper()).idle();
        manager.startDiscovery();
        // Matches only when this headset is the one peer in the reported list.
        tick(() -> events.contains("found [" + name + "]"));
        manager.connect(name);
        tick(() -> events.contains("status " + name));
    }

    @Test
    public void messageListenerGivenWhileBindingHearsALostLink() throws Exception {
        ConnectServiceManager manager = DpnApplication.getInstance().getWifiDirectManager();
        manager.bind();
        manager.setMessageListener(this);
        shadowOf(Looper.getMainLooper()).idle();
        String name = headset.name();
        // The headset is stopped before connecting, so the connection fails and the message
        // listener should hear SOCKET_EXCEPTION.
        headset.stop();
        manager.connect(name);
        tick(() -> events.contains("message SOCKET_EXCEPTION"));
        // Restarted so tearDown has a running headset to stop.
        headset = new Headset("7001").start();
    }

    @Test
    public void cloudTabWithoutSharedAppsOpensAgain() throws Exception {
        // A second server for the cloud list whose reply has an empty data object and a pagecount
        // of 0.
        StubServer empty = new StubServer().start();
        com.google.gson.JsonObject pages = new com.google.gson.JsonObject();
        pages.addProperty("pagecount", 0);
        // This server's 158 reply carries no list.
        empty.route("/datasharing/getDatasharing", request -> empty.reply(200, "success!",
                new com.google.gson.JsonObject(), pages));
        try {
            bindOnServer("7001", account.userid);
            openTab();
            view(R.id.apps_layout).performClick();
            MyAppsActivity apps = follow(host.get(), MyAppsActivity.class);
            // Switched only after MyAppsActivity has opened against the main server, so just the
            // later cloud-tab requests reach the empty server.
            System.setProperty("dpn.server", empty.url());
            // The first child of the tabs view holds the tab views, of which child 1 is the cloud
            // tab.
            ViewGroup tabs = (ViewGroup) ((ViewGroup) apps.findViewById(R.id.tabs)).getChildAt(0);
            tabs.getChildAt(1).performClick();
            tick(() -> apps.findViewById(R.id.ptrlvf_emptyView).getVisibility() == View.VISIBLE);
            assertEquals("暂无内容", text(apps.getWindow().getDecorView(), R.id.view_no_content_tv_title));
            tabs.getChildAt(0).performClick();
            // Leaving the cloud tab and coming back must request the list again, giving two
            // requests in all.
            tabs.getChildAt(1).performClick();
            tick(() -> empty.requests("/datasharing/getDatasharing").size() == 2);
        } finally {
            // Restored and stopped in finally, so later tests in the class talk to the shared
            // server.
            System.setProperty("dpn.server", server.url());
            empty.stop();
        }
    }

    @Test
    public void unbindsTheCurrentHeadset() {
        bindOnServer("7001", account.userid);
        // A cached local app for this user and machine, which unbinding must remove.
        InfoEntity cached = new InfoEntity();
        cached.setUserId(account.userid);
        cached.setMachineId("7001");
        cached.setType("local_app");
        cached.setName("App");
        cached.setImageName("/apps/app.png");
        LocalAppDao.getInstance().saveEntity(cached);
        openTab();
        view(R.id.unbind_device).performClick();
        confirm("确定解绑设备？");
        // After unbinding no device remains, so the empty layout returns.
        tick(() -> view(R.id.ll_my_device).getVisibility() == View.VISIBLE);
        assertFalse(server.data.getAsJsonObject("bindings").has("7001"));
        assertTrue(LocalAppDao.getInstance().queryByTypeUserMachine("local_app", account.userid, "7001").isEmpty());
    }

    @Test
    public void syncsTheHeadsetsListsAndShowsThem() {
        // Fills the headset's lists before connecting, so the sync that follows the connect has
        // data to send.
        Headset.add(headset.localApps, "Space", "/data/icons/space.png");
        Headset.add(headset.localApps, "Ocean", "/data/icons/ocean.jpg");
        Headset.add(headset.favors, "Racer", "/data/icons/racer.png");
        Headset.add(headset.dynamic, "Moment", "/data/icons/moment.png");
        Headset.add(headset.dynamic, "Lost", "/data/icons/lost.png");
        bindOnServer("7001", account.userid);
        openTab();
        connect();
        // Waits for the headset to be asked for its dynamic list and for findImageName to return
        // null for this user and machine.
        tick(() -> headset.got("myLocalDynamic")
                && LocalAppDao.getInstance().findImageName(account.userid, "7001") == null);
        List<InfoEntity> local = LocalAppDao.getInstance().queryByTypeUserMachine("local_app", account.userid, "7001");
        assertEquals(2, local.size());
        // The stored image path keeps the icon's file name under dpnAssistant/images.
        assertTrue(local.get(0).getImagePath().endsWith("/dpnAssistant/images/space.png"));

        view(R.id.dynamic_layout).performClick();
        MyDynamicAcivity dynamic = follow(host.get(), MyDynamicAcivity.class);
        AdapterView<?> grid = dynamic.findViewById(R.id.all_dynamic_grid);
        Await.until(() -> grid.getAdapter().getCount() == 2);
        // The grid keeps the headset's order, so Moment comes first.
        assertEquals("Moment", row(grid, 0, R.id.tv_grid_title));
        assertEquals("我的动态", text(dynamic.findViewById(R.id.dynamic_title_bar), R.id.title_text));

        view(R.id.collection_layout).performClick();
        MyCollectionAcivity collection = follow(host.get(), MyCollectionAcivity.class);
        AdapterView<?> favors = collection.findViewById(R.id.download_history_grid);
        Await.until(() -> favors.getAdapter().getCount() == 1);
        assertEquals("Racer", row(favors, 0, R.id.tv_grid_title));
    }

    @Test
    public void myAppsShowsLocalAndSharedApps() {
        InfoEntity app = new InfoEntity();
        app.setUserId(account.userid);
        app.setMachineId("7001");
        app.setType("local_app");
        app.setName("Space");
        app.setImageName("/data/icons/space.png");
        LocalAppDao.getInstance().saveEntity(app);
        bindOnServer("7001", account.userid);
        openTab();
        view(R.id.apps_layout).performClick();
        MyAppsActivity apps = follow(host.get(), MyAppsActivity.class);
        ListView local = apps.findViewById(R.id.list_apps_downloaded);
        // The one cached local app is listed without any headset connection.
        Await.until(() -> local.getAdapter().getCount() == 1);
        assertEquals("Space", row(local, 0, R.id.tv_item_title));

        ViewGroup tabs = (ViewGroup) ((ViewGroup) apps.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("云端应用", text(tabs.getChildAt(1), R.id.tv_title));
        tabs.getChildAt(1).performClick();
        ListView cloud = apps.findViewById(R.id.remotelv_content);
        // The first page of ten shared apps, plus one further adapter position.
        Await.until(() -> cloud.getAdapter().getCount() == 10 + 1);
        // Selecting position 10 and reporting an idle scroll state through the list's own listener
        // makes the list ask the server for the next page.
        cloud.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        ((AbsListView.OnScrollListener) cloud).onScrollStateChanged(cloud, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page brings the app count to twelve.
        tick(() -> cloud.getAdapter().getCount() == 12 + 1);
        assertEquals("共享游戏12", row(cloud, 11, R.id.tv_item_title));

        clickRow(cloud, 0);
        Intent details = shadowOf(apps).getNextStartedActivity();
        assertEquals(GameInfoDetailActivity.class.getName(), details.getComponent().getClassName());
        // The clicked row's id reaches the detail screen as the id extra.
        assertEquals("3001", details.getStringExtra("id"));
    }

    @Test
    public void calibratesTheConnectedHeadset() {
        bindOnServer("7001", account.userid);
        openTab();
        view(R.id.calibration_layout).performClick();
        // Without a connection, calibration only shows a toast and starts nothing.
        assertEquals("请连接一体机", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(host.get()).getNextStartedActivity());

        connect();
        view(R.id.calibration_layout).performClick();
        AIOCalibrationActivity calibration = follow(host.get(), AIOCalibrationActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = calibration.findViewById(R.id.calibration_pager);
        LinearLayout dots = calibration.findViewById(R.id.ll_calibration_indicators);
        // Six pages with one dot each; the first dot starts selected.
        assertEquals(6, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        pager.findViewById(R.id.next_btn).performClick();
        // next_btn on the first page sends AIOCalibration to the headset.
        tick(() -> headset.got("AIOCalibration"));

        // Jumps to the last page without animation; the idle lets the page change move the dot
        // selection.
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dots.getChildAt(5).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        View done = pager.findViewById(R.id.next_btn);
        assertNotNull(done);
        // On the last page the same button finishes the calibration screen.
        done.performClick();
        assertTrue(calibration.isFinishing());
    }

    @Test
    public void readsTheGuideAndTheFaq() {
        openTab();
        view(R.id.guide_layout).performClick();
        OperationGuideActivity guide = follow(host.get(), OperationGuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.operation_guide_pager);
        LinearLayout dots = guide.findViewById(R.id.operation_guide_indicator);
        // Seven guide pages, with a dot for each one.
        assertEquals(7, pages.getAdapter().getCount());
        assertEquals("操作指南", text(guide.findViewById(R.id.guide_title_bar), R.id.title_text));
        assertTrue(dots.getChildAt(0).isSelected());
        pages.setCurrentItem(6);
        assertTrue(dots.getChildAt(6).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        // The title bar's back button finishes the guide.
        guide.findViewById(R.id.guide_title_bar).findViewById(R.id.back_button).performClick();
        assertTrue(guide.isFinishing());

        view(R.id.faq_layout).performClick();
        FAQActivity faq = follow(host.get(), FAQActivity.class);
        assertEquals("常见问题", ((TextView) faq.findViewById(R.id.tv_toolbar_title)).getText().toString());
        FitWebView page = faq.findViewById(R.id.wv_faq);
        assertEquals("http://bbs.forumhost.example/read.php?tid=4720&fid=20", shadowOf(page).getLastLoadedUrl());
        // The toolbar's right icon closes the FAQ screen.
        faq.findViewById(R.id.iv_toolbar_right).performClick();
        assertTrue(faq.isFinishing());
    }
}
