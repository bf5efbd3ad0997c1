package net.seldator.dpnassistant.ui.device;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final OperationGuideActivity activity;
    GuidePageChangeListener(OperationGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The old dot is cleared before currentPage moves, then the new one is set. The modulo
        // keeps both indexes within the seven dots.
        activity.indicatorLayout.getChildAt(activity.currentPage % activity.imageResIds.length).setSelected(false);
        activity.currentPage = i;
        activity.indicatorLayout.getChildAt(activity.currentPage % activity.imageResIds.length).setSelected(true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
