/*
 * Exercises logging in and out through Main's drawer. A correct login (call 2) closes Login,
 * stores the user locally, and copies the basket count, MTN flag and support phone and name into
 * preferences. Once Main receives Login's result, its drawer lists the logged-in rows. Empty
 * fields are refused before any call, and a wrong password keeps Login open with nothing stored.
 * Logging out after confirmation clears the user, the basket count and the support details and
 * brings back the login row.
 */
package com.example.aval_iran;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import Sqlite.tbl_user.table_users;
import Sqlite.tbl_user.tbl_user_getter_setter;
import my_class.public_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in and log out from Main's drawer. */
public class LoginTest extends ShopTest {

	/**
	 * Kept as a field because rows() reads Main's drawer after the Login screen has been used.
	 */
	private Main main;

	private Login open() throws Exception {
		main = start(Main.class, new Intent());
		waitForCalls(1);
		drawer(main, "ورود");
		return (Login) next(main);
	}

	private void logIn(Login login, String user, String password) {
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
	}

	/**
	 * Joins the label in column 0 of every drawer row, one per line, so a test can check whether a
	 * row is present with contains on "label\n".
	 */
	private String rows() {
		ListView list = (ListView) main.findViewById(R.id.left_drawer);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(((String[]) list.getAdapter().getItem(i))[0]).append('\n');
		}
		return out.toString();
	}

	@Test
	public void aRightPasswordStoresTheUserAndTheDrawerShowsTheLoggedInRows() throws Exception {
		// A shop-side basket row for user 1001, so the login answer should report a basket count
		// of 1.
		shop.list("basket").put(new JSONObject().put("user_id", "1001").put("sim_id", "1"));
		Login login = open();
		logIn(login, "1001", "admin123");
		waitForCalls(2);

		assertTrue(login.isFinishing());
		tbl_user_getter_setter user = table_users.get_users(app)[0];
		assertEquals("1001 admin123 علی", user.getId() + " " + user.getPassword() + " " + user.getName());
		assertEquals(1, public_class.show_basket_count(app));
		assertEquals("0", public_class.show_MTN_NEED_ACTIVE(app));
		assertEquals("05138001234", public_class.show_moaref_tel(app));
		assertEquals("پشتیبانی مشهد", public_class.show_moaref_name(app));
		// Hands Main a cancelled result for Login's intent, as happens when Login finishes; the
		// drawer rows checked next are expected to match the stored user after this.
		shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_CANCELED, null);
		assertTrue(rows(), rows().contains("ویرایش اطلاعات(علی)\n") && rows().contains("خروج از حساب کاربری\n")
				&& rows().contains("امکانات مدیریتی\n") && rows().contains("پشتیبان : 05138001234\n"));
	}

	@Test
	public void anEmptyFieldIsRefusedBeforeSendingAndAWrongPasswordShowsTheErrorText() throws Exception {
		Login login = open();
		logIn(login, "", "admin123");
		assertEquals("لطفا نام کاربری خود را وارد کنید", message());
		logIn(login, "1001", "");
		assertEquals("لطفا رمز عبور خود را وارد کنید", message());
		// Only Main's first-page call has reached the shop, so both empty-field refusals happen on
		// the device.
		assertEquals(1, shop.requests.size());

		logIn(login, "1001", "wrong");
		waitForCalls(2);
		assertEquals("نام کاربری یا رمز عبور اشتباه است", message());
		assertEquals(0, table_users.get_users(app).length);
		assertTrue(!login.isFinishing());
	}

	@Test
	public void loggingOutClearsTheUserTheBasketCountAndTheSupport() throws Exception {
		loggedIn("1001");
		public_class.edit_basket_count(app, 2);
		public_class.edit_moaref_tel(app, "05138001234");
		public_class.edit_moaref_name(app, "پشتیبانی مشهد");
		main = start(Main.class, new Intent());
		waitForCalls(1);
		drawer(main, "خروج از حساب کاربری");
		assertEquals("از حساب کاربری خود خارج می شوید ؟", message());
		// Logout first asks for confirmation; nothing is cleared until btn_yes is tapped.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_yes).performClick();

		assertEquals(0, table_users.get_users(app).length);
		assertEquals(0, public_class.show_basket_count(app));
		assertEquals("", public_class.show_moaref_tel(app));
		assertEquals("", public_class.show_moaref_name(app));
		assertTrue(rows(), rows().contains("ورود به حساب کاربری\n") && !rows().contains("پشتیبان"));
	}
}
