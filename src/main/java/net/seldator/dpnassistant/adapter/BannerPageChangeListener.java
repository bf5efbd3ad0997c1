/*
 * Keeps the banner's dot indicators in step with the ViewPager, reading the dot views from the
 * owning GameListAdapter.
 */
package net.seldator.dpnassistant.adapter;

import android.support.v4.view.ViewPager;

/**
 * Moves the banner's current dot: the dot of the page shown is disabled, the others enabled.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final GameListAdapter owner;

    BannerPageChangeListener(GameListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions wrap onto the dots as they do onto the banner list.
        int index = position % owner.dots.length;
        // With 3 dots and position 7, index is 1, so dot 1 is disabled and dots 0 and 2 are
        // enabled. dots must not be empty, because position % 0 throws ArithmeticException.
        for (int i = 0; i < owner.dots.length; i++) {
            owner.dots[i].setEnabled(i != index);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
