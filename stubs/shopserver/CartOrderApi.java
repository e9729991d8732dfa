// Part of the shop server's stand-in: the cart, checkout (best coupon, coupon choice, order, lottery
// prize order), invoices, the account's balances and payment (area C's paths).
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import shopserver.ShopApi.Call;
import shopserver.ShopApi.Checksum;
import shopserver.ShopApi.Refusal;
import shopserver.ShopData.Row;
import shopserver.ShopData.User;

/**
 * Orders go to {@link ShopData#orders} (status 4 until paid, then 2); a coupon an order uses goes
 * to the user's usedCoupons. Invoices (only area C reads them) are the "invoice" rows (id type
 * name code) of the user's data row.
 */
final class CartOrderApi {

	final ShopApi api;
	final ShopData data;

	CartOrderApi(ShopApi api) {
		this.api = api;
		this.data = api.data;
		api.route("yh_user_shop_cart_mylist", Checksum.NONE, true, this::cartList);
		api.route("yh_user_shop_cart_modify", Checksum.SID, true, this::cartModify);
		api.route("yh_user_shop_cart_del", Checksum.SID, true, this::cartDelete);
		api.route("yh_user_get_best_coupon", Checksum.NONE, true, this::bestCoupon);
		api.route("yh_user_get_coupon_count", Checksum.NONE, true, this::couponCount);
		api.route("yh_user_order_coupon", Checksum.NONE, true, this::orderCoupons);
		api.route("yh_user_shop_order_gen", Checksum.NONE, true, this::orderGen);
		api.route("yh_user_shop_order_choujiang", Checksum.NONE, true, this::lotteryOrder);
		api.route("yh_get_invoice_list", Checksum.NONE, true, this::invoiceList);
		api.route("yh_get_invoice_edit", Checksum.NONE, true, this::invoiceEdit);
		api.route("yh_get_invoice_del", Checksum.NONE, true, this::invoiceDelete);
		api.route("yh_order_get_invoice", Checksum.NONE, true, this::orderInvoice);
		api.route("get_account", Checksum.NONE, true, this::account);
		api.route("yh_user_shop_order_pudian", Checksum.NONE, true, this::payOrder);
		api.route("yh_user_shop_order_buynotice", Checksum.NONE, true, this::payNotice);
	}

	static String money(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}

	/** The unit price the user pays for a good: hy_price for a member, else ori_price. */
	static double unitPrice(User user, Row good) {
		return ShopApi.price(good.get(user.isVip == 1 ? "hy_price" : "ori_price"));
	}

	/** The elements with the tag anywhere under the request's root. */
	static List<Element> elements(Element root, String tag) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = root.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	Row good(String id) throws Refusal {
		Row good = data.good(id);
		if (good == null) {
			throw new Refusal(ShopApi.ERROR, "商品不存在");
		}
		return good;
	}

	// ---------- cart ----------

	/** Pieces of the good in the user's orders that are not closed (for the purchase limit). */
	int bought(User user, String goodsId) {
		int n = 0;
		for (Row order : data.orders) {
			if (order.get("user").equals(user.id) && !order.get("status").equals("6")) {
				for (Row item : order.children("item")) {
					n += item.get("goods").equals(goodsId) ? item.getInt("num", 0) : 0;
				}
			}
		}
		return n;
	}

	/** yh_user_shop_cart_mylist (GoodListParser): one good_list with the user's cart rows. */
	void cartList(Call call, Reply res) {
		double total = 0;
		Reply list = res.child("good_list").attr("reduce_count", "0").attr("s_n_buy", "0");
		for (Map.Entry<String, Integer> row : call.user.cart.entrySet()) {
			Row g = data.good(row.getKey());
			if (g == null) {
				continue;
			}
			total += unitPrice(call.user, g) * row.getValue();
			Reply good = list.child("good");
			for (String key : new String[] { "id", "name", "code", "brand", "ori_price", "hy_price", "old_price", "kdf",
					"is_coupon", "activity_id", "s_ldate", "e_ldate", "inventory_sum", "qiding_num", "need_bz" }) {
				good.attr(key, g.get(key));
			}
			good.attr("status", g.get("status").isEmpty() ? "1" : g.get("status")).attr("is_reduce", "0")
					.attr("is_tj", ShopApi.isTejia(g)).attr("is_vip", ShopApi.vipOnly(g)).attr("need_tishi", g.get("bz_tishi"))
					.attr("buy_sum", String.valueOf(row.getValue())).attr("guige_cs", g.get("des"))
					.attr("s_lsum", g.get("xg_sum"))
					.attr("s_lsum_buy", g.get("xg_sum").isEmpty() ? "" : String.valueOf(bought(call.user, g.get("id"))))
					.textChild("img", api.img(g.get("img")));
		}
		list.attr("total_price", money(total));
	}

