package net.seldator.dpnassistant.ui.game;

// TEMPORARY placeholder (area 8 only, so that ui.ActivityNavigator compiles before the merge):
// revert this commit; the area that owns this screen brings the real one.
public class GameInfoDetailActivity extends android.app.Activity {
}
