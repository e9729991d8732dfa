// Stand-in for the shop server's browse and search handlers (area B): categories, brands, hot words,
// goods searches and lists, a good's detail and specs, collect and share, activity pages, similar
// goods, nearby shops and the message lists; registered from ShopApi's constructor.
package shopserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import shopserver.ShopApi.Call;
import shopserver.ShopApi.Checksum;
import shopserver.ShopApi.Refusal;
import shopserver.ShopData.Row;
import shopserver.ShopData.User;

final class BrowseApi {

	/** what sort_type 1-8 orders by (1, 5, 7 rising, the rest falling; 0 keeps the data's order) */
	static final String[] SORT_KEYS = { "", "hy_price", "hy_price", "sales_sum", "level", "hb", "hb", "jf", "jf" };

	final ShopApi api;
	final ShopData data;

	BrowseApi(ShopApi api) {
		this.api = api;
		this.data = api.data;
		api.route("yh_user_class_list", Checksum.NONE, false, this::classList);
		api.route("yh_user_pinpailist", Checksum.SID, false, this::brands);
		api.route("yh_user_hot_search", Checksum.NONE, false, (call, res) -> {
			for (Row hot : data.browse.children("hot")) {
				res.child("hot").attr("id", hot.get("id")).attr("name", hot.get("name"));
			}
		});
		api.route("yh_user_goods_search", Checksum.SID, false,
				(call, res) -> goods(res.child("good_list"), api.page(call, found(call, call.get("search_key"), data.goods))));
		api.route("yh_sp_good_all", Checksum.SID, false, this::shopGoods);
		api.route("yh_user_index_tejia", Checksum.NONE, false, (call, res) -> goods(res, api.page(call, tejia())));
		api.route("yh_user_activity_details", Checksum.SID, false, this::activity);
		api.route("yh_user_huodong", Checksum.NONE, false, this::huodong);
		api.route("yh_user_goods_info", Checksum.NONE, false, this::goodsInfo);
		api.route("yh_user_goodsgroup", Checksum.SID, false, this::group);
		api.route("yh_user_goodsgroup_goods_info", Checksum.SID, false, this::groupGood);
		api.route("yh_user_goods_collect", Checksum.SID, true, this::collect);
		api.route("yh_user_goods_shareadd", Checksum.SID, true, (call, res) -> call.user.goodsShared.add(good(call.get("goods_id")).get("id")));
		api.route("yh_user_similarity_list", Checksum.NONE, false, this::similar);
		api.route("yh_sp_nearby_more", Checksum.NONE, false, this::nearby);
		api.route("yh_msg_list", Checksum.SID, true, this::messages);
		// the goods page's 加入购物车 (the cart itself is CartOrderApi's)
		api.route("yh_user_shop_cart_submit", Checksum.SID, true, this::cartSubmit);
	}

	/** yh_user_class_list (TypeProtocol): the categories, as the home page sends them. */
	void classList(Call call, Reply res) {
		Reply home = Reply.res(ShopApi.OK, "");
		api.index(call, home);
		for (Reply child : home.children) {
			if (child.name.equals("good_classlist")) {
				res.children.add(child);
			}
		}
	}

	/** yh_user_pinpailist (BrandProtocol): brands with their sub-brands. */
	void brands(Call call, Reply res) {
		for (Row brand : data.browse.children("brand")) {
			Reply b = res.child("pinpai_list").attr("id", brand.get("id")).attr("name", brand.get("name"))
					.textChild("img", api.img(brand.get("img")));
			for (Row sub : brand.children("sub")) {
				b.child("pingpai").attr("id", sub.get("id")).attr("name", sub.get("name")).textChild("img", api.img(sub.get("img")));
			}
		}
	}

	/** yh_sp_good_all (GoodListResponse): a shop's goods (its goods list), searched like yh_user_goods_search by key. */
	void shopGoods(Call call, Reply res) throws Refusal {
		Row shop = ShopData.find(data.shops, call.get("sp_id"));
		List<Row> shopGoods = new ArrayList<Row>();
		for (Row g : data.goods) {
			if (shop != null && ids(shop.get("goods")).contains(g.get("id"))) {
				shopGoods.add(g);
			}
		}
		goods(res, api.page(call, found(call, call.get("key"), shopGoods)));
	}

	List<Row> tejia() {
		List<Row> list = new ArrayList<Row>();
		for (Row g : data.goods) {
			if (g.hasTag("tejia") && listed(g)) {
				list.add(g);
			}
		}
		return list;
	}

