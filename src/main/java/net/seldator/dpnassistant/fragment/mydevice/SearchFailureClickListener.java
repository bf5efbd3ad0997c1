/*
 * Closes the host activity when the failure view is clicked. The cast needs the fragment to be
 * attached to a SearchActivity.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;

import net.seldator.dpnassistant.ui.device.SearchActivity;

class SearchFailureClickListener implements View.OnClickListener {
    final SearchFailureFragment fragment;

    SearchFailureClickListener(SearchFailureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SearchActivity activity = (SearchActivity)this.fragment.getActivity();
        activity.finish();
    }
}
