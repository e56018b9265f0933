/*
 * Drives number search, the basket and both payment paths from Main. Search tests type digits into
 * Main's nine slots or pick an operator row, tap a search button and read the numbers that
 * Show_result_search shows. Basket tests seed shop basket rows and open Show_basket through Main's
 * basket icon. From there they check the total, deletes, the offline order and the online path
 * through Select_bank to Pay_online's WebView. Call counts add up across a test: Main's first page
 * is call 1, and each later step waits for the next total.
 */
package com.example.aval_iran;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import my_class.public_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Number search, basket, offline and online payment, from Main. */
public class SearchBasketTest extends ShopTest {

	/**
	 * Starts Main from the app's launcher intent and waits for its first-page call.
	 */
	private Main main() throws Exception {
		Main main = start(Main.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		waitForCalls(1);
		return main;
	}

	/** Types the digits into Main's slots num_phone2..num_phone10 ("" leaves a slot empty). */
	private static void type(Main main, String... digits) {
		int[] ids = {R.id.num_phone2, R.id.num_phone3, R.id.num_phone4, R.id.num_phone5, R.id.num_phone6,
				R.id.num_phone7, R.id.num_phone8, R.id.num_phone9, R.id.num_phone10};
		for (int i = 0; i < digits.length; i++) {
			((EditText) main.findViewById(ids[i])).setText(digits[i]);
		}
	}

	/**
	 * Calls the spinner's listener directly, with the row as both position and id, instead of
	 * changing the selection.
	 */
	private static void operator(Main main, int row) {
		Spinner spinner = (Spinner) main.findViewById(R.id.type_operator);
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, row, row);
	}

	/** Taps a button of Main, opens the result screen and waits for its answer. */
	private Show_result_search search(Main main, int button, int calls) throws Exception {
		main.findViewById(button).performClick();
		Show_result_search result = (Show_result_search) next(main);
		waitForCalls(calls);
		return result;
	}

