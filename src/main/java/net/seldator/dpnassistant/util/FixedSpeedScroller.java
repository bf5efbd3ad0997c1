/*
 * Makes page changes take a fixed 800 ms: both startScroll overloads pass this.duration, ignoring
 * any duration the pager asks for, and setViewPagerScroller puts this scroller into the pager by
 * reflection.
 */
package net.seldator.dpnassistant.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller that turns a pager's page in a fixed time, whatever the distance.
 */
public class FixedSpeedScroller extends Scroller {
    private int duration = 800;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is discarded in favour of the field, so short and long swipes
        // animate for the same time.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    /**
     * Puts this scroller in place of the pager's own (its private field mScroller).
     */
    public void setViewPagerScroller(ViewPager viewPager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            LogUtil.logError("FixedSpeedScroller", "" + e);
        }
    }
}
