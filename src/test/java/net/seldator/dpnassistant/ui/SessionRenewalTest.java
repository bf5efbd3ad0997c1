/*
 * Tests that screens recover when the server forgets every session. Each test gets its own stub
 * server and signs in one account. It then clears the server's sessions so the next request is
 * refused. The screen starts AutoLoginService, which the test runs by hand. The test then waits
 * until a new session id is stored and the failed request is sent again with it. The setup order
 * matters: the server address is set before sign-in, and the session stored by sign-in is kept as
 * oldSession for later comparison.
 */
package net.seldator.dpnassistant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dpnheadset.HeadsetHost;
import dpnserver.StubServer;
import net.seldator.dpnassistant.Await;
import net.seldator.dpnassistant.Host;
import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.ui.mycenter.PurchaseHistoryActivity;
import net.seldator.dpnassistant.ui.game.GameInfoDetailActivity;
import net.seldator.dpnassistant.ui.pay.PayInterfaceActivity;

/** A reply 202 (session expired) on the game, payment, activation and purchase history screens. */
@RunWith(RobolectricTestRunner.class)
public class SessionRenewalTest {
    /**
     * Fresh for every test and stopped afterwards, so requests and sessions never carry over
     * between tests.
     */
    StubServer server;
    /**
     * Session id stored right after sign-in; renewal counts as done once the stored id differs
     * from it.
     */
    String oldSession;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty("dpn.server", server.url());
        HeadsetHost.bindConnectService();
        Host.install("com.eg.android.AlipayGphone");
        Host.signIn(server, "13900000050");
        oldSession = session();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static String session() {
        // The empty default means a missing id compares as "" rather than null, so equals and
        // contains never see null.
        return RuntimeEnvironment.getApplication().getSharedPreferences("registerInfo", Context.MODE_PRIVATE).getString("sessid", "");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen starts AutoLoginService; the host runs it, and it logs in again. */
    void renewSession() {
        Await.until(() -> {
            // Drains the started-service queue one intent at a time, so services of other classes
            // are dropped and never inspected again.
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (started.getComponent().getClassName().equals(AutoLoginService.class.getName())) {
                    return true;
                }
            }
            return false;
        });
        // Robolectric does not run started services, so the test creates the service and calls
        // startCommand with flags 0 and start id 1 itself.
        Robolectric.buildService(AutoLoginService.class).create().startCommand(0, 1);
        // Login has finished only when the stored session id is no longer the one from setup.
        Await.until(() -> !session().equals(oldSession));
    }

    /** The last request to path, sent with the renewed session. */
    void awaitResent(String path) {
        Await.until(() -> {
            List<String> sent = server.requests(path);
            // Only the newest request is checked, because the first request to the same path
            // carried the old, rejected session.
            return !sent.isEmpty() && sent.get(sent.size() - 1).contains("sessid=" + session());
        });
    }

    @Test
    public void gameDetailsResendAfterRenewal() throws Exception {
        // While the old session is still valid, a direct HTTP call records that the only signed-in
        // account (the first key of accounts) shares game 1. The reply is read to the end and
        // thrown away.
        try (InputStream in = new URL(server.url() + "/datasharing/addDatasharing?appid=1&userid="
                + server.accounts.keySet().iterator().next() + "&sessid=" + oldSession).openStream()) {
            while (in.read() >= 0) {
            }
        }
        // Clearing sessions only after that call means the game screen's own first request is the
        // one refused.
        server.sessions.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInfoDetailActivity.class).putExtra("gameId", 1);
        GameInfoDetailActivity game = Robolectric.buildActivity(GameInfoDetailActivity.class, intent).setup().get();
        renewSession();
        awaitResent("/datasharing/isDatasharing");
        // "已获取" appears only after the resent isDatasharing reply reports the game shared with the
        // account.
        Await.until(() -> text(game, R.id.details_price_button).equals("已获取"));
    }

    @Test
    public void orderIsCreatedAgainAfterRenewal() throws Exception {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), GameInfoDetailActivity.class).putExtra("id", "2");
        GameInfoDetailActivity game = Robolectric.buildActivity(GameInfoDetailActivity.class, details).setup().get();
        // Both a price and a non-empty title must be shown before buying, so the click acts on
        // loaded details.
        Await.until(() -> text(game, R.id.details_price_button).equals("¥9.9") && text(game, R.id.details_title_text).length() > 0);
        game.findViewById(R.id.details_price_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // The payment screen is built from the intent the game screen started after the dialog was
        // confirmed.
        PayInterfaceActivity payment = Robolectric.buildActivity(PayInterfaceActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();

        server.sessions.clear();
        Thread.sleep(600);
        payment.findViewById(R.id.pay_button).performClick();
        renewSession();
        awaitResent("/order/createOrder");
        // Exactly two orders: the refused one and the resend, with no extra retry.
        assertEquals(2, server.requests("/order/createOrder").size());
        // The back icon being enabled again marks the end of the payment flow. At that point the
        // signature must have been requested only once, after the successful order.
        Await.until(() -> payment.findViewById(R.id.toolbar_back_icon).isEnabled());
        assertEquals(1, server.requests("/order/getAlipaySign").size());
    }

    @Test
    public void activationCodeIsRedeemedAfterRenewal() {
        server.sessions.clear();
        ActivationCodeActivity redeem = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        ((EditText) redeem.findViewById(R.id.et_activation_code)).setText("DPN2016VR");
        redeem.findViewById(R.id.tv_confirm_activation_code).performClick();
        renewSession();
        Await.until(() -> "兑换成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Index 1 is the second coupon request, the resend; index 0 was refused with the old
        // session.
        assertTrue(server.requests("/order/coupon").get(1).contains("sessid=" + session()));
    }

    @Test
    public void purchaseHistoryLoadsAfterRenewal() {
        server.sessions.clear();
        // This first instance only sends the refused request and starts AutoLoginService.
        Robolectric.buildActivity(PurchaseHistoryActivity.class).setup();
        renewSession();
        // A second instance, opened after renewal, must load the list with the new session; the
        // account has no orders, so the empty text shows.
        PurchaseHistoryActivity history = Robolectric.buildActivity(PurchaseHistoryActivity.class).setup().get();
        Await.until(() -> "暂无购买记录".equals(text(history, R.id.empty_text)));
        awaitResent("/order/getOrderList");
    }
}
