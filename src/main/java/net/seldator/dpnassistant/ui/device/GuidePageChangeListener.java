/*
 * Keeps the guide's dot row in step with the pager, moving the selected state from the old page's
 * dot to the new page's dot.
 */
package net.seldator.dpnassistant.ui.device;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final OperationGuideActivity activity;
    GuidePageChangeListener(OperationGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentPage still holds the old page here, so this clears its dot. The modulo maps a
        // page index onto the dot count, so with 7 images page 2 maps to dot 2.
        activity.indicatorLayout.getChildAt(activity.currentPage % activity.imageResIds.length).setSelected(false);
        // The page index must be updated between the two calls, or the new dot would be cleared
        // instead of the old one.
        activity.currentPage = position;
        activity.indicatorLayout.getChildAt(activity.currentPage % activity.imageResIds.length).setSelected(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
