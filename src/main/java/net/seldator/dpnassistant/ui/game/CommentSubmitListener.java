/*
 * Submit handler for the comment form: it refuses rapid repeat clicks, blank text and text over
 * 120 characters with toasts; otherwise it stores the rating in selectedScore, calls submitScore
 * when hasCommented is false or submitComment otherwise, and hides the soft keyboard.
 */
package net.seldator.dpnassistant.ui.game;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import net.seldator.dpnassistant.util.ClickIntervalUtil;
import net.seldator.dpnassistant.util.LogUtil;

class CommentSubmitListener implements View.OnClickListener {

    final GameCommentActivity activity;

    CommentSubmitListener(GameCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 10000L is passed as the interval; a click within it is refused before the input is read.
        if (ClickIntervalUtil.isRapidClick(10000L)) {
            Toast.makeText(activity.getApplicationContext(),
                    "操作过于频繁,请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Whitespace-only input counts as blank and sends nothing.
        if (("" + activity.commentInput.getText()).trim().equals("")) {
            Toast.makeText(activity.getApplicationContext(),
                    "这个真不懂...你不说我怎么知道呢",
                    Toast.LENGTH_LONG).show();
        }
        else if(activity.commentInput.getText().toString().trim().length() > 120){
            // Length is measured after trimming: 120 characters pass, 121 are refused.
            Toast.makeText(activity, "评论字数已达上限，请重新输入", Toast.LENGTH_SHORT).show();
        }
        else {
            // The float rating is truncated, so 3.5 stars becomes 3.
            activity.selectedScore = (int) activity.ratingBar.getRating();
            LogUtil.logDebug("devlog", "devlog...scores = " + activity.selectedScore);
            if (!activity.hasCommented) {
                activity.submitScore();
            } else {
                activity.submitComment("" + activity.commentInput.getText());
            }

            InputMethodManager imm = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
        }
    }

}
