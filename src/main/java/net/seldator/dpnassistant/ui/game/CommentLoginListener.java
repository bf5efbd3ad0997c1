/*
 * Click handler for GameCommentActivity that re-reads the login flag from the registerInfo
 * preferences on every click, stores it in activity.loggedIn, and opens LoginActivity only when
 * that flag is false.
 */
package net.seldator.dpnassistant.ui.game;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import net.seldator.dpnassistant.ui.LoginActivity;

class CommentLoginListener implements View.OnClickListener {

    final GameCommentActivity activity;

    CommentLoginListener(GameCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences registerIn  = activity.getSharedPreferences
            ("registerInfo", Activity.MODE_PRIVATE);
        // Defaults to false, so a missing islogin key counts as logged out and leads to the login
        // screen.
        activity.loggedIn= registerIn.getBoolean("islogin", false);
        if (!activity.loggedIn) {
            // 若没有登陆，跳到登陆界面.
            Intent loginIntent = new Intent(activity.getApplicationContext(),
                LoginActivity.class);
            activity.startActivity(loginIntent);
        }
    }
}
