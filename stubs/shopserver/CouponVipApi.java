// Part of the shop server's stand-in: the paths of the coupon, points and membership-card screens
// (my coupons, the coupon centre and its claims, points and the points goods, the 啦啦卡 cards).
package shopserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import shopserver.ShopApi.Call;
import shopserver.ShopApi.Checksum;
import shopserver.ShopApi.Refusal;
import shopserver.ShopData.Row;
import shopserver.ShopData.User;

/**
 * Coupons come from ShopData.coupons (a user's held and used ones from ShopData.User), points are
 * the user's credits, cards are the vip section's rows and a points good keeps its exchanges. The
 * card purchases waiting for their payment notice live here.
 */
final class CouponVipApi {

	final ShopApi api;
	final ShopData data;
	/** buy_id -> a purchase sent to pay (user, type, num, total) until its payment notice */
	final Map<String, Row> purchases = new HashMap<String, Row>();

	CouponVipApi(ShopApi api) {
		this.api = api;
		this.data = api.data;
		api.route("yh_user_coupon_list", Checksum.NONE, true, this::couponList);
		api.route("yh_user_coupon_class", Checksum.NONE, false, this::couponClasses);
		api.route("yh_user_coupon_center", Checksum.NONE, false, this::couponCenter);
		api.route("yh_points_my", Checksum.SID, true, (call, res) -> res.attr("point_sum", String.valueOf(call.user.credits)));
		api.route("yh_points_goodslist", Checksum.SID, true, this::pointsGoods);
		api.route("yh_points_goodsop", new String[] { "sid", "goods_id", "time", "c_s", "r_key" }, true, this::pointsExchange);
		api.route("yh_user_spend", Checksum.SID, true, this::price);
		api.route("yh_user_index_guess_like", Checksum.NONE, false, api::recommendForYou);
		api.route("yh_user_check_vip_info", Checksum.NONE, false, this::members);
		api.route("yh_user_vip_bind", Checksum.SID, true, this::bind);
		api.route("yh_user_myvipcard", Checksum.SID, true, this::myCard);
		api.route("yh_user_vip_list", Checksum.SID, true, this::cardList);
		api.route("yh_user_shop_vip_pudian", Checksum.NONE, true, this::purchase);
		api.route("yh_user_shop_vip_buynotice", Checksum.NONE, true, this::paymentNotice);
	}

	// ---------- coupons ----------

	static boolean expired(Row coupon) {
		String end = coupon.get("end");
		return !end.isEmpty() && end.compareTo(LocalDate.now().toString()) < 0;
	}

	/** A coupon as CouponListParser / CouponListDetailParser read it; is_expired 1 expired, 2 used. */
	void couponElement(Reply list, Row c, User user, String isExpired) {
		int holders = 0;
		for (User u : data.users) {
			holders += u.coupons.contains(c.get("id")) ? 1 : 0;
		}
		Row cls = ShopData.find(data.categories, c.get("class"));
		String end = c.get("end");
		Reply coupon = list.child("coupon").attr("id", c.get("id")).attr("title", c.get("name")).attr("coupondes", c.get("name"))
				.attr("isReceive", user != null && user.coupons.contains(c.get("id")) ? "1" : "0")
				.attr("date", end.isEmpty() ? "长期有效" : "有效期至" + end).attr("type", c.get("newbie").equals("1") ? "1" : "2")
				.attr("kind", c.get("kind")).attr("zhe", c.get("zhe")).attr("value", c.get("value")).attr("fill_value", c.get("fill_value"))
				.attr("have_coupon", String.valueOf(c.getInt("taken", 0) + holders)).attr("all_coupon", String.valueOf(c.getInt("all", 100)))
				.attr("is_expired", isExpired);
		coupon.textChild("img", api.img(c.get("img")));
		coupon.child("class").attr("id", c.get("class")).attr("name", cls == null ? "" : cls.get("name"));
	}

	/** yh_user_coupon_list: the user's coupons of type 1 (not used, not expired), 2 (used) or 3 (expired), paged. */
	void couponList(Call call, Reply res) throws Refusal {
		String type = call.get("type");
		List<Row> rows = new ArrayList<Row>();
		for (Row c : data.coupons) {
			String id = c.get("id");
			boolean used = call.user.usedCoupons.contains(id);
			String kind = used ? "2" : expired(c) ? "3" : "1";
			if (call.user.coupons.contains(id) && kind.equals(type)) {
				rows.add(c);
			}
		}
		Reply list = res.child("coupon_list");
		for (Row c : api.page(call, rows)) {
			couponElement(list, c, call.user, type.equals("2") ? "2" : type.equals("3") ? "1" : "0");
		}
	}

	/** The coupons the centre offers: not for new users only, not expired. */
	List<Row> centreCoupons() {
		List<Row> rows = new ArrayList<Row>();
		for (Row c : data.coupons) {
			if (!c.get("newbie").equals("1") && !expired(c)) {
				rows.add(c);
			}
		}
		return rows;
	}