	/**
	 * The listed goods of from whose name or brand holds key, in class1_id (a category or a brand),
	 * class2_id and pinpai_id (a sub-brand); with money_type / hb_type / jf_type "1" only those paid in
	 * cash alone / with 红包 / with 积分 (any of those checked); sorted by sort_type.
	 */
	List<Row> found(Call call, String key, List<Row> from) {
		boolean xj = call.get("money_type").equals("1"), hb = call.get("hb_type").equals("1"), jf = call.get("jf_type").equals("1");
		String class1 = call.get("class1_id"), class2 = call.get("class2_id"), pinpai = call.get("pinpai_id");
		List<Row> list = new ArrayList<Row>();
		for (Row g : from) {
			Row d = info(g);
			boolean cash = d.get("hb").isEmpty() && d.get("jf").isEmpty();
			if (listed(g) && (g.get("name") + g.get("brand")).contains(key)
					&& (class1.isEmpty() || class1.equals(class1Of(g)) || class1.equals(brandOf(d.get("pinpai"))))
					&& (class2.isEmpty() || class2.equals(g.get("class_id"))) && (pinpai.isEmpty() || pinpai.equals(d.get("pinpai")))
					&& (!(xj || hb || jf) || xj && cash || hb && !d.get("hb").isEmpty() || jf && !d.get("jf").isEmpty())) {
				list.add(g);
			}
		}
		final int sort = ShopApi.number(call.get("sort_type"));
		if (sort > 0 && sort < SORT_KEYS.length) {
			Comparator<Row> order = Comparator.comparingDouble(g -> ShopApi.price(g.get(SORT_KEYS[sort]) + info(g).get(SORT_KEYS[sort])));
			Collections.sort(list, sort % 2 == 1 && sort != 3 ? order : order.reversed());
		}
		return list;
	}

	/** yh_user_activity_details (ActivityResponse): an activity area's title, countdown, banner and goods. */
	void activity(Call call, Reply res) throws Refusal {
		Row area = area(call.get("id"));
		res.attr("title", area.get("title")).attr("show_time", area.get("show_time")).attr("remaining_time", area.get("remaining"))
				.textChild("activity_img", api.img(area.get("banner")));
		goods(res, api.page(call, areaGoods(area)));
	}

	/**
	 * yh_user_huodong: an activity's goods; HuodongRequest signs it (SID) and takes them all,
	 * HuodongByCountyRequest sends no checksum and pages them.
	 */
	void huodong(Call call, Reply res) throws Refusal {
		if (!call.get("checksum").isEmpty() && !ShopApi.checksumMatches(Checksum.SID, call.attrs)) {
			throw new Refusal(ShopApi.ERROR, "校验失败");
		}
		List<Row> list = areaGoods(area(call.get("huodong_id")));
		goods(res, call.get("start_id").isEmpty() ? list : api.page(call, list));
	}

	Row area(String activity) throws Refusal {
		for (Row area : data.browse.children("area")) {
			if (area.get("activity").equals(activity)) {
				return area;
			}
		}
		throw new Refusal(ShopApi.ERROR, "活动不存在");
	}

	List<Row> areaGoods(Row area) {
		List<Row> list = new ArrayList<Row>();
		for (String id : ids(area.get("goods"))) {
			if (data.good(id) != null && listed(data.good(id))) {
				list.add(data.good(id));
			}
		}
		return list;
	}

	/** yh_user_goodsgroup (GoodsGroupProtocol): the spec group the good belongs to, with its values. */
	void group(Call call, Reply res) {
		for (Row group : data.browse.children("group")) {
			if (member(group, "goods", call.get("goods_id")) != null) {
				res.child("goodsgroup").attr("id", group.get("id"));
				Reply item = res.child("itemlist").child("item").attr("id", group.get("item")).attr("name", group.get("name"));
				for (Row m : group.children("member")) {
					item.child("value").attr("name", m.get("value"));
				}
			}
		}
	}

	/** yh_user_goodsgroup_goods_info (GoodDetailProtocol): the group's good with the chosen value. */
	void groupGood(Call call, Reply res) throws Refusal {
		Row group = ShopData.find(data.browse.children("group"), call.get("goodsgroup_id"));
		NodeList items = call.root.getElementsByTagName("item");
		Row m = group == null || items.getLength() == 0 ? null : member(group, "value", ((Element) items.item(0)).getAttribute("value"));
		if (m == null) {
			throw new Refusal(ShopApi.ERROR, "暂无该类型商品");
		}
		detail(res, good(m.get("goods")), call.user, false);
	}

