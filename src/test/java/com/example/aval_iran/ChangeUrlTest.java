package com.example.aval_iran;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import Sqlite.tbl_user.table_users;
import my_class.ChangeUrl;
import my_class.public_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After three failed tries Main blanks the base URL and ChangeUrl asks server_name1 for the server. */
public class ChangeUrlTest extends ShopTest {

	@Before
	public void deadBaseUrl() throws Exception {
		// ChangeUrl counts the servers it tried in a static field that nothing resets.
		java.lang.reflect.Field tried = ChangeUrl.class.getDeclaredField("server_name");
		// Putting it back to 1 makes every test start from the same server.
		tried.setAccessible(true);
		tried.setInt(null, 1);
		// Nothing listens on port 1, so each try fails at once.
		public_class.edit_url_allwin(app, "http://127.0.0.1:1");
		// Should ChangeUrl move on to servers 2 and 3, they are the stand-in too.
		app.getSharedPreferences("aval_iran", 0).edit().putString("server_name2", shop.url).putString("server_name3", shop.url).commit();
	}

	/** Starts Main against the dead base URL and answers "yes" until the fourth try asks ChangeUrl. */
	private Main failThreeTimes() throws Exception {
		Main main = start(Main.class, new Intent());
		for (int i = 0; i < 3; i++) {
			// Requests run off the main thread, so the prompt is awaited. The fourth failure hands
			// over to ChangeUrl.
			waitFor(() -> message().equals("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟"));
			Dialog retry = ShadowDialog.getLatestDialog();
			retry.findViewById(R.id.btn_yes).performClick();
		}
		assertEquals("درحال بررسی اتصال اینترنت", message());
		// The base URL is blank until ChangeUrl stores the server's answer.
		waitFor(() -> public_class.show_url_allwin(app).length() > 0);
		return main;
	}

	@Test
	public void theServersAnswerBecomesTheBaseUrlAndTheFirstPageLoads() throws Exception {
		failThreeTimes();
		// Only the page name is compared, with path and .php stripped.
		assertEquals("get_server_name", shop.requests.get(0).getString("_page").replaceAll(".*/|\\.php", ""));
		assertEquals(shop.url, public_class.show_url_allwin(app));
		// The first page is loaded after a delay, and five seconds on the main looper's clock run
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitForCalls(2);
		assertEquals("/mobile/first_page_info.php", shop.requests.get(1).getString("_page"));
		// No error prompt is left showing.
		assertEquals("", message());
	}

	@Test
	public void aStoppedSiteOpensSiteStopWhichLogsTheUserOut() throws Exception {
		shop.siteStop = "1";
		loggedIn("1002");
		public_class.edit_basket_count(app, 1);
		public_class.edit_moaref_tel(app, "05138001234");
		failThreeTimes();

		// Site_stop is started from the application, not from Main.
		Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Site_stop.class.getName(), stop.getComponent().getClassName());
		assertEquals(shop.url + "/images/banner/2.png", stop.getStringExtra("stop_pic_url"));
		assertEquals(shop.url, public_class.show_url_allwin(app));
		// Site_stop does the logout when it starts, clearing the user, basket count and support
		// number.
		start(Site_stop.class, stop);
		assertEquals(0, table_users.get_users(app).length);
		assertEquals(0, public_class.show_basket_count(app));
		assertEquals("", public_class.show_moaref_tel(app));
	}
}
