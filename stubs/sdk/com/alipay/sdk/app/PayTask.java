// Stand-in for Alipay's PayTask: no Alipay here. pay() answers a cancelled payment
// (resultStatus 6001) unless a test has set the next answer with answerNext. A paid answer (9000)
// is first told to the shop's server at the order string's notify_url, as Alipay does.
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PayTask {
    private static String nextStatus;

    /** For tests: the resultStatus of the next pay() only. */
    public static synchronized void answerNext(String resultStatus) {
        nextStatus = resultStatus;
    }

    private static synchronized String takeStatus() {
        String status = nextStatus == null ? "6001" : nextStatus;
        nextStatus = null;
        return status;
    }

    /**
     * The activity is ignored; Alipay's PayTask uses it to show its payment screen, while pay here
     * answers at once and shows nothing.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        String status = takeStatus();
        if (status.equals("9000")) {
            notifyShop(orderInfo);
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }

    private static void notifyShop(String orderInfo) {
        try {
            URL url = new URL(field(orderInfo, "notify_url") + "?out_trade_no="
                    + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8") + "&trade_status=TRADE_SUCCESS");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.getInputStream().close();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The value of name="value" in the order string. */
    private static String field(String orderInfo, String name) {
        int start = orderInfo.indexOf(name + "=\"") + name.length() + 2;
        return orderInfo.substring(start, orderInfo.indexOf('"', start));
    }
}
