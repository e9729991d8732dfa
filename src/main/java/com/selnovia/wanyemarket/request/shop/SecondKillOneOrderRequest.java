/*
 * Serializes a single secondkill order on the sk path without request key or checksum. Contact
 * name and phone sit on the root, and the order element takes the secondkill and goods ids from
 * the first good plus the time id. An addr element follows, then one goods element per entry
 * directly under order. Items carry only id, quantity and remark, with no prices.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class SecondKillOneOrderRequest extends BaseRequest {

	/**
	 * goods must be non-empty, because the order attributes read goods.get(0), which throws on an
	 * empty list.
	 */
	public SecondKillOneOrderRequest(String timeId, String countyId, User user,
			ArrayList<Good> goods, Address address) {
		super();
		this.countyId = countyId;
		this.paramsString = paramsString;
		this.user = user;
		this.goods = goods;
		this.address = address;
		this.timeId = timeId;
	}

	User user = new User();
	Address address = new Address();
	ArrayList<Good> goods = new ArrayList<Good>();
	String countyId = "";
	String timeId = "";
	String paramsString = "";

	@Override
	protected void writeRequestBody(XmlSerializer xl) throws Exception {
		super.writeRequestBody(xl);
		xl.attribute(null, "sid", AppConfig.getInstance().getSid());
		xl.attribute(null, "c_s", String.valueOf(AppConfig.getInstance()
				.getCs()));

		// Unlike the other order requests, lxr_name and lxr_tel are written on the root, before
		// the order element opens.
		xl.attribute(null, "lxr_name", address.getName());
		xl.attribute(null, "lxr_tel", address.getTel());

		// 订单
		xl.startTag(null, "order");

		// The secondkill id and goods id come only from the first entry; later entries appear only
		// as goods children.
		xl.attribute(null, "secondkill_id", goods.get(0).getSecondkill_id());
		xl.attribute(null, "id", goods.get(0).getId());
		xl.attribute(null, "time_id", timeId);

		xl.attribute(null, "county_id", countyId);

		// 地址
		xl.startTag(null, "addr");
		xl.attribute(null, "province_name", address.getProvince_name());
		xl.attribute(null, "city_name", address.getCity_name());
		xl.attribute(null, "county_name", address.getCounty_name());
		xl.attribute(null, "name", address.getName());
		xl.attribute(null, "tel", address.getTel());
		xl.text(address.getAddress());
		xl.endTag(null, "addr");

		// No goodslist wrapper is written, so goods elements are direct children of order, after
		// addr.
		for (int i = 0; i < goods.size(); i++) {
			Good g = goods.get(i);
			// 商品
			xl.startTag(null, "goods");
			xl.attribute(null, "id", g.getId());
			xl.attribute(null, "sum", String.valueOf(g.getBuy_sum()));
			xl.startTag(null, "bk");
			xl.text(g.getOrderRemark());
			xl.endTag(null, "bk");
			xl.endTag(null, "goods");
		}
		xl.endTag(null, "order");
	}

	@Override
	protected String getPath() {
		return "sk_yh_user_shop_order_one_zt" + getSuffix();
	}
}
