/*
 * Base fragment that binds the application's WifiDirect manager in onCreate and routes messages on
 * handler through FragmentHandler into handleResult, which does nothing until a subclass overrides
 * it.
 */
package net.seldator.dpnassistant.base;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import net.seldator.dpnassistant.DpnApplication;
import net.seldator.dpnassistant.common.TaskCallback;
import net.seldator.dpnassistant.wifidirect.ConnectServiceManager;

/**
 * 通用Fragment
 */
public class BaseFragment extends Fragment implements TaskCallback {
    public ConnectServiceManager wifiDirectManager;
    public AsyncTask asyncTask;
    protected Handler handler = new FragmentHandler(this);

    protected void handleResult(int what, Object body, boolean success, int retStatus, Object objs, Object dialog) {
    }

    @Override
    public void onAsyncTask(AsyncTask asyncTask) {
        // Holds only the most recent task reported through the callback.
        this.asyncTask = asyncTask;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wifiDirectManager = DpnApplication.getInstance().getWifiDirectManager();
        // Runs once for each fragment creation, on the same application-wide manager.
        wifiDirectManager.bind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
