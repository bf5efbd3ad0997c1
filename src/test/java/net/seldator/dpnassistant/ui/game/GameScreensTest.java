/*
 * Robolectric tests that drive the game detail screen and its comment screen against a StubServer.
 * A new StubServer is started for each test, and its URL is published through the "dpn.server"
 * system property before any activity is built. Each test opens GameInfoDetailActivity with an
 * "id" extra and polls with Await.until until the network-driven state appears. It then asserts on
 * views, toasts, dialogs and the server's request log. The comment screen is only ever reached by
 * replaying the intent that the detail screen's click starts. Time-based rules are tested by
 * advancing the paused main looper rather than by sleeping.
 */
package net.seldator.dpnassistant.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dpnheadset.HeadsetHost;
import dpnserver.StubServer;
import net.seldator.dpnassistant.Await;
import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.Host;
import net.seldator.dpnassistant.widget.haorefresh.HaoRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    /**
     * Each test gets a new instance, so changes a test makes to server.data or to routes never
     * carry over into another test.
     */
    StubServer server;

    @Before
    public void startServer() throws Exception {
        // The property must be set before any activity is built, because the app reads the server
        // address from it. Signing out and binding the headset connect service make every test
        // start from the same state.
        server = new StubServer().start();
        System.setProperty("dpn.server", server.url());
        Host.signOut();
        HeadsetHost.bindConnectService();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static GameInfoDetailActivity openGame(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInfoDetailActivity.class).putExtra("id", id);
        // setup() takes the activity through create, start and resume and returns at once. Loading
        // keeps running afterwards, so callers must poll before asserting.
        return Robolectric.buildActivity(GameInfoDetailActivity.class, intent).setup().get();
    }

    static ActivityController<GameCommentActivity> commentScreen(GameInfoDetailActivity game) {
        // The test waits for gameDetail before clicking, so the comment screen starts from a
        // loaded game. The intent started for result is then turned into a real
        // GameCommentActivity, carrying whatever extras the detail screen put on it. The
        // controller is returned so that tests can pause and resume the screen.
        Await.until(() -> game.gameDetail != null);
        game.findViewById(R.id.comment_all_layout).performClick();
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(GameCommentActivity.class, intent).setup();
    }

    static GameCommentActivity openComments(GameInfoDetailActivity game) {
        return commentScreen(game).get();
    }

    static String text(Activity activity, int id) {
        // The view must be a TextView, otherwise the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets time pass: delayed posts, layout frames, and the comment screen's 10 s rule. */
    static void wait(Duration duration) {
        // idleFor advances the paused looper's clock and runs every task that falls due within the
        // duration, so a 60 s wait costs no real time.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The user scrolls the comment list to its end. */
    static void scrollToEnd(HaoRecyclerView list) {
        // The 100 ms idle lets the list lay out its rows first. The scroll of 100000 px overshoots
        // any list height, so the list lands on its end and the load-more is triggered.
        wait(Duration.ofMillis(100));
        list.scrollBy(0, 100000);
    }

    static String row(RecyclerView list, int index) {
        wait(Duration.ofMillis(100));
        // index counts laid-out child views, not adapter positions. The preceding wait makes sure
        // the rows have been bound.
        return ((TextView) list.getChildAt(index).findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void detailsShowTheGameAndItsFirstComments() {
        GameInfoDetailActivity game = openGame("1");
        // The test waits for both the price text and the three comment rows, so neither assertion
        // races the load.
        Await.until(() -> text(game, R.id.details_price_button).equals("免费")
                && ((LinearLayout) game.findViewById(R.id.comment_container)).getChildCount() == 3);
        assertEquals("星际漫游", text(game, R.id.details_title_text));
        assertEquals(4.5f, ((RatingBar) game.findViewById(R.id.scoreBar_details)).getRating(), 0.01f);
        // The count of 12 agrees with the "more comments" label checked below.
        assertEquals("(12)", text(game, R.id.details_score_text));
        assertEquals(View.VISIBLE, game.findViewById(R.id.details_head_tag).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.details_single_tag).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.details_two_tag).getVisibility());
        assertEquals("DPN", text(game, R.id.details_source_text));
        assertEquals("156M", text(game, R.id.details_size_text));
        assertEquals("1.2.0", text(game, R.id.details_version_text));
        assertEquals("冒险", text(game, R.id.details_classname_text));
        assertEquals("驾驶飞船穿越星系，支持头控与单手柄。", text(game, R.id.details_describe));
        RecyclerView shots = (RecyclerView) game.findViewById(R.id.screenshot_list);
        assertEquals(View.VISIBLE, shots.getVisibility());
        assertEquals(2, shots.getAdapter().getItemCount());
        assertEquals("更多评论12条", text(game, R.id.comment_all));
        // The child at index 1 holds the 11th comment, so the newest comment comes first. The
        // phone number is shown masked.
        View second = ((LinearLayout) game.findViewById(R.id.comment_container)).getChildAt(1);
        assertEquals("138****8000", ((TextView) second.findViewById(R.id.comment_username_text)).getText().toString());
        assertEquals("第11条评论：很好玩", ((TextView) second.findViewById(R.id.comment_content)).getText().toString());
    }

    @Test
    public void failedLoadShowsErrorAndRefreshLoadsAgain() {
        // Game 2 is removed from the stub data so that its details fail to load. The finally block
        // puts it back even if an assertion fails, so the refresh below can find it.
        JsonArray games = server.data.getAsJsonArray("games");
        JsonElement removed = games.remove(1);
        // The variable is declared outside try and assigned exactly once, so it stays effectively
        // final for the lambdas both inside and after the try.
        GameInfoDetailActivity game;
        try {
            game = openGame("2");
            Await.until(() -> game.findViewById(R.id.details_error_layout).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, game.findViewById(R.id.details_loading).getVisibility());
        } finally {
            // add appends the game at the end, not at index 1. The refresh still finds it, so the
            // lookup does not depend on array order.
            games.add(removed);
        }
        game.findViewById(R.id.button_refresh).performClick();
        Await.until(() -> text(game, R.id.details_title_text).equals("深海探秘"));
        assertEquals(View.GONE, game.findViewById(R.id.details_error_layout).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.details_content_layout).getVisibility());
        // The paid game shows its price instead of the free label, and with no source its source
        // row is hidden.
        assertEquals("¥9.9", text(game, R.id.details_price_button));
        assertEquals(View.GONE, game.findViewById(R.id.details_source_layout).getVisibility());
    }

    @Test
    public void freeGameIsObtainedAndStaysObtained() {
        // The test signs in first because obtaining a game needs an account.
        Host.signIn(server, "13900000001");
        GameInfoDetailActivity game = openGame("1");
        Await.until(() -> text(game, R.id.details_price_button).equals("免费") && game.gameDetail != null);
        game.findViewById(R.id.details_price_button).performClick();
        Await.until(() -> text(game, R.id.details_price_button).equals("已获取"));
        assertFalse(game.findViewById(R.id.details_price_button).isEnabled());
        // A success dialog follows the purchase, and its confirm button dismisses it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.buy_success_confirm).performClick();
        assertFalse(dialog.isShowing());

        // A new activity instance reloads from the server, so the obtained state shown here was
        // stored on the server side.
        GameInfoDetailActivity again = openGame("1");
        Await.until(() -> text(again, R.id.details_price_button).equals("已获取"));
        assertFalse(again.findViewById(R.id.details_price_button).isEnabled());
    }

    @Test
    public void commentsArrivePageByPage() {
        Host.signIn(server, "13900000002");
        ActivityController<GameCommentActivity> screen = commentScreen(openGame("1"));
        GameCommentActivity comments = screen.get();
        assertEquals("星际漫游", text(comments, R.id.comment_title_bar_title));
        HaoRecyclerView list = (HaoRecyclerView) comments.findViewById(R.id.game_cooment_recyclerView);
        // Once pageCount reaches 2 the first page is in. The adapter count is always the number of
        // comments plus one footer row.
        Await.until(() -> comments.pageCount == 2);
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        assertEquals("第12条评论：很好玩", row(list, 0));

        scrollToEnd(list);
        // 12 comments in pages of 10 means page 2 adds 2 rows, and the last request must be for
        // page 2.
        Await.until(() -> list.getAdapter().getItemCount() == 12 + 1);
        assertTrue(server.log.get(server.log.size() - 1).contains("pageindex=2"));
        // A second scroll past the last page shows the end footer.
        scrollToEnd(list);
        assertEquals("没有更多了", ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());

        // Back on the screen, page 1 replaces the list; the next scroll appends page 2 once.
        screen.pause().resume();
        // The count drops back to 11, which proves page 1 replaced the list rather than being
        // appended. The test scrolls up first so that the next scroll to the end is a new trigger.
        Await.until(() -> list.getAdapter().getItemCount() == 10 + 1);
        list.scrollBy(0, -100000);
        scrollToEnd(list);
        // The count reaches 13 rather than 15, so page 2 was appended only once.
        Await.until(() -> list.getAdapter().getItemCount() == 12 + 1);
        assertTrue(server.log.get(server.log.size() - 1).contains("pageindex=2"));

        // Game 3 has no comments, so the empty view shows with its button hidden.
        GameCommentActivity none = openComments(openGame("3"));
        Await.until(() -> text(none, R.id.empty_text).equals("居然没有人评论，快抢沙发"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.empty_button).getVisibility());
    }

    @Test
    public void aRowReusedForACommentWithoutScoreShowsNoStars() {
        // The second comment of game 1 is given a blank score.
        server.data.getAsJsonObject("comments").getAsJsonArray("1").get(1).getAsJsonObject().addProperty("score", "");
        GameCommentActivity comments = openComments(openGame("1"));
        HaoRecyclerView list = (HaoRecyclerView) comments.findViewById(R.id.game_cooment_recyclerView);
        Await.until(() -> comments.pageCount == 2);
        // One holder is created by hand and bound first to position 0 and then to position 1, as
        // the list does when it recycles rows. The second bind must reset the 5 stars to 0 rather
        // than keep them.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        RatingBar stars = (RatingBar) row.itemView.findViewById(R.id.rating_bar);
        assertEquals(5f, stars.getRating(), 0.01f);
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals(0f, stars.getRating(), 0.01f);
    }

    static String get(String url) throws Exception {
        // The whole response body is read and decoded as UTF-8.
        return new String(StubServer.readAll(new URL(url).openStream()), StandardCharsets.UTF_8);
    }

    @Test
    public void gameBoughtElsewhereIsObtainedWhenItsDetailsFailToLoad() throws Exception {
        // The account's session is used to create an order for app 2 directly on the server. The
        // notify call with TRADE_SUCCESS then marks that order as paid.
        StubServer.Account account = Host.signIn(server, "13900000005");
        // The user paid for game 2 on another phone; Alipay told the server.
        String user = "?appid=2&userid=" + account.userid + "&sessid=" + server.openSession(account);
        String order = get(server.url() + "/order/createOrder" + user);
        // out_trade_no is taken from the order's JSON "body" object.
        String outTradeNo = JsonParser.parseString(order).getAsJsonObject().getAsJsonObject("body").get("out_trade_no").getAsString();
        get(server.url() + "/order/alipayNotify?trade_status=TRADE_SUCCESS&out_trade_no=" + outTradeNo);
        // getAppInfo now answers with code 300, so the detail load fails.
        server.route("/appstore/getAppInfo", r -> server.reply(300, "系统繁忙", null));

        GameInfoDetailActivity game = openGame("2");
        // Even with the error layout showing, the price button reads as obtained. This shows the
        // purchase state is resolved apart from the detail data.
        Await.until(() -> text(game, R.id.details_price_button).equals("已获取"));
        assertEquals(View.VISIBLE, game.findViewById(R.id.details_error_layout).getVisibility());
        // Exactly one datasharing request was made for the purchase.
        assertEquals(1, server.requests("/datasharing/addDatasharing").size());
    }

    /** The keyboard opens: the root shrinks by more than a third of the screen. */
    static void openKeyboard(GameCommentActivity comments) {
        wait(Duration.ofMillis(100));
        View root = comments.findViewById(R.id.root_container);
        // The bottom shrinks by one pixel more than keyboardThreshold, so the change clears the
        // threshold whether the screen compares with > or >=.
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom() - comments.keyboardThreshold - 1);
    }

    @Test
    public void scoreAndCommentAreStoredAndShown() {
        Host.signIn(server, "13900000003");
        GameCommentActivity comments = openComments(openGame("2"));
        Await.until(() -> text(comments, R.id.empty_text).equals("居然没有人评论，快抢沙发"));
        openKeyboard(comments);
        // With the keyboard open and nothing commented yet, the input row with its rating bar is
        // shown.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.commont_input_container).getVisibility());
        ((RatingBar) comments.findViewById(R.id.comment_ratingbar)).setRating(4);
        ((EditText) comments.findViewById(R.id.comment_input)).setText("海底的画面很棒");
        // The clock is advanced well past the 10 s rule so that the send is not refused as too
        // frequent.
        wait(Duration.ofSeconds(60));
        comments.findViewById(R.id.send_comment_text).performClick();
        Await.until(() -> "评论已提交审核".equals(ShadowToast.getTextOfLatestToast()));
        HaoRecyclerView list = (HaoRecyclerView) comments.findViewById(R.id.game_cooment_recyclerView);
        // The list holds one comment plus the footer, and that comment carries the 4 stars that
        // were sent.
        Await.until(() -> list.getAdapter().getItemCount() == 1 + 1);
        assertEquals("海底的画面很棒", row(list, 0));
        assertEquals(4f, ((RatingBar) list.getChildAt(0).findViewById(R.id.rating_bar)).getRating(), 0.01f);
        // The input is cleared after a successful send.
        assertEquals("", text(comments, R.id.comment_input));

        // Opened again, the server's stored score keeps the rating row hidden.
        GameCommentActivity again = openComments(openGame("2"));
        // hasCommented is set from the server's stored score. After that, opening the keyboard
        // leaves the input row hidden.
        Await.until(() -> again.hasCommented);
        openKeyboard(again);
        assertEquals(View.GONE, again.findViewById(R.id.commont_input_container).getVisibility());
    }

    @Test
    public void commentNamingAVersionIsSentWithTheAppVersion() {
        Host.signIn(server, "13900000005");
        GameCommentActivity comments = openComments(openGame("3"));
        Await.until(() -> text(comments, R.id.empty_text).equals("居然没有人评论，快抢沙发"));
        wait(Duration.ofSeconds(60));
        ((EditText) comments.findViewById(R.id.comment_input)).setText("new version please");
        comments.findViewById(R.id.send_comment_text).performClick();
        Await.until(() -> "评论已提交审核".equals(ShadowToast.getTextOfLatestToast()));
        // The request must still end with the client and app version parameters, so the text
        // neither displaces nor overrides them.
        assertTrue(server.requests("/user/addComment").get(0).endsWith("&client=appstore&version=1.0"));
    }

    @Test
    public void shareCompletesThroughThePopup() {
        GameInfoDetailActivity game = openGame("1");
        Await.until(() -> game.gameDetail != null);
        game.findViewById(R.id.details_share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The showing popup dims the window to alpha 0.8.
        assertEquals(0.8f, game.getWindow().getAttributes().alpha, 0.01f);
        popup.getContentView().findViewById(R.id.btn_share_weixin).performClick();
        Await.until(() -> "分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        // After the share completes, the popup is dismissed and the alpha returns to 1.
        assertFalse(popup.isShowing());
        assertEquals(1f, game.getWindow().getAttributes().alpha, 0.01f);
    }

    @Test
    public void commentRulesRefuseEmptyTooLongAndTooFast() {
        Host.signIn(server, "13900000004");
        GameCommentActivity comments = openComments(openGame("3"));
        Await.until(() -> text(comments, R.id.empty_text).equals("居然没有人评论，快抢沙发"));
        EditText input = (EditText) comments.findViewById(R.id.comment_input);
        View send = comments.findViewById(R.id.send_comment_text);

        wait(Duration.ofSeconds(60));
        // Whitespace-only text is refused, so the text must be trimmed before it is checked.
        input.setText("   ");
        send.performClick();
        assertEquals("这个真不懂...你不说我怎么知道呢", ShadowToast.getTextOfLatestToast());

        // An 11 s wait before each attempt makes every refusal come from its own rule and not from
        // the 10 s limit.
        wait(Duration.ofSeconds(11));
        // 121 NUL characters are replaced by one character each, giving a text one over a
        // 120-character limit.
        input.setText(new String(new char[121]).replace('\0', '好'));
        send.performClick();
        assertEquals("评论字数已达上限，请重新输入", ShadowToast.getTextOfLatestToast());

        wait(Duration.ofSeconds(11));
        input.setText("好玩");
        send.performClick();
        Await.until(() -> "评论已提交审核".equals(ShadowToast.getTextOfLatestToast()));
        // Only 1 s after a successful send, the next send is refused as too frequent. The server's
        // log confirms the refused send never reached it.
        wait(Duration.ofSeconds(1));
        input.setText("再来一条");
        send.performClick();
        assertEquals("操作过于频繁,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests("/user/addComment").size());

        // A logged-out user who taps the input is sent to the login screen.
        Host.signOut();
        // Login is checked when the input is tapped, not when the screen opens, so signing out
        // afterwards is enough to redirect the user.
        input.performClick();
        assertEquals("net.seldator.dpnassistant.ui.LoginActivity",
                shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
    }
}
