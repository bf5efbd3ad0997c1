package net.seldator.dpnassistant.fragment.mydevice;

/**
 * 由Activity实现，Fragment通过它传递要连接的设备信息
 */
public interface ConnectResultCallback {

	/**
	 * Called with the name of the device to connect to.
	 */
	void onConnectResult(String deviceName);
}
