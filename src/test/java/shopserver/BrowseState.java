/*
 * Builds a snapshot of one user's browsing state for tests under the lock of server.api.data, and
 * can clear all sessions.
 */
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What area B's tests read of the stand-in's state: a user's collected, shared and viewed goods, cart and coupons. */
public final class BrowseState {

	private BrowseState() {
	}

	/** The user's collected goods, shared goods, cart ("id x num"), coupons and viewed goods (newest first), by those names. */
	public static Map<String, List<String>> of(ShopServer server, String tel) {
		synchronized (server.api.data) {
			ShopData.User user = server.api.data.userByTel(tel);
			// Every list is a new copy, and the LinkedHashMap keeps the keys in put order, so the
			// result does not change with later requests and always lists its keys in the same
			// order; 3 pieces of goods 12 in the cart appear as "12 x 3".
			Map<String, List<String>> state = new LinkedHashMap<String, List<String>>();
			state.put("collected", new ArrayList<String>(user.goodsCollect));
			state.put("shared", new ArrayList<String>(user.goodsShared));
			List<String> cart = new ArrayList<String>();
			for (Map.Entry<String, Integer> item : user.cart.entrySet()) {
				cart.add(item.getKey() + " x " + item.getValue());
			}
			state.put("cart", cart);
			state.put("coupons", new ArrayList<String>(user.coupons));
			List<String> viewed = new ArrayList<String>();
			for (ShopData.Row v : user.viewed) {
				viewed.add(v.get("goods"));
			}
			state.put("viewed", viewed);
			return state;
		}
	}

	/** Ends every session, as the server does when they time out. */
	public static void endSessions(ShopServer server) {
		synchronized (server.api.data) {
			server.api.data.sessions.clear();
		}
	}
}
