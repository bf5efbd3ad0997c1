/*
 * Task that starts the automatic login service through an explicit intent built on the application
 * context, so it can be handed to a thread or handler.
 */
package net.seldator.dpnassistant.ui.game;

import android.content.Intent;

import net.seldator.dpnassistant.ui.AutoLoginService;

/**
 * 启动自动登陆服务的任务
 */
class StartAutoLoginRunnable implements Runnable {
    final GameInfoDetailActivity activity;

    StartAutoLoginRunnable(GameInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity.getApplicationContext(), AutoLoginService.class);
        activity.startService(intent);
    }
}
