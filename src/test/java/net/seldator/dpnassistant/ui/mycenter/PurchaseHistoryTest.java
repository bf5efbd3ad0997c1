/*
 * Drives the purchase history, order details and activation code screens under Robolectric against
 * a StubServer that is replaced for every test. Each test signs a user in through Host and seeds
 * orders with request, which makes plain HTTP calls carrying that user's saved userid and sessid.
 * It then builds the screens with Robolectric, waits with Await.until for their loads, and reads
 * the rows the list's adapter builds. Paging goes through pullUp. The @Before hook sets the
 * dpn.server property to the stub's url before any test body builds an activity.
 */
package net.seldator.dpnassistant.ui.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dpnheadset.HeadsetHost;
import dpnserver.StubServer;
import net.seldator.dpnassistant.Await;
import net.seldator.dpnassistant.Host;
import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.ui.ActivationCodeActivity;
import net.seldator.dpnassistant.ui.game.GameInfoDetailActivity;
import net.seldator.dpnassistant.widget.MyPullUpListview;

@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryTest {
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        // The url is read only after start(), so the property carries the address the running
        // server actually has.
        System.setProperty("dpn.server", server.url());
        HeadsetHost.bindConnectService();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Takes a row or footer view, such as one returned by the adapter's getView. An id that is
     * absent throws NullPointerException, and one that names a view that is not a TextView throws
     * ClassCastException.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A request of the signed-in user made by another of their devices. */
    void request(String path) throws Exception {
        // A missing key gives an empty string, which is then sent as is, so a call made before
        // Host.signIn carries empty credentials.
        String sessid = RuntimeEnvironment.getApplication().getSharedPreferences("registerInfo", Context.MODE_PRIVATE).getString("sessid", "");
        String userid = RuntimeEnvironment.getApplication().getSharedPreferences("registerInfo", Context.MODE_PRIVATE).getString("userid", "");
        // path must already contain its query string (every caller passes one with ?), because the
        // credentials are appended with & and the values are not URL-encoded.
        try (InputStream in = new URL(server.url() + path + "&userid=" + userid + "&sessid=" + sessid).openStream()) {
            // Reads the body to the end and discards it, so the server has finished the request
            // before the caller moves on; the try closes the stream.
            while (in.read() >= 0) {
            }
        }
    }

    static PurchaseHistoryActivity openHistory() {
        // setup() runs the whole create-to-resume lifecycle, so the returned activity is visible
        // and its views are laid out.
        return Robolectric.buildActivity(PurchaseHistoryActivity.class).setup().get();
    }

    /** The user pulls the list up past its last row. */
    static void pullUp(MyPullUpListview list) {
        // The first idle lets pending layout and loads settle before scrolling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The adapter's last position is the footer row, as the first test's read of footerText1
        // at getCount() - 1 shows, so this scrolls to the very end.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // setSelection does not report a scroll-state change, so the list's own callback is called
        // by hand with the idle state. The 1000 ms idle after it leaves time for the next page to
        // arrive and the footer to change.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void eachHistoryShowsItsOwnEnd() throws Exception {
        Host.signIn(server, "13900000033");
        // One order is fewer than a page, so the first load is already the whole history.
        request("/order/createOrder?appid=2");
        PurchaseHistoryActivity first = openHistory();
        // A second history opened over the first (as the activation code screen opens one).
        openHistory();
        // The list belongs to the first activity, not the one opened over it. The test checks that
        // pulling this list updates its own footer while another history exists.
        MyPullUpListview list = (MyPullUpListview) first.findViewById(R.id.lv_myorder_history);
        // Waiting for the single order makes sure the first page is in before the pull, so the
        // pull can only find the end.
        Await.until(() -> first.orderList.size() == 1);
        pullUp(list);
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        // The end-of-list text, meaning there is nothing more to load.
        assertEquals("没有可以加载的了", text(footer, R.id.footerText1));
    }

    @Test
    public void historyPagesAndOrderDetails() throws Exception {
        Host.signIn(server, "13900000030");
        // Eleven orders is one more than the first page of 10, so one pull loads the rest and a
        // second pull reaches the end.
        for (int i = 0; i < 11; i++) {
            request("/order/createOrder?appid=2");
        }
        // Marks order T00000011, the eleventh created, as paid. It then appears as row 0 with
        // platform order 00000011, so the list runs newest first.
        request("/order/alipayNotify?out_trade_no=T00000011&trade_status=TRADE_SUCCESS&x=");
        PurchaseHistoryActivity history = openHistory();
        MyPullUpListview list = (MyPullUpListview) history.findViewById(R.id.lv_myorder_history);
        // The first page stops at 10 of the 11 orders.
        Await.until(() -> history.orderList.size() == 10);
        ListAdapter rows = list.getAdapter();
        View paid = rows.getView(0, null, list);
        assertEquals("支付成功", text(paid, R.id.tv_status));
        // The price is prefixed with 消费 and the pay type with two spaces, so these strings must
        // match exactly.
        assertEquals("消费 ¥9.9", text(paid, R.id.tv_order_price));
        assertEquals("  支付宝", text(paid, R.id.tv_paytype));
        assertEquals("深海探秘", text(paid, R.id.tv_order_title));
        View unpaid = rows.getView(1, null, list);
        assertEquals("交易取消", text(unpaid, R.id.tv_status));
        // An unpaid row hides its pay-type view entirely (GONE), rather than showing it empty.
        assertEquals(View.GONE, unpaid.findViewById(R.id.tv_paytype).getVisibility());

        pullUp(list);
        Await.until(() -> history.orderList.size() == 11);
        pullUp(list);
        // Here the footer text is read through the list's footerText field, while the first test
        // reads it through the adapter.
        assertEquals("没有可以加载的了", list.footerText.getText().toString());

        list.performItemClick(paid, 0, 0);
        // Robolectric records the started intent instead of launching it, so the details activity
        // is built by hand from that intent.
        Intent intent = shadowOf(history).getNextStartedActivity();
        PurchaseOrderDetailsAcitity details = Robolectric.buildActivity(PurchaseOrderDetailsAcitity.class, intent).setup().get();
        assertEquals("深海探秘", text(details, R.id.tv_ordetails_title));
        assertEquals("¥9.9", text(details, R.id.tv_ordetails_original_price));
        assertEquals("支付宝支付", text(details, R.id.tv_ordetails_pay_type));
        assertEquals("支付成功", text(details, R.id.tv_ordetails_status));
        assertEquals("00000011", text(details, R.id.tv_ordetails_platform_order));
        assertEquals("201600000011", text(details, R.id.tv_ordetails_trade_order));
        // The back icon finishes the details screen.
        details.findViewById(R.id.iv_orderdetails_purchase_back).performClick();
        assertTrue(details.isFinishing());

        // A user with no orders gets the empty view with its no-records text. The retry view stays
        // hidden, so an empty answer is not shown as a load failure.
        Host.signIn(server, "13900000031");
        PurchaseHistoryActivity none = openHistory();
        Await.until(() -> none.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("暂无购买记录", text(none, R.id.empty_text));
        assertEquals(View.GONE, none.findViewById(R.id.retry_view).getVisibility());
    }

    /** Orders the server sends without a payment type, or without a status: their row and their details show. */
    @Test
    public void ordersWithoutTypeOrStatusShow() {
        Host.signIn(server, "13900000033");
        // The route replaces the order list with a fixed reply. The first order has status 等待付款
        // but no paytype; the second has neither status nor paytype. The page block reports 2
        // orders on 1 page.
        server.route("/order/getOrderList", request -> "{\"header\":{\"retStatus\":200,\"retMessage\":\"success!\"},"
                + "\"body\":{\"orderlist\":[{\"status\":\"等待付款\",\"title\":\"深海探秘\",\"price\":\"9.9\","
                + "\"addtime\":\"2016-05-01 10:00:00\",\"orderid\":\"00000001\"},{\"title\":\"极速赛车\",\"price\":\"6\","
                + "\"addtime\":\"2016-05-02 10:00:00\",\"orderid\":\"00000002\"}]},\"page\":{\"count\":2,\"pagecount\":1,\"pageindex\":1}}");
        PurchaseHistoryActivity history = openHistory();
        MyPullUpListview list = (MyPullUpListview) history.findViewById(R.id.lv_myorder_history);
        Await.until(() -> history.orderList.size() == 2);
        View unpaid = list.getAdapter().getView(0, null, list);
        // The row shows 交易取消 although the reply's status reads 等待付款, and the details screen shows
        // the same.
        assertEquals("交易取消", text(unpaid, R.id.tv_status));
        list.performItemClick(unpaid, 0, 0);
        PurchaseOrderDetailsAcitity details = Robolectric.buildActivity(PurchaseOrderDetailsAcitity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("交易取消", text(details, R.id.tv_ordetails_status));

        // The order with no status must still build a row, and clicking it must still open details
        // carrying its title.
        View noStatus = list.getAdapter().getView(1, null, list);
        list.performItemClick(noStatus, 1, 1);
        PurchaseOrderDetailsAcitity second = Robolectric.buildActivity(PurchaseOrderDetailsAcitity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("极速赛车", text(second, R.id.tv_ordetails_title));
    }

    @Test
    public void activationCodeRedeemsItsGame() {
        Host.signIn(server, "13900000032");
        ActivationCodeActivity redeem = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        EditText code = (EditText) redeem.findViewById(R.id.et_activation_code);
        View confirm = redeem.findViewById(R.id.tv_confirm_activation_code);
        View error = redeem.findViewById(R.id.rl_activation_error);

        // The hyphen is rejected on the device. The later count of one coupon request shows that
        // only WRONG2016 reached the server.
        code.setText("DPN-2016");
        confirm.performClick();
        assertEquals("激活码不能含有非法字符", text(redeem, R.id.tv_activation_error));
        code.setText("WRONG2016");
        // The panel is hidden at this point, so the wait below on VISIBLE can only be met by the
        // server's answer to the next click.
        assertEquals(View.GONE, error.getVisibility());
        confirm.performClick();
        Await.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("激活码无效", text(redeem, R.id.tv_activation_error));
        assertEquals(1, server.requests("/order/coupon").size());

        code.setText("DPN2016VR");
        confirm.performClick();
        // A valid code gives the success toast and one data-sharing record, then the screen starts
        // the purchase history.
        Await.until(() -> "兑换成功!".equals(ShadowToast.getTextOfLatestToast()));
        Await.until(() -> server.requests("/datasharing/addDatasharing").size() == 1);
        Intent intent = shadowOf(redeem).getNextStartedActivity();
        assertEquals(PurchaseHistoryActivity.class.getName(), intent.getComponent().getClassName());

        // The history is built from the intent the redeem screen started, so it gets whatever
        // extras that screen set.
        PurchaseHistoryActivity history = Robolectric.buildActivity(PurchaseHistoryActivity.class, intent).setup().get();
        MyPullUpListview list = (MyPullUpListview) history.findViewById(R.id.lv_myorder_history);
        Await.until(() -> history.orderList.size() == 1);
        View coupon = list.getAdapter().getView(0, null, list);
        // A coupon order shows the redeemed game, pay type 优惠券 and an empty price.
        assertEquals("极速赛车", text(coupon, R.id.tv_order_title));
        assertEquals("  优惠券", text(coupon, R.id.tv_paytype));
        assertEquals("", text(coupon, R.id.tv_order_price));
        list.performItemClick(coupon, 0, 0);
        PurchaseOrderDetailsAcitity details = Robolectric.buildActivity(PurchaseOrderDetailsAcitity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        // For a coupon order the trade-order line is relabelled 激活码 and shows the code itself, and
        // ll_relativeLayout_one is hidden.
        assertEquals("激活码", text(details, R.id.tv_trade_order_label));
        assertEquals("DPN2016VR", text(details, R.id.tv_ordetails_trade_order));
        assertEquals(View.GONE, details.findViewById(R.id.ll_relativeLayout_one).getVisibility());

        Intent game = new Intent(RuntimeEnvironment.getApplication(), GameInfoDetailActivity.class).putExtra("id", "3");
        GameInfoDetailActivity detail = Robolectric.buildActivity(GameInfoDetailActivity.class, game).setup().get();
        // Game 3's details page ends showing 已获取 on its price button, so the redemption counts as
        // owning the game.
        Await.until(() -> text(detail, R.id.details_price_button).equals("已获取"));
    }
}
