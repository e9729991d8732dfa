package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import shopserver.ShopData.Row;

/** Area D's tests read the stand-in's orders, refunds, complaints and uploads here. */
public class OrderState {

	static ShopData data(ShopServer server) {
		return server.api.data;
	}

	/** The order's attributes, or null when it is gone. */
	public static Map<String, String> order(ShopServer server, String id) {
		synchronized (data(server)) {
			Row order = ShopData.find(data(server).orders, id);
			return order == null ? null : order.attrs;
		}
	}

	/** The attributes of the order's item of the good. */
	public static Map<String, String> item(ShopServer server, String orderId, String goodsId) {
		synchronized (data(server)) {
			for (Row item : ShopData.find(data(server).orders, orderId).children("item")) {
				if (item.get("goods").equals(goodsId)) {
					return item.attrs;
				}
			}
			return null;
		}
	}

	/** The refund's attributes plus "items": goods x count, comma-separated. */
	public static Map<String, String> refund(ShopServer server, String id) {
		synchronized (data(server)) {
			Row refund = ShopData.find(data(server).refunds, id);
			StringBuilder items = new StringBuilder();
			for (Row i : refund.children("item")) {
				items.append(items.length() == 0 ? "" : ",").append(i.get("goods")).append('x').append(i.get("count"));
			}
			refund.attrs.put("items", items.toString());
			return refund.attrs;
		}
	}

	/** The id of the refund added last. */
	public static String lastRefund(ShopServer server) {
		synchronized (data(server)) {
			List<Row> refunds = data(server).refunds;
			return refunds.get(refunds.size() - 1).get("id");
		}
	}

	/** The complaints' attributes, in the order added. */
	public static List<Map<String, String>> complaints(ShopServer server) {
		synchronized (data(server)) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Row c : data(server).afterSale.children("complain")) {
				list.add(c.attrs);
			}
			return list;
		}
	}

	/** How many bytes the stand-in received for the uploaded picture or video (-1: none). */
	public static int uploaded(ShopServer server, String name) {
		byte[] bytes = data(server).images.get(name);
		return bytes == null ? -1 : bytes.length;
	}

	/** The stand-in refuses the path's next request (rc 500 with des), then answers it again. */
	public static void refuseOnce(ShopServer server, final String path, final String des) {
		final ShopApi.Route route = server.api.routes.get(path);
		server.api.routes.put(path, new ShopApi.Route(route.checksum, route.md5Fields, route.needsUser, (call, res) -> {
			server.api.routes.put(path, route);
			throw new ShopApi.Refusal(ShopApi.ERROR, des);
		}));
	}

	/** The stand-in refuses every request of the path; the count says how many came. */
	public static AtomicInteger refuseEvery(ShopServer server, final String path, final String des) {
		final ShopApi.Route route = server.api.routes.get(path);
		final AtomicInteger asked = new AtomicInteger();
		server.api.routes.put(path, new ShopApi.Route(route.checksum, route.md5Fields, route.needsUser, (call, res) -> {
			asked.incrementAndGet();
			throw new ShopApi.Refusal(ShopApi.ERROR, des);
		}));
		return asked;
	}
}
