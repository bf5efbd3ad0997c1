/*
 * Holds one order record: order id, trade number, game id, package name, title, price, time added,
 * status and user id. Most fields are strings, but appid and status are ints, so an unset value
 * reads as 0 rather than null. toString prints every field for logging.
 */
package net.seldator.dpnassistant.bean;

/**
 * 我的订单
 * 
 */
public class OrderEntity {

	/*  "addtime" # 添加时间
	 * 		"appid" # 游戏id
	 * 		"orderid" # 订单id
	 * 		"out_trade_no" # 订单号
	 * 		"packagename" # 包名
	 * 		"price" # 价格
	 * 		"status"  # 订单状态
	 * 		"title" # 标题
	 * 		"userid"  # 用户id
	 */
	private String addtime;
	/**
	 * Kept as an int, unlike the String ids elsewhere in this class, so an unset id reads as 0.
	 */
	private int appid;
	private String orderid;
	private String out_trade_no;
	private String packagename;
	/**
	 * Price is text, not a number; any arithmetic needs parsing first.
	 */
	private String price;
	/**
	 * Integer status code; an unset status reads as 0 and cannot be told apart from a real 0 code.
	 */
	private int status;

	private String title;

	private String userid;

	public String getAddtime() {
		return addtime;
	}

	public int getAppid() {
		return appid;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getPackagename() {
		return packagename;
	}

	public String getPrice() {
		return price;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getUserid() {
		return userid;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so a null field prints as 'null', while the
		// int fields appid and status print bare.
		return "OrderEntity{" + "orderid='" + orderid + '\'' + ", userid='"
				+ userid + '\'' + ", appid=" + appid + ", addtime='" + addtime
				+ '\'' + ", status=" + status + ", title='" + title + '\''
				+ ", price='" + price + '\'' + ", packagename='" + packagename
				+ '\'' + ", out_trade_no='" + out_trade_no + '\'' + '}';
	}
}
