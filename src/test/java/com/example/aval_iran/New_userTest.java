/*
 * Signs up through New_user, opened from Main's drawer. fill puts a valid value in every field,
 * and the checks test then spoils one field at a time, expecting each refusal with no call sent. A
 * good self sign-up becomes call 2; it creates user 1005 and stores it locally with the password
 * the shop recorded. Signing up a friend while logged in records the inviter's id as cust_friend
 * and leaves the logged-in user stored locally.
 */
package com.example.aval_iran;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import Sqlite.tbl_user.table_users;

import static org.junit.Assert.assertEquals;

/** Sign up oneself or a friend from Main's drawer. */
public class New_userTest extends ShopTest {

	private New_user open(String row) throws Exception {
		Main main = start(Main.class, new Intent());
		waitForCalls(1);
		drawer(main, row);
		return (New_user) next(main);
	}

	private static void fill(New_user screen, String mobile) {
		((CheckBox) screen.findViewById(R.id.rules_check)).setChecked(true);
		type(screen, R.id.name, "مریم");
		type(screen, R.id.family, "کاظمی");
		((Spinner) screen.findViewById(R.id.s_sex)).setSelection(2);
		// The spinner's selection reaches its listener through the main looper, so the looper is
		// idled before typing continues.
		ShadowLooper.idleMainLooper();
		type(screen, R.id.mobile, mobile);
		type(screen, R.id.address, "مشهد، خیابان امام رضا");
		type(screen, R.id.email, "maryam@mail.com");
	}

	@Test
	public void aGoodFormCreatesTheUserStoresItAndShowsItsUserNameAndPassword() throws Exception {
		New_user screen = open("ثبت نام");
		fill(screen, "09157778899");
		screen.findViewById(R.id.save).performClick();
		waitForCalls(2);

		JSONObject user = shop.find("users", "cust_mobile", "09157778899");
		// Spinner row 2 arrives as cust_sex "0", and a self sign-up has cust_friend "0".
		assertEquals("1005 مریم 0 0", user.getString("user_id") + " " + user.getString("cust_name") + " " + user.getString("cust_sex") + " " + user.getString("cust_friend"));
		assertEquals("ثبت نام شما با موفقیت انجام شد\nنام کاربری : 1005\nرمز عبور : " + user.getString("password"), message());
		assertEquals("1005", table_users.get_users(app)[0].getId());
		assertEquals(user.getString("password"), table_users.get_users(app)[0].getPassword());
	}

	@Test
	public void theCodesChecksRefuseBadInputBeforeSending() throws Exception {
		New_user screen = open("ثبت نام");
		screen.findViewById(R.id.save).performClick();
		assertEquals("لطفا موافقت خود را با قوانین اول ایران اعلام نمایید", message());
		// Each case names a field id, looked up by name below, and the bad value to put in it;
		// s_sex is spoiled by choosing spinner row 0 instead of typing.
		String[][] cases = {{"name", ""}, {"family", ""}, {"s_sex", ""}, {"mobile", "0915111223"}, {"address", ""}, {"email", "maryam.mail.com"}};
		String[] texts = {"لطفا نام خود را وارد کنید", "لطفا نام خانوادگی خود را وارد کنید", "لطفا  جنسیت  را انتخاب کنید",
				"تلفن همراه صحیح نمی باشد", "لطفا  آدرس  خود را وارد کنید", "قالب پست الکترونیک صحیح نمی باشد"};
		for (int i = 0; i < cases.length; i++) {
			// Refilling the form each round leaves only the one field of this case wrong, so each
			// refusal can be tied to its field.
			fill(screen, "09157778899");
			int id = screen.getResources().getIdentifier(cases[i][0], "id", screen.getPackageName());
			if (cases[i][0].equals("s_sex")) {
				((Spinner) screen.findViewById(id)).setSelection(0);
				ShadowLooper.idleMainLooper();
			} else {
				type(screen, id, cases[i][1]);
			}
			screen.findViewById(R.id.save).performClick();
			assertEquals(texts[i], message());
		}
		// Seven refusals in all, and still only Main's first-page call has been sent.
		assertEquals(1, shop.requests.size());
	}

	@Test
	public void aFriendIsRecordedAsInvitedByTheUser() throws Exception {
		loggedIn("1001");
		New_user screen = open("ثبت نام دوستان");
		fill(screen, "09151112244");
		screen.findViewById(R.id.save).performClick();
		waitForCalls(2);

		assertEquals("ثبت نام دوست شما با موفقیت انجام شد واطلاعات برای ایشان پیامک خواهد شد", message());
		assertEquals("1001", shop.find("users", "cust_mobile", "09151112244").getString("cust_friend"));
		assertEquals("1001", table_users.get_users(app)[0].getId());
	}
}
