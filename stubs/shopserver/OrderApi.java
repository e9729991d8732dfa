// Part of the shop server's stand-in: my orders and after-sale (area D's paths): the order lists and
// their actions, the order's details and goods, comments, refunds and returns, complaints.
package shopserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import shopserver.ShopApi.Call;
import shopserver.ShopApi.Checksum;
import shopserver.ShopApi.Refusal;
import shopserver.ShopData.Row;
import shopserver.ShopData.User;

/**
 * Answers from {@link ShopData#orders}, {@link ShopData#refunds} and {@link ShopData#afterSale}
 * (with the complaints); uploaded pictures and videos go to {@link ShopData#images}.
 */
final class OrderApi {

	static final String[] COMMENT_SUM = { "sid", "time", "order_id", "c_s", "r_key" };
	static final String[] RETURN_SUM = { "sid", "torder_id", "time", "c_s", "r_key" };

	final ShopApi api;
	final ShopData data;

	OrderApi(ShopApi api) {
		this.api = api;
		this.data = api.data;
		api.route("yh_dd_rejectlist", Checksum.NONE, true, this::rejectList);
		api.route("yh_user_shop_order_list", Checksum.NONE, true, this::orderList);
		api.route("yh_user_shop_order_op", Checksum.NONE, true, this::orderOp);
		api.route("yh_user_shop_custom_orderinfo", Checksum.NONE, true, this::orderInfo);
		api.route("yh_user_shop_order_goodslist", Checksum.NONE, true, this::goodsList);
		api.route("yh_user_shop_order_comment_img", COMMENT_SUM, true, this::commentImage);
		api.route("yh_uploadvideo", Checksum.NONE, true, this::uploadVideo);
		api.route("yh_user_shop_order_commentsubmit", COMMENT_SUM, true, this::commentSubmit);
		api.route("yh_user_tui_reason_list", Checksum.NONE, true, this::refundReasons);
		api.route("yh_user_tui_upimage", Checksum.NONE, true, (call, res) -> upload(call, res, "refund"));
		api.route("yh_user_shop_order_th_req_uimge", Checksum.SID, true, (call, res) -> upload(call, res, "return"));
		api.route("yh_sp_order_operat", Checksum.NONE, true, this::refundApply);
		api.route("yh_user_shop_order_th_req", new String[] { "sid", "time", "c_s", "order_id", "r_key" }, true, this::returnApply);
		api.route("yh_user_order_tui_list", Checksum.SID, true, this::refundList);
		api.route("yh_sp_order_cancle", Checksum.NONE, true, this::refundCancel);
		api.route("yh_user_shop_order_th_kinfo", RETURN_SUM, true, this::returnInfo);
		api.route("yh_user_shop_order_th_op", RETURN_SUM, true, this::returnOp);
		api.route("yh_ts_list", Checksum.SID, true, this::complaintList);
		api.route("yh_ts_op", Checksum.SID, true, this::complaintOp);
		api.route("yh_ts_typelist", Checksum.SID, true, this::complaintTypes);
		api.route("yh_ts_sumbit", Checksum.SID, true, this::complaintSubmit);
	}

	static Refusal refused(String des) {
		return new Refusal(ShopApi.ERROR, des);
	}

