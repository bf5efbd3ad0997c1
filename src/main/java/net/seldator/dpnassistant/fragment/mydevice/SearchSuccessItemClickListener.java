package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;
import android.widget.AdapterView;

class SearchSuccessItemClickListener implements AdapterView.OnItemClickListener {
    final SearchSuccessFragment fragment;

    SearchSuccessItemClickListener(SearchSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The host activity must implement OnAppSelectedListener, and position must index
        // deviceNames.
        OnAppSelectedListener listener = (OnAppSelectedListener)this.fragment.getActivity();
        listener.onAppSelected(this.fragment.deviceNames.get(position));
    }
}
