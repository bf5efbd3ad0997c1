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
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        activity.indicatorLayout.getChildAt(arg0).setSelected(true);
        for (int i = 0; i < activity.fragments.size(); i++) {
            if (i != arg0) {
                activity.indicatorLayout.getChildAt(i).setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
