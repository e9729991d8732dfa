// Stand-in for the shop server's flash-sale and lottery paths (一元秒杀, 0元购, reminders, a sale's page, the
// zero-price claim and its share, the one-yuan order, the lottery's entry); part of the shop server's
// stand-in, registered from ShopApi.
package shopserver;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;


import shopserver.ShopApi.Call;
import shopserver.ShopApi.Checksum;
import shopserver.ShopApi.Refusal;
import shopserver.ShopData.Row;
import shopserver.ShopData.User;

/**
 * The sales of shop-data.xml's flash_sales. Slot k of day d starts at base + (d - 1) days +
 * (k - 1) * hours, base being the top of the hour the server started in, and sells for hours: so
 * slot 1 sells now and slot 2 waits (flash_sales' attribute shift, in seconds, moves this server's
 * clock on). Reminders are flash_sales' alert rows; a claim adds a zero-price order (with the
 * sale's secondkill id, and share "0" until shared when the sale asks for it) to ShopData.orders,
 * a one-yuan order one at the sale's price.
 */
final class FlashSaleApi {

	final ShopApi api;
	final ShopData data;
	final int hours;
	final LocalDateTime base = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);

	FlashSaleApi(ShopApi api) {
		this.api = api;
		this.data = api.data;
		hours = data.flashSales.getInt("hours", 2);
		api.route("yh_user_one_seckill_time", Checksum.NONE, false, this::oneSlots);
		api.route("yh_user_one_seckill_goods", Checksum.NONE, false, this::oneGoods);
		api.route("yh_user_one_alert_op", Checksum.NONE, true, (call, res) -> toggle(call, "one"));
		api.route("yh_user_goods_one_alert", Checksum.NONE, true, (call, res) -> alertList(call, res, "one"));
		api.route("sk_yh_user_seckill_time", Checksum.NONE, false, this::zeroDays);
		api.route("sk_yh_user_seckill_goods", Checksum.NONE, false, this::zeroSessions);
		api.route("sk_yh_user_alert_op", Checksum.SID, true, (call, res) -> toggle(call, "zero"));
		api.route("sk_yh_user_goods_alert", Checksum.NONE, true, (call, res) -> alertList(call, res, "zero"));
		api.route("sk_yh_user_shop_order_gen_zt", Checksum.SID, true, this::claim);
		api.route("sk_yh_user_goods_kill_info", Checksum.SID, false, this::saleDetail);
		api.route("sk_yh_user_goods_one_kill_info", Checksum.NONE, false, this::saleDetail);
		api.route("sk_yh_user_shop_order_one_zt", Checksum.NONE, true, this::buyOne);
		api.route("yh_order_share", Checksum.NONE, true, this::share);
		api.route("yh_index_lotteryActivity", Checksum.NONE, true, (call, res) -> res.attr("act_id", data.lottery.get("act_id")));
		api.route("yh_lotteryActivity_lotteryPeopleInfo", Checksum.NONE, true, this::applyStatus);
	}

	LocalDateTime start(int day, int slot) {
		return base.plusDays(day - 1).plusHours((long) (slot - 1) * hours);
	}

	LocalDateTime start(Row sale) {
		return start(sale.getInt("day", 1), sale.getInt("slot", 1));
	}

	/** {status, remaining seconds} of a slot: "0" waits (seconds to its start), "1" sells (to its end); null once over. */
	String[] timing(LocalDateTime start) {
		long toStart = Duration.between(LocalDateTime.now().plusSeconds(data.flashSales.getInt("shift", 0)), start).getSeconds();
		long toEnd = toStart + hours * 3600L;
		return toStart > 0 ? new String[] { "0", String.valueOf(toStart) } : toEnd > 0 ? new String[] { "1", String.valueOf(toEnd) } : null;
	}

	List<Row> sales(String kind, int day, int slot) {
		List<Row> list = new ArrayList<Row>();
		for (Row sale : data.flashSales.children(kind)) {
			if (sale.getInt("day", 1) == day && sale.getInt("slot", 1) == slot) {
				list.add(sale);
			}
		}
		return list;
	}

	/** The slots of the day that some sale of the kind is in and that are not over, as rows (day, slot). */
	List<Row> slots(String kind, int day) {
		TreeSet<Integer> numbers = new TreeSet<Integer>();
		for (Row sale : data.flashSales.children(kind)) {
			if (sale.getInt("day", 1) == day && timing(start(sale)) != null) {
				numbers.add(sale.getInt("slot", 1));
			}
		}
		List<Row> slots = new ArrayList<Row>();
		for (int slot : numbers) {
			slots.add(new Row("slot").put("day", String.valueOf(day)).put("slot", String.valueOf(slot)));
		}
		return slots;
	}

	static String timeId(Row sale) {
		return sale.tag.equals("one") ? sale.get("slot") : sale.getInt("day", 1) + sale.get("slot");
	}

	/** The user's reminder of the sale (an alert row of flash_sales), or null. */
	Row alert(User user, Row sale) {
		for (Row a : data.flashSales.children("alert")) {
			if (user != null && a.get("user").equals(user.id) && a.get(sale.tag).equals(sale.get("id"))) {
				return a;
			}
		}
		return null;
	}

	/** The sale's price ("0.00" for a zero-price sale). */
	static String price(Row sale) {
		return sale.get("price").isEmpty() ? "0.00" : sale.get("price");
	}

	/** A sale as the parsers read it; the price goes out under priceAttr (now_pric or now_price). */
	Reply good(Reply parent, Row sale, User user, String priceAttr) {
		Row g = data.good(sale.get("goods"));
		int alertNum = sale.getInt("alerts", 0);
		for (Row a : data.flashSales.children("alert")) {
			alertNum += a.get(sale.tag).equals(sale.get("id")) ? 1 : 0;
		}
		return parent.child("good").attr("id", g.get("id")).attr("secondkill_id", sale.get("id")).attr("name", g.get("name"))
				.attr("isSelf", g.get("self")).attr("ori_price", g.get("hy_price"))
				.attr(priceAttr, price(sale)).attr("description", g.get("des"))
				.attr("sold_num", sale.get("sold")).attr("total_num", sale.get("total"))
				.attr("start_time", String.valueOf(start(sale).getHour())).attr("alert_num", String.valueOf(alertNum))
				.attr("alert_status", alert(user, sale) != null ? "1" : "0").textChild("img", api.img(g.get("img")));
	}

	/** yh_user_one_seckill_time (SecondKillParser): the slots not over, each with its goods. */
	void oneSlots(Call call, Reply res) {
		for (Row slot : slots("one", 1)) {
			String[] t = timing(start(slot));
			Reply item = res.child("time_item").attr("id", slot.get("slot"))
					.attr("time_para", start(slot).format(DateTimeFormatter.ofPattern("HH:mm"))).attr("status", t[0]);
			Reply list = item.child("good_list").attr("remaining_time", t[1]).attr("status", t[0]).attr("time_para_id", slot.get("slot"));
			for (Row sale : sales("one", 1, slot.getInt("slot", 1))) {
				good(list, sale, call.user, "now_pric");
			}
		}
	}

	/** yh_user_one_seckill_goods (SecondKillGoodsParser): a slot's timing and a page of its goods. */
	void oneGoods(Call call, Reply res) throws Refusal {
		int slot = ShopApi.number(call.get("time_id"));
		String[] t = timing(start(1, slot));
		if (sales("one", 1, slot).isEmpty() || t == null) {
			throw new Refusal(ShopApi.ERROR, "该场次已结束");
		}
		Reply list = res.child("good_list").attr("remaining_time", t[1]).attr("status", t[0]).attr("time_para_id", call.get("time_id"));
		for (Row sale : api.page(call, sales("one", 1, slot))) {
			good(list, sale, call.user, "now_price");
		}
	}

	/** sk_yh_user_seckill_time (SecondKillProtocol): today and tomorrow; today's item holds its sessions. */
	void zeroDays(Call call, Reply res) {
		for (int day = 1; day <= 2; day++) {
			List<Row> slots = slots("zero", day);
			String status = slots.isEmpty() ? "0" : timing(start(slots.get(0)))[0];
			Reply item = res.child("time_item").attr("id", String.valueOf(day)).attr("status", status)
					.attr("time_para", status.equals("1") ? "抢购中" : "即将开始")
					.attr("date_para", base.plusDays(day - 1).format(DateTimeFormatter.ofPattern("MM月dd日")));
			if (day == 1) {
				sessions(item.child("secondkill_list"), call, slots);
			}
		}
	}

	/** sk_yh_user_seckill_goods (SecondKillListParser): a page of the sessions of the day time_id. */
	void zeroSessions(Call call, Reply res) throws Refusal {
		sessions(res.child("secondkill_list"), call, api.page(call, slots("zero", ShopApi.number(call.get("time_id")))));
	}

	void sessions(Reply list, Call call, List<Row> slots) {
		for (Row slot : slots) {
			String[] t = timing(start(slot));
			Reply goods = list.child("secondkill").attr("remaining_time", t[1]).attr("status", t[0])
					.attr("time_para_id", slot.get("day") + slot.get("slot")).child("good_list");
			for (Row sale : sales("zero", slot.getInt("day", 1), slot.getInt("slot", 1))) {
				good(goods, sale, call.user, "now_pric");
			}
		}
	}

	/** yh_user_one_alert_op / sk_yh_user_alert_op: sets or clears the user's reminder of secondkill_id. */
	void toggle(Call call, String kind) throws Refusal {
		Row sale = ShopData.find(data.flashSales.children(kind), call.get("secondkill_id"));
		if (sale == null) {
			throw new Refusal(ShopApi.ERROR, "商品不存在");
		}
		Row alert = alert(call.user, sale);
		if (alert != null) {
			data.flashSales.children.remove(alert);
		} else {
			data.flashSales.children.add(new Row("alert").put("user", call.user.id).put(kind, sale.get("id")));
		}
	}

	/** yh_user_goods_one_alert / sk_yh_user_goods_alert (SecondKillGoodsBatchParser / 2): the user's reminders of sales not over, by time. */
	void alertList(Call call, Reply res, String kind) throws Refusal {
		List<Row> rows = new ArrayList<Row>();
		for (Row sale : data.flashSales.children(kind)) {
			if (alert(call.user, sale) != null && timing(start(sale)) != null) {
				rows.add(sale);
			}
		}
		rows.sort(Comparator.comparing(this::start));
		for (Row sale : api.page(call, rows)) {
			good(res, sale, call.user, "now_price").attr("status", timing(start(sale))[0]).attr("time_id", timeId(sale))
					.attr("time", start(sale).format(DateTimeFormatter.ofPattern("HH:mm")));
		}
	}

	/** The sale (one or zero) with the id, or a refusal. */
	Row sale(String id) throws Refusal {
		for (String kind : new String[] { "one", "zero" }) {
			Row sale = ShopData.find(data.flashSales.children(kind), id);
			if (sale != null) {
				return sale;
			}
		}
		throw new Refusal(ShopApi.ERROR, "商品不存在");
	}

	/**
	 * sk_yh_user_goods_kill_info / sk_yh_user_goods_one_kill_info (GroupBuyDetailProtocol): the page
	 * of the sale secondkill_id as yh_user_goods_info gives its good, at the sale's price (the good's
	 * own struck through), with its slot's time_status and remaining time, the sale's total and sold
	 * (inventory_sum, sales_sum) and the user's reminder.
	 */
	void saleDetail(Call call, Reply res) throws Refusal {
		Row sale = sale(call.get("secondkill_id"));
		String[] t = timing(start(sale));
		if (t == null) {
			throw new Refusal(ShopApi.ERROR, "该场次已结束");
		}
		Row g = data.good(sale.get("goods"));
		api.browse.detail(res, g, call.user, false).attr("hy_price", price(sale)).attr("old_price", g.get("hy_price")).attr("is_tj", "0")
				.attr("secondkill_id", sale.get("id")).attr("time_status", t[0]).attr("remaining_time", t[1])
				.attr("inventory_sum", sale.get("total")).attr("sales_sum", sale.get("sold"))
				.attr("alert_status", alert(call.user, sale) != null ? "1" : "0");
	}

	/** The sale of the kind with the id while its slot sells and it has stock, else a refusal. */
	Row selling(String kind, String id) throws Refusal {
		Row sale = ShopData.find(data.flashSales.children(kind), id);
		if (sale == null) {
			throw new Refusal(ShopApi.ERROR, "商品不存在");
		}
		String[] t = timing(start(sale));
		if (t == null || t[0].equals("0")) {
			throw new Refusal(ShopApi.ERROR, "不在抢购时间内");
		}
		if (sale.getInt("sold", 0) >= sale.getInt("total", 0)) {
			throw new Refusal(ShopApi.ERROR, "商品已抢光");
		}
		return sale;
	}

	/**
	 * sk_yh_user_shop_order_gen_zt (OrderStatusProtocol): claims the child order's secondkill_id
	 * for nothing, once per user, while its session sells: a zero-price order; status 1 when the
	 * claim must still be shared.
	 */
	void claim(Call call, Reply res) throws Refusal {
		Row sale = selling("zero", ShopApi.value(call.child("order"), "secondkill_id"));
		for (Row o : data.orders) {
			if (o.get("user").equals(call.user.id) && o.get("secondkill").equals(sale.get("id"))) {
				throw new Refusal(ShopApi.ERROR, "您已经领取过该商品");
			}
		}
		sale.put("sold", String.valueOf(sale.getInt("sold", 0) + 1));
		boolean mustShare = sale.get("share").equals("1");
		Row order = data.newOrder(call.user).put("status", "2").put("kill_status", "1").put("total_price", "0.00")
				.put("totalhb_price", "0.00").put("totaljf_price", "0.00").put("secondkill", sale.get("id"))
				.put("share", mustShare ? "0" : "");
		order.children.add(new Row("item").put("goods", sale.get("goods")).put("num", "1").put("price", "0.00"));
		res.attr("status", mustShare ? "1" : "0").child("order").attr("order_id", order.get("id"));
	}

	/**
	 * sk_yh_user_shop_order_one_zt (OrderStatusGoodsProtocol): a member buys the child order's
	 * secondkill_id while its slot sells, at the sale's price: an order to pay (status 1), or one
	 * paid (status 0) when that comes to nothing; the pieces count as sold.
	 */
	void buyOne(Call call, Reply res) throws Refusal {
		Row sale = selling("one", ShopApi.value(call.child("order"), "secondkill_id"));
		if (call.user.isVip != 1) {
			throw new Refusal(ShopApi.ERROR, "仅限会员购买");
		}
		Row order = api.cartOrder.newOrder(call);
		int pieces = 0;
		for (Row item : order.children("item")) {
			item.put("price", price(sale));
			pieces += item.getInt("num", 1);
		}
		sale.put("sold", String.valueOf(sale.getInt("sold", 0) + pieces));
		double total = ShopApi.price(price(sale)) * pieces;
		order.put("status", total > 0 ? "4" : "2").put("kill_status", "1").put("total_price", CartOrderApi.money(total))
				.put("totalhb_price", "0.00").put("totaljf_price", "0.00").put("secondkill", sale.get("id"));
		api.cartOrder.orderReply(res.attr("status", total > 0 ? "1" : "0"), order);
	}

	/** yh_order_share: the user shared the claim order_id. */
	void share(Call call, Reply res) throws Refusal {
		Row order = ShopData.find(data.orders, call.get("order_id"));
		if (order == null || !order.get("user").equals(call.user.id)) {
			throw new Refusal(ShopApi.ERROR, "订单不存在");
		}
		order.put("share", "1");
	}

	/** yh_lotteryActivity_lotteryPeopleInfo (ApplyStatusResponse): the user's apply_status in act_id. */
	void applyStatus(Call call, Reply res) throws Refusal {
		if (!call.get("act_id").equals(data.lottery.get("act_id"))) {
			throw new Refusal(ShopApi.ERROR, "活动不存在");
		}
		String status = "0";
		for (Row apply : data.lottery.children("apply")) {
			status = apply.get("user").equals(call.user.id) ? apply.get("status") : status;
		}
		res.attr("apply_status", status);
	}
}
