// Stand-in for the old WeChat SDK's WXAPIFactory and its IWXAPI: no WeChat here. sendReq of a
// PayReq opens the app's <package>.wxapi.WXPayEntryActivity, as WeChat does when a payment ends,
// with an unpaid answer (errCode -2, cancelled) unless a test has set the next answer with
// answerNextPay; handleIntent hands that answer to the activity's IWXAPIEventHandler. A paid
// answer (0) is first told to the shop's server, as WeChat's server does: PayReq names no address,
// so the notice goes to the server that the dpn.server setting names.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WXAPIFactory {
    private static final String ERR_CODE = "stand_in_pay_err_code";
    private static Integer nextErrCode;

    /** For tests: the errCode of the next payment only. */
    public static synchronized void answerNextPay(int errCode) {
        nextErrCode = errCode;
    }

    private static synchronized int takeErrCode() {
        int errCode = nextErrCode == null ? -2 : nextErrCode;
        nextErrCode = null;
        return errCode;
    }

    /**
     * The appId is ignored, unlike the real factory, which ties the API to that WeChat app id.
     */
    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                // Any request other than a payment is refused with false, whereas the real IWXAPI
                // passes it on to WeChat.
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                int errCode = takeErrCode();
                if (errCode == 0) {
                    notifyShop(((PayReq) req).prepayId);
                }
                intent.putExtra(ERR_CODE, errCode);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }

    private static void notifyShop(String prepayId) {
        try {
            URL url = new URL(System.getProperty("dpn.server") + "/order/wxpayNotify?prepay_id="
                    + URLEncoder.encode(prepayId, "UTF-8") + "&result_code=SUCCESS");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.getInputStream().close();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
