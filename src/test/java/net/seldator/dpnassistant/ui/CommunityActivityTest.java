/*
 * Robolectric test of the community screen: its web view must load the forum address when the
 * screen opens. A Back key press must step back through the web view's history while that history
 * allows it, and the back icon must close the screen.
 */
package net.seldator.dpnassistant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.widget.FitWebView;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

    @Test
    public void showsForumAndBackLeavesIt() {
        CommunityActivity activity = Robolectric.setupActivity(CommunityActivity.class);
        ShadowWebView page = shadowOf((FitWebView) activity.findViewById(R.id.wv_community));
        assertEquals("http://bbs.forumhost.example", page.getLastLoadedUrl());

        // Back goes back in the forum's pages first, then closes the screen.
        page.setCanGoBack(true);
        // Because setCanGoBack(true) was set first, this key press must turn into one goBack on
        // the web view and must not finish the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The back icon finishes the screen even though the web view still reports history to go
        // back to.
        activity.findViewById(R.id.iv_community_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
