/*
 * Holds the details of one order as strings: status, title, price, time added, order id, trade
 * number and order type. It has no game id, user id or package name, and unlike OrderEntity it
 * keeps status as a String.
 */
package net.seldator.dpnassistant.bean;

public class OrderInfoEntity {

	/*
		"status"  # 订单状态
		"title" # 标题
		"price" # 价格
		"addtime" # 添加时间
		"orderid"  # 订单id
		"trade_no" # 流水号
		"type" # 订单类型
	 */
	private String addtime;
	private String orderid;
	private String price;
	/**
	 * A String here, whereas OrderEntity stores status as an int, so moving a value between the
	 * two classes needs a conversion.
	 */
	private String status;
	private String title;
	/**
	 * trade_no is a separate field from the out_trade_no kept in OrderEntity.
	 */
	private String trade_no;
	private String type;


	public String getAddtime() {
		return addtime;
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
		// Fields print in the order of the field list at the top of the class; null strings show
		// as 'null'.
		return "OrderInfoEntity{" +
				"status='" + status + '\'' +
				", title='" + title + '\'' +
				", price='" + price + '\'' +
				", addtime='" + addtime + '\'' +
				", orderid='" + orderid + '\'' +
				", trade_no='" + trade_no + '\'' +
				", type='" + type + '\'' +
				'}';
	}
}
