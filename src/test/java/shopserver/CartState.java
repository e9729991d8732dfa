/*
 * Static readers of a user's cart, orders, used coupons and invoices in the test shop server. Each
 * runs under the lock of server.api.data and returns a new map or string rather than the stored
 * data.
 */
package shopserver;

import java.util.LinkedHashMap;
import java.util.Map;

import shopserver.ShopData.Row;
import shopserver.ShopData.User;

/** What area C's tests read of the stand-in's state: a user's cart, newest order, used coupons and invoices. */
public final class CartState {

	private CartState() {
	}

	static User user(ShopServer server, String tel) {
		return server.api.data.userByTel(tel);
	}

	/** goods id -> count */
	public static Map<String, Integer> cart(ShopServer server, String tel) {
		synchronized (server.api.data) {
			return new LinkedHashMap<String, Integer>(user(server, tel).cart);
		}
	}

	/** The attributes of the user's newest order, with "items" = "goods x num, ..." */
	public static Map<String, String> lastOrder(ShopServer server, String tel) {
		synchronized (server.api.data) {
			Row last = null;
			for (Row order : server.api.data.orders) {
				// Every order is scanned and the last one whose user equals this user's id is
				// kept, so the newest order is the last in the list; with no such order, last
				// stays null and the next line throws.
				last = order.get("user").equals(user(server, tel).id) ? order : last;
			}
			Map<String, String> attrs = new LinkedHashMap<String, String>(last.attrs);
			StringBuilder items = new StringBuilder();
			for (Row item : last.children("item")) {
				// The first item gets no separator, so two items give, for example, "g1 x 2, g5 x
				// 1".
				items.append(items.length() == 0 ? "" : ", ").append(item.get("goods")).append(" x ").append(item.get("num"));
			}
			attrs.put("items", items.toString());
			return attrs;
		}
	}

	/** The attributes of the order with the given id. */
	public static Map<String, String> order(ShopServer server, String id) {
		synchronized (server.api.data) {
			return new LinkedHashMap<String, String>(ShopData.find(server.api.data.orders, id).attrs);
		}
	}

	public static String usedCoupons(ShopServer server, String tel) {
		synchronized (server.api.data) {
			// A TreeSet sorts the ids and drops repeats, so the result reads like "[c1, c3]"
			// whatever order the coupons were used in.
			return new java.util.TreeSet<String>(user(server, tel).usedCoupons).toString();
		}
	}

	/** invoice id -> "type name code" */
	public static Map<String, String> invoices(ShopServer server, String tel) {
		synchronized (server.api.data) {
			Map<String, String> list = new LinkedHashMap<String, String>();
			for (Row i : user(server, tel).row.children("invoice")) {
				list.put(i.get("id"), i.get("type") + " " + i.get("name") + " " + i.get("code"));
			}
			return list;
		}
	}
}
