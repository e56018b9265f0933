/*
 * Opens the profile editor from Main's drawer for seed user 1002, which takes two calls: Main's
 * first page, then the editor's load of the user's details. Saving sends a third call and rewrites
 * both the local user row and the shop's record. A mismatched confirmation stops before any call
 * and leaves the stored password as it was. The documents button passes the shop's document paths
 * as extras to Profile_doc.
 */
package com.example.aval_iran;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import Sqlite.tbl_user.table_users;
import Sqlite.tbl_user.tbl_user_getter_setter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Edit_profileTest extends ShopTest {

	private Edit_profile open() throws Exception {
		loggedIn("1002");
		Main main = start(Main.class, new Intent());
		waitForCalls(1);
		drawer(main, "ویرایش اطلاعات");
		Edit_profile screen = (Edit_profile) next(main);
		// Call 2 fills the fields; waiting for it ensures that tests read and edit loaded values
		// rather than empty ones.
		waitForCalls(2);
		return screen;
	}

	@Test
	public void savingNewDetailsUpdatesTheStoredUser() throws Exception {
		Edit_profile screen = open();
		assertEquals("سارا", ((EditText) screen.findViewById(R.id.name)).getText().toString());
		type(screen, R.id.family, "کریمی");
		type(screen, R.id.password11, "newpass1");
		type(screen, R.id.confirm_password, "newpass1");
		screen.findViewById(R.id.save).performClick();
		waitForCalls(3);

		assertEquals("اطلاعات شما با موفقیت ویرایش شد", message());
		tbl_user_getter_setter user = table_users.get_users(app)[0];
		assertEquals("کریمی", user.getFamily());
		assertEquals("newpass1", user.getPassword());
		assertEquals("کریمی", shop.find("users", "user_id", "1002").getString("cust_family"));
	}

	@Test
	public void aMismatchedPasswordConfirmationIsRefusedBeforeSending() throws Exception {
		Edit_profile screen = open();
		type(screen, R.id.password11, "newpass1");
		type(screen, R.id.confirm_password, "newpass2");
		screen.findViewById(R.id.save).performClick();
		waitFor(() -> !message().isEmpty());

		assertEquals("رمز عبور جدید با تکرار آن یکسان نیست", message());
		// Still two requests, so the mismatch was caught on the device, and the local user keeps
		// the seed password.
		assertEquals(2, shop.requests.size());
		assertEquals("sara456", table_users.get_users(app)[0].getPassword());
	}

	@Test
	public void theDocumentsButtonHandsProfileDocTheServersPaths() throws Exception {
		shop.find("users", "user_id", "1002").put("has_doc2", "/images/profile_doc/9.jpg");
		Edit_profile screen = open();
		screen.findViewById(R.id.send_doc).performClick();

		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Profile_doc.class.getName(), intent.getComponent().getClassName());
		assertEquals("/images/profile_doc/9.jpg", intent.getStringExtra("has_doc2"));
		// Only has_doc2 was given a path on the shop's record here, and has_doc0 is expected to
		// arrive as the string "0".
		assertEquals("0", intent.getStringExtra("has_doc0"));
	}
}
