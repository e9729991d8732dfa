// Stand-in for the shop server's request handlers (the *.do paths the app's request classes post to):
// checks each request's checksum and session the way the request builds them, then answers from ShopData.
package shopserver;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import shopserver.ShopData.Row;
import shopserver.ShopData.User;

/**
 * One handler per path (without its "_2_0.do" / "_2_1.do" suffix). A reply is always a
 * {@code <res rc des>} document: rc 0 success, 1 a business answer the app's parser handles itself,
 * 100 session timeout, 500 an error whose des the app shows.
 */
final class ShopApi {

	static final int OK = 0;
	static final int BUSINESS = 1;
	static final int SESSION_TIMEOUT = 100;
	static final int ERROR = 500;

	/** How a request builds its checksum attribute. */
	enum Checksum {
		/** the request sends none */
		NONE,
		/** CryptUtil.encrypt(MD5(ua + time + c_s + r_key), CHECKSUM_KEY) (RsaRequest, UpgradeRequest) */
		UA_DES,
		/** MD5(time + c_s + r_key), no session (CityListRequest, CityList2Request) */
		NO_SID,
		/** MD5(sid + time + c_s + r_key) */
		SID
	}

	/**
	 * The request as the handler sees it: the root's attributes, the root itself (for child
	 * elements), the bytes that followed the XML (an image or video, else empty) and the session's
	 * user (or null).
	 */
	static final class Call {
		final Map<String, String> attrs;
		final Element root;
		final byte[] extra;
		final User user;

		Call(Request request, User user) {
			this.attrs = request.attrs;
			this.root = request.root;
			this.extra = request.extra;
			this.user = user;
		}

		String get(String key) {
			String v = attrs.get(key);
			return v == null ? "" : v;
		}