	static Row member(Row group, String key, String value) {
		for (Row m : group.children("member")) {
			if (m.get(key).equals(value)) {
				return m;
			}
		}
		return null;
	}

	/** yh_user_goods_collect: collects the good, or un-collects a collected one; an off-shelf good is refused. */
	void collect(Call call, Reply res) throws Refusal {
		Row g = good(call.get("goods_id"));
		if (call.user.goodsCollect.remove(g.get("id"))) {
			res.attr("des", "已取消收藏");
		} else if (!listed(g)) {
			throw new Refusal(ShopApi.ERROR, "该商品已下架，不能收藏");
		} else {
			call.user.goodsCollect.add(g.get("id"));
			res.attr("des", "收藏成功");
		}
	}

	/** yh_user_similarity_list (RecommendGoodsParser): listed goods of the class (class2, or class1) class_id. */
	void similar(Call call, Reply res) throws Refusal {
		List<Row> list = new ArrayList<Row>();
		for (Row g : data.goods) {
			if (listed(g) && (g.get("class_id").equals(call.get("class_id")) || class1Of(g).equals(call.get("class_id")))) {
				list.add(g);
			}
		}
		goods(res, api.page(call, list));
	}

	/** yh_sp_nearby_more (ShopListResponse): the shops, paged. */
	void nearby(Call call, Reply res) throws Refusal {
		Reply list = res.child("shop_list");
		for (Row shop : api.page(call, data.shops)) {
			list.child("shop").attr("id", shop.get("id")).attr("name", shop.get("name")).attr("tel", shop.get("tel"))
					.attr("sign", shop.get("sign")).attr("star_level", "5").attr("business_status", "1").textChild("img", api.img(shop.get("img")))
					.child("addr").attr("distance", "").attr("latitude", shop.get("latitude")).attr("longitude", shop.get("longitude"))
					.text(shop.get("address"));
		}
	}

	/** yh_msg_list (MsgListParser): the messages of type (1 通知, 2 促销), newest first, paged. */
	void messages(Call call, Reply res) throws Refusal {
		List<Row> list = new ArrayList<Row>();
		for (Row m : data.messages) {
			if (m.get("type").equals(call.get("type"))) {
				list.add(0, m);
			}
		}
		for (Row m : api.page(call, list)) {
			res.child("msg").attr("id", m.get("id")).attr("date", m.get("date")).textChild("title", m.get("title"))
					.textChild("content", m.get("content"));
		}
	}

	/** yh_user_shop_cart_submit: adds the child goods' sum pieces of the good to the user's cart. */
	void cartSubmit(Call call, Reply res) throws Refusal {
		Row g = good(call.child("goods").get("id"));
		int sum = ShopApi.number(call.child("goods").get("sum"));
		if (!listed(g) || sum <= 0) {
			throw new Refusal(ShopApi.ERROR, "该商品不能加入购物车");
		}
		Integer had = call.user.cart.get(g.get("id"));
		call.user.cart.put(g.get("id"), (had == null ? 0 : had) + sum);
		res.attr("des", "已加入购物车");
	}

	// ---------- goods ----------

	Row good(String id) throws Refusal {
		Row g = data.good(id);
		if (g == null) {
			throw new Refusal(ShopApi.ERROR, "商品不存在");
		}
		return g;
	}

	/** The good's area-B row (pinpai, shop, photos, ...), or an empty one. */
	Row info(Row g) {
		for (Row r : data.browse.children("detail")) {
			if (r.get("goods").equals(g.get("id"))) {
				return r;
			}
		}
		return new Row("detail");
	}

	boolean listed(Row g) {
		return !info(g).get("off").equals("1");
	}

	String class1Of(Row g) {
		for (Row c1 : data.categories) {
			if (ShopData.find(c1.children("class2"), g.get("class_id")) != null) {
				return c1.get("id");
			}
		}
		return "";
	}

	String brandOf(String pinpai) {
		for (Row brand : data.browse.children("brand")) {
			if (!pinpai.isEmpty() && ShopData.find(brand.children("sub"), pinpai) != null) {
				return brand.get("id");
			}
		}
		return "";
	}

	static List<String> ids(String list) {
		return list.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(list.split(","));
	}

	void goods(Reply parent, List<Row> rows) {
		for (Row g : rows) {
			good(parent, g);
		}
	}

