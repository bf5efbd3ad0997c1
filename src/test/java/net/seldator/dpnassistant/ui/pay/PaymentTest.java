/*
 * Runs the pay flow under Robolectric, from a game's details page through PayInterfaceActivity to
 * the Alipay and WeChat results, against a fresh StubServer. The @Before hook points the app at
 * the server, installs the Alipay and WeChat package names through Host and signs a user in.
 * openPayment walks from the details page through the price button and the confirm dialog to the
 * payment screen, and pay taps its button. Each test queues the next wallet answer, then checks
 * the page shown, whether the back icon is enabled and which requests reached the server, often
 * ending on the details price button reading 已获取.
 */
package net.seldator.dpnassistant.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.seldator.dpnassistant.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import dpnheadset.HeadsetHost;
import dpnserver.StubServer;
import net.seldator.dpnassistant.Await;
import net.seldator.dpnassistant.Host;
import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.ui.game.GameInfoDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    StubServer server;
    /**
     * Set by openPayment and read by backToDetails, so backToDetails works only after openPayment
     * in the same test.
     */
    GameInfoDetailActivity game;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty("dpn.server", server.url());
        HeadsetHost.bindConnectService();
        Host.install("com.eg.android.AlipayGphone");
        Host.install("com.tencent.mm");
        // Every test starts signed in; the no-login test signs out first.
        Host.signIn(server, "13900000020");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** True once the view is on the screen with this text. */
    static boolean shows(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        // Unlike text, a view that is not yet inflated gives false here instead of a
        // NullPointerException. That lets it be polled with Await.until while a result page is
        // still being swapped in.
        return view != null && ((TextView) view).getText().toString().equals(text);
    }

    /** Game 2's details page, its price button and the confirm dialog open the payment screen. */
    ActivityController<PayInterfaceActivity> openPayment() {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), GameInfoDetailActivity.class).putExtra("id", "2");
        game = Robolectric.buildActivity(GameInfoDetailActivity.class, details).setup().get();
        // Both the ¥9.9 price and a non-empty title are awaited, so the click comes only after the
        // details have loaded.
        Await.until(() -> text(game, R.id.details_price_button).equals("¥9.9") && text(game, R.id.details_title_text).length() > 0);
        game.findViewById(R.id.details_price_button).performClick();
        // The confirm dialog is taken as the latest dialog shown, which is the one the price
        // button just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The controller is returned, not just the activity, so tests can drive pause and resume
        // around the WeChat result page.
        return Robolectric.buildActivity(PayInterfaceActivity.class, intent).setup();
    }

    /** Taps the pay button; taps closer than 500 ms apart are dropped, as on a phone. */
    static void pay(Activity payment) throws InterruptedException {
        // 600 ms of real time exceeds the 500 ms gap between taps, so every call registers even
        // when pay runs back to back.
        Thread.sleep(600);
        payment.findViewById(R.id.pay_button).performClick();
    }

    /** The payment screen closes and the details page gets its result. */
    void backToDetails(PayInterfaceActivity payment) {
        payment.finish();
        // payment.getIntent() is the very intent the details page started, which receiveResult
        // needs in order to match the pending request.
        shadowOf(game).receiveResult(payment.getIntent(), Activity.RESULT_CANCELED, null);
    }

    @Test
    public void alipayPaymentObtainsTheGameOnlyWhenPaid() throws Exception {
        PayInterfaceActivity payment = openPayment().get();
        assertEquals("深海探秘", text(payment, R.id.pay_app_title));
        assertEquals("¥9.9", text(payment, R.id.pay_app_price));
        // The amount line gives the same price in 元 form.
        assertEquals("9.9元", text(payment, R.id.pay_app_amount));

        // The stand-in answers a cancelled payment: back works again, nothing is obtained.
        pay(payment);
        // The tap disables back right away, and it comes back only once the payment's answer
        // returns.
        assertFalse(payment.findViewById(R.id.toolbar_back_icon).isEnabled());
        Await.until(() -> payment.findViewById(R.id.toolbar_back_icon).isEnabled());
        assertEquals(1, server.requests("/order/getAlipaySign").size());
        // One sign request was made and no data-sharing record was created, so nothing was
        // obtained.
        assertTrue(server.requests("/datasharing/addDatasharing").isEmpty());

        // Queues 9000 as the next Alipay answer; the test then expects the success page and one
        // data-sharing record.
        PayTask.answerNext("9000");
        pay(payment);
        Await.until(() -> shows(payment, R.id.txt_pay_result, "已成功支付9.9元！请前往一体机"));
        assertEquals("支付成功", text(payment, R.id.title_tv_seldator));
        Await.until(() -> server.requests("/datasharing/addDatasharing").size() == 1);
        payment.findViewById(R.id.btn_finish).performClick();
        assertTrue(payment.isFinishing());
        backToDetails(payment);
        Await.until(() -> text(game, R.id.details_price_button).equals("已获取"));
    }

    @Test
    public void wechatPaymentShowsTheFailurePageThenObtainsTheGameWhenPaid() throws Exception {
        ActivityController<PayInterfaceActivity> controller = openPayment();
        PayInterfaceActivity payment = controller.get();
        // Selects WeChat as the pay type; the second payment below selects it again after the
        // retry.
        payment.findViewById(R.id.pay_wechat_layout).performClick();
        pay(payment);
        // peek leaves the intent in place, so getNextStartedActivity below still gets it.
        Await.until(() -> shadowOf(payment).peekNextStartedActivity() != null);
        // The WeChat sign request carries the order number as out_trade_no, which starts with T
        // like the order numbers in the history tests.
        assertTrue(server.requests("/order/getWXPaySign").get(0).contains("out_trade_no=T"));

        // WeChat opens the app's result page, which closes; the payment screen comes back.
        Intent result = shadowOf(payment).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        // The pause and resume around building the result page mimic the payment screen losing and
        // regaining the foreground; the result page finishes during its own setup.
        controller.pause();
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get().isFinishing());
        controller.resume();
        Await.until(() -> payment.findViewById(R.id.pay_failure_textview) != null);
        // With no answer queued, the outcome is the failure page, with back enabled and nothing
        // obtained.
        assertEquals("支付失败", text(payment, R.id.pay_failure_textview));
        assertTrue(payment.findViewById(R.id.toolbar_back_icon).isEnabled());
        assertTrue(server.requests("/datasharing/addDatasharing").isEmpty());

        // Paid: WeChat tells the server, the game is obtained.
        payment.findViewById(R.id.pay_failure_retry_btn).performClick();
        // Retry brings the pay button back; the test waits for it to exist before selecting WeChat
        // again.
        Await.until(() -> payment.findViewById(R.id.pay_button) != null);
        payment.findViewById(R.id.pay_wechat_layout).performClick();
        // Queues 0 as the next WeChat answer; the test then expects the success page and one
        // data-sharing record.
        WXAPIFactory.answerNextPay(0);
        pay(payment);
        Await.until(() -> shadowOf(payment).peekNextStartedActivity() != null);
        controller.pause();
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(payment).getNextStartedActivity()).setup();
        controller.resume();
        Await.until(() -> shows(payment, R.id.txt_pay_result, "已成功支付9.9元！请前往一体机"));
        Await.until(() -> server.requests("/datasharing/addDatasharing").size() == 1);
        backToDetails(payment);
        Await.until(() -> text(game, R.id.details_price_button).equals("已获取"));
    }

    @Test
    public void payWithoutLoginAsksForItAndLeavesBackWorking() throws Exception {
        Host.signOut();
        PayInterfaceActivity payment = openPayment().get();
        pay(payment);
        // With no user, the tap shows 请先登录 and creates no order.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("/order/createOrder").isEmpty());
        assertTrue(payment.findViewById(R.id.toolbar_back_icon).isEnabled());
        View page = payment.getSupportFragmentManager().findFragmentById(R.id.framelayout).getView();
        // The page does not consume a back key-up (false), so back falls through to the activity.
        assertFalse(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    static void offline() {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both the active network and the per-type entries for Wi-Fi and mobile are cleared, so
        // either kind of connectivity check sees no connection.
        network.setActiveNetworkInfo(null);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    NetworkInfo.State.DISCONNECTED));
        }
    }

    @Test
    public void leavingThePaidPageDuringItsRetryIsSafe() throws Exception {
        ActivityController<PayInterfaceActivity> controller = openPayment();
        PayInterfaceActivity payment = controller.get();
        PayTask.answerNext("9000");
        pay(payment);
        // The network drops once the order is sent: the paid page opens offline, with its retry.
        offline();
        Await.until(() -> payment.findViewById(R.id.retry_iv_seldator) != null
                && payment.findViewById(R.id.retry_iv_seldator).isShown());
        HeadsetHost.wifiOn();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Crashes on background threads go to the default handler, so it is swapped to collect
        // them. The finally restores the previous handler, so later tests don't inherit this one.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            payment.findViewById(R.id.retry_iv_seldator).performClick();
            // The activity is destroyed right after the retry tap, and 1.5 s of real time lets the
            // retry's work finish against the destroyed screen.
            controller.pause().stop().destroy();
            Thread.sleep(1500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The crash list is the failure message, so any exception is named in the report.
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void alipayResultCodes() throws Exception {
        PayInterfaceActivity payment = openPayment().get();

        PayTask.answerNext("8000");
        pay(payment);
        Await.until(() -> "正在交易".equals(ShadowToast.getTextOfLatestToast()));
        // After 8000 the screen shows 正在交易 and keeps back disabled, so it still treats the payment
        // as pending.
        assertFalse(payment.findViewById(R.id.toolbar_back_icon).isEnabled());

        PayTask.answerNext("6002");
        pay(payment);
        Await.until(() -> payment.findViewById(R.id.pay_failure_textview) != null);
        assertEquals("支付失败", text(payment, R.id.pay_failure_textview));
        // After 6002 the failure page shows, with back enabled again.
        assertTrue(payment.findViewById(R.id.toolbar_back_icon).isEnabled());

        // Retry starts a new payment, which the stand-in answers cancelled (6001).
        payment.findViewById(R.id.pay_failure_retry_btn).performClick();
        Await.until(() -> payment.findViewById(R.id.pay_button) != null);
        assertEquals(View.VISIBLE, payment.findViewById(R.id.pay_button).getVisibility());
        int orders = server.requests("/order/createOrder").size();
        pay(payment);
        assertFalse(payment.findViewById(R.id.toolbar_back_icon).isEnabled());
        Await.until(() -> payment.findViewById(R.id.toolbar_back_icon).isEnabled());
        // The retry places a new order, so createOrder grows by exactly one.
        assertEquals(orders + 1, server.requests("/order/createOrder").size());
        // Three sign requests in all, one for each tap: the 8000 answer, the 6002 answer and the
        // retry.
        assertEquals(3, server.requests("/order/getAlipaySign").size());
    }
}
