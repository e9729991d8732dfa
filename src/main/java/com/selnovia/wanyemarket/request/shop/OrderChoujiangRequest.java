/*
 * Serializes an order for the choujiang path without request key or checksum. Session id and c_s
 * go on the root, then an order element holds the ac_id, county and contact. Inside it come an
 * addr element whose text is the street address and a goodslist with one goods element per entry
 * in goods.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Goods;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class OrderChoujiangRequest extends BaseRequest {

	public OrderChoujiangRequest(String countyId, User user,
			ArrayList<Good> goods, Address address, String acId) {
		super();
		this.countyId = countyId;
		this.user = user;
		this.goods = goods;
		this.address = address;
		this.acId = acId;
	}

	/**
	 * The constructor replaces these defaults. address and user must be non-null when
	 * writeRequestBody runs, and an empty goods list yields an empty goodslist element.
	 */
	User user = new User();
	Address address = new Address();
	ArrayList<Good> goods = new ArrayList<Good>();
	List<Goods> goodsList;
	String acId = "";
	String countyId = "";

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}

	@Override
	protected void writeRequestBody(XmlSerializer xl) throws Exception {
		super.writeRequestBody(xl);
		xl.attribute(null, "sid", AppConfig.getInstance().getSid());
		xl.attribute(null, "c_s", String.valueOf(AppConfig.getInstance()
				.getCs()));
		// 订单
		xl.startTag(null, "order");
		xl.attribute(null, "ac_id", acId);
		xl.attribute(null, "county_id", countyId);
		// Contact name and phone come from the address, so lxr_name and lxr_tel repeat the name
		// and tel written on addr.
		xl.attribute(null, "lxr_name", address.getName());
		xl.attribute(null, "lxr_tel", address.getTel());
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
			// realmoeny is now_price when user.getIsVip() returns 1 and ori_price for any other
			// value: isVip 0 sends the original price.
			xl.attribute(null, "realmoeny", user.getIsVip() == 1 ? g
					.getNow_price() : g.getOri_price());
			xl.attribute(null, "totalhb", g.getPay_hb());
			xl.attribute(null, "totaljf", g.getPay_jf());
			xl.attribute(null, "sum", String.valueOf(g.getBuy_sum()));
			xl.startTag(null, "bk");
			// The per-item remark is written as the text content of a bk child, so the serializer
			// escapes it as element text rather than as an attribute.
			xl.text(g.getOrderRemark());
			xl.endTag(null, "bk");
			xl.endTag(null, "goods");
		}
		xl.endTag(null, "goodslist");
		xl.endTag(null, "order");
	}

	@Override
	protected String getPath() {
		return "yh_user_shop_order_choujiang" + getSuffix();
	}
}
