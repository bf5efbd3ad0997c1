/*
 * Lists the three main screen tabs, device, game and me, each pairing a title string, a selector
 * icon and the fragment class shown for that tab. The host reads these through the getters to
 * build the tab bar.
 */
package net.seldator.dpnassistant.ui;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.fragment.GeneralViewPagerFragment;
import net.seldator.dpnassistant.fragment.MyInformationFragment;
import net.seldator.dpnassistant.fragment.mydevice.DevicePersonalFragment;

public enum MainTab {
    DEVICE(0, R.string.title_zuji, R.drawable.selector_tab_zuji_icon,
            DevicePersonalFragment.class),
    GAME(1, R.string.title_game, R.drawable.selector_tab_game_icon,
            GeneralViewPagerFragment.class), ME(2, R.string.title_me,
            R.drawable.selector_tab_me_icon, MyInformationFragment.class);

    /**
     * Position value 0 to 2 stored per tab; no getter exposes it, so only the enum order is
     * visible to callers.
     */
    private int idx;
    private int resTitle;
    private int resIcon;
    private Class<?> clz;

    private MainTab(int idx, int resTitle, int resIcon, Class<?> clz) {
        this.idx = idx;
        this.resTitle = resTitle;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public int getTitleRes() {
        return resTitle;
    }

    public int getIconRes() {
        return resIcon;
    }

    public Class<?> getFragmentClass() {
        return clz;
    }

}
