/*
 * Stand-in for the shop server's admin report pages: member_info_4_admin, list_transaction, estelam_sim,
 * poke_transfer_by_user (its orderer list), and the admin's list_factor_user (orders of one status) and
 * estelam_order (order inquiry). Part of the stand-in in ShopServer.
 */
package shop;

import org.json.JSONArray;
import org.json.JSONObject;

class Reports {

	static void add(ShopServer shop) {
		shop.on("member_info_4_admin", Reports::members);
		shop.on("list_transaction", Reports::payments);
		shop.on("estelam_sim", Reports::simInfo);
		shop.on("poke_transfer_by_user", Reports::orderers);
		shop.on("list_factor_user", Reports::ordersOfStatus);
		shop.on("estelam_order", Reports::orderInquiry);
	}

	/** Users registered between date1 and date2 (Jalali YYYY/MM/DD; an empty one is open-ended). */
	static JSONObject members(ShopServer s, JSONObject req) throws Exception {
		JSONObject denied = notAdmin(s, req);
		if (denied != null) {
			return denied;
		}
		JSONArray rows = new JSONArray();
		JSONArray users = s.list("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (inRange(u.getString("reg_date"), req)) {
				rows.put(new JSONObject().put("cust_id", u.getString("user_id")).put("cust_name", fullName(u))
						.put("reg_date", u.getString("reg_date")).put("cust_type", u.getString("admin").equals("1") ? "مدیر" : "عضو")
						.put("user_type", u.getString("user_type_id").equals("2") ? "فروشنده" : "مشتری")
						.put("cust_mobile", u.getString("cust_mobile")).put("cust_tel", u.optString("cust_tel"))
						.put("cust_email", u.optString("cust_email")).put("cust_address", u.optString("cust_address"))
						.put("cust_status", u.optString("cust_status", "1")));
			}
		}
		return ShopServer.ok().put("member_info", rows);
	}

	/** Payment records made between date1 and date2. */
	static JSONObject payments(ShopServer s, JSONObject req) throws Exception {
		JSONObject denied = notAdmin(s, req);
		if (denied != null) {
			return denied;
		}
		JSONArray rows = new JSONArray();
		JSONArray payments = s.list("payments");
		for (int i = 0; i < payments.length(); i++) {
			JSONObject p = payments.getJSONObject(i);
			if (inRange(p.getString("date"), req)) {
				rows.put(new JSONObject().put("cust_name", fullName(s.find("users", "user_id", p.getString("user_id"))))
						.put("pay_price", p.getString("price")).put("pay_date", p.getString("date")).put("fact_id", p.getString("factor_id"))
						.put("pay_trace_code", p.getString("trace_code")).put("pay_method", p.getString("method"))
						.put("bank_name", p.getString("bank")).put("pay_des", p.getString("desc")));
			}
		}
		return ShopServer.ok().put("transaction_list", rows);
	}

	/** A number's record: price, group, status and, once sold, its buyer and order. */
	static JSONObject simInfo(ShopServer s, JSONObject req) throws Exception {
		JSONObject denied = notAdmin(s, req);
		if (denied != null) {
			return denied;
		}
		JSONObject n = s.find("numbers", "tel", req.optString("tel"));
		if (n == null) {
			return ShopServer.error(ShopServer.NOT_FOUND);
		}
		JSONObject op = s.find("operators", "op_id", n.getString("op"));
		boolean sold = n.getString("sold").equals("1");
		JSONObject order = sold ? s.find("orders", "factor_id", n.getString("order_id")) : null;
		JSONObject line = order == null ? null : line(order, n.getString("sim_id"));
		JSONObject row = new JSONObject().put("showing_mode", "0" + n.getString("tel")).put("tel_des", n.getString("desc"))
				.put("tel_price", n.getString("price")).put("tel_mahboob", op.getString("op_pic"))
				.put("tel_group", op.getString("op_name") + " " + (n.getString("sim_type").equals("1") ? "دائمی" : "اعتباری"))
				.put("is_pack", "0").put("tel_status", sold ? "0" : "1").put("tel_reg_date", n.optString("reg_date"))
				.put("cust_name", sold ? fullName(s.find("users", "user_id", n.getString("buyer"))) : "")
				.put("tel_sold_date", order == null ? "" : order.getString("date"))
				.put("tel_sold_price", line == null ? "" : line.getString("price"))
				.put("fact_status", order == null ? "" : statusName(s, order.getString("status")))
				.put("fact_id", sold ? n.getString("order_id") : "").put("is_vip", n.optString("is_vip", "0"))
				.put("is_visible", sold ? "0" : "1");
		return ShopServer.ok().put("sim_info", new JSONArray().put(row));
	}

	/** The orderers this user may pick: a "-1" row to pick none, then the users this user invited. */
	static JSONObject orderers(ShopServer s, JSONObject req) throws Exception {
		JSONObject user = s.user(req);
		if (user == null) {
			return ShopServer.error(ShopServer.WRONG_LOGIN);
		}
		JSONArray rows = new JSONArray().put(new JSONObject().put("friend_id", "-1").put("friend_name", "انتخاب کنید"));
		JSONArray users = s.list("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("cust_friend").equals(user.getString("user_id"))) {
				rows.put(new JSONObject().put("friend_id", users.getJSONObject(i).getString("user_id")).put("friend_name", fullName(users.getJSONObject(i))));
			}
		}
		return ShopServer.ok().put("my_friend_select", rows);
	}

	/** For the admin (is_admin "1"): the orders of status fact_status placed between date1 and date2. */
	static JSONObject ordersOfStatus(ShopServer s, JSONObject req) throws Exception {
		JSONObject denied = notAdmin(s, req);
		if (denied != null) {
			return denied;
		}
		JSONArray rows = new JSONArray();
		JSONArray orders = s.list("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			if (o.getString("status").equals(req.optString("fact_status")) && inRange(o.getString("date"), req)) {
				String sum = String.valueOf(sum(o));
				rows.put(new JSONObject().put("factor_id", o.getString("factor_id")).put("factor_time", o.getString("date") + " " + o.getString("time"))
						.put("sum_price", sum).put("last_price", sum).put("cust_name", fullName(s.find("users", "user_id", o.getString("user_id"))))
						.put("factor_status", statusName(s, o.getString("status"))).put("factor_msg", o.getString("msg")));
			}
		}
		return ShopServer.ok().put("factor_list", rows);
	}

	/**
	 * One order by its number (search_rdb "1"), the newest order of an orderer ("2") or the order holding a
	 * number ("3"); an admin may see every order, another user his own and those of the users he invited.
	 */
	static JSONObject orderInquiry(ShopServer s, JSONObject req) throws Exception {
		JSONObject user = s.user(req);
		if (user == null) {
			return ShopServer.error(ShopServer.WRONG_LOGIN);
		}
		String key = req.optString("search_str");
		JSONObject found = null;
		JSONObject number = s.find("numbers", "tel", key);
		JSONArray orders = s.list("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			boolean match = req.optString("search_rdb").equals("1") ? o.getString("factor_id").equals(key)
					: req.optString("search_rdb").equals("2") ? o.getString("user_id").equals(key)
					: req.optString("search_rdb").equals("3") && number != null && line(o, number.getString("sim_id")) != null;
			if (match && (found == null || (o.getString("date") + o.getString("time")).compareTo(found.getString("date") + found.getString("time")) > 0)) {
				found = o;
			}
		}
		JSONObject orderer = found == null ? null : s.find("users", "user_id", found.getString("user_id"));
		if (found == null || !(user.getString("admin").equals("1") || orderer.getString("user_id").equals(user.getString("user_id"))
				|| orderer.getString("cust_friend").equals(user.getString("user_id")))) {
			return ShopServer.error(ShopServer.NOT_FOUND);
		}
		StringBuilder history = new StringBuilder("ثبت سفارش: " + found.getString("date") + " " + found.getString("time"));
		JSONArray statuses = s.list("order_statuses");
		for (int i = 0; i < statuses.length(); i++) {
			if (Integer.parseInt(statuses.getJSONObject(i).getString("status")) <= Integer.parseInt(found.getString("status"))) {
				history.append("\n").append(statuses.getJSONObject(i).getString("name"));
			}
		}
		return ShopServer.ok().put("order_id", found.getString("factor_id")).put("order_user", fullName(orderer) + " (" + orderer.getString("user_id") + ")")
				.put("order_date", found.getString("date") + " " + found.getString("time")).put("order_last_status", statusName(s, found.getString("status")))
				.put("order_full_status", history.append("\n").append(found.getString("msg")).toString());
	}

	// ---- helpers

	/** The error for a request that is not an admin's, or null. */
	private static JSONObject notAdmin(ShopServer s, JSONObject req) throws Exception {
		JSONObject user = s.user(req);
		if (user == null) {
			return ShopServer.error(ShopServer.WRONG_LOGIN);
		}
		return user.getString("admin").equals("1") ? null : ShopServer.error(ShopServer.NOT_ALLOWED);
	}

	/** Whether a Jalali YYYY/MM/DD date lies between the request's date1 and date2; an empty one is open. */
	private static boolean inRange(String date, JSONObject req) {
		String from = req.optString("date1"), to = req.optString("date2");
		return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0);
	}

	private static String fullName(JSONObject user) throws Exception {
		return user == null ? "" : user.getString("cust_name") + " " + user.getString("cust_family");
	}

	private static String statusName(ShopServer s, String status) throws Exception {
		JSONObject row = s.find("order_statuses", "status", status);
		return row == null ? "" : row.getString("name");
	}

	/** The order's line for a single number (not a pack), or null. */
	private static JSONObject line(JSONObject order, String simId) throws Exception {
		JSONArray lines = order.getJSONArray("lines");
		for (int i = 0; i < lines.length(); i++) {
			if (lines.getJSONObject(i).getString("is_pack").equals("0") && lines.getJSONObject(i).getString("item_id").equals(simId)) {
				return lines.getJSONObject(i);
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
}
