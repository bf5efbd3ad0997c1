/*
 * Task that reveals the host activity's content layout and scrolls the detail scroll view back to
 * its top, so the page opens at its beginning.
 */
package net.seldator.dpnassistant.ui.game;

import android.view.View;

import net.seldator.dpnassistant.R;

/**
 * 显示游戏详情内容的任务
 */
class ShowContentRunnable implements Runnable {
    final GameInfoDetailActivity activity;

    ShowContentRunnable(GameInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.sv_game_detail_body).scrollTo(0, 0);
    }
}
