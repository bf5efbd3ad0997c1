/*
 * Keeps the calibration page indicator in step with the ViewPager, marking the dot for the shown
 * page as selected and clearing the rest. Only page selection is handled; scrolling and scroll
 * state changes are ignored.
 */
package net.seldator.dpnassistant.ui;

import android.support.v4.view.ViewPager;

/**
 * 校准流程的ViewPager切换监听器
 */
public class CalibrationPageChangeListener implements ViewPager.OnPageChangeListener {
    final AIOCalibrationActivity activity;

    public CalibrationPageChangeListener(AIOCalibrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.indicatorLayout.getChildAt(position).setSelected(true);
        // The loop runs over fragments.size(), so indicatorLayout needs at least that many
        // children; with three pages and page 1 shown, child 1 is selected and children 0 and 2
        // are cleared.
        for (int i = 0; i < activity.fragments.size(); i++) {
            if (i != position) {
                activity.indicatorLayout.getChildAt(i).setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
