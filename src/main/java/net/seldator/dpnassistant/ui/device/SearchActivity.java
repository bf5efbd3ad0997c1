/*
 * Finds and binds a device over Wi-Fi Direct. onCreate shows the searching fragment, starts a
 * 120-second SearchCountdownTimer and begins peer discovery. Found peers bring up a success list,
 * and a chosen peer opens the bind fragment. A connection status update decodes the device name
 * and sends request 139, which binds its machine id to the logged-in user. Timeout, errors or back
 * navigation cancel the timer, detach listeners and stop discovery, then either show a failure
 * fragment or close the screen.
 */
package net.seldator.dpnassistant.ui.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseActivity;
import net.seldator.dpnassistant.common.StatKeys;
import net.seldator.dpnassistant.fragment.mydevice.ConnectResultCallback;
import net.seldator.dpnassistant.fragment.mydevice.DeviceBindFragment;
import net.seldator.dpnassistant.fragment.mydevice.OnDeviceSelectedListener;
import net.seldator.dpnassistant.fragment.mydevice.SearchDeviceFragment;
import net.seldator.dpnassistant.fragment.mydevice.SearchFailureFragment;
import net.seldator.dpnassistant.fragment.mydevice.SearchSuccessFragment;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.wifidirect.PeerListener;
import net.seldator.dpnassistant.wifidirect.StatusListener;
import net.seldator.dpnassistant.wifidirect.naming.AddressUtils;

