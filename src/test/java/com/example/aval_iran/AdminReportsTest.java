/*
 * Each test opens an admin report page, with two requests already recorded by that point, and
 * drives it as a user would. pickDate runs Select_date with the intent the page started and taps
 * zero-based rows. It then hands back RESULT_CANCELED with no data, so the chosen date has to
 * reach the page through the preferences. search taps get_data and waits for a total call count.
 * row renders a fresh view of a result row to read its texts. Refused searches are checked by the
 * toast text and by the request count staying the same.
 */
package com.example.aval_iran;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import my_class.public_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The admin's report pages, each opened from its row in the admin menu (Main's drawer "امکانات مدیریتی"). */
public class AdminReportsTest extends ShopTest {

	/** Taps the date label, picks year/month/day rows in Select_date, closes it and hands the result back. */
	private Select_date pickDate(Activity screen, int label, int year, int month, int day) throws Exception {
		// The date label starts Select_date, and the picker is then started by hand with that same
		// intent.
		screen.findViewById(label).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		Select_date picker = start(Select_date.class, intent);
		// The row positions are zero-based, so month row 4 and day row 20 give month 05 and day
		// 21.
		for (int[] tap : new int[][] {{R.id.year, year}, {R.id.month, month}, {R.id.day, day}}) {
			((ListView) picker.findViewById(tap[0])).performItemClick(null, tap[1], tap[1]);
		}
		picker.findViewById(R.id.btn_ok).performClick();
		assertTrue(picker.isFinishing());
		// The cancelled result with null data shows that the page does not take the date from the
		// returned intent.
		shadowOf(screen).receiveResult(intent, Activity.RESULT_CANCELED, null);
		return picker;
	}

	/** The texts of row i of the screen's result list. */
	private static String row(Activity screen, int i) {
		AbsListView list = (AbsListView) screen.findViewById(R.id.member_info);
		// A null convertView makes the adapter build a new row, independent of what the list shows
		// on screen.
		return texts(list.getAdapter().getView(i, null, list));
	}

	private void search(Activity screen, int calls) throws Exception {
		screen.findViewById(R.id.get_data).performClick();
		// calls is a running total, so 3 means the search is the third request after the page's
		// two.
		waitForCalls(calls);
	}

	@Test
	public void aPickedDateGoesBackThroughThePreferences() throws Exception {
		Activity members = adminPage("اعضای وب سایت");
		Select_date picker = pickDate(members, R.id.start_date, 3, 4, 20);
		assertEquals("بیست و یکم مرداد 1398", text(picker, R.id.up_title));
		// The chosen date is readable from the preferences as year/month/day.
		assertEquals("1398/05/21", public_class.show_selected_date(app));
		assertEquals("از تاریخ : 21 مرداد 1398", text(members, R.id.start_date));
	}

	@Test
	public void membersRegisteredFromTheStartDateAreListed() throws Exception {
		Activity members = adminPage("اعضای وب سایت");
		pickDate(members, R.id.start_date, 3, 3, 0);
		search(members, 3);
		// Rows 3, 3 and 0 give 1398/04/01, which is sent as date1 in the third request (index 2).
		assertEquals("1398/04/01", shop.requests.get(2).getString("date1"));
		assertEquals("اعضای وب سایت ( 3 مورد )", text(members, R.id.up_title));
		// The trailing newline ties each expected value to the end of a text in the row.
		assertTrue(row(members, 0).contains("سارا احمدی (1002)\n"));
		assertTrue(row(members, 0).contains("1398/05/21\n"));
		assertTrue(row(members, 0).contains("09351234567\n"));
	}

	@Test
	public void membersWithNeitherDateAreRefusedByTheCodesToast() throws Exception {
		Activity members = adminPage("اعضای وب سایت");
		members.findViewById(R.id.get_data).performClick();
		assertEquals("تاریخ شروع یا پایان را وارد کنید", message());
		// The count stays at 2, so the refused search sent nothing.
		assertEquals(2, shop.requests.size());
	}

	@Test
	public void ordersOfTheTappedStatusAreListedAndARowOpensTheOrder() throws Exception {
		Activity orders = adminPage("پرداخت شده");
		pickDate(orders, R.id.start_date, 3, 0, 0);
		search(orders, 3);
		// The tapped status row decides the fact_status that is sent.
		assertEquals("2", shop.requests.get(2).getString("fact_status"));
		assertEquals("پرداخت شده ( 1 مورد )", text(orders, R.id.up_title));
		assertTrue(row(orders, 0).contains("سارا احمدی\n"));
		assertTrue(row(orders, 0).contains("1398/06/12 10:20\n"));
		assertTrue(row(orders, 0).contains("900,000 ریال\n"));

		AbsListView list = (AbsListView) orders.findViewById(R.id.member_info);
		list.getAdapter().getView(0, null, list).findViewById(R.id.detail).performClick();
		Intent intent = shadowOf(orders).getNextStartedActivity();
		assertEquals(Detail_old_factor.class.getName(), intent.getComponent().getClassName());
		assertEquals("501", intent.getStringExtra("auto_id"));
		// Opening an order from an admin report marks it with is_admin "1".
		assertEquals("1", intent.getStringExtra("is_admin"));
	}

