/*
 * Static helpers for one Android app, grouped in a single class. They build styled dialogs (a
 * spinning progress bar with a counter, a loading image, a self-closing message, an OK box with an
 * icon, a year/month/day picker), turn server JSON into row-and-column String tables, format
 * prices and phone numbers, check connectivity, and hand out one shared Volley queue. Many getters
 * and setters read and write settings in the private SharedPreferences file "aval_iran". The
 * stored base URL returned by show_url_allwin also feeds the loading image address and the default
 * invite text. Dialog helpers need a Context that can show a window and must be called on a thread
 * with a Looper, because they create Handlers and Toasts.
 */
package my_class;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.example.aval_iran.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so every caller shares the same progress counters, request queue and
 * preference file.
 */
public class public_class {

	/**
	 * Value shown by the progress dialog's counter and bar; the runnable reads it every tick, so
	 * code elsewhere can change it while the dialog is open. Zero switches the bar to a
	 * self-advancing mode.
	 */
	public static int progress = 0;
	/**
	 * Step counter for the self-advancing bar, used only while progress is 0; it climbs by one per
	 * tick and wraps from 101 back to 0.
	 */
	public static int pre_progress = 0;
	/**
	 * Last runnable made by function_progress_bar; each call replaces it, but runnables from
	 * earlier calls keep their own handler and dialog and stop on their own checks.
	 */
	static Runnable update_progress_bar;

