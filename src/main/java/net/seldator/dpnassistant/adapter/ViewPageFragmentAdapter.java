/*
 * Builds tabbed pages, each pairing a title in a PagerSlidingTabStrip with a fragment class in a
 * ViewPager. The constructor installs this adapter on the pager and binds the strip to the pager,
 * so addTab can be called afterwards to inflate a title view, measure its text, append it to the
 * strip and record the tab. Fragments are created lazily from the tab's class and arguments and
 * cached by tag, so tabs sharing a tag share one fragment instance.
 */
package net.seldator.dpnassistant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.widget.PagerSlidingTabStrip;

@SuppressLint("Recycle")
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {
  protected PagerSlidingTabStrip tabStrip;
  public ArrayList<TabInfo> tabs = new ArrayList<>();
  /**
   * Holds the text width of the most recently added title only, not one value per tab.
   */
  public int tabWidth;

  private final ViewPager viewPager;
  private final Context context;
  private Map<String, Fragment> fragmentCache = new ArrayMap<>();

  public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip,
      ViewPager viewPager) {
    super(fm);
    this.context = viewPager.getContext();
    this.tabStrip = tabStrip;
    this.viewPager = viewPager;

    // Done in the constructor, so tabs added later reach the pager only through
    // notifyDataSetChanged.
    this.viewPager.setAdapter(this);
    this.tabStrip.setViewPager(this.viewPager);
  }

  private void addTabInfo(TabInfo tabInfo) {
    if (tabInfo != null) {
      View v = LayoutInflater.from(context).inflate(R.layout.title_tab, null, false);
      TextView textView = (TextView) v.findViewById(R.id.tv_title);
      textView.setText(tabInfo.title);
      final TextPaint paint = textView.getPaint();
      Rect bound = new Rect();
      // Measures the title with the text view's own paint, so its font size and typeface affect
      // the width passed to the strip.
      paint.getTextBounds(tabInfo.title, 0, tabInfo.title.length(), bound);
      tabWidth = bound.width();
      tabStrip.setWidth(tabWidth);
      tabStrip.addTab(v);
      tabs.add(tabInfo);
      // Lets the pager pick up the larger count after each added tab.
      notifyDataSetChanged();
    }
  }

  public void addTab(String title, String ftag, Class<?> fragmentClass, Bundle args) {
    TabInfo tab = new TabInfo(title, ftag, fragmentClass, args);
    addTabInfo(tab);
  }

  @Override
  public int getCount() {
    return tabs.size();
  }

  @Override
  public Fragment getItem(int position) {
    TabInfo info = tabs.get(position);
    // Looking up the cache first means getItem returns the same fragment for a tag every time the
    // pager asks, rather than building a new one.
    Fragment fragment = fragmentCache.get(info.tag);
    if (fragment == null) {
      // Fragment.instantiate creates the class reflectively through its public no-argument
      // constructor and sets args as its arguments, so clazz must be such a Fragment subclass.
      fragment = Fragment.instantiate(context, info.clazz.getName(), info.args);
      fragmentCache.put(info.tag, fragment);
    }
    return fragment;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return tabs.get(position).title;
  }

  @Override
  public int getItemPosition(Object object) {
    // every page is treated as changed on notifyDataSetChanged()
    return PagerAdapter.POSITION_NONE;
  }

}
