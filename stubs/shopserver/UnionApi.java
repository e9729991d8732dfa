// Stand-in for the shop server's consumer-union paths (yh_union_*: local shops, their goods and
// comments, collections and visits) and the mall's shop page (yh_sp_detail, yh_sp_good_recommend), part of the shop server's stand-in.
package shopserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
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
 * The union's shops (ushop rows of shop-data.xml) with their star level and comment count taken
 * from their comments. What requests change is kept as rows of data.union: comment, collect (a
 * user's collected shop ids) and visit (user, shop, item_id); comment pictures among data.images.
 */
final class UnionApi {

	final ShopApi api;
	final ShopData data;
	final List<Row> shops;

	UnionApi(ShopApi api) {
		this.api = api;
		this.data = api.data;
		shops = data.union.children("ushop");
		api.route("yh_union_index", Checksum.SID, false, this::index);
		api.route("yh_union_shop_recommend", Checksum.SID, false, (call, res) -> shopList(call, res, inCity(call), 0));
		api.route("yh_union_shop_nearby", Checksum.SID, false, (call, res) -> shopList(call, res, found(call), 1));
		api.route("yh_union_shop_search", Checksum.SID, false, (call, res) -> shopList(call, res, found(call), ShopApi.number(call.get("sort_type"))));
		api.route("yh_union_shop_details", Checksum.SID, false, this::details);
		api.route("yh_union_comment_more", Checksum.SID, false, this::commentList);
		api.route("yh_union_shop_coloection", Checksum.NONE, true, this::collect);
		api.route("yh_union_shop_coloection_list", Checksum.NONE, true, (call, res) -> shopList(call, res, collected(call.user), 0));
		api.route("yh_union_shop_footer_list", Checksum.SID, true, this::visitList);
		api.route("yh_union_shop_zjdel", Checksum.SID, true, this::visitDelete);
		api.route("yh_union_recommend_goods_more", Checksum.SID, false, this::goods);
		api.route("yh_union_write_comment_upimage", Checksum.SID, true, this::upload);
		api.route("yh_union_write_comment", Checksum.SID, true, this::writeComment);
		api.route("yh_sp_detail", Checksum.NONE, false, this::spDetail);
		api.route("yh_sp_good_recommend", Checksum.NONE, false, this::spGoods);
	}

	Row shop(String id) throws Refusal {
		Row shop = ShopData.find(shops, id);
		if (shop == null) {
			throw new Refusal(ShopApi.ERROR, "商家不存在");
		}
		return shop;
	}

	/** The user's collect row (shops: ids, the latest last). */
	Row collect(User user) {
		for (Row c : data.union.children("collect")) {
			if (c.get("user").equals(user.id)) {
				return c;
			}
		}
		Row c = new Row("collect").put("user", user.id).put("shops", "");
		data.union.children.add(c);
		return c;
	}

	/** The shops the user collected, the latest first. */
	List<Row> collected(User user) throws Refusal {
		List<Row> list = new ArrayList<Row>();
		for (String id : collect(user).get("shops").split(",")) {
			if (!id.isEmpty()) {
				list.add(0, shop(id));
			}
		}
		return list;
	}

	/** The user's visits, the latest first. */
	static List<Row> visits(ShopData data, User user) {
		List<Row> list = new ArrayList<Row>();
		for (Row v : data.union.children("visit")) {
			if (v.get("user").equals(user.id)) {
				list.add(v);
			}
		}
		Collections.sort(list, Comparator.comparingInt((Row v) -> -v.getInt("item_id", 0)));
		return list;
	}

	List<Row> inCity(Call call) {
		List<Row> list = new ArrayList<Row>();
		for (Row s : shops) {
			if (s.get("city").equals(call.get("city"))) {
				list.add(s);
			}
		}
		return list;
	}

	/** The shops of the city in the category (class1_id, "" for all) whose name, category or sign holds search_key. */
	List<Row> found(Call call) {
		List<Row> list = new ArrayList<Row>();
		String key = call.get("search_key");
		for (Row s : inCity(call)) {
			if ((call.get("class1_id").isEmpty() || s.get("class1").equals(call.get("class1_id")))
					&& (s.get("name") + s.get("main_category") + s.get("sign")).contains(key)) {
				list.add(s);
			}
		}
		return list;
	}

	List<Row> commentsOf(String shop) {
		List<Row> list = new ArrayList<Row>();
		for (Row c : data.union.children("comment")) {
			if (c.get("shop").equals(shop)) {
				list.add(0, c);
			}
		}
		return list;
	}

	/** The mean star level of the shop's comments, "0" without comments. */
	String stars(String shop) {
		double sum = 0;
		List<Row> list = commentsOf(shop);
		for (Row c : list) {
			sum += c.getInt("star_level", 0);
		}
		return list.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / list.size());
	}

	/** Metres between two points (great circle). */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	double metres(Call call, Row s) {
		return metres(ShopApi.price(call.get("latitude")), ShopApi.price(call.get("longitude")),
				ShopApi.price(s.get("latitude")), ShopApi.price(s.get("longitude")));
	}

	/** A shop list element (union or mall shop); distance in metres from the request's latitude/longitude when it sends one. */
	Reply shopElement(Reply parent, Row s, Call call) {
		boolean located = ShopApi.price(call.get("latitude")) != 0;
		Reply e = parent.child("shop").attr("id", s.get("id")).attr("name", s.get("name")).attr("tel", s.get("tel"))
				.attr("sign", s.get("sign")).attr("main_category", s.get("main_category")).attr("star_level", stars(s.get("id")))
				.attr("comment", String.valueOf(commentsOf(s.get("id")).size())).attr("discount", s.get("discount"))
				.attr("business_status", s.get("business_status").isEmpty() ? "1" : s.get("business_status"));
		e.textChild("img", api.img(s.get("img"))).textChild("bk", s.get("sign"));
		e.child("addr").attr("distance", located ? String.format(Locale.ROOT, "%.0f", metres(call, s)) : "")
				.attr("longitude", s.get("longitude")).attr("latitude", s.get("latitude")).text(s.get("address"));
		return e;
	}

	/**
	 * A page (start_id, sum) of shop_list; sort 1 nearest first, 2 best rated first, 3 most
	 * commented first, else as listed.
	 */
	void shopList(final Call call, Reply res, List<Row> list, int sort) throws Refusal {
		list = new ArrayList<Row>(list);
		if (sort == 1) {
			Collections.sort(list, Comparator.comparingDouble((Row s) -> metres(call, s)));
		} else if (sort == 2) {
			Collections.sort(list, Comparator.comparingDouble((Row s) -> -ShopApi.price(stars(s.get("id")))));
		} else if (sort == 3) {
			Collections.sort(list, Comparator.comparingInt((Row s) -> -commentsOf(s.get("id")).size()));
		}
		Reply shopList = res.child("shop_list");
		for (Row s : api.page(call, list)) {
			shopElement(shopList, s, call);
		}
	}

	/** yh_union_index (HomeParser): banner ads, the categories and the city's featured shops; a city without shops is refused. */
	void index(Call call, Reply res) throws Refusal {
		if (inCity(call).isEmpty()) {
			throw new Refusal(ShopApi.ERROR, "当前城市暂未开通联盟商家");
		}
		Reply ads = res.child("advlist");
		for (Row ad : data.union.children("adv")) {
			api.adElement(ads, ad);
		}
		Reply classes = res.child("good_classlist");
		for (Row c : data.union.children("class1")) {
			classes.child("class1").attr("id", c.get("id")).attr("name", c.get("name")).attr("pinyin", c.get("pinyin"))
					.textChild("img", api.img(c.get("img")));
		}
		Reply featured = res.child("shop_list");
		for (Row s : inCity(call)) {
			if (s.get("featured").equals("1")) {
				shopElement(featured, s, call);
			}
		}
	}

	/** A new visit of the shop, replacing an earlier one. */
	void visit(User user, String shop) {
		for (Row v : visits(data, user)) {
			if (v.get("shop").equals(shop)) {
				data.union.children.remove(v);
			}
		}
		data.union.children.add(new Row("visit").put("user", user.id).put("shop", shop).put("item_id", data.nextId()));
	}

	/** yh_union_shop_details (ShopDetailParser): the shop, its photos and goods; a logged-in user's visit is recorded. */
	void details(Call call, Reply res) throws Refusal {
		Row s = shop(call.get("shop_id"));
		if (call.user != null) {
			visit(call.user, s.get("id"));
		}
		List<String> mine = call.user == null ? new ArrayList<String>() : Arrays.asList(collect(call.user).get("shops").split(","));
		Reply e = res.child("shop");
		for (String key : new String[] { "id", "name", "tel", "sign", "main_category", "discount", "business_status", "business_time" }) {
			e.attr(key, s.get(key));
		}
		e.attr("star_level", stars(s.get("id"))).attr("comment", String.valueOf(commentsOf(s.get("id")).size()))
				.attr("collect_status", mine.contains(s.get("id")) ? "1" : "0");
		e.textChild("img", api.img(s.get("img"))).textChild("img_shoplogo", api.img(s.get("logo")));
		e.child("addr").attr("longitude", s.get("longitude")).attr("latitude", s.get("latitude")).text(s.get("address"));
		Reply photos = e.child("imglist");
		for (String photo : s.get("photos").split(",")) {
			if (!photo.isEmpty()) {
				photos.textChild("x_img", api.img(photo));
			}
		}
		Reply goods = res.child("good_recommend");
		for (Row g : goodsOf(s.get("id"))) {
			goods.child("good").attr("id", g.get("id")).attr("name", g.get("name")).attr("now_price", g.get("price"))
					.attr("old_price", g.get("oldprice")).textChild("img", api.img(g.get("img")));
		}
	}

	List<Row> goodsOf(String shop) {
		List<Row> list = new ArrayList<Row>();
		for (Row g : data.union.children("good")) {
			if (g.get("shop").equals(shop)) {
				list.add(g);
			}
		}
		return list;
	}

	/** yh_union_recommend_goods_more (GoodRecommendParser): a page of the shop's goods. */
	void goods(Call call, Reply res) throws Refusal {
		Reply list = res.child("good_recommend");
		for (Row g : api.page(call, goodsOf(shop(call.get("shop_id")).get("id")))) {
			list.child("good").attr("id", g.get("id")).attr("name", g.get("name")).attr("price", g.get("price"))
					.attr("oldprice", g.get("oldprice")).attr("des", g.get("des")).attr("unit", g.get("unit"))
					.textChild("img", api.img(g.get("img")));
		}
	}

	/** yh_union_comment_more (CommentParser): mean score and count; all comments, those with pictures, those of 3 stars or less. */
	void commentList(Call call, Reply res) throws Refusal {
		String shop = shop(call.get("shop_id")).get("id");
		List<Row> list = commentsOf(shop);
		Reply summary = res.child("vip_comment").attr("score", stars(shop)).attr("comment", String.valueOf(list.size()));
		Reply all = summary.child("comment_all");
		Reply pictures = summary.child("comment_image");
		Reply poor = summary.child("comment_diss");
		for (Row c : list) {
			commentElement(all, c);
			if (!c.get("imgs").isEmpty()) {
				commentElement(pictures, c);
			}
			if (c.getInt("star_level", 0) <= 3) {
				commentElement(poor, c);
			}
		}
	}

	void commentElement(Reply parent, Row c) {
		User u = null;
		for (User user : data.users) {
			u = user.id.equals(c.get("user")) ? user : u;
		}
		Reply e = parent.child("comment").attr("id", c.get("id")).attr("name", u == null ? "" : u.row.get("name"))
				.attr("head_image", u == null ? "" : api.img(u.row.get("img"))).attr("star_level", c.get("star_level"))
				.attr("content", c.get("content")).attr("time", c.get("time"));
		Reply imgs = e.child("img_list");
		for (String img : c.get("imgs").split(",")) {
			if (!img.isEmpty()) {
				imgs.textChild("img", api.img(img));
			}
		}
	}

	/** yh_union_shop_coloection: type 1 collects shop_id, 2 drops it. */
	void collect(Call call, Reply res) throws Refusal {
		String shop = shop(call.get("shop_id")).get("id");
		Row c = collect(call.user);
		LinkedHashSet<String> mine = new LinkedHashSet<String>(Arrays.asList(c.get("shops").split(",")));
		mine.remove("");
		mine.remove(shop);
		if (call.get("type").equals("1")) {
			mine.add(shop);
		} else if (!call.get("type").equals("2")) {
			throw new Refusal(ShopApi.ERROR, "参数错误");
		}
		c.put("shops", String.join(",", mine));
	}

	/** yh_union_shop_footer_list (ShopListParser2): the shops the user opened, the latest first, each with its visit's item_id. */
	void visitList(Call call, Reply res) throws Refusal {
		Reply list = res.child("shop_list");
		for (Row v : api.page(call, visits(data, call.user))) {
			shopElement(list, shop(v.get("shop")), call).attr("item_id", v.get("item_id"));
		}
	}

	/** yh_union_shop_zjdel: the child item_id holds the visits' item_ids ("a,b"), or -1 for all. */
	void visitDelete(Call call, Reply res) {
		List<String> ids = Arrays.asList(call.text("item_id").split(","));
		for (Row v : visits(data, call.user)) {
			if (ids.contains("-1") || ids.contains(v.get("item_id"))) {
				data.union.children.remove(v);
			}
		}
	}

	/** yh_union_write_comment_upimage: keeps the picture sent after the XML; its img_path names it. */
	void upload(Call call, Reply res) throws Refusal {
		shop(call.get("shop_id"));
		res.textChild("img_path", keep("ucomment_", call));
	}

	/** Keeps the picture sent after the XML among the server's images under a new name (prefix + id), and returns the name. */
	String keep(String prefix, Call call) throws Refusal {
		if (call.extra.length == 0) {
			throw new Refusal(ShopApi.ERROR, "图片上传失败");
		}
		String name = prefix + data.nextId();
		data.images.put(name, call.extra);
		return name;
	}

	/** yh_union_write_comment: comment (star_level, text) and image_list/image (index, uploaded img_path) on shop_id. */
	void writeComment(Call call, Reply res) throws Refusal {
		String shop = shop(call.get("shop_id")).get("id");
		String content = call.text("comment").trim();
		int stars = ShopApi.number(call.child("comment").get("star_level"));
		if (content.isEmpty() || stars < 1 || stars > 5) {
			throw new Refusal(ShopApi.ERROR, "请输入评论内容");
		}
		Map<Integer, String> images = new java.util.TreeMap<Integer, String>();
		NodeList sent = call.root.getElementsByTagName("image");
		for (int i = 0; i < sent.getLength(); i++) {
			Element image = (Element) sent.item(i);
			if (!data.images.containsKey(image.getTextContent())) {
				throw new Refusal(ShopApi.ERROR, "图片不存在");
			}
			images.put(ShopApi.number(image.getAttribute("index")), image.getTextContent());
		}
		data.union.children.add(new Row("comment").put("id", data.nextId()).put("shop", shop).put("user", call.user.id)
				.put("star_level", String.valueOf(stars)).put("content", content)
				.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
				.put("imgs", String.join(",", images.values())));
	}

	// ---------- the mall's shops (data.shops) ----------

	/** yh_sp_detail (ShopDetailResponse): the shop's sp element. */
	void spDetail(Call call, Reply res) throws Refusal {
		Row s = ShopData.find(data.shops, call.get("sp_id"));
		if (s == null) {
			throw new Refusal(ShopApi.ERROR, "店铺不存在");
		}
		Reply sp = res.child("sp").attr("id", s.get("id")).attr("name", s.get("name")).attr("collects", "0").attr("im", "")
				.attr("is_collect", "0").attr("date", "").attr("kf", s.get("tel")).attr("type", "0");
		sp.textChild("img", api.img(s.get("img"))).textChild("bk", s.get("sign"));
		sp.child("addr").attr("latitude", s.get("latitude")).attr("longitude", s.get("longitude")).text(s.get("address"));
	}

	/** yh_sp_good_recommend (GoodListResponse): a page of the mall shop's goods. */
	void spGoods(Call call, Reply res) throws Refusal {
		Row s = ShopData.find(data.shops, call.get("sp_id"));
		if (s == null) {
			throw new Refusal(ShopApi.ERROR, "店铺不存在");
		}
		List<Row> list = new ArrayList<Row>();
		for (String id : s.get("goods").split(",")) {
			if (data.good(id) != null) {
				list.add(data.good(id));
			}
		}
		for (Row g : api.page(call, list)) {
			res.child("good").attr("id", g.get("id")).attr("name", g.get("name")).attr("is_tj", ShopApi.isTejia(g))
					.attr("ori_price", g.get("ori_price")).attr("old_price", g.get("old_price")).attr("hy_price", g.get("hy_price"))
					.textChild("img", api.img(g.get("img")));
		}
	}
}
