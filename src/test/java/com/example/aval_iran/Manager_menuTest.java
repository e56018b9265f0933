/*
 * Checks the admin menu that adminMenu opens from Main's drawer, where call 2 fetches the menu.
 * Admin 1001 gets five groups, and tapping the paid-orders page starts New_factor with that page's
 * type and status. Non-admin 1002 gets the error text and no adapter at all. A page the app cannot
 * open shows a message and starts nothing. Logging out from the menu's own drawer clears the
 * stored user and the support details.
 */
package com.example.aval_iran;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import Sqlite.tbl_user.table_users;
import my_class.Parent_select_sim;
import my_class.public_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class Manager_menuTest extends ShopTest {

	@Test
	public void theAdminsMenuGroupsThePagesAndAnOrdersRowOpensNewFactorWithItsStatus() throws Exception {
		Manager_menu menu = adminMenu("1001");
		ExpandableListAdapter groups = ((ExpandableListView) menu.findViewById(R.id.manager_menu)).getExpandableListAdapter();
		assertEquals(5, groups.getGroupCount());
		assertEquals("گزارش ها", ((Parent_select_sim) groups.getGroup(0)).getName());
		assertEquals("سفارش ها", ((Parent_select_sim) groups.getGroup(4)).getName());
		// The orders group, the last of the five, holds three pages.
		assertEquals(3, groups.getChildrenCount(4));

		tapPage(menu, "پرداخت شده");
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(New_factor.class.getName(), intent.getComponent().getClassName());
		assertEquals("پرداخت شده", intent.getStringExtra("fact_type"));
		// fact_status travels as a string, here "2" for the paid page.
		assertEquals("2", intent.getStringExtra("fact_status"));
	}

	@Test
	public void aUserWhoIsNotAnAdminGetsTheErrorText() throws Exception {
		Manager_menu menu = adminMenu("1002");
		assertEquals("شما اجازه دسترسی به این بخش را ندارید", message());
		assertNull(((ExpandableListView) menu.findViewById(R.id.manager_menu)).getExpandableListAdapter());
	}

	@Test
	public void aPageTheAppLacksShowsTheCodesToast() throws Exception {
		// Adds a page to the shop's first menu group before the menu is fetched, so it arrives in
		// the app's answer; the test expects opening its sub_page class to fail.
		shop.list("admin_menu").getJSONObject(0).getJSONArray("detail_menu_list")
				.put(new JSONObject().put("sub_id", "13").put("sub_name", "گزارش فروش").put("sub_page", "com.example.aval_iran.Sale_report"));
		Manager_menu menu = adminMenu("1001");
		tapPage(menu, "گزارش فروش");
		assertEquals("خطا در ورود به صفحه مورد نظر", message());
		// When the page cannot be opened, no activity is started at all.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void loggingOutFromTheMenusDrawerClearsTheSupportPhone() throws Exception {
		public_class.edit_moaref_tel(app, "05138001234");
		public_class.edit_moaref_name(app, "پشتیبانی مشهد");
		Manager_menu menu = adminMenu("1001");
		drawer(menu, "خروج از حساب کاربری");
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_yes).performClick();

		assertEquals(0, table_users.get_users(app).length);
		assertEquals("", public_class.show_moaref_tel(app));
		assertEquals("", public_class.show_moaref_name(app));
		// Every remaining drawer label is checked, so no support row may survive the logout.
		android.widget.ListAdapter rows = ((android.widget.ListView) menu.findViewById(R.id.left_drawer)).getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			assertFalse(((String[]) rows.getItem(i))[0].contains("پشتیبان"));
		}
	}
}
