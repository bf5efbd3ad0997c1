/*
 * Single-method callback that carries only a device name string, with no id or address.
 */
package net.seldator.dpnassistant.fragment.mydevice;

/**
 * Host activities implement this to receive the name tapped in search results.
 */
public interface OnDeviceSelectedListener {
    void onDeviceSelected(String deviceName);
}
