/*
 * Callback that ConnectServiceManager passes to the service as its error listener; it receives one
 * text message per call.
 */
package net.seldator.dpnassistant.wifidirect;

public interface MessageListener {
	public void onMessage(String message);
}
