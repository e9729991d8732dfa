/*
 * Reads paging state through the accessors it inherits from ShopSettings.
 */
package com.selnovia.wanyemarket.bean;

/**
 * 商品分页参数: status 是起始位置 (start_id), count 是每页条数 (sum).
 */
public class GoodsPager extends ShopSettings {

	public GoodsPager(int pageSize) {
		super(pageSize);
	}

	/**
	 * 起始位置为 "1" 时是第一页.
	 */
	public boolean isFirstPage() {
		// Calling equals on the literal makes a null status return false instead of throwing.
		return "1".equals(getStatus());
	}

	public void setPageSize(int pageSize) {
		setCount(pageSize);
	}

}
