package net.seldator.dpnassistant.wifidirect;

public interface StatusListener {
	public void onStatusChanged(String message);

	public void onError(String message);
}
