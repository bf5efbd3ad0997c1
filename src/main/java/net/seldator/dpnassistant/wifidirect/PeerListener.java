/*
 * Receives the names of discovered peer devices and peer-to-peer error text; it is installed
 * through setPeerListener.
 */
package net.seldator.dpnassistant.wifidirect;

import java.util.ArrayList;

public interface PeerListener {
	public void onPeersFound(ArrayList<String> deviceNames);

	public void onP2pError(String message);
}
