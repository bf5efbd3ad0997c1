/*
 * Handles a tap on the retry image of the nickname screen: it shows the progress indicators, then
 * hides the retry image itself.
 */
package net.seldator.dpnassistant.ui;

import android.view.View;

class ResetRetryClickListener implements View.OnClickListener {
    final ResetNicknameActivity activity;

    ResetRetryClickListener(ResetNicknameActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.showProgress();
        activity.hideRetryView();

    }
}
