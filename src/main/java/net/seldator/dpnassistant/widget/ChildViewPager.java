/*
 * ViewPager that takes every touch event away from its children and keeps its parent from
 * intercepting during a press. It reports press start, press end and taps to optional listeners. A
 * tap is a release within 5 pixels of the press point on both axes; it fires the single-touch
 * listener and is consumed, while other gestures go on to normal paging.
 */
package net.seldator.dpnassistant.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {

    SingleTouchListener singleTouchListener;// 单击

    SingleDownListener singleDownListener;

    /**
     * downPoint is set on ACTION_DOWN, while upPoint is overwritten on every event, so at
     * ACTION_UP it holds the release position.
     */
    PointF downPoint = new PointF();
    PointF upPoint = new PointF();

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void notifySingleTouch() {
        if (singleTouchListener != null) {
            singleTouchListener.onSingleTouch();
        }
    }

    private void notifySingleDown(boolean down) {
        if (singleDownListener != null) {
            singleDownListener.onSingleDown(down);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning true routes every gesture to this pager's onTouchEvent, so child views do not
        // receive the touch.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        upPoint.x = event.getX();
        upPoint.y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = event.getX();
            downPoint.y = event.getY();

            // 当触摸的时候，viewpager的父控件，不拦截事件
            this.getParent().requestDisallowInterceptTouchEvent(true);

            notifySingleDown(true);

        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Requested again on each move to keep the parent from taking over the drag.
            this.getParent().requestDisallowInterceptTouchEvent(true);

        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            notifySingleDown(false);

            // Example: a press at (100,200) and a release at (104,197) differ by 4 and 3, so this
            // counts as a tap; a release at (106,200) does not.
            if (downPoint.x <= upPoint.x + 5 && downPoint.x >= upPoint.x - 5
                    && downPoint.y <= upPoint.y + 5
                    && downPoint.y >= upPoint.y - 5) {
                notifySingleTouch();

                // Returning without calling super means a tap never reaches ViewPager's own
                // handling of the up event.
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    public void setOnSingleDownListener(SingleDownListener l) {
        singleDownListener = l;
    }

    public void setOnSingleTouchListener(SingleTouchListener l) {
        singleTouchListener = l;
    }
}
