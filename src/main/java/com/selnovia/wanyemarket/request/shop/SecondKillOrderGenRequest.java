/*
 * Serializes a secondkill order on the sk gen path without a checksum. Session id, request key and
 * c_s go on the root. An order element follows whose type, secondkill id, goods id, alert status
 * and group id come from the first good, then an addr element and a goodslist. Item prices come
 * from getPay_money rather than from the VIP rule used by OrderGenRequest.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class SecondKillOrderGenRequest extends BaseRequest {

	/**
	 * The constructor takes timeId first and invoiceId last. goods must be non-empty, since the
	 * order attributes read goods.get(0).
	 */
	public SecondKillOrderGenRequest(String timeId, String countyId,
			User user, ArrayList<Good> goods, Address address,
			String paramsString, String invoiceId) {
		super();
		this.countyId = countyId;
		this.user = user;
		this.goods = goods;
		this.address = address;
		this.paramsString = paramsString;
		this.timeId = timeId;
		this.invoiceId = invoiceId;
	}

	User user = new User();
	Address address = new Address();
	ArrayList<Good> goods = new ArrayList<Good>();
	String countyId = "";
	String timeId = "";
	String invoiceId;

	String paramsString = "";

	@Override
	protected void writeRequestBody(XmlSerializer xl) throws Exception {
		super.writeRequestBody(xl);
		xl.attribute(null, "sid", AppConfig.getInstance().getSid());
		xl.attribute(null, "r_key", String.valueOf(getRequestId()));
		xl.attribute(null, "c_s", String.valueOf(AppConfig.getInstance()
				.getCs()));

		// 订单
		xl.startTag(null, "order");

		// type is "1" when the first good's group id is the empty string and "2" otherwise: group
		// id "8" gives type="2" and groupid="8". A null group id throws NullPointerException at
		// equals.
		xl.attribute(null, "type",
				goods.get(0).getGroupId().equals("") ? "1" : "2");
		xl.attribute(null, "secondkill_id", goods.get(0).getSecondkill_id());
		xl.attribute(null, "time_id", timeId);
		xl.attribute(null, "goods_id", goods.get(0).getId());
		xl.attribute(null, "alert_status", goods.get(0).getAlert_status());
		xl.attribute(null, "county_id", countyId);
		xl.attribute(null, "invoice_id", invoiceId);
		xl.attribute(null, "groupid", goods.get(0).getGroupId());

		// 地址
		xl.startTag(null, "addr");
		xl.attribute(null, "province_name", address.getProvince_name());
		xl.attribute(null, "city_name", address.getCity_name());
		xl.attribute(null, "county_name", address.getCounty_name());
		xl.attribute(null, "name", address.getName());
		xl.attribute(null, "tel", address.getTel());
		xl.text(address.getAddress());
		xl.endTag(null, "addr");

		// 商品列表
		xl.startTag(null, "goodslist");
		for (int i = 0; i < goods.size(); i++) {
			Good g = goods.get(i);
			// 商品
			xl.startTag(null, "goods");
			xl.attribute(null, "id", g.getId());
			// realmoeny is the good's pay money as is, with no VIP check, unlike OrderGenRequest.
			xl.attribute(null, "realmoeny", g.getPay_money());
			xl.attribute(null, "totalhb", g.getPay_hb());
			xl.attribute(null, "totaljf", g.getPay_jf());
			xl.attribute(null, "sum", String.valueOf(g.getBuy_sum()));

			xl.startTag(null, "bk");
			xl.text(g.getOrderRemark());
			xl.endTag(null, "bk");
			xl.endTag(null, "goods");
		}

		xl.endTag(null, "goodslist");

		xl.endTag(null, "order");
	}

	@Override
	protected String getPath() {
		return "sk_yh_user_shop_order_gen_zt" + getSuffix();
	}
}
