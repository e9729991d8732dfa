/*
 * Static helpers through which tests read and change the test shop server's users, SMS codes,
 * sessions and client release record. Each public helper holds the lock of server.api.data while
 * it works, so its read or change does not interleave with other code synchronizing on that
 * object. user() itself takes no lock and is called here only with the lock held.
 */
package shopserver;

import shopserver.ShopData.User;

/** What area A's tests read (and the few things they change) of the shop server's stand-in. */
public final class AccountState {

	private AccountState() {
	}

	static User user(ShopServer server, String tel) {
		return server.api.data.userByTel(tel);
	}

	/** The SMS code the server last sent to tel, or null. */
	public static String smsCode(ShopServer server, String tel) {
		synchronized (server.api.data) {
			return server.api.data.smsCodes.get(tel);
		}
	}

	/** Whether a user with this tel has this password. */
	public static boolean hasPassword(ShopServer server, String tel, String password) {
		synchronized (server.api.data) {
			User user = user(server, tel);
			// A tel with no user gives false; the stored hash is compared with the MD5 of the
			// given password ignoring case, so upper- or lower-case hex both match.
			return user != null && user.passwordMd5.equalsIgnoreCase(ShopCrypto.md5(password));
		}
	}

	/** The user's id, or null when no user has this tel. */
	public static String userId(ShopServer server, String tel) {
		synchronized (server.api.data) {
			User user = user(server, tel);
			return user == null ? null : user.id;
		}
	}

	/** {credits, is_vip, days signed in} of the user */
	public static int[] credits(ShopServer server, String tel) {
		synchronized (server.api.data) {
			User user = user(server, tel);
			// The tel must belong to a user, because user is read without a null check; the same
			// holds for cartPieces and pushId.
			return new int[] { user.credits, user.isVip, user.signDays.size() };
		}
	}

	/** The number of pieces in the user's cart. */
	public static int cartPieces(ShopServer server, String tel) {
		synchronized (server.api.data) {
			return user(server, tel).cartCount();
		}
	}

	/** The push registration id the user's app sent last. */
	public static String pushId(ShopServer server, String tel) {
		synchronized (server.api.data) {
			return user(server, tel).pushId;
		}
	}

	/** Ends every session, as a restart of the server does. */
	public static void endSessions(ShopServer server) {
		synchronized (server.api.data) {
			server.api.data.sessions.clear();
		}
	}

	/** Publishes a newer client (gg_upgrade then answers type 1), or raises the minimum (type 2). */
	public static void releaseClient(ShopServer server, String version, String minVersion) {
		synchronized (server.api.data) {
			server.api.data.app.put("version", version).put("min_version", minVersion);
		}
	}
}
