/*
 * Receiver held by GameCommentActivity: on any broadcast it calls loadLoginInfo first, so the
 * retried request goes out with the reloaded ids, then replays the action recorded in
 * pendingAction.
 */
package net.seldator.dpnassistant.ui.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CommentLoginReceiver extends BroadcastReceiver {

    final GameCommentActivity activity;

    CommentLoginReceiver(GameCommentActivity activity) {
        this.activity = activity;
    }

    /*
     * 重新登陆之后刷新userid和sessid，并重试之前的操作
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 完成登录状态读取
        activity.loadLoginInfo();

        // Codes: 4 reloads comments, 5 submits the score and then the comment text, 6 submits only
        // the comment, 7 checks the score; any other value does nothing.
        switch (activity.pendingAction) {
            case 4:
                activity.loadComments();
                break;
            case 5:
                activity.submitScore();
                activity.submitComment("" + activity.commentInput.getText());
                break;
            case 6:
                activity.submitComment("" + activity.commentInput.getText());
                break;
            case 7:
                activity.checkScore();
                break;
        }
    }
}