	/** A data date (yyyy-MM-dd HH:mm:ss) as the lists send it: yyyyMMddHHmmss */
	static String compact(String date) {
		return date.replaceAll("\\D", "");
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** The user's rows of the list (by their user attribute), newest (last added) first. */
	static List<Row> mine(List<Row> rows, User user) {
		List<Row> list = new ArrayList<Row>();
		for (Row r : rows) {
			if (r.get("user").equals(user.id)) {
				list.add(0, r);
			}
		}
		return list;
	}

	Row order(User user, String id) throws Refusal {
		return CartOrderApi.order(data, user, "id", id);
	}

	static Row item(Row order, String goodsId) throws Refusal {
		for (Row item : order.children("item")) {
			if (item.get("goods").equals(goodsId)) {
				return item;
			}
		}
		throw refused("订单中没有该商品");
	}

	static int pieces(Row order) {
		int n = 0;
		for (Row item : order.children("item")) {
			n += item.getInt("num", 0);
		}
		return n;
	}

	/** isshare of a zero-price claim (area G's share: 0 to share, 1 shared): 1 not shared, 2 shared, else "" */
	static String isshare(Row order) {
		return order.get("share").equals("0") ? "1" : order.get("share").equals("1") ? "2" : "";
	}

	/** coupon_type: 1 the order used a coupon, 2 it holds several goods, else 0 */
	static String couponType(Row order) {
		return !order.get("coupon_ids").isEmpty() ? "1" : order.children("item").size() > 1 ? "2" : "0";
	}

	// ---------- my orders ----------

	/** yh_dd_rejectlist (ComplainTypeListProtocol): the reasons to cancel an order. */
	void rejectList(Call call, Reply res) {
		Reply list = res.child("item_list");
		for (Row r : data.afterSale.children("reject")) {
			list.child("item").attr("id", r.get("id")).attr("content", r.get("content"));
		}
	}

	/** The orders of a tab (status): 2 待付款, 3 待收货, 4 待评价, 5 售后 (received: to rate or rated), else all. */
	static boolean inTab(String tab, String status) {
		switch (tab) {
		case "2":
			return status.equals("4");
		case "3":
			return status.equals("3");
		case "4":
			return status.equals("5");
		case "5":
			return status.equals("5") || status.equals("7");
		default:
			return true;
		}
	}

	/** yh_user_shop_order_list (OrderListProtocol): the user's orders of the tab, newest first, paged; each with its first good. */
	void orderList(Call call, Reply res) throws Refusal {
		List<Row> tab = new ArrayList<Row>();
		for (Row o : mine(data.orders, call.user)) {
			if (inTab(call.get("status"), o.get("status"))) {
				tab.add(o);
			}
		}
		for (Row o : api.page(call, tab)) {
			Reply order = res.child("order");
			for (String key : new String[] { "id", "order_id", "status", "total_price", "totalhb_price",
					"totaljf_price", "invoice_id", "ship_code", "log_code" }) {
				order.attr(key, o.get(key));
			}
			order.attr("kill_status", o.get("kill_status").equals("1") ? "1" : "0").attr("isshare", isshare(o))
					.attr("is_coupon", o.get("coupon_ids").isEmpty() ? "0" : "1").attr("kind", o.get("ac_id").isEmpty() ? "1" : "7")
					.attr("overdue", "0").attr("date", compact(o.get("date"))).attr("all_goods", String.valueOf(pieces(o)))
					.attr("pay_price", o.get("total_price")).attr("total_kdf", "0.00").attr("is_bohui", "0");
			for (Row item : o.children("item").subList(0, Math.min(1, o.children("item").size()))) {
				Row g = data.good(item.get("goods"));
				order.child("good").attr("id", g.get("id")).attr("name", g.get("name")).attr("money_price", g.get("ori_price"))
						.attr("oldmoney_price", g.get("old_price")).attr("now_price", g.get("hy_price")).attr("buy_price", item.get("price"))
						.attr("secondkill_id", o.get("secondkill")).attr("alert_status", "0").attr("buy_sum", item.get("num"))
						.textChild("img", api.img(g.get("img"))).textChild("xsm", g.get("des"));
			}
		}
	}

	/**
	 * yh_user_shop_order_op (XmlResponseParser; CouponProtocol for op 3): op 1 cancels an unpaid
	 * order (bk: the reason), 2 deletes a closed or rated one, 3 confirms the receipt; the gift
	 * coupons (gift="1") the user lacks then go to the user and come back in gifts, with the class
	 * of the goods they are for.
	 */
	void orderOp(Call call, Reply res) throws Refusal {
		Row order = order(call.user, call.get("order_id"));
		String status = order.get("status");
		switch (call.get("op")) {
		case "1":
			if (!status.equals("4")) {
				throw refused("订单已支付，不能取消");
			}
			order.put("status", "6").put("cancel_reason", call.text("bk"));
			break;
		case "2":
			if (!status.equals("6") && !status.equals("7")) {
				throw refused("该订单不能删除");
			}
			data.orders.remove(order);
			break;
		case "3":
			if (!status.equals("3")) {
				throw refused("该订单不是待收货订单");
			}
			order.put("status", "5");
			Reply gifts = null;
			Row cls = null;
			for (Row c : data.coupons) {
				if (c.get("gift").equals("1") && call.user.coupons.add(c.get("id"))) {
					gifts = gifts == null ? res.child("gifts").attr("fill_money", "0") : gifts;
					gifts.child("coupon").attr("id", c.get("id")).attr("title", c.get("name")).attr("isReceive", "1")
							.attr("date", "有效期至" + c.get("end")).attr("kind", c.get("kind")).attr("type", "2").attr("zhe", c.get("zhe"))
							.attr("value", c.get("value")).attr("fill_value", c.get("fill_value")).attr("is_expired", "0")
							.attr("img", api.img(c.get("img")));
					cls = ShopData.find(data.categories, c.get("class"));
				}
			}
			if (cls != null) {
				gifts.child("class").attr("id", cls.get("id")).attr("name", cls.get("name"));
			}
			res.attr("des", "已确认收货");
			break;
		default:
			throw refused("参数错误");
		}
	}

	/** yh_user_shop_custom_orderinfo (OrderPaymentProtocol): the order, the shop's phone and how it was paid. */
	void orderInfo(Call call, Reply res) throws Refusal {
		Row o = order(call.user, call.get("order_id"));
		Reply order = res.child("order").attr("id", o.get("id")).attr("order_id", o.get("order_id"))
				.attr("kind", o.get("ac_id").isEmpty() ? "1" : "7").attr("all_goods", String.valueOf(pieces(o)))
				.attr("status", o.get("status")).attr("kill_status", o.get("kill_status").equals("1") ? "1" : "0")
				.attr("coupon_type", couponType(o)).attr("date", compact(o.get("date"))).attr("total_price", o.get("total_price"))
				.attr("isshare", isshare(o)).attr("atstatus", "0").attr("sj_tel", data.afterSale.get("sj_tel"));
		if (!o.get("pay_type").isEmpty()) {
			order.child("fk").attr("type", o.get("pay_type")).attr("date", compact(o.get("date")));
		}
	}

	/** yh_user_shop_order_goodslist (GoodListProtocol): the order's goods; is_com 1 once rated. */
	void goodsList(Call call, Reply res) throws Refusal {
		Row o = order(call.user, call.get("order_id"));
		Reply list = res.child("good_list").attr("all_goods", String.valueOf(pieces(o))).attr("total_price", o.get("total_price"));
		for (Row item : o.children("item")) {
			Row g = data.good(item.get("goods"));
			list.child("good").attr("id", g.get("id")).attr("name", g.get("name")).attr("code", g.get("code"))
					.attr("brand", g.get("brand")).attr("guige", g.get("des")).attr("buy_price", item.get("price"))
					.attr("buy_sum", item.get("num")).attr("is_com", item.get("is_com").equals("1") ? "1" : "0")
					.textChild("img", api.img(g.get("img")));
		}
	}

	// ---------- comments ----------

	/**
	 * The picture after the request's XML kept as an image of the kind; answers img_path (its
	 * name, which a later request sends back) and img_url (where it is served).
	 */
	void upload(Call call, Reply res, String kind) throws Refusal {
		if (call.extra.length == 0) {
			throw refused("请选择图片");
		}
		String name = kind + "_" + data.nextId();
		data.images.put(name, call.extra);
		res.textChild("img_path", name).textChild("img_url", api.img(name));
	}

	/** yh_user_shop_order_comment_img (ImagePathParser): a picture for the comment on a good of the order. */
	void commentImage(Call call, Reply res) throws Refusal {
		item(order(call.user, call.get("order_id")), call.get("goods_id"));
		upload(call, res, "comment");
	}

	/** yh_uploadvideo (VideoParser; multipart sid + profile): the video's path in video. */
	void uploadVideo(Call call, Reply res) throws Refusal {
		if (call.extra.length == 0) {
			throw refused("请选择视频");
		}
		String name = "video_" + data.nextId();
		data.images.put(name, call.extra);
		res.textChild("video", name);
	}

	/**
	 * yh_user_shop_order_commentsubmit: the comment on the good (good id shsd spzl xjb, comment,
	 * img_list, video) goes on the order's item, which is then rated; an order whose goods are all
	 * rated becomes 已评价 (7).
	 */
	void commentSubmit(Call call, Reply res) throws Refusal {
		Row order = order(call.user, call.get("order_id"));
		Map<String, String> good = call.child("good");
		Row item = item(order, ShopApi.value(good, "id"));
		if (!order.get("status").equals("5") || item.get("is_com").equals("1")) {
			throw refused("该商品已评价");
		}
		StringBuilder images = new StringBuilder();
		for (Element img : CartOrderApi.elements(call.root, "img")) {
			images.append(images.length() == 0 ? "" : ",").append(img.getTextContent());
		}
		item.put("is_com", "1").put("score", call.get("score")).put("shsd", ShopApi.value(good, "shsd"))
				.put("spzl", ShopApi.value(good, "spzl")).put("xjb", ShopApi.value(good, "xjb")).put("comment", call.text("comment"))
				.put("imgs", images.toString()).put("video", call.text("video"));
		for (Row i : order.children("item")) {
			if (!i.get("is_com").equals("1")) {
				return;
			}
		}
		order.put("status", "7");
	}

	// ---------- refunds and returns ----------

	/** yh_user_tui_reason_list (RefundReasonParser): reason id name, its text what to send. */
	void refundReasons(Call call, Reply res) {
		for (Row r : data.afterSale.children("refund_reason")) {
			res.child("reason").attr("id", r.get("id")).attr("name", r.get("name")).text(r.get("text"));
		}
	}

	/** A new refund (status 1) of the paid order with the goods (id and count of the sent elements). */
	Row newRefund(Call call, Row order, String type, String goodsTag, String countKey) throws Refusal {
		if (order.get("status").equals("4") || order.get("status").equals("6")) {
			throw refused("该订单不能申请售后");
		}
		Row refund = new Row("refund").put("id", data.nextId()).put("order", order.get("id")).put("user", call.user.id)
				.put("status", "1").put("type", type).put("date", now());
		for (Element e : CartOrderApi.elements(call.root, goodsTag)) {
			int count = ShopApi.number(e.getAttribute(countKey));
			if (count < 1 || count > item(order, e.getAttribute("id")).getInt("num", 0)) {
				throw refused("退款数量有误");
			}
			refund.children.add(new Row("item").put("goods", e.getAttribute("id")).put("count", String.valueOf(count)));
		}
		if (refund.children.isEmpty()) {
			throw refused("请选择退款商品");
		}
		for (String img : new String[] { "img1", "img2", "img3" }) {
			refund.put(img, call.text(img));
		}
		data.refunds.add(refund);
		return refund;
	}

	/**
	 * yh_sp_order_operat: a refund (type 1) or a refund with return (2) of the order: goods_list
	 * (goods id count), goods_status, reason id, des, img1-img3; price up to what was paid.
	 */
	void refundApply(Call call, Reply res) throws Refusal {
		Row order = order(call.user, call.get("order_id"));
		if (ShopApi.price(call.get("price")) > ShopApi.price(order.get("total_price"))) {
			throw refused("退款金额不能超过订单金额");
		}
		newRefund(call, order, call.get("type"), "goods", "count").put("price", call.get("price"))
				.put("reason", ShopApi.value(call.child("reason"), "id")).put("goods_status", call.text("goods_status"))
				.put("des", call.text("des"));
	}

	/** yh_user_shop_order_th_req (ApplyRefund): a return (type 2) of the goods (goodslist goods id sum), bk the reason. */
	void returnApply(Call call, Reply res) throws Refusal {
		Row order = order(call.user, call.get("order_id"));
		Row refund = newRefund(call, order, "2", "goods", "sum").put("des", call.text("bk"));
		double price = 0;
		for (Row i : refund.children) {
			price += ShopApi.price(item(order, i.get("goods")).get("price")) * i.getInt("count", 0);
		}
		refund.put("price", CartOrderApi.money(price));
	}

	Row refund(User user, String id) throws Refusal {
		Row refund = ShopData.find(mine(data.refunds, user), id);
		if (refund == null) {
			throw refused("售后申请不存在");
		}
		return refund;
	}

	/** yh_user_order_tui_list (OrderListResponse): the user's refunds, newest first, paged, with their goods. */
	void refundList(Call call, Reply res) throws Refusal {
		for (Row r : api.page(call, mine(data.refunds, call.user))) {
			Row order = ShopData.find(data.orders, r.get("order"));
			Reply e = res.child("order").attr("id", r.get("id")).attr("order_id", order == null ? "" : order.get("order_id"))
					.attr("status", r.get("status")).attr("date", compact(r.get("date"))).attr("type", r.get("type"));
			for (Row i : r.children) {
				Row g = data.good(i.get("goods"));
				e.child("good").attr("id", g.get("id")).attr("name", g.get("name")).attr("status", "1")
						.attr("buy_sum", order == null ? i.get("count") : item(order, g.get("id")).get("num"))
						.attr("tui_count", i.get("count")).attr("guige", g.get("des"))
						.textChild("img", api.img(g.get("img"))).textChild("xsm", g.get("des"));
			}
		}
	}

	/** yh_sp_order_cancle: withdraws the refund order_id (its id) while it is 待审核 or 处理中. */
	void refundCancel(Call call, Reply res) throws Refusal {
		Row refund = refund(call.user, call.get("order_id"));
		if (!refund.get("status").equals("1") && !refund.get("status").equals("2")) {
			throw refused("该申请不能撤销");
		}
		refund.put("status", "5");
	}

	/** yh_user_shop_order_th_kinfo (OrderDetailParser): the return torder_id with its order and goods. */
	void returnInfo(Call call, Reply res) throws Refusal {
		Row r = refund(call.user, call.get("torder_id"));
		Row o = order(call.user, r.get("order"));
		int count = 0;
		for (Row i : r.children) {
			count += i.getInt("count", 0);
		}
		Reply e = res.child("order").attr("id", r.get("id")).attr("order_id", o.get("order_id")).attr("th_status", r.get("status"))
				.attr("order_status", o.get("status")).attr("all_goods", String.valueOf(pieces(o)))
				.attr("revc_status", r.get("goods_status")).attr("date", compact(r.get("date"))).attr("total_price", o.get("total_price"))
				.attr("t_goods", String.valueOf(count)).attr("t_price", r.get("price"));
		for (Row i : r.children) {
			Row g = data.good(i.get("goods"));
			e.child("good").attr("id", g.get("id")).attr("name", g.get("name")).attr("code", g.get("code"))
					.attr("brand", g.get("brand")).attr("status", "1").attr("ori_price", g.get("ori_price"))
					.attr("now_price", g.get("hy_price")).attr("buy_price", item(o, g.get("id")).get("price"))
					.attr("buy_sum", i.get("count")).textChild("img", api.img(g.get("img")));
		}
	}

	/** yh_user_shop_order_th_op: op 1 withdraws the return torder_id, op 2 deletes it. */
	void returnOp(Call call, Reply res) throws Refusal {
		Row refund = refund(call.user, call.get("torder_id"));
		if (call.get("op").equals("2")) {
			data.refunds.remove(refund);
		} else if (refund.get("status").equals("5")) {
			throw refused("该申请已撤销");
		} else {
			refund.put("status", "5");
		}
	}

	// ---------- complaints ----------

	/** yh_ts_list (ComplainListParser): the user's complaints, newest first, paged; the text is the content. */
	void complaintList(Call call, Reply res) throws Refusal {
		for (Row c : api.page(call, mine(data.afterSale.children("complain"), call.user))) {
			res.child("item").attr("id", c.get("id")).attr("status", c.get("status")).attr("date", compact(c.get("date")))
					.text(c.get("content"));
		}
	}

	/** yh_ts_op: op 1 deletes the complaint id, op 2 withdraws one not answered yet (status 3). */
	void complaintOp(Call call, Reply res) throws Refusal {
		Row complaint = ShopData.find(mine(data.afterSale.children("complain"), call.user), call.get("id"));
		if (complaint == null) {
			throw refused("投诉不存在");
		}
		if (call.get("op").equals("1")) {
			data.afterSale.children.remove(complaint);
		} else if (complaint.get("status").equals("1")) {
			complaint.put("status", "3");
		} else {
			throw refused("该投诉不能取消");
		}
	}

	/** yh_ts_typelist (ComplainTypeParser): the complaint types. */
	void complaintTypes(Call call, Reply res) {
		for (Row t : data.afterSale.children("complain_type")) {
			res.child("item").attr("id", t.get("id")).attr("name", t.get("name")).attr("pinyin", t.get("pinyin"))
					.attr("chuli", t.get("chuli"));
		}
	}

	/** yh_ts_sumbit: a complaint (item type_id, its text the content, county_id), with the picture after the XML if any. */
	void complaintSubmit(Call call, Reply res) throws Refusal {
		Map<String, String> item = call.child("item");
		if (ShopData.find(data.afterSale.children("complain_type"), ShopApi.value(item, "type_id")) == null) {
			throw refused("请选择投诉类型");
		}
		if (call.text("item").trim().isEmpty()) {
			throw refused("请填写投诉内容");
		}
		Row complaint = new Row("complain").put("id", data.nextId()).put("user", call.user.id)
				.put("type", ShopApi.value(item, "type_id")).put("status", "1").put("date", now()).put("content", call.text("item"))
				.put("county_id", call.get("county_id"));
		if (call.extra.length > 0) {
			complaint.put("img", "complain_" + complaint.get("id"));
			data.images.put(complaint.get("img"), call.extra);
		}
		data.afterSale.children.add(complaint);
	}
}
