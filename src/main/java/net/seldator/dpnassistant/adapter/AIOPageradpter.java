/*
 * Supplies a caller-owned list of fragments to a ViewPager, one page per list entry: getCount
 * reports the list size and getItem returns the fragment at the requested index after logging that
 * position.
 */
package net.seldator.dpnassistant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import net.seldator.dpnassistant.util.LogUtil;

public class AIOPageradpter extends FragmentPagerAdapter {
	private List<Fragment> fragments; // 每一个Fragment对应一个Page
	private String tag = "AIOPageradpter";

	public AIOPageradpter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		LogUtil.logDebug(tag, "pos" + position);
		// The list is kept by reference, so it must not shrink below a position the pager may
		// still request, or get throws IndexOutOfBoundsException.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