	/** yh_user_shop_cart_modify: the child goods' sum becomes the good's count in the cart. */
	void cartModify(Call call, Reply res) throws Refusal {
		Map<String, String> sent = call.child("goods");
		Row g = good(ShopApi.value(sent, "id"));
		int sum = ShopApi.number(ShopApi.value(sent, "sum"));
		if (sum < 1) {
			throw new Refusal(ShopApi.ERROR, "购买数量不能少于1件");
		}
		if (sum > g.getInt("inventory_sum", 0)) {
			throw new Refusal(ShopApi.ERROR, "库存仅剩" + g.getInt("inventory_sum", 0) + "件");
		}
		call.user.cart.put(g.get("id"), sum);
	}

	/** yh_user_shop_cart_del: goods_id "0" empties the cart, else the comma-separated goods leave it. */
	void cartDelete(Call call, Reply res) {
		if (call.get("goods_id").equals("0")) {
			call.user.cart.clear();
		}
		for (String id : call.get("goods_id").split(",")) {
			call.user.cart.remove(id.trim());
		}
	}

	// ---------- coupons at checkout ----------

	/** The order's goods value at the shop's prices, from the sent <goods id count(or sum)>. */
	double goodsTotal(Call call) throws Refusal {
		double total = 0;
		for (Element e : elements(call.root, "goods")) {
			String count = e.hasAttribute("count") ? e.getAttribute("count") : e.getAttribute("sum");
			total += unitPrice(call.user, good(e.getAttribute("id"))) * ShopApi.number(count);
		}
		return total;
	}

	/** The coupon's reduction of an order of the given value: kind 1 its value, kind 2 its discount (zhe of 10). */
	static double reduction(Row coupon, double total) {
		if (coupon.get("kind").equals("2")) {
			return total * (10 - ShopApi.price(coupon.get("zhe"))) / 10;
		}
		return ShopApi.price(coupon.get("value"));
	}

	/** Coupons the user holds and has not used, in the data's order. */
	List<Row> unusedCoupons(User user) {
		List<Row> list = new ArrayList<Row>();
		for (Row c : data.coupons) {
			if (user.coupons.contains(c.get("id")) && !user.usedCoupons.contains(c.get("id"))) {
				list.add(c);
			}
		}
		return list;
	}

	static boolean usable(Row coupon, double total) {
		return total >= ShopApi.price(coupon.get("fill_value"));
	}

	/** The chosen coupons (the sent <coupon ids>) for an order of the given value; refused when one is not usable. */
	List<Row> chosenCoupons(Call call, double total) throws Refusal {
		List<Element> coupon = elements(call.root, "coupon");
		List<Row> list = new ArrayList<Row>();
		for (String id : (coupon.isEmpty() ? "" : coupon.get(0).getAttribute("ids")).split(",")) {
			Row c = ShopData.find(unusedCoupons(call.user), id.trim());
			if (c == null ? !id.trim().isEmpty() : !usable(c, total)) {
				throw new Refusal(ShopApi.ERROR, "优惠券不可用");
			} else if (c != null && !list.contains(c)) {
				list.add(c);
			}
		}
		return list;
	}

	static double reduction(List<Row> coupons, double total) {
		double reduce = 0;
		for (Row c : coupons) {
			reduce += reduction(c, total);
		}
		return Math.min(reduce, total);
	}

