/*
 * Bound service that finds Wi-Fi Direct peers, opens a socket to the chosen one and reacts to the
 * JSON replies that come back on it. connectDevice decodes account, host and port from the device
 * name and starts a SocketClient. Bytes read by that client reach handleResponse through
 * MessageCallback on the service's handler. A successful login requests localApps. Each app-list
 * reply is stored by LoadAppListTask on a worker thread, and 200 ms later a runnable for the next
 * step is posted (LocalFavorsLoader, LocalDynamicLoader, then LoginSender). The task classes read
 * and write account, userId, localApps and cachedApps directly.
 */
package net.seldator.dpnassistant.wifidirect;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

import net.seldator.dpnassistant.common.StatKeys;
import net.seldator.dpnassistant.database.dao.LocalAppDao;
import net.seldator.dpnassistant.database.entity.InfoEntity;
import net.seldator.dpnassistant.util.LogUtil;
import net.seldator.dpnassistant.wifidirect.naming.AddressUtils;
import net.seldator.dpnassistant.wifidirect.naming.JsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectService extends Service {

    String tag = "ConnectService";
    private WifiP2pManager p2pManager;
    private WifiP2pManager.Channel channel;
    private final IntentFilter intentFilter = new IntentFilter();
    private WiFiDirectBroadcastReceiver receiver = null;
    private PeerListener listener;
    private StatusListener callback;
    SocketClient socket;
    /**
     * onBind hands this one binder to every client that binds.
     */
    private final ConnectBinder binder = new ConnectBinder(this);
    /**
     * Created during construction, on the thread that builds the service. SocketClient posts its
     * 1025–1029 messages here, so MessageCallback runs on this handler's thread and not on the
     * socket thread.
     */
    Handler handler = new Handler(new MessageCallback(this));
    /**
     * account, host and port come from connectDevice. connectInfo keeps the undecoded device name,
     * which is passed to the status callback after login.
     */
    String account;
    String host;
    String port;
    String connectInfo;
    String userId;
    /**
     * Static and assigned only in loadUserInfo, so isLoggedIn needs loadUserInfo to have run at
     * least once.
     */
    private static SharedPreferences prefs;

    /**
     * localApps holds the entries parsed from the latest list reply. cachedApps holds what the
     * database had for that category before the reply. syncApps compares the two.
     */
    ArrayList<InfoEntity> localApps;
    ArrayList<InfoEntity> cachedApps;
    Boolean loggedIn = false;
    /**
     * Cancelled when a login reply reports success.
     */
    LoginCountDownTimer timer;
    /**
     * Receives "SOCKET_EXCEPTION" from MessageCallback whenever the client reports a socket error.
     */
    MessageListener errorListener;

    /**
     * Replaces any previous client. start hands connect to a new thread, so this returns before
     * the connection exists.
     */
    private void startSocket(String host, String portNumber) {
        socket = new SocketClient(handler, host, portNumber);
        socket.start();

    }

    /**
     * Only account is written, under last_device_id in the private wifi_connect file. apply()
     * writes to disk asynchronously.
     */
    private void saveDeviceId(String account, String host, String port) {
        SharedPreferences.Editor editor = getSharedPreferences("wifi_connect", MODE_PRIVATE).edit();
        editor.putString("last_device_id", account);
        editor.apply();
    }

    /**
     * 在子线程中解析应用列表并写入数据库
     **/
    private void loadAppList(JSONArray items, String category) {
        // Each call starts its own thread, and nothing here waits for it to finish.
        new Thread(new LoadAppListTask(this, category, items)).start();
    }


    /**
     * 以线程形式写套接字数据
     **/
    final void sendBytes(String message) {
        // Does nothing until connectDevice has created a socket. The string is encoded with the
        // platform default charset.
        if (socket != null) {
            socket.write(message.getBytes());
        }
    }


    /**
     * 处理服务器返回的结果
     **/
    final void handleResponse(String message) {
        JSONObject json;
        try {
            // A reply that is not valid JSON is dropped by the JSONException catch below.
            json = new JSONObject(message);

            // optString gives an empty string for a missing key, so a reply without response or
            // action matches no case and is ignored.
            String response = json.optString("response");
            String action = json.optString("action");
            if (response != null && response.equals(
                    "success")) {
                switch (action) {
                    case "AIOCalibration":  //一体机校准
                        StatService.onEvent(this, StatKeys.keyCalibrationSuccess, "一体机校准成功次数");
                        break;
                    case "login":
                        loggedIn = true;

                        //取消登录超时监听器
                        if (timer != null) {
                            timer.cancel();
                        }

                        //登录成功埋点
                        StatService.onEvent(this, StatKeys.keyDeviceConnectionNumber, "设备连接次数");

                        //保存本次连接的设备信息
                        if (callback != null) {
                            // Saving and the status callback happen only when a callback is set.
                            // The rest of the login steps run either way.
                            saveDeviceId(account, host, port);
                            callback.onStatusChanged(connectInfo);
                        }

                        // Must come before the localApps request, because LoadAppListTask uses
                        // userId both to query cached rows and to tag the new ones.
                        loadUserInfo();
                        sendRequest("localApps");
                        break;
                    case "localApps":
                        JSONArray json_local_array = json.optJSONArray("content");
                        // Stored under category local_app. The next step is posted 200 ms later on
                        // a new Handler, without waiting for the store thread.
                        loadAppList(json_local_array, "local_app");
                        new Handler().postDelayed(new LocalFavorsLoader(this), 200);
                        break;
                    case "myLocalFavors":

                        JSONArray json_favor_array = json.optJSONArray("content");
                        // Favourites are stored under category favor, and then LocalDynamicLoader
                        // is scheduled the same way.
                        loadAppList(json_favor_array, "favor");

                        new Handler().postDelayed(new LocalDynamicLoader(this), 200);
                        break;
                    case "myLocalDynamic":
                        JSONArray json_dynamic_array = json.optJSONArray("content");
                        // Dynamic entries are stored under category dynamic, and a LoginSender
                        // runnable follows after 200 ms.
                        loadAppList(json_dynamic_array, "dynamic");

                        new Handler().postDelayed(new LoginSender(this), 200);
                        break;
                    case "getIconImage":
                        // The content object carries the file name and its iconData. Saving the
                        // data runs on a worker thread.
                        JSONObject object = json.optJSONObject("content");
                        final String iconfile = object.optString("iconfile");
                        final String icondata = object.optString("iconData");
                        new Thread(new ImageSaveTask(this, iconfile, icondata)).start();
                        break;

                }
            } else if (response.equals(
                    "failure")) {
                switch (action) {
                    case "AIOCalibration":  //一体机校准
                        StatService.onEvent(this, StatKeys.keyCalibrationFailedNumber, "一体机校准失败次数");
                        break;
                    case "getIconImage":
                        JSONObject object = json.optJSONObject("content");
                        String iconfile = object.optString("iconfile");
                        // FailedImageTask marks this file as failed and asks for the next icon, so
                        // the icon requests keep going.
                        new Thread(new FailedImageTask(this, iconfile)).start();
                        break;
                    case "login":

                        if (callback != null) {
                            // Reports the unbinding and tears down the socket and group, but only
                            // when a callback is registered.
                            callback.onError("您已取消绑定");
                            removeGroup();
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isLoggedIn() {
        // Reads islogin from the registerInfo file that loadUserInfo assigned. The default is
        // false.
        return prefs.getBoolean("islogin", false);
    }

    /**
     * 获取本地存储的用户信息
     **/
    private void loadUserInfo() {
        // Points the static prefs at registerInfo each time, which isLoggedIn then reads.
        prefs = getSharedPreferences("registerInfo", MODE_PRIVATE);
        if (isLoggedIn()) {
            // When not logged in, userId keeps its previous value, which starts out null.
            userId = prefs.getString("userid", "");
        }
    }


    /**
     * 注册网络状态改变监听器
     **/
    public void registerReceivers() {
        // 网络状态改变的广播
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // WiFi开启或者关闭的广播
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        // peers列表发生变化的广播
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        // 连接设备的状态发生变化的广播
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        // 获取本机设备信息的广播
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        // A new receiver is created on each call. setListener and connectDevice dereference it, so
        // onCreate must have run first.
        receiver = new WiFiDirectBroadcastReceiver();
        registerReceiver(receiver, intentFilter);
    }


    public void connectDevice(String deviceName) {
        // Detaching the listener stops peer-list updates from reaching the UI once a device is
        // chosen.
        receiver.setListener(null);
        connectInfo = deviceName;
        String[] address = AddressUtils.decodeAddress(deviceName);
        // Indexes 1 to 3 are read, so decodeAddress must return at least four entries for this
        // name.
        account = address[1];
        host = address[2];
        port = address[3];
        startSocket(host, port);

        // LoginTimerStarter runs on the service handler one second after the socket thread is
        // started.
        handler.postDelayed(new LoginTimerStarter(this), 1000);
    }


    /**
     * Synchronized because LoadAppListTask threads call it.
     */
    public synchronized void addApp(InfoEntity app) {
        localApps.add(app);
    }

    public void setCallback(StatusListener callback) {
        this.callback = callback;
    }

    public void setListener(PeerListener listener) {
        this.listener = listener;
        // Also hands the listener to the receiver, which calls it directly with peer lists and p2p
        // errors.
        receiver.setListener(listener);
    }

    public void setErrorListener(MessageListener listener) {
        this.errorListener = listener;
    }


    /**
     * 解注册网络状态更改监听器
     **/
    public void unregisterReceivers() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    public void sendRequest(String action) {
        // An action not listed here sends nothing.
        switch (action) {
            case "AIOCalibration":  //一体机校准
                StatService.onEvent(this, StatKeys.keyAllInOneCalibration, "一体机校准发送次数");
                sendBytes(JsonBuilder.buildCalibrationJson());
                break;
            case "login":
                sendBytes(JsonBuilder.buildLoginJson());
                break;
            case "localApps":
                sendBytes(JsonBuilder.buildActionJson("localApps", "104"));
                break;
            case "myLocalFavors":
                sendBytes(JsonBuilder.buildActionJson("myLocalFavors", "105"));
                break;
            case "myLocalDynamic":
                sendBytes(JsonBuilder.buildActionJson("myLocalDynamic", "106"));
                break;
            case "getIconImage":
                // The icon request is built with an empty file name.
                sendBytes(JsonBuilder.buildIconImageJson(""));
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void discoverPeers() {
        // 在调用WifiP2pManager的方法后，都需要传入ActionListener，用来监听触发方法成功、或失败之后的回调
        p2pManager.discoverPeers(channel, new DiscoveryActionListener(this));
    }


    public void removeGroup() {
        if (socket != null) {
            // The socket is closed before the group is removed.
            socket.close();
        }
        p2pManager.removeGroup(channel, new NoopActionListener(this));
    }

    public void stopDiscovery() {
        p2pManager.stopPeerDiscovery(channel, new NoopActionListener(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    /**
     * 创建Service，执行初始化操作
     **/
    @Override
    public void onCreate() {
        super.onCreate();

        // The null check keeps initialisation to once per service instance.
        if (p2pManager == null) {
            p2pManager = (WifiP2pManager) getSystemService(WIFI_P2P_SERVICE);
            // The channel delivers callbacks on the main looper. Passing null means no listener is
            // told when the channel is lost.
            channel = p2pManager.initialize(this, getMainLooper(), null);
            //注册网络状态改变监听器
            registerReceivers();
        }
    }


    /**
     * Service已经关闭
     **/
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers are unregistered before the socket is closed.
        unregisterReceivers();
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public Boolean isSocketConnected() {
        Boolean flag = false;
        if (socket != null) {
            // SocketClient.isConnected sends a probe byte, so a broken link reports false here and
            // not only a closed socket.
            flag = socket.isConnected();
        }
        return flag;
    }

    /**
     * Runs only when cachedApps has entries. When the cache holds something localApps lacks, when
     * localApps is smaller, or when localApps is empty, the local entries are removed from the
     * cache and each remaining cached row is deleted from the database. For example, cached
     * {A,B,C} and local {A,C} leave {B}, and B is deleted. The list matching relies on InfoEntity
     * equality.
     */
    public void syncApps() {
        if (cachedApps != null && cachedApps.size() > 0) {
            LogUtil.logDebug("list1_", "---list1__" + localApps.toString());
            if (!cachedApps.containsAll(localApps) || localApps.size() < cachedApps.size() || localApps.size() == 0) {
                cachedApps.removeAll(localApps);

                for (int j = 0; j < cachedApps.size(); j++) {
                    InfoEntity report = cachedApps.get(j);
                    String app_name = report.getName();
                    String file = report.getImageName();
                    String app_type = report.getType();

                    // 缓存列表里面多出的数据，本地已经删除，从数据库中删除
                    LocalAppDao.getInstance().deleteByNameTypeImage(app_name, file, app_type);

                }
            }

        }
    }


}
