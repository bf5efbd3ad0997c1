/*
 * Describes one recommended item shown in lists and categories: id, title, url, data type, images,
 * price, paid flag, icon, name and score. Equality compares only the paid flag, price and title,
 * so items with different ids or urls can still count as equal.
 */
package net.seldator.dpnassistant.bean;

import android.text.TextUtils;

import net.seldator.dpnassistant.bean.base.BaseEntity;

/**
 * 推荐实体
 * 
 */
public class RecommendEntity extends BaseEntity {

	/**
	 * Backs the getId and setId that override BaseEntity.
	 */
	private int id;
	private String title;
	private String url;
	private String datatype;
	private String images;
	private String price;
	private String ispaid;
	/**
	 * A separate field from images; each has its own accessors and neither is derived from the
	 * other.
	 */
	private String image;

	private String icon;
	private String name;
	private String score; // 游戏分类分数

	@Override
	public boolean equals(Object o) {
		// Starts false, so null and any object that is not a RecommendEntity compare unequal.
		boolean b = false;
		if (o != null) {
			if (this == o) {
				b = true;
			} else if (o instanceof RecommendEntity) {
				RecommendEntity info = (RecommendEntity) o;

				// 付费状态、价格和标题都相同才视为相等
				b = TextUtils.equals(info.ispaid, ispaid) && TextUtils.equals(info.price, price)
						&& TextUtils.equals(info.title, title);
			}
		}
		return b;
	}

	public String getDatatype() {
		return datatype;
	}

	public String getIcon() {
		return icon;
	}

	/**
	 * Overrides the BaseEntity accessor so the id comes from this class's own field.
	 */
	@Override
	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getImages() {
		return images;
	}

	public String getIspaid() {
		return ispaid;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getScore() {
		return score;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setIspaid(String ispaid) {
		this.ispaid = ispaid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Prints every field, including the ones that equals ignores, with null strings shown as
		// 'null'.
		return "RecommendEntity{" + "id=" + id + ", title='" + title + '\''
				+ ", url='" + url + '\'' + ", datatype='" + datatype + '\''
				+ ", images='" + images + '\'' + ", price='" + price + '\''
				+ ", ispaid='" + ispaid + '\'' + ", image='" + image + '\''
				+ ", icon='" + icon + '\'' + ", name='" + name + '\''
				+ ", score='" + score + '\'' + '}';
	}
}
