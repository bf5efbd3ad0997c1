/*
 * Runs the blocking Alipay pay call with the given order string on a worker thread, then hands the
 * raw result string to payFragment.responseHandler as a message with what 1.
 */
package net.seldator.dpnassistant.fragment.payment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {

    final String orderString;
    final PayFragment payFragment;

    AlipayPayRunnable(PayFragment payFragment, String orderString) {
        this.payFragment = payFragment;
        this.orderString = orderString;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(payFragment.getActivity());
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderString, true);
        Message msg = new Message();
        // what 1 is the only case PayResultHandler handles, so the two values must match.
        msg.what = 1;
        msg.obj = result;
        payFragment.responseHandler.sendMessage(msg);
    }
}
