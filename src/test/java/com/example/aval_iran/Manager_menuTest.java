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
import my_class.child_select_sim;
import my_class.public_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class Manager_menuTest extends ShopTest {

	/** Main's drawer "امکانات مدیریتی" for the given seed user, with the menu's answer taken. */
	private Manager_menu open(String userId) throws Exception {
		loggedIn(userId);
		Main main = start(Main.class, new Intent());
		waitForCalls(1);
		drawer(main, "امکانات مدیریتی");
		Manager_menu menu = (Manager_menu) next(main);
		waitForCalls(2);
		return menu;
	}

	/** Taps the page of that name, as a user does after opening its group. */
	private static void tap(Manager_menu menu, String page) {
		ExpandableListView list = (ExpandableListView) menu.findViewById(R.id.manager_menu);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		for (int g = 0; g < groups.getGroupCount(); g++) {
			for (int c = 0; c < groups.getChildrenCount(g); c++) {
				if (((child_select_sim) groups.getChild(g, c)).getName().equals(page)) {
					list.expandGroup(g);
					list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
					return;
				}
			}
		}
		throw new AssertionError("no page " + page);
	}

	@Test
	public void theAdminsMenuGroupsThePagesAndAnOrdersRowOpensNewFactorWithItsStatus() throws Exception {
		Manager_menu menu = open("1001");
		ExpandableListAdapter groups = ((ExpandableListView) menu.findViewById(R.id.manager_menu)).getExpandableListAdapter();
		assertEquals(5, groups.getGroupCount());
		assertEquals("گزارش ها", ((Parent_select_sim) groups.getGroup(0)).getName());
		assertEquals("سفارش ها", ((Parent_select_sim) groups.getGroup(4)).getName());
		assertEquals(3, groups.getChildrenCount(4));

		tap(menu, "پرداخت شده");
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(New_factor.class.getName(), intent.getComponent().getClassName());
		assertEquals("پرداخت شده", intent.getStringExtra("fact_type"));
		assertEquals("2", intent.getStringExtra("fact_status"));
	}

	@Test
	public void aUserWhoIsNotAnAdminGetsTheErrorText() throws Exception {
		Manager_menu menu = open("1002");
		assertEquals("شما اجازه دسترسی به این بخش را ندارید", message());
		assertNull(((ExpandableListView) menu.findViewById(R.id.manager_menu)).getExpandableListAdapter());
	}

	@Test
	public void aPageTheAppLacksShowsTheCodesToast() throws Exception {
		shop.list("admin_menu").getJSONObject(0).getJSONArray("detail_menu_list")
				.put(new JSONObject().put("sub_id", "13").put("sub_name", "گزارش فروش").put("sub_page", "com.example.aval_iran.Sale_report"));
		Manager_menu menu = open("1001");
		tap(menu, "گزارش فروش");
		assertEquals("خطا در ورود به صفحه مورد نظر", message());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void loggingOutFromTheMenusDrawerClearsTheSupportPhone() throws Exception {
		public_class.edit_moaref_tel(app, "05138001234");
		public_class.edit_moaref_name(app, "پشتیبانی مشهد");
		Manager_menu menu = open("1001");
		drawer(menu, "خروج از حساب کاربری");
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_yes).performClick();

		assertEquals(0, table_users.get_users(app).length);
		assertEquals("", public_class.show_moaref_tel(app));
		assertEquals("", public_class.show_moaref_name(app));
		android.widget.ListAdapter rows = ((android.widget.ListView) menu.findViewById(R.id.left_drawer)).getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			assertFalse(((String[]) rows.getItem(i))[0].contains("پشتیبان"));
		}
	}
}
