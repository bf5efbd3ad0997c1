/*
 * Receives a device name when the connection status changes, plus error text; it reaches the
 * service through setCallback.
 */
package net.seldator.dpnassistant.wifidirect;

public interface StatusListener {
	public void onStatusChanged(String deviceName);

	public void onError(String message);
}
