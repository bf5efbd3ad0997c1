/*
 * Application subclass that runs startup once per process and holds shared services. onCreate
 * stores the instance and context, refreshes the saved version record when the installed version
 * differs, and sets up sharing and push. It then builds the version string and, when online, sends
 * a version query. The reply comes back through ResponseHandler into onResponse, which sets the
 * static update fields. Other code reaches the database, task pool and Wi-Fi Direct manager
 * through this object, so they work only after onCreate has stored instance and appContext.
 */
package net.seldator.dpnassistant;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.seldator.dpnassistant.bean.ResponseVersionInfo;
import net.seldator.dpnassistant.common.Load;
import net.seldator.dpnassistant.database.DatabaseHelper;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.util.AppInfoUtils;
import net.seldator.dpnassistant.util.NetworkUtils;
import net.seldator.dpnassistant.util.ThreadPool;
import net.seldator.dpnassistant.wifidirect.ConnectServiceManager;

public class DpnApplication extends Application {

    public static Context appContext;
    public static String nativeKey;
    /**
     * apkUrl, featureNotes and the two flags start null or false and are filled only by onResponse
     * after an accepted version reply.
     */
    public static String apkUrl      = null;
    public static String featureNotes = null;
    public static boolean updateRequired = false;
    public static boolean newVersionAvailable = false;
    private ResponseVersionInfo versionInfo;
    /**
     * One pool for the whole process, created with the application and handed out by getTaskQueue.
     */
    private ThreadPool taskQueue = new ThreadPool(5);
    protected ConnectServiceManager wifiDirectManager; //wifi直连的管理器
    private SQLiteDatabase database;
    private static DpnApplication instance;
    protected Handler responseHandler = new ResponseHandler(this);
    /**
     * Version name plus channel, set in onCreate and URL-encoded in place by requestVersionInfo
     * before being sent.
     */
    private String encodedVersion;

    public static String loadNativeKey(Context appContext) {
        Load mLoad = new Load();
        return mLoad.nativeMethod(appContext);
    }

    /**
     * Static entry that relies on instance, which onCreate sets; calling it before then
     * dereferences null.
     */
    public static SQLiteDatabase getDatabase() {
        return instance.openDatabase();
    }

    public static DpnApplication getInstance() {
        return instance;
    }

    private void registerPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new DeviceTokenCallback(this));
        mPushAgent.setDisplayNotificationNumber(0);
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(0);
        mPushAgent.setNotificationPlayVibrate(0);
    }

    /**
     * Must run after encodedVersion is set, because URLEncoder.encode throws NullPointerException
     * on null. For example, name 1.2 and channel ab give 1.2.ab, which needs no escaping.
     */
    private void requestVersionInfo() {
        HttpManger mHttpManager = new HttpManger(this, responseHandler);
        Map<String, Object> params = new HashMap();
        try {
            encodedVersion = URLEncoder.encode(encodedVersion, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("version", encodedVersion);
        // 25: version query command
        mHttpManager.httpRequest(25, params, false,
                ResponseVersionInfo.class, false, false, false);
    }

    /**
     * synchronized so two threads opening it for the first time share one handle instead of each
     * opening their own.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (database == null) {
            DatabaseHelper helper = new DatabaseHelper(this);
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Created on first call with appContext, so it needs onCreate to have run.
     */
    public ConnectServiceManager getWifiDirectManager() {
        if (wifiDirectManager == null)
            wifiDirectManager = new ConnectServiceManager(appContext);
        return wifiDirectManager;
    }

    /**
     * Only a reply whose header status is 200 and whose command is 25 is used; any other reply is
     * dropped.
     */
    protected void onResponse(int command, Object msg, boolean success, int retStatus, Object exMessage, Object exMessage2) {
        ResHeadAndBody mResHeadAndBody = (ResHeadAndBody) msg;
        if(msg != null && mResHeadAndBody.getHeader().getRetStatus() == 200){
            if (command == 25) {
                if (msg != null) {
                    versionInfo = (ResponseVersionInfo) mResHeadAndBody
                            .getBody();
                    if (versionInfo != null) {
                        // apkUrl and featureNotes are overwritten on every accepted reply with a
                        // body, even when no new version is reported.
                        apkUrl = versionInfo.getApkUrl();
                        featureNotes = versionInfo.getFeature();
                        // Both flags 1 means a mandatory update: updateRequired is set and
                        // newVersionAvailable cleared. Only the new-version flag 1 means an
                        // optional update. Any other value leaves both flags as they were.
                        if ("1".equals(versionInfo.getHaveNewVersion())
                                && "1".equals(versionInfo.getIsupdate())) {
                            updateRequired = true;
                            newVersionAvailable = false;
                        } else if ("1".equals(versionInfo.getHaveNewVersion())) {
                            updateRequired = false;
                            newVersionAvailable = true;
                        }
                    }
                }
            }
        }

    }

    private void configureSocialPlatforms() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Reads the record saved by saveVersionInfo; a missing record counts as a first install.
     * Otherwise it is a change when the stored code is lower or the name differs: stored 3 and 1.2
     * against installed 4 and 1.2 is a change, while stored 5 and 1.2 against installed 4 and 1.2
     * is not.
     */
    private boolean isVersionChanged(){
        boolean isChanged = false;
        SharedPreferences sp = getSharedPreferences("sp_version_info", Context.MODE_PRIVATE);
        int versionCode = sp.getInt("version_code", 0);
        String versionName = sp.getString("version_name", null);
        if(versionCode == 0 || versionName == null){
            //第一次安装
            isChanged = true;
        }else if(versionCode < AppInfoUtils.getVersionCode(this) ||
                !versionName.equals(AppInfoUtils.getVersionName(this))){
            //升级
            isChanged = true;
        }
        return isChanged;
    }

    /**
     * commit writes synchronously, so the record is stored before onCreate continues.
     */
    private void saveVersionInfo(){
        SharedPreferences sp = getSharedPreferences("sp_version_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("version_code", AppInfoUtils.getVersionCode(this));
        editor.putString("version_name", AppInfoUtils.getVersionName(this));
        editor.commit();

    }
    public ThreadPool getTaskQueue() {
        return taskQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so getInstance and getDatabase work for everything that onCreate calls after
        // it.
        instance = this;
        appContext = getApplicationContext();
        nativeKey = loadNativeKey(appContext);
        //save versionCode and versionName after app updated.
        if(isVersionChanged()){
            saveVersionInfo();
        }
        configureSocialPlatforms();
        registerPush();
        AppInitializer.initialize();
        encodedVersion = AppInfoUtils.getVersionName(this) + "."
                + AppInfoUtils.getChannel(this);

        if(NetworkUtils.isNetworkConnected(this)){
            requestVersionInfo();
        }else{
            // Without a network the version query is skipped for this process, and the update
            // fields keep their defaults.
            Toast.makeText(getApplicationContext(), "当前网络不可用，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
