/*
 * FragmentTabHost that treats one tag as non-switching: selecting it jumps back to the last tab,
 * so that tab's fragment is never shown. Any other tag switches normally and is remembered.
 */
package net.seldator.dpnassistant.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

public class MyFragmentTabHost extends FragmentTabHost {


    private String lastTabTag;

    private String noChangeTag;

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTabChanged(String tabId) {
        if(tabId.equals(noChangeTag)){
            setCurrentTabByTag(lastTabTag);
        }else{
            super.onTabChanged(tabId);
            // Only tags that actually switch are remembered as the tab to return to.
            lastTabTag = tabId;
        }
    }

    public void setNoTabChangedTag(String tag){
        noChangeTag = tag;
    }
}
