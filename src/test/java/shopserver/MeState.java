/*
 * Static helpers with which tests read a user's profile, avatar, addresses, collected and viewed
 * goods and orders in the test shop server's data, and change an order or a user's collection. All
 * but avatar take the lock of server.api.data. The user is looked up by tel each time, so tel must
 * belong to an existing user.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopData.Row;

/** What area E's tests read of the shop server's stand-in: a user's profile, avatar, addresses, collections and history, an order. */
public final class MeState {

	private MeState() {
	}

	/** An attribute of the user's row (name, sex, lxr_name, lxr_tel, img, ...). */
	public static String user(ShopServer server, String tel, String key) {
		synchronized (server.api.data) {
			return server.api.data.userByTel(tel).row.get(key);
		}
	}

	/** The picture the server keeps as the user's avatar, or null. */
	public static byte[] avatar(ShopServer server, String tel) {
		// The avatar is the entry of images stored under the name in the user's img attribute; the
		// lock is held only while that attribute is read.
		return server.api.data.images.get(user(server, tel, "img"));
	}

	/** The user's addresses as "id name street", the default first. */
	public static List<String> addresses(ShopServer server, String tel) {
		synchronized (server.api.data) {
			List<String> list = new ArrayList<String>();
			for (Row a : server.api.data.userByTel(tel).addresses) {
				list.add(a.get("id") + " " + a.get("name") + " " + a.get("street"));
			}
			return list;
		}
	}

	/** An attribute of the order with the id. */
	public static String order(ShopServer server, String id, String key) {
		synchronized (server.api.data) {
			return ShopData.find(server.api.data.orders, id).get(key);
		}
	}

	/** Changes an attribute of the order with the id (as the shop's own work on it does). */
	public static void setOrder(ShopServer server, String id, String key, String value) {
		synchronized (server.api.data) {
			// The order must exist, and the stored row itself is changed.
			ShopData.find(server.api.data.orders, id).put(key, value);
		}
	}

	/** The ids of the goods the user collected, then "shared" and the goods of each share, oldest first. */
	public static List<String> goods(ShopServer server, String tel) {
		synchronized (server.api.data) {
			// The word "shared" separates the two lists, so collected g1 and g2 and shared g3 give
			// [g1, g2, shared, g3].
			List<String> list = new ArrayList<String>(server.api.data.userByTel(tel).goodsCollect);
			list.add("shared");
			list.addAll(server.api.data.userByTel(tel).goodsShared);
			return list;
		}
	}

	/** The user collects the goods (elsewhere, e.g. on another phone). */
	public static void collect(ShopServer server, String tel, String... ids) {
		synchronized (server.api.data) {
			// The ids are appended to goodsCollect in the order given.
			server.api.data.userByTel(tel).goodsCollect.addAll(java.util.Arrays.asList(ids));
		}
	}

	/** The ids of the shops the user collected. */
	public static List<String> shops(ShopServer server, String tel) {
		synchronized (server.api.data) {
			return new ArrayList<String>(server.api.data.userByTel(tel).shopCollect);
		}
	}

	/** The ids of the history records of the goods the user looked at, newest first. */
	public static List<String> viewed(ShopServer server, String tel) {
		synchronized (server.api.data) {
			List<String> list = new ArrayList<String>();
			for (Row v : server.api.data.userByTel(tel).viewed) {
				// Takes the id of each history record, not its goods attribute as BrowseState
				// does.
				list.add(v.get("id"));
			}
			return list;
		}
	}
}
