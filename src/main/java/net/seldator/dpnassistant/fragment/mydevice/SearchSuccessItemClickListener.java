/*
 * Forwards a tap on the search-success list to the host activity as the device name at that row.
 * What to do with the chosen device is left to the activity's onDeviceSelected.
 */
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
        // The host activity must implement OnDeviceSelectedListener, and position must index
        // deviceNames.
        OnDeviceSelectedListener listener = (OnDeviceSelectedListener)this.fragment.getActivity();
        listener.onDeviceSelected(this.fragment.deviceNames.get(position));
    }
}
