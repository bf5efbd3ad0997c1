/*
 * Lists the apps saved for one machine: onCreateView reuses one cached view, reads the machine id
 * passed under DevicePersonalFragment.deviceIdKey, binds a new empty list to the adapter, loads
 * the user id and then runs LocalAppsLoadTask on a new thread. uiHandler hands its messages to
 * LocalAppsHandlerCallback.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.DownloadAdapter;
import net.seldator.dpnassistant.base.BaseFragment;
import net.seldator.dpnassistant.database.entity.InfoEntity;

public class LocalAppsFragment extends BaseFragment {

	ListView appListView;
	View emptyView;
	DownloadAdapter appAdapter;
	ArrayList<InfoEntity> appList;
	String userId;
	String deviceId;
	/**
	 * Bound to the looper of the thread that creates the fragment.
	 */
	Handler uiHandler = new Handler(new LocalAppsHandlerCallback(this));
	/**
	 * Static and set in loadUserInfo, which must run before isLoggedIn.
	 */
	private static SharedPreferences registerPrefs;
	private Context context;
	private View cachedView;// 缓存Fragment view

	/**
	 * @return 是否登陆
	 */
	public static boolean isLoggedIn() {
		return registerPrefs.getBoolean("islogin", false);
	}

	/**
	 * 获取用户信息
	 */
	private void loadUserInfo() {
		registerPrefs = getActivity()
				.getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
		if (isLoggedIn()) {
			userId = registerPrefs.getString("userid", "");
		}

	}

	/**
	 * 加载本地应用
	 */
	private void loadLocalApps() {
		new Thread(new LocalAppsLoadTask(this)).start();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and reused; a reused view is detached from its old parent before being
		// returned.
		if (cachedView == null) {
			cachedView = inflater.inflate(R.layout.fragment_downloaded, container, false);
	    }
	 // 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须从其父视图中删除
        ViewGroup parent = (ViewGroup) cachedView.getParent();
        if (parent != null) {
            parent.removeView(cachedView);
        }
		context = getActivity();
		if (getArguments() != null) {
			deviceId = getArguments().getString(
					DevicePersonalFragment.deviceIdKey);
		}

		// A new empty list and adapter are made on each call, even when the view is reused.
		appList = new ArrayList<InfoEntity>();

		appListView = (ListView) cachedView.findViewById(R.id.list_apps_downloaded);
		emptyView = cachedView.findViewById(R.id.view_myapps_empty);

		appAdapter = new DownloadAdapter(context, appList);
		appListView.setAdapter(appAdapter);

		// userId is read before the loader thread starts.
		loadUserInfo();
		loadLocalApps();

		return cachedView;
	}
}
