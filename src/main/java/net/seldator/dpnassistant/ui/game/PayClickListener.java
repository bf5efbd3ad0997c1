/*
 * Opens the payment screen for the game held by the host activity, copying its detail fields into
 * the intent, then closes the dialog it was given.
 */
package net.seldator.dpnassistant.ui.game;

import android.content.Intent;
import android.view.View;

import net.seldator.dpnassistant.ui.pay.PayInterfaceActivity;

/**
 * 支付按钮的点击监听器
 */
class PayClickListener implements View.OnClickListener {
    final GameInfoDetailActivity activity;
    final android.support.v7.app.AlertDialog dialog;

    PayClickListener(GameInfoDetailActivity activity, android.support.v7.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 携带参数并启动支付界面
        Intent intent = new Intent(activity, PayInterfaceActivity.class);
        intent.putExtra("pic", activity.gameDetail.getPic());
        intent.putExtra("title", activity.gameDetail.getTitle());
        intent.putExtra("price", activity.gameDetail.getPrice());
        intent.putExtra("size", activity.gameDetail.getSize());
        // The id is concatenated onto an empty string, so the payment screen receives it as a
        // String extra.
        intent.putExtra("appId", "" + activity.gameDetail.getId());
        intent.putExtra("packagename", activity.gameDetail.getPackagename());
        // Started for a result with request code 1102, so the outcome returns to the host
        // activity's onActivityResult.
        activity.startActivityForResult(intent, 1102);
        // 隐藏弹窗
        dialog.dismiss();
        dialog.cancel();
    }
}
