// Stand-in for the shop server's "me" handlers (part of the shop server's stand-in): the order counts,
// the avatar, the name and contact, an order's address, the collected goods and shops, the shared goods
// and the browsing history.
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import shopserver.ShopApi.Call;
import shopserver.ShopApi.Checksum;
import shopserver.ShopApi.Refusal;
import shopserver.ShopData.Row;

/** The paths of Main's 我的 tab and its screens (MeFragment, PersonalInfo, ModifyName, LocManage and the lists of My*). */
final class MeApi {

	final ShopApi api;
	final ShopData data;

	MeApi(ShopApi api) {
		this.api = api;
		this.data = api.data;
		api.route("yh_order_getlistsum", Checksum.SID, true, this::orderSums);
		api.route("yh_user_modifyhead", Checksum.SID, true, this::modifyHead);
		// two body shapes on one path, only one of them signed (checked in the handler)
		api.route("yh_user_modifynamesex", Checksum.NONE, true, this::modifyNameSex);
		api.route("yh_user_modify_address", Checksum.NONE, true, this::modifyOrderAddress);
		api.route("yh_sp_collect_list", Checksum.NONE, true, this::shopCollectList);
		api.route("yh_sp_collect", Checksum.NONE, true, this::shopCollect);
		api.route("yh_user_goods_myzjlist", Checksum.SID, true, (call, res) -> {
			Reply list = res.child("good_list");
			for (Row v : api.page(call, call.user.viewed)) {
				api.listGood(list, data.good(v.get("goods"))).attr("item_id", v.get("id"));
			}
		});
		api.route("yh_user_goods_mycollectlist", Checksum.SID, true, (call, res) -> goodsList(call, res, call.user.goodsCollect));
		api.route("yh_user_goods_mysharelist", Checksum.SID, true, (call, res) -> goodsList(call, res, call.user.goodsShared));
		api.route("yh_user_goods_sharedel", Checksum.SID, true, (call, res) -> delete(call, res, call.user.goodsShared, id -> id));
		api.route("yh_user_goods_zjdel", Checksum.SID, true, (call, res) -> delete(call, res, call.user.viewed, v -> v.get("id")));
	}

	/**
	 * yh_user_goods_mycollectlist / yh_user_goods_mysharelist (GoodListParser, ExchangeGoodListParser): the
	 * goods of ids (oldest first, a good maybe more than once) as a good_list, newest first, paged; item_id is the good's id.
	 */
	void goodsList(Call call, Reply res, java.util.Collection<String> ids) throws Refusal {
		List<Row> goods = new ArrayList<Row>();
		for (String id : ids) {
			Row g = data.good(id);
			goods.remove(g);
			goods.add(0, g);
		}
		Reply list = res.child("good_list");
		for (Row g : api.page(call, goods)) {
			api.listGood(list, g).attr("item_id", g.get("id"));
		}
	}

	/** yh_user_goods_sharedel / yh_user_goods_zjdel: removes the items whose id is in item_id (comma-separated; -1: all). */
	static <T> void delete(Call call, Reply res, List<T> items, java.util.function.Function<T, String> id) {
		List<String> ids = java.util.Arrays.asList(call.text("item_id").split(","));
		items.removeIf(item -> ids.contains("-1") || ids.contains(id.apply(item)));
		res.attr("des", "删除成功");
	}

	/** yh_order_getlistsum (OrderSumParser): the user's orders, counted by status (see ShopData.orders). */
	void orderSums(Call call, Reply res) {
		int[] byStatus = new int[10];
		int all = 0;
		for (Row o : data.orders) {
			if (o.get("user").equals(call.user.id)) {
				all++;
				byStatus[Math.max(0, Math.min(9, o.getInt("status", 0)))]++;
			}
		}
		res.attr("all", String.valueOf(all)).attr("dfk", String.valueOf(byStatus[4])).attr("dfh", String.valueOf(byStatus[2]))
				.attr("dsh", String.valueOf(byStatus[3])).attr("dpj", String.valueOf(byStatus[5])).attr("tksh", "0");
	}

