/*
 * Receives WeChat's payment callback. onCreate makes an IWXAPI and passes the launching intent to
 * handleIntent with this activity as handler, and that call leads to onResp. onResp writes the
 * outcome into PayInterfaceActivity's static fields, along with the game app id and trade number
 * held in PayFragment's statics. It then closes the activity.
 */
package com.seldator.dpnassistant.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.seldator.dpnassistant.fragment.payment.PayFragment;
import net.seldator.dpnassistant.ui.pay.PayInterfaceActivity;

/**
 * 微信支付结果页: WeChat opens it with the payment's result. It hands the result to
 * PayInterfaceActivity, whose onResume shows the success (1) or failure (3) page, and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent reads the intent that launched this activity and calls onReq or onResp on
        // this object, so the result is handled during onCreate.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is paid; -2 (cancelled) and the other codes are not.
        PayInterfaceActivity.payResult = resp.errCode == 0 ? 1 : 3;
        // These are read from PayFragment's static fields, so PayFragment must have set them
        // before the payment started; otherwise PayInterfaceActivity receives whatever values they
        // last held.
        PayInterfaceActivity.appId = PayFragment.gameAppId;
        PayInterfaceActivity.outTradeNo = PayFragment.outTradeNo;
        finish();
    }
}
