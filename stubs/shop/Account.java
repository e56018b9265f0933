/*
 * Stand-in for the shop server's account pages: log in, sign up (oneself or a friend), the feedback
 * message and the profile documents' upload (upload_pic.php, target "profile_doc"). Part of the
 * stand-in in ShopServer.
 */
package shop;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Random;

class Account {

	static final String[] USER_FIELDS = {"user_id", "password", "cust_name", "cust_family", "cust_sex", "user_type_id", "cust_mobile"};

	static void add(ShopServer shop) {
		shop.on("login", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			JSONObject answer = fields(user).put("basket_count", String.valueOf(s.basketCount(user)));
			for (String key : new String[] {"MTN_NEED_ACTIVE", "moaref_tel", "moaref_name"}) {
				answer.put(key, user.getString(key));
			}
			return answer;
		});
		shop.on("signup", (s, req) -> {
			String friend = req.optString("cust_friend", "0");
			JSONObject inviter = friend.equals("0") ? null : s.find("users", "user_id", friend);
			if (!friend.equals("0") && inviter == null) {
				return ShopServer.error(ShopServer.NOT_FOUND);
			}
			if (req.optString("cust_name").isEmpty() || req.optString("cust_family").isEmpty() || req.optString("cust_mobile").length() != 11
					|| !req.optString("cust_sex").matches("[01]") || s.find("users", "cust_mobile", req.getString("cust_mobile")) != null) {
				return ShopServer.error(ShopServer.BAD_INPUT);
			}
			JSONObject user = new JSONObject().put("user_id", s.nextId("users", "user_id"))
					.put("password", String.valueOf(100000 + new Random().nextInt(900000)));
			for (String key : new String[] {"cust_name", "cust_family", "cust_sex", "cust_mobile", "cust_tel", "cust_address", "shop_name", "cust_job",
					"cust_email", "op1_active", "op2_active", "op3_active"}) {
				user.put(key, req.optString(key));
			}
			user.put("user_type_id", "1").put("admin", "0").put("MTN_NEED_ACTIVE", "0").put("reg_date", today()).put("cust_friend", friend)
					.put("moaref_tel", inviter == null ? "" : inviter.getString("cust_mobile"))
					.put("moaref_name", inviter == null ? "" : inviter.getString("cust_name") + " " + inviter.getString("cust_family"));
			s.list("users").put(user);
			return inviter == null ? fields(user) : ShopServer.ok();
		});
		shop.on("send_msg", (s, req) -> {
			String msg = req.optString("msg").trim();
			if (msg.length() < 5) {
				return ShopServer.error(ShopServer.BAD_INPUT);
			}
			JSONObject user = s.user(req);
			s.list("messages").put(new JSONObject().put("msg_id", s.nextId("messages", "msg_id")).put("user_id", user == null ? "0" : user.getString("user_id"))
					.put("msg", msg).put("date", today()));
			return ShopServer.ok();
		});
		// The profile documents are answered here, an order line's documents by Orders.
		shop.on("upload_pic", (s, req) -> {
			if (req.optString("target").equals("order_doc")) {
				return Orders.upload(s, req);
			}
			if (!req.optString("target").equals("profile_doc")) {
				return ShopServer.error(ShopServer.BAD_INPUT);
			}
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			if (!req.optString("attach").matches("[0-5]") || req.optString("image").isEmpty()) {
				return ShopServer.error(ShopServer.BAD_INPUT);
			}
			user.put("has_doc" + req.getString("attach"), s.keep("profile_doc", req.getString("image")));
			return ShopServer.ok();
		});
	}

	/** The user's fields that log-in and sign-up answer. */
	private static JSONObject fields(JSONObject user) throws Exception {
		JSONObject answer = ShopServer.ok();
		for (String key : USER_FIELDS) {
			answer.put(key, user.getString(key));
		}
		return answer;
	}

	/** Today's Jalali date, YYYY/MM/DD. */
	static String today() {
		Calendar c = Calendar.getInstance();
		int gy = c.get(Calendar.YEAR), gm = c.get(Calendar.MONTH) + 1, gd = c.get(Calendar.DAY_OF_MONTH);
		int[] monthDays = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
		int gy2 = gm > 2 ? gy + 1 : gy;
		int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthDays[gm - 1];
		int jy = -1595 + 33 * (days / 12053);
		days %= 12053;
		jy += 4 * (days / 1461);
		days %= 1461;
		if (days > 365) {
			jy += (days - 1) / 365;
			days = (days - 1) % 365;
		}
		int jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
		int jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
		return String.format("%04d/%02d/%02d", jy, jm, jd);
	}
}
