/*
 * Handles taps on the splash advert. A link containing "http" is opened with a VIEW intent;
 * anything else is treated as a game identifier and opens the game detail screen.
 */
package net.seldator.dpnassistant.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.seldator.dpnassistant.ui.game.GameInfoDetailActivity;

/**
 * 启动广告点击监听器
 */
class StartBannerClickListener implements View.OnClickListener {
    final StartActivity activity;

    StartBannerClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //判断链接
        if (activity.skipUrl.contains("http")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(activity.skipUrl);
            intent.setData(uri);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, GameInfoDetailActivity.class);
            // The value is passed as a String extra under the key "id".
            intent.putExtra("id", activity.skipUrl);
            activity.startActivity(intent);
        }
        // Set after either screen is started, so StartActivity can tell a launch from the advert
        // has happened.
        activity.pendingLaunch = true;
    }
}
