/*
 * Static readers, for tests, of a user's credits, coupons and membership card, and of the card and
 * points-exchange rows in the test shop server's data. Unlike the other readers, they take no
 * lock, and the maps they return are the rows' own attrs, not copies.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What area F's tests read of the stand-in's state: a user's points, coupons and card, the cards and points exchanges. */
public final class FState {

	private FState() {
	}

	static ShopData.User user(ShopServer server, String tel) {
		return server.api.data.userByTel(tel);
	}

	public static int credits(ShopServer server, String tel) {
		return user(server, tel).credits;
	}

	public static boolean holdsCoupon(ShopServer server, String tel, String id) {
		return user(server, tel).coupons.contains(id);
	}

	/** the user's card number, "" when not a member */
	public static String memberCard(ShopServer server, String tel) {
		ShopData.User user = user(server, tel);
		// Only a user whose isVip is 1 counts as a member; any other value gives "" even when
		// cardNo is set.
		return user.isVip == 1 ? user.cardNo : "";
	}

	/** the attributes of the card whose attribute key has the value (null when none) */
	public static Map<String, String> card(ShopServer server, String key, String value) {
		for (ShopData.Row c : server.api.data.vip.children("card")) {
			// The first card whose attribute key equals value is returned.
			if (c.get(key).equals(value)) {
				return c.attrs;
			}
		}
		return null;
	}

	/** the cards the user bought, by their owner attribute */
	public static List<Map<String, String>> cardsBought(ShopServer server, String tel) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (ShopData.Row c : server.api.data.vip.children("card")) {
			// A card belongs to the user when its owner attribute equals the user's id.
			if (c.get("owner").equals(user(server, tel).id)) {
				list.add(c.attrs);
			}
		}
		return list;
	}

	/** the points exchanges of a points good */
	public static List<Map<String, String>> exchanges(ShopServer server, String goodsId) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (ShopData.Row e : ShopData.find(server.api.data.pointsGoods, goodsId).children("exchange")) {
			list.add(e.attrs);
		}
		return list;
	}
}
