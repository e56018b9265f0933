/*
 * Drives each page of the admin menu: adminPage opens a page by its menu title, the test acts on
 * the page's views, and the shop object records every call the app makes and holds the rows those
 * calls change, which the assertions read back. Dialogs are found through Robolectric's
 * shown-dialog list, and spinner rows are chosen through the platform's own selection. Photos come
 * back as a chooser result carrying a fresh copy of the app's icon file. Each step that should
 * reach the server is followed by waitForCalls with the running total expected so far. The
 * validation tests end by checking that this total did not grow, so a refused form made no call.
 */
package com.example.aval_iran;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import my_class.public_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The admin menu's pages for friends, blank SIM cards, inbox, letters, requests and top-up. Native
 * graphics: a picked photo reaches its ImageView through setImageURI, which decodes the file with
 * ImageDecoder, and only the native mode decodes it (closing the file needs java.io opened, pom.xml).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdminPagesTest extends ShopTest {

	/**
	 * Walks the shown dialogs from the newest back and returns the first one still showing, so a
	 * dialog an earlier tap closed is skipped. With none showing, the test fails here with a clear
	 * message instead of a null view later.
	 */
	private static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		throw new AssertionError("no dialog shown");
	}

	/**
	 * Asks the adapter for a fresh view with no recycled view, so the row can be checked without
	 * being laid out on screen; the tests then search the resulting string with contains.
	 */
	private static String row(GridView list, int i) {
		return texts(list.getAdapter().getView(i, null, list));
	}

	/**
	 * Chooses a spinner row as a tap in its list does, after the spinner's own first selection. The
	 * platform's selection is used: Robolectric's stand-in would call the listener a second time.
	 */
	private static void select(Spinner spinner, int pos) {
		// Runs the pending main-looper work first, so the spinner's own first selection is
		// delivered before the property changes how the chosen one is handled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			spinner.setSelection(pos);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		} finally {
			// Cleared in finally, so a failing selection does not leave real spinner selection
			// switched on for the tests that follow in the same JVM.
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
		// Confirms that the chosen position held after the listener ran.
		assertEquals(pos, spinner.getSelectedItemPosition());
	}

	/** Picks a small real PNG from the "gallery", as the chooser would hand it back. */
	private void pickPhoto(Activity screen, int button) throws Exception {
		// The button opens an options dialog. Item 1 of its list is the gallery route, which
		// starts a chooser intent; the camera tests use item 0.
		screen.findViewById(button).performClick();
		((ListView) dialog().findViewById(R.id.option_list)).performItemClick(null, 1, 1);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The nanoTime suffix gives each pick its own file, so two picks in one test (select_file1
		// then select_file2) do not collide; Files.copy throws when the target already exists.
		File photo = new File(app.getCacheDir(), "card" + System.nanoTime() + ".png");
		// The path is relative to the module directory, which is where the test run starts.
		Files.copy(new File("src/main/res/drawable/main_icon.png").toPath(), photo.toPath());
		// Answers the chooser as a gallery would: RESULT_OK with the copy's file Uri as the data.
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	@Test
	public void friendsAreListedSearchedAndALongPressResendsThePassword() throws Exception {
		Activity screen = adminPage("دوستان من");
		// The page's list load is the third call, index 2 in shop.requests.
		waitForCalls(3);
		GridView list = (GridView) screen.findViewById(R.id.list_data);
		assertEquals("افراد معرفی شده توسط شما ( 3 مورد )", text(screen, R.id.up_title));
		// A row shows the name with the id in brackets, then the join date, then the phone grouped
		// with dashes.
		assertTrue(row(list, 0).contains("سارا احمدی (1002)\n1398/05/21\n0935-123-4567"));

		// Typing in the search box filters the adapter in place; only one friend's phone holds
		// these digits, so one row is left.
		type(screen, R.id.searching, "0915");
		assertEquals(1, list.getAdapter().getCount());
		// Calls the long-press listener directly with position 0 of the filtered list; no layout
		// or touch is needed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals("اطلاعات کاربری برای رضا کاظمی به شماره 09151112233 ارسال شود؟", message());
		tap(R.id.btn_yes);
		waitForCalls(4);
		// The resend names friend 1003. That is the one row left after the search, so the position
		// was mapped through the filter and not onto row 0 of the full list.
		assertEquals("1003", shop.list("password_resends").getJSONObject(0).getString("cust_id"));
		// Column 5 of the adapter's own item changes to "2" once the answer is applied, so the
		// list data itself is updated, not just a drawn view.
		assertEquals("2", ((String[]) list.getAdapter().getItem(0))[5]);

		// Here the long press shows a message with no yes/no confirm, and the call count stays at
		// 4.
		type(screen, R.id.searching, "مریم");
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals("حساب کاربری این شخص مسدود شده است", message());
		assertEquals(4, shop.requests.size());
	}

	@Test
	public void friendsOrdersInTheDateRangeShowTheCommission() throws Exception {
		Activity screen = adminPage("سفارش های دوستان");
		// Fetching with either date empty is refused before any call is made.
		screen.findViewById(R.id.get_data).performClick();
		assertEquals("تاریخ شروع یا پایان را وارد کنید", message());

		// Each pair holds a date's stored form and its shown form.
		String[][] dates = {{"1398/06/01", "1 شهریور 1398"}, {"1398/06/31", "31 شهریور 1398"}};
		int[] fields = {R.id.start_date, R.id.stop_date};
		for (int i = 0; i < 2; i++) {
			screen.findViewById(fields[i]).performClick();
			Intent picker = shadowOf(screen).getNextStartedActivity();
			assertEquals(Select_date.class.getName(), picker.getComponent().getClassName());
			// Writes the choice where the screen reads it; receiveResult then answers the picker
			// with OK and no data, and the screen takes the date from there.
			public_class.edit_selected_date(app, dates[i][0]);
			public_class.edit_selected_date_show(app, dates[i][1]);
			shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, null);
		}
		// The stop field shows its label followed by the shown form, not the stored one.
		assertEquals("تا تاریخ : 31 شهریور 1398", text(screen, R.id.stop_date));
		screen.findViewById(R.id.get_data).performClick();
		waitForCalls(3);

		// The third call carries the stored form of the start date.
		assertEquals("1398/06/01", shop.requests.get(2).getString("date1"));
		assertEquals("سفارشات افراد معرفی شده توسط شما ( 1 مورد )", text(screen, R.id.up_title));
		// A share of 45,000 rials against the single order's 900,000, one twentieth.
		assertEquals("سهم معرف : 45,000 ریال", text(screen, R.id.txt2));
		String order = row((GridView) screen.findViewById(R.id.list_data), 0);
		// Passing the row text as the assertion message makes a failure print what was actually
		// shown.
		assertTrue(order, order.contains("سارا احمدی\nکد سفارش : \n501\n") && order.contains("900,000 ریال") && order.contains("پرداخت شده"));
	}

	@Test
	public void blankSimCardsGoToTheChosenFriendAndLeaveTheList() throws Exception {
		Activity screen = adminPage("سیمکارت های خام");
		waitForCalls(3);
		GridView list = (GridView) screen.findViewById(R.id.list_data);
		assertEquals("سیمکارت های خام ( 3 مورد )", text(screen, R.id.up_title));
		// Row 1 shows the operator with a count in brackets, the serial, a label and the lot name.
		assertTrue(row(list, 1).contains("ایرانسل (1)") && row(list, 1).contains("8998350067800124\nبرچسب : \nمحموله مهر"));

		// The boxes belong to fresh, unattached row views, yet their checks still reach the
		// request, so the checked state is kept outside the views.
		for (int i = 0; i < 2; i++) {
			((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.poke_selected)).setChecked(true);
		}
		Spinner friends = (Spinner) screen.findViewById(R.id.my_friend);
		// Spinner row 2 is the friend whose id the give is expected to store, 1003.
		assertEquals("رضا کاظمی", texts(friends.getAdapter().getView(2, null, friends)).trim());
		// Choosing a friend is what starts the give; there is no separate button.
		select(friends, 2);
		assertTrue(message().startsWith("تغییر کاربر پوکه های انتخاب شده به رضا کاظمی"));
		tap(R.id.btn_yes);
		// Reaching five calls means the give was the fourth and a reload of the list the fifth.
		waitForCalls(5);

		// The checked ids are each led by a comma: rows 0 and 1 hold pokes 3 and 4.
		assertEquals(",3,4", shop.requests.get(3).getString("poke_selected"));
		assertEquals("1003", shop.find("pokes", "poke_id", "4").getString("user_id"));
		// Three rows minus the two given leaves one.
		assertEquals("سیمکارت های خام ( 1 مورد )", text(screen, R.id.up_title));
		assertEquals("پوکه ها به کاربر مورد نظر اختصاص داده شد", message());
	}

	@Test
	public void withNoLotOrNoFriendChosenNothingIsGiven() throws Exception {
		Activity screen = adminPage("سیمکارت های خام");
		waitForCalls(3);
		Spinner friends = (Spinner) screen.findViewById(R.id.my_friend);
		// A friend chosen with nothing checked is refused with a prompt.
		select(friends, 1);
		assertEquals("لطفا ابتدا ردیف های مورد نظر خود را انتخاب کنید", message());
		tap(R.id.btn_ok);

		GridView list = (GridView) screen.findViewById(R.id.list_data);
		((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.poke_selected)).setChecked(true);
		// Position 0 gives no prompt at all and no call, even with a row checked.
		select(friends, 0);
		assertEquals("", message());
		assertEquals(3, shop.requests.size());
		// Poke 3 keeps its owner, 1001.
		assertEquals("1001", shop.find("pokes", "poke_id", "3").getString("user_id"));
	}

	@Test
	public void inboxMessagesComeFromTheBaseUrlAndOpenInDetail() throws Exception {
		Activity screen = adminPage("صندوق پیام");
		waitForCalls(3);
		// The third call asks for the inbox script path.
		assertEquals("/mobile/show_inbox.php", shop.requests.get(2).getString("_page"));
		assertEquals("پیامهای رسیده ( 2 مورد )", text(screen, R.id.up_title));
		GridView list = (GridView) screen.findViewById(R.id.list_data);
		View first = list.getAdapter().getView(0, null, list);
		// The read mark is invisible on an unopened message.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.pic_read).getVisibility());

		// Tapping a message opens its detail screen.
		list.performItemClick(null, 0, 0);
		Activity detail = next(screen);
		assertEquals(Detail_msg_inbox.class, detail.getClass());
		assertEquals("مدیریت فروش", text(detail, R.id.text2));
		assertEquals("تغییر قیمت سیمکارت های دائمی", text(detail, R.id.text8));
		// The body is put into a WebView through loadDataWithBaseURL, so the test reads it back
		// from the WebView's shadow.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.text10)).getLastLoadDataWithBaseURL().data.contains("لطفا فهرست جدید را ببینید"));
		// A fresh view from the adapter now shows the read mark, so opening the message changed
		// the adapter's data.
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.pic_read).getVisibility());
	}

	@Test
	public void lettersComeFromTheBaseUrlAndOpenInDetail() throws Exception {
		Activity screen = adminPage("نامه ها");
		waitForCalls(3);
		// The third call asks for the letter script path.
		assertEquals("/mobile/show_letter.php", shop.requests.get(2).getString("_page"));
		assertEquals("نامه های رسیده ( از بخش ارتباط با ما ) ( 2 مورد )", text(screen, R.id.up_title));
		GridView list = (GridView) screen.findViewById(R.id.list_data);
		// Row 1 shows the sender, the time it was sent and the subject.
		assertTrue(row(list, 1).contains("زهرا کریمی\n1398/06/28 13:30\nبرای خرید عمده"));

		// Tapping row 1 opens that letter, and the detail shows its contact fields.
		list.performItemClick(null, 1, 1);
		Activity detail = next(screen);
		assertEquals(Detail_letter_inbox.class, detail.getClass());
		assertEquals("z.karimi@mail.example", text(detail, R.id.text8));
		assertEquals("09191112233", text(detail, R.id.text6));
	}

	@Test
	public void aPortingRequestIsStoredAndItsNumberShown() throws Exception {
		Activity screen = adminPage("درخواست ترابرد");
		assertEquals("درخواست ترابرد", text(screen, R.id.up_title));
		// The photo is picked first; both numbers are typed without a leading zero.
		pickPhoto(screen, R.id.select_file1);
		type(screen, R.id.tel_number, "9121234567");
		type(screen, R.id.cust_number, "9351112233");
		type(screen, R.id.desc, "انتقال از همراه اول");
		screen.findViewById(R.id.send_request).performClick();
		assertEquals("درخواست ثبت شود؟", message());
		tap(R.id.btn_yes);
		// Confirming sends the request as the third call.
		waitForCalls(3);

		// The number in the message is the req_id under which the request was stored.
		assertEquals("درخواست شماره 8 با موفقیت ثبت شد", message());
		JSONObject stored = shop.find("service_requests", "req_id", "8");
		// A porting request is stored as type 3; the SIM change test expects 11.
		assertEquals("3", stored.getString("req_type"));
		assertEquals("9351112233", stored.getString("cust_number"));
		try (InputStream photo = new URL(shop.url + stored.getString("image1")).openStream()) {
			byte[] jpeg = photo.readAllBytes();
			// The served file starts with bytes FF D8, the JPEG start marker, though a PNG was
			// picked. What reaches the shop is JPEG data, and at over 100 bytes it is not an empty
			// stub.
			assertTrue(jpeg.length > 100 && (jpeg[0] & 0xFF) == 0xFF && (jpeg[1] & 0xFF) == 0xD8);
		}
		// After success the screen no longer holds the send button.
		assertNull(screen.findViewById(R.id.send_request));
	}

	@Test
	public void aPortingRequestNeedsThePhotoAndTenDigitNumbers() throws Exception {
		Activity screen = adminPage("درخواست ترابرد");
		View send = screen.findViewById(R.id.send_request);
		type(screen, R.id.tel_number, "9121234567");
		type(screen, R.id.cust_number, "9351112233");
		// Both numbers are valid but no photo is chosen: the photo check runs first.
		send.performClick();
		assertEquals("انتخاب تصویر کارت ملی الزامی است", message());
		tap(R.id.btn_ok);
		pickPhoto(screen, R.id.select_file1);
		// Eleven digits with a leading zero trip the leading-zero rule.
		type(screen, R.id.tel_number, "09121234567");
		send.performClick();
		assertEquals("درج شماره همراه بدون صفر ابتدا الزامیست", message());
		tap(R.id.btn_ok);
		type(screen, R.id.tel_number, "9121234567");
		// Nine digits in the customer number get their own message; each number needs exactly ten.
		type(screen, R.id.cust_number, "935111223");
		send.performClick();
		assertEquals("درج شماره همراه ارتباط با مشتری بدون صفر ابتدا الزامیست", message());
		// Still two calls: no refused form reached the server.
		assertEquals(2, shop.requests.size());
	}

	@Test
	public void aSimChangeRequestWithTwoPhotosAndABlankSimIsStored() throws Exception {
		Activity screen = adminPage("درخواست تعویض سیمکارت");
		// Six trailing serial digits search the user's blank SIMs; the search is the third call.
		type(screen, R.id.last_poke_digit, "349981");
		screen.findViewById(R.id.search_poke).performClick();
		waitForCalls(3);
		Spinner pokes = (Spinner) screen.findViewById(R.id.poke);
		// The search leaves two spinner rows. Position 1 is chosen, and the stored request later
		// names poke_serial_id 3.
		assertEquals(2, pokes.getAdapter().getCount());
		select(pokes, 1);
		pickPhoto(screen, R.id.select_file1);
		pickPhoto(screen, R.id.select_file2);
		type(screen, R.id.number, "9121234567");
		screen.findViewById(R.id.send_request).performClick();
		tap(R.id.btn_yes);
		// Confirming sends the request as the fourth call.
		waitForCalls(4);

		assertEquals("درخواست شماره 8 با موفقیت ثبت شد", message());
		JSONObject stored = shop.find("service_requests", "req_id", "8");
		assertEquals("11", stored.getString("req_type"));
		assertEquals("3", stored.getString("poke_serial_id"));
		// The second photo is stored under the request documents folder.
		assertTrue(stored.getString("image2").startsWith("/images/request_doc/"));
	}

	@Test
	public void aSimChangeRequestIsCheckedBeforeSending() throws Exception {
		Activity screen = adminPage("درخواست تعویض سیمکارت");
		View send = screen.findViewById(R.id.send_request);
		// Five digits are refused before any search call.
		type(screen, R.id.last_poke_digit, "34998");
		screen.findViewById(R.id.search_poke).performClick();
		assertEquals("شش رقم سمت راست پوکه را به طور کامل وارد نمایید", message());
		tap(R.id.btn_ok);
		pickPhoto(screen, R.id.select_file1);
		// One photo is not enough: both are checked before the number.
		send.performClick();
		assertEquals("انتخاب هر دو تصویر الزامی است", message());
		tap(R.id.btn_ok);
		pickPhoto(screen, R.id.select_file2);
		// Nine digits fail the number check.
		type(screen, R.id.number, "912123456");
		send.performClick();
		assertEquals("درج شماره همراه بدون صفر ابتدا الزامیست", message());
		tap(R.id.btn_ok);
		type(screen, R.id.number, "9121234567");
		// With everything else valid, a missing poke is the last check; the order is photos, then
		// number, then poke.
		send.performClick();
		assertEquals("پوکه مورد نظر را انتخاب کنید", message());
		assertEquals(2, shop.requests.size());
	}

	@Test
	public void aTopUpOpensTheStandInPaymentPageAndNothingIsCharged() throws Exception {
		Activity screen = adminPage("شارژ آنلاین");
		type(screen, R.id.top_up_tel, "09351234567");
		// Price position 2 and type position 1 give the 20,000-rial top-up shown in the confirm
		// below.
		select((Spinner) screen.findViewById(R.id.top_up_price), 2);
		select((Spinner) screen.findViewById(R.id.top_up_type), 1);
		screen.findViewById(R.id.get_online_sharj).performClick();
		assertTrue(message().startsWith("شارژ 20,000 ریالی ایرانسل برای 09351234567 می خواین؟"));
		tap(R.id.btn_yes);
		// Yes opens the payment screen, and the top-up record is stored by the third call.
		Activity pay = next(screen);
		waitForCalls(3);

		JSONObject topup = shop.list("topups").getJSONObject(0);
		assertEquals("MTN", topup.getString("op"));
		// The stored top-up is the first in the list, with the operator code and paid still 0.
		assertEquals("0", topup.getString("paid"));
		String url = shadowOf((WebView) pay.findViewById(R.id.webView1)).getLastLoadedUrl();
		// The payment screen loads the shop's payment page for top-up 1.
		assertEquals(shop.url + "/pay/topup.php?id=1", url);
		try (InputStream page = new URL(url).openStream()) {
			// The page served reports the payment as not done.
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("پرداخت انجام نشد"));
		}
		// A redirect finishes a page a second time: the payment stays in this screen.
		WebView web = (WebView) pay.findViewById(R.id.webView1);
		// getWebViewClient returns the client the screen set, so these calls run the screen's own
		// callbacks.
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onLoadResource(web, url);
		client.onPageFinished(web, url);
		client.onPageFinished(web, url);
		// After a resource load and two finishes for the same url, no further activity was
		// started.
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void aTopUpIsCheckedForNumberAmountAndOperator() throws Exception {
		Activity screen = adminPage("شارژ آنلاین");
		View buy = screen.findViewById(R.id.get_online_sharj);
		type(screen, R.id.top_up_tel, "0935123456");
		buy.performClick();
		// 0935123456 has ten digits; eleven, with the leading zero, are needed. Length is checked
		// first.
		assertEquals("طول شماره همراه صحیح نمی باشد.شماره همراه را با صفر اول وارد کنید", message());
		type(screen, R.id.top_up_tel, "09351234567");
		buy.performClick();
		// The amount is checked next, then the type.
		assertEquals("لطفا مبلغ شارژ را انتخاب کنید", message());
		select((Spinner) screen.findViewById(R.id.top_up_price), 1);
		buy.performClick();
		assertEquals("لطفا نوع شارژ را انتخاب کنید", message());
		type(screen, R.id.top_up_tel, "09451234567");
		buy.performClick();
		// The type is still unchosen, yet this prefix is refused, so the number's validity is
		// checked before the type.
		assertEquals("شماره مورد نظر نا معتبر است", message());
		assertEquals(2, shop.requests.size());
	}

	@Test
	public void aCameraThatSavedNoPhotoLeavesTheSlotToBeFilled() throws Exception {
		Activity screen = adminPage("درخواست تعویض سیمکارت");
		mediaStore();
		screen.findViewById(R.id.select_file1).performClick();
		((ListView) dialog().findViewById(R.id.option_list)).performItemClick(null, 0, 0);
		// The camera reports OK, but nothing was written to its output file.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
		pickPhoto(screen, R.id.select_file2);
		type(screen, R.id.number, "9121234567");
		screen.findViewById(R.id.send_request).performClick();
		// The two-photo message shows slot 1 stayed empty.
		assertEquals("انتخاب هر دو تصویر الزامی است", message());
	}

	@Test
	public void aCameraPhotoFillsItsSlotAndIsNotLeftOnSharedStorage() throws Exception {
		Activity porting = adminPage("درخواست ترابرد");
		// The file takePhoto hands back must be gone once the photo has been taken in.
		assertFalse(takePhoto(porting, R.id.select_file1).exists());
		type(porting, R.id.tel_number, "09121234567");
		porting.findViewById(R.id.send_request).performClick();
		// The leading-zero message shows instead of the photo one, which comes first, so slot 1
		// was filled.
		assertEquals("درج شماره همراه بدون صفر ابتدا الزامیست", message());

		Activity change = adminPage("درخواست تعویض سیمکارت");
		assertFalse(takePhoto(change, R.id.select_file1).exists());
		assertFalse(takePhoto(change, R.id.select_file2).exists());
		type(change, R.id.number, "912123456");
		change.findViewById(R.id.send_request).performClick();
		// The number message again shows that both slots were filled.
		assertEquals("درج شماره همراه بدون صفر ابتدا الزامیست", message());
	}

	@Test
	public void aResendAnsweredAfterASearchMarksTheFriendItWasFor() throws Exception {
		Activity screen = adminPage("دوستان من");
		waitForCalls(3);
		GridView list = (GridView) screen.findViewById(R.id.list_data);
		// Long-presses row 1 of the full, unsearched list.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		tap(R.id.btn_yes);
		// The answer is in, but the app takes it only when its looper next runs: after this search.
		while (shop.requests.size() < 4) {
			Thread.sleep(20);
		}
		type(screen, R.id.searching, "0935");
		// Letting the fourth call's wait pass also lets the looper deliver the pending answer
		// while the search filter is active.
		waitForCalls(4);
		type(screen, R.id.searching, "");
		// With the search cleared, row 1 of the full list, the friend actually pressed, carries
		// the mark, not whichever row sat at position 1 under the filter.
		assertEquals("2", ((String[]) list.getAdapter().getItem(1))[5]);
	}
}
