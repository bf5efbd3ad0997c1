/*
 * Common base for activities: onCreate takes the shared task queue and WifiDirect manager from the
 * application, binds the manager, initializes the image loader, loads the login preferences and
 * reports app start to the push agent. Results reach subclasses through handler, an
 * ActivityHandler that calls handleResult.
 */
package net.seldator.dpnassistant.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.umeng.message.PushAgent;

import net.seldator.dpnassistant.DpnApplication;
import net.seldator.dpnassistant.common.TaskCallback;
import net.seldator.dpnassistant.util.ImageLoaderUtil;
import net.seldator.dpnassistant.util.ThreadPool;
import net.seldator.dpnassistant.wifidirect.ConnectServiceManager;

/**
 * Activity基础类
 */
public abstract class BaseActivity extends AppCompatActivity implements TaskCallback {

    /**
     * Static and shared by all activities; isLoggedIn throws NullPointerException until some
     * activity's onCreate has assigned it, and reads false when the key is absent.
     */
    static private SharedPreferences loginPrefs;
    protected ThreadPool taskQueue;
    protected DpnApplication app;
    public Handler handler = new ActivityHandler(this);
    protected ConnectServiceManager wifiDirectManager;
    public AsyncTask asyncTask;

    public static boolean isLoggedIn() {
        return loginPrefs.getBoolean("islogin", false);
    }

    /**
     * Does nothing by default; subclasses override it. ActivityHandler always passes null for objs
     * and dialog.
     */
    protected void handleResult(int what, Object body, boolean success,
                                int retStatus, Object objs, Object dialog) {
    }

    @Override
    public void onAsyncTask(AsyncTask asyncTask) {
        // Only the latest task is kept; an earlier one is overwritten.
        this.asyncTask = asyncTask;
    }

    public void showToast(String text) {
        Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    protected abstract void initViews();

    /**
     * Uses the layout's toolbar as the action bar.
     */
    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取Application的实例对象
        app = (DpnApplication) getApplication();
        taskQueue = app.getTaskQueue();
        ActivityManager am = (ActivityManager) DpnApplication.appContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        ImageLoaderUtil.initImageLoader(this); // 图片加载工具

        // Reassigned by every activity's onCreate, always to the same preferences file.
        loginPrefs = getSharedPreferences("registerInfo",
                MODE_PRIVATE);
        wifiDirectManager = DpnApplication.getInstance().getWifiDirectManager();
        // Called on every activity creation, so bind runs once per activity instance.
        wifiDirectManager.bind();

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }



    @Override
    public void onResume() {
        super.onResume();
    }



}