	@Test
	public void paymentsUpToTheStopDateAreListedAndARowOpensTheOrder() throws Exception {
		Activity payments = adminPage("پرداخت ها");
		pickDate(payments, R.id.stop_date, 3, 5, 30);
		search(payments, 3);
		assertEquals("پرداخت ها ( 1 مورد )", text(payments, R.id.up_title));
		assertTrue(row(payments, 0).contains("900,000 ریال\n"));
		assertTrue(row(payments, 0).contains("1398/06/12\n"));
		assertTrue(row(payments, 0).contains("آنلاین\n"));
		assertTrue(row(payments, 0).contains("بانک ملت\n"));

		ListView list = (ListView) payments.findViewById(R.id.member_info);
		list.getAdapter().getView(0, null, list).findViewById(R.id.detail).performClick();
		Intent intent = shadowOf(payments).getNextStartedActivity();
		assertEquals(Detail_old_factor.class.getName(), intent.getComponent().getClassName());
		assertEquals("501", intent.getStringExtra("auto_id"));
	}

	@Test
	public void aSoldNumbersRecordShowsItsPriceGroupBuyerAndOrder() throws Exception {
		Activity simInfo = adminPage("استعلام سیمکارت");
		((EditText) simInfo.findViewById(R.id.search_number)).setText("9151234000");
		search(simInfo, 3);
		String record = row(simInfo, 0);
		assertTrue(record.contains("900,000 ریال\n"));
		assertTrue(record.contains("همراه اول اعتباری\n"));
		assertTrue(record.contains("فروخته شده\n"));
		assertTrue(record.contains("سارا احمدی\n"));
		assertTrue(record.contains("پرداخت شده\n"));
		assertTrue(record.contains("501\n"));
	}

	@Test
	public void aNumberOfAnotherLengthIsRefusedByTheCodesToast() throws Exception {
		Activity simInfo = adminPage("استعلام سیمکارت");
		((EditText) simInfo.findViewById(R.id.search_number)).setText("09151234000");
		simInfo.findViewById(R.id.get_data).performClick();
		assertEquals("شماره سیمکارت را به طور کامل وارد کنید", message());
		assertEquals(2, shop.requests.size());
	}

	@Test
	public void anOrderIsFoundByItsNumberByItsOrdererAndByANumberInIt() throws Exception {
		Activity inquiry = adminPage("استعلام سفارش");
		// Opening this page makes a third call, so the three searches are requests four to six.
		waitForCalls(3);

		inquiry.findViewById(R.id.radio0).performClick();
		((EditText) inquiry.findViewById(R.id.search_str1)).setText("502");
		search(inquiry, 4);
		assertEquals("502", text(inquiry, R.id.text2));
		assertEquals("سارا احمدی (1002)", text(inquiry, R.id.text4));
		assertEquals("1398/07/03 18:45", text(inquiry, R.id.text6));
		assertEquals("در انتظار پرداخت", text(inquiry, R.id.text8));
		assertEquals("شرایط جستجو :شماره سفارش 502", text(inquiry, R.id.lable_search));

		((Spinner) inquiry.findViewById(R.id.search_str2)).setSelection(1);
		// Idling the main looper lets the spinner's selection reach its listener before the search
		// reads it.
		ShadowLooper.idleMainLooper();
		search(inquiry, 5);
		// Picking spinner row 1 sends that orderer's id as search_str.
		assertEquals("1002", shop.requests.get(4).getString("search_str"));
		assertEquals("502", text(inquiry, R.id.text2));
		assertEquals("شرایط جستجو :سفارش دهنده سارا احمدی", text(inquiry, R.id.lable_search));

		inquiry.findViewById(R.id.radio2).performClick();
		((EditText) inquiry.findViewById(R.id.search_str3)).setText("9151234000");
		search(inquiry, 6);
		assertEquals("501", text(inquiry, R.id.text2));
		assertEquals("پرداخت شده", text(inquiry, R.id.text8));
		// The status history lists the earlier status before the later one.
		assertTrue(text(inquiry, R.id.text_status).contains("در انتظار پرداخت\nپرداخت شده\n"));
	}

	@Test
	public void anEmptySearchIsRefusedByTheCodesToasts() throws Exception {
		Activity inquiry = adminPage("استعلام سفارش");
		waitForCalls(3);
		View search = inquiry.findViewById(R.id.get_data);
		search.performClick();
		assertEquals("سفارش دهنده را انتخاب نمایید", message());
		inquiry.findViewById(R.id.radio0).performClick();
		search.performClick();
		assertEquals("شماره سفارش را وارد نمایید", message());
		inquiry.findViewById(R.id.radio2).performClick();
		search.performClick();
		assertEquals("یکی از شماره های خریداری شده در سفارش را وارد نمایید", message());
		// All three refused searches leave the count at 3.
		assertEquals(3, shop.requests.size());
	}
}