	/**
	 * Shows a dialog with a message, a numeric counter and a ProgressBar, then returns it so the
	 * caller can dismiss it. count_progress seeds the shared progress field, and a runnable
	 * refreshes the views every half second until the dialog closes. A count of 0 makes the bar
	 * sweep 0 to 100 by itself; any other value is shown as is.
	 */
	public static Dialog function_progress_bar(Context context, String massege,
			boolean cancelable, int count_progress) {
		// Each Typeface is loaded from an asset path held in a string resource; only the regular
		// and bold faces are applied to views further down.
		Typeface custom_font_iran_r = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_r));
		Typeface custom_font_iran_bold = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_bold));
		Typeface custom_font_iran_light = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_light));
		Typeface custom_font_iran_medium = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_medium));
		Typeface custom_font_iran_ultralight = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_ultralight));
		// Writing the static field here means a dialog opened later resets the value that an older
		// dialog still shows.
		progress = count_progress;

		// The dialog is final so the anonymous runnable below can reach it and check whether it is
		// still showing.
		final Dialog dialog = new Dialog(context);
		// The no-title feature has to be requested before setContentView, or the window rejects
		// it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box_progress);
		dialog.setCancelable(cancelable);
		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		final TextView counter_progress = (TextView) dialog.findViewById(R.id.counter_progress);
		final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
		
		// Spins from 0 to 108000 degrees (360 times 300) around the view's own centre, since both
		// pivots are half of the view's size.
		RotateAnimation rotate = new RotateAnimation(0, 360*300, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		
		// The set's duration of 120000 ms is pushed to the rotation inside it, so the spin lasts
		// two minutes and then stops.
		AnimationSet s = new AnimationSet(true);
		s.setDuration(120000); // 300 turns over two minutes
		s.addAnimation(rotate);
		progressBar.startAnimation(s);
		
		// Reset so each new dialog in self-advancing mode starts its bar at 0, not where a
		// previous dialog left off.
		pre_progress = 0;
		// A Handler built with no arguments attaches to the calling thread's Looper, so every
		// refresh runs on that thread and may touch views.
		final Handler mHandlersh = new Handler();
		// The runnable is stored in a static field. It re-schedules itself every 500 ms on this
		// handler and stops once the dialog is no longer showing or its activity is finishing.
		update_progress_bar = new Runnable() {
		    public void run() {
		        // getOwnerActivity returns null unless an owner was set on the dialog, so the
		        // finishing check runs only when there is one.
		        Activity owner = dialog.getOwnerActivity();
		        // Returning without posting again ends the loop for good; a dismissed dialog is
		        // never refreshed again.
		        if (!dialog.isShowing() || (owner != null && owner.isFinishing())) {
		        	return;
		        }
		        counter_progress.setText(new StringBuilder().append(progress).toString());
		        // Example with progress at 0: ticks set the bar to 0, 1, 2 and so on up to 100;
		        // after the tick that sets 100, pre_progress reaches 101 and wraps to 0. One full
		        // sweep takes 101 ticks, about 50 seconds.
		        if(progress==0){
		        	// The post-increment sets the bar to the current value and then steps the
		        	// counter for the next tick.
		        	progressBar.setProgress(pre_progress++);	
		        	if(pre_progress>100){
			        	pre_progress=0;
			        }
		        }else{
		        	// A non-zero progress is used directly; ProgressBar clamps values outside its
		        	// range to its minimum or maximum.
		        	progressBar.setProgress(progress);
		        }
		        mHandlersh.postDelayed(this,500); // refresh every half second
		    }
		};
		mHandlersh.removeCallbacks(update_progress_bar);
		// The first run happens on the next loop pass rather than inside this call, so the views
		// are filled soon after show().
		mHandlersh.post(update_progress_bar);

		
		// The text and fonts are set after the refresh loop is posted; that is harmless because
		// the first run waits for this method to return.
		error_msg.setText(massege);
		counter_progress.setTypeface(custom_font_iran_bold);
		error_msg.setTypeface(custom_font_iran_r);
		dialog.show();
		return dialog;
	}

	/**
	 * Shows a dialog with a message and an image loaded from the server, and returns it so the
	 * caller can dismiss it when the work is done. cancelable decides whether back or an outside
	 * tap can close it.
	 */
	public static Dialog function_loading(Context context, String massege,
			boolean cancelable) {
		Typeface custom_font_iran_r = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_r));
		Typeface custom_font_iran_bold = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_bold));
		Typeface custom_font_iran_light = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_light));
		Typeface custom_font_iran_medium = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_medium));
		Typeface custom_font_iran_ultralight = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_ultralight));
		// Same setup order as the progress dialog: request no title, set the layout, then look up
		// the views inside it.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box_loading);
		dialog.setCancelable(cancelable);
		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		ImageView loading_server = (ImageView) dialog
				.findViewById(R.id.loading_server);
		// The image address is the stored base URL plus a fixed path. The local drawable shows
		// while loading and again if the load fails, and the memory cache is skipped so each
		// dialog reads from disk or the network. With Glide's RESULT disk strategy, only the
		// already transformed image is kept on disk.
		Glide.with(context)
				.load(show_url_allwin(context) + "/images/android/loading.gif")
				.error(R.drawable.loading)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.skipMemoryCache(true).placeholder(R.drawable.loading)
				.fitCenter().into(loading_server);

		error_msg.setText(massege);
		error_msg.setTypeface(custom_font_iran_r);
		dialog.show();

		return dialog;
	}

	/**
	 * Shows a message in a dialog that cannot be cancelled and closes it by itself after times
	 * milliseconds. Nothing is returned, so the caller cannot close it any earlier.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static void function_toast(Context context, String massege, int times) {
		Typeface custom_font_iran_r = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_r));
		Typeface custom_font_iran_bold = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_bold));
		Typeface custom_font_iran_light = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_light));
		Typeface custom_font_iran_medium = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_medium));
		Typeface custom_font_iran_ultralight = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_ultralight));
		// Unlike a real Toast, this is a Dialog, so it needs a Context that can host a window,
		// usually an Activity.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_toast);
		// With no way to cancel it, the delayed dismiss below is the only thing that closes this
		// dialog.
		dialog.setCancelable(false);
		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		// The colour is read through the application context's resources, so it comes from the
		// app's resource tables rather than any activity theme.
		error_msg.setTextColor(context.getApplicationContext().getResources()
				.getColor(R.color.color4));
		error_msg.setText(massege);
		error_msg.setTypeface(custom_font_iran_r);
		dialog.show();
		// The Handler uses the caller's Looper; times is a delay in milliseconds, and 0 dismisses
		// on the next loop pass.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		}, times);
	}

	/**
	 * Shows a message box with only an OK button and an icon picked by imgs: "1", "2" and "3" each
	 * choose their own drawable and text colour. Any other value keeps the layout's default image
	 * and colour, and a null imgs throws NullPointerException.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static void function_ok(Context context, String massege, String imgs) {
		// The cast needs an Activity; any other Context type throws ClassCastException before the
		// dialog is built.
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width_main = size.x;
		
		Typeface custom_font_iran_r = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_r));
		Typeface custom_font_iran_bold = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_bold));
		Typeface custom_font_iran_light = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_light));
		Typeface custom_font_iran_medium = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_medium));
		Typeface custom_font_iran_ultralight = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_ultralight));
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);
		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		// The message is made two thirds of the screen width, using integer math; for example,
		// 1080 px gives 1080*4/6 = 720 px.
		error_msg.setWidth(width_main*4/6);
		ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
		TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
		TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
		TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
		LinearLayout layer_btn = (LinearLayout) dialog
				.findViewById(R.id.layer_btn);
		// The layout holds yes, no and ok buttons; taking the first two out of their row leaves OK
		// as the only action.
		layer_btn.removeView(btn_yes);
		layer_btn.removeView(btn_no);

		// Icons are looked up by name at run time with getIdentifier, so a drawable must exist
		// with that exact name in the app package; if it does not, the lookup returns 0.
		if (imgs.equals("1")) {
			error_img.setImageResource(context.getResources().getIdentifier(
					"tik", "drawable", context.getPackageName()));
			error_msg.setTextColor(context.getApplicationContext()
					.getResources().getColor(R.color.color4));
		} else if (imgs.equals("2")) {
			error_img.setImageResource(context.getResources().getIdentifier(
					"error", "drawable", context.getPackageName()));
			error_msg.setTextColor(context.getApplicationContext()
					.getResources().getColor(R.color.color2));
		} else if (imgs.equals("3")) {
			error_img.setImageResource(context.getResources().getIdentifier(
					"warning", "drawable", context.getPackageName()));
			error_msg.setTextColor(context.getApplicationContext()
					.getResources().getColor(R.color.color5));
		}

		error_msg.setText(massege);
		btn_no.setTypeface(custom_font_iran_r);
		btn_yes.setTypeface(custom_font_iran_r);
		btn_ok.setTypeface(custom_font_iran_r);
		error_msg.setTypeface(custom_font_iran_r);
		// Any exception from show(), such as one thrown when the window's activity is gone, is
		// printed and swallowed, so the method still returns normally.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The listener is attached after show(); no click can arrive before this method returns,
		// because clicks are handled on this same thread.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Shows a dialog that cannot be cancelled, with three NumberPickers for year, month and day
	 * plus an OK button that closes it. The massege and imgs arguments are not used.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static void function_select_date(Context context, String massege,
			String imgs) {
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		Typeface custom_font_iran_r = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_r));
		Typeface custom_font_iran_bold = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_bold));
		Typeface custom_font_iran_light = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_light));
		Typeface custom_font_iran_medium = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_medium));
		Typeface custom_font_iran_ultralight = Typeface.createFromAsset(
				context.getAssets(), context.getResources().getString(
						R.string.font_iran_ultralight));
		// The Activity cast above runs before any dialog work, so the same ClassCastException rule
		// as in function_ok applies here.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_number_picker);

		dialog.setCancelable(false);

		NumberPicker year = (NumberPicker) dialog.findViewById(R.id.year);

		// The pickers work on indexes; the displayed arrays only supply labels, so index 0 shows
		// "1390" and index 9 shows "1399".
		String[] item_year = { "1390", "1391", "1392", "1393", "1394", "1395",
				"1396", "1397", "1398", "1399" };

		// The maximum must be the array length minus one, because setDisplayedValues needs at
		// least max - min + 1 labels; otherwise it throws.
		year.setMinValue(0);
		year.setMaxValue(item_year.length - 1);
		year.setDisplayedValues(item_year);
		// The listener is empty, so turning a wheel changes only what the picker shows.
		year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
			}
		});

		// Twelve month labels in Persian script, at indexes 0 to 11, in the same index-based form
		// as the year picker.
		NumberPicker month = (NumberPicker) dialog.findViewById(R.id.month);
		String[] item_month = { "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
				"شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند" };
		month.setMinValue(0);
		month.setMaxValue(item_month.length - 1);
		month.setDisplayedValues(item_month);
		month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
			}
		});
		// Day labels go from "1" to "31" at indexes 0 to 30, so a picker's value is always one
		// less than the day shown.
		NumberPicker day = (NumberPicker) dialog.findViewById(R.id.day);
		String[] item_day = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
				"20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
				"30", "31" };
		// Every month offers 31 days, since the day range is fixed and does not depend on the
		// month picked.
		day.setMinValue(0);
		day.setMaxValue(item_day.length - 1);
		day.setDisplayedValues(item_day);
		day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
			}
		});

		// OK is the only control that closes this dialog, because cancelling is turned off.
		TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);

		btn_ok.setTypeface(custom_font_iran_r);

		// Exceptions from show() are printed and swallowed here too, as in function_ok.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The click only dismisses the dialog; nothing is returned or saved.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Parses a response whose top-level object holds a "my_answer" object, picks the array named
	 * sub_json from it, and copies fixed keys from each element into a String table: one row per
	 * element, with a fixed column count per list name. Callers read cells by column position, so
	 * the key order in each branch is the contract. A name that matches no branch returns null;
	 * any failure returns a table with zero rows and shows a Toast.
	 */
	public static String[][] parse_json(Context context, String input_json,
			String sub_json) {
		// Stays null when sub_json matches none of the branches below, and that null is what gets
		// returned.
		String[][] list_output_json = null;
		try {
			// Any malformed text, a missing "my_answer" object or a missing sub_json array throws
			// JSONException, which takes the error path below.
			JSONObject mainObject = new JSONObject(input_json.toString());
			JSONObject my_answer = mainObject.getJSONObject("my_answer");

			// The sub_json name plays two roles: it is the JSON key read here and the selector for
			// the column layout further down.
			JSONArray list_sub_json = my_answer.getJSONArray(sub_json);
			// Logs the whole array under the tag "list_sub_json" on every call, whatever its size.
			Log.d("list_sub_json", list_sub_json.toString());

			// String.equals on each name in turn; the first match sets the table shape, and at
			// most one branch runs.
			if (sub_json.equals("res_search_tak")) {
				// Rows match the array length, so an empty array gives a table with zero rows
				// rather than null.
				list_output_json = new String[list_sub_json.length()][14];
				for (int i = 0; i < list_sub_json.length(); i++) {
					// getString throws JSONException if the key is missing, and returns numbers
					// and booleans as their text. Turning the text into ISO-8859-1 bytes keeps
					// each char's low byte, and decoding those bytes as UTF-8 rebuilds characters
					// whose UTF-8 bytes had each been read as one char. For example, the chars Ø
					// and § become the one Arabic-script letter whose UTF-8 bytes are 0xD8 0xA7.
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("sim_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("showing_mode").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("tel_des").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][3] = new String(list_sub_json.getJSONObject(i).getString("tel_price").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][4] = new String(list_sub_json.getJSONObject(i).getString("tel_mahboob").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][5] = new String(list_sub_json.getJSONObject(i).getString("rond_type").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][6] = new String(list_sub_json.getJSONObject(i).getString("rond_font_color").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][7] = new String(list_sub_json.getJSONObject(i).getString("rond_color").getBytes("ISO-8859-1"), "UTF-8");
					// Column 8 is never read from JSON; it always starts as the string "0".
					list_output_json[i][8] = "0";
					list_output_json[i][9] = new String(list_sub_json.getJSONObject(i).getString("sub_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][10] = new String(list_sub_json.getJSONObject(i).getString("is_vijhe").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][11] = new String(list_sub_json.getJSONObject(i).getString("op_logo").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][12] = new String(list_sub_json.getJSONObject(i).getString("op_color").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][13] = new String(list_sub_json.getJSONObject(i).getString("op_id").getBytes("ISO-8859-1"), "UTF-8");
				}

			} else if (sub_json.equals("op_list")) {
				// Operator rows use five columns in the order id, picture, background colour, font
				// colour and name, following the keys read below.
				list_output_json = new String[list_sub_json.length()][5];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("op_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("op_pic").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("op_b_color").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][3] = new String(list_sub_json.getJSONObject(i).getString("op_f_color").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][4] = new String(list_sub_json.getJSONObject(i).getString("op_name").getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (sub_json.equals("group_list")) {
				// group_list and master_menu_list fill the same two columns from the same keys,
				// g_id and g_name; they differ only in the array they read.
				list_output_json = new String[list_sub_json.length()][2];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("g_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("g_name").getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (sub_json.equals("master_menu_list")) {
				list_output_json = new String[list_sub_json.length()][2];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("g_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("g_name").getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (sub_json.equals("pack_list")) {
				list_output_json = new String[list_sub_json.length()][6];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("pack_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("pack_name").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("pack_price").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][3] = new String(list_sub_json.getJSONObject(i).getString("pack_item_count").getBytes("ISO-8859-1"), "UTF-8");
					// The table has six columns here, but only indexes 0 to 4 are written; column
					// 4 is set to "0" instead of being read.
					list_output_json[i][4] = "0";
				}
			} else if (sub_json.equals("pack_items_list")) {
				list_output_json = new String[list_sub_json.length()][4];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("showing_mode").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("rond_color").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("rond_font_color").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][3] = new String(list_sub_json.getJSONObject(i).getString("rond_type").getBytes("ISO-8859-1"), "UTF-8");
				}

			} else if (sub_json.equals("banner")) {
				list_output_json = new String[list_sub_json.length()][2];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("picture").getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (sub_json.equals("error_list")) {
				list_output_json = new String[list_sub_json.length()][2];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("error_code").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("error_text").getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (sub_json.equals("basket_list")) {
				list_output_json = new String[list_sub_json.length()][7];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("basket_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("item_name").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("price2").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][3] = new String(list_sub_json.getJSONObject(i).getString("is_pack").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][4] = new String(list_sub_json.getJSONObject(i).getString("is_exist").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][5] = new String(list_sub_json.getJSONObject(i).getString("item_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][6] = new String(list_sub_json.getJSONObject(i).getString("price1").getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (sub_json.equals("factor_list")) {
				list_output_json = new String[list_sub_json.length()][7];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("factor_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("factor_time").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("sum_price").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][3] = new String(list_sub_json.getJSONObject(i).getString("last_price").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][4] = new String(list_sub_json.getJSONObject(i).getString("cust_name").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][5] = new String(list_sub_json.getJSONObject(i).getString("factor_status").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][6] = new String(list_sub_json.getJSONObject(i).getString("factor_msg").getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (sub_json.equals("myfriend_factor")) {
				list_output_json = new String[list_sub_json.length()][6];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("factor_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("factor_time").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("sum_price").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][3] = new String(list_sub_json.getJSONObject(i).getString("last_price").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][4] = new String(list_sub_json.getJSONObject(i).getString("cust_name").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][5] = new String(list_sub_json.getJSONObject(i).getString("factor_status").getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (sub_json.equals("detail_list")) {
				// Detail rows hold 14 columns, in the exact order of the keys below; readers index
				// them by number, so a key cannot be moved without changing every caller.
				list_output_json = new String[list_sub_json.length()][14];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("item_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("item_name").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("price1").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][3] = new String(list_sub_json.getJSONObject(i).getString("price2").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][4] = new String(list_sub_json.getJSONObject(i).getString("is_pack").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][5] = new String(list_sub_json.getJSONObject(i).getString("item_des").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][6] = new String(list_sub_json.getJSONObject(i).getString("has_doc1").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][7] = new String(list_sub_json.getJSONObject(i).getString("order_detail_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][8] = new String(list_sub_json.getJSONObject(i).getString("has_doc2").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][9] = new String(list_sub_json.getJSONObject(i).getString("poke_serial").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][10] = new String(list_sub_json.getJSONObject(i).getString("is_active").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][11] = new String(list_sub_json.getJSONObject(i).getString("op_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][12] = new String(list_sub_json.getJSONObject(i).getString("need_active").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][13] = new String(list_sub_json.getJSONObject(i).getString("active_code").getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (sub_json.equals("member_info")) {
				list_output_json = new String[list_sub_json.length()][10];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("cust_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("cust_name").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("reg_date").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][3] = new String(list_sub_json.getJSONObject(i).getString("cust_type").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][4] = new String(list_sub_json.getJSONObject(i).getString("user_type").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][5] = new String(list_sub_json.getJSONObject(i).getString("cust_mobile").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][6] = new String(list_sub_json.getJSONObject(i).getString("cust_tel").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][7] = new String(list_sub_json.getJSONObject(i).getString("cust_email").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][8] = new String(list_sub_json.getJSONObject(i).getString("cust_address").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][9] = new String(list_sub_json.getJSONObject(i).getString("cust_status").getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (sub_json.equals("transaction_list")) {
				list_output_json = new String[list_sub_json.length()][8];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("cust_name").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("pay_price").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("pay_date").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][3] = new String(list_sub_json.getJSONObject(i).getString("fact_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][4] = new String(list_sub_json.getJSONObject(i).getString("pay_trace_code").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][5] = new String(list_sub_json.getJSONObject(i).getString("pay_method").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][6] = new String(list_sub_json.getJSONObject(i).getString("bank_name").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][7] = new String(list_sub_json.getJSONObject(i).getString("pay_des").getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (sub_json.equals("sim_info")) {
				list_output_json = new String[list_sub_json.length()][15];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("showing_mode").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("tel_des").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("tel_price").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][3] = new String(list_sub_json.getJSONObject(i).getString("tel_mahboob").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][4] = new String(list_sub_json.getJSONObject(i).getString("tel_group").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][5] = new String(list_sub_json.getJSONObject(i).getString("is_pack").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][6] = new String(list_sub_json.getJSONObject(i).getString("tel_status").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][7] = new String(list_sub_json.getJSONObject(i).getString("tel_reg_date").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][8] = new String(list_sub_json.getJSONObject(i).getString("cust_name").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][9] = new String(list_sub_json.getJSONObject(i).getString("tel_sold_date").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][10] = new String(list_sub_json.getJSONObject(i).getString("tel_sold_price").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][11] = new String(list_sub_json.getJSONObject(i).getString("fact_status").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][12] = new String(list_sub_json.getJSONObject(i).getString("fact_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][13] = new String(list_sub_json.getJSONObject(i).getString("is_vip").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][14] = new String(list_sub_json.getJSONObject(i).getString("is_visible").getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (sub_json.equals("list_inbox")) {
				list_output_json = new String[list_sub_json.length()][6];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("sender_name").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("msg_time").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("msg_subject").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][3] = new String(list_sub_json.getJSONObject(i).getString("is_read").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][4] = new String(list_sub_json.getJSONObject(i).getString("msg_mobile").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][5] = new String(list_sub_json.getJSONObject(i).getString("msg_body").getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (sub_json.equals("list_letter")) {
				list_output_json = new String[list_sub_json.length()][6];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("sender_name").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("msg_time").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("msg_email").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][3] = new String(list_sub_json.getJSONObject(i).getString("is_read").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][4] = new String(list_sub_json.getJSONObject(i).getString("msg_mobile").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][5] = new String(list_sub_json.getJSONObject(i).getString("msg_body").getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (sub_json.equals("bank_list")) {
				list_output_json = new String[list_sub_json.length()][3];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("bank_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("bank_name").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("bank_pic").getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (sub_json.equals("invited_user_list")) {
				list_output_json = new String[list_sub_json.length()][6];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("friend_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("friend_name").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("friend_time").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][3] = new String(list_sub_json.getJSONObject(i).getString("friend_mobile").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][4] = new String(list_sub_json.getJSONObject(i).getString("is_active").getBytes("ISO-8859-1"), "UTF-8");
					// The last column is always "0", in the same way as column 5 of my_poke_list
					// and column 3 of group_fast_list.
					list_output_json[i][5] = "0";
				}
			} else if (sub_json.equals("my_friend_select")) {
				list_output_json = new String[list_sub_json.length()][2];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("friend_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("friend_name").getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (sub_json.equals("my_poke_list")) {
				list_output_json = new String[list_sub_json.length()][6];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("poke_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("poke_op").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("poke_first_serial").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][3] = new String(list_sub_json.getJSONObject(i).getString("poke_lable").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][4] = new String(list_sub_json.getJSONObject(i).getString("poke_count").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][5] = "0";
				}
			} else if (sub_json.equals("group_fast_list")) {
				list_output_json = new String[list_sub_json.length()][4];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("g_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("g_name").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][2] = new String(list_sub_json.getJSONObject(i).getString("g_max_size").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][3] = "0";
				}
			} else if (sub_json.equals("poke_serial_list")) {
				list_output_json = new String[list_sub_json.length()][2];
				for (int i = 0; i < list_sub_json.length(); i++) {
					list_output_json[i][0] = new String(list_sub_json.getJSONObject(i).getString("poke_serial_id").getBytes("ISO-8859-1"), "UTF-8");
					list_output_json[i][1] = new String(list_sub_json.getJSONObject(i).getString("poke_serial").getBytes("ISO-8859-1"), "UTF-8");
				}
			}
		} catch (JSONException e) {
			// A table with zero rows; its column count of 7 has no effect, because code that loops
			// over rows never reads a column.
			list_output_json = new String[0][7];
			// A Toast must be made on a thread with a Looper, so a call from a plain worker thread
			// that reaches this path fails inside the catch block.
			Toast.makeText(context, "خطا در دریافت اطلاعات جیسون" + sub_json,Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			list_output_json = new String[0][7];
			Toast.makeText(context, "خطا در کد گذاری اطلاعات " + sub_json,Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}  catch (Exception e) {
			list_output_json = new String[0][7];
			Toast.makeText(context, "خطا در دریافت  جیسون" + sub_json,Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		// Returns null, a filled table, or a table with zero rows; callers checking for failure
		// have to handle both null and zero length.
		return list_output_json;
	}

	/**
	 * Two-level version of parse_json: it takes my_answer[main_list], picks the element at
	 * main_pos, reads its sub_list array, and flattens that array into rows. Only three main/sub
	 * pairs are recognised; any other pair returns null.
	 */
	public static String[][] parse_multi_json(Context context,
			String input_json, String main_list, int main_pos, String sub_list) {
		String[][] list_output_multi_json = null;
		try {
			JSONObject mainObject = new JSONObject(input_json.toString());
			JSONObject my_answer = mainObject.getJSONObject("my_answer");
			// Before it parses anything, the method reads the named outer list, so a wrong
			// main_list fails in the same way as a missing key.
			JSONArray main_list_json = my_answer.getJSONArray(main_list);
			// A main_pos below 0 or at or past the outer array's length makes getJSONObject throw
			// JSONException, which ends in a table with zero rows.
			JSONArray sub_list_json = main_list_json.getJSONObject(main_pos)
					.getJSONArray(sub_list);

			// Both names must match; the same sub_list name under a different main_list picks no
			// branch.
			if (main_list.equals("group_list")
					&& sub_list.equals("sub_group_list")) {
				list_output_multi_json = new String[sub_list_json.length()][2];
				for (int i = 0; i < sub_list_json.length(); i++) {
					list_output_multi_json[i][0] = new String(sub_list_json
							.getJSONObject(i).getString("sub_id")
							.getBytes("ISO-8859-1"), "UTF-8");
					list_output_multi_json[i][1] = new String(sub_list_json
							.getJSONObject(i).getString("sub_name")
							.getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (main_list.equals("master_menu_list")
					&& sub_list.equals("detail_menu_list")) {
				list_output_multi_json = new String[sub_list_json.length()][3];
				for (int i = 0; i < sub_list_json.length(); i++) {
					list_output_multi_json[i][0] = new String(sub_list_json
							.getJSONObject(i).getString("sub_id")
							.getBytes("ISO-8859-1"), "UTF-8");
					list_output_multi_json[i][1] = new String(sub_list_json
							.getJSONObject(i).getString("sub_name")
							.getBytes("ISO-8859-1"), "UTF-8");
					list_output_multi_json[i][2] = new String(sub_list_json
							.getJSONObject(i).getString("sub_page")
							.getBytes("ISO-8859-1"), "UTF-8");
				}
			} else if (main_list.equals("group_fast_list")
					&& sub_list.equals("range")) {
				list_output_multi_json = new String[sub_list_json.length()][4];
				for (int i = 0; i < sub_list_json.length(); i++) {
					list_output_multi_json[i][0] = new String(sub_list_json
							.getJSONObject(i).getString("sub_id")
							.getBytes("ISO-8859-1"), "UTF-8");
					list_output_multi_json[i][1] = new String(sub_list_json
							.getJSONObject(i).getString("sub_start")
							.getBytes("ISO-8859-1"), "UTF-8");
					list_output_multi_json[i][2] = new String(sub_list_json
							.getJSONObject(i).getString("sub_stop")
							.getBytes("ISO-8859-1"), "UTF-8");
					list_output_multi_json[i][3] = new String(sub_list_json
							.getJSONObject(i).getString("price")
							.getBytes("ISO-8859-1"), "UTF-8");
				}
			}
		} catch (JSONException e) {
			// Error handling mirrors parse_json: a table with zero rows and a Toast naming both
			// lists, so the same Looper need applies.
			list_output_multi_json = new String[0][7];
			Toast.makeText(context,
					"خطا در دریافت اطلاعات جیسون" + main_list + " " + sub_list,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			list_output_multi_json = new String[0][7];
			Toast.makeText(context,
					"خطا در کد گذاری اطلاعات " + main_list + " " + sub_list,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}  catch (Exception e) {
			list_output_multi_json = new String[0][7];
			Toast.makeText(context, "خطا در دریافت  جیسون" + main_list + " " + sub_list,Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		// As in parse_json, callers can get null, a filled table, or a table with zero rows.
		return list_output_multi_json;
	}

	/**
	 * Returns true only when an active network exists and reports itself as connected; a network
	 * that is present but still connecting counts as offline.
	 */
	public static boolean net_check(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when there is no default network, which the null check
		// turns into false.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	// Groups the digits of a price in threes, separated by commas
	public static String pool(String price) {
		// The Integer boxes are unboxed for the length comparison and the substring math, so they
		// behave the same as int here.
		Integer plen = price.length();
		// Strings of three characters or fewer come back unchanged, for example "950".
		if (plen > 3) {
			Integer cur_pos = plen;
			String new_price = "";
			// Walks from the right three characters at a time, putting each group and a comma in
			// front of what has been built so far. "1234567" gives "567," and then "234,567,", and
			// stops with cur_pos at 1.
			while (cur_pos - 3 > 0) {
				new_price = price.substring((cur_pos - 3), cur_pos) + ","
						+ new_price;
				cur_pos = cur_pos - 3;
			}
			// The leading group of one to three characters is added with its own comma, so
			// "1234567" becomes "1,234,567,"; the line below drops the trailing comma to give
			// "1,234,567".
			new_price = price.substring((0), cur_pos) + "," + new_price;
			// Example at an exact multiple of three: "123456" builds "456,", then "123,456,", and
			// is cut to "123,456". No comma is put at the front, because the loop stops when
			// cur_pos - 3 reaches 0.
			return new_price.substring(0, new_price.length() - 1);
		}
		return price;
	}

	/**
	 * Splits an eleven-character number into 4-3-4 groups, for example "09121234567" into
	 * "0912-123-4567".
	 */
	public static String tell_style(String tell) {
		String tells = tell;
		// Shorter input is returned unchanged. Longer input keeps only its first eleven
		// characters, because the last piece ends at index 11.
		if (tell.length() >= 11) {
			tells = tell.substring(0, 4) + "-" + tell.substring(4, 7)
					+ "-" + tell.substring(7, 11);
		}
		return tells;
	}

	/**
	 * Reads the stored "sec_code" value from the "aval_iran" preferences, or the built-in default
	 * string if it was never stored.
	 */
	public static String sec_code(Context context) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		return pref.getString("sec_code", "SEC_CODE_PLACEHOLDER");
	}
	
	/**
	 * One request queue for the whole app, built on the application context when it is first
	 * asked for, so no screen starts dispatcher threads of its own.
	 */
	private static RequestQueue request_queue;

	/**
	 * Creates the queue on the first call and returns the same queue after that. Later calls
	 * ignore their context, because the queue already holds the first caller's application
	 * context.
	 */
	public static RequestQueue request_queue(Context context) {
		if (request_queue == null)
			request_queue = Volley.newRequestQueue(context.getApplicationContext());
		return request_queue;
	}

	/**
	 * A stored "time_out" value if present, otherwise 30000.
	 */
	public static int time_out(Context context) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		return pref.getInt("time_out", 30000);
	}
	
	/**
	 * Keeps the base URL that show_url_allwin returns; function_loading and the default in
	 * show_invite_sms both build addresses on top of it.
	 */
	public static void edit_url_allwin(Context context, String url_allwin) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		// The key has the same name as the preference file. commit() writes to disk synchronously
		// and its success flag is ignored.
		editor.putString("aval_iran", url_allwin);
		editor.commit();
	}

	/**
	 * Returns the stored base URL, or a fixed default host if none was saved; addresses are formed
	 * by adding paths such as "/images/android/loading.gif" to it.
	 */
	public static String show_url_allwin(Context context) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		return pref.getString("aval_iran", "http://shop-main.example");
	}
	
	/**
	 * Kept separately under "last_url_allwin"; this setter does not change the value read by
	 * show_url_allwin.
	 */
	public static void edit_last_url_allwin(Context context, String last_url_allwin) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("last_url_allwin", last_url_allwin);
		editor.commit();
	}

	/**
	 * Uses the same default host as show_url_allwin when nothing has been stored.
	 */
	public static String show_last_url_allwin(Context context) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		return pref.getString("last_url_allwin", "http://shop-main.example");
	}
	
	/**
	 * The three server-name getters read "server_name1" to "server_name3", each with its own
	 * built-in default.
	 */
	public static String show_server_name1(Context context) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		return pref.getString("server_name1", "http://shop-main.example");
	}
	
	public static String show_server_name2(Context context) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		return pref.getString("server_name2", "http://shop-alt.example");
	}
	
	public static String show_server_name3(Context context) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		return pref.getString("server_name3", "http://apps-host.example");
	}
	
	/**
	 * Saves the count with a synchronous commit, so show_basket_count sees the new value as soon
	 * as this returns.
	 */
	public static void edit_basket_count(Context context, int basket_count) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("basket_count", basket_count);
		editor.commit();
	}

	/**
	 * 0 when no count has been stored yet.
	 */
	public static int show_basket_count(Context context) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		return pref.getInt("basket_count", 0);
	}
	
	public static void edit_invite_sms(Context context, String invite_sms) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("invite_sms", invite_sms);
		editor.commit();
	}
	
	/**
	 * Returns the stored invite text, or a download link built from the current base URL.
	 */
	public static String show_invite_sms(Context context) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		// The default is built on every read, so changing the stored base URL changes this default
		// too, until an invite text is saved.
		return pref.getString("invite_sms", public_class.show_url_allwin(context)+"/apps/android/avaliran.apk");
	}
	
	/**
	 * The two date keys are stored independently; saving one does not change the other.
	 */
	public static void edit_selected_date(Context context, String selected_date) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("selected_date", selected_date);
		editor.commit();
	}

	public static String show_selected_date(Context context) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		return pref.getString("selected_date", "");
	}

	public static void edit_selected_date_show(Context context,
			String selected_date_show) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("selected_date_show", selected_date_show);
		editor.commit();
	}

	public static String show_selected_date_show(Context context) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		return pref.getString("selected_date_show", "");
	}

	public static void edit_title_menu_height(Context context,
			int title_menu_height) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("title_menu_height", title_menu_height);
		editor.commit();
	}

	/**
	 * 100 is returned until a height has been saved with edit_title_menu_height.
	 */
	public static int show_title_menu_height(Context context) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		return pref.getInt("title_menu_height", 100);
	}

	public static void edit_moaref_tel(Context context, String moaref_tel) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("moaref_tel", moaref_tel);
		editor.commit();
	}

	public static String show_moaref_tel(Context context) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		return pref.getString("moaref_tel", "");
	}
	
	/**
	 * Stored as a String, not a boolean; show_MTN_NEED_ACTIVE returns "0" when nothing has been
	 * saved.
	 */
	public static void edit_MTN_NEED_ACTIVE(Context context, String MTN_NEED_ACTIVE) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("MTN_NEED_ACTIVE", MTN_NEED_ACTIVE);
		editor.commit();
	}

	public static String show_MTN_NEED_ACTIVE(Context context) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		return pref.getString("MTN_NEED_ACTIVE", "0");
	}
	
	public static void edit_moaref_name(Context context, String moaref_name) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("moaref_name", moaref_name);
		editor.commit();
	}

	public static String show_moaref_name(Context context) {
		SharedPreferences pref = context.getSharedPreferences("aval_iran",
				Activity.MODE_PRIVATE);
		return pref.getString("moaref_name", "");
	}

	/**
	 * Glide bitmap transformation that crops the picture to a centred square and paints it as a
	 * circle, leaving the corners transparent.
	 */
	public static class CircleTransform extends BitmapTransformation {
		public CircleTransform(Context context) {
			super(context);
		}

		/**
		 * The outWidth and outHeight Glide asks for are not used; the result's side always equals
		 * the source's shorter side.
		 */
		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
				int outWidth, int outHeight) {
			return circleCrop(pool, toTransform);
		}

		/**
		 * A null source returns null without touching the pool.
		 */
		private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
			if (source == null)
				return null;

			// Centre crop example: a 400x300 source gives size 300, x = (400-300)/2 = 50 and y =
			// 0, so columns 50 to 349 are kept.
			int size = Math.min(source.getWidth(), source.getHeight());
			int x = (source.getWidth() - size) / 2;
			int y = (source.getHeight() - size) / 2;

			// createBitmap copies the square from the source, and the shader below reads from this
			// copy.
			Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

			// Glide's pool can hand back a used bitmap of the same size and config; when it has
			// none, a new ARGB_8888 bitmap is made.
			Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
			if (result == null) {
				result = Bitmap.createBitmap(size, size,
						Bitmap.Config.ARGB_8888);
			}

			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP));
			paint.setAntiAlias(true);
			// For size 300, r is 150.0, so the circle is centred at (150, 150) and touches all
			// four edges. The CLAMP shader maps the square's pixels directly, and antialiasing
			// smooths the edge.
			float r = size / 2f;
			canvas.drawCircle(r, r, r, paint);
			return result;
		}

		/**
		 * Glide uses this id in its cache key; returning the class name means every
		 * CircleTransform instance shares the same cached results.
		 */
		@Override
		public String getId() {
			return getClass().getName();
		}
	}

}