	/** yh_user_coupon_class: the goods classes the centre has coupons for; "0" 全场通用 for those of all goods. */
	void couponClasses(Call call, Reply res) {
		Reply list = res.child("class_list");
		boolean forAll = false;
		for (Row c : centreCoupons()) {
			forAll |= c.get("class").isEmpty();
		}
		if (forAll) {
			list.child("class").attr("id", "0").attr("name", "全场通用");
		}
		for (Row cls : data.categories) {
			for (Row c : centreCoupons()) {
				if (c.get("class").equals(cls.get("id"))) {
					list.child("class").attr("id", cls.get("id")).attr("name", cls.get("name"));
					break;
				}
			}
		}
	}

	/** yh_user_coupon_center: the centre's coupons of class_id, paged; isReceive 1 for those the user holds. */
	void couponCenter(Call call, Reply res) throws Refusal {
		String classId = call.get("class_id").equals("0") ? "" : call.get("class_id");
		List<Row> rows = new ArrayList<Row>();
		for (Row c : centreCoupons()) {
			if (c.get("class").equals(classId)) {
				rows.add(c);
			}
		}
		Reply list = res.child("coupon_list");
		for (Row c : api.page(call, rows)) {
			couponElement(list, c, call.user, "0");
		}
	}

	// ---------- points ----------

	/** yh_points_goodslist (PointGoodListParser): the goods for points, paged. */
	void pointsGoods(Call call, Reply res) throws Refusal {
		Reply list = res.child("good_list");
		for (Row g : api.page(call, data.pointsGoods)) {
			list.child("good").attr("id", g.get("id")).attr("name", g.get("name")).attr("code", g.get("code"))
					.attr("have_point", g.get("have_point")).textChild("img", api.img(g.get("img"))).textChild("bk", g.get("bk"));
		}
	}

	/** yh_points_goodsop: exchanges goods_id for its points, delivered to the child addr (name, tel, text). */
	void pointsExchange(Call call, Reply res) throws Refusal {
		Row good = ShopData.find(data.pointsGoods, call.get("goods_id"));
		if (good == null) {
			throw new Refusal(ShopApi.ERROR, "商品不存在");
		}
		int points = good.getInt("have_point", 0);
		if (call.user.credits < points) {
			throw new Refusal(ShopApi.ERROR, "积分不足");
		}
		Map<String, String> addr = call.child("addr");
		call.user.credits -= points;
		good.children.add(new Row("exchange").put("user", call.user.id).put("name", addr.get("name"))
				.put("tel", addr.get("tel")).put("address", call.text("addr")));
		res.attr("des", "兑换成功");
	}

	// ---------- membership cards ----------

	String money(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}

	/** yh_user_spend (ConsumeParser): the yearly price, the first purchase's discount and what it then costs. */
	void price(Call call, Reply res) {
		double price = ShopApi.price(data.vip.get("price"));
		double discount = ShopApi.price(data.vip.get("discount"));
		res.attr("vip_price", money(price)).attr("pay_price", money(price - discount)).attr("coupon_pirce", money(discount));
	}

	/** yh_user_check_vip_info (VipNameParser): the new-members line, the seeded names then the members. */
	void members(Call call, Reply res) {
		for (Row m : data.vip.children("member")) {
			res.child("vip_info").attr("name", m.get("name"));
		}
		for (User u : data.users) {
			if (u.isVip == 1) {
				res.child("vip_info").attr("name", u.row.get("name"));
			}
		}
	}

	Row card(String key, String value) {
		for (Row c : data.vip.children("card")) {
			if (c.get(key).equals(value)) {
				return c;
			}
		}
		return null;
	}

	/** A new card bought by the user (its id from the shop's ids, its number from the rules' prefix). */
	Row newCard(User owner) {
		String id = data.nextId();
		Row card = new Row("card").put("id", id).put("card_no", data.rules.get("vip_card_prefix") + String.format(Locale.ROOT, "%08d", Integer.parseInt(id)))
				.put("pin", id + id).put("code", "U" + id).put("owner", owner.id).put("holder", "").put("tel", "");
		data.vip.children.add(card);
		return card;
	}

	/** The user's own card is the member's card for a year from today. */
	void becomeMember(User user, Row card) {
		card.put("holder", user.id).put("tel", user.row.get("tel")).put("enddate", LocalDate.now().plusYears(1).toString());
		user.isVip = 1;
		user.cardNo = card.get("card_no");
	}

	/** yh_user_vip_bind: type 1 makes the user the member of card_no (with its pin); type 2 binds the user's card card_id to tel. */
	void bind(Call call, Reply res) throws Refusal {
		if (call.get("type").equals("1")) {
			Row card = card("card_no", call.get("card_no"));
			if (card == null || !card.get("pin").equals(call.get("pin"))) {
				throw new Refusal(ShopApi.ERROR, "卡号或密码错误");
			}
			if (!card.get("holder").isEmpty()) {
				throw new Refusal(ShopApi.ERROR, "该会员卡已被使用");
			}
			if (call.user.isVip == 1) {
				throw new Refusal(ShopApi.ERROR, "您已经是会员了");
			}
			becomeMember(call.user, card);
			res.attr("des", "绑定成功").attr("card_no", card.get("card_no"));
			return;
		}
		Row card = card("id", call.get("card_id"));
		if (card == null || !card.get("owner").equals(call.user.id) || !card.get("tel").isEmpty()) {
			throw new Refusal(ShopApi.ERROR, "会员卡不存在或已绑定");
		}
		if (!call.get("tel").matches("1\\d{10}")) {
			throw new Refusal(ShopApi.ERROR, "请输入正确的手机号");
		}
		card.put("tel", call.get("tel"));
		res.attr("des", "绑定成功");
	}

