/*
 * Stand-in for the shop server's batch-buy and fast-sell pages: batch_buy (operators), batch_buy_op
 * (groups and sub-groups), pack_list, pack_detail and get_fast_sell; adding a pack or a fast-sell lot
 * to the basket is add_2_basket in Search. Part of the stand-in in ShopServer.
 */
package shop;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Batch {

	static void add(ShopServer shop) {
		shop.on("batch_buy", (s, req) -> {
			JSONArray rows = new JSONArray();
			JSONArray ops = s.list("operators");
			for (int i = 0; i < ops.length(); i++) {
				JSONObject op = ops.getJSONObject(i);
				rows.put(new JSONObject().put("op_id", op.getString("op_id")).put("op_pic", op.getString("op_pic"))
						.put("op_b_color", op.getString("op_b_color").replace("#", "")).put("op_f_color", op.getString("op_f_color").replace("#", ""))
						.put("op_name", op.getString("op_name")));
			}
			return ShopServer.ok().put("op_list", rows);
		});
		shop.on("batch_buy_op", (s, req) -> {
			JSONArray rows = new JSONArray();
			JSONArray groups = s.list("batch_groups");
			for (int i = 0; i < groups.length(); i++) {
				JSONObject g = groups.getJSONObject(i);
				if (g.getString("op").equals(req.optString("op_id"))) {
					rows.put(new JSONObject().put("g_id", g.getString("g_id")).put("g_name", g.getString("g_name"))
							.put("sub_group_list", g.getJSONArray("sub_group_list")));
				}
			}
			return ShopServer.ok().put("group_list", rows);
		});
		shop.on("pack_list", (s, req) -> {
			JSONArray rows = new JSONArray();
			JSONArray packs = s.list("packs");
			for (int i = 0; i < packs.length(); i++) {
				JSONObject p = packs.getJSONObject(i);
				if (p.getString("sub_id").equals(req.optString("sub_id")) && p.getString("sold").equals("0")) {
					rows.put(new JSONObject().put("pack_id", p.getString("pack_id")).put("pack_name", p.getString("pack_name"))
							.put("pack_price", p.getString("pack_price")).put("pack_item_count", String.valueOf(p.getJSONArray("sims").length())));
				}
			}
			return ShopServer.ok().put("pack_list", rows);
		});
		shop.on("pack_detail", (s, req) -> {
			JSONObject p = s.find("packs", "pack_id", req.optString("pack_id"));
			if (p == null) {
				return ShopServer.error(ShopServer.NOT_FOUND);
			}
			JSONArray items = new JSONArray();
			for (int i = 0; i < p.getJSONArray("sims").length(); i++) {
				items.put(Search.look(s.find("numbers", "sim_id", p.getJSONArray("sims").getString(i))));
			}
			return ShopServer.ok().put("pack_name", p.getString("pack_name")).put("pack_item_count", String.valueOf(items.length()))
					.put("pack_price", p.getString("pack_price")).put("pack_items_list", items);
		});
		shop.on("get_fast_sell", (s, req) -> {
			JSONArray rows = new JSONArray();
			JSONArray groups = s.list("fast_groups");
			for (int i = 0; i < groups.length(); i++) {
				JSONObject g = groups.getJSONObject(i);
				rows.put(new JSONObject().put("g_id", g.getString("g_id")).put("g_name", g.getString("g_name"))
						.put("g_max_size", String.valueOf(free(s, g).size())).put("range", g.getJSONArray("range")));
			}
			return ShopServer.ok().put("group_fast_list", rows);
		});
	}

	/** A pack for the basket row (add_2_basket with sim_id = the pack id): null, or the error code. */
	static String pack(ShopServer s, JSONObject user, JSONObject req, JSONObject row) throws Exception {
		JSONObject p = s.find("packs", "pack_id", req.optString("sim_id"));
		if (p == null || !p.getString("sold").equals("0")) {
			return ShopServer.NOT_FOUND;
		}
		if (Search.inBasket(s, user, "pack", p.getString("pack_id"))) {
			return ShopServer.BAD_INPUT;
		}
		row.put("kind", "pack").put("item_id", p.getString("pack_id")).put("count", "1").put("price", p.getString("pack_price"))
				.put("name", "بسته " + p.getString("pack_name")).put("sims", new JSONArray(p.getJSONArray("sims").toString()));
		return null;
	}

	/** A fast-sell lot for the basket row (sim_id = the group's g_id, count): that many free numbers of the group. */
	static String fast(ShopServer s, JSONObject req, JSONObject row) throws Exception {
		JSONObject g = s.find("fast_groups", "g_id", req.optString("sim_id"));
		if (g == null) {
			return ShopServer.NOT_FOUND;
		}
		int count = Integer.parseInt(req.getString("count"));
		List<String> free = free(s, g);
		JSONArray range = g.getJSONArray("range");
		for (int i = 0; i < range.length() && count > 0; i++) {
			JSONObject r = range.getJSONObject(i);
			if (count >= Integer.parseInt(r.getString("sub_start")) && count <= Integer.parseInt(r.getString("sub_stop"))) {
				if (free.size() < count) {
					return ShopServer.NOT_FOUND;
				}
				row.put("kind", "fast").put("item_id", g.getString("g_id")).put("count", String.valueOf(count))
						.put("price", String.valueOf(count * Long.parseLong(r.getString("price"))))
						.put("name", g.getString("g_name") + " - " + count + " عدد").put("sims", new JSONArray(free.subList(0, count)));
				return null;
			}
		}
		return ShopServer.BAD_INPUT;
	}

	/** The group's numbers that are unsold and in nobody's basket. */
	static List<String> free(ShopServer s, JSONObject group) throws Exception {
		List<String> taken = new ArrayList<String>();
		JSONArray basket = s.list("basket");
		for (int i = 0; i < basket.length(); i++) {
			JSONArray sims = basket.getJSONObject(i).getJSONArray("sims");
			for (int k = 0; k < sims.length(); k++) {
				taken.add(sims.getString(k));
			}
		}
		List<String> free = new ArrayList<String>();
		JSONArray sims = group.getJSONArray("sims");
		for (int i = 0; i < sims.length(); i++) {
			if (s.find("numbers", "sim_id", sims.getString(i)).getString("sold").equals("0") && !taken.contains(sims.getString(i))) {
				free.add(sims.getString(i));
			}
		}
		return free;
	}
}
