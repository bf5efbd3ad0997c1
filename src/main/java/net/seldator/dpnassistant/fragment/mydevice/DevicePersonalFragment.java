/*
 * Shows the user's bound machines and lets the user connect, disconnect, add, unbind and open
 * per-device pages. On each resume it checks the network, asks the server for the device list and
 * redraws the connection toggle from wifiDirectManager. handleResult then routes each server reply
 * by request code: 138 is the list, 139 is bind and 140 is unbind. The selected machine id lives
 * in lastDeviceId, backed by the wifi_connect preferences; it is shown in the header, matched
 * against discovered peers and handed to the device pages. The Wi-Fi Direct callbacks register or
 * clear this fragment as peer, status and message listener as an attempt proceeds, and a status
 * change ends in a bind request.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.DeviceAdapter;
import net.seldator.dpnassistant.base.BaseFragment;
import net.seldator.dpnassistant.bean.DeviceEntity;
import net.seldator.dpnassistant.bean.ResponseDeviceList;
import net.seldator.dpnassistant.common.StatKeys;
import net.seldator.dpnassistant.database.dao.LocalAppDao;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.ui.AIOCalibrationActivity;
import net.seldator.dpnassistant.ui.AutoLoginService;
import net.seldator.dpnassistant.ui.FAQActivity;
import net.seldator.dpnassistant.ui.device.MyAppsActivity;
import net.seldator.dpnassistant.ui.device.MyCollectionAcivity;
import net.seldator.dpnassistant.ui.device.MyDynamicAcivity;
import net.seldator.dpnassistant.ui.device.OperationGuideActivity;
import net.seldator.dpnassistant.ui.device.SearchActivity;
import net.seldator.dpnassistant.util.DialogUtil;
import net.seldator.dpnassistant.util.NetworkUtils;
import net.seldator.dpnassistant.util.ToastUtil;
import net.seldator.dpnassistant.wifidirect.MessageListener;
import net.seldator.dpnassistant.wifidirect.PeerListener;
import net.seldator.dpnassistant.wifidirect.StatusListener;
import net.seldator.dpnassistant.wifidirect.naming.AddressUtils;

/**
 * 我的设备fragment
 */
