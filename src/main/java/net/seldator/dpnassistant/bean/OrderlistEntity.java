/*
 * Describes one entry in the order list that MyOrderEntity holds. It adds a game id, a class name
 * and an image link to the order fields of OrderInfoEntity. All fields are strings except appid,
 * which is an int.
 */
package net.seldator.dpnassistant.bean;

public class OrderlistEntity {

 /*
	"status"  # 订单状态
	"title" # 标题
	"price" # 价格
	"addtime" # 添加时间
	"orderid"  # 订单id
	"appid" # 游戏id
	"type" # 订单类型
	"classname" # 类名
	"images"  # 图片链接
	"trade_no" # 流水号
 */


	private String status;
	private String title;
	private String price;
	private String addtime;
	private String orderid;
	/**
	 * The only int field, so an unset game id reads as 0 while every other unset field reads as
	 * null.
	 */
	private int appid;
	private String type;
	private String classname;
	/**
	 * Holds the image link as plain text; nothing here checks its format.
	 */
	private String images;
	private String trade_no;

	public String getAddtime() {
		return addtime;
	}

	public int getAppid() {
		return appid;
	}

	public String getClassname() {
		return classname;
	}

	public String getImages() {
		return images;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getPrice() {
		return price;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public String getType() {
		return type;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Prints the fields in declaration order, quoting the strings and leaving appid bare; a
		// null string field prints as 'null'.
		return "OrderlistEntity{" +
				"status='" + status + '\'' +
				", title='" + title + '\'' +
				", price='" + price + '\'' +
				", addtime='" + addtime + '\'' +
				", orderid='" + orderid + '\'' +
				", appid=" + appid +
				", type='" + type + '\'' +
				", classname='" + classname + '\'' +
				", images='" + images + '\'' +
				", trade_no='" + trade_no + '\'' +
				'}';
	}
}
