/*
 * Shows a read-only summary of one order whose values all come from the fragment's arguments
 * Bundle. onCreateView inflates the layout and then calls initViews, which fills the fields,
 * writes them into the text views and takes over the activity's toolbar. The log line afterwards
 * depends on that order, because the fields are still null until initViews runs.
 */
package net.seldator.dpnassistant.fragment.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseFragment;

public class OrderDetailsFragment extends BaseFragment {
    private View rootView;
    private ImageView backButton;
    private TextView toolbarTitleView;

    private String status;
    private String price;
    private String title;
    private String addTime;
    private String orderId;
    private String tradeNo;
    private String type;

    /**
     * Needs non-null arguments with the string keys "status", "title", "price", "addtime",
     * "orderid", "trade_no" and "type". A missing key shows as empty text because setText receives
     * null.
     */
    private void initViews() {
        TextView priceView = (TextView) rootView.findViewById(R.id.order_detail_exclusive_price_value);
        TextView titleView = (TextView) rootView.findViewById(R.id.order_detail_title_value);
        TextView statusView = (TextView) rootView.findViewById(R.id.order_detail_status_value);
        TextView addTimeView = (TextView) rootView.findViewById(R.id.order_detail_order_time_value);
        TextView typeView = (TextView) rootView.findViewById(R.id.order_detail_payment_value);
        TextView orderIdView = (TextView) rootView.findViewById(R.id.order_detail_order_id_value);
        TextView tradeNoView = (TextView) rootView.findViewById(R.id.order_detail_trade_no_value);
        status = getArguments().getString("status");
        title = getArguments().getString("title");
        price = getArguments().getString("price");
        addTime = getArguments().getString("addtime");
        orderId = getArguments().getString("orderid");
        tradeNo = getArguments().getString("trade_no");
        type = getArguments().getString("type");
        // The price is shown after a yuan sign, so a price of "12.00" displays as "¥12.00".
        priceView.setText("¥" + price);
        titleView.setText(title);
        statusView.setText(status);
        addTimeView.setText(addTime);
        orderIdView.setText(orderId);
        tradeNoView.setText(tradeNo);
        typeView.setText(type);
        // The toolbar icon and title are looked up in the activity's layout, not in rootView, so
        // the host activity must contain toolbar_back_icon and toolbar_title.
        backButton = (ImageView) getActivity().findViewById(R.id.toolbar_back_icon);
        toolbarTitleView = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("订单详情");
        backButton.setOnClickListener(new OrderDetailsCloseListener(this));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(),R.layout.fragment_order_details,null);
        initViews();
        // Logs every field except type, after initViews has filled them.
        Log.d("bundle", "status:" + status + "title:" + title + "price:" + price + "addtime:" + addTime + "orderid:" + orderId + "trade_no:" + tradeNo);
        return rootView;
    }
}
