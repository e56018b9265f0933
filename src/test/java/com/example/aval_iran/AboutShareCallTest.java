/*
 * Each test opens Main with an empty Intent and waits for its first server call, then taps a
 * drawer row by its label. The about tests follow the opened activity and read its texts. The
 * share test reads the chooser intent that Main starts. The support test writes the support name
 * and phone into the preferences before Main starts, because the drawer label is built from them.
 * It then confirms the dialog and checks the call intent.
 */
package com.example.aval_iran;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import my_class.public_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about pages, the invitation share and the support call, from Main's drawer. */
public class AboutShareCallTest extends ShopTest {

	private Main home() throws Exception {
		Main main = start(Main.class, new Intent());
		// Main has to finish its first call before the drawer rows are used.
		waitForCalls(1);
		return main;
	}

	@Test
	public void theAboutPagesOpenAndShowTheirTexts() throws Exception {
		Main main = home();
		drawer(main, "ارتباط با ما");
		About_us us = (About_us) next(main);
		assertTrue(texts(us.findViewById(R.id.drawer_layout)).contains("info@shop.example"));
		drawer(main, "ایده و اجرا");
		About_designer designer = (About_designer) next(main);
		assertTrue(texts(designer.findViewById(R.id.drawer_layout)).contains("طراحی و برنامه نویسی"));
	}

	@Test
	public void theShareChooserCarriesTheInviteText() throws Exception {
		Main main = home();
		drawer(main, "ارسال دعوتنامه");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The expected text is the fake server's invite_text with "{url}" replaced by its URL.
		assertEquals(shop.data.getString("invite_text").replace("{url}", shop.url), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theSupportRowDialsTheSupportPhone() throws Exception {
		loggedIn("1001");
		public_class.edit_moaref_tel(app, "05138001234");
		public_class.edit_moaref_name(app, "پشتیبانی مشهد");
		Main main = home();
		drawer(main, "پشتیبان : 05138001234");
		// The prompt puts the support name, the number and a fixed question on separate lines.
		assertEquals("پشتیبانی مشهد\n05138001234\nتماس برقرار شود؟", message());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_yes).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialled URI is "tel:" followed by the same number the drawer row shows.
		assertEquals("tel:05138001234", call.getDataString());
	}
}
