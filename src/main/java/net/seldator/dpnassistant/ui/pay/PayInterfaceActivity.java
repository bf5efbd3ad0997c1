/*
 * Payment screen that hosts one fragment in the framelayout container. On resume it swaps that
 * fragment according to the static payResult: 1 shows the success fragment with outTradeNo and
 * appId, and 3 shows the failure fragment. The static fields act as shared state that is read
 * again on each resume.
 */
package net.seldator.dpnassistant.ui.pay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseActivity;
import net.seldator.dpnassistant.fragment.payment.PayFailureFragment;
import net.seldator.dpnassistant.fragment.payment.PayFragment;
import net.seldator.dpnassistant.fragment.payment.PaySuccessfulFragment;

public class PayInterfaceActivity extends BaseActivity {

    private static String payTag = "pay";
    /**
     * 0 means no result; only the values 1 and 3 change the shown fragment.
     */
    public static int payResult = 0;
    public static int appId;
    public static String outTradeNo;

    private TextView titleView;


    /**
     * fragment的跳转
     */
    public void showFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // cost of losing that change if the activity is later restored.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.framelayout, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.titleBackId1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_interface);
        initViews();

        // Runs only on first creation. After a recreation the fragment manager restores the
        // previous fragment, and adding PayFragment again would replace it.
        if (savedInstanceState == null) {
            titleView.setText("支付");
            showFragment(PayFragment.newInstance(null));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, including the one right after onCreate, so a result still set
        // to 1 or 3 immediately replaces PayFragment.
        if (payResult == 1) {
            PaySuccessfulFragment fragment = new PaySuccessfulFragment();
            Bundle bundle = new Bundle();
            bundle.putString("out_trade_no", outTradeNo);
            bundle.putInt("appid", appId);
            fragment.setArguments(bundle);
            showFragment(fragment);
        } else if (payResult == 3) {
            Bundle bundle = new Bundle();
            bundle.putInt("status", 3);
            showFragment(PayFailureFragment.newInstance(bundle));
        }
    }
}