	/** yh_user_get_best_coupon (BestCouponParser): the usable coupon that takes off most, and the totals with it. */
	void bestCoupon(Call call, Reply res) throws Refusal {
		double total = goodsTotal(call);
		Row best = null;
		int count = 0;
		int noCount = 0;
		for (Row c : unusedCoupons(call.user)) {
			if (!usable(c, total)) {
				noCount++;
			} else if (++count == 1 || reduction(c, total) > reduction(best, total)) {
				best = c;
			}
		}
		double reduce = best == null ? 0 : Math.min(reduction(best, total), total);
		res.attr("all_price", money(total)).attr("coupon_reduce", money(reduce)).attr("real_price", money(total - reduce))
				.attr("count", String.valueOf(count)).attr("no_count", String.valueOf(noCount));
		res.child("best_coupon").attr("ids", best == null ? "" : best.get("id"));
		res.textChild("des", data.rules.get("coupon_des"));
	}

	/** yh_user_get_coupon_count (CouponCountParser): the user's coupons not used and used. */
	void couponCount(Call call, Reply res) {
		res.attr("not_use", String.valueOf(unusedCoupons(call.user).size()))
				.attr("use_records", String.valueOf(call.user.usedCoupons.size())).attr("expired", "0");
	}

	/**
	 * yh_user_order_coupon (BestCouponDetailParser): type 1 the usable coupons and the totals with
	 * the sent ids, type 2 the coupons the order does not reach.
	 */
	void orderCoupons(Call call, Reply res) throws Refusal {
		double total = goodsTotal(call);
		boolean usableList = call.get("type").equals("1");
		double reduce = reduction(chosenCoupons(call, total), total);
		Reply list = res.child("coupon_list").attr("all_price", money(total)).attr("coupon_reduce", money(reduce))
				.attr("real_price", money(total - reduce));
		for (Row c : unusedCoupons(call.user)) {
			if (usable(c, total) == usableList) {
				Reply coupon = list.child("coupon").attr("id", c.get("id")).attr("title", c.get("name")).attr("date", c.get("date"))
						.attr("kind", c.get("kind")).attr("type", "1").attr("zhe", c.get("zhe")).attr("value", c.get("value"))
						.attr("fill_value", c.get("fill_value")).attr("reason", usableList ? "" : "订单未满" + c.get("fill_value") + "元")
						.attr("is_expired", "0").attr("is_selected", usableList ? "1" : "0");
				coupon.textChild("img", api.img(c.get("img")));
				coupon.child("class").attr("id", "").attr("name", "");
			}
		}
	}

	// ---------- orders ----------

	/**
	 * The sent order's address and goods into a new order of the user (type, kill_status and prices
	 * set by the caller); refused without an address or goods, or over a good's stock.
	 */
	Row newOrder(Call call) throws Refusal {
		List<Element> addr = elements(call.root, "addr");
		List<Element> goods = elements(call.root, "goods");
		if (addr.isEmpty() || addr.get(0).getAttribute("name").isEmpty()) {
			throw new Refusal(ShopApi.ERROR, "请选择收货地址");
		}
		if (goods.isEmpty()) {
			throw new Refusal(ShopApi.ERROR, "请选择商品");
		}
		List<Row> items = new ArrayList<Row>();
		for (Element e : goods) {
			Row g = good(e.getAttribute("id"));
			int num = ShopApi.number(e.getAttribute("sum"));
			if (num < 1 || num > g.getInt("inventory_sum", 0)) {
				throw new Refusal(ShopApi.ERROR, g.get("name") + "库存不足");
			}
			List<Element> remark = elements(e, "bk");
			items.add(new Row("item").put("goods", g.get("id")).put("num", String.valueOf(num))
					.put("price", money(unitPrice(call.user, g))).put("remark", remark.isEmpty() ? "" : remark.get(0).getTextContent()));
		}
		Element a = addr.get(0);
		Row order = data.newOrder(call.user).put("lxr_name", a.getAttribute("name")).put("lxr_tel", a.getAttribute("tel"))
				.put("address", a.getAttribute("province_name") + a.getAttribute("city_name") + a.getAttribute("county_name")
						+ a.getTextContent());
		order.children.addAll(items);
		return order;
	}

