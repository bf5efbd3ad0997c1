/*
 * Empties the nickname input field of ResetNicknameActivity when the clear button is tapped,
 * leaving the field ready for new text.
 */
package net.seldator.dpnassistant.ui;

import android.view.View;

/**
 * 清除昵称监听器
 */
class ClearNicknameListener implements View.OnClickListener {
    final ResetNicknameActivity activity;

    ClearNicknameListener(ResetNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nicknameInput.setText("");
    }
}
