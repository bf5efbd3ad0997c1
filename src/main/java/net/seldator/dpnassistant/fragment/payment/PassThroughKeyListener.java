/*
 * Key listener that returns false for every key, including back, so the views and activity still
 * receive it.
 */
package net.seldator.dpnassistant.fragment.payment;

import android.view.KeyEvent;
import android.view.View;

/**
 * 返回键穿透监听
 */
class PassThroughKeyListener implements View.OnKeyListener {

    final PayFragment payFragment;

    PassThroughKeyListener(PayFragment payFragment) {
        this.payFragment = payFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