	/** yh_user_myvipcard (MyCardParser): the member's card, its end date and QR picture. */
	void myCard(Call call, Reply res) throws Refusal {
		if (call.user.isVip != 1) {
			throw new Refusal(ShopApi.ERROR, "您还不是会员");
		}
		Row card = card("card_no", call.user.cardNo);
		res.attr("id", card == null ? "" : card.get("id")).attr("card_no", call.user.cardNo)
				.attr("enddate", card == null ? "" : card.get("enddate")).attr("vip_money", data.vip.get("price"))
				.textChild("qrimg", api.img("vipqr_" + call.user.cardNo));
	}

	/** yh_user_vip_list (VipCardListParser): the cards the user bought, type 1 not bound to a phone, 2 bound; sum counts them all. */
	void cardList(Call call, Reply res) throws Refusal {
		boolean bound = call.get("type").equals("2");
		List<Row> rows = new ArrayList<Row>();
		for (Row c : data.vip.children("card")) {
			if (c.get("owner").equals(call.user.id) && c.get("tel").isEmpty() != bound) {
				rows.add(c);
			}
		}
		res.attr("sum", String.valueOf(rows.size())).attr("vip_money", data.vip.get("price"));
		Reply list = res.child("vipcard_list");
		for (Row c : api.page(call, rows)) {
			list.child("vipcard").attr("id", c.get("id")).attr("card_no", c.get("card_no")).attr("code", c.get("code")).attr("tel", c.get("tel"));
		}
	}

	/**
	 * yh_user_shop_vip_pudian (PayResponse): type 1 buys the user's card (at the discounted price), 3
	 * renews it, 2 buys buy_num cards for others; totalprice must be what that costs. The answer is
	 * the purchase to pay: buy_id, WeChat's preId and Alipay's order string as text.
	 */
	void purchase(Call call, Reply res) throws Refusal {
		String type = call.get("type");
		double price = ShopApi.price(data.vip.get("price"));
		int num = 1;
		if (type.equals("1")) {
			if (call.user.isVip == 1) {
				throw new Refusal(ShopApi.ERROR, "您已经是会员了");
			}
			price -= ShopApi.price(data.vip.get("discount"));
		} else if (type.equals("3")) {
			if (call.user.isVip != 1) {
				throw new Refusal(ShopApi.ERROR, "您还不是会员");
			}
		} else if (type.equals("2")) {
			num = ShopApi.number(call.get("buy_num"));
			if (num <= 0) {
				throw new Refusal(ShopApi.ERROR, "请输入购买数量");
			}
		} else {
			throw new Refusal(ShopApi.ERROR, "参数错误");
		}
		double total = price * num;
		if (Math.abs(ShopApi.price(call.get("totalprice")) - total) > 0.005) {
			throw new Refusal(ShopApi.ERROR, "订单金额有误");
		}
		String buyId = data.nextId();
		purchases.put(buyId, new Row("purchase").put("user", call.user.id).put("type", type).put("num", String.valueOf(num)));
		res.attr("totalprice", money(total)).attr("buy_id", buyId).attr("preId", "wx" + buyId)
				.text("out_trade_no=\"" + buyId + "\"&total_fee=\"" + money(total) + "\"&subject=\"啦啦卡\"");
	}

	/** yh_user_shop_vip_buynotice (BankCardResponse): the paid purchase buy_id takes effect; card_no is the user's card. */
	void paymentNotice(Call call, Reply res) throws Refusal {
		Row purchase = purchases.get(call.get("buy_id"));
		if (purchase == null || !purchase.get("user").equals(call.user.id)) {
			throw new Refusal(ShopApi.ERROR, "订单不存在");
		}
		purchases.remove(call.get("buy_id"));
		String type = purchase.get("type");
		if (type.equals("1")) {
			becomeMember(call.user, newCard(call.user));
		} else if (type.equals("3")) {
			Row card = card("card_no", call.user.cardNo);
			if (card != null) {
				String end = card.get("enddate");
				LocalDate from = end.isEmpty() || end.compareTo(LocalDate.now().toString()) < 0 ? LocalDate.now() : LocalDate.parse(end);
				card.put("enddate", from.plusYears(1).toString());
			}
		} else {
			for (int i = 0; i < purchase.getInt("num", 0); i++) {
				newCard(call.user);
			}
		}
		res.attr("des", "支付成功").attr("card_no", call.user.cardNo);
	}
}
