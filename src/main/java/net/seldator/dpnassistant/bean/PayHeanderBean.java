/*
 * Holds the header of a request result: a message string and an int status code.
 */
package net.seldator.dpnassistant.bean;

/**
 * 消息请求结果反馈
 * 		{
 * 			"retMessage":"success!",
 *              "retStatus":"1"
 * 			}
 * 
 */
public class PayHeanderBean {

	private String retMessage;
	/**
	 * An int, although the sample above shows the status as a quoted string "1".
	 */
	private int retStatus;

	public String getRetMessage() {
		return retMessage;
	}

	public int getRetStatus() {
		return retStatus;
	}

	public void setRetMessage(String retMessage) {
		this.retMessage = retMessage;
	}

	public void setRetStatus(int retStatus) {
		this.retStatus = retStatus;
	}

}
