/*
 * Holds the three paging numbers of a list response: the total count, the page index and the page
 * size.
 */
package net.seldator.dpnassistant.bean;

/**
 * 分页实体
 * 
 */
public class PageEntity {

	/**
	 * 总数
	 */
	private int count;

	/**
	 * 页码
	 */
	private int pageindex;

	/**
	 * 页面大小
	 */
	private int pagecount;

	/**
	 * No field here checks that count, pageindex or pagecount are non-negative or consistent with
	 * each other.
	 */
	public int getCount() {
		return count;
	}

	public int getPagecount() {
		return pagecount;
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	@Override
	public String toString() {
		// Prints pageindex before pagecount, following field order rather than getter order.
		return "PageEntity{" + "count=" + count + ", pageindex=" + pageindex
				+ ", pagecount=" + pagecount + '}';
	}
}
