/*
 * Shows the result of a payment that did not complete, as either cancelled or failed, and offers
 * retry or close. The status comes from the "status" argument and is read in onCreateView before
 * initViews picks the message. Retry swaps a new PayFragment into the activity's framelayout,
 * while close and the toolbar back icon both finish the activity. onPause and onResume report this
 * screen to the statistics service.
 */
package net.seldator.dpnassistant.fragment.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseFragment;

/**
 * 支付失败界面
 */

public class PayFailureFragment extends BaseFragment implements View.OnClickListener{

    private View rootView;
    private Button retryButton;
    private Button closeButton;
    private ImageView backButton;
    private TextView titleView;

    private TextView statusView;
    /**
     * A status of 2 shows the cancelled message; any other value, including the default of 3 when
     * the key is absent, shows the failure message.
     */
    private int status;

    /**
     * Attaches args so that onCreateView can read "status" from them.
     */
    public static PayFailureFragment newInstance(Bundle args){
        PayFailureFragment fragment = new PayFailureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {
        retryButton = (Button) rootView.findViewById(R.id.pay_failure_retry_btn);
        closeButton = (Button) rootView.findViewById(R.id.pay_failure_close_btn);
        retryButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton = (ImageView) getActivity().findViewById(R.id.toolbar_back_icon);
        titleView = (TextView) getActivity().findViewById(R.id.toolbar_title);
        titleView.setText("支付");
        backButton.setOnClickListener(this);

        statusView = (TextView) rootView.findViewById(R.id.pay_failure_textview);

        if(status == 2){
            statusView.setText("支付取消");
        }else{
            statusView.setText("支付失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The new PayFragment gets no arguments, because it reads its item data from the
            // activity's intent.
            case R.id.pay_failure_retry_btn:
                PayFragment payFragment = new PayFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, payFragment).commit();
                break;
            case R.id.pay_failure_close_btn:
                getActivity().finish();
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
        rootView = View.inflate(getActivity(),R.layout.fragment_pay_failure,null);
        // Must run before initViews, because initViews chooses the status text from this value.
        status = getArguments().getInt("status",3);
        initViews();
        // Turns the toolbar back icon on again, since PayFragment disables it when it sends an
        // order.
        getActivity().findViewById(R.id.toolbar_back_icon).setEnabled(true);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause call pairs with the onResume call below so the statistics service can time
        // this screen.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
