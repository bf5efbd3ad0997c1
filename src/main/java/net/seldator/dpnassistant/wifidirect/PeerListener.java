package net.seldator.dpnassistant.wifidirect;

import java.util.ArrayList;

public interface PeerListener {
	public void onPeersFound(ArrayList<String> message);

	public void onPeerAdded(String message);
}
