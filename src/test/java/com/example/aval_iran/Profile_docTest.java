/*
 * Opens Profile_doc through Main's drawer and Edit_profile's documents button, then picks a photo
 * from the gallery or the camera and uploads it. A single Main, started before each test, is
 * shared by the helper that opens the page. The calls count on from Main's load: the profile load
 * comes next, then the upload, and a second open loads the profile again. That second open shows
 * what the upload stored.
 */
package com.example.aval_iran;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile documents: Edit_profile's documents button, a gallery or camera pick, the upload. */
public class Profile_docTest extends ShopTest {

	/**
	 * Started logged in as user 1002 before each test, then reused by open.
	 */
	private Main main;

	@Before
	public void startMain() throws Exception {
		loggedIn("1002");
		main = start(Main.class, new Intent());
		waitForCalls(1);
	}

	/**
	 * calls is the running total once Edit_profile has loaded: 2 on the first open, 4 after an
	 * upload.
	 */
	private Profile_doc open(int calls) throws Exception {
		drawer(main, "ویرایش اطلاعات");
		Edit_profile profile = (Edit_profile) next(main);
		waitForCalls(calls);
		profile.findViewById(R.id.send_doc).performClick();
		return (Profile_doc) next(profile);
	}

	@Test
	public void aPickedImageIsUploadedKeptAndHandedBackNextTime() throws Exception {
		Profile_doc screen = open(2);

		screen.findViewById(R.id.select_file2).performClick();
		ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.option_list);
		options.performItemClick(null, 1, 1);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		Uri picture = Uri.parse("content://com.example.gallery/pictures/7");
		// The picture is a content Uri whose stream the resolver serves from the icon file, so the
		// app reads it through the ContentResolver.
		shadowOf(app.getContentResolver()).registerInputStream(picture, new FileInputStream("src/main/res/drawable/main_icon.png"));
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
		screen.findViewById(R.id.upload_file2).performClick();
		assertEquals("این فایل ارسال شود؟", message());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		waitForCalls(3);

		assertEquals("ارسال فایل با موفقیت انجام شد", message());
		// The third call sends attach "1" and target "profile_doc", and the shop then stores the
		// path in has_doc1, though slot 2's buttons were used.
		assertEquals("1 profile_doc", shop.requests.get(2).getString("attach") + " " + shop.requests.get(2).getString("target"));
		String path = shop.find("users", "user_id", "1002").getString("has_doc1");
		try (InputStream served = new URL(shop.url + path).openStream()) {
			assertTrue(served.readAllBytes().length > 0);
		}
		Profile_doc again = open(4);
		// The second open is given the stored path in its intent, and the picking and preview
		// views for that document are gone.
		assertEquals(path, again.getIntent().getStringExtra("has_doc1"));
		assertEquals(null, again.findViewById(R.id.select_file2));
		assertEquals(null, again.findViewById(R.id.show_image2));
	}

	@Test
	public void aCameraPhotoIsOfferedForUploadAndNotLeftOnSharedStorage() throws Exception {
		Profile_doc screen = open(2);

		// The camera's file is gone, and the upload prompt shows that the slot was filled.
		assertFalse(takePhoto(screen, R.id.select_file2).exists());
		screen.findViewById(R.id.upload_file2).performClick();
		assertEquals("این فایل ارسال شود؟", message());
	}
}
