/*
 * Lists the signed-in user's purchase orders page by page. onCreate reads the user id and session
 * id from the registerInfo preferences, sends request 162 for page 1 and shows the progress bar;
 * handleResult appends each page's orders to orderList, which the adapter displays, or shows the
 * empty view. A reply with status 202 starts the auto-login task with 4 recorded as the pending
 * page, and a 165 reply of "yes" clears the list and reloads from page 1. Item clicks and pull-up
 * paging go to separate listener classes.
 */
package net.seldator.dpnassistant.ui.mycenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.OrderAdapter;
import net.seldator.dpnassistant.base.BaseActivity;
import net.seldator.dpnassistant.bean.MyOrderEntity;
import net.seldator.dpnassistant.bean.OrderlistEntity;
import net.seldator.dpnassistant.common.ApiUrlBuilder;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.network.ResponsePager;
import net.seldator.dpnassistant.util.LogUtil;
import net.seldator.dpnassistant.widget.MyPullUpListview;

/**
 *我的购买历史
 */
public class PurchaseHistoryActivity extends BaseActivity implements View.OnClickListener {
    /** 登录信息保存 */
    private static SharedPreferences prefs;
    /** 待获取页号 */
    private int pendingPage;
    /** 当前用户的id */
    private String userId;
    /** 当前用户SessionId */
    private String sessionId;

    /** 购买记录 Listview*/
	MyPullUpListview orderListView;
	private OrderAdapter orderAdapter;

	/** 显示空白视图 */
    private View emptyView;
    private ImageView emptyIcon;
    private TextView emptyText; 
    /** 显示重试视图 */
    private View retryView;


	private ProgressBar progressBar;// 加载框

	private ResponsePager pager;

	private MyOrderEntity orderResult;

	String orderTitle;
	String orderPrice;
	String orderStatus;
	String orderAddTime;
	String orderId;
	String tradeNo;
	String orderType;
	int pageCount;

	/**
	 * The adapter holds this same list, so handleResult adds to it in place and then notifies the
	 * adapter.
	 */
	List<OrderlistEntity> orderList = new ArrayList<OrderlistEntity>();
	/**
	 * Page index for the next request, starting at 1; the 165 path resets it to 1.
	 */
	int currentPage = 1;


    /**
     * 记录待获取的页号，并在新线程中启动自动登录任务
     */
    private void startAutoLogin(int page) {
    	// Stores the page to retry before the task runs on a new thread; handleResult always
    	// passes 4.
    	pendingPage = page;
    	new Thread(new StartAutoLoginTask(this)).start();
    }

    /**
     * 如果用户登录了,则返回true,否则返回false
     */
    public static boolean isLoggedIn() {
        // Reads the static prefs that loadUserInfo assigns, so loadUserInfo must run first or
        // prefs is still null.
        return prefs.getBoolean("islogin", false);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
    	//条目点击
    	orderListView.setOnItemClickListener(new PurchaseItemClickListener(this));
    	//分页加载监听
    	orderListView.setMyPullUpListViewCallBack(new PurchaseLoadMoreListener(this));

    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        prefs = getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
        // When not logged in, userId and sessionId stay null.
        if (isLoggedIn()) {
            userId = prefs.getString("userid", "");
            sessionId = prefs.getString("sessid", "");
        }
    }

	/**
	 * 发送请求获取购买页面订单数据
	 */
	public void requestOrderPage(int page) {
		// 获取数据
		HttpManger httpManger = new HttpManger(this, handler, this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userId);
		params.put("sessid", sessionId);
		params.put("pageindex", page + "");
		httpManger.httpRequest(162, params, false,
				MyOrderEntity.class, false, false, true);
	}

    @Override
    protected void handleResult(int action, Object data, boolean success, int retStatus, Object pageNo, Object responseCode) {
        // A missing reply or any header status other than 200 is treated as failure below.
        ResHeadAndBody rHB = (ResHeadAndBody) data;
        if (data == null || rHB.getHeader().getRetStatus() != 200) {
            // The empty view replaces the spinner only while nothing is listed, so a failed later
            // page keeps the orders already shown.
            if (orderList.size() < 1) {
            	hideLoading();
            	showEmptyView();
            }
		 /**
		  * 状态为202时重新登录
		  */
		 if (data != null
					&& rHB.getHeader().getRetStatus() == 202) {
				// A 202 status starts the auto-login with 4 recorded as the pending page.
				startAutoLogin(4);
			}
            return;
        }
		switch (action) {
		/**
		 * 购买页面，请求成功
		 */
		case 162:
			orderResult = (MyOrderEntity) rHB.getBody();
			pager = (ResponsePager) rHB.getPage();
			// Total page count taken from the reply's pager.
			pageCount = pager.getPageCount();
			// 如果为空
			if (orderResult.getOrderlist() == null
					|| orderResult.getOrderlist().isEmpty()) {
				// 隐藏“加载框”
				hideLoading();
				// 显示空白视图
				emptyView.setVisibility(View.VISIBLE);
				// An empty page shows the empty view with the no-purchase icon and text and hides
				// the retry view, even after earlier pages were listed.
				emptyIcon.setImageResource(R.drawable.no_purchase_order);
				// 隐藏重试视图
				retryView.setVisibility(View.GONE);
				emptyText.setText("暂无购买记录");
			} else {
				// 隐藏“加载框”
				hideLoading();
				// Pages are appended, so asking for the same page twice would list its orders
				// twice.
				orderList.addAll(orderResult.getOrderlist());
				orderAdapter.notifyDataSetChanged();
			}
			break;
		case 165:
			/***
			 * 返回yes时清空列表并重新请求第一页订单
			 */
			if (rHB.getBody().toString().equals("yes")) {
				if (data ==null) {
					return;
				}
				//清空list集合
				orderList.clear();
				//重新请求，把footer 标志隐藏起来
				orderListView.footerText.setVisibility(View.INVISIBLE);
				currentPage = 1;
				requestOrderPage(currentPage);
			} else {
				Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
				
			}
			break;
		default:
			break;
		}
		 if (ApiUrlBuilder.DEBUG) {
				LogUtil.logDebug("orderlistEntity","mdata0  " + orderList);
		}

    }

    @Override
    protected void initViews() {
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // Shows both the layout's progress bar and the window's indeterminate progress indicator.
        setProgressBarIndeterminateVisibility(true);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        setProgressBarIndeterminateVisibility(false);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_orderdetails_purchase_back: // 点击退出按钮
			finish();
			break;
		default:
			break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purchase_history);
        findViewById(R.id.iv_orderdetails_purchase_back).setOnClickListener(this);
        //初始化加载框控件
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        //初始化emptyView
        emptyView = findViewById(R.id.empty_view);
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        emptyText = (TextView) findViewById(R.id.empty_text);
        retryView = findViewById(R.id.retry_view);
        // Retry clicks go to a separate listener holding this activity.
        retryView.setOnClickListener(new NetworkRetryClickListener(this));
        // 加载用户信息
        loadUserInfo();
        // 发送请求
        requestOrderPage(currentPage);
		orderListView = (MyPullUpListview) findViewById(R.id.lv_myorder_history);
		orderAdapter = new OrderAdapter(this, orderList);
		orderListView.setAdapter(orderAdapter);
		// 绑定监听
		bindListeners();
        // 显示进度
        showLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

}
