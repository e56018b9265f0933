/*
 * Stand-in for the shop server's order pages: the user's previous orders (list_factor_user.php), an
 * order's lines (list_sub_factor_user.php), its status (estelam_order.php), the blank SIM serial of a
 * line (get_/set_poke_serial_4_detail_order.php) and a line's document photos (upload_pic.php, target
 * "order_doc"). Part of the stand-in in ShopServer.
 */
package shop;

import org.json.JSONArray;
import org.json.JSONObject;

class Orders {

	static void add(ShopServer shop) {
		shop.on("list_factor_user", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null || req.optString("is_admin").equals("1")) {
				JSONObject denied = Reports.notAdmin(s, req);
				if (denied != null) {
					return denied;
				}
			}
			JSONArray list = new JSONArray();
			JSONArray orders = s.list("orders");
			for (int i = orders.length() - 1; i >= 0; i--) {
				JSONObject order = orders.getJSONObject(i);
				if (listed(user, order, req)) {
					String sum = String.valueOf(sum(order));
					list.put(new JSONObject().put("factor_id", order.getString("factor_id"))
							.put("factor_time", order.getString("date") + " " + order.getString("time"))
							.put("sum_price", sum).put("last_price", sum).put("cust_name", customer(s, order))
							.put("factor_status", statusName(s, order)).put("factor_msg", order.getString("msg")));
				}
			}
			return ShopServer.ok().put("factor_list", list);
		});
		shop.on("list_sub_factor_user", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			JSONObject order = s.find("orders", "factor_id", req.optString("fact_id"));
			if (order == null || !mayRead(s, user, order)) {
				return ShopServer.error(ShopServer.NOT_FOUND);
			}
			JSONArray list = new JSONArray();
			JSONArray lines = order.getJSONArray("lines");
			for (int i = 0; i < lines.length(); i++) {
				JSONObject line = lines.getJSONObject(i);
				boolean pack = line.getString("is_pack").equals("1");
				JSONObject item = pack ? s.find("packs", "pack_id", line.getString("item_id")) : s.find("numbers", "sim_id", line.getString("item_id"));
				list.put(new JSONObject().put("item_id", line.getString("item_id"))
						.put("item_name", pack ? item.getString("pack_name") : "0" + item.getString("tel"))
						.put("price1", line.getString("price")).put("price2", line.getString("price"))
						.put("is_pack", line.getString("is_pack")).put("item_des", pack ? "بسته سیمکارت" : item.getString("desc"))
						.put("has_doc1", line.getString("has_doc1")).put("order_detail_id", line.getString("line_id"))
						.put("has_doc2", line.getString("has_doc2")).put("poke_serial", line.getString("poke_serial"))
						.put("is_active", line.getString("active")).put("op_id", pack ? "0" : item.getString("op"))
						.put("need_active", pack ? "0" : "1").put("active_code", ""));
			}
			return ShopServer.ok().put("sum2", String.valueOf(sum(order))).put("detail_list", list);
		});
		shop.on("estelam_order", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			JSONObject order = search(s, req);
			if (order == null || !mayRead(s, user, order)) {
				return ShopServer.error(ShopServer.NOT_FOUND);
			}
			return ShopServer.ok().put("order_id", order.getString("factor_id")).put("order_user", customer(s, order) + " (" + order.getString("user_id") + ")")
					.put("order_date", order.getString("date") + " " + order.getString("time"))
					.put("order_last_status", statusName(s, order)).put("order_full_status", fullStatus(s, order));
		});
		shop.on("get_poke_serial_4_detail_order", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			if (line(s, user, req.optString("order_detail_id")) == null) {
				return ShopServer.error(ShopServer.NOT_FOUND);
			}
			String digits = req.optString("last_poke_digit");
			if (!digits.matches("[0-9]{6}")) {
				return ShopServer.error(ShopServer.BAD_INPUT);
			}
			JSONArray list = new JSONArray().put(new JSONObject().put("poke_serial_id", "-1").put("poke_serial", "انتخاب سریال پوکه"));
			JSONArray pokes = s.list("pokes");
			for (int i = 0; i < pokes.length(); i++) {
				JSONObject poke = pokes.getJSONObject(i);
				if (poke.getString("user_id").equals(user.getString("user_id")) && poke.getString("used").equals("0")
						&& poke.getString("serial").endsWith(digits)) {
					list.put(new JSONObject().put("poke_serial_id", poke.getString("poke_id")).put("poke_serial", poke.getString("serial")));
				}
			}
			return list.length() > 1 ? ShopServer.ok().put("poke_serial_list", list) : ShopServer.error(ShopServer.NOT_FOUND);
		});
		shop.on("set_poke_serial_4_detail_order", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			JSONObject line = line(s, user, req.optString("order_detail_id"));
			JSONObject poke = s.find("pokes", "poke_id", req.optString("poke_serial_id"));
			if (line == null || poke == null || !poke.getString("user_id").equals(user.getString("user_id")) || !poke.getString("used").equals("0")) {
				return ShopServer.error(ShopServer.NOT_FOUND);
			}
			if (line.getString("poke_serial").length() > 1) {
				return ShopServer.error(ShopServer.NOT_ALLOWED);
			}
			line.put("poke_serial", poke.getString("serial"));
			poke.put("used", "1");
			return ShopServer.ok();
		});
	}

	/** upload_pic.php (Account) for target "order_doc": keeps the photo as the line's document 1 or 2 (attach). */
	static JSONObject upload(ShopServer s, JSONObject req) throws Exception {
		JSONObject user = s.user(req);
		if (user == null) {
			return ShopServer.error(ShopServer.WRONG_LOGIN);
		}
		JSONObject line = line(s, user, req.optString("auto_id"));
		if (line == null) {
			return ShopServer.error(ShopServer.NOT_FOUND);
		}
		String attach = req.optString("attach");
		if (!(attach.equals("1") || attach.equals("2")) || req.optString("image").trim().isEmpty()) {
			return ShopServer.error(ShopServer.BAD_INPUT);
		}
		line.put("has_doc" + attach, s.keep("order_doc", req.getString("image")));
		return ShopServer.ok();
	}

	/**
	 * Whether list_factor_user.php lists the order: for the admin (is_admin "1"), the orders of status
	 * fact_status placed between date1 and date2; else the user's own orders.
	 */
	private static boolean listed(JSONObject user, JSONObject order, JSONObject req) throws Exception {
		if (req.optString("is_admin").equals("1")) {
			return order.getString("status").equals(req.optString("fact_status")) && Reports.inRange(order.getString("date"), req);
		}
		return order.getString("user_id").equals(user.getString("user_id"));
	}

	/**
	 * The order estelam_order.php asks about, by search_rdb: "1" its number, "2" its orderer's id (the
	 * newest order), "3" a number (10 digits) in it.
	 */
	private static JSONObject search(ShopServer s, JSONObject req) throws Exception {
		String key = req.optString("search_str");
		JSONObject number = s.find("numbers", "tel", key);
		JSONObject found = null;
		JSONArray orders = s.list("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			boolean match = req.optString("search_rdb").equals("1") ? o.getString("factor_id").equals(key)
					: req.optString("search_rdb").equals("2") ? o.getString("user_id").equals(key)
					: req.optString("search_rdb").equals("3") && number != null && Reports.line(o, number.getString("sim_id")) != null;
			if (match && (found == null || (o.getString("date") + o.getString("time")).compareTo(found.getString("date") + found.getString("time")) > 0)) {
				found = o;
			}
		}
		return found;
	}

	/** The owner reads an order, and so do an admin and the user who invited the owner. */
	private static boolean mayRead(ShopServer s, JSONObject user, JSONObject order) throws Exception {
		return order.getString("user_id").equals(user.getString("user_id")) || user.getString("admin").equals("1")
				|| s.find("users", "user_id", order.getString("user_id")).getString("cust_friend").equals(user.getString("user_id"));
	}

	/** The line (by line_id) of one of the user's own orders, or null. */
	private static JSONObject line(ShopServer s, JSONObject user, String lineId) throws Exception {
		JSONArray orders = s.list("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject order = orders.getJSONObject(i);
			JSONArray lines = order.getJSONArray("lines");
			for (int j = 0; j < lines.length() && order.getString("user_id").equals(user.getString("user_id")); j++) {
				if (lines.getJSONObject(j).getString("line_id").equals(lineId)) {
					return lines.getJSONObject(j);
				}
			}
		}
		return null;
	}

	private static long sum(JSONObject order) throws Exception {
		long sum = 0;
		JSONArray lines = order.getJSONArray("lines");
		for (int i = 0; i < lines.length(); i++) {
			sum += Long.parseLong(lines.getJSONObject(i).getString("price"));
		}
		return sum;
	}

	private static String customer(ShopServer s, JSONObject order) throws Exception {
		return Reports.fullName(s.find("users", "user_id", order.getString("user_id")));
	}

	private static String statusName(ShopServer s, JSONObject order) throws Exception {
		return Reports.statusName(s, order.getString("status"));
	}

	/** The statuses the order has passed, then each line's state (serial, documents, activation), then its message. */
	private static String fullStatus(ShopServer s, JSONObject order) throws Exception {
		StringBuilder text = new StringBuilder("سفارش شماره " + order.getString("factor_id") + " در تاریخ " + order.getString("date")
				+ " ساعت " + order.getString("time") + " ثبت شد.");
		JSONArray statuses = s.list("order_statuses");
		for (int i = 0; i < statuses.length(); i++) {
			if (Integer.parseInt(statuses.getJSONObject(i).getString("status")) <= Integer.parseInt(order.getString("status"))) {
				text.append("\n").append(statuses.getJSONObject(i).getString("name"));
			}
		}
		JSONArray lines = order.getJSONArray("lines");
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			if (line.getString("is_pack").equals("1")) {
				text.append("\nبسته ").append(s.find("packs", "pack_id", line.getString("item_id")).getString("pack_name"));
				continue;
			}
			int docs = (line.getString("has_doc1").equals("0") ? 0 : 1) + (line.getString("has_doc2").equals("0") ? 0 : 1);
			text.append("\n0").append(s.find("numbers", "sim_id", line.getString("item_id")).getString("tel")).append(" : ")
					.append(line.getString("poke_serial").length() > 1 ? "سریال پوکه " + line.getString("poke_serial") : "پوکه انتخاب نشده")
					.append("، مدارک ارسال شده ").append(docs).append(" از 2")
					.append(line.getString("active").equals("1") ? "، فعال شد" : "، فعال نشده");
		}
		if (order.getString("msg").length() > 1) {
			text.append("\nپیام : ").append(order.getString("msg"));
		}
		return text.toString();
	}
}
