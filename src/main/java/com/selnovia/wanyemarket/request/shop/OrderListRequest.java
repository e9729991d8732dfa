/*
 * Requests a page of orders with an unsigned request. The root carries session id, c_s, a status
 * value, a search key, a start id and a page size.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import org.xmlpull.v1.XmlSerializer;

public class OrderListRequest extends BaseRequest {

	/**
	 * The argument order is startId, status, searchKey, count, which differs from the order in
	 * which the attributes are written below.
	 */
	public OrderListRequest(int startId, int status, String searchKey,
			int count) {
		super();
		this.startId = startId;
		this.status = status;
		this.searchKey = searchKey;
		this.count = count;
	}

	int startId;
	int count;
	int status;
	String searchKey = "";

	@Override
	protected void writeRequestBody(XmlSerializer xl) throws Exception {
		super.writeRequestBody(xl);
		xl.attribute(null, "sid", AppConfig.getInstance().getSid());
		xl.attribute(null, "c_s", String.valueOf(AppConfig.getInstance()
				.getCs()));
		xl.attribute(null, "status", String.valueOf(status));
		xl.attribute(null, "search_key", searchKey);
		xl.attribute(null, "start_id", String.valueOf(startId));
		// The count argument is sent under the name sum: count 20 gives sum="20".
		xl.attribute(null, "sum", String.valueOf(count));
	}

	@Override
	protected String getPath() {
		return "yh_user_shop_order_list" + getSuffix();
	}

}
