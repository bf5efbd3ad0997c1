/*
 * Holds the result of registration: avatar, nickname, session id, tips text, user id, money as an
 * int, and two string fields named d and s.
 */
package net.seldator.dpnassistant.bean;

public class ResponseRegister {

	private String avatar;
	private String d;
	/**
	 * The only int field, so a missing money value reads as 0 rather than null.
	 */
	private int money;
	private String nickname;
	private String s;
	/**
	 * Session id is kept as a plain string with no format check.
	 */
	private String sessid;
	private String tips;
	private String userid;

	public String getAvatar() {
		return avatar;
	}

	public String getD() {
		return d;
	}

	public int getMoney() {
		return money;
	}

	public String getNickname() {
		return nickname;
	}

	public String getS() {
		return s;
	}

	public String getSessid() {
		return sessid;
	}

	public String getTips() {
		return tips;
	}

	public String getUserid() {
		return userid;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setD(String d) {
		this.d = d;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setS(String s) {
		this.s = s;
	}

	public void setSessid(String sessid) {
		this.sessid = sessid;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
