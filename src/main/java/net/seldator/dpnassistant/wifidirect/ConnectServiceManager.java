/*
 * Client-side front for ConnectService. bind() starts the service and binds to it, and
 * onServiceConnected captures the service object and pushes the three stored listeners into it.
 * unbind() releases the binding and stops the service. Listeners can be set before or after
 * binding, because they are kept in fields and applied whenever a connection arrives. Every
 * command method is a silent no-op while no service is connected, so calls made before
 * onServiceConnected are dropped rather than queued.
 */
package net.seldator.dpnassistant.wifidirect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ConnectServiceManager implements ServiceConnection {

	private Context context;
	private boolean bound = false;
	private ConnectService service;
	private PeerListener peerListener;
	private StatusListener statusListener;
	private MessageListener messageListener;

	public ConnectServiceManager(Context context) {
		this.context = context;
	}

	public void bind() {
		// Skips when already connected. The service is started explicitly before binding, so it
		// keeps running until unbind() calls stopService.
		if (this.context != null && this.service == null) {
			Intent intent = new Intent(this.context, ConnectService.class);
			this.context.startService(intent);
			if (bound) {
				this.context.unbindService(this);
				bound = false;
			}
			this.context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		}
	}

	public void connect(String deviceName) {
		if (this.service != null) {
			this.service.connectDevice(deviceName);
		}
	}

	public void setStatusListener(StatusListener statusListener) {
		// The listener is stored even when no service is connected, so onServiceConnected can
		// apply it later; the same pattern holds for the other two setters.
		this.statusListener = statusListener;
		if (this.service != null)
			this.service.setCallback(this.statusListener);
	}

	public void setPeerListener(PeerListener peerListener) {
		this.peerListener = peerListener;
		if (this.service != null)
			this.service.setListener(this.peerListener);
	}

	public void setMessageListener(MessageListener messageListener) {
		this.messageListener = messageListener;
		if (this.service != null)
			this.service.setErrorListener(this.messageListener);
	}

	public void unbind() {
		if (this.context != null) {
			Intent intent = new Intent(this.context, ConnectService.class);
			if (bound) {
				this.context.unbindService(this);
				bound = false;
			}
			this.context.stopService(intent);
			// Cleared here because onServiceDisconnected is not called for an explicit unbind;
			// isConnected and the command methods become no-ops at once.
			this.service = null;
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast holds only when the service's onBind returns a ConnectBinder, which requires
		// the service to run in the same process.
		this.service = ((ConnectBinder) service).getService();
		this.bound = true;
		// Reapplies listeners that were set before binding; fields still null are passed on as
		// null.
		this.service.setListener(this.peerListener);
		this.service.setCallback(this.statusListener);
		this.service.setErrorListener(this.messageListener);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Android calls this when the service's process is lost; commands stay no-ops until a new
		// connection arrives.
		this.service = null;
		this.bound = false;
	}

	public void sendCommand(String action) {
		if (this.service != null)
			this.service.sendRequest(action);
	}

	public void startDiscovery() {
		if (this.service != null)
			this.service.discoverPeers();
	}

	public void stopDiscovery() {
		if (this.service != null)
			this.service.stopDiscovery();
	}

	public void disconnect() {
		if (this.service != null)
			this.service.removeGroup();
	}

	/**
	 * Reports false, never null, when no service is bound.
	 */
	public Boolean isConnected() {
		Boolean connected = false;
		if (this.service != null)
			connected = this.service.isSocketConnected();
		return connected;
	}
}
