/*
 * Static helpers that each open one screen by building an explicit Intent for its activity class
 * and starting it from the given context. Only the game detail helper adds data; the others start
 * their screen with an empty Intent. No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an
 * Activity context.
 */
package net.seldator.dpnassistant.ui;

import android.content.Context;
import android.content.Intent;

import net.seldator.dpnassistant.ui.game.GameInfoDetailActivity;
import net.seldator.dpnassistant.ui.mycenter.AboutUsActivity;
import net.seldator.dpnassistant.ui.mycenter.FeedBackActivity;
import net.seldator.dpnassistant.ui.mycenter.PurchaseHistoryActivity;

public class ActivityNavigator {

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The game id goes in as an int extra under the key "gameId", so the detail screen must read
     * it with that key and type.
     */
    public static void startGameInfoDetail(Context context, int gameId) {
        Intent intent = new Intent(context, GameInfoDetailActivity.class);
        intent.putExtra("gameId", gameId);
        context.startActivity(intent);
    }

    public static void startPurchaseHistory(Context context) {
        Intent intent = new Intent(context, PurchaseHistoryActivity.class);
        context.startActivity(intent);
    }

    public static void startCommunity(Context context) {
        Intent intent = new Intent(context, CommunityActivity.class);
        context.startActivity(intent);
    }

    public static void startActivationCode(Context context) {
        Intent intent = new Intent(context, ActivationCodeActivity.class);
        context.startActivity(intent);
    }

    public static void startAboutUs(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    public static void startFeedBack(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

}