		/** The attributes of the root's child elements with the given tag, in order. */
		List<Map<String, String>> children(String tag) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			NodeList nodes = root.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i) instanceof Element && ((Element) nodes.item(i)).getTagName().equals(tag)) {
					list.add(attributes((Element) nodes.item(i)));
				}
			}
			return list;
		}

		/** The text of the first child element with the given tag ("" when there is none). */
		String text(String tag) {
			NodeList nodes = root.getElementsByTagName(tag);
			return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
		}

		/** The attributes of the first child element with the given tag (empty when there is none). */
		Map<String, String> child(String tag) {
			List<Map<String, String>> list = children(tag);
			return list.isEmpty() ? new LinkedHashMap<String, String>() : list.get(0);
		}
	}

	/** A posted body: the root's attributes, the root, and the bytes after the XML. */
	static final class Request {
		final Map<String, String> attrs;
		final Element root;
		final byte[] extra;

		Request(Element root, byte[] extra) {
			this.attrs = attributes(root);
			this.root = root;
			this.extra = extra;
		}
	}

	/** An answer other than success: rc and des. */
	static final class Refusal extends Exception {
		private static final long serialVersionUID = 1L;
		final int rc;

		Refusal(int rc, String des) {
			super(des);
			this.rc = rc;
		}
	}

	interface Handler {
		void answer(Call call, Reply res) throws Refusal;
	}

	static final class Route {
		final Checksum checksum;
		/** for a checksum that is the MD5 of these root attributes in this order (else null) */
		final String[] md5Fields;
		/** the request needs a logged-in session */
		final boolean needsUser;
		final Handler handler;

		Route(Checksum checksum, String[] md5Fields, boolean needsUser, Handler handler) {
			this.checksum = checksum;
			this.md5Fields = md5Fields;
			this.needsUser = needsUser;
			this.handler = handler;
		}
	}

	static final Pattern PATH = Pattern.compile("^/?([A-Za-z0-9_]+?)_2_\\d+\\.do$");

	final ShopData data;
	final ShopCrypto crypto;
	final String baseUrl;
	final Map<String, Route> routes = new HashMap<String, Route>();
	/** the handlers whose pieces another area's handlers use (a good's detail page, a new order) */
	final CartOrderApi cartOrder;
	final BrowseApi browse;

	ShopApi(ShopData data, ShopCrypto crypto, String baseUrl) {
		this.data = data;
		this.crypto = crypto;
		this.baseUrl = baseUrl;
		// start-up (Loading)
		route("gg_getrsa", Checksum.UA_DES, false, this::rsaKeys);
		route("gg_upgrade", Checksum.UA_DES, false, this::upgrade);
		route("gg_city_alllist_new", Checksum.NO_SID, false, (call, res) -> areaList(res, data.areas));
		route("gg_city_alllist2_new", Checksum.NO_SID, false, (call, res) -> areaList(res, data.supplyAreas));
		route("yh_user_login", Checksum.NONE, false, this::login);
		// home tab (HomeFragment)
		route("yh_user_index", Checksum.NONE, false, this::index);
		route("yh_user_new_gifts_info", Checksum.NONE, false, this::newGifts);
		route("yh_user_get_coupon", Checksum.NONE, true, this::getCoupon);
		route("yh_user_message_time_info", Checksum.SID, false, this::messageTime);
		route("yh_user_index_seckill_info", Checksum.NONE, false, this::seckillInfo);
		route("yh_adv_mylist", Checksum.SID, false, this::adList);
		route("yh_user_index_recommend", Checksum.NONE, false, this::indexRecommend);
		// Main
		route("yh_user_recommd_you", Checksum.NONE, false, this::recommendForYou);
		route("yh_user_exchange_for_vip", Checksum.SID, true, this::exchangeForVip);
		route("yh_user_shop_cart_getnum", Checksum.SID, true, this::cartNum);
		route("yh_user_signday", Checksum.SID, true, this::signDay);
		// the user's addresses (order confirmation, 我的 → 收货地址, points exchange)
		route("yh_user_addr_list", Checksum.SID, true, this::addressList);
		route("yh_user_addr_op", Checksum.SID, true, this::addressOp);
		route("yh_user_addr_edit", Checksum.SID, true, this::addressEdit);
		// the areas' handlers, each in a class of its own that registers its routes here
		new AccountApi(this);
		cartOrder = new CartOrderApi(this);
		new CouponVipApi(this);
		browse = new BrowseApi(this);
		new FlashSaleApi(this);
		new MeApi(this);
		new UnionApi(this);
		new OrderApi(this);
	}

	void route(String name, Checksum checksum, boolean needsUser, Handler handler) {
		routes.put(name, new Route(checksum, null, needsUser, handler));
	}

	/** A route whose checksum is the MD5 of the given root attributes, concatenated in this order. */
	void route(String name, String[] md5Fields, boolean needsUser, Handler handler) {
		routes.put(name, new Route(null, md5Fields, needsUser, handler));
	}

	/** The MD5 of the given attributes' values concatenated; "" for a missing one. */
	static String md5Of(Map<String, String> attrs, String... fields) {
		StringBuilder s = new StringBuilder();
		for (String f : fields) {
			s.append(value(attrs, f));
		}
		return ShopCrypto.md5(s.toString());
	}

	/** The reply (compact XML) to a body posted to path (xmllen: the header that gives the XML's length in it, or null). */
	String answer(String path, byte[] body, String xmllen) {
		Reply res;
		try {
			res = handle(path, body, xmllen);
		} catch (Refusal r) {
			res = Reply.res(r.rc, r.getMessage());
		} catch (RuntimeException e) {
			res = Reply.res(ERROR, "服务器内部错误");
		}
		return res.toXml();
	}

	Reply handle(String path, byte[] body, String xmllen) throws Refusal {
		Matcher m = PATH.matcher(path);
		Route route = m.matches() ? routes.get(m.group(1)) : null;
		if (route == null) {
			throw new Refusal(ERROR, "未知接口");
		}
		Request request = readRequest(body, xmllen);
		Map<String, String> attrs = request.attrs;
		boolean checksumOk = route.md5Fields != null
				? md5Of(attrs, route.md5Fields).equalsIgnoreCase(value(attrs, "checksum"))
				: checksumMatches(route.checksum, attrs);
		if (!checksumOk) {
			throw new Refusal(ERROR, "校验失败");
		}
		synchronized (data) {
			User user = null;
			String sid = attrs.get("sid");
			if (sid != null && sid.length() > 0) {
				user = data.sessions.get(sid);
				if (user == null) {
					throw new Refusal(SESSION_TIMEOUT, "登录已过期，请重新登录");
				}
			}
			if (route.needsUser && user == null) {
				throw new Refusal(SESSION_TIMEOUT, "请先登录");
			}
			Reply res = Reply.res(OK, "成功");
			route.handler.answer(new Call(request, user), res);
			return res;
		}
	}

	/**
	 * The body's <req> root (plain or RSA-encrypted XML) and the bytes that follow it (an image
	 * or video that the request appends after the XML: as many bytes as the xmllen header says,
	 * when the request sends one).
	 */
	Request readRequest(byte[] body, String xmllen) throws Refusal {
		if (body.length > 1 && body[0] == '-' && body[1] == '-') {
			return readMultipart(body);
		}
		Element root;
		int xmlLength = xmllen == null ? ShopCrypto.xmlLength(body) : Math.min(number(xmllen), body.length);
		try {
			byte[] xml = crypto.decodeBody(java.util.Arrays.copyOf(body, xmlLength));
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
		} catch (Exception e) {
			throw new Refusal(ERROR, "报文解析失败");
		}
		if (!"req".equals(root.getTagName())) {
			throw new Refusal(ERROR, "报文解析失败");
		}
		return new Request(root, java.util.Arrays.copyOfRange(body, xmlLength, body.length));
	}

	/**
	 * A multipart/form-data body (an upload posted with form fields, e.g. yh_uploadvideo): the text
	 * fields become the root's attributes, a file part's bytes the bytes after the XML.
	 */
	static Request readMultipart(byte[] body) throws Refusal {
		String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
		byte[] file = new byte[0];
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("req");
			for (String part : text.split(Pattern.quote(text.substring(0, text.indexOf("\r\n"))))) {
				int head = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
				if (head < 0 || !name.find()) {
					continue;
				}
				byte[] value = part.substring(head + 4, part.length() - 2).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
				if (part.substring(0, head).contains("filename=")) {
					file = value;
				} else {
					root.setAttribute(name.group(1), new String(value, java.nio.charset.StandardCharsets.UTF_8));
				}
			}
			return new Request(root, file);
		} catch (Exception e) {
			throw new Refusal(ERROR, "报文解析失败");
		}
	}

	static Map<String, String> attributes(Element element) {
		Map<String, String> attrs = new LinkedHashMap<String, String>();
		NamedNodeMap map = element.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			attrs.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
		}
		return attrs;
	}

	static boolean checksumMatches(Checksum checksum, Map<String, String> attrs) {
		String sent = attrs.get("checksum");
		String time = value(attrs, "time") + value(attrs, "c_s") + value(attrs, "r_key");
		switch (checksum) {
		case UA_DES:
			return ShopCrypto.desEncrypt(ShopCrypto.md5(value(attrs, "ua") + time), ShopCrypto.CHECKSUM_KEY).equals(sent);
		case NO_SID:
			return ShopCrypto.md5(time).equalsIgnoreCase(String.valueOf(sent));
		case SID:
			return ShopCrypto.md5(value(attrs, "sid") + time).equalsIgnoreCase(String.valueOf(sent));
		default:
			return true;
		}
	}

	static String value(Map<String, String> attrs, String key) {
		String v = attrs.get(key);
		return v == null ? "" : v;
	}

	// ---------- addresses ----------

	/** A picture name of the data as this server's /img/<name>.png address; "" stays "". */
	String img(String name) {
		return name == null || name.isEmpty() ? "" : baseUrl + "img/" + name + ".png";
	}

	/** A link of the data: kept when it has a scheme, else taken relative to this server. */
	String link(String url) {
		return url == null || url.isEmpty() || url.contains("://") ? url : baseUrl + url;
	}

	// ---------- start-up ----------

	/** gg_getrsa (RsaKeyParser): both public keys, DES-wrapped. */
	void rsaKeys(Call call, Reply res) {
		addKeys(res);
	}

	void addKeys(Reply res) {
		res.child("rsa1").attr("ver", "1")
				.text(ShopCrypto.desEncrypt(ShopCrypto.publicKeyBase64(crypto.bodyKey), ShopCrypto.KEY_WRAP_KEY));
		res.child("rsa2").attr("ver", "1")
				.text(ShopCrypto.desEncrypt(ShopCrypto.publicKeyBase64(crypto.secondKey), ShopCrypto.KEY_WRAP_KEY));
	}

	/**
	 * gg_upgrade (UpgradeParser): type 0 up to date, 1 a newer client exists, 2 the client is older
	 * than min_version; version is the newest client; dq_v / dq2_v the area list versions.
	 */
	void upgrade(Call call, Reply res) {
		String clientVersion = call.get("c_v");
		String latest = data.app.get("version");
		int type = 0;
		if (compareVersions(clientVersion, data.app.get("min_version")) < 0) {
			type = 2;
		} else if (compareVersions(clientVersion, latest) < 0) {
			type = 1;
		}
		res.attr("type", String.valueOf(type)).attr("version", latest)
				.attr("dq_v", data.areas.get("version")).attr("dq2_v", data.supplyAreas.get("version"));
		if (type != 0) {
			res.child("upgrade").attr("des", data.app.get("des")).attr("url", link(data.app.get("url")))
					.attr("size", String.valueOf(data.app.getInt("size", 0)));
		}
		addKeys(res);
		res.textChild("s_img", img(data.app.get("card_img")));
	}

	/** Dotted versions compared number by number ("1.0.10" is newer than "1.0.9"). */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0;
			int q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** gg_city_alllist_new / gg_city_alllist2_new (AreaParser): sf > cs > qx with both list versions. */
	void areaList(Reply res, Row list) {
		res.attr("dq_v", data.areas.get("version")).attr("dq2_v", data.supplyAreas.get("version"));
		for (Row sf : list.children("sf")) {
			Reply p = res.child("sf").attr("id", sf.get("id")).attr("name", sf.get("name"));
			for (Row cs : sf.children("cs")) {
				Reply c = p.child("cs").attr("id", cs.get("id")).attr("name", cs.get("name"));
				for (Row qx : cs.children("qx")) {
					c.child("qx").attr("id", qx.get("id")).attr("name", qx.get("name"));
				}
			}
		}
	}

	/**
	 * yh_user_login (UserInfoParser): user_tel and user_pwd (MD5 of the password) against the users;
	 * success opens a session whose id goes out as the root's sid.
	 */
	void login(Call call, Reply res) throws Refusal {
		User user = data.userByTel(call.get("user_tel"));
		if (user == null || !user.passwordMd5.equalsIgnoreCase(call.get("user_pwd"))) {
			throw new Refusal(ERROR, "手机号或密码错误");
		}
		String sid = data.openSession(user);
		res.attr("des", "登录成功").attr("sid", sid).attr("dq_v", data.areas.get("version"))
				.attr("is_imei", user.row.get("is_imei"));
		Row[] place = data.county(user.row.get("county_id"));
		Row row = user.row;
		Reply u = res.child("user")
				.attr("id", user.id)
				.attr("tel", row.get("tel"))
				.attr("name", row.get("name"))
				.attr("sex", row.get("sex"))
				.attr("myim_id", row.get("im_id"))
				.attr("city_id", place == null ? "" : place[1].get("id"))
				.attr("city_name", place == null ? "" : place[1].get("name"))
				.attr("county_id", row.get("county_id"))
				.attr("county_name", place == null ? "" : place[2].get("name"));
		for (String key : new String[] { "fzr_name", "fzr_tel", "lxr_name", "lxr_tel", "rz_type", "rz_bh",
				"bank_id", "bank_name", "sj_status", "is_imei" }) {
			u.attr(key, row.get(key));
		}
		u.attr("is_vip", String.valueOf(user.isVip))
				.attr("card_no", user.cardNo)
				.attr("credits", String.valueOf(user.credits))
				.attr("satisfied_credits", row.get("satisfied_credits"));
		u.textChild("img", img(row.get("img")));
		u.textChild("union_img", img(row.get("union_img")));
		u.child("addr").attr("latitude", row.get("latitude")).attr("longitude", row.get("longitude"))
				.text(row.get("address"));
		u.textChild("vip", user.isVip == 1 ? img("vipqr_" + user.cardNo) : "");
		String identifier = row.get("im_id");
		u.child("im_info").attr("identifier", identifier).attr("userSig", ShopCrypto.md5(identifier + sid));
		res.textChild("s_img", img(data.app.get("card_img")));
	}

	// ---------- home tab ----------

	/** yh_user_index (HomePageParser): every section of the home page. */
	void index(Call call, Reply res) {
		Row home = data.home;
		res.attr("have_css", home.get("have_css"));

		Reply advlist = res.child("advlist");
		for (Row ad : data.ads) {
			adElement(advlist, ad).textChild("activity_url", link(ad.get("url")));
		}

		Reply classes = res.child("good_classlist");
		for (Row c1 : data.categories) {
			Reply class1 = classes.child("class1").attr("id", c1.get("id")).attr("name", c1.get("name"))
					.attr("pinyin", c1.get("pinyin"));
			class1.textChild("img", img(c1.get("img")));
			Reply classAds = class1.child("advlist");
			for (Row adv : c1.children("adv")) {
				classAds.child("adv").attr("id", adv.get("id")).attr("tetle", adv.get("title")).attr("type", adv.get("type"))
						.textChild("img", img(adv.get("img"))).textChild("goods_id", adv.get("goods"));
			}
			for (Row c2 : c1.children("class2")) {
				class1.child("class2").attr("id", c2.get("id")).attr("name", c2.get("name")).attr("pinyin", c2.get("pinyin"))
						.textChild("img", img(c2.get("img")));
			}
		}

		res.textChild("lucky_wheel", img(home.get("lucky_wheel")));
		res.child("gifts_for_card").attr("vip_price", home.get("vip_price")).text(img(home.get("card_img")));

		String[] timing = seckillTiming();
		Reply seckills = res.child("seckill_list").attr("remaining_time", timing[0]).attr("time_id", data.seckill.get("id"))
				.attr("time_status", timing[1]);
		for (Row item : data.seckill.children("item")) {
			Row good = data.good(item.get("goods"));
			if (good == null) {
				continue;
			}
			// no handled request sets a seckill reminder yet, so alert_status is 0
			seckills.child("seckill").attr("id", good.get("id")).attr("secondkill_id", item.get("id"))
					.attr("alert_status", "0").attr("name", good.get("name")).attr("ori_price", good.get("hy_price"))
					.attr("discount_price", item.get("price"))
					.textChild("img", img(good.get("img")));
		}

		activities(res.child("activities_list"), "1");
		activities(res.child("activities_list2"), "2");

		double saveMoney = 0;
		for (Row g : data.goods) {
			if (g.hasTag("tejia")) {
				saveMoney = Math.max(saveMoney, price(g.get("old_price")) - price(g.get("hy_price")));
			}
		}
		Reply tejia = res.child("tejia_list").attr("save_money", String.format(Locale.ROOT, "%.2f", saveMoney))
				.attr("is_recommend", home.get("tejia_recommend")).attr("is_commend", home.get("tejia_commend"));
		for (Row g : data.goods) {
			if (!g.hasTag("tejia")) {
				continue;
			}
			tejia.child("good").attr("id", g.get("id")).attr("activity_id", g.get("activity_id")).attr("name", g.get("name"))
					.attr("is_coupon", g.get("is_coupon")).attr("inventory_sum", String.valueOf(g.getInt("inventory_sum", 0)))
					.attr("hy_price", g.get("hy_price")).attr("no_hy_price", g.get("ori_price")).attr("old_price", g.get("old_price"))
					.attr("is_tj", "1").attr("is_vip", vipOnly(g)).attr("kdf", g.get("kdf"))
					.attr("hb_price", g.get("hb_price")).attr("oldhb_price", g.get("oldhb_price"))
					.attr("jf_price", g.get("jf_price")).attr("oldjf_price", g.get("oldjf_price"))
					.textChild("img", img(g.get("img")));
		}

		Reply recommend = res.child("good_recommend");
		for (Row g : data.goods) {
			if (g.hasTag("recommend")) {
				recommend.child("good").attr("id", g.get("id")).attr("name", g.get("name")).attr("ori_price", g.get("ori_price"))
						.attr("old_price", g.get("old_price")).attr("hy_price", g.get("hy_price")).attr("is_coupon", g.get("is_coupon"))
						.attr("is_tj", isTejia(g)).attr("is_vip", vipOnly(g)).attr("inventory_sum", g.get("inventory_sum"))
						.attr("kdf", g.get("kdf"))
						.textChild("img", img(g.get("img"))).textChild("jkd", g.get("origin")).textChild("xsm", g.get("des"));
			}
		}

		addZerobuy(res, timing);
		for (String key : new String[] { "integral", "luck_img", "quan_img", "one_kill_img", "online_img", "tj_img",
				"jpzy_img", "cnxh_img", "vip_card", "union_img" }) {
			res.textChild(key, img(home.get(key)));
		}

		List<Row> gifts = newbieCoupons(call.user);
		if (!gifts.isEmpty()) {
			Reply newGifts = res.child("new_gifts");
			for (Row c : gifts) {
				couponElement(newGifts, c);
			}
		}

		Reply guess = res.child("guess_like");
		for (Row g : data.goods) {
			if (g.hasTag("guess")) {
				guess.child("good").attr("id", g.get("id")).attr("name", g.get("name")).attr("inventory_sum", g.get("inventory_sum"))
						.attr("ori_price", g.get("ori_price")).attr("hy_price", g.get("hy_price")).attr("is_coupon", g.get("is_coupon"))
						.attr("is_tj", isTejia(g)).attr("isSelf", g.get("self")).attr("level", g.get("level"))
						.attr("class_id", g.get("class_id"))
						.textChild("img", img(g.get("img")));
			}
		}
	}

	Reply adElement(Reply advlist, Row ad) {
		return advlist.child("adv").attr("id", ad.get("id")).attr("type", ad.get("type")).attr("tilte", ad.get("title"))
				.textChild("img", img(ad.get("img"))).textChild("goods_id", ad.get("goods")).textChild("gifts_id", ad.get("gifts"));
	}

	void activities(Reply list, String area) {
		for (Row a : data.activities) {
			if (a.get("area").equals(area)) {
				list.child("activities").attr("id", a.get("id")).attr("name", a.get("name")).textChild("img", img(a.get("img")));
			}
		}
	}

	void couponElement(Reply parent, Row c) {
		parent.child("coupon").attr("id", c.get("id")).attr("kind", c.get("kind")).attr("zhe", c.get("zhe"))
				.attr("value", c.get("value")).attr("fill_value", c.get("fill_value"))
				.textChild("img", img(c.get("img")));
	}

	static String isTejia(Row g) {
		return g.hasTag("tejia") ? "1" : "0";
	}

	/** is_vip of a good: 1 when only members may buy it */
	static String vipOnly(Row g) {
		return g.get("vip_only").equals("1") ? "1" : "0";
	}

	static double price(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The day's seckill batch now: {remaining seconds, time_status}; status 0 counts down to the
	 * start (today's, or tomorrow's once today's has ended), 1 to the end.
	 */
	String[] seckillTiming() {
		int now = LocalTime.now().toSecondOfDay();
		int start = LocalTime.parse(data.seckill.get("start")).toSecondOfDay();
		int end = LocalTime.parse(data.seckill.get("end")).toSecondOfDay();
		if (now < start) {
			return new String[] { String.valueOf(start - now), "0" };
		} else if (now < end) {
			return new String[] { String.valueOf(end - now), "1" };
		}
		return new String[] { String.valueOf(start + 24 * 3600 - now), "0" };
	}

	/** zerobuy (the batch's picture and countdown) and time_postion (where the countdown sits, and the batch's title) */
	void addZerobuy(Reply res, String[] timing) {
		res.child("zerobuy").attr("remaining_time", timing[0]).attr("time_status", timing[1]).text(img(data.seckill.get("img")));
		res.child("time_postion").attr("vertical", data.seckill.get("vertical")).attr("horizontal", data.seckill.get("horizontal"))
				.text(data.seckill.get("title"));
	}

	/** Newbie coupons the user does not hold yet (all of them for a guest). */
	List<Row> newbieCoupons(User user) {
		List<Row> list = new ArrayList<Row>();
		for (Row c : data.coupons) {
			if (c.get("newbie").equals("1") && (user == null || !user.coupons.contains(c.get("id")))) {
				list.add(c);
			}
		}
		return list;
	}

	/** yh_user_new_gifts_info (NewbieGiftParser): new_gifts with the coupons still to claim, and their total. */
	void newGifts(Call call, Reply res) {
		List<Row> gifts = newbieCoupons(call.user);
		if (gifts.isEmpty()) {
			return;
		}
		double total = 0;
		for (Row c : gifts) {
			total += price(c.get("value"));
		}
		Reply newGifts = res.child("new_gifts").attr("all_money", String.format(Locale.ROOT, "%.2f", total));
		for (Row c : gifts) {
			couponElement(newGifts, c);
		}
	}

	/**
	 * yh_user_get_coupon (ResultDesParser): gives the user the coupons of ids (comma-separated;
	 * is_new=1: newbie coupons only). rc 1 when the user held them all already.
	 */
	void getCoupon(Call call, Reply res) throws Refusal {
		boolean newbieOnly = call.get("is_new").equals("1");
		List<String> ids = new ArrayList<String>();
		for (String id : call.get("ids").split(",")) {
			Row c = data.coupon(id.trim());
			if (c == null || (newbieOnly && !c.get("newbie").equals("1"))) {
				throw new Refusal(ERROR, "优惠券不存在");
			}
			ids.add(c.get("id"));
		}
		int added = 0;
		for (String id : ids) {
			if (call.user.coupons.add(id)) {
				added++;
			}
		}
		String des = added == 0 ? "您已经领取过了" : "领取成功";
		res.attr("rc", String.valueOf(added == 0 ? BUSINESS : OK)).attr("des", des).textChild("des", des);
	}

	/** yh_user_message_time_info (MessagePointParser): the newest message id of each of the two kinds. */
	void messageTime(Call call, Reply res) {
		res.child("msgdate_list").attr("msg1_id", newestMessage("1")).attr("msg2_id", newestMessage("2"));
	}

	String newestMessage(String type) {
		int newest = -1;
		for (Row m : data.messages) {
			if (m.get("type").equals(type)) {
				newest = Math.max(newest, m.getInt("id", -1));
			}
		}
		return newest < 0 ? "" : String.valueOf(newest);
	}

	/** yh_user_index_seckill_info (LuckWheelParser): the seckill batch's zerobuy and time_postion. */
	void seckillInfo(Call call, Reply res) {
		addZerobuy(res, seckillTiming());
	}

	/** yh_adv_mylist (AdParser): the ads, those of another county left out when county_id is given. */
	void adList(Call call, Reply res) {
		String county = call.get("county_id");
		Reply advlist = res.child("advlist");
		for (Row ad : data.ads) {
			if (county.isEmpty() || ad.get("county").isEmpty() || ad.get("county").equals(county)) {
				adElement(advlist, ad);
			}
		}
	}

	/** The page start_id (1-based position) / sum of rows; sum defaults to the rules' page_size. */
	List<Row> page(Call call, List<Row> rows) throws Refusal {
		int start;
		int sum;
		try {
			start = call.get("start_id").isEmpty() ? 1 : Integer.parseInt(call.get("start_id").trim());
			sum = call.get("sum").isEmpty() ? data.rules.getInt("page_size", 10) : Integer.parseInt(call.get("sum").trim());
		} catch (NumberFormatException e) {
			throw new Refusal(ERROR, "参数错误");
		}
		int from = Math.max(start, 1) - 1;
		if (from >= rows.size() || sum <= 0) {
			return Collections.emptyList();
		}
		return rows.subList(from, Math.min(rows.size(), from + sum));
	}

	/** yh_user_index_recommend (GoodsProtocol): the home page's goods, paged. */
	void indexRecommend(Call call, Reply res) throws Refusal {
		for (Row g : page(call, data.goods)) {
			listGood(res, g);
		}
	}

	/** A good as the goods lists' parsers read it (GoodsProtocol, GoodListParser, ExchangeGoodListParser). */
	Reply listGood(Reply parent, Row g) {
		return parent.child("good").attr("id", g.get("id")).attr("name", g.get("name")).attr("code", g.get("code"))
				.attr("brand", g.get("brand")).attr("ori_price", g.get("ori_price")).attr("old_price", g.get("old_price"))
				.attr("hy_price", g.get("hy_price")).attr("is_vip", vipOnly(g)).attr("inventory_sum", g.get("inventory_sum"))
				.attr("kdf", g.get("kdf")).attr("hb_price", g.get("hb_price")).attr("oldhb_price", g.get("oldhb_price"))
				.attr("jf_price", g.get("jf_price")).attr("oldjf_price", g.get("oldjf_price")).attr("is_tj", isTejia(g))
				.attr("is_coupon", g.get("is_coupon")).attr("s_ldate", g.get("s_ldate")).attr("e_ldate", g.get("e_ldate"))
				.attr("sales_sum", g.get("sales_sum")).attr("xg_sum", g.get("xg_sum"))
				.textChild("img", img(g.get("img"))).textChild("jkd", g.get("origin")).textChild("xsm", g.get("des"));
	}

	// ---------- Main ----------

	/** yh_user_recommd_you (RecommendGoodsParser): the goods by sales, best first, paged. */
	void recommendForYou(Call call, Reply res) throws Refusal {
		List<Row> bySales = new ArrayList<Row>(data.goods);
		Collections.sort(bySales, new Comparator<Row>() {
			@Override
			public int compare(Row a, Row b) {
				return Integer.compare(b.getInt("sales_sum", 0), a.getInt("sales_sum", 0));
			}
		});
		for (Row g : page(call, bySales)) {
			res.child("good").attr("id", g.get("id")).attr("name", g.get("name")).attr("sum", g.get("sales_sum"))
					.attr("hy_price", g.get("hy_price")).attr("ori_price", g.get("ori_price")).attr("is_tj", isTejia(g))
					.attr("isSelf", g.get("self")).attr("is_coupon", g.get("is_coupon")).attr("starLevel", g.get("level"))
					.attr("class_id", g.get("class_id")).attr("inventory_sum", g.get("inventory_sum"))
					.textChild("img", img(g.get("img")));
		}
	}

	/** yh_user_exchange_for_vip (CardNoResultParser): credits for membership; the new card number as card_no. */
	void exchangeForVip(Call call, Reply res) throws Refusal {
		User user = call.user;
		int needed = user.row.getInt("satisfied_credits", 0);
		if (user.isVip == 1) {
			throw new Refusal(ERROR, "您已经是会员了");
		}
		if (user.credits < needed) {
			throw new Refusal(ERROR, "积分不足，还差" + (needed - user.credits) + "积分");
		}
		user.credits -= needed;
		user.isVip = 1;
		user.cardNo = data.rules.get("vip_card_prefix") + String.format(Locale.ROOT, "%08d", number(user.id));
		res.attr("des", "兑换成功").attr("card_no", user.cardNo);
	}

	/** yh_user_shop_cart_getnum (CarNumProtocol): the number of pieces in the user's cart. */
	void cartNum(Call call, Reply res) {
		res.attr("carnum", String.valueOf(call.user.cartCount()));
	}

	/** yh_user_signday (XmlResponseParser): once a day; each sign-in adds the rules' sign_credits. */
	void signDay(Call call, Reply res) throws Refusal {
		String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		if (!call.user.signDays.add(today)) {
			throw new Refusal(ERROR, "今天已经签到过了");
		}
		call.user.credits += data.rules.getInt("sign_credits", 0);
		res.attr("des", "签到成功");
	}

	// ---------- addresses ----------

	/** yh_user_addr_list (AddressListParser): the user's addresses, the default first. */
	void addressList(Call call, Reply res) {
		for (Row a : call.user.addresses) {
			res.child("addr").attr("id", a.get("id")).attr("name", a.get("name")).attr("tel", a.get("tel"))
					.attr("province_name", a.get("province_name")).attr("city_name", a.get("city_name"))
					.attr("county_name", a.get("county_name")).text(a.get("street"));
		}
	}

	/** yh_user_addr_op: op 1 makes addr_id the default (first), op 2 deletes it. */
	void addressOp(Call call, Reply res) throws Refusal {
		Row address = ShopData.find(call.user.addresses, call.get("addr_id"));
		if (address == null) {
			throw new Refusal(ERROR, "地址不存在");
		}
		call.user.addresses.remove(address);
		if (call.get("op").equals("1")) {
			call.user.addresses.add(0, address);
		} else if (!call.get("op").equals("2")) {
			call.user.addresses.add(address);
			throw new Refusal(ERROR, "参数错误");
		}
	}

	/** yh_user_addr_edit: the child addr (id "" adds one, else changes that one); street is its text. */
	void addressEdit(Call call, Reply res) throws Refusal {
		Map<String, String> sent = call.child("addr");
		String id = value(sent, "id");
		Row address;
		if (id.isEmpty()) {
			address = new Row("address").put("id", data.nextId());
			call.user.addresses.add(address);
		} else {
			address = ShopData.find(call.user.addresses, id);
			if (address == null) {
				throw new Refusal(ERROR, "地址不存在");
			}
		}
		for (String key : new String[] { "name", "tel", "province_name", "city_name", "county_name" }) {
			address.put(key, value(sent, key));
		}
		address.put("street", call.text("addr"));
	}
}
