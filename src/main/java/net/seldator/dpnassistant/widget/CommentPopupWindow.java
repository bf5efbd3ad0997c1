/*
 * Popup with five share buttons inflated from popup_share, as wide as its parent and as tall as
 * its content; every button reports to the one listener, which must tell them apart by view id.
 */
package net.seldator.dpnassistant.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.seldator.dpnassistant.R;

/**
 * 分享弹窗: one button per platform, all handled by the given listener. A tap outside or back
 * closes it.
 */
public class CommentPopupWindow extends PopupWindow {

    public CommentPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        // The last argument makes the popup focusable, so it takes key events such as back while
        // it is shown.
        super(LayoutInflater.from(context).inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.btn_share_weixin).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_share_weixin_circle).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_share_weibo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_share_qq).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_share_qzone).setOnClickListener(itemsOnClick);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }
}