	/**
	 * yh_user_shop_order_gen (OrderInfoProtocol): makes the order (status 4) at the shop's prices
	 * less the chosen coupons, which become used; the ordered goods leave the cart.
	 */
	void orderGen(Call call, Reply res) throws Refusal {
		double total = goodsTotal(call);
		List<Row> coupons = chosenCoupons(call, total);
		double reduce = reduction(coupons, total);
		double hb = 0;
		double jf = 0;
		for (Element e : elements(call.root, "goods")) {
			hb += ShopApi.price(e.getAttribute("totalhb"));
			jf += ShopApi.price(e.getAttribute("totaljf"));
		}
		Row order = newOrder(call);
		Map<String, String> sent = ShopApi.attributes(elements(call.root, "order").get(0));
		StringBuilder ids = new StringBuilder();
		for (Row c : coupons) {
			call.user.usedCoupons.add(c.get("id"));
			ids.append(ids.length() == 0 ? "" : ",").append(c.get("id"));
		}
		for (Row item : order.children("item")) {
			call.user.cart.remove(item.get("goods"));
		}
		order.put("type", ShopApi.value(sent, "type")).put("invoice_id", ShopApi.value(sent, "invoice_id"))
				.put("total_price", money(total - reduce)).put("coupon_reduce", money(reduce)).put("coupon_ids", ids.toString())
				.put("totalhb_price", money(hb)).put("totaljf_price", money(jf));
		orderReply(res, order);
	}

	void orderReply(Reply res, Row order) {
		res.child("order").attr("id", order.get("id")).attr("order_id", order.get("order_id"))
				.attr("total_price", order.get("total_price")).attr("totalhb_price", order.get("totalhb_price"))
				.attr("totaljf_price", order.get("totaljf_price")).attr("zhifu_id", "");
	}

	/** yh_user_shop_order_choujiang (OrderIdProtocol): a lottery prize's order of the activity ac_id, free and to deliver (status 2). */
	void lotteryOrder(Call call, Reply res) throws Refusal {
		String activity = ShopApi.value(ShopApi.attributes(elements(call.root, "order").get(0)), "ac_id");
		if (activity.isEmpty()) {
			throw new Refusal(ShopApi.ERROR, "抽奖活动不存在");
		}
		Row order = newOrder(call).put("status", "2").put("ac_id", activity).put("total_price", money(0))
				.put("totalhb_price", money(0)).put("totaljf_price", money(0));
		for (Row item : order.children("item")) {
			item.put("price", money(0));
		}
		res.child("order").attr("id", order.get("id"));
	}

	/** The user's order with the attribute's value, or a refusal. */
	static Row order(ShopData data, User user, String key, String value) throws Refusal {
		for (Row order : data.orders) {
			if (order.get("user").equals(user.id) && order.get(key).equals(value)) {
				return order;
			}
		}
		throw new Refusal(ShopApi.ERROR, "订单不存在");
	}

	// ---------- invoices ----------

	/** yh_get_invoice_list (InvoiceListProtocol): the user's invoices. */
	void invoiceList(Call call, Reply res) {
		for (Row i : call.user.row.children("invoice")) {
			res.child("invoice").attr("id", i.get("id")).attr("name", i.get("name")).attr("code", i.get("code"))
					.attr("type", i.get("type"));
		}
	}

	/** yh_get_invoice_edit: the child invoice (id "" adds one, else changes that one). */
	void invoiceEdit(Call call, Reply res) throws Refusal {
		Map<String, String> sent = call.child("invoice");
		String id = ShopApi.value(sent, "id");
		Row invoice;
		if (id.isEmpty()) {
			invoice = new Row("invoice").put("id", data.nextId());
			call.user.row.children.add(invoice);
		} else {
			invoice = ShopData.find(call.user.row.children("invoice"), id);
			if (invoice == null) {
				throw new Refusal(ShopApi.ERROR, "发票不存在");
			}
		}
		for (String key : new String[] { "type", "name", "code" }) {
			invoice.put(key, ShopApi.value(sent, key));
		}
	}