public class DevicePersonalFragment extends BaseFragment implements
		View.OnClickListener, StatusListener, PeerListener, MessageListener {

	/**
	 * Extra key under which the selected machine id is handed to the device pages;
	 * LocalAppsFragment reads its arguments with the same key.
	 */
	public static String deviceIdKey = "current_device_id";
	// 设备信息
	private View unbindView;// 解绑
	private View networkTipView;// 网络不可用提示
	private LinearLayout emptyLayout;// 未绑定设备显示
	private RelativeLayout contentLayout;// 已绑定设备列表显示
	private Button connectButton;// 无设备时，去连接按钮
	private ListView deviceListView;// 设备列表
	private ImageView titleBackIcon, addIcon;// 标题栏返回和添加图标
	private TextView titleText;// 标题
	private ImageView loginIcon;// 登录按钮
	private LinearLayout deviceSelectLayout;// 设备显示区
	TextView deviceNameText;// 设备名称
	private TextView statusText;// 连接状态在线
	private TextView connectToggleButton;// 连接开关
	private ImageView connectingIcon;// 连接中动画图标
	private ImageView dropdownArrow;// 下拉箭头
	PopupWindow devicePopup;// 设备列表展示窗口
	// 操作选项
	private LinearLayout calibrationLayout, appsLayout, dynamicLayout,
			collectionLayout, guideLayout, faqLayout;// 校准、应用、动态、收藏、指南、问答
	/**
	 * Read from the registerInfo preferences by loadRegisterInfo just before each server request;
	 * left unchanged when the user is not logged in, so they may still be null.
	 */
	String userId, sessionId;// 用户id--session
	/**
	 * Cancelled on each connect outcome (peer match, status change, either error), on resume and
	 * on destroy; every use here checks it for null first.
	 */
	DevicePersonalCountDownTimer connectTimer;
	/**
	 * lastDeviceId is the machine currently shown and targeted: chosen by loadLastDevice, compared
	 * with decoded peer names, and sent to the apps, dynamic and collection pages.
	 */
	String lastDeviceId, wifiSsid;// 当前设备id
	DeviceAdapter deviceAdapter;// 设备列表adapter
	private DevicePersonalReceiver receiver;// 接收广播
	/**
	 * Static so the static isLoggedIn can read it; loadRegisterInfo must have run at least once
	 * before isLoggedIn is called, or the field is still null.
	 */
	static SharedPreferences registerPrefs;
	/**
	 * Tag values stored on the connect toggle; onClick compares the tag with them to choose
	 * between the connect and disconnect dialogs, and boxing to Integer makes equals compare the
	 * values.
	 */
	private final int stateConnected = 1; // 已连接
	private final int stateUnconnected = 2; // 未连接
	/**
	 * Holds the server list after a reply with devices and is set to null when the reply has none,
	 * which the add-button check allows for.
	 */
	List<DeviceEntity> deviceList = new ArrayList<DeviceEntity>();
	private View rootView;
	/**
	 * isConnected is re-read from wifiDirectManager before each state decision rather than trusted
	 * from an earlier read.
	 */
	Boolean isConnected = false, isConnecting = false;// 是否连接、是否正在连接

	/**
	 * 弹出对话框，供用户选择是否切换其他设备
	 */
	void confirmSwitchDevice(int position) {
		// The listener receives the clicked list position together with the dialog it belongs to.
		final android.support.v7.app.AlertDialog dialog = DialogUtil.showDialog(getActivity(), "", "切换设备会断开当前连接的设备");
		DialogUtil
				.setButtonClickListener(new DeviceSelectListener(this, position, dialog));

	}

	// 用户是否登录
	public static boolean isLoggedIn() {
		// Defaults to false when the flag was never stored.
		return registerPrefs.getBoolean("islogin", false);
	}

	/**
	 * 刷新连接显示状态
	 */
	private void refreshConnectionState() {
		// Taking message callbacks again here lets onMessage reset the toggle to unconnected when
		// a message arrives.
		wifiDirectManager.setMessageListener(this);
		// Precondition: deviceList is non-empty, since loadLastDevice falls back to its first
		// entry; the only caller here is the branch of handleResult that has devices.
		loadLastDevice();
		if (lastDeviceId != null && !lastDeviceId.equals("")) {
			// For example, machine id 1234 is shown as M2-1234.
			deviceNameText.setText("M2-" + lastDeviceId);
			isConnected = wifiDirectManager.isConnected();
			if (!isConnected) {
				showUnconnectedState();
			} else {
				showConnectedState();
			}
		}

	}

	/**
	 * 取上次使用的设备id
	 */
	private void loadLastDevice() {
		SharedPreferences prefs = getActivity().getSharedPreferences(
				"wifi_connect", Context.MODE_PRIVATE);
		// Example: saved 1234 with list [5678, 1234] keeps 1234; with list [5678] the id becomes
		// 5678 and the saved key is removed; with nothing saved it becomes 5678 and nothing is
		// written.
		lastDeviceId = prefs.getString("last_device_id", null);
		if (lastDeviceId != null) {
			String foundId = null;
			// 判断上次使用的id是否在列表中
			for (int i = 0; i < deviceList.size(); i++) {
				if (lastDeviceId.equals(deviceList.get(i).getMachineid())) {
					foundId = deviceList.get(i).getMachineid();
					break;
				}
			}
			// 如果不在，则将列表第一个设置为lastDeviceId，并清除上次使用记录
			if (foundId == null) {
				// The saved id is dropped rather than replaced, so this fallback is chosen again
				// on every refresh until saveLastDevice stores an id.
				lastDeviceId = deviceList.get(0).getMachineid();
				SharedPreferences.Editor editor = getActivity()
						.getSharedPreferences("wifi_connect",
								Context.MODE_PRIVATE).edit();
				editor.remove("last_device_id");
				editor.apply();
			}
		} else {
			lastDeviceId = deviceList.get(0).getMachineid();
		}
	}

	/**
	 * 获取设备列表
	 */
	final void requestDeviceList() {
		// Refreshes userId and sessionId from preferences right before they are sent.
		loadRegisterInfo();
		HttpManger hm = new HttpManger(getActivity(), handler, this);
		Map<String, String> param = new HashMap<String, String>();
		param.put("userid", userId);
		param.put("sessid", sessionId);
		// handleResult picks up the reply under code 138, where the body is parsed as a
		// ResponseDeviceList.
		hm.httpRequest(138, param, false,
				ResponseDeviceList.class, false, false, true);
	}

	/**
	 * 取消绑定
	 * 
	 * @param machineId
	 */
	final void requestUnbind(String machineId) {
		loadRegisterInfo();
		HttpManger hm = new HttpManger(getActivity(), handler, this);
		Map<String, String> param = new HashMap<String, String>();
		param.put("userid", userId);
		param.put("sessid", sessionId);
		param.put("machineid", machineId);
		// No body class is given, so for code 140 handleResult reads only the header status; 200
		// clears the local record and reloads the list.
		hm.httpRequest(140, param, false, null, false,
				false, true);
	}

	/**
	 * 获取用户登录信息
	 */
	private void loadRegisterInfo() {
		// Reassigns the shared static preferences handle on every call, which is what makes the
		// static isLoggedIn usable.
		registerPrefs = getActivity().getSharedPreferences("registerInfo",
				Context.MODE_PRIVATE);
		if (isLoggedIn()) {
			userId = registerPrefs.getString("userid", "");
			sessionId = registerPrefs.getString("sessid", "");
		}
	}

	/**
	 * 绑定
	 * 
	 * @param machineId
	 */
	private void requestBind(String machineId) {
		loadRegisterInfo();
		HttpManger hm = new HttpManger(getActivity(), handler, this);
		Map<String, String> param = new HashMap<String, String>();
		param.put("userid", userId);
		param.put("sessid", sessionId);
		param.put("machineid", machineId);
		// Handled under code 139, where only analytics events are recorded and the list is not
		// reloaded.
		hm.httpRequest(139, param, false, null, false,
				false, true);
	}

	/**
	 * 跳转搜索设备
	 */
	final void openSearch() {
		startActivity(new Intent(getActivity(), SearchActivity.class));
	}

	/**
	 * 保存上次使用的设备id
	 * 
	 * @param machineId
	 */
	final void saveLastDevice(String machineId) {
		// apply writes in the background; loadLastDevice reads the same wifi_connect key.
		SharedPreferences.Editor editor = getActivity().getSharedPreferences(
				"wifi_connect", Context.MODE_PRIVATE).edit();
		editor.putString("last_device_id", machineId);
		editor.apply();
	}

	/**
	 * 显示连接设备对话框
	 */
	private void showConnectDialog() {
		// Reached from the toggle only when its tag is stateUnconnected and Wi-Fi is on.
		final android.support.v7.app.AlertDialog dialog = DialogUtil.showDialog(getActivity(), "确定去连接？",
				"请将一体机与手机处于同一WiFi下,并开启开放检测开关");
		DialogUtil
				.setButtonClickListener(new DevicePersonalRetryListener(this,
						dialog));
	}

	/**
	 * 显示断开设备对话框
	 */
	private void showDisconnectDialog() {
		// Reached from the toggle when its tag is stateConnected.
		final android.support.v7.app.AlertDialog dialog = DialogUtil.showDialog(getActivity(), "确定断开设备？",
				"连接新设备需断开当前设备");
		DialogUtil
				.setButtonClickListener(new DevicePersonalCancelListener(this,
						dialog));
	}

	/**
	 * 显示是否断开当前设备对话框
	 */
	private void showConfirmDisconnect() {
		// Used by the add button instead of opening search when wifiDirectManager reports a live
		// connection.
		final android.support.v7.app.AlertDialog dialog = DialogUtil.showDialog(getActivity(), "", "是否断开当前设备？");
		DialogUtil.setButtonClickListener(new DevicePersonalOptionListener(
				this, dialog));

	}

	/**
	 * 弹出解绑对话框
	 */
	private void showUnbindDialog() {
		final android.support.v7.app.AlertDialog dialog = DialogUtil.showDialog(getActivity(), "", "确定解绑设备？");
		DialogUtil.setButtonClickListener(new DevicePersonalUnbindListener(
				this, dialog));
	}

	/**
	 * 显示连接状态
	 */
	private void showConnectedState() {
		// Shown for a live connection and also right after a matching peer is asked to connect,
		// before any status callback arrives.
		statusText.setVisibility(View.VISIBLE);
		statusText.setText("已连接");
		connectToggleButton.setText("断开");
		// Connected state carries stateConnected, so the next click on the toggle asks to disconnect.
		connectToggleButton.setTag(stateConnected);
		connectToggleButton.setClickable(true);
		connectToggleButton
				.setBackgroundResource(R.mipmap.slt_personal_deivce_disconnect);
		connectingIcon.setVisibility(View.GONE);
	}

	/**
	 * 显示正在连接中
	 */
	final void showConnectingState() {
		// Hides the status line while the animation runs.
		statusText.setVisibility(View.INVISIBLE);
		connectToggleButton.setText("连接中");
		// Connecting also carries stateConnected but is unclickable, so onClick cannot act until another
		// state is shown.
		connectToggleButton.setTag(stateConnected);
		connectToggleButton.setClickable(false);
		connectToggleButton.setBackgroundResource(R.drawable.bg_personal_device_connecting);
		connectingIcon.setVisibility(View.VISIBLE);
		// The background is cast to AnimationDrawable and started, so this resource must be an
		// animation list.
		connectingIcon
				.setBackgroundResource(R.drawable.audio_input_wave_animation);
		AnimationDrawable animationDrawable = (AnimationDrawable) connectingIcon
				.getBackground();
		animationDrawable.start();
		// Switches callbacks: messages are ignored and discovered peers now go to onPeersFound,
		// which looks for lastDeviceId.
		wifiDirectManager.setMessageListener(null);
		wifiDirectManager.setPeerListener(this);
	}

	/**
	 * 显示未连接状态
	 */
	final void showUnconnectedState() {
		statusText.setVisibility(View.VISIBLE);
		statusText.setText("未连接");
		connectToggleButton.setText("连接");
		// Tag stateUnconnected makes the next toggle click open the connect dialog.
		connectToggleButton.setTag(stateUnconnected);
		connectToggleButton.setClickable(true);
		connectToggleButton
				.setBackgroundResource(R.mipmap.slt_personal_deivce_disconnect);
		connectingIcon.setVisibility(View.GONE);
	}

	/**
	 * 显示设备列表
	 */
	private void showDeviceList() {
		emptyLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		addIcon.setVisibility(View.VISIBLE);

	}

	/**
	 * 显示空设备时提示语
	 */
	private void showEmptyState() {
		addIcon.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.INVISIBLE);
		// The connect button gets its listener only here, when the empty layout is shown.
		connectButton.setOnClickListener(this);
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		// 联网状态变化view
		networkTipView = rootView.findViewById(R.id.view_net_tip);
		// Tapping the no-network tip runs DeviceNetworkCheckListener with this fragment.
		TextView connectionTip = (TextView) rootView
				.findViewById(R.id.tv_notice_middle);
		connectionTip.setOnClickListener(new DeviceNetworkCheckListener(
				this));
		// 空设备提示语view
		contentLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_devices_list_root);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_device);
		connectButton = (Button) rootView
				.findViewById(R.id.btn_want_connect_device);

		// 标题栏view
		titleBackIcon = (ImageView) rootView.findViewById(R.id.layout_header)
				.findViewById(R.id.header_back);
		addIcon = (ImageView) rootView.findViewById(R.id.layout_header)
				.findViewById(R.id.add_imgbtn);
		titleText = (TextView) rootView.findViewById(R.id.layout_header)
				.findViewById(R.id.gestures_settings_header);
		// The back icon is hidden; the add icon is wired to onClick and is only made visible while
		// devices exist.
		titleBackIcon.setVisibility(View.GONE);
		addIcon.setOnClickListener(this);
		titleText.setText("我的设备");
		loginIcon = (ImageView) rootView.findViewById(R.id.btn_login);
		loginIcon.setOnClickListener(this);
		// 设备列表、连接状态显示
		deviceSelectLayout = (LinearLayout) rootView
				.findViewById(R.id.rl_devices_select);
		dropdownArrow = (ImageView) rootView
				.findViewById(R.id.img_dropdown_arrow);
		deviceNameText = (TextView) rootView.findViewById(R.id.txt_device_name);
		deviceSelectLayout.setOnClickListener(this);
		statusText = (TextView) rootView
				.findViewById(R.id.tv_personal_device_connect_status);
		connectingIcon = (ImageView) rootView
				.findViewById(R.id.aimg_personal_device_connecting);
		connectToggleButton = (TextView) rootView
				.findViewById(R.id.btn_connect_device);
		connectToggleButton.setOnClickListener(this);
		unbindView = rootView.findViewById(R.id.unbind_device);
		unbindView.setOnClickListener(this);
		// 线框内item
		calibrationLayout = (LinearLayout) rootView
				.findViewById(R.id.calibration_layout);
		appsLayout = (LinearLayout) rootView.findViewById(R.id.apps_layout);
		dynamicLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_layout);
		collectionLayout = (LinearLayout) rootView
				.findViewById(R.id.collection_layout);
		guideLayout = (LinearLayout) rootView.findViewById(R.id.guide_layout);
		faqLayout = (LinearLayout) rootView.findViewById(R.id.faq_layout);
		calibrationLayout.setOnClickListener(this);
		appsLayout.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		guideLayout.setOnClickListener(this);
		faqLayout.setOnClickListener(this);

	}

	/**
	 * 显示设备列表
	 */
	private void showDevicePopup() {
		// A new popup, list view and adapter are built on each tap and bound to the current
		// deviceList.
		View popupView = View.inflate(getActivity(), R.layout.pop_device_list,
				null);
		deviceListView = (ListView) popupView.findViewById(R.id.list_devices);
		// 设置adapter
		deviceAdapter = new DeviceAdapter(getActivity(), deviceList);
		deviceListView.setAdapter(deviceAdapter);
		deviceListView
				.setOnItemClickListener(new DeviceListItemClickListener(this));
		WindowManager wm = getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Sizes come from screen pixels: on a 1080x1920 screen, width is 308, popWidth is 432 and
		// popHight is 480.
		int width = (int) (wm.getDefaultDisplay().getWidth() / 3.5);
		int popWidth = (int) (display.getWidth() / 2.5);
		int popHight = display.getHeight() / 4;
		// 设置弹窗大小及位置
		devicePopup = new PopupWindow(popupView, popWidth, popHight);
		devicePopup.setFocusable(true);
		// popWindow设置需要使用
		int left = 34 / 2;
		float scale = getResources().getDisplayMetrics().density;
		int dpWidth = (int) (left * scale + 0.5f);// dp to px
		// With the numbers above, the popup opens 308+51 = 359 px left of the arrow and 2 px up.
		devicePopup.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		// 弹出位值
		devicePopup.showAsDropDown(dropdownArrow, -width - dpWidth, -2);
	}

	/**
	 * 清除最后使用的设备id
	 */
	private void clearLastDevice() {
		SharedPreferences prefs = getActivity().getSharedPreferences(
				"wifi_connect", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.remove("last_device_id");
		editor.apply();
		// Also deletes the local app records for this machine; it uses lastDeviceId before
		// requestDeviceList chooses a new one.
		LocalAppDao.getInstance().deleteByMachineId(lastDeviceId);
	}

	/**
	 * 开启后台自动登录服务
	 */
	private void startAutoLogin() {
		// Started when the list request returns status 202.
		Intent intent = new Intent(getActivity(), AutoLoginService.class);
		getActivity().startService(intent);
	}

	@Override
	protected void handleResult(int requestCode, Object response,
			boolean success, int retStatus, Object objs,
			Object dialog) {
		// response may be null; each branch checks resObj or response before reading the header.
		ResHeadAndBody resObj = (ResHeadAndBody) response;
		if (resObj != null && requestCode == 140) {
			// 解绑设备
			if (response != null && resObj.getHeader().getRetStatus() == 200) {
				clearLastDevice();
				// 重新获取设备列表
				requestDeviceList();
			}
		} else if (resObj != null
				&& requestCode == 138) {
			// 获取设备列表接口
			ResponseDeviceList resObjBody = (ResponseDeviceList) resObj
					.getBody();
			// Status 202 starts AutoLoginService, yet the body is still processed below, so a
			// reply with no list shows the empty state.
			if (resObj.getHeader().getRetStatus() == 202) {
				// 自动登录
				startAutoLogin();
			}
			// A missing body, a missing list or an empty list all count as no devices.
			if (resObjBody == null || resObjBody.getList() == null
					|| resObjBody.getList().size() <= 0) {
				// 无设备情况
				deviceList = null;
				showEmptyState();
			} else {
				// 有设备
				deviceList = resObjBody.getList();
				// The adapter exists only after the popup has been opened once.
				if (deviceAdapter != null) {
					deviceAdapter.setDevices(deviceList);
				}
				showDeviceList();
				refreshConnectionState();
			}
		} else if (requestCode == 139) {
			// 绑定接口
			if (response != null && resObj.getHeader().getRetStatus() == 200) {
				// Analytics only: successful and failed binds are counted, with no view change.
				StatService.onEvent(getActivity(),
						StatKeys.keyDeviceBindingNumber, "设备绑定次数");
			} else {
				StatService.onEvent(getActivity(), StatKeys.keyFailedNumber,
						"绑定失败次数");
				if (response != null && resObj.getHeader().getRetStatus() == 300) {
				}
			}
		}

	}

	/***
	 * Start Wifi-related callbacks
	 */
	@Override
	public void onMessage(String message) {
		// Any message is treated as loss of the link: message listening stops and the toggle
		// returns to connect.
		wifiDirectManager.setMessageListener(null);
		showUnconnectedState();
	}

	@Override
	public void onPeersFound(ArrayList<String> peers) {
		// Each peer name is decoded and element 1 is compared with lastDeviceId; for example,
		// element 1 equal to a stored 1234 triggers the connect.
		for (int i = 0; i < peers.size(); i++) {
			String peer = peers.get(i);
			String[] address = AddressUtils.decodeAddress(peer);
			// 上次使用的设备id为Name（非deviceName）
			if (address[1].equals(lastDeviceId)) {
				// On a match the timer stops, peer callbacks give way to status and message
				// callbacks, and the view shows connected at once.
				if (connectTimer != null) {
					connectTimer.cancel();
				}
				registerPrefs = getActivity().getSharedPreferences(
						"registerInfo", Context.MODE_PRIVATE);
				registerPrefs.getString("wifiID", "");
				isConnecting = true;
				wifiDirectManager.setPeerListener(null);
				wifiDirectManager.setStatusListener(this);
				wifiDirectManager.setMessageListener(this);
				// Discovery is stopped before connect is called.
				wifiDirectManager.stopDiscovery();
				wifiDirectManager.connect(peer);
				showConnectedState();
			}
		}
	}

	@Override
	public void onStatusChanged(String deviceName) {
		// A status change ends the attempt: the timer stops and the server is told about the
		// binding.
		if (connectTimer != null) {
			connectTimer.cancel();
		}
		// Element 1 of the decoded name is the machine id sent to the bind request.
		String[] address = AddressUtils.decodeAddress(deviceName);
		// 服务器绑定
		requestBind(address[1]);
	}

	@Override
	public void onError(String message) {
		// General error: clears the peer and status listeners and counts a failed connection;
		// isConnecting is left as it was.
		if (connectTimer != null) {
			connectTimer.cancel();
		}
		wifiDirectManager.setPeerListener(null);
		wifiDirectManager.setStatusListener(null);
		wifiDirectManager.stopDiscovery();
		ToastUtil.showToast(getActivity(), message);
		StatService.onEvent(getActivity(), StatKeys.keyConnectionFailedNumber,
				"连接失败次数");
		showUnconnectedState();
	}

	@Override
	public void onP2pError(String message) {
		if (connectTimer != null) {
			connectTimer.cancel();
		}
		// P2P failure: resets isConnecting, clears only the peer listener and shows a fixed
		// message instead of the one passed in.
		isConnecting = false;
		wifiDirectManager.setPeerListener(null);
		wifiDirectManager.stopDiscovery();
		ToastUtil.showToast(getActivity(), "连接失败，请检查设备");
		showUnconnectedState();
	}

	/***
	 * End Wifi-related callbacks
	 */

	@Override
	public void onClick(View v) {
		// Cases match the ids given this listener in initViews and showEmptyState.
		switch (v.getId()) {
		case R.id.btn_login:
			// Sends the login command over the Wi-Fi Direct link.
			wifiDirectManager.sendCommand("login");
			break;
		case R.id.rl_devices_select:
			// 弹出selectDevice
			showDevicePopup();
			break;
		case R.id.btn_connect_device: // 对应TextView
			// 判断连接状态
			if (connectToggleButton.getTag().equals(stateUnconnected)) {
				// Connecting needs Wi-Fi on; disconnecting does not check it.
				if (NetworkUtils.isWifiConnected(getActivity())) {
					showConnectDialog();
				} else {
					ToastUtil.showToast(getActivity(), "请打开WiFi");
				}
			} else if (connectToggleButton.getTag().equals(stateConnected)) {
				showDisconnectDialog();
			}
			break;
		case R.id.calibration_layout: // AIO校准
			// Calibration opens only over a live link; the toggle is redrawn from the fresh status
			// either way.
			isConnected = wifiDirectManager.isConnected();
			if (isConnected) {
				showConnectedState();
				startActivity(new Intent(getActivity(),
						AIOCalibrationActivity.class));
			} else {
				showUnconnectedState();
				ToastUtil.showToast(getActivity(), "请连接一体机");
			}
			break;
		case R.id.apps_layout: // 我的应用
			// The apps, dynamic and collection pages receive lastDeviceId under deviceIdKey; it is
			// null before the first list reply.
			Intent intent = new Intent(getActivity(), MyAppsActivity.class);
			intent.putExtra(deviceIdKey, lastDeviceId);
			startActivity(intent);
			break;
		case R.id.dynamic_layout: // 我的动态
			Intent dynamicIntent = new Intent(getActivity(), MyDynamicAcivity.class);
			dynamicIntent.putExtra(deviceIdKey, lastDeviceId);
			startActivity(dynamicIntent);
			break;
		case R.id.collection_layout: // 我的收藏
			Intent collectionIntent = new Intent(getActivity(), MyCollectionAcivity.class);
			collectionIntent.putExtra(deviceIdKey, lastDeviceId);
			startActivity(collectionIntent);
			break;
		case R.id.guide_layout: // 操作指南
			startActivity(new Intent(getActivity(), OperationGuideActivity.class));
			break;
		case R.id.faq_layout: // 常见问题
			startActivity(new Intent(getActivity(), FAQActivity.class));
			break;
		case R.id.unbind_device: // 解绑
			showUnbindDialog();
			break;
		case R.id.add_imgbtn: // 标题栏添加按钮
			// 如果已绑定5台设备，提示用户不能再添加
			if (deviceList != null && deviceList.size() == 5) {
				// A null list skips the cap; the test is equality with 5, so 4 devices pass and 5
				// are refused.
				ToastUtil.showToast(getActivity(), "最多可以绑定5台设备");
				return;
			}
			if (NetworkUtils.isWifiConnected(getActivity())) {
				// With a live link the user is asked to disconnect first; with none, search opens
				// and the manager is told to disconnect.
				isConnected = wifiDirectManager.isConnected();
				if (isConnected) {
					showConnectedState();
					showConfirmDisconnect();
				} else {
					showUnconnectedState();
					openSearch();
					wifiDirectManager.disconnect();
				}

			} else {
				ToastUtil.showToast(getActivity(), "请打开WiFi");
			}
			break;
		case R.id.btn_want_connect_device:
			if (NetworkUtils.isWifiConnected(getActivity())) {
				openSearch();
				// The empty layout is hidden at once; onResume requests the list again when the
				// fragment comes back.
				emptyLayout.setVisibility(View.GONE);
			} else {
				ToastUtil.showToast(getActivity(), "请打开WiFi");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载fragment
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, producing a new view on each call.
		rootView = inflater.inflate(R.layout.fragment_my_device, null);
		initViews();
		// Listens for connectivity changes and the auto-login broadcast; registered here and
		// unregistered in onDestroyView, so the two must stay paired.
		receiver = new DevicePersonalReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.seldator.dpnassistant.autologin");

		getActivity().registerReceiver(receiver, filter);
		return rootView;
	}

	// 关闭fragment时，断开设备连接
	@Override
	public void onDestroy() {
		// Destroying the fragment stops the timer and drops the Wi-Fi Direct link.
		if (connectTimer != null) {
			connectTimer.cancel();
		}
		wifiDirectManager.disconnect();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without network only the tip is shown and no list is requested; the toggle is still
		// redrawn from wifiDirectManager.
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			networkTipView.setVisibility(View.GONE);
			requestDeviceList();
		} else {
			networkTipView.setVisibility(View.VISIBLE);
		}
		isConnected = wifiDirectManager.isConnected();
		if (isConnected) {
			showConnectedState();
		} else {
			showUnconnectedState();
		}
		// Any running timer is cancelled on each resume.
		if (connectTimer != null) {
			connectTimer.cancel();
		}
	}

}
