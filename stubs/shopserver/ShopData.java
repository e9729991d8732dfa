// Stand-in for the shop server's database: the state of the shop (areas, users, goods, ads, coupons,
// seckill, messages, shops), seeded from shop-data.xml at start and then kept in memory.
package shopserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The shop's state. Static data stays as read ({@link Row}s); what requests change lives in
 * {@link User} and the session table. Callers hold the instance's lock while they use it.
 */
final class ShopData {

	/** The data file beside the server's classes (resource), or in the source tree when run from it */
	static final String RESOURCE = "shop-data.xml";
	static final String SOURCE_FILE = "stubs/shopserver/shop-data.xml";

	/** An element of the data file: its attributes and child elements. */
	static final class Row {
		final String tag;
		final Map<String, String> attrs = new LinkedHashMap<String, String>();
		final List<Row> children = new ArrayList<Row>();

		Row(Element e) {
			tag = e.getTagName();
			NamedNodeMap map = e.getAttributes();
			for (int i = 0; i < map.getLength(); i++) {
				attrs.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
			}
			NodeList nodes = e.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
					children.add(new Row((Element) nodes.item(i)));
				}
			}
		}

		/** A new row that a request adds. */
		Row(String tag) {
			this.tag = tag;
		}

		/** Sets an attribute (null as ""). */
		Row put(String key, String value) {
			attrs.put(key, value == null ? "" : value);
			return this;
		}

		/** The attribute, or "" when missing. */
		String get(String key) {
			String v = attrs.get(key);
			return v == null ? "" : v;
		}

		int getInt(String key, int defaultValue) {
			try {
				return Integer.parseInt(get(key).trim());
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}

		List<Row> children(String childTag) {
			List<Row> list = new ArrayList<Row>();
			for (Row r : children) {
				if (r.tag.equals(childTag)) {
					list.add(r);
				}
			}
			return list;
		}

		boolean hasTag(String tagName) {
			for (String t : get("tags").split(",")) {
				if (t.trim().equals(tagName)) {
					return true;
				}
			}
			return false;
		}
	}

	/** A user account: the data file's row plus what requests change. */
	static final class User {
		final Row row;
		final String id;
		int credits;
		int isVip;
		String cardNo;
		/** goods id -> count */
		final Map<String, Integer> cart = new LinkedHashMap<String, Integer>();
		/** coupon ids the user holds (seed: <coupon id> rows of the user) */
		final Set<String> coupons = new HashSet<String>();
		/** ids of the goods the user collected (收藏), oldest first (seed: <collect goods>) */
		final Set<String> goodsCollect = new LinkedHashSet<String>();
		/** ids of the goods the user shared, one entry a share, oldest first (seed: <share goods>) */
		final List<String> goodsShared = new ArrayList<String>();
		/** ids of held coupons an order has used (seed: used="1"); the rest of coupons are usable */
		final Set<String> usedCoupons = new HashSet<String>();
		/** balances (get_account): red-packet money (hbye) and VIP card money (vipye) left; points are credits */
		double redPacket;
		double vipBalance;
		/** days (yyyyMMdd) the user signed in on */
		final Set<String> signDays = new HashSet<String>();
		/** delivery addresses (id name tel province_name city_name county_name street), the default first */
		final List<Row> addresses;
		/** ids of the shops the user collected, oldest first (seed: <collect shop>) */
		final Set<String> shopCollect = new LinkedHashSet<String>();
		/** the goods the user looked at, newest first: rows with id (the history record) and goods (seed: <viewed>) */
		final List<Row> viewed;
		/** MD5 of the password (the app sends the MD5); the seed's plain password at first */
		String passwordMd5;
		/** the push registration id the app last sent (yh_mobile_reg) */
		String pushId = "";

		User(Row row) {
			this.row = row;
			id = row.get("id");
			passwordMd5 = ShopCrypto.md5(row.get("password"));
			credits = row.getInt("credits", 0);
			isVip = row.getInt("is_vip", 0);
			cardNo = row.get("card_no");
			redPacket = ShopApi.price(row.get("red_packet"));
			vipBalance = ShopApi.price(row.get("vip_balance"));
			addresses = row.children("address");
			viewed = row.children("viewed");
			for (Row c : row.children("collect")) {
				if (c.attrs.containsKey("shop")) {
					shopCollect.add(c.get("shop"));
				} else {
					goodsCollect.add(c.get("goods"));
				}
			}
			for (Row s : row.children("share")) {
				goodsShared.add(s.get("goods"));
			}
			for (Row c : row.children("coupon")) {
				coupons.add(c.get("id"));
				if (c.get("used").equals("1")) {
					usedCoupons.add(c.get("id"));
				}
			}
			for (Row cart : row.children("cart")) {
				for (Row item : cart.children("item")) {
					this.cart.put(item.get("goods"), item.getInt("num", 1));
				}
			}
		}

		int cartCount() {
			int n = 0;
			for (int count : cart.values()) {
				n += count;
			}
			return n;
		}
	}

	final Row app;
	final Row rules;
	final Row areas;
	final Row supplyAreas;
	final Row home;
	final Row seckill;
	final List<Row> categories;
	final List<Row> goods;
	final List<Row> ads;
	final List<Row> activities;
	final List<Row> coupons;
	final List<Row> messages;
	final List<Row> shops;
	/** area B's data: brands, hot words, spec groups, activity pages, goods' detail rows */
	final Row browse;
	/** the flash sales and the lottery (FlashSaleApi) */
	final Row flashSales;
	final Row lottery;
	/**
	 * Orders of all users, oldest first (seed: <orders>; see {@link #newOrder}): tag "order", attrs
	 * id, order_id (the number shown), user (user id), status (4 待付款, 2 待发货, 3 待收货, 5 待评价,
	 * 6 已关闭, 7 已评价), date (yyyy-MM-dd HH:mm:ss), type (1 normal, 2 special), kill_status (1
	 * seckill / zero-buy, else 0), ac_id (a lottery prize's activity, else ""), total_price (to pay,
	 * after coupon_reduce), totalhb_price, totaljf_price, coupon_reduce, coupon_ids (comma-separated),
	 * invoice_id, pay_type (1 Alipay, 2 WeChat; "" unpaid), lxr_name, lxr_tel, address; children
	 * "item" with goods (goods id), num, price (unit price paid), remark.
	 */
	final List<Row> orders;
	final List<Row> pointsGoods;
	final Row vip;
	/** the consumer union's data (UnionApi) */
	final Row union;
	/**
	 * Refunds and returns of all users (seed: <refunds>): tag "refund", attrs id, order (the order's
	 * id), user, status (1 待审核, 2 处理中, 3 已退款, 5 已撤销), type (1 仅退款, 2 退款退货), price,
	 * reason (refund reason id), goods_status, des, date, img1-img3; children "item" with goods, count.
	 */
	final List<Row> refunds;
	/**
	 * The after-sale lists (seed: <after_sale>, area D): sj_tel, reject, refund_reason, complain_type
	 * and the users' complaints, complain rows (id user type status date content county_id img).
	 */
	final Row afterSale;
	final List<User> users = new ArrayList<User>();
	/** sid -> user */
	final Map<String, User> sessions = new HashMap<String, User>();
	/** tel -> the SMS code last sent to it (gg_user_getvc) */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	/** pictures the app uploaded (an avatar, a comment's, a refund's), and a comment's video, by name; served as /img/<name>.png like the data's pictures */
	final Map<String, byte[]> images = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();

	private final SecureRandom random = new SecureRandom();
	/** ids of rows that requests add */
	private int lastId = 9000;

	ShopData(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringComments(true);
		Row shop = new Row(factory.newDocumentBuilder().parse(in).getDocumentElement());
		app = one(shop, "app");
		rules = one(shop, "rules");
		areas = one(shop, "areas");
		supplyAreas = one(shop, "supply_areas");
		home = one(shop, "home");
		seckill = one(shop, "seckill");
		categories = one(shop, "categories").children("class1");
		goods = one(shop, "goods").children("good");
		ads = one(shop, "ads").children("ad");
		activities = one(shop, "activities").children("activity");
		coupons = one(shop, "coupons").children("coupon");
		messages = one(shop, "messages").children("message");
		shops = one(shop, "shops").children("shop");
		browse = one(shop, "browse");
		flashSales = one(shop, "flash_sales");
		lottery = one(shop, "lottery");
		orders = one(shop, "orders").children("order");
		pointsGoods = one(shop, "points_goods").children("good");
		vip = one(shop, "vip");
		union = one(shop, "union");
		refunds = one(shop, "refunds").children("refund");
		afterSale = one(shop, "after_sale");
		for (Row u : one(shop, "users").children("user")) {
			users.add(new User(u));
		}
	}

	/** Reads the data file from the class path, else from the source tree under the working directory. */
	static ShopData load() {
		try {
			InputStream in = ShopData.class.getResourceAsStream(RESOURCE);
			if (in == null) {
				File file = new File(SOURCE_FILE);
				if (!file.isFile()) {
					throw new IOException("shop data not found: " + RESOURCE + " on the class path or " + file.getAbsolutePath());
				}
				in = new FileInputStream(file);
			}
			try {
				return new ShopData(in);
			} finally {
				in.close();
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Row one(Row parent, String tag) {
		List<Row> rows = parent.children(tag);
		if (rows.isEmpty()) {
			throw new IllegalStateException("shop data has no <" + tag + ">");
		}
		return rows.get(0);
	}

	User userByTel(String tel) {
		for (User u : users) {
			if (u.row.get("tel").equals(tel)) {
				return u;
			}
		}
		return null;
	}

	Row good(String id) {
		return find(goods, id);
	}

	Row coupon(String id) {
		return find(coupons, id);
	}

	static Row find(List<Row> rows, String id) {
		for (Row r : rows) {
			if (r.get("id").equals(id)) {
				return r;
			}
		}
		return null;
	}

	/** The county row (qx) of the all-areas list with the given id, with its city and province. */
	Row[] county(String countyId) {
		for (Row sf : areas.children("sf")) {
			for (Row cs : sf.children("cs")) {
				for (Row qx : cs.children("qx")) {
					if (qx.get("id").equals(countyId)) {
						return new Row[] { sf, cs, qx };
					}
				}
			}
		}
		return null;
	}

	/**
	 * A new order of the user (status 4, no items, the rest of the attrs ""), added to orders; the
	 * caller fills in the rest (see {@link #orders}).
	 */
	Row newOrder(User user) {
		String id = nextId();
		LocalDateTime now = LocalDateTime.now();
		Row order = new Row("order").put("id", id)
				.put("order_id", now.format(DateTimeFormatter.BASIC_ISO_DATE) + id).put("user", user.id).put("status", "4")
				.put("date", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))).put("type", "1")
				.put("kill_status", "0");
		for (String key : new String[] { "ac_id", "total_price", "totalhb_price", "totaljf_price", "coupon_reduce",
				"coupon_ids", "invoice_id", "pay_type", "lxr_name", "lxr_tel", "address" }) {
			order.put(key, "");
		}
		orders.add(order);
		return order;
	}

	/** A new id for a row that a request adds. */
	String nextId() {
		return String.valueOf(++lastId);
	}

	/** A new session for the user; its id is 32 random hex digits. */
	String openSession(User user) {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder sid = new StringBuilder(32);
		for (byte b : bytes) {
			sid.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		sessions.put(sid.toString(), user);
		return sid.toString();
	}
}
