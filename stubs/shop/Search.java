/*
 * Stand-in for the shop server's number search, basket and payment pages: user_search_tak,
 * add_2_basket (a number, a pack or a fast-sell lot), show_basket, del_from_basket,
 * pay_offline_from_android and select_bank; the bank page go_2_bank.php is the plain file
 * files/mobile/go_2_bank.php. Part of the stand-in in ShopServer.
 */
package shop;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Search {

	static void add(ShopServer shop) {
		shop.on("user_search_tak", (s, req) -> {
			String[] slots = req.optString("tel").split("\\*", -1);
			String shans = req.optString("shans");
			List<JSONObject> found = new ArrayList<JSONObject>();
			JSONArray numbers = s.list("numbers");
			for (int i = 0; i < numbers.length(); i++) {
				JSONObject n = numbers.getJSONObject(i);
				String tel = n.getString("tel");
				boolean digits = true;
				if (shans.equals("2")) {
					digits = tel.contains(String.join("", slots));
				} else {
					for (int k = 0; k < slots.length && k + 1 < tel.length(); k++) {
						digits &= slots[k].isEmpty() || tel.substring(k + 1, k + 2).equals(slots[k]);
					}
				}
				long price = Long.parseLong(n.getString("price"));
				if (n.getString("sold").equals("0") && packOf(s, n.getString("sim_id")) == null && digits
						&& any(req.optString("op"), n.getString("op")) && any(req.optString("sim_type"), n.getString("sim_type"))
						&& (req.optString("p1").isEmpty() || price >= Long.parseLong(req.getString("p1")))
						&& (req.optString("p2").isEmpty() || price <= Long.parseLong(req.getString("p2")))) {
					found.add(n);
				}
			}
			if (shans.equals("1") || shans.equals("3")) {
				Collections.shuffle(found);
				found = found.subList(0, Math.min(3, found.size()));
			}
			JSONArray rows = new JSONArray();
			for (JSONObject n : found) {
				JSONObject op = s.find("operators", "op_id", n.getString("op"));
				boolean special = Long.parseLong(n.getString("price")) >= 10000000;
				rows.put(look(n).put("sim_id", n.getString("sim_id")).put("tel_des", n.getString("desc"))
						.put("tel_price", n.getString("price")).put("tel_mahboob", special ? "/images/tel/vijhe.png" : "/images/tel/adi.png")
						.put("sub_id", "0").put("is_vijhe", special ? "1" : "0").put("op_logo", op.getString("op_pic"))
						.put("op_color", op.getString("op_b_color").replace("#", "")).put("op_id", n.getString("op")));
			}
			return ShopServer.ok().put("res_search_tak", rows);
		});
		shop.on("add_2_basket", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			JSONObject row = new JSONObject().put("basket_id", s.nextId("basket", "basket_id")).put("user_id", user.getString("user_id"))
					.put("sub_id", req.optString("sub_id"));
			String error = req.has("count") ? Batch.fast(s, req, row)
					: req.optString("sub_id").isEmpty() ? Batch.pack(s, user, req, row) : number(s, user, req, row);
			if (error != null) {
				return ShopServer.error(error);
			}
			s.list("basket").put(row);
			return ShopServer.ok().put("basket_count", String.valueOf(s.basketCount(user)));
		});
		shop.on("show_basket", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			long sum = 0;
			boolean irancell = false;
			JSONArray rows = new JSONArray();
			for (JSONObject b : basket(s, user)) {
				sum += Long.parseLong(b.getString("price"));
				boolean exists = true;
				for (int i = 0; i < b.getJSONArray("sims").length(); i++) {
					JSONObject n = s.find("numbers", "sim_id", b.getJSONArray("sims").getString(i));
					exists &= n.getString("sold").equals("0");
					irancell |= n.getString("op").equals("2");
				}
				rows.put(new JSONObject().put("basket_id", b.getString("basket_id")).put("item_name", b.getString("name"))
						.put("price2", b.getString("price")).put("is_pack", b.getString("kind").equals("pack") ? "1" : "0")
						.put("is_exist", exists ? "1" : "0").put("item_id", b.getString("item_id")).put("price1", b.getString("price")));
			}
			String warning = irancell && user.getString("MTN_NEED_ACTIVE").equals("1") ? s.data.getString("mtn_warning") : "";
			return ShopServer.ok().put("basket_count", String.valueOf(rows.length())).put("sum1", String.valueOf(sum))
					.put("active_warning", warning).put("basket_list", rows).put("pay_offline", "1");
		});
		shop.on("del_from_basket", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			JSONArray rows = s.list("basket");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject b = rows.getJSONObject(i);
				if (b.getString("basket_id").equals(req.optString("basket_id")) && b.getString("user_id").equals(user.getString("user_id"))) {
					rows.remove(i);
					return ShopServer.ok();
				}
			}
			return ShopServer.error(ShopServer.NOT_FOUND);
		});
		shop.on("pay_offline_from_android", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			List<JSONObject> items = basket(s, user);
			if (items.isEmpty()) {
				return ShopServer.error(ShopServer.BAD_INPUT);
			}
			for (JSONObject b : items) {
				for (int i = 0; i < b.getJSONArray("sims").length(); i++) {
					if (!s.find("numbers", "sim_id", b.getJSONArray("sims").getString(i)).getString("sold").equals("0")) {
						return ShopServer.error(ShopServer.NOT_FOUND);
					}
				}
			}
			String factorId = s.nextId("orders", "factor_id");
			int lineId = 0;
			for (int i = 0; i < s.list("orders").length(); i++) {
				JSONArray lines = s.list("orders").getJSONObject(i).getJSONArray("lines");
				for (int k = 0; k < lines.length(); k++) {
					lineId = Math.max(lineId, Integer.parseInt(lines.getJSONObject(k).getString("line_id")));
				}
			}
			JSONArray lines = new JSONArray();
			for (JSONObject b : items) {
				JSONArray sims = b.getJSONArray("sims");
				boolean pack = b.getString("kind").equals("pack");
				for (int i = 0; i < sims.length(); i++) {
					s.find("numbers", "sim_id", sims.getString(i)).put("sold", "1").put("buyer", user.getString("user_id")).put("order_id", factorId);
					if (!pack) {
						lines.put(line(++lineId, "0", sims.getString(i), Long.parseLong(b.getString("price")) / sims.length()));
					}
				}
				if (pack) {
					s.find("packs", "pack_id", b.getString("item_id")).put("sold", "1").put("buyer", user.getString("user_id")).put("order_id", factorId);
					lines.put(line(++lineId, "1", b.getString("item_id"), Long.parseLong(b.getString("price"))));
				}
				s.list("basket").remove(indexOf(s.list("basket"), b));
			}
			LocalDateTime now = LocalDateTime.now();
			s.list("orders").put(new JSONObject().put("factor_id", factorId).put("user_id", user.getString("user_id"))
					.put("date", Account.today())
					.put("time", String.format("%02d:%02d", now.getHour(), now.getMinute())).put("status", "1")
					.put("msg", s.data.getString("offline_order_msg")).put("lines", lines));
			return ShopServer.ok();
		});
		shop.on("select_bank", (s, req) -> ShopServer.ok().put("bank_list", s.list("banks")));
	}

	/** A number for the basket row (sim_id and sub_id): null, or the error code. */
	private static String number(ShopServer s, JSONObject user, JSONObject req, JSONObject row) throws Exception {
		JSONObject n = s.find("numbers", "sim_id", req.optString("sim_id"));
		if (n == null || !n.getString("sold").equals("0") || packOf(s, n.getString("sim_id")) != null) {
			return ShopServer.NOT_FOUND;
		}
		if (inBasket(s, user, "sim", n.getString("sim_id"))) {
			return ShopServer.BAD_INPUT;
		}
		row.put("kind", "sim").put("item_id", n.getString("sim_id")).put("count", "1").put("price", n.getString("price"))
				.put("name", showing(n.getString("tel"))).put("sims", new JSONArray().put(n.getString("sim_id")));
		return null;
	}

	/** "-1" (any) or the same value. */
	private static boolean any(String wanted, String value) {
		return wanted.isEmpty() || wanted.equals("-1") || wanted.equals(value);
	}

	/** The number as shown, with its leading 0: 0912 111 1111. */
	static String showing(String tel) {
		return "0" + tel.substring(0, 3) + " " + tel.substring(3, 6) + " " + tel.substring(6);
	}

	/** How a number is drawn: its shown form, colours by SIM type and the type's name. */
	static JSONObject look(JSONObject n) throws Exception {
		boolean daemi = n.getString("sim_type").equals("1");
		return new JSONObject().put("showing_mode", showing(n.getString("tel"))).put("rond_color", daemi ? "E3F2FD" : "FFF3E0")
				.put("rond_font_color", daemi ? "0D47A1" : "E65100").put("rond_type", daemi ? "دائمی" : "اعتباری");
	}

	/** The pack a number belongs to, or null. */
	static JSONObject packOf(ShopServer s, String simId) throws Exception {
		JSONArray packs = s.list("packs");
		for (int i = 0; i < packs.length(); i++) {
			JSONArray sims = packs.getJSONObject(i).getJSONArray("sims");
			for (int k = 0; k < sims.length(); k++) {
				if (sims.getString(k).equals(simId)) {
					return packs.getJSONObject(i);
				}
			}
		}
		return null;
	}

	static List<JSONObject> basket(ShopServer s, JSONObject user) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = s.list("basket");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("user_id").equals(user.getString("user_id"))) {
				rows.add(all.getJSONObject(i));
			}
		}
		return rows;
	}

	static boolean inBasket(ShopServer s, JSONObject user, String kind, String itemId) throws Exception {
		for (JSONObject b : basket(s, user)) {
			if (b.getString("kind").equals(kind) && b.getString("item_id").equals(itemId)) {
				return true;
			}
		}
		return false;
	}

	private static int indexOf(JSONArray rows, JSONObject row) throws Exception {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i) == row) {
				return i;
			}
		}
		return -1;
	}

	private static JSONObject line(int lineId, String isPack, String itemId, long price) throws Exception {
		return new JSONObject().put("line_id", String.valueOf(lineId)).put("is_pack", isPack).put("item_id", itemId)
				.put("price", String.valueOf(price)).put("poke_serial", "").put("has_doc1", "0").put("has_doc2", "0").put("active", "0");
	}
}
