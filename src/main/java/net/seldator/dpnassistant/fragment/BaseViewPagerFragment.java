/*
 * Base for fragments that show a tab strip over a ViewPager. The first onCreateView inflates the
 * layout and builds the shared adapter. It then calls configurePager and addPages, in that order,
 * and caches the root view. Later calls return that same view, so subclasses only supply addPages
 * and may adjust the pager in configurePager.
 */
package net.seldator.dpnassistant.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.ViewPageFragmentAdapter;
import net.seldator.dpnassistant.base.BaseFragment;
import net.seldator.dpnassistant.widget.PagerSlidingTabStrip;

public abstract class BaseViewPagerFragment extends BaseFragment {
    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    protected ViewPageFragmentAdapter pagerAdapter;

    protected View rootView;

    /**
     * Runs before addPages, so pager settings such as the off-screen limit are in place before any
     * tab exists. It does nothing by default.
     */
    protected void configurePager() {
    }

    protected abstract void addPages(ViewPageFragmentAdapter adapter);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built only once; later calls return the cached rootView, so the adapter and its pages
        // survive view recreation.
        if (rootView == null) {
            View view = inflater.inflate(R.layout.view_page, null);
            tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tab_strip);
            viewPager = (ViewPager) view.findViewById(R.id.view_pager);
            pagerAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), tabStrip, viewPager);
            configurePager();
            addPages(pagerAdapter);
            rootView = view;
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only on restore, jumps with animation to the index stored under "position". getInt
        // yields 0 when the key is absent.
        if (savedInstanceState != null) {
            int position = savedInstanceState.getInt("position");
            viewPager.setCurrentItem(position, true);
        }
    }
}
