package com.example.aval_iran;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import Sqlite.tbl_user.table_users;
import my_class.child_select_sim;
import shop.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's screens under Robolectric against the stand-in server, started fresh for each test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealTimeAnimationUtils.class)
public abstract class ShopTest {
	protected ShopServer shop;
	protected Context app;

	@Before
	public void startShop() throws Exception {
		shop = new ShopServer();
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("aval_iran", Context.MODE_PRIVATE).edit()
				.putString("aval_iran", shop.url).putString("server_name1", shop.url).commit();
	}

	@After
	public void stopShop() {
		shop.stop();
	}

	/** Stores a seed user locally, as a log-in does. */
	protected void loggedIn(String userId) throws Exception {
		org.json.JSONObject u = shop.find("users", "user_id", userId);
		table_users.insert_user(app, userId, u.getString("password"), u.getString("cust_name"), u.getString("cust_family"),
				u.getString("cust_sex"), u.getString("user_type_id"), u.getString("cust_mobile"));
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the activity that the given one asked to start, as Android would. */
	protected Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity was started", intent != null);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return start(screen, intent);
	}

	/** Runs the main looper until the condition holds: Volley answers on its own threads. */
	protected void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** Waits until the shop has answered as many calls as given, then lets the app take the answer. */
	protected void waitForCalls(int count) throws Exception {
		waitFor(() -> shop.requests.size() >= count);
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
	}

	/** The message of the newest dialog still shown (function_ok, function_toast, retry), or "". */
	protected String message() {
		List<Dialog> shown = new ArrayList<Dialog>(ShadowDialog.getShownDialogs());
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.error_msg) != null) {
				return ((TextView) shown.get(i).findViewById(R.id.error_msg)).getText().toString();
			}
		}
		return "";
	}

	/** Taps the drawer row whose label contains the text. */
	protected void drawer(Activity screen, String label) {
		ListView list = (ListView) screen.findViewById(R.id.left_drawer);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String[] row = (String[]) list.getAdapter().getItem(i);
			if (row[0].contains(label)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no drawer row " + label);
	}

	/** Types the text into the screen's field. */
	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The text the screen's view shows. */
	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the button (btn_yes, btn_ok, ...) of the newest shown dialog that has it. */
	protected static void tap(int button) {
		List<Dialog> shown = new ArrayList<Dialog>(ShadowDialog.getShownDialogs());
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(button) != null) {
				shown.get(i).findViewById(button).performClick();
				return;
			}
		}
		throw new AssertionError("no dialog with that button");
	}

	/** Main's drawer "امکانات مدیریتی" for the given seed user, with the menu's answer taken (call 2). */
	protected Manager_menu adminMenu(String userId) throws Exception {
		loggedIn(userId);
		Main main = start(Main.class, new Intent());
		waitForCalls(1);
		drawer(main, "امکانات مدیریتی");
		Manager_menu menu = (Manager_menu) next(main);
		waitForCalls(2);
		return menu;
	}

	/** Taps the admin menu's page of that name, as a user does after opening its group. */
	protected static void tapPage(Manager_menu menu, String page) {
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
		throw new AssertionError("no admin menu page " + page);
	}

	/** The admin's page of that name, opened from its row in the admin menu. */
	protected Activity adminPage(String page) throws Exception {
		Manager_menu menu = adminMenu("1001");
		tapPage(menu, page);
		return next(menu);
	}

	/** Takes a photo with the "camera": it writes a small real picture to the file it is handed. */
	protected static File takePhoto(Activity screen, int button) throws Exception {
		mediaStore();
		screen.findViewById(button).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.option_list)).performItemClick(null, 0, 0);
		Intent camera = shadowOf(screen).getNextStartedActivity();
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(new File("src/main/res/drawable/main_icon.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		return photo;
	}

	/**
	 * The device's media store, as far as a camera intent needs it: Android scans the file that the
	 * camera is to write and hands its Uri on, here the file's own.
	 */
	protected static void mediaStore() {
		ContentProvider media = new ContentProvider() {
			@Override
			public Bundle call(String method, String path, Bundle extras) {
				Bundle scanned = new Bundle();
				scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				return scanned;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				return null;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		};
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		media.attachInfo(RuntimeEnvironment.getApplication(), info);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
	}

	/** Every text the view shows, one per line. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
