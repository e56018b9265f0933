/*
 * Stand-in for the shop server's admin menu (get_admin_menu.php): the pages an admin seller may open,
 * with one orders row per order status. Part of the stand-in in ShopServer.
 */
package shop;

import org.json.JSONArray;
import org.json.JSONObject;

class Menu {

	static void add(ShopServer shop) {
		shop.on("get_admin_menu", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null || !user.getString("admin").equals("1")) {
				return ShopServer.error(ShopServer.NOT_ALLOWED);
			}
			JSONArray orders = new JSONArray();
			JSONArray statuses = s.list("order_statuses");
			for (int i = 0; i < statuses.length(); i++) {
				orders.put(new JSONObject().put("sub_id", statuses.getJSONObject(i).getString("status"))
						.put("sub_name", statuses.getJSONObject(i).getString("name")).put("sub_page", "com.example.aval_iran.New_factor"));
			}
			JSONArray menu = new JSONArray(s.list("admin_menu").toString());
			menu.put(new JSONObject().put("g_id", "0").put("g_name", "سفارش ها").put("detail_menu_list", orders));
			return ShopServer.ok().put("master_menu_list", menu);
		});
	}
}
