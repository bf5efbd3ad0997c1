/*
 * Robolectric tests of the store tab, run against a stub server whose JSON data fixes the expected
 * banners, game groups, rankings and categories. Each test signs in a fresh account, launches the
 * app through StartApp, clicks the 游戏 tab, then waits with Await for the lists to fill. Static
 * helpers find views by type and shown text, check that the next started activity is the game
 * details screen with a given id, and send synthetic touches. Tests that change the shared server
 * data put it back afterwards.
 */
package net.seldator.dpnassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dpnheadset.HeadsetHost;
import dpnserver.StubServer;
import net.seldator.dpnassistant.adapter.GameListAdapter;
import net.seldator.dpnassistant.ui.game.CategoryInfoActivity;
import net.seldator.dpnassistant.ui.game.GameInfoDetailActivity;
import net.seldator.dpnassistant.widget.ChildViewPager;

/**
 * The store tab of the main screen: 精选 (banner and game groups), 排行, 分类 and a category's games;
 * each game opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Compared as a string with the class name in the started intent.
     */
    static final String GAME_DETAILS = "net.seldator.dpnassistant.ui.game.GameInfoDetailActivity";
    /**
     * One server serves every test in the class, so its data and its account list persist from
     * test to test.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty("dpn.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        // The static update flags are reset to false before each launch.
        DpnApplication.updateRequired = false;
        DpnApplication.newVersionAvailable = false;
        HeadsetHost.bindConnectService();
        // The phone number grows with the number of accounts, so it is never repeated. For
        // example, with 3 accounts it is 13900002003 and the nickname is 玩家2003.
        Host.signIn(server, "1390000" + (2000 + server.accounts.size()));
    }

    /** The store tab as a user opens it: the app's start, then the tab 游戏 of the main screen. */
    private FragmentActivity openStore() {
        // The label TextView is found inside the tabs, and its parent, the tab indicator, is
        // clicked. The wait ends once the category list view exists.
        FragmentActivity activity = (FragmentActivity) StartApp.launch();
        ((View) find(activity.findViewById(android.R.id.tabs), TextView.class, "游戏").getParent()).performClick();
        Await.until(() -> activity.findViewById(R.id.category_list) != null);
        return activity;
    }

    static List<String> texts(View view) {
        return StartApp.texts(view);
    }

    static <T extends View> T find(View view, Class<T> type, String text) {
        // With a null text, any view of the type matches, whether shown or not. Otherwise only a
        // shown TextView with exactly that text matches. The search is depth-first, the first
        // match wins, and the starting view itself can be the result.
        if (type.isInstance(view) && (text == null || view instanceof TextView && view.isShown()
                && text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void assertOpensGame(FragmentActivity activity, int gameId) {
        // getNextStartedActivity consumes the intent, so successive calls check the starts in
        // order. If nothing was started, the intent is null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GAME_DETAILS, intent.getComponent().getClassName());
        assertEquals(gameId, intent.getIntExtra("gameId", 0));
    }

    static void openTab(FragmentActivity activity, String title) {
        find(activity.findViewById(R.id.tab_strip), TextView.class, title).performClick();
    }

    static void touch(View view, int action) {
        // Event times are 0 and the point is (100, 50). A down and an up at the same point count
        // as a tap for the pager.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 50, 0));
    }

    @Test
    public void selectedShowsBannerAndGroupsAndOpensGame() {
        FragmentActivity activity = openStore();
        RecyclerView list = activity.findViewById(R.id.selected_list);
        Await.until(() -> texts(list).contains("精品游戏"));
        // The first nine texts are the banner caption, the group's two title texts, then name,
        // category and price for each game.
        assertEquals(Arrays.asList("星际漫游 全新上线", "精品游戏", "编辑推荐", "星际漫游", "冒险", "免费", "深海探秘", "探索", "¥9.9"),
                texts(list).subList(0, 9));
        // One dot for each of the two banners in the server data.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.indicator_layout)).getChildCount());
        // Scrolling to position 2 brings the 最新游戏 group's row into layout.
        list.scrollToPosition(2);
        Await.until(() -> texts(list).contains("最新游戏"));
        List<String> news = texts(list);
        // Only the texts from the 最新游戏 header onward are compared, because rows above it may still
        // be laid out.
        news = news.subList(news.indexOf("最新游戏"), news.size());
        assertEquals(Arrays.asList("最新游戏", "山地滑雪", "体育", "免费", "僵尸围城", "动作", "¥8.0", "太空漫步", "休闲", "免费",
                "密室逃脱", "解谜", "¥12.0"), news);

        ((View) find(list, TextView.class, "僵尸围城").getParent()).performClick();
        // Peeked first because assertOpensGame consumes the intent, which is needed afterwards to
        // build the details screen.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertOpensGame(activity, 6);
        FragmentActivity game = Robolectric.buildActivity(GameInfoDetailActivity.class, intent).setup().get();
        // The wait ends once the details title shows the name of the tapped game.
        Await.until(() -> "僵尸围城".equals(((TextView) game.findViewById(R.id.details_title_text)).getText().toString()));
    }

    @Test
    public void bannerTapOpensItsGameAndTouchPausesTheCarousel() {
        FragmentActivity activity = openStore();
        Await.until(() -> texts(activity.findViewById(R.id.selected_list)).contains("星际漫游 全新上线"));
        ChildViewPager banner = find(activity.findViewById(R.id.selected_list), ChildViewPager.class, null);
        ViewGroup dots = activity.findViewById(R.id.indicator_layout);
        int first = banner.getCurrentItem();

        touch(banner, MotionEvent.ACTION_DOWN);
        // While the finger is held down for 8 s of looper time, the page must not change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(first, banner.getCurrentItem());

        touch(banner, MotionEvent.ACTION_UP);
        // An up at the down point is a tap, and it opens the first banner's game, id 1.
        assertOpensGame(activity, 1);
        // Five seconds after release, the carousel has moved one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(first + 1, banner.getCurrentItem());
        // After the move, dot 0 is enabled and dot 1 is disabled.
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());

        touch(banner, MotionEvent.ACTION_DOWN);
        touch(banner, MotionEvent.ACTION_UP);
        // The second banner opens game 4.
        assertOpensGame(activity, 4);
    }

    @Test
    public void aSingleBannerOpensItsGame() {
        JsonArray banners = server.data.getAsJsonObject("store").getAsJsonArray("banners");
        // Leaves a single banner for this test. The finally block appends the removed banner
        // again, and with two banners it ends up back at index 1.
        JsonElement second = banners.remove(1);
        try {
            FragmentActivity activity = openStore();
            Await.until(() -> texts(activity.findViewById(R.id.selected_list)).contains("星际漫游 全新上线"));
            ChildViewPager banner = find(activity.findViewById(R.id.selected_list), ChildViewPager.class, null);
            touch(banner, MotionEvent.ACTION_DOWN);
            touch(banner, MotionEvent.ACTION_UP);
            assertOpensGame(activity, 1);
        } finally {
            banners.add(second);
        }
    }

    @Test
    public void aGroupRowReusedForALongerGroupShowsAllItsGames() {
        FragmentActivity activity = openStore();
        RecyclerView list = activity.findViewById(R.id.selected_list);
        Await.until(() -> texts(list).contains("精品游戏"));
        GameListAdapter adapter = (GameListAdapter) list.getAdapter();
        // A holder is created directly so that it can be bound to two positions in turn, as
        // recycling would bind it.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 5);
        // The row shows 最新游戏 (four games), then scrolls back to 精品游戏 (six games).
        adapter.bindViewHolder(row, 2);
        // After the four-game group is bound, the sixth slot is hidden.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.game6).getVisibility());
        adapter.bindViewHolder(row, 1);
        // Binding the six-game group must make slots five and six visible again.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.game5).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.game6).getVisibility());
    }

    @Test
    public void rankingShowsWeeklyAndAllTimeListsAndOpensGame() {
        FragmentActivity activity = openStore();
        openTab(activity, "排行");
        ListView week = activity.findViewById(R.id.listView_week_rank);
        ListView all = activity.findViewById(R.id.listView_top_rank);
        // More than one row is awaited in the all-time list because row 1 is used below.
        Await.until(() -> week.getChildCount() > 0 && all.getChildCount() > 1);
        // The rank text carries two trailing spaces.
        assertEquals(Arrays.asList("1  ", "密室逃脱", "解谜", "12.0"), texts(week.getChildAt(0)));
        assertEquals(Arrays.asList("2  ", "密室逃脱", "解谜", "12.0"), texts(all.getChildAt(1)));
        assertEquals(Arrays.asList("1  ", "星际漫游", "冒险", "免费"), texts(all.getChildAt(0)));

        // Tapping the price opens a dialog instead of the details screen, and the dialog's OK
        // button closes it.
        find(week.getChildAt(0), TextView.class, "12.0").performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_detail_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // performItemClick goes through the list's item click listener. Row 1 of the all-time list
        // is game 4.
        all.performItemClick(all.getChildAt(1), 1, 1);
        assertOpensGame(activity, 4);
    }

    @Test
    public void categoryOpensItsGamesAndAGame() {
        FragmentActivity activity = openStore();
        openTab(activity, "分类");
        ListView categories = activity.findViewById(R.id.category_list);
        // The server data holds four categories.
        Await.until(() -> categories.getChildCount() == 4);
        assertEquals(Arrays.asList("动作射击", "冒险解谜", "竞速体育", "休闲"), texts(categories));

        // Row 1 is 冒险解谜, and tapping it starts CategoryInfoActivity.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryInfoActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity games = Robolectric.buildActivity(CategoryInfoActivity.class, intent).setup().get();
        ListView list = games.findViewById(R.id.list_view);
        Await.until(() -> list.getChildCount() == 3);
        // The game list request carries classid=2 for the second category.
        assertTrue(server.requests("/appstore/getAppList").get(0).startsWith("/appstore/getAppList?classid=2&"));
        assertEquals(Arrays.asList("返回", "冒险解谜", "星际漫游", "冒险", "深海探秘", "探索", "密室逃脱", "解谜"),
                texts(games.findViewById(android.R.id.content)));

        // The third game, 密室逃脱, has id 4, the same game as in the ranking test.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertOpensGame(games, 4);
    }

    @Test
    public void categoriesCanBeLookedUpInTheirList() {
        FragmentActivity activity = openStore();
        openTab(activity, "分类");
        ListView categories = activity.findViewById(R.id.category_list);
        Await.until(() -> categories.getChildCount() == 4);
        // contains compares with equals, so the test needs an item of the category adapter to
        // equal itself when found in a list.
        List<Object> items = Arrays.asList(categories.getAdapter().getItem(0), categories.getAdapter().getItem(1));
        assertTrue(items.contains(items.get(1)));
    }

    @Test
    public void aCategoryWithoutGamesShowsRetry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryInfoActivity.class)
                .putExtra("title", "模拟").putExtra("classId", 5);
        FragmentActivity screen = Robolectric.buildActivity(CategoryInfoActivity.class, intent).setup().get();
        // The load is over once the progress bar is hidden. At that point the empty view and its
        // retry button must both show.
        Await.until(() -> !screen.findViewById(R.id.prgbar_info).isShown());
        assertTrue(screen.findViewById(R.id.empty_view).isShown());
        assertTrue(screen.findViewById(R.id.empty_button).isShown());
    }

    @Test
    public void categoryGamesShowRetryAfterAFailedLoad() {
        // With games removed, the list request fails. The data is put back before the retry.
        JsonElement games = server.data.remove("games");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryInfoActivity.class)
                .putExtra("title", "休闲").putExtra("classId", 4);
        FragmentActivity screen = Robolectric.buildActivity(CategoryInfoActivity.class, intent).setup().get();
        View empty = screen.findViewById(R.id.empty_view);
        Await.until(() -> empty.isShown());
        assertFalse(screen.findViewById(R.id.prgbar_info).isShown());

        server.data.add("games", games);
        // The retry requests again and now gets the single game in category 4.
        screen.findViewById(R.id.empty_button).performClick();
        ListView list = screen.findViewById(R.id.list_view);
        Await.until(() -> list.getChildCount() == 1);
        assertFalse(empty.isShown());
        assertEquals(Arrays.asList("太空漫步", "休闲"), texts(list));
    }
}