	/** A good as the lists' parsers read it (each takes the attributes it knows). */
	Reply good(Reply parent, Row g) {
		Row d = info(g);
		Reply e = parent.child("good");
		for (String key : new String[] { "id", "name", "code", "brand", "activity_id", "is_coupon", "hy_price", "ori_price",
				"old_price", "inventory_sum", "sales_sum", "kdf", "class_id", "s_ldate", "e_ldate", "xg_sum" }) {
			e.attr(key, g.get(key));
		}
		return e.attr("no_hy_price", g.get("ori_price")).attr("money_price", g.get("ori_price")).attr("oldmoney_price", g.get("old_price"))
				.attr("hb_price", d.get("hb")).attr("oldhb_price", d.get("hb")).attr("jf_price", d.get("jf")).attr("oldjf_price", d.get("jf"))
				.attr("is_tj", ShopApi.isTejia(g)).attr("is_vip", ShopApi.vipOnly(g)).attr("description", g.get("des"))
				.attr("sum", g.get("sales_sum")).attr("isSelf", g.get("self")).attr("starLevel", g.get("level"))
				.textChild("img", api.img(g.get("img"))).textChild("jkd", g.get("origin")).textChild("xsm", g.get("des"));
	}

	/** yh_user_goods_info: a good's page; a logged-in user's view goes first in their browsing records, once a good. */
	void goodsInfo(Call call, Reply res) throws Refusal {
		Row g = good(call.get("goods_id"));
		detail(res, g, call.user, true);
		if (call.user != null) {
			call.user.viewed.removeIf(v -> v.get("goods").equals(g.get("id")));
			call.user.viewed.add(0, new Row("viewed").put("id", data.nextId()).put("goods", g.get("id")));
		}
	}

	/**
	 * A good's detail page (GroupBuyDetailProtocol, GoodDetailProtocol): the list attributes and its
	 * status, collect mark, shop, photos, comment tags, chosen spec, unit and (with coupons) the coupons
	 * offered, marked claimed when the user holds them.
	 */
	Reply detail(Reply res, Row g, User user, boolean coupons) {
		Row d = info(g);
		Row shop = null;
		for (Row s : data.shops) {
			shop = ids(s.get("goods")).contains(g.get("id")) ? s : shop;
		}
		Reply e = good(res, g).attr("type_no", g.get("code")).attr("type", "0").attr("status", "1")
				.attr("good_status", listed(g) ? "1" : "0").attr("is_collect", user != null && user.goodsCollect.contains(g.get("id")) ? "1" : "0")
				.attr("guige_cs", d.get("guige")).attr("deliver_time", d.get("deliver"))
				.attr("sp_id", shop == null ? "" : shop.get("id")).attr("sp_name", shop == null ? "" : shop.get("name")).attr("sp_icon", shop == null ? "" : api.img(shop.get("img")));
		Reply photos = e.child("imglist");
		for (String photo : ids(d.get("photos"))) {
			photos.textChild("x_img", api.img(photo));
		}
		Reply comment = e.child("comment");
		int sum = 0;
		for (String tag : ids(d.get("comments"))) {
			comment.child("item").attr("name", tag.split(":")[0]).attr("sum", tag.split(":")[1]);
			sum += ShopApi.number(tag.split(":")[1]);
		}
		comment.attr("sum", String.valueOf(sum));
		for (Row group : data.browse.children("group")) {
			Row m = member(group, "goods", g.get("id"));
			if (m != null) {
				e.child("buypare").child("item").attr("id", group.get("item")).attr("name", group.get("name")).attr("value", m.get("value"));
			}
		}
		e.textChild("para", d.get("unit"));
		Reply list = e.child("coupon_list");
		for (String id : coupons ? ids(d.get("coupons")) : Collections.<String>emptyList()) {
			Row c = data.coupon(id);
			Row class1 = ShopData.find(data.categories, c.get("class"));
			list.child("coupon").attr("id", id).attr("title", c.get("name")).attr("coupondes", c.get("name"))
					.attr("isReceive", user != null && user.coupons.contains(id) ? "1" : "0").attr("date", "长期有效")
					.attr("kind", c.get("kind")).attr("type", "2").attr("zhe", c.get("zhe")).attr("value", c.get("value"))
					.attr("fill_value", c.get("fill_value")).attr("is_expired", "0").textChild("img", api.img(c.get("img")))
					.child("class").attr("id", c.get("class")).attr("name", class1 == null ? "" : class1.get("name"));
		}
		return e;
	}
}
