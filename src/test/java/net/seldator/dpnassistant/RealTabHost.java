/*
 * Empty Robolectric shadows for TabHost and TabSpec. Because they declare no shadow methods, the
 * platform's own code runs for both classes.
 */
package net.seldator.dpnassistant;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part for MainActivity's tabs (robolectric.properties): lets the platform's own TabHost
 * and TabSpec run. Robolectric's default shadows put the tab indicators beside the TabWidget
 * instead of in it, so a tap on a tab does nothing.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
