/*
 * Stand-in for the shop server's home and profile pages: server discovery, the first page's data and
 * the user's details. Part of the stand-in in ShopServer.
 */
package shop;

import org.json.JSONArray;
import org.json.JSONObject;

class Home {

	static void add(ShopServer shop) {
		shop.on("get_server_name", (s, req) -> {
			JSONObject answer = ShopServer.ok().put("server_url", s.url).put("site_stop", s.siteStop);
			return answer.put("stop_pic_url", s.url + "/images/banner/2.png");
		});
		shop.on("first_page_info", (s, req) -> {
			JSONObject user = s.user(req);
			JSONObject answer = ShopServer.ok().put("version_code", s.versionCode).put("update_need", "0");
			answer.put("basket_count", String.valueOf(user == null ? 0 : s.basketCount(user)));
			answer.put("invite_text", s.data.getString("invite_text").replace("{url}", s.url));
			answer.put("banner", s.list("banner"));
			JSONArray errors = new JSONArray();
			JSONObject texts = s.data.getJSONObject("error_texts");
			for (String code : new String[] {ShopServer.WRONG_LOGIN, ShopServer.NOT_ALLOWED, ShopServer.BAD_INPUT, ShopServer.NOT_FOUND, ShopServer.REQUEST_REFUSED}) {
				errors.put(new JSONObject().put("error_code", code).put("error_text", texts.getString(code)));
			}
			return answer.put("error_list", errors);
		});
		shop.on("get_profile", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			JSONObject answer = ShopServer.ok();
			for (String key : new String[] {"cust_name", "cust_family", "cust_sex", "cust_mobile"}) {
				answer.put(key, user.getString(key));
			}
			for (int i = 0; i < 6; i++) {
				answer.put("has_doc" + i, user.optString("has_doc" + i, "0"));
			}
			return answer;
		});
		shop.on("edit_profile", (s, req) -> {
			JSONObject user = s.user(req);
			if (user == null) {
				return ShopServer.error(ShopServer.WRONG_LOGIN);
			}
			if (req.getString("cust_name").isEmpty() || req.getString("cust_mobile").length() != 11) {
				return ShopServer.error(ShopServer.BAD_INPUT);
			}
			for (String key : new String[] {"cust_name", "cust_family", "cust_sex", "cust_mobile"}) {
				user.put(key, req.getString(key));
			}
			if (!req.optString("new_password").isEmpty()) {
				user.put("password", req.getString("new_password"));
			}
			return ShopServer.ok();
		});
	}
}
