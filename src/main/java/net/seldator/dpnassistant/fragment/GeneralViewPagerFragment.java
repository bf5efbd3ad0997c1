/*
 * Concrete tab pager with three pages. Titles come, in order, from a string array and are paired
 * with a tag and a fragment class. Each page gets its catalog number in the arguments bundle under
 * BUNDLE_KEY_CATALOG.
 */
package net.seldator.dpnassistant.fragment;

import android.os.Bundle;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.ViewPageFragmentAdapter;
import net.seldator.dpnassistant.dialog.Action;
import net.seldator.dpnassistant.fragment.general.CategoryFragment;
import net.seldator.dpnassistant.fragment.general.RankingFragment;
import net.seldator.dpnassistant.fragment.general.SelectedFragment;

public class GeneralViewPagerFragment extends BaseViewPagerFragment implements Action {

    /**
     * Example: createCatalogArgs(2) yields a bundle holding 2 under BUNDLE_KEY_CATALOG, which the
     * second page, RankingFragment, receives.
     */
    private Bundle createCatalogArgs(int catalog) {
        Bundle args = new Bundle();
        args.putInt("BUNDLE_KEY_CATALOG", catalog);
        return args;
    }

    @Override
    protected void configurePager() {
        // Keeps up to three pages on each side of the current one alive; with three tabs the
        // farthest is two away, so none is destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void addPages(ViewPageFragmentAdapter adapter) {
        // The array needs at least three entries, or the indexing below throws.
        String[] titles = this.getResources().getStringArray(R.array.view_pager_titles_general);
        adapter.addTab(titles[0], "news", SelectedFragment.class, createCatalogArgs(1));
        adapter.addTab(titles[1], "latest_blog", RankingFragment.class, createCatalogArgs(2));
        adapter.addTab(titles[2], "question", CategoryFragment.class, createCatalogArgs(3));
    }

    @Override
    public void perform() {
        pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
