/*
 * Shows one purchase order from the string extras of the starting intent. The order type "优惠券"
 * hides the price row and its divider and relabels the trade row as 激活码. The status picks between
 * a struck-through price with 交易取消 for 等待付款 and a plain price with the payment type for 支付成功.
 */
package net.seldator.dpnassistant.ui.mycenter;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseActivity;

public class PurchaseOrderDetailsAcitity extends BaseActivity {

	TextView priceView;// 原价或售价
	TextView titleView;
	TextView statusView;
	TextView atView;// 购买时间
	TextView typeView;// 支付类型
	TextView orderView;// 订单编号
	TextView tradeView;// 交易编号
	RelativeLayout trade_rl_view;
	RelativeLayout price_rl_view;
	TextView type_text_view;// 支付类型标签
	TextView trade_label_view;// 交易编号标签 或 激活码
	View view_first;

	String title;
	String price;
	String status;
	String atTime;
	String orderId;
	String trade_number;
	String orderType;

	
	@Override
	protected void initViews() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details_purchase);

		//从Intent中获取订单数据
		 title = getIntent().getStringExtra("title");
		 // Extras missing from the intent come back as null.
		 price = getIntent().getStringExtra("price");
		 status = getIntent().getStringExtra("status");
		 atTime = getIntent().getStringExtra("addtime");
		 orderId = getIntent().getStringExtra("orderid");
		 trade_number = getIntent().getStringExtra("trade_no");
		 orderType = getIntent().getStringExtra("type");

		priceView = (TextView) findViewById(R.id.tv_ordetails_original_price);
		titleView = (TextView) findViewById(R.id.tv_ordetails_title);
		statusView = (TextView) findViewById(R.id.tv_ordetails_status);
		atView = (TextView) findViewById(R.id.tv_ordetails_add_time);
		typeView = (TextView) findViewById(R.id.tv_ordetails_pay_type);
		orderView = (TextView) findViewById(R.id.tv_ordetails_platform_order);
		tradeView = (TextView) findViewById(R.id.tv_ordetails_trade_order);
		trade_rl_view = (RelativeLayout) findViewById(R.id.rl_ordetails_trade_order);
		type_text_view = (TextView) findViewById(R.id.tv_pay_type);
		price_rl_view = (RelativeLayout) findViewById(R.id.ll_relativeLayout_one);
		trade_label_view = (TextView) findViewById(R.id.tv_trade_order_label);
		view_first = findViewById(R.id.view_one_ordetails_purchase);

		if ("优惠券".equals(orderType)) {
			price_rl_view.setVisibility(View.GONE);
			view_first.setVisibility(View.GONE);
			trade_label_view.setText("激活码");
			

		}
		
		findViewById(R.id.iv_orderdetails_purchase_back).setOnClickListener(new FinishActivityClickListener(this));

		// Any other status leaves the price, status and type views with their layout text.
		if ("等待付款".equals(status)) {
			// 隐藏“支付类型”项
			typeView.setVisibility(View.GONE);
			type_text_view.setVisibility(View.GONE);
			
			//价格上加入删除线
			Spannable spannable = new SpannableString("¥"+price);  
			// The strikethrough covers the whole text from 0 to its length, ¥ sign included.
			spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);   
			priceView.setText(spannable);  
			statusView.setText("交易取消");

		} else if("支付成功".equals(status)){
			priceView.setText("¥"+price);
			// The type is shown with 支付 appended, so a type X reads X支付.
			typeView.setText(orderType + "支付");
			statusView.setText(status);
		}
		
		titleView.setText(title);
		atView.setText(atTime);
		orderView.setText(orderId);
		// The trade row appears only when a trade_no extra was given; otherwise it is hidden.
		if (trade_number != null) {
			trade_rl_view.setVisibility(View.VISIBLE);
			tradeView.setText(trade_number);
		} else if (trade_number == null) {
			trade_rl_view.setVisibility(View.GONE);
		}

	}

}
