/*
 * Supplies tab content to the main TabHost by returning a new empty View for every tag, so the
 * TabHost always has a placeholder regardless of which tab is created.
 */
package net.seldator.dpnassistant.ui;

import android.view.View;
import android.widget.TabHost;

/**
 * 主tab内容工厂
 */
class MainTabContentFactory implements TabHost.TabContentFactory {
    final MainActivity activity;

    MainTabContentFactory(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createTabContent(String tag) {
        return new View(activity);
    }
}
