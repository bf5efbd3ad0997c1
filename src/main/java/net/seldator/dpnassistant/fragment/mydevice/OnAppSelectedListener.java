package net.seldator.dpnassistant.fragment.mydevice;

/**
 * Host activities implement this to receive the name tapped in search results.
 */
public interface OnAppSelectedListener {
    void onAppSelected(String appName);
}
