/*
 * Serializes a regular order without a checksum. The root carries session id, request key and c_s.
 * An order element then takes type and activity_id from the first good, plus county, invoice id
 * and contact details, followed by addr, goodslist and a coupon element. Each item's price depends
 * on the user's VIP flag.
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

/**
 * Builds a normal order with address, goods, and a comma-free coupon id string sent as is, and
 * the invoice id ("" for none).
 */
public class OrderGenRequest extends BaseRequest {

	/**
	 * goods must hold at least one entry, because type and activity_id are read from goods.get(0),
	 * which throws IndexOutOfBoundsException on an empty list.
	 */
	public OrderGenRequest(String countyId, User user, ArrayList<Good> goods,
			Address address, String couponIds, String invoiceId) {
		super();
		this.countyId = countyId;
		this.user = user;
		this.goods = goods;
		this.address = address;
		this.couponIds = couponIds;
		this.invoiceId = invoiceId;
	}

	User user = new User();
	Address address = new Address();
	ArrayList<Good> goods = new ArrayList<Good>();
	List<Goods> goodsList;
	String countyId = "";
	String invoiceId;

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}

	String couponIds;

	@Override
	protected void writeRequestBody(XmlSerializer xl) throws Exception {
		super.writeRequestBody(xl);
		xl.attribute(null, "sid", AppConfig.getInstance().getSid());
		xl.attribute(null, "r_key", String.valueOf(getRequestId()));
		xl.attribute(null, "c_s", String.valueOf(AppConfig.getInstance()
				.getCs()));
		// 订单
		xl.startTag(null, "order");
		// type sends the first good's group id string as is; the group ids of later entries are
		// not read.
		xl.attribute(null, "type", goods.get(0).getGroupId());
		xl.attribute(null, "county_id", countyId);
		xl.attribute(null, "invoice_id", invoiceId);
		// activity_id is empty when the first good's type is 1 and that good's activity id
		// otherwise: type 2 with activity id 15 sends activity_id="15".
		xl.attribute(null, "activity_id",
				(goods.get(0).getType() == 1) ? "" : goods.get(0)
						.getActivity_id());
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
			// Uses the same rule as OrderChoujiangRequest: isVip 1 sends now_price, any other
			// value sends ori_price.
			xl.attribute(null, "realmoeny",
					user.getIsVip() == 1 ? g.getNow_price() : g.getOri_price());
			xl.attribute(null, "totalhb", g.getPay_hb());
			xl.attribute(null, "totaljf", g.getPay_jf());
			xl.attribute(null, "sum", String.valueOf(g.getBuy_sum()));

			xl.startTag(null, "bk");
			xl.text(g.getOrderRemark());
			xl.endTag(null, "bk");
			xl.endTag(null, "goods");
		}

		xl.endTag(null, "goodslist");
		xl.startTag(null, "coupon");
		// couponIds is written unchanged as a single ids attribute; no splitting or joining
		// happens here.
		xl.attribute(null, "ids", couponIds);
		xl.endTag(null, "coupon");
		xl.endTag(null, "order");
	}

	@Override
	protected String getPath() {
		return "yh_user_shop_order_gen" + getSuffix();
	}

}
