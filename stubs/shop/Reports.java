/*
 * Stand-in for the shop server's admin report pages: member_info_4_admin, list_transaction, estelam_sim.
 * Estelam_order's orderer list comes from poke_transfer_by_user (Admin). The admin's list_factor_user
 * (orders of one status) and estelam_order (order inquiry) are answered by Orders. Part of the
 * stand-in in ShopServer.
 */
package shop;

import org.json.JSONArray;
import org.json.JSONObject;

class Reports {

	static void add(ShopServer shop) {
		shop.on("member_info_4_admin", Reports::members);
		shop.on("list_transaction", Reports::payments);
		shop.on("estelam_sim", Reports::simInfo);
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

	// ---- helpers

	/** The error for a request that is not an admin's, or null. */
	static JSONObject notAdmin(ShopServer s, JSONObject req) throws Exception {
		JSONObject user = s.user(req);
		if (user == null) {
			return ShopServer.error(ShopServer.WRONG_LOGIN);
		}
		return user.getString("admin").equals("1") ? null : ShopServer.error(ShopServer.NOT_ALLOWED);
	}

	/** Whether a Jalali YYYY/MM/DD date lies between the request's date1 and date2; an empty one is open. */
	static boolean inRange(String date, JSONObject req) {
		String from = req.optString("date1"), to = req.optString("date2");
		return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0);
	}

	static String fullName(JSONObject user) throws Exception {
		return user == null ? "" : user.getString("cust_name") + " " + user.getString("cust_family");
	}

	static String statusName(ShopServer s, String status) throws Exception {
		JSONObject row = s.find("order_statuses", "status", status);
		return row == null ? "" : row.getString("name");
	}

	/** The order's line for a single number (not a pack), or null. */
	static JSONObject line(JSONObject order, String simId) throws Exception {
		JSONArray lines = order.getJSONArray("lines");
		for (int i = 0; i < lines.length(); i++) {
			if (lines.getJSONObject(i).getString("is_pack").equals("0") && lines.getJSONObject(i).getString("item_id").equals(simId)) {
				return lines.getJSONObject(i);
			}
		}
		return null;
	}
}