	/** yh_get_invoice_del: removes the invoice id. */
	void invoiceDelete(Call call, Reply res) throws Refusal {
		if (!call.user.row.children.remove(ShopData.find(call.user.row.children("invoice"), call.get("id")))) {
			throw new Refusal(ShopApi.ERROR, "发票不存在");
		}
	}

	/** yh_order_get_invoice: the order order_id (its id) gets the invoice invoice_id. */
	void orderInvoice(Call call, Reply res) throws Refusal {
		Row order = order(data, call.user, "id", call.get("order_id"));
		if (ShopData.find(call.user.row.children("invoice"), call.get("invoice_id")) == null) {
			throw new Refusal(ShopApi.ERROR, "发票不存在");
		}
		order.put("invoice_id", call.get("invoice_id"));
	}

	// ---------- account and payment ----------

	/** get_account (AccountInfoParser): the balances (the totals ever come from the data file). */
	void account(Call call, Reply res) {
		User user = call.user;
		res.child("account").attr("hbye", money(user.redPacket)).attr("hbze", money(Math.max(user.redPacket,
				ShopApi.price(user.row.get("red_packet")))))
				.attr("jfye", String.valueOf(user.credits)).attr("jfze", String.valueOf(Math.max(user.credits,
						user.row.getInt("credits", 0))))
				.attr("vipye", money(user.vipBalance)).attr("vipze", money(ShopApi.price(user.row.get("vip_balance"))))
				.attr("vipxe", money(0));
	}

	/**
	 * yh_user_shop_order_pudian (OrderParser): the unpaid order order_id (its id) and the pay way;
	 * answers the trade number (the order's number), the amount, WeChat's prepay id and Alipay's
	 * order string. An order with nothing to pay is paid here.
	 */
	void payOrder(Call call, Reply res) throws Refusal {
		Row order = order(data, call.user, "id", call.get("order_id"));
		if (!order.get("status").equals("4")) {
			throw new Refusal(ShopApi.ERROR, "订单已支付");
		}
		order.put("pay_type", call.get("pay_type"));
		if (ShopApi.price(order.get("total_price")) <= 0) {
			paid(call.user, order);
		}
		res.attr("order_id", order.get("order_id")).attr("totalprice", order.get("total_price"))
				.attr("preId", "wx" + order.get("order_id"))
				.text("partner=\"2088000000000000\"&out_trade_no=\"" + order.get("order_id") + "\"&subject=\"万业商城订单\"&total_fee=\""
						+ order.get("total_price") + "\"");
	}

	void paid(User user, Row order) {
		order.put("status", "2");
		user.redPacket -= ShopApi.price(order.get("totalhb_price"));
		user.credits -= (int) ShopApi.price(order.get("totaljf_price"));
	}

	/**
	 * yh_user_shop_order_buynotice: op 1 reports the trade order_id (the order's number) paid with
	 * totalprice; checksum MD5(sid + DES(totalprice, "CHANGEME") + order_id + time + c_s + r_key).
	 */
	void payNotice(Call call, Reply res) throws Refusal {
		String sum = ShopCrypto.md5(call.get("sid") + ShopCrypto.desEncrypt(call.get("totalprice"), "CHANGEME")
				+ call.get("order_id") + call.get("time") + call.get("c_s") + call.get("r_key"));
		if (!sum.equalsIgnoreCase(call.get("checksum"))) {
			throw new Refusal(ShopApi.ERROR, "校验失败");
		}
		Row order = order(data, call.user, "order_id", call.get("order_id"));
		if (!call.get("op").equals("1") || ShopApi.price(call.get("totalprice")) != ShopApi.price(order.get("total_price"))) {
			throw new Refusal(ShopApi.ERROR, "支付信息有误");
		}
		if (order.get("status").equals("4")) {
			order.put("pay_type", call.get("pay_type"));
			paid(call.user, order);
		}
	}
}
