/*
 * Broadcast receiver that reloads PayFragment's login info, then repeats the request named by
 * autoLoginState. State 7 calls requestOrder, 8 calls requestAlipayOrder with the stored
 * outTradeNo, title and price, and 9 calls requestWxOrder.
 */
package net.seldator.dpnassistant.fragment.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播后重新读取登录信息并继续之前的请求
 */
class PayStatusReceiver extends BroadcastReceiver {

    final PayFragment payFragment;

    PayStatusReceiver(PayFragment payFragment) {
        this.payFragment = payFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        payFragment.loadLoginInfo();
        // Any value other than 7, 8 or 9 only reloads the login info.
        switch (payFragment.autoLoginState) {
            case 7:
                payFragment.requestOrder();
                break;
            case 8:
                payFragment.requestAlipayOrder(PayFragment.outTradeNo, payFragment.title,
                        payFragment.price);
                break;
            case 9:
                payFragment.requestWxOrder();
                break;
            default:
                break;
        }
    }
}
