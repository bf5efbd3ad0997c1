/*
 * Validates the nickname typed on the reset-nickname screen before registering. An empty or
 * special-character value shows the error icon and a message. A valid value calls registerExternal
 * with the activity's external identity, then hides the soft keyboard.
 */
package net.seldator.dpnassistant.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import net.seldator.dpnassistant.util.InputValidator;

class SubmitNicknameClickListener implements View.OnClickListener {
    final ResetNicknameActivity activity;

    SubmitNicknameClickListener(ResetNicknameActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {

        // The value is trimmed, so input made only of spaces counts as empty.
        final String nickname = activity.nicknameInput.getText().toString().trim();
        if (nickname.equals("")) {
            activity.errorIcon.setVisibility(View.VISIBLE);
            activity.errorText.setText("昵称不能为空");
        } else if (InputValidator.containsSpecialChars(nickname)) {
            activity.errorIcon.setVisibility(View.VISIBLE);
            activity.errorText.setText("昵称不能包含特殊字符");
        } else {
            // The request is sent before the keyboard is hidden. Its result arrives later through
            // the activity's handleResult.
            activity.registerExternal(activity.externalUid, activity.source, activity.avatarUrl, nickname);
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.nicknameInput.getWindowToken(), 0);
        }
    }
}
