/*
 * Static helpers through which the union's tests make a user a member and read the union's
 * collections, visits, comments and comment pictures in the test shop server.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.ShopData.Row;

/** What the union's tests read (and set up) in the stand-in's state. */
public final class UnionState {

	private UnionState() {
	}

	static ShopData.User user(ShopServer server, String tel) {
		return server.api.data.userByTel(tel);
	}

	/** Makes the user a member, as the start of a test. */
	public static void makeMember(ShopServer server, String tel) {
		user(server, tel).isVip = 1;
	}

	/** The ids of the shops the user collected, the latest last ("a,b"). */
	public static String collected(ShopServer server, String tel) {
		for (Row c : server.api.data.union.children("collect")) {
			if (c.get("user").equals(user(server, tel).id)) {
				// The user's first collect row is used, and its shops attribute is returned as
				// stored; with no such row the result is "".
				return c.get("shops");
			}
		}
		return "";
	}

	/** The shop ids of the user's visits, the latest first. */
	public static List<String> visited(ShopServer server, String tel) {
		List<String> ids = new ArrayList<String>();
		for (Row v : UnionApi.visits(server.api.data, user(server, tel))) {
			ids.add(v.get("shop"));
		}
		return ids;
	}

	/** The attributes of the latest comment. */
	public static Map<String, String> lastComment(ShopServer server) {
		List<Row> comments = server.api.data.union.children("comment");
		// With no comments this throws IndexOutOfBoundsException.
		return comments.get(comments.size() - 1).attrs;
	}

	/** The bytes of an uploaded comment picture. */
	public static byte[] upload(ShopServer server, String name) {
		return server.api.data.images.get(name);
	}

	/** How many comment pictures were uploaded. */
	public static int commentPictures(ShopServer server) {
		int n = 0;
		for (String name : server.api.data.images.keySet()) {
			// Only images whose name starts with ucomment_ are counted, so other uploads are left
			// out.
			n += name.startsWith("ucomment_") ? 1 : 0;
		}
		return n;
	}
}
