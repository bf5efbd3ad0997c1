package net.seldator.dpnassistant.ui.mycenter;

// TEMPORARY placeholder (area 8 only, so that ui.ActivityNavigator compiles before the merge):
// revert this commit; the area that owns this screen brings the real one.
public class AboutUsActivity extends android.app.Activity {
}
