package net.seldator.dpnassistant.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of tab views over a ViewPager: a tap on a tab turns the pager to it, and the tab of the
 * current page is selected. (Minimal version written in area 8; the headset area's fuller one
 * replaces it.)
 */
public class PagerSlidingTabStrip extends LinearLayout {
    private ViewPager viewPager;
    private int indicatorWidth;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Set before any tab is added.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setSelected(i == position);
                }
            }
        });
    }

    public void setWidth(int width) {
        indicatorWidth = width;
    }

    public void addTab(View tab) {
        final int position = getChildCount();
        tab.setSelected(position == viewPager.getCurrentItem());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }
}
