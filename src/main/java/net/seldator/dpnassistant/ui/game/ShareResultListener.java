/*
 * Reports the outcome of an Umeng share as short toasts, using the application context; a
 * cancelled share shows nothing.
 */
package net.seldator.dpnassistant.ui.game;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享结果监听器
 */
class ShareResultListener implements UMShareListener {
    final GameInfoDetailActivity activity;

    ShareResultListener(GameInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(activity.getApplicationContext(), "分享成功啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Toast.makeText(activity.getApplicationContext(), "分享失败啦", Toast.LENGTH_SHORT).show();
    }

    /**
     * Left empty, so cancelling the share gives the user no feedback.
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }
}
