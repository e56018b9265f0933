/*
 * Starts Main as the launcher does and checks what its first server call brings: banners, error
 * texts kept in the local error table, the basket count and an update offer. launch makes Main's
 * first load call 1. Other tests reopen Main to read the badge, or build drawer rows by hand to
 * test view recycling.
 */
package com.example.aval_iran;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import Sqlite.tbl_error_code.table_error_code;
import my_class.public_class;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MainTest extends ShopTest {

	private Main launch() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Main main = start(Main.class, launcher);
		waitForCalls(1);
		return main;
	}

	@Test
	public void firstPageShowsBannersStoresErrorTextsAndCountsTheBasket() throws Exception {
		loggedIn("1002");
		// A basket row for user 1002 is added before launch, so the count that comes back is 1.
		shop.list("basket").put(new org.json.JSONObject().put("user_id", "1002").put("sim_id", "1"));
		Main main = launch();

		Gallery banner = (Gallery) main.findViewById(R.id.banner);
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals("/images/banner/2.png", ((String[]) banner.getAdapter().getItem(1))[1]);
		assertEquals("نام کاربری یا رمز عبور اشتباه است", table_error_code.get_error_code_by_id(app, "2")[0].getError_text());
		// The basket count is kept where public_class reads it.
		assertEquals(1, public_class.show_basket_count(app));
		assertEquals("", message());
		// The badge is drawn with the drawer, from the stored count: the next time Main shows it.
		Main again = start(Main.class, new Intent());
		assertEquals("1", ((TextView) again.findViewById(R.id.counter_sell)).getText().toString().trim());
	}

	@Test
	public void aNewerVersionIsOfferedAndItsPackageFetchedButAnUnsignedOneIsRefused() throws Exception {
		// Raising the shop's versionCode makes launch offer an update.
		shop.versionCode = "2";
		launch();
		assertEquals("نسخه جدید اول ایران در دسترس می باشد .آیا مایل به بروز رسانی می باشید؟", message());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

		// Waits for the download error message, which is the refusal of the fetched package.
		waitFor(() -> message().startsWith("خطایی در هنگام دانلود"));
		// It is kept in the app's own files, where no other app can swap it once checked.
		File apk = app.getFileStreamPath("avaliran.apk");
		// The refused package was still saved in full, byte for byte the build's package, and
		// nothing was written to external storage.
		assertArrayEquals(Files.readAllBytes(new File("target/app.ap_").toPath()), Files.readAllBytes(apk.toPath()));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "avaliran.apk").exists());
	}

	@Test
	public void anUnknownErrorCodeHasNoText() throws Exception {
		launch();
		// An unknown id gives an empty array, not null.
		assertEquals(0, table_error_code.get_error_code_by_id(app, "99").length);
	}

	@Test
	public void aMenuRowDrawnInTheHeadersRecycledViewShowsItsIconAtItsOwnHeight() throws Exception {
		Main main = launch();
		ListView menu = (ListView) main.findViewById(R.id.left_drawer);
		View header = menu.getAdapter().getView(0, null, menu);
		// Hands the header's view to row 1 as its recycled view; the row must still show its icon
		// fully opaque at its own wrap_content height.
		View row = menu.getAdapter().getView(1, header, menu);
		assertEquals(255, ((ImageView) row.findViewById(R.id.image1)).getImageAlpha());
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, row.getLayoutParams().height);
	}
}
