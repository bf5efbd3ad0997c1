/*
 * Models a pay API reply: a header list of result messages, a body list of orders and a page
 * value.
 */
package net.seldator.dpnassistant.bean;

import java.util.List;

/**
 * pay API接口返回数据结构
 * 		"header"
 * 			{
 * 			"retMessage":"success!",
 *              "retStatus":"1"
 * 			}
 * 		"body"
 */
public class PayOrderBean {


	private List<PayHeanderBean> header;
	/**
	 * Body items are OrderEntity records, each with its int appid and int status.
	 */
	private List<OrderEntity> body;
	/**
	 * Page is a plain String here, unlike the List of PageEntity in MyOrderEntity.
	 */
	private String page;

	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}

	public void setBody(List<OrderEntity> body) {
		this.body = body;
	}

	public List<OrderEntity> getBody() {
		return body;
	}

	public List<PayHeanderBean> getHeader() {
		return header;
	}

	public void setHeader(List<PayHeanderBean> header) {
		this.header = header;
	}

}
