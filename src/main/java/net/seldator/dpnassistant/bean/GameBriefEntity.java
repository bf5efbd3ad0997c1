/*
 * Carries a brief summary of one game as strings: app id, image, package name, score, score total,
 * size, title and type.
 */
package net.seldator.dpnassistant.bean;

/**
 * 游戏缩略信息
 * 
 */
public class GameBriefEntity {

	private String appid;
	private String images;
	private String packagename;
	/**
	 * Every field is a String, so numeric-looking values such as score, scoretotal and size stay
	 * as text that callers must parse themselves.
	 */
	private String score;
	/**
	 * Stored separately from score; nothing here links or checks the two values.
	 */
	private String scoretotal;
	private String size;
	private String title;
	private String type;

	public String getAppid() {
		return appid;
	}

	public String getImages() {
		return images;
	}

	public String getPackagename() {
		return packagename;
	}

	public String getScore() {
		return score;
	}

	public String getScoretotal() {
		return scoretotal;
	}

	public String getSize() {
		return size;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setScoretotal(String scoretotal) {
		this.scoretotal = scoretotal;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

}
