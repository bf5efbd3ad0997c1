/*
 * Hosts a two-tab pager of local and remote app lists for one device, which the owner id from the
 * launching intent identifies. onCreate reads that id, creates a fragment adapter tied to the tab
 * strip and the pager, and adds both tabs. Each tab gets arguments that carry a catalog number and
 * the id. Analytics page time is reported on pause and resume.
 */
package net.seldator.dpnassistant.ui.device;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.baidu.mobstat.StatService;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.ViewPageFragmentAdapter;
import net.seldator.dpnassistant.base.BaseActivity;
import net.seldator.dpnassistant.dialog.Action;
import net.seldator.dpnassistant.fragment.mydevice.DevicePersonalFragment;
import net.seldator.dpnassistant.fragment.mydevice.LocalAppsFragment;
import net.seldator.dpnassistant.fragment.mydevice.RemoteAppsFragement;
import net.seldator.dpnassistant.widget.PagerSlidingTabStrip;

public class MyAppsActivity extends BaseActivity implements Action {
	protected PagerSlidingTabStrip tabStrip;
	protected ViewPager viewPager;

	protected ViewPageFragmentAdapter pagerAdapter;

	/**
	 * Comes from the intent extra and must be set before setupTabs, because createCatalogArgs
	 * copies it into each tab's arguments. It stays null if the extra is absent.
	 */
	String ownerId;

	@Override
	protected void initViews() {
	}

	protected void setupViewPager() {
		// Keeps up to three pages on each side alive off screen, which covers both tabs, so
		// neither fragment is destroyed when the user switches tabs.
		viewPager.setOffscreenPageLimit(3);
	}

	/**
	 * Builds one tab's arguments: the catalog number under BUNDLE_KEY_CATALOG and the owner id
	 * under the fragment's device id key.
	 */
	private Bundle createCatalogArgs(int catalog) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
		bundle.putString(DevicePersonalFragment.deviceIdKey, ownerId);
		return bundle;
	}

	protected void setupTabs(ViewPageFragmentAdapter pagerAdapter) {
		Resources res = getResources();
		// Titles are taken by index from the apps_title array, so the array needs at least two
		// entries or the second lookup throws.
		String[] titles = res.getStringArray(R.array.apps_title);
		// catalog 1: local apps, catalog 2: remote apps
		pagerAdapter.addTab(titles[0], "local", LocalAppsFragment.class,
				createCatalogArgs(1));
		pagerAdapter.addTab(titles[1], "remote", RemoteAppsFragement.class,
				createCatalogArgs(2));
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slidingtabs_apps);
		if(getIntent()!=null){
			ownerId =  getIntent().getStringExtra(DevicePersonalFragment.deviceIdKey);
		}
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new ViewPageFragmentAdapter(
				getSupportFragmentManager(), tabStrip, viewPager);
		// The pager is configured before the tabs are added, so the off-screen limit is in place
		// when the fragments are created.
		setupViewPager();
		setupTabs(pagerAdapter);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void perform() {
		pagerAdapter.getItem(viewPager.getCurrentItem());
	}

}
