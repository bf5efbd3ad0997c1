/*
 * Key listener that consumes the back key when it is released, so the release goes no further; the
 * back key going down and all other keys return false and pass through.
 */
package net.seldator.dpnassistant.fragment.payment;

import android.view.KeyEvent;
import android.view.View;

/**
 * 返回键事件监听
 */
class BackKeyListener implements View.OnKeyListener {

    final PayFragment payFragment;

    BackKeyListener(PayFragment payFragment) {
        this.payFragment = payFragment;
    }

    /**
     * 按键弹起时事件监听
     * 
     * @param v
     *            View
     * @param keyCode
     *            按键码
     * @param event
     *            按键事件
     * @return 返回键弹起时返回true
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release is checked, so a back-key ACTION_DOWN still returns false.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return false;
    }
}