	/**
	 * Joins column col of every grid item, each followed by ';', so an empty grid gives "" and two
	 * items give "a;b;".
	 */
	private static String column(Activity screen, int grid, int col) {
		ListAdapter adapter = ((GridView) screen.findViewById(grid)).getAdapter();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.append(((String[]) adapter.getItem(i))[col]).append(';');
		}
		return out.toString();
	}

	/**
	 * Adds a shop basket row for one sim, with a fresh basket_id, priced from its numbers record
	 * and named by its tel with a leading 0.
	 */
	private void putInBasket(String user, String simId) throws Exception {
		JSONObject n = shop.find("numbers", "sim_id", simId);
		shop.list("basket").put(new JSONObject().put("basket_id", shop.nextId("basket", "basket_id")).put("user_id", user)
				.put("kind", "sim").put("item_id", simId).put("sub_id", "0").put("count", "1").put("price", n.getString("price"))
				.put("name", "0" + n.getString("tel")).put("sims", new JSONArray().put(simId)));
	}

	/** Opens the basket from Main's icon, which Main wires from the count an earlier start stored. */
	private Show_basket basket(int calls) throws Exception {
		public_class.edit_basket_count(app, 1);
		Main main = main();
		main.findViewById(R.id.baskets).performClick();
		Show_basket basket = (Show_basket) next(main);
		waitForCalls(calls);
		return basket;
	}

	@Test
	public void searchMatchesDigitPlacesAndASequenceRun() throws Exception {
		Main main = main();
		type(main, "1", "2", "", "", "", "", "", "", "");
		Show_result_search result = search(main, R.id.show_result, 2);
		// Slots 2 and 3 set to 1 and 2 match those digit places, so every result begins 0912;
		// column 1 is the spaced number and column 11 the operator image path.
		assertEquals("0912 111 1111;0912 222 3344;0912 345 6789;0912 222 0000;", column(result, R.id.list_result, 1));
		assertEquals("/images/op/1.png", ((String[]) ((GridView) result.findViewById(R.id.list_result)).getAdapter().getItem(0))[11]);

		type(main, "2", "2", "2", "", "", "", "", "", "");
		// Three 2s on the sequence button return numbers that contain that run, from more than one
		// operator.
		result = search(main, R.id.sequense, 3);
		assertEquals("0912 222 3344;0939 111 2222;0912 222 0000;", column(result, R.id.list_result, 1));
		assertEquals("2", shop.requests.get(2).getString("shans"));
	}

	@Test
	public void randomSearchPicksFromTheOperatorAndSendsPricesWithoutCommas() throws Exception {
		Main main = main();
		// Operator row 3; the search request below is expected to carry shans "3".
		operator(main, 3);
		((EditText) main.findViewById(R.id.min_price)).setText("2000000");
		// The price field adds thousands separators as it is set, yet p1 is sent as plain digits.
		assertEquals("2,000,000", ((EditText) main.findViewById(R.id.min_price)).getText().toString());
		Show_result_search result = search(main, R.id.random_search_daemi, 2);
		assertEquals("2000000", shop.requests.get(1).getString("p1"));
		assertEquals("3", shop.requests.get(1).getString("shans"));
		String shown = column(result, R.id.list_result, 1);
		// A random pick is checked by count and membership, not by order.
		assertEquals(2, shown.split(";").length);
		assertTrue(shown, shown.contains("0935 123 0000") && shown.contains("0939 111 2222"));
	}

	@Test
	public void searchRefusesNoConditionAndRandomWithoutOperatorAndSaysWhenNothingMatches() throws Exception {
		Main main = main();
		main.findViewById(R.id.show_result).performClick();
		assertEquals("لطفا حداقل یکی از شرایط جستجو را انتخاب کنید", message());
		main.findViewById(R.id.random_search_etabari).performClick();
		assertEquals("لطفا نوع اپراتور را مشخص کنید", message());
		// Neither refusal starts the result screen.
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		type(main, "9", "9", "9");
		Show_result_search result = search(main, R.id.show_result, 2);
		assertEquals(0, ((GridView) result.findViewById(R.id.list_result)).getAdapter().getCount());
		// Digits 9, 9, 9 in slots 2 to 4 match nothing, so the grid is empty and a message says
		// so.
		assertEquals("کالایی با این مشخصات وجودندارد", message());
	}

	@Test
	public void aLoggedInUserAddsANumberAndTheBadgeFollows() throws Exception {
		loggedIn("1002");
		Main main = main();
		type(main, "2", "0");
		Show_result_search result = search(main, R.id.show_result, 2);
		GridView grid = (GridView) result.findViewById(R.id.list_result);
		// Building row 0's view yields its sell button; tapping it asks for confirmation naming
		// the number.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.sell).performClick();
		assertTrue(message().contains("0920 123 4567"));
		tap(R.id.btn_yes);
		waitForCalls(3);

		JSONObject row = shop.list("basket").getJSONObject(0);
		assertEquals("1002 sim 10 400000", row.getString("user_id") + " " + row.getString("kind") + " "
				+ row.getString("item_id") + " " + row.getString("price"));
		assertEquals(1, public_class.show_basket_count(app));
		assertEquals("1", ((TextView) result.findViewById(R.id.counter_sell)).getText().toString());
		// A freshly built row view hides the sell button once that number is in the basket.
		assertEquals(View.INVISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.sell).getVisibility());
	}

	@Test
	public void theBasketListsItemsWithTotalDeletesAndClosesWhenEmpty() throws Exception {
		loggedIn("1002");
		putInBasket("1002", "2");
		putInBasket("1002", "11");
		// User 1001's row must be neither listed nor counted for 1002.
		putInBasket("1001", "3");
		Show_basket basket = basket(2);
		assertEquals("2 قلم موجود در سبد خرید شما", ((TextView) basket.findViewById(R.id.titles)).getText().toString());
		// The total is the sum of the prices of 1002's two rows, shown with separators.
		assertEquals("جمع کل سبد : 5,300,000 ریال", ((TextView) basket.findViewById(R.id.price)).getText().toString());
		assertEquals("09122223344;09215556677;", column(basket, R.id.list_basket, 1));

		GridView grid = (GridView) basket.findViewById(R.id.list_basket);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete_item).performClick();
		tap(R.id.btn_yes);
		// Each delete costs two calls, so the test waits for 4 and then 6.
		waitForCalls(4);
		assertEquals("09215556677;", column(basket, R.id.list_basket, 1));

		grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete_item).performClick();
		tap(R.id.btn_yes);
		waitForCalls(6);
		// Only user 1001's row is left in the shop.
		assertEquals(1, shop.list("basket").length());
		assertFalse(basket.isFinishing());
		// The empty basket closes itself after a delay: it is still open right after the last
		// delete and finishing after 3.2 s of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
		assertTrue(basket.isFinishing());
	}

	@Test
	public void payingOfflineMakesAnUnpaidOrderAndEmptiesTheBasket() throws Exception {
		loggedIn("1002");
		putInBasket("1002", "2");
		putInBasket("1002", "8");
		Show_basket basket = basket(2);
		basket.findViewById(R.id.pay_info_offline).performClick();
		// The confirmation quotes the basket total.
		assertTrue(message().contains("5,700,000"));
		tap(R.id.btn_yes);
		waitForCalls(3);
		assertEquals("سفارش شما با موفقیت ثبت گردید", message());
		tap(R.id.btn_ok);
		// Tapping OK on the success message leads to call 4, after which the basket shows zero
		// items.
		waitForCalls(4);

		JSONArray orders = shop.list("orders");
		JSONObject order = orders.getJSONObject(orders.length() - 1);
		// Order 503 has status 1, its lines keep basket order, and sim 8 is marked sold to 1002
		// under that order id.
		assertEquals("503 1002 1", order.getString("factor_id") + " " + order.getString("user_id") + " " + order.getString("status"));
		assertEquals("2 8", order.getJSONArray("lines").getJSONObject(0).getString("item_id") + " "
				+ order.getJSONArray("lines").getJSONObject(1).getString("item_id"));
		assertEquals("1 1002 503", shop.find("numbers", "sim_id", "8").getString("sold") + " "
				+ shop.find("numbers", "sim_id", "8").getString("buyer") + " " + shop.find("numbers", "sim_id", "8").getString("order_id"));
		assertEquals(0, shop.list("basket").length());
		assertEquals("0 قلم موجود در سبد خرید شما", ((TextView) basket.findViewById(R.id.titles)).getText().toString());
	}

	@Test
	public void payingOnlineOpensTheBankPageAndNothingIsPaid() throws Exception {
		loggedIn("1002");
		putInBasket("1002", "5");
		Show_basket basket = basket(2);
		basket.findViewById(R.id.pay_info_online).performClick();
		Select_bank banks = (Select_bank) next(basket);
		waitForCalls(3);
		GridView grid = (GridView) banks.findViewById(R.id.list_data);
		assertEquals("/images/bank/1.png;/images/bank/2.png;/images/bank/3.png;", column(banks, R.id.list_data, 2));
		// Position 1 is the second bank, whose id 2 appears in the URL that Pay_online loads.
		grid.performItemClick(null, 1, 1);
		Pay_online pay = (Pay_online) next(banks);

		String url = shadowOf((WebView) pay.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals(shop.url + "/mobile/go_2_bank.php?user_id=1002&sec_code=SEC_CODE_PLACEHOLDER&password=sara456&bank_id=2", url);
		// Fetches the loaded URL straight from the shop to check that the bank page reports no
		// payment.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("پرداخت انجام نشد"));
		}
		// Returning RESULT_CANCELED to the basket makes it reload (call 4), and sim 5 stays listed
		// and unsold.
		shadowOf(basket).receiveResult(new Intent(app, Select_bank.class), Activity.RESULT_CANCELED, null);
		waitForCalls(4);
		assertEquals("09191002003;", column(basket, R.id.list_basket, 1));
		assertEquals("0", shop.find("numbers", "sim_id", "5").getString("sold"));
	}

	@Test
	public void aPasswordWithReservedCharactersReachesTheBankPageWhole() throws Exception {
		// &, space and # would split or cut a query string unless encoded; getQueryParameter must
		// give them back intact.
		shop.find("users", "user_id", "1002").put("password", "sara&4 #56");
		loggedIn("1002");
		// Pay_online is started directly with only bank_id, so the user id and password come from
		// the locally stored user.
		Pay_online pay = start(Pay_online.class, new Intent().putExtra("bank_id", "2"));
		Uri url = Uri.parse(shadowOf((WebView) pay.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("sara&4 #56", url.getQueryParameter("password"));
		assertEquals("2", url.getQueryParameter("bank_id"));
	}
}