public class SearchActivity extends BaseActivity implements
		View.OnClickListener, ConnectResultCallback, OnDeviceSelectedListener, StatusListener, PeerListener {

	ImageView backButton;
	TextView titleView;

	/**
	 * Created only on a fresh start, so it stays null after a recreation with saved state; every
	 * use therefore checks for null.
	 */
	private SearchCountdownTimer searchTimer;

    /**
     * Bundle keys for the peer list, the chosen device name and the error text that are passed to
     * the result and bind fragments.
     */
    public static String EXTRA_SEARCH_RESULT = "wifi_search_result";
    public static String EXTRA_SELECTED_ENTITY = "wifi_select_entity";
	public static String EXTRA_SEARCH_ERROR = "extra_search_erro";

	/**
	 * Progress flags read by the timer's onFinish; they are set in onPeersFound, onConnectResult
	 * and onStatusChanged respectively.
	 */
	Boolean deviceFound = false;
	Boolean connected = false;
	Boolean selectionMade = false;

	/**
	 * Static and assigned only in loadUserInfo, so isLoggedIn must not be called before that has
	 * run.
	 */
	private static SharedPreferences prefs;
	public static boolean isLoggedIn() {
		return prefs.getBoolean("islogin", false);
	}

	/**
	 * A true result shows the peer list; otherwise the failure fragment shows the error text,
	 * which may be empty.
	 */
	private void showResult(Boolean result, ArrayList<String> list,
			String error) {
		if (result) {
			Bundle bundle = new Bundle();
			bundle.putStringArrayList(EXTRA_SEARCH_RESULT, list);
			showFragment(SearchSuccessFragment.newInstance(bundle));
		} else {
			Bundle bundle = new Bundle();
			bundle.putString(EXTRA_SEARCH_ERROR, error);
			showFragment(SearchFailureFragment.newInstance(bundle));
		}
	}
	private String userId;
	private String sessId;
	private String avatarUrl;
	private String userName;
	private void requestBind(String machineId)
	{
		// Reloads the stored login before every request. If the login flag is off, the fields keep
		// their earlier values, which are null the first time.
		loadUserInfo();
		HttpManger httpManger = new HttpManger(SearchActivity.this, handler,this);
		Map<String, String> params = new HashMap();
		params.put("userid", userId);
		params.put("sessid", sessId);
		params.put("machineid", machineId);
		// request 139: bind the device to the user
		httpManger.httpRequest(139, params, false, null, false, false, true);
	}
	private void loadUserInfo() {
		prefs = getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
		if (isLoggedIn()) {
			userId = prefs.getString("userid", "");
			sessId = prefs.getString("sessid", "");
			avatarUrl = prefs.getString("avatar_url", "");
			userName = prefs.getString("username", "");
		}
	}
	@Override
	protected void handleResult(int request, Object result, boolean isOK,
								int code, Object objs, Object dialog) {
		// The cast comes before the null check; a null result casts without error and is caught by
		// the checks below.
		ResHeadAndBody resHeadAndBody = (ResHeadAndBody) result;
		// For request 139, status 200 counts a bind, detaches the status listener and closes the
		// screen. Status 300 also detaches and closes but counts a failure, and any other outcome
		// only counts a failure and leaves the screen open.
		if (request == 139) {
			if (result != null && resHeadAndBody.getHeader().getRetStatus() == 200) {
				StatService.onEvent(SearchActivity.this, StatKeys.keyDeviceBindingNumber, "设备绑定次数");
				wifiDirectManager.setStatusListener(null);
				finish();
			} else {
				StatService.onEvent(SearchActivity.this, StatKeys.keyFailedNumber, "绑定失败次数");
				if (result != null && resHeadAndBody.getHeader().getRetStatus() == 300) {
					wifiDirectManager.setStatusListener(null);
					finish();
				}
			}
		}
	}
	/**
	 * commitAllowingStateLoss lets the swap go through even after state has been saved, such as
	 * when a callback arrives once the activity is paused; that change may be lost on restore.
	 */
	public void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.search_container, fragment).commitAllowingStateLoss();
	}

	@Override
	public void onConnectResult(String deviceName) {
		connected = true;
		// The status listener is registered before connecting, so a status change from this
		// connection reaches onStatusChanged.
		wifiDirectManager.setStatusListener(this);
		wifiDirectManager.connect(deviceName);
		wifiDirectManager.stopDiscovery();
	}

	@Override
	public void onPeersFound(ArrayList<String> deviceNames) {
		// Each peer report replaces the shown fragment with a new success list built from the
		// names it carries.
		deviceFound = true;
		titleView.setText("设备绑定");
		showResult(true, deviceNames, null);
	}

	@Override
	public void onStatusChanged(String deviceName) {
		selectionMade = true;
		if (searchTimer != null) {
			searchTimer.cancel();
		}

		// The device name is decoded into parts, and element 1 is sent as the machine id to bind.
		String[] info = AddressUtils.decodeAddress(deviceName);
		requestBind(info[1]);
	}

	@Override
	public void onError(String message) {
		onSearchFailed(message);
	}

	@Override
	public void onP2pError(String message) {
		onSearchFailed(message);
	}

	@Override
	public void onDeviceSelected(String deviceName) {
		// Stopping discovery and clearing the peer listener keeps a later peer report from
		// replacing the bind fragment.
		wifiDirectManager.stopDiscovery();
		wifiDirectManager.setPeerListener(null);
        DeviceBindFragment fragment = new DeviceBindFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SELECTED_ENTITY, deviceName);
        fragment.setArguments(bundle);
		showFragment(fragment);
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.search_back_button);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.search_title_text);
	}

	public void onSearchFailed(String message) {
		if (searchTimer != null) {
			searchTimer.cancel();
		}

		// Clears both listeners before showing the failure, so no late callback can replace the
		// failure fragment.
		wifiDirectManager.setPeerListener(null);
		wifiDirectManager.setStatusListener(null);
		wifiDirectManager.stopDiscovery();
		showResult(false, null, message);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (searchTimer != null) {
			searchTimer.cancel();
		}
		wifiDirectManager.setPeerListener(null);
		wifiDirectManager.setStatusListener(null);
		wifiDirectManager.stopDiscovery();
		// Unlike onSearchFailed, leaving by back navigation also drops any Wi-Fi Direct
		// connection.
		wifiDirectManager.disconnect();
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_back_button:
			if (searchTimer != null) {
				searchTimer.cancel();
			}
			wifiDirectManager.setPeerListener(null);
			wifiDirectManager.setStatusListener(null);
			wifiDirectManager.stopDiscovery();
			// The back button repeats the back-press cleanup, including disconnecting, before
			// closing.
			wifiDirectManager.disconnect();
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
		// On recreation the fragment manager restores the shown fragment, so only a fresh start
		// shows the search fragment and starts the timer. Discovery restarts in both cases.
		if (savedInstanceState == null) {
			titleView.setText("设备搜索");
			showFragment(SearchDeviceFragment.newInstance(null));
			// Runs for 120 * 1000 ms, which is two minutes, ticking every 1000 ms; only onFinish
			// acts.
			searchTimer = new SearchCountdownTimer(SearchActivity.this, 120 * 1000, 1000);
			searchTimer.start();
		}

		wifiDirectManager.startDiscovery();
		wifiDirectManager.setPeerListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops onFinish from calling back into a destroyed activity.
		if (searchTimer != null) {
			searchTimer.cancel();
		}
	}
}
