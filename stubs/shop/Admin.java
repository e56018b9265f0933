/*
 * Stand-in for the shop server's admin pages, second part: friends and their orders, blank SIM cards
 * (pokes), inbox and letters, porting and SIM-change requests, top-up. Part of the stand-in in
 * ShopServer; the top-up's payment page is a plain page under files/pay/ (nothing is charged).
 */
package shop;

import org.json.JSONArray;
import org.json.JSONObject;

class Admin {

	static void add(ShopServer shop) {
		shop.on("invited_user_by_u", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			JSONArray rows = new JSONArray();
			for (JSONObject friend : friends(s, user)) {
				rows.put(new JSONObject().put("friend_id", friend.getString("user_id")).put("friend_name", Reports.fullName(friend))
						.put("friend_time", friend.getString("reg_date")).put("friend_mobile", friend.getString("cust_mobile"))
						.put("is_active", friend.optString("cust_status", "1")));
			}
			return ShopServer.ok().put("invited_user_list", rows);
		});
		shop.on("recovery_pass", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			JSONObject friend = s.find("users", "user_id", req.optString("cust_id"));
			if (friend == null || !friend.getString("cust_friend").equals(user.getString("user_id"))) {
				return ShopServer.error(ShopServer.NOT_ALLOWED);
			}
			// No SMS goes out: the stand-in records what it would have sent, and to whom.
			s.list("password_resends").put(new JSONObject().put("cust_id", friend.getString("user_id"))
					.put("mobile", friend.getString("cust_mobile")).put("by", user.getString("user_id")));
			return ShopServer.ok();
		});
		shop.on("invited_orders", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			String from = req.optString("date1"), to = req.optString("date2");
			long sum = 0;
			JSONArray rows = new JSONArray(), orders = s.list("orders");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				JSONObject buyer = s.find("users", "user_id", order.getString("user_id"));
				String date = order.getString("date");
				if (buyer == null || !buyer.getString("cust_friend").equals(user.getString("user_id"))
						|| (!from.isEmpty() && date.compareTo(from) < 0) || (!to.isEmpty() && date.compareTo(to) > 0)) {
					continue;
				}
				long price = 0;
				JSONArray lines = order.getJSONArray("lines");
				for (int j = 0; j < lines.length(); j++) {
					price += Long.parseLong(lines.getJSONObject(j).getString("price"));
				}
				sum += price;
				JSONObject status = s.find("order_statuses", "status", order.getString("status"));
				rows.put(new JSONObject().put("factor_id", order.getString("factor_id")).put("factor_time", date + " " + order.getString("time"))
						.put("sum_price", String.valueOf(price)).put("last_price", String.valueOf(price)).put("cust_name", Reports.fullName(buyer))
						.put("factor_status", status == null ? order.getString("status") : status.getString("name")));
			}
			// The commission: a fixed percentage (seed friend_commission_percent) of the listed orders' sums.
			long pursant = sum * Long.parseLong(s.data.getString("friend_commission_percent")) / 100;
			return ShopServer.ok().put("pursant", String.valueOf(pursant)).put("myfriend_factor", rows);
		});
		shop.on("poke_transfer_by_user", Admin::pokeTransferByUser);
		shop.on("poke_transfer_by_user_action", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			JSONObject friend = s.find("users", "user_id", req.optString("new_user"));
			if (friend == null || !friend.getString("cust_friend").equals(user.getString("user_id"))) {
				return ShopServer.error(ShopServer.NOT_ALLOWED);
			}
			JSONArray chosen = new JSONArray();
			for (String id : req.optString("poke_selected").split(",")) {
				if (id.isEmpty()) {
					continue;
				}
				JSONObject poke = s.find("pokes", "poke_id", id);
				if (poke == null || !poke.getString("user_id").equals(user.getString("user_id")) || !poke.getString("used").equals("0")) {
					return ShopServer.error(ShopServer.NOT_FOUND);
				}
				chosen.put(poke);
			}
			if (chosen.length() == 0) {
				return ShopServer.error(ShopServer.BAD_INPUT);
			}
			for (int i = 0; i < chosen.length(); i++) {
				chosen.getJSONObject(i).put("user_id", friend.getString("user_id"));
			}
			return ShopServer.ok();
		});
		shop.on("show_inbox", (s, req) -> messages(s, req, "inbox", "list_inbox", "msg_subject"));
		shop.on("show_letter", (s, req) -> messages(s, req, "letters", "list_letter", "msg_email"));
		shop.on("get_poke_serial_4_change_sim", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			String digits = req.optString("last_poke_digit");
			JSONArray rows = new JSONArray().put(new JSONObject().put("poke_serial_id", "-1").put("poke_serial", "انتخاب سریال پوکه"));
			for (JSONObject poke : pokes(s, user)) {
				if (digits.length() == 6 && poke.getString("serial").endsWith(digits)) {
					rows.put(new JSONObject().put("poke_serial_id", poke.getString("poke_id")).put("poke_serial", poke.getString("serial")));
				}
			}
			return rows.length() == 1 ? ShopServer.error(ShopServer.NOT_FOUND) : ShopServer.ok().put("poke_serial_list", rows);
		});
		shop.on("upload_request", (s, req) -> {
			JSONObject user = s.user(req);
			String type = req.optString("req_type");
			boolean porting = type.equals("3");
			if (user == null || req.optString("tel_number").length() != 10 || !req.has("image1")
					|| (porting ? req.optString("cust_number").length() != 10 : !req.has("image2"))) {
				return ShopServer.error(ShopServer.REQUEST_REFUSED);
			}
			if (!porting && !type.equals("1")) {
				JSONObject poke = s.find("pokes", "poke_id", req.optString("poke_serial_id"));
				if (poke == null || !poke.getString("user_id").equals(user.getString("user_id")) || !poke.getString("used").equals("0")) {
					return ShopServer.error(ShopServer.REQUEST_REFUSED);
				}
			}
			String id = s.nextId("service_requests", "req_id");
			s.list("service_requests").put(new JSONObject().put("req_id", id).put("user_id", user.getString("user_id")).put("req_type", type)
					.put("req_des", req.optString("req_des")).put("tel_number", req.getString("tel_number"))
					.put("cust_number", req.optString("cust_number")).put("poke_serial_id", req.optString("poke_serial_id"))
					.put("image1", s.keep("request_doc", req.getString("image1")))
					.put("image2", req.has("image2") ? s.keep("request_doc", req.getString("image2")) : ""));
			return new JSONObject().put("res", id);
		});
		shop.on("topup_from_app", (s, req) -> {
			String tel = req.optString("topup_tel"), op = req.optString("topup_op");
			if (!tel.matches("09\\d{9}") || !req.optString("topup_price").matches("10000|20000|50000|100000")
					|| !op.matches("MTN|MCI|RAY") || !req.optString("topup_type").matches("Normal|Amazing")) {
				return ShopServer.error(ShopServer.BAD_INPUT).put("res_des", s.data.getJSONObject("error_texts").getString(ShopServer.BAD_INPUT));
			}
			String id = s.nextId("topups", "topup_id");
			s.list("topups").put(new JSONObject().put("topup_id", id).put("user_id", req.optString("user_id")).put("tel", tel)
					.put("price", req.getString("topup_price")).put("type", req.getString("topup_type")).put("op", op).put("paid", "0"));
			// The payment service is not rebuilt: its stand-in page only says the payment was not made.
			return ShopServer.ok().put("topup_url", s.url + "/pay/topup.php?id=" + id);
		});
	}

	/** poke_transfer_by_user.php for My_poke: this user's unused blank SIM cards, one lot each, and friends. */
	static JSONObject pokeTransferByUser(ShopServer s, JSONObject req) throws Exception {
		JSONObject user = s.user(req);
		if (user == null) {
			return ShopServer.error(ShopServer.WRONG_LOGIN);
		}
		JSONArray lots = new JSONArray();
		for (JSONObject poke : pokes(s, user)) {
			String serial = poke.getString("serial");
			if (Reports.inRange(poke.optString("date"), req)) {
				// The operator comes from the serial's issuer code: 899811 MCI, 899835 MTN, 899820 Rightel.
				String op = serial.startsWith("899811") ? "1" : serial.startsWith("899835") ? "2" : serial.startsWith("899820") ? "3" : "0";
				lots.put(new JSONObject().put("poke_id", poke.getString("poke_id")).put("poke_op", op).put("poke_first_serial", serial)
						.put("poke_lable", poke.optString("label")).put("poke_count", "1"));
			}
		}
		// Row 0 is the spinner's placeholder: the app swallows its automatic first selection.
		JSONArray select = new JSONArray().put(new JSONObject().put("friend_id", "-1").put("friend_name", "اختصاص انتخاب شده ها به این کاربر"));
		for (JSONObject friend : friends(s, user)) {
			select.put(new JSONObject().put("friend_id", friend.getString("user_id")).put("friend_name", Reports.fullName(friend)));
		}
		return ShopServer.ok().put("my_poke_list", lots).put("my_friend_select", select);
	}

	private static JSONObject messages(ShopServer s, JSONObject req, String list, String name, String third) throws Exception {
		JSONObject user = s.user(req);
		if (user == null) {
			return ShopServer.error(ShopServer.WRONG_LOGIN);
		}
		JSONArray rows = new JSONArray(), all = s.list(list);
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.getJSONObject(i);
			if (m.getString("user_id").equals(user.getString("user_id"))) {
				rows.put(new JSONObject().put("sender_name", m.getString("sender_name")).put("msg_time", m.getString("msg_time"))
						.put(third, m.getString(third)).put("is_read", m.getString("is_read"))
						.put("msg_mobile", m.getString("msg_mobile")).put("msg_body", m.getString("msg_body")));
			}
		}
		return ShopServer.ok().put(name, rows);
	}

	private static java.util.List<JSONObject> friends(ShopServer s, JSONObject user) throws Exception {
		java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
		JSONArray users = s.list("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("cust_friend").equals(user.getString("user_id"))) {
				out.add(users.getJSONObject(i));
			}
		}
		return out;
	}

	private static java.util.List<JSONObject> pokes(ShopServer s, JSONObject user) throws Exception {
		java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
		JSONArray pokes = s.list("pokes");
		for (int i = 0; i < pokes.length(); i++) {
			JSONObject poke = pokes.getJSONObject(i);
			if (poke.getString("user_id").equals(user.getString("user_id")) && poke.getString("used").equals("0")) {
				out.add(poke);
			}
		}
		return out;
	}
}
