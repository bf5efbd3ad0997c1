/*
 * Handles the what-1 message that AlipayPayRunnable posts with the raw Alipay result string, on
 * the thread that created this handler. It parses the string into a PayResult and branches on its
 * status code. On "9000" it shows PaySuccessfulFragment, on "8000" it shows a toast, on "6001" it
 * re-enables PayFragment's back button, and on "6002" it sets PayInterfaceActivity.payResult to 3
 * and shows PayFailureFragment. Any other status only rebinds the back key listener.
 */
package net.seldator.dpnassistant.fragment.payment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.ui.pay.PayInterfaceActivity;
import net.seldator.dpnassistant.ui.pay.PayResult;

class PayResultHandler extends Handler {

    final PayFragment payFragment;

    PayResultHandler(PayFragment payFragment) {
        this.payFragment = payFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Runs before the status is read, so it happens for every result, including
                // unknown codes.
                payFragment.bindBackKeyListener();
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    PaySuccessfulFragment successfulFragment = new PaySuccessfulFragment();
                    Bundle bundle = new Bundle();
                    // The order number and app id come from PayFragment statics. They become the
                    // arguments that PaySuccessfulFragment reads in onCreateView.
                    bundle.putString("out_trade_no", PayFragment.outTradeNo);
                    bundle.putInt("appid", PayFragment.gameAppId);

                    successfulFragment.setArguments(bundle);
                    ((PayInterfaceActivity) payFragment.getActivity()).showFragment(successfulFragment);

                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(payFragment.getActivity(), "正在交易", Toast.LENGTH_SHORT).show();

                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // This status leaves the pay page open and only gives the user the back button
                    // again.
                    payFragment.backButton.setEnabled(true);

                } else if (TextUtils.equals(resultStatus, "6002")) {
                    PayInterfaceActivity.payResult = 3;
                    Bundle failure = new Bundle();
                    failure.putInt("status", 3);
                    PayFailureFragment failureFragment = PayFailureFragment.newInstance(failure);
                    // commitAllowingStateLoss lets the replace go through even after the activity
                    // has saved its state, which can happen because the result arrives
                    // asynchronously.
                    payFragment.getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.framelayout, failureFragment)
                            .commitAllowingStateLoss();
                }
                break;
        }
    }
}
