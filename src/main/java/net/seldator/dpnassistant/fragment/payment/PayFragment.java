/*
 * Shows a purchase screen for the item described in the host activity's intent and runs a two-step
 * payment. Pressing pay sends request 154 to create an order; if the reply has status 200 and a
 * price, startPayment requests payment data for the chosen method, 157 for Alipay or 166 for
 * WeChat. All replies arrive in handleResult, which hands Alipay order info to an
 * AlipayPayRunnable on a new thread and WeChat data to the WeChat API. A 202 reply starts
 * AutoLoginService and records which step was interrupted in autoLoginState. A receiver for the
 * auto-login broadcast stays registered from onCreateView to onDestroyView.
 */
package net.seldator.dpnassistant.fragment.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.seldator.dpnassistant.ImageOptions;
import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseFragment;
import net.seldator.dpnassistant.bean.OrderEntity;
import net.seldator.dpnassistant.bean.WXEntity;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.ui.AutoLoginService;
import net.seldator.dpnassistant.ui.pay.PayInterfaceActivity;
import net.seldator.dpnassistant.util.ClickFilter;

public class PayFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    /**
     * Static, so it holds the layout from the most recently created PayFragment view.
     */
    public static RelativeLayout containerLayout;
    private ImageView picView;
    private TextView titleView;
    private TextView detailView;
    private TextView priceView;
    private RelativeLayout wechatLayout;
    private ImageView wechatCheckIcon;
    private RelativeLayout alipayLayout;
    private ImageView alipayCheckIcon;
    private TextView amountView;
    private Button payButton;

    private IWXAPI wxApi;
    private String picUrl;
    /**
     * Starts as the intent's title. requestOrder and requestWxOrder replace it with its
     * URL-encoded form, and an order reply then overwrites it with the server's title.
     */
    String title;
    String price;
    private String packageName;
    private String appId;
    private String size;
    private OrderEntity order;
    WXEntity wxEntity;
    private String orderId;
    private String addTime;

    private String userId;
    private String sessId;

    ImageView backButton;
    private TextView toolbarTitleView;
    /**
     * Set from the order reply and sent as out_trade_no in both the Alipay and WeChat payment
     * requests. It is public static so it can be read outside this class.
     */
    public static String outTradeNo;
    public static int gameAppId;
    private PayStatusReceiver autoLoginReceiver;
    /**
     * Static and set only by loadLoginInfo, so isLoggedIn fails with a NullPointerException if it
     * is called before loadLoginInfo has run.
     */
    private static SharedPreferences loginPrefs;

    /**
     * Set to 7 when the order request got a 202 reply and to 8 when the Alipay request did.
     */
    int autoLoginState;

    Handler responseHandler = new PayResultHandler(this);

    int payType = 0;//0.alipay  1:wechat

    public static PayFragment newInstance(Bundle args) {
        PayFragment fragment = new PayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Records which step needs a login before starting the service, so the state is already set
     * when the auto-login broadcast arrives.
     */
    private void startAutoLogin(int loginState) {
        autoLoginState = loginState;
        Intent intent = new Intent(getActivity(), AutoLoginService.class);
        getActivity().startService(intent);
    }

    /**
     * The guard rejects only when all five values are null; if any one is set the request is sent,
     * possibly with null entries. The title is URL-encoded only in the parameter, so the title
     * field keeps its value. Request 157 passes no result class, and handleResult uses the reply
     * body's toString.
     */
    final void requestAlipayOrder(String orderString, String title, String price) {

        if (appId == null && title == null && orderString == null && price == null && sessId == null) {
            Toast.makeText(getActivity(), "数据错误", Toast.LENGTH_SHORT).show();
        } else {

            HttpManger httpManger = new HttpManger(getActivity(), handler, this);
            Map<String, String> params = new HashMap<>();
            params.put("out_trade_no", orderString);
            try {
                title = URLEncoder.encode(title, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("appid", appId);
            params.put("title", title);
            params.put("price", price);
            params.put("userid", userId);
            params.put("sessid", sessId);

            httpManger.httpRequest(157, params, false, null, false, false, true);
        }
    }

    /**
     * Reads the "islogin" flag from the registerInfo preferences and returns false when it is
     * missing.
     */
    public static boolean isLoggedIn() {
        return loginPrefs.getBoolean("islogin", false);
    }


    /**
     * The lookup throws NameNotFoundException for an unknown package, which leaves packageInfo
     * null, so the method returns false.
     */
    private boolean isAppInstalled(String packageName) {//packageName形如com.eg.android.AlipayGphone
        PackageInfo packageInfo = null;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(packageName, 0);
            Log.d("tagpackageInfo", "packageInfo " + packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean isInstalled = false;
        if (packageInfo != null) {
            isInstalled = true;
        }
        return isInstalled;
    }
    private void initWxApi() {
        // Called only from the WeChat branch of startPayment, so wxApi is set before
        // sendWxPayRequest uses it.
        wxApi = WXAPIFactory.createWXAPI(getActivity(),"YOUR_WECHAT_APP_ID");
    }
    /**
     * Needs readIntentExtras to have run first, because it displays price, title and picUrl.
     */
    private void initViews() {
        containerLayout = (RelativeLayout) rootView.findViewById(R.id.pay_container_layout);
        picView = (ImageView) rootView.findViewById(R.id.pay_app_pic);
        titleView = (TextView) rootView.findViewById(R.id.pay_app_title);
        detailView = (TextView) rootView.findViewById(R.id.pay_app_detail);
        priceView = (TextView) rootView.findViewById(R.id.pay_app_price);
        wechatLayout = (RelativeLayout) rootView.findViewById(R.id.pay_wechat_layout);
        wechatCheckIcon = (ImageView) rootView.findViewById(R.id.wechat_check_icon);
        alipayLayout = (RelativeLayout) rootView.findViewById(R.id.pay_alipay_layout);
        alipayCheckIcon = (ImageView) rootView.findViewById(R.id.alipay_check_icon);
        amountView = (TextView) rootView.findViewById(R.id.pay_app_amount);
        payButton = (Button) rootView.findViewById(R.id.pay_button);
        payButton.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);

        priceView.setText("¥" + price);
        titleView.setText(title);
        // A price of "12.00" shows here as "12.00元" and above as "¥12.00".
        amountView.setText(price + "元");
        ImageLoader.getInstance().displayImage(picUrl, picView, ImageOptions.createPlainOptions(true, false));

        backButton = (ImageView) getActivity().findViewById(R.id.toolbar_back_icon);
        toolbarTitleView = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("支付");
        backButton.setOnClickListener(this);


    }

    /**
     * Reads the host activity's intent, not the arguments set by newInstance. It ends by loading
     * userId and sessId, which requestOrder requires.
     */
    private void readIntentExtras() {
        picUrl = getActivity().getIntent().getStringExtra("pic");
        title = getActivity().getIntent().getStringExtra("title");
        price = getActivity().getIntent().getStringExtra("price");
        size = getActivity().getIntent().getStringExtra("size");
        appId = getActivity().getIntent().getStringExtra("appId");
        packageName = getActivity().getIntent().getStringExtra("packagename");
        loadLoginInfo();
    }

    /**
     * Creates an order (request 154) and disables back. Unless all seven fields are non-null,
     * nothing is sent, a message asks for a login and back stays enabled. userId and sessId stay
     * null when not logged in.
     */
    final void requestOrder() {

        HttpManger httpManger = new HttpManger(getActivity(), handler, this);
        Map<String, String> params = new HashMap<>();

        if (appId != null && title != null && price != null && packageName != null && userId != null && sessId != null && size != null) {
            params.put("appid", appId);
            try {
                title = URLEncoder.encode(title, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("title", title);
            params.put("price", price);
            params.put("packagename", packageName);
            params.put("userid", userId);
            params.put("sessid", sessId);
            params.put("size", size);

            httpManger.httpRequest(154, params, false, OrderEntity.class, false, false, true);
            // Back stays disabled while the order is pending; PayFailureFragment enables it again.
            backButton.setEnabled(false);
        } else {
            Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
            // Replaces the BackKeyListener that onClick installed through requestKeyFocus just
            // before this call.
            bindBackKeyListener();
        }
    }

    /**
     * When logged in, a missing userid or sessid key becomes an empty string. When not logged in,
     * both fields keep their previous values, which are null at first.
     */
    final void loadLoginInfo() {
        loginPrefs = getActivity().getSharedPreferences("registerInfo", Activity.MODE_PRIVATE);
        if (PayFragment.isLoggedIn()) {
            userId = loginPrefs.getString("userid", "");
            sessId = loginPrefs.getString("sessid", "");
        }
    }
    /**
     * The root view must be focusable and focused for its OnKeyListener to receive key events such
     * as back. getView() is null until onCreateView has returned.
     */
    private void requestKeyFocus() {
        final View view = getView();

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackKeyListener(this));
    }

    final void bindBackKeyListener(){
        final View view = getView();
        view.setOnKeyListener(new PassThroughKeyListener(this));
    }
    @Override
    protected void handleResult(int customTag, Object response, boolean success, int statusCode, Object object, Object outObject) {
        Log.d("tagresponse", "response " + response);
        if (response != null) {
            switch (customTag) {
                case 154:
                    ResHeadAndBody body = (ResHeadAndBody) response;
                    // Status 202 triggers auto-login, which sends the order again. Payment starts
                    // only when the status is 200 and a price came back.
                    if (body.getHeader().getRetStatus() == 202) {
                        startAutoLogin(7);
                        break;
                    }
                    // The order reply overwrites the title, price and package name that came from
                    // the intent, so the payment request uses the server's values.
                    order = (OrderEntity) body.getBody();
                    Log.d("luo", order.toString()+"");
                    outTradeNo = order.getOut_trade_no();
                    gameAppId = order.getAppid();
                    title = order.getTitle();
                    orderId = order.getOrderid();
                    addTime = order.getAddtime();
                    price = order.getPrice();
                    packageName = order.getPackagename();
                    // A 200 reply with a null price, or a non-202 reply with a status other than
                    // 200, stores the order fields but starts no payment.
                    if(price != null){
                        if (body.getHeader().getRetStatus() == 200) {
                            startPayment();
                        }
                    }
                    break;
                case 166:
                    body = (ResHeadAndBody) response;
                    // This branch has no 202 check and sends the WeChat request with whatever body
                    // arrived.
                    wxEntity = (WXEntity) body.getBody();
                    sendWxPayRequest();
                    break;
                case 157:
                    body = (ResHeadAndBody) response;
                    if(body.getHeader().getRetStatus() == 202){
                        startAutoLogin(8);
                        break;
                    }

                    final String orderInfo = body.getBody().toString();

                    // The payment runs on a new thread, off the thread that delivered the reply.
                    Runnable payRunnable = new AlipayPayRunnable(this, orderInfo);

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Returns true as soon as any network reports CONNECTED. A null ConnectivityManager or an
     * empty list gives false; for example, with Wi-Fi disconnected and mobile data connected the
     * loop returns true at the mobile entry.
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // 获取所有网络连接信息
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void requestWxOrder(){
        // As in requestAlipayOrder, only the case where all five values are null is rejected.
        if(appId == null && title == null && outTradeNo == null && price == null && sessId == null){
            Toast.makeText(getActivity(),"数据错误",Toast.LENGTH_SHORT).show();
        }else{
            HttpManger httpManger = new HttpManger(getActivity(), handler, this);
            Map<String, String> params = new HashMap<>();
            // The request carries only out_trade_no, appid, sessid and userid; the encoded title
            // is stored back into the field.
            params.put("out_trade_no",outTradeNo);
            try {
                title = URLEncoder.encode(title,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("appid", appId);
            params.put("sessid",sessId);
            params.put("userid",userId);
            httpManger.httpRequest(166,params,false,WXEntity.class,false,false,true);
        }
    }

    /**
     * payType 0 needs the Alipay app and 1 needs WeChat; any other value does nothing. A missing
     * app only shows a message and sends nothing.
     */
    public void startPayment() {
        if (payType == 0) {

            if (isAppInstalled("com.eg.android.AlipayGphone")) {
                requestAlipayOrder(outTradeNo, title, price);
            } else {
                Toast.makeText(getActivity(), "请下载支付宝客户端", Toast.LENGTH_SHORT).show();
            }
        } else if (payType == 1) {
            initWxApi();
            if (isAppInstalled("com.tencent.mm")) {
                requestWxOrder();
            } else {
                Toast.makeText(getActivity(), "请下载微信客户端", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Copies the server's signed values into a PayReq; the timestamp becomes a string by
     * concatenation. It needs wxEntity from reply 166 and wxApi from initWxApi.
     */
    public void sendWxPayRequest() {

        PayReq req = new PayReq();
        req.appId = wxEntity.getAppid();
        req.partnerId = wxEntity.getPartnerid();
        req.prepayId = wxEntity.getPrepayid();
        req.nonceStr = wxEntity.getNoncestr();
        req.timeStamp = wxEntity.getTimestamp() + "";
        req.packageValue = wxEntity.getPackagename();
        req.sign = wxEntity.getSign();
        Log.d("tag",wxEntity.getSign()+"");
        wxApi.sendReq(req);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_wechat_layout:
                // Only the check icons and payType change here; nothing is sent until the pay
                // button is pressed.
                wechatCheckIcon.setImageResource(R.drawable.check);
                alipayCheckIcon.setImageResource(R.drawable.aup);
                payType = 1;
                break;
            case R.id.pay_alipay_layout:
                alipayCheckIcon.setImageResource(R.drawable.check);
                wechatCheckIcon.setImageResource(R.drawable.aup);
                payType = 0;
                break;
            case R.id.pay_button:
                // Runs before the fast-click filter, so the back key listener is installed even
                // when the click itself is dropped.
                requestKeyFocus();
                if (!ClickFilter.isFastClick()) {
                    if (isNetworkAvailable(getActivity())) {
                        requestOrder();
                    }else{
                        Toast.makeText(getActivity(),"当前网络不可用，请稍后重试",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.toolbar_back_icon:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_pay, null);
        readIntentExtras();
        initViews();
        // Resets PayInterfaceActivity.payResult to 0 each time this view is created.
        PayInterfaceActivity.payResult = 0;

        //监听登录获取广播
        autoLoginReceiver = new PayStatusReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.seldator.dpnassistant.autologin");

        // Registered on the activity when the view is created and unregistered in onDestroyView,
        // so registration follows the view's lifecycle.
        getActivity().registerReceiver(autoLoginReceiver, intentFilter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    @Override
    public void onDestroyView() {
        // Unregisters from the same activity the receiver was registered on, before the view is
        // torn down.
        if (autoLoginReceiver != null) {
            getActivity().unregisterReceiver(autoLoginReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //使用百度统计，统计支付界面的时间
        StatService.onResume(this);
    }
}
