/*
 * Maps each share button's view id to a social platform and asks the host activity to share there;
 * clicks from any other view do nothing.
 */
package net.seldator.dpnassistant.ui.game;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

import net.seldator.dpnassistant.R;

/**
 * 分享按钮的点击监听器
 */
class ShareClickListener implements View.OnClickListener {
    final GameInfoDetailActivity activity;

    ShareClickListener(GameInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // One instance serves all five share buttons, so the clicked view's id picks the target
        // platform.
        switch (v.getId()) {
            case R.id.btn_share_weixin: // 点击了微信分享按钮
                activity.shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btn_share_weixin_circle: // 点击了微信朋友圈分享按钮
                activity.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.btn_share_weibo: // 点击了新浪微博分享按钮
                activity.shareTo(SHARE_MEDIA.SINA);
                break;
            case R.id.btn_share_qq: // 点击了QQ分享按钮
                activity.shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.btn_share_qzone: // 点击了QQ空间分享按钮
                activity.shareTo(SHARE_MEDIA.QZONE);
                break;
            // Ids not listed above are ignored and nothing is shared.
            default:
                break;
        }
    }
}
