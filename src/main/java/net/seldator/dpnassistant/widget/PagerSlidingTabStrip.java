/*
 * The strip follows its ViewPager through the page-change callbacks: scrolling stores the current
 * position and fraction, selecting a page moves the selected state, and both redraw. onDraw then
 * paints the indicator under the current tab, sliding it toward the next one by the scroll
 * fraction. Taps map back to pages by child index, so tabs must be added in page order.
 */
package net.seldator.dpnassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The row of tab titles above a ViewPager. ViewPageFragmentAdapter adds one title view per page;
 * tapping a title shows its page, and the current page's title is selected and underlined by an
 * indicator of the width given with setWidth (the tab's width when none is given).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Holds the tab views in page order; a child's index is its page index.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager pager;
    private int indicatorWidth;
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The container is stretched to at least the visible width, so the weighted tabs spread
        // across it.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless told otherwise, and the indicator is painted there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(0xFF2D6CDF);
        // 3 dp rounded to pixels: at density 2.0 this is 6 + 0.5, cast down to 6.
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
    }

    public void setWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    /**
     * Adds the title view of the next page; all tabs share the row's width equally.
     */
    public void addTab(View tab) {
        tab.setOnClickListener(this);
        // setViewPager must come first, since pager is read here; the new tab's index is its page,
        // so the tab matching the current item starts selected.
        tab.setSelected(tabsContainer.getChildCount() == pager.getCurrentItem());
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    @Override
    public void onClick(View tab) {
        pager.setCurrentItem(tabsContainer.indexOfChild(tab));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        currentPosition = position;
        currentOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until the tab for this position has been added there is nothing to underline.
        if (currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null) {
            // Moves the centre part of the way to the next tab's centre: centres 90 and 270 with
            // an offset of 0.5 give 180.
            center += currentOffset * (next.getLeft() + next.getWidth() / 2f - center);
        }
        // A width of 0 or less means none was set, so the indicator spans the current tab.
        float half = (indicatorWidth > 0 ? indicatorWidth : tab.getWidth()) / 2f;
        canvas.drawRect(center - half, getHeight() - indicatorHeight, center + half, getHeight(),
                indicatorPaint);
    }
}
