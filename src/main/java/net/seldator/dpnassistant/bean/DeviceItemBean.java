/*
 * Holds one device list entry: a description string and an int icon value, read and written
 * through plain accessors.
 */
package net.seldator.dpnassistant.bean;

public class DeviceItemBean {

	private String describe;
	private int icon;
	public String getDescribe() {
		return describe;
	}
	public int getIcon() {
		return icon;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public void setIcon(int drawable) {
		this.icon = drawable;
	}
	
}
