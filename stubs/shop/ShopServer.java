/*
 * Stand-in for the shop's PHP server (/mobile/*.php), which can't be had: a small working replacement
 * that the tests and the start command run in-process on 127.0.0.1. It keeps its state in memory for
 * one start, loaded from seed.json beside it, answers the app's POSTs in the app's format (form field
 * "json" holding a one-object array, or a bare JSON object for uploads; {"my_answer":{"res":..}} in raw
 * UTF-8 with no charset) and serves files (seed pictures from files/, uploads, the app package).
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

	/** One /mobile/NAME.php: takes the request object, gives the my_answer object. */
	public interface Endpoint {
		JSONObject answer(ShopServer shop, JSONObject req) throws Exception;
	}

	/** Error codes this stand-in answers; first_page_info.php hands their texts to the app. */
	public static final String WRONG_LOGIN = "2", NOT_ALLOWED = "3", BAD_INPUT = "4", NOT_FOUND = "5";
	/** upload_request.php's refusal: there a positive res is the new request's number. */
	public static final String REQUEST_REFUSED = "0";

	public final JSONObject data;
	public final List<JSONObject> requests = new ArrayList<JSONObject>();
	public String versionCode;
	public String siteStop = "0";
	public final String url;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final HttpServer server;

	public ShopServer() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(new File("stubs/shop/seed.json").toPath()), StandardCharsets.UTF_8));
		Matcher m = Pattern.compile("versionCode=\"(\\d+)\"").matcher(new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), StandardCharsets.UTF_8));
		m.find();
		versionCode = m.group(1);
		Home.add(this);
		Menu.add(this);
		Orders.add(this);
		Reports.add(this);
		Account.add(this);
		Search.add(this);
		Batch.add(this);
		Admin.add(this);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void on(String name, Endpoint endpoint) {
		endpoints.put("/mobile/" + name + ".php", endpoint);
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = read(ex.getRequestBody());
			Endpoint endpoint = endpoints.get(path);
			if (endpoint != null) {
				JSONObject req = request(new String(body, StandardCharsets.UTF_8));
				req.put("_page", path);
				synchronized (this) {
					requests.add(req);
					send(ex, 200, "text/html", new JSONObject().put("my_answer", endpoint.answer(this, req)).toString().getBytes(StandardCharsets.UTF_8));
				}
			} else if (file(path) != null) {
				send(ex, 200, path.endsWith(".php") ? "text/html" : "application/octet-stream", file(path));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	/** The form field "json" holds a one-object array; an upload is a bare JSON object. */
	private static JSONObject request(String body) throws Exception {
		if (body.trim().startsWith("{")) {
			return new JSONObject(body);
		}
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals("json")) {
				return new JSONArray(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")).getJSONObject(0);
			}
		}
		return new JSONObject();
	}

	private byte[] file(String path) throws Exception {
		if (uploads.containsKey(path)) {
			return uploads.get(path);
		}
		File f = path.equals("/apps/android/avaliran.apk") ? new File("target/app.ap_") : new File("stubs/shop/files" + path);
		return !path.contains("..") && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	/** Keeps an uploaded file (Base64, as the app sends it) and returns the path it is served under. */
	public String keep(String folder, String base64) {
		String path = "/images/" + folder + "/" + (uploads.size() + 1) + ".jpg";
		uploads.put(path, java.util.Base64.getMimeDecoder().decode(base64));
		return path;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	// ---- helpers for the endpoints

	public static JSONObject ok() throws Exception {
		return new JSONObject().put("res", "1");
	}

	public static JSONObject error(String code) throws Exception {
		return new JSONObject().put("res", code);
	}

	/** The rows of a seed list, to read and change in place. */
	public JSONArray list(String name) throws Exception {
		if (!data.has(name)) {
			data.put(name, new JSONArray());
		}
		return data.getJSONArray(name);
	}

	/** The first row of a seed list whose key has that value, or null. */
	public JSONObject find(String name, String key, String value) throws Exception {
		JSONArray rows = list(name);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString(key).equals(value)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	/** The user whose user_id and password the request carries, or null. */
	public JSONObject user(JSONObject req) throws Exception {
		JSONObject user = find("users", "user_id", req.optString("user_id"));
		return user != null && user.getString("password").equals(req.optString("password")) ? user : null;
	}

	/** How many rows the user has in the basket. */
	public int basketCount(JSONObject user) throws Exception {
		int count = 0;
		JSONArray rows = list("basket");
		for (int i = 0; i < rows.length(); i++) {
			count += rows.getJSONObject(i).getString("user_id").equals(user.getString("user_id")) ? 1 : 0;
		}
		return count;
	}

	/** The next id for a list: one more than the largest "id" in it. */
	public String nextId(String name, String key) throws Exception {
		int max = 0;
		JSONArray rows = list(name);
		for (int i = 0; i < rows.length(); i++) {
			max = Math.max(max, Integer.parseInt(rows.getJSONObject(i).getString(key)));
		}
		return String.valueOf(max + 1);
	}
}
