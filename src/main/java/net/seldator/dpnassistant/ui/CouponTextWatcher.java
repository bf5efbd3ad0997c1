/*
 * Hides the activation code error area whenever the entered text changes.
 */
package net.seldator.dpnassistant.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入激活码时隐藏错误提示
 */
class CouponTextWatcher implements TextWatcher {
    final ActivationCodeActivity activity;

    CouponTextWatcher(ActivationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including deletions and setText calls made from code. GONE also
        // frees the space the error area took.
        activity.errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
