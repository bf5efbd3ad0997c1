/*
 * Shows the payment-success page. When its view is created, it loads login data from the
 * "registerInfo" prefs and stores the appid argument in the "payInfo" prefs. If any network is
 * connected, it sends order-info request 163 and app-info request 159. The 163 reply fills the
 * status line with the paid price in red. When offline, it shows the error layout instead. The
 * retry icon then goes through RetryClickListener, RetryDelayRunnable and RetryReloadRunnable,
 * which reuse this fragment's package-private fields to send the same two requests.
 */
package net.seldator.dpnassistant.fragment.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.Map;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseFragment;
import net.seldator.dpnassistant.bean.OrderInfoEntity;
import net.seldator.dpnassistant.util.LogUtil;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.ui.mycenter.PurchaseHistoryActivity;

/**
 * 支付成功页面
 */

public class PaySuccessfulFragment extends BaseFragment implements
		View.OnClickListener {

	private TextView statusText;
	private Button historyButton;
	private Button finishButton;
	private ImageView backButton;
	private TextView titleText;
	private View rootView;
	private SharedPreferences payPrefs;
	/**
	 * Static so that isLoggedIn can read it without an instance; it stays null until loadLoginInfo
	 * has run.
	 */
	private static SharedPreferences loginPrefs;
	private String orderStatus;
	private String orderTitle;
	private String orderPrice;
	private String orderAddTime;
	private String orderId;
	private String tradeNo;
	/**
	 * Sent as orderid by requestOrderInfo. It is package-private so that RetryReloadRunnable can
	 * set it from the arguments before retrying.
	 */
	String outTradeNo;
	private String orderType;
	/**
	 * errorLayout, loadingBar and resultLayout are package-private so the retry classes can switch
	 * which one is visible.
	 */
	LinearLayout errorLayout;
	ProgressBar loadingBar;
	private ImageView errorIcon;
	private TextView errorText;
	private View retryView;
	LinearLayout resultLayout;
	/**
	 * The status text with the price colored red, built when the order reply arrives.
	 */
	private SpannableStringBuilder priceSpannable;
	private String userId;
	private String sessionId;
	/**
	 * Read from the "appid" argument, sent by requestAppInfo and stored as a string by saveAppId.
	 */
	int appId;
	private String sessionToken;

	public static boolean isLoggedIn() {
		// Returns false when the flag is absent.
		return loginPrefs.getBoolean("islogin", false);
	}

	/**
	 * 向服务器请求应用信息
	 */
	final void requestAppInfo() {

		// Sends request 159 with appid, userid and sessid. Unlike requestOrderInfo, it passes no
		// result class.
		HttpManger manger = new HttpManger(getActivity(), handler, this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appId + "");
		params.put("userid", userId);
		params.put("sessid", sessionToken);
		manger.httpRequest(159, params, false,
				null, false, false, true);
	}

	private void initViews() {
		statusText = (TextView) rootView.findViewById(R.id.txt_pay_result);
		historyButton = (Button) rootView.findViewById(R.id.btn_buyhistory);
		finishButton = (Button) rootView.findViewById(R.id.btn_finish);
		finishButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		// The back button and title belong to the activity's layout, not rootView, so they are
		// looked up through getActivity().
		backButton = (ImageView) getActivity().findViewById(
				R.id.back_button_seldator);
		titleText = (TextView) getActivity().findViewById(
				R.id.title_tv_seldator);
		titleText.setText("支付成功");
		backButton.setOnClickListener(this);
		statusText.setText(priceSpannable);
	}

	private void loadLoginInfo() {
		// userId, sessionId and sessionToken are filled only when islogin is true, otherwise they
		// keep their old values (null on a new instance). Both session fields read "sessid".
		loginPrefs = getActivity().getSharedPreferences("registerInfo",
				Context.MODE_PRIVATE);
		if (isLoggedIn()) {
			userId = loginPrefs.getString("userid", "");
			sessionId = loginPrefs.getString("sessid", "");
			sessionToken = loginPrefs.getString("sessid", "");
		}
	}

	private void saveAppId() {
		appId = getArguments().getInt("appid");
		// Stores the id as text, so appid 1024 is saved as "1024"; getArguments() must not be
		// null.
		payPrefs.edit().putString("appid", appId + "").commit();
	}

	@Override
	protected void handleResult(int cmdType, Object resObj, boolean done,
			int errCode, Object errObj, Object userObj) {

		ResHeadAndBody resHeadAndBody = (ResHeadAndBody) resObj;
		// Only a non-null reply whose header status is 200 is acted on.
		if (resObj != null
				&& resHeadAndBody.getHeader().getRetStatus() == 200) {
			if (cmdType == 163 && resHeadAndBody != null) {

				// For request 163, the order fields are kept and the status line is rebuilt from
				// the price.
				OrderInfoEntity orderInfo = (OrderInfoEntity) resHeadAndBody
						.getBody();
				orderStatus = orderInfo.getStatus();
				orderTitle = orderInfo.getTitle();
				orderPrice = orderInfo.getPrice();
				orderAddTime = orderInfo.getAddtime();
				orderId = orderInfo.getOrderid();
				Log.d("tag", "length  " + orderInfo.getPrice().length());
				tradeNo = orderInfo.getTrade_no();
				orderType = orderInfo.getType();
				statusText.setText("已成功支付" + orderPrice + "元！请前往一体机");
				priceSpannable = new SpannableStringBuilder(statusText
						.getText().toString());
				ForegroundColorSpan priceSpan = new ForegroundColorSpan(
						Color.RED);
				// The prefix "已成功支付" takes indexes 0 to 4, so the price starts at 5, and 6 +
				// length ends just after "元". For price "12.50" the span is 5 to 11 and covers
				// "12.50元".
				priceSpannable.setSpan(priceSpan, 5, 6 + orderInfo.getPrice()
						.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				statusText.setText(priceSpannable);
				Log.d("tag....", "orderInfo...   " + orderInfo);
				Log.d("bundleorderInfo", "status:" + orderStatus + "title:"
						+ orderTitle + "price:" + orderPrice + "addtime:"
						+ orderAddTime + "orderid:" + orderId + "trade_no:"
						+ tradeNo);
			} else if (cmdType == 159
					&& resObj != null
					&& resHeadAndBody.getHeader().getRetStatus() != 200) {
				payPrefs.edit().clear().commit();
			}
		}
	}

	public boolean isNetworkAvailable() {
		Context ctx = getActivity();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true at the first network that is CONNECTED. It returns false when the service
		// or its list is null, or when none is connected.
		if (connectivity == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 请求订单信息，请求成功后显示支付结果
	 */
	public void requestOrderInfo() {
		// Sends request 163 with outTradeNo as orderid. The reply is parsed as OrderInfoEntity and
		// handled in handleResult. outTradeNo and the login fields must be set first.
		HttpManger manger = new HttpManger(getActivity(), handler, this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userId);
		params.put("orderid", outTradeNo);
		params.put("sessid", sessionId);

		manger.httpRequest(163, params, false,
				OrderInfoEntity.class, false, false, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button_seldator:
			getActivity().finish();
			break;
		case R.id.btn_buyhistory:
			// Finishing after opening the history means that leaving the history does not come
			// back to this page. Back and finish just close the activity.
			startActivity(new Intent(getActivity(), PurchaseHistoryActivity.class));
			getActivity().finish();
			break;
		case R.id.btn_finish:
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is kept across re-creation, so the layout is inflated once per fragment
		// instance.
		if (rootView == null) {
			rootView = View.inflate(getActivity(), R.layout.fragment_paysuccess,
					null);
		}
		// Re-enables the activity's back button, which initViews then wires to onClick.
		getActivity().findViewById(R.id.back_button_seldator).setEnabled(true);
		payPrefs = getActivity().getSharedPreferences("payInfo",
				Activity.MODE_PRIVATE);
		// Must run before the requests, which read userId and the session values.
		loadLoginInfo();
		initViews();
		errorLayout = (LinearLayout) rootView
				.findViewById(R.id.error_layout_seldator);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.progress_seldator);
		errorIcon = (ImageView) rootView
				.findViewById(R.id.error_icon_iv_seldator);
		errorText = (TextView) rootView.findViewById(R.id.error_text_tv_seldator);
		retryView = rootView.findViewById(R.id.retry_iv_seldator);
		resultLayout = (LinearLayout) rootView.findViewById(R.id.result_layout);
		boolean isNetConnected = isNetworkAvailable();
		LogUtil.logDebug("tagpayappid", "networkAvailable " + isNetConnected);
		// Runs before the network check, so the app id is stored even when offline.
		saveAppId();
		if (isNetConnected) {
			resultLayout.setVisibility(View.VISIBLE);
			outTradeNo = getArguments().getString("out_trade_no");
			appId = getArguments().getInt("appid");
			requestOrderInfo();
			requestAppInfo();
		}
		if (!isNetConnected) {
			resultLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);

			LogUtil.logDebug("tagpayappid", "appid  " + appId);
			// Retry repeats both requests once a network is connected.
			retryView.setOnClickListener(new RetryClickListener(this));
		}

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports page pause and resume to Baidu StatService for visit statistics.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
