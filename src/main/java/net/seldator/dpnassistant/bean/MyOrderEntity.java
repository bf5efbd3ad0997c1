/*
 * Pairs a list of order items with paging data for one page of the user's orders.
 */
package net.seldator.dpnassistant.bean;

import java.util.List;

/**
 * 我的订单
 * 
 */
public class MyOrderEntity {

	private List<OrderlistEntity> orderlist;

	/**
	 * Paging arrives as a list of PageEntity rather than one object; both lists stay null until
	 * set.
	 */
	private List<PageEntity> page;

	public List<OrderlistEntity> getOrderlist() {
		return orderlist;
	}

	public List<PageEntity> getPage() {
		return page;
	}

	public void setOrderlist(List<OrderlistEntity> orderlist) {
		this.orderlist = orderlist;
	}

	public void setPage(List<PageEntity> page) {
		this.page = page;
	}

	/**
	 * The list parts print through List.toString, which calls each element's own toString.
	 */
	@Override
	public String toString() {
		return "MyOrderEntity{" + "orderlist=" + orderlist + ", page=" + page
				+ '}';
	}
}
