/*
 * Follows a logged-in user's previous orders: Main's drawer opens Old_factor, whose rows open
 * order details, a status page, or Send_document for a line's SIM serial and document photos. The
 * shop's calls count up in a fixed order: Main's load is 1, the order list 2, the details 3, and
 * each search, assignment or upload one more. Tests change the shop's orders and packs before
 * opening a screen, then read back what the screens stored. Send_document results are delivered to
 * the details screen to make it reload.
 */
package com.example.aval_iran;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends ShopTest {

	/** Main's drawer, logged in as sara (orders 502 then 501, newest first), to Old_factor. */
	private Old_factor orders() throws Exception {
		// User 1002 owns orders 502 and 501.
		loggedIn("1002");
		Main main = start(Main.class, new Intent());
		waitForCalls(1);
		drawer(main, "سفارش های قبلی");
		Old_factor screen = (Old_factor) next(main);
		// The order list is the second call.
		waitForCalls(2);
		return screen;
	}

	private static View row(Activity screen, int grid, int i) {
		GridView list = (GridView) screen.findViewById(grid);
		return list.getAdapter().getView(i, null, list);
	}

	/** Old_factor, then the order at that row, as the user taps it. */
	private Detail_old_factor details(int order) throws Exception {
		Old_factor orders = orders();
		row(orders, R.id.list_factor, order).findViewById(R.id.detail).performClick();
		Detail_old_factor screen = (Detail_old_factor) next(orders);
		// The order's details are the third call.
		waitForCalls(3);
		return screen;
	}

	private static int icon(View image) {
		// Returns the resource the image's drawable was created from, which tells the attach icon
		// from the attached one.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void previousOrdersShowTimeSumsStatusAndMessage() throws Exception {
		Old_factor screen = orders();

		GridView list = (GridView) screen.findViewById(R.id.list_factor);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 holds order 501, since the list is newest first.
		String shown = texts(row(screen, R.id.list_factor, 1));
		assertTrue(shown, shown.contains("501\n") && shown.contains("1398/06/12 10:20") && shown.contains("900,000 ریال")
				&& shown.contains("پرداخت شده") && shown.contains("پیام دارید"));
		// The message button shows the order's stored message.
		row(screen, R.id.list_factor, 1).findViewById(R.id.message).performClick();
		assertEquals("سفارش در حال آماده سازی است", message());
	}

	@Test
	public void orderDetailsShowTheSumAndLinesAndAPackOpensItsNumbers() throws Exception {
		shop.list("packs").put(new JSONObject().put("pack_id", "7").put("pack_name", "طلایی"));
		// Adds a pack line, item 7, at 3,000,000 to order 501 before its details load.
		shop.find("orders", "factor_id", "501").getJSONArray("lines").put(new JSONObject().put("line_id", "3").put("is_pack", "1")
				.put("item_id", "7").put("price", "3000000").put("poke_serial", "").put("has_doc1", "0").put("has_doc2", "0").put("active", "0"));
		Detail_old_factor screen = details(1);

		assertEquals("کد سفارش : 501", ((TextView) screen.findViewById(R.id.up_title)).getText().toString());
		// 900,000 for the number plus 3,000,000 for the pack gives 3,900,000.
		assertEquals("مبلغ پرداختی : 3,900,000 ریال", ((TextView) screen.findViewById(R.id.txt2)).getText().toString());
		View number = row(screen, R.id.detail_old_factor, 0);
		// A line with an empty poke serial asks for a poke to be chosen in the documents section.
		assertEquals("09151234000\nاعتباری، سه صفر آخر\n900,000 ریال\nلطفا از بخش ارسال مدارک پوکه را انتخاب کنید\n", texts(number));
		assertEquals(R.drawable.attach_doc, icon(number.findViewById(R.id.send_document)));
		View pack = row(screen, R.id.detail_old_factor, 1);
		assertEquals("طلایی\nبسته سیمکارت\n3,000,000 ریال\n---\n", texts(pack));
		// A pack line has no documents button.
		assertEquals(null, pack.findViewById(R.id.send_document));

		pack.findViewById(R.id.detail).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Show_detail_paket_basket.class.getName(), intent.getComponent().getClassName());
		// The pack screen gets the line's item_id as auto_id, is_exist "0" and the pack's name.
		assertEquals("7", intent.getStringExtra("auto_id"));
		assertEquals("0", intent.getStringExtra("is_exist"));
		assertEquals("طلایی", intent.getStringExtra("name"));
	}

	@Test
	public void orderStatusShowsTheFullText() throws Exception {
		Old_factor orders = orders();
		row(orders, R.id.list_factor, 1).findViewById(R.id.detail_status).performClick();
		Detail_old_factor_status screen = (Detail_old_factor_status) next(orders);
		waitForCalls(3);

		// The full status joins the order time, its states, a summary for each line and the
		// order's message.
		assertEquals("سفارش شماره 501 در تاریخ 1398/06/12 ساعت 10:20 ثبت شد.\nدر انتظار پرداخت\nپرداخت شده\n"
				+ "09151234000 : پوکه انتخاب نشده، مدارک ارسال شده 0 از 2، فعال نشده\nپیام : سفارش در حال آماده سازی است",
				((TextView) screen.findViewById(R.id.order_full_status)).getText().toString());
	}

	@Test
	public void aLinesSerialAndFirstDocumentAreStoredAndShownNextTime() throws Exception {
		Detail_old_factor details = details(1);
		row(details, R.id.detail_old_factor, 0).findViewById(R.id.send_document).performClick();
		// peek leaves the intent queued for next(details); the copy kept here is what the result
		// is delivered against later.
		Intent opened = shadowOf(details).peekNextStartedActivity();
		Send_document screen = (Send_document) next(details);
		assertEquals("09151234000", ((TextView) screen.findViewById(R.id.number)).getText().toString());

		((EditText) screen.findViewById(R.id.last_poke_digit)).setText("345671");
		screen.findViewById(R.id.search_poke).performClick();
		// Six digits search the user's blank SIMs as the fourth call.
		waitForCalls(4);
		Spinner poke = (Spinner) screen.findViewById(R.id.poke);
		assertEquals(2, poke.getAdapter().getCount());
		// Set directly on the spinner; the confirm is posted, so the test waits for it.
		poke.setSelection(1);
		waitFor(() -> message().startsWith("پوکه 8998110012345671 برای شماره"));
		tap(R.id.btn_yes);
		// The assignment is the fifth call and marks poke 1 as used.
		waitForCalls(5);
		assertEquals("پوکه مورد نظر به این شماره اختصاص داده شد", message());
		assertEquals("1", shop.find("pokes", "poke_id", "1").getString("used"));

		File picture = new File(app.getCacheDir(), "doc1.png");
		// A 40 by 30 blue PNG written to the cache stands as the picked photo.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		screen.findViewById(R.id.select_file1).performClick();
		ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.option_list);
		// Item 1 is the gallery route.
		options.performItemClick(null, 1, 1);
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		// A bare path: setImageURI decodes it with Drawable.createFromPath (a file:// Uri goes through
		// ImageDecoder, which this JVM refuses without --add-opens java.base/java.io).
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse(picture.getAbsolutePath())));
		// The upload is the sixth call.
		screen.findViewById(R.id.upload_file1).performClick();
		tap(R.id.btn_yes);
		waitForCalls(6);
		assertEquals("ارسال فایل با موفقیت انجام شد", message());

		// Even a cancelled result makes the details screen reload, as the seventh call.
		shadowOf(details).receiveResult(opened, Activity.RESULT_CANCELED, null);
		waitForCalls(7);
		View line = row(details, R.id.detail_old_factor, 0);
		// The line now shows the attached icon and its serial.
		assertEquals(R.drawable.attached_doc, icon(line.findViewById(R.id.send_document)));
		assertTrue(texts(line).contains("سریال پوکه : 8998110012345671"));
		line.findViewById(R.id.send_document).performClick();
		Send_document again = (Send_document) next(details);
		// Reopened, the poke row and the first document's buttons are empty because both are done;
		// the second document keeps its two buttons.
		assertEquals(0, ((LinearLayout) again.findViewById(R.id.layer_poke)).getChildCount());
		assertEquals(0, ((LinearLayout) again.findViewById(R.id.btn_layer1)).getChildCount());
		assertEquals(2, ((LinearLayout) again.findViewById(R.id.btn_layer2)).getChildCount());
		// has_doc1 holds the path the upload stored, and the shop serves it.
		String path = shop.find("orders", "factor_id", "501").getJSONArray("lines").getJSONObject(0).getString("has_doc1");
		java.net.HttpURLConnection served = (java.net.HttpURLConnection) new java.net.URL(shop.url + path).openConnection();
		assertEquals(200, served.getResponseCode());
	}

	@Test
	public void serialDigitsMustBeSixAndMatchOneOfTheUsersBlankSims() throws Exception {
		Detail_old_factor details = details(1);
		row(details, R.id.detail_old_factor, 0).findViewById(R.id.send_document).performClick();
		Send_document screen = (Send_document) next(details);
		EditText digits = (EditText) screen.findViewById(R.id.last_poke_digit);

		digits.setText("45671");
		screen.findViewById(R.id.search_poke).performClick();
		assertEquals("شش رقم سمت راست پوکه را به طور کامل وارد نمایید", message());
		// Five digits are refused with no call; the count stays at the three made to open the
		// screens.
		assertEquals(3, shop.requests.size());

		digits.setText("349981");
		screen.findViewById(R.id.search_poke).performClick();
		waitForCalls(4);
		// Six digits that match none of the user's blank SIMs give a not-found message after a
		// fourth call.
		assertEquals("مورد درخواستی یافت نشد", message());

		screen.findViewById(R.id.select_file1).performClick();
		// A document cannot be picked before a poke is chosen.
		assertEquals("لطفا قبل از ارسال مدارک پوکه سیمکارت راانتخاب نمایید", message());
	}

	@Test
	public void anUploadWithNoPictureChosenIsRefused() throws Exception {
		// Row 0 is order 502.
		Detail_old_factor details = details(0);
		row(details, R.id.detail_old_factor, 0).findViewById(R.id.send_document).performClick();
		Send_document screen = (Send_document) next(details);

		screen.findViewById(R.id.upload_file2).performClick();
		assertEquals("تصویری برای ارسال انتخاب نشده است", message());
		// Uploading with no picture chosen is refused with no call.
		assertEquals(3, shop.requests.size());
	}

	@Test
	public void aCameraPhotoReachesItsSlotAfterTheScreenWasRecreatedMeanwhile() throws Exception {
		Detail_old_factor details = details(0);
		row(details, R.id.detail_old_factor, 0).findViewById(R.id.send_document).performClick();
		// Builds Send_document from the intent the details screen started, through a controller so
		// the screen can be recreated.
		ActivityController<Send_document> controller = Robolectric.buildActivity(Send_document.class, shadowOf(details).getNextStartedActivity()).setup();
		Send_document screen = controller.get();
		mediaStore();
		screen.findViewById(R.id.select_file2).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.option_list)).performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		// The camera's output path comes from EXTRA_OUTPUT; a PNG is written there as a camera
		// would.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		Send_document recreated = controller.recreate().get();
		// The result reaches a new instance, so the pending slot and file must survive the
		// recreate; the photo file is removed once it is taken in.
		recreated.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		assertFalse(photo.exists());
		recreated.findViewById(R.id.upload_file2).performClick();
		tap(R.id.btn_yes);
		// The upload is the fourth call and stores a path in has_doc2 of order 502's first line.
		waitForCalls(4);
		assertEquals("ارسال فایل با موفقیت انجام شد", message());
		assertTrue(shop.find("orders", "factor_id", "502").getJSONArray("lines").getJSONObject(0).getString("has_doc2").startsWith("/"));
	}
}