	/** yh_user_modifyhead (ImageParser): the picture after the XML becomes the user's avatar; img is its address. */
	void modifyHead(Call call, Reply res) throws Refusal {
		if (call.extra.length == 0) {
			throw new Refusal(ShopApi.ERROR, "请选择头像图片");
		}
		String name = "avatar_" + call.user.id + "_" + data.nextId();
		data.images.put(name, call.extra);
		call.user.row.put("img", name);
		res.attr("des", "头像修改成功").textChild("img", api.img(name));
	}

	/**
	 * yh_user_modifynamesex: ModifyNameSexRequest (sex, name; signed) or ModifyContactAddrRequest (name,
	 * and a user child with lxr_name, lxr_tel and addr); what is sent as "" stays as it is.
	 */
	void modifyNameSex(Call call, Reply res) throws Refusal {
		if (call.attrs.containsKey("checksum") && !ShopApi.checksumMatches(Checksum.SID, call.attrs)) {
			throw new Refusal(ShopApi.ERROR, "校验失败");
		} else if (call.get("name").trim().length() > 16) {
			throw new Refusal(ShopApi.ERROR, "昵称不能超过16个字");
		}
		Map<String, String> user = call.child("user");
		Element addr = (Element) call.root.getElementsByTagName("addr").item(0);
		String[][] fields = { { "name", call.get("name") }, { "sex", call.get("sex") }, { "lxr_name", ShopApi.value(user, "lxr_name") },
				{ "lxr_tel", ShopApi.value(user, "lxr_tel") }, { "address", call.text("addr") },
				{ "latitude", addr == null ? "" : addr.getAttribute("latitude") }, { "longitude", addr == null ? "" : addr.getAttribute("longitude") } };
		for (String[] field : fields) {
			if (!field[1].isEmpty()) {
				call.user.row.put(field[0], field[1]);
			}
		}
		res.attr("des", "修改成功");
	}

	/** yh_user_modify_address: the child addr becomes the contact and address of the user's order order_id, until it ships. */
	void modifyOrderAddress(Call call, Reply res) throws Refusal {
		Row order = ShopData.find(data.orders, call.get("order_id"));
		if (order == null || !order.get("user").equals(call.user.id)) {
			throw new Refusal(ShopApi.ERROR, "订单不存在");
		} else if (!order.get("status").equals("4") && !order.get("status").equals("2")) {
			throw new Refusal(ShopApi.ERROR, "订单已发货，不能修改收货地址");
		}
		Map<String, String> a = call.child("addr");
		order.put("lxr_name", ShopApi.value(a, "name")).put("lxr_tel", ShopApi.value(a, "tel")).put("address", ShopApi.value(a, "province_name")
				+ ShopApi.value(a, "city_name") + ShopApi.value(a, "county_name") + call.text("addr"));
		res.attr("des", "收货地址已修改");
	}

	/** yh_sp_collect_list (SpListResponse): the collected shops, newest first, paged. */
	void shopCollectList(Call call, Reply res) throws Refusal {
		List<Row> shops = new ArrayList<Row>();
		for (String id : call.user.shopCollect) {
			shops.add(0, ShopData.find(data.shops, id));
		}
		Reply list = res.child("sp_list");
		for (Row s : api.page(call, shops)) {
			Reply sp = list.child("sp").attr("id", s.get("id")).attr("name", s.get("name"))
					.textChild("img", api.img(s.get("img"))).textChild("bk", s.get("sign"));
			sp.child("addr").attr("distance", "").attr("latitude", s.get("latitude")).attr("longitude", s.get("longitude"))
					.text(s.get("address"));
		}
	}

	/** yh_sp_collect: collects the shop sp_id, or un-collects a collected one. */
	void shopCollect(Call call, Reply res) throws Refusal {
		Row shop = ShopData.find(data.shops, call.get("sp_id"));
		if (shop == null) {
			throw new Refusal(ShopApi.ERROR, "店铺不存在");
		} else if (call.user.shopCollect.remove(shop.get("id"))) {
			res.attr("des", "已取消收藏");
		} else {
			call.user.shopCollect.add(shop.get("id"));
			res.attr("des", "收藏成功");
		}
	}
}
