/*
 * Static helpers with which FlashSaleTest reads the test shop server's flash-sale reminders, sold
 * counts and zero-price or prize orders. It also uses them to change the clock, a good's member
 * price, a user's membership and the seckill title. Sales and alerts are child rows of flashSales,
 * and the kind argument names the child list, or the alert attribute that holds the sale id.
 */
package shopserver;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopData.Row;

/** What FlashSaleTest reads and sets of the flash sales in the shop server's stand-in. */
public final class FlashSaleState {

	/** Whether user (id) has a reminder of the sale (kind one or zero). */
	public static boolean reminds(ShopServer server, String user, String kind, String sale) {
		for (Row a : server.api.data.flashSales.children("alert")) {
			if (a.get("user").equals(user) && a.get(kind).equals(sale)) {
				return true;
			}
		}
		return false;
	}

	/** The pieces of the sale sold. */
	public static int sold(ShopServer server, String kind, String sale) {
		// A sale with no sold attribute counts as 0 pieces sold.
		return ShopData.find(server.api.data.flashSales.children(kind), sale).getInt("sold", 0);
	}

	/** The user's zero-price claims as "sale id/share" (share: "" none asked, "0" to do, "1" done). */
	public static List<String> claims(ShopServer server, String user) {
		List<String> list = new ArrayList<String>();
		for (Row o : server.api.data.orders) {
			if (o.get("user").equals(user) && !o.get("secondkill").isEmpty()) {
				list.add(o.get("secondkill") + "/" + o.get("share"));
			}
		}
		return list;
	}

	/** The user's newest lottery prize order as "ac_id/goods of its first item", or null. */
	public static String prizeOrder(ShopServer server, String user) {
		String found = null;
		for (Row o : server.api.data.orders) {
			// Orders are scanned to the end and each match overwrites found, so the last matching
			// order in the list is returned.
			if (o.get("user").equals(user) && !o.get("ac_id").isEmpty()) {
				found = o.get("ac_id") + "/" + o.children("item").get(0).get("goods");
			}
		}
		return found;
	}

	/** Moves the stand-in's clock on to just after slot 2's start (slot 1 over). */
	public static void startSlot2(ShopServer server) {
		LocalDateTime now = LocalDateTime.now();
		LocalDateTime slot2 = now.truncatedTo(ChronoUnit.HOURS).plusHours(server.api.data.flashSales.getInt("hours", 2));
		// shift is the number of seconds from now to the start of slot 2, plus 5. With now at
		// 10:20 and hours at 2 (the default when unset), slot 2 starts at 12:00, so shift is 5880
		// + 5 = 5885.
		server.api.data.flashSales.put("shift", String.valueOf(ChronoUnit.SECONDS.between(now, slot2) + 5));
	}

	/** Takes off the member price of the sale's good, which its page shows struck through. */
	public static void unpriceGood(ShopServer server, String kind, String sale) {
		synchronized (server.api.data) {
			server.api.data.good(ShopData.find(server.api.data.flashSales.children(kind), sale).get("goods")).put("hy_price", "");
		}
	}

	/** Makes the user of tel a member (before the login). */
	public static void makeVip(ShopServer server, String tel) {
		server.api.data.userByTel(tel).isVip = 1;
	}

	/** Sets the title of the day's seckill batch (the home block's text). */
	public static void retitleSeckill(ShopServer server, String title) {
		server.api.data.seckill.put("title", title);
	}
}
