/*
 * Shows the signed-in user's shopping basket from a server and lets the user delete items and
 * start online or offline payment. Every server call posts one form field, json, holding a
 * one-element array with the locally stored user id, password and sec_code, plus basket_id for a
 * delete. Each call then reads the "my_answer" object: res 1 means success, and any other code is
 * looked up in the local error-code table. A successful load fills the grid adapter, which marks
 * rows through the shared is_exist field that both payment buttons check on click. Basket loading
 * and offline payment each keep an attempt counter; past three attempts they clear the stored
 * server URL, call ChangeUrl.check_url and poll every five seconds until a URL is stored again.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Hashtable;
import java.util.Map;

import my_class.ChangeUrl;
import my_class.public_class;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are shared by the request callbacks, the adapter and the click listeners.
 * Those fields are is_exist, the two attempt counters, the two poll dialogs and the parsed rows.
 */
public class Show_basket extends Activity {
	/**
	 * Screen width in pixels, set in onCreate. Each dialog here sets its message width to four
	 * sixths of it; a 1080-pixel display gives 1080 * 4 / 6 = 720. It is static and public, and
	 * holds 200 until an onCreate has run.
	 */
	public static int width_main = 200;
	GridView list_basket;
	TextView titles, price, txt1, txt2;
	Typeface font_iran_r, font_iran_bold, font_iran_light, font_iran_medium,
			font_iran_ultralight;
	/**
	 * Rows parsed from "basket_list" on the last successful load. The adapter reads column 0
	 * (basket id sent on delete), 1 (name), 3 (detail flag), 4 (flag that shows the bish overlay
	 * when not "1"), 5 (id passed to the detail screen) and 6 (price).
	 */
	String[][] res_pars_list;
	LinearLayout pay_info_online, pay_info_offline, button_layer;
	/**
	 * Starts at 1. getView sets it to 0 for any drawn row whose column 4 is not "1", and a
	 * successful load sets it back to 1 before attaching the adapter. Both payment buttons refuse
	 * to continue while it is 0.
	 */
	int is_exist = 1;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_basket);

		// Display.getSize fills the point with the display size in pixels; only the x value is
		// kept.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width_main = size.x;
		font_iran_r = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_r));
		font_iran_bold = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_bold));
		font_iran_light = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_light));
		font_iran_medium = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_ultralight));

		list_basket = (GridView) findViewById(R.id.list_basket);
		titles = (TextView) findViewById(R.id.titles);
		price = (TextView) findViewById(R.id.price);
		txt1 = (TextView) findViewById(R.id.txt1);
		txt2 = (TextView) findViewById(R.id.txt2);
		pay_info_online = (LinearLayout) findViewById(R.id.pay_info_online);
		pay_info_offline = (LinearLayout) findViewById(R.id.pay_info_offline);
		button_layer = (LinearLayout) findViewById(R.id.button_layer);

		titles.setTypeface(font_iran_bold);
		price.setTypeface(font_iran_r);
		txt1.setTypeface(font_iran_bold);
		txt2.setTypeface(font_iran_bold);

		// The first load runs with counter_retry_get_basket at 1, so it counts as the first of the
		// three attempts allowed before the URL check.
		prev_get_basket();
	}

	/**
	 * Number of the basket-load attempt about to run. It starts at 1, each Yes in retry adds 1,
	 * and the URL poll sets it to 0. A successful load leaves it unchanged, so earlier failures
	 * still count.
	 */
	int counter_retry_get_basket = 1;

	/**
	 * Gate for basket loads; the URL poll bypasses it and calls get_basket directly. Trace: the
	 * first load runs with 1, a failure and Yes give 2, then 3, and both still load. The next Yes
	 * gives 4, so the method clears the stored server URL, asks ChangeUrl for one and starts
	 * polling instead.
	 */
	private void prev_get_basket() {
		if (counter_retry_get_basket <= 3) {
			get_basket();
		} else {
			// Emptying the stored URL is what the poll watches: it keeps waiting until a non-empty
			// URL is stored again.
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			// The dialog is held in a field so the poll runnable can dismiss it once a URL is
			// back.
			Dialog_retry_get_basket = public_class.function_loading(this,
					"درحال بررسی اتصال اینترنت", false);

			// post runs the first check at once on this handler; the runnable re-posts any later
			// checks itself.
			mHandler_get_basket.post(repeat_get_basket);
		}

	}

	Dialog Dialog_retry_get_basket = null;
	private Handler mHandler_get_basket = new Handler();

	/**
	 * Checks every 5000 ms. Once a URL is present it cancels pending checks, closes the connection
	 * dialog, sets the counter to 0 and loads directly. The next three Yes answers (counter 1, 2,
	 * 3) then still load, and the fourth starts a new URL check.
	 */
	private Runnable repeat_get_basket = new Runnable() {
		@Override
		public void run() {
			if (public_class.show_url_allwin(getApplicationContext()).length() > 0) {
				mHandler_get_basket.removeCallbacks(repeat_get_basket);
				Dialog_retry_get_basket.dismiss();
				counter_retry_get_basket = 0;
				get_basket();
			} else {
				mHandler_get_basket.postDelayed(repeat_get_basket, (5 * 1000));
			}
		}
	};

	/**
	 * Posts the basket request, and on res 1 fills the header texts, the grid and both payment
	 * buttons from the response. With no connection, or on a network or parse failure, it shows
	 * the retry prompt instead.
	 */
	private void get_basket() {

		// When net_check fails, no request is queued and the retry prompt opens at once.
		if (public_class.net_check(getApplicationContext())) {
			final Dialog pDialog = public_class.function_loading(this,
					"در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
			// The base URL is read at call time, so a URL found by the poll is used by the next
			// attempt.
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					(public_class.show_url_allwin(getApplicationContext())
							+ "/mobile/show_basket.php"),
					new Response.Listener<String>() {

						@Override
						public void onResponse(String page_output) {
							pDialog.dismiss();
							Log.d("page_output", page_output);
							try {
								JSONObject json = new JSONObject(page_output);
								JSONObject flag_list = json
										.getJSONObject("my_answer");

								// res arrives as a string. A non-numeric value makes
								// Integer.valueOf throw, and a missing key makes getJSONObject or
								// getString throw. The catch below turns both into the retry
								// prompt.
								int res = Integer.valueOf(flag_list
										.getString("res"));
								// On an error code, the matching text from the local error table
								// is shown if one exists, otherwise a generic message. Headers and
								// grid keep what they showed before.
								if (res != 1) {
									tbl_error_code_getter_setter[] get_error = table_error_code
											.get_error_code_by_id(
													Show_basket.this,
													res + "");
									if (get_error.length > 0) {
										public_class.function_ok(
												Show_basket.this,
												get_error[0].getError_text(),
												"2");
									} else {
										public_class.function_ok(
												Show_basket.this,
												"خطای کد ناشناخته", "2");
									}
								} else if (res == 1) {
									// Reset before the adapter is attached, so rows from a
									// previous load cannot leave it at 0.
									is_exist = 1;
									final String basket_count = flag_list
											.getString("basket_count");

									// Only the exact string "0" counts as empty. The screen is
									// still filled, then the activity closes itself 3100 ms later.
									if (basket_count.equals("0")) {
										Handler handler = new Handler();
										handler.postDelayed(new Runnable() {

											@Override
											public void run() {
												finish();
											}
										}, 3100);
									}

									final String sum1 = flag_list.getString("sum1");
									// The server string is turned back into its ISO-8859-1 bytes,
									// and those bytes are decoded as UTF-8. Text that arrived as
									// one character per UTF-8 byte is thereby rebuilt, while
									// characters above 0xFF become '?' first. A non-empty result
									// makes online payment ask for confirmation.
									final String active_warning = new String(
											flag_list.getString("active_warning")
													.getBytes("ISO-8859-1"),
											"UTF-8");
									// Integer.valueOf throws on a non-numeric count, which also
									// ends in the retry prompt.
									public_class.edit_basket_count(
											getApplicationContext(),
											Integer.valueOf(basket_count));
									titles.setText(public_class
											.pool(basket_count)
											+ " قلم موجود در سبد خرید شما");

									price.setText("جمع کل سبد : "
											+ public_class.pool(sum1)
											+ " ریال");
									// parse_json turns the "basket_list" array of the raw response
									// into string rows; the column layout is noted at
									// res_pars_list.
									res_pars_list = public_class.parse_json(
											getApplicationContext(),
											page_output, "basket_list");

									// The text-view id only goes to ArrayAdapter's constructor.
									// getView is overridden and inflates item_show_basket, so the
									// id does not shape the rows.
									adapter_show_basket adapter_listview = new adapter_show_basket(
											Show_basket.this,
											android.R.id.text1, res_pars_list);
									list_basket.setAdapter(adapter_listview);

									// Listeners are replaced on each successful load. They capture
									// this load's basket_count, sum1 and active_warning, but read
									// is_exist from the field when clicked.
									pay_info_online
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View arg0) {
													// Checks run in order: empty basket, then any marked
													// row, then the server warning. Only with no warning
													// does the click go straight to Select_bank.
													if (basket_count
															.equals("0")) {

														public_class
																.function_toast(
																		Show_basket.this,
																		"برای تایید نهایی خرید باید کالا در سبد شما موجود باشد",
																		1000);
													} else if (is_exist == 0) {

														public_class
																.function_toast(
																		Show_basket.this,
																		"اقلام مشخص شده دقایقی پیش فروخته شده اند. لطفا این اقلام را از سبد خود حذف کنید ",
																		1000);
													} else if (active_warning
															.length() > 0) {
														// Confirmation reuses dialog_box with OK removed,
														// leaving Yes and No. setCancelable(false) means
														// only those buttons close it.
														final Dialog dialog = new Dialog(
																Show_basket.this);
														dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
														dialog.setContentView(R.layout.dialog_box);
														dialog.setCancelable(false);
														TextView error_msg = (TextView) dialog
																.findViewById(R.id.error_msg);
														error_msg
																.setWidth(width_main * 4 / 6);
														ImageView error_img = (ImageView) dialog
																.findViewById(R.id.error_img);
														TextView btn_no = (TextView) dialog
																.findViewById(R.id.btn_no);
														TextView btn_yes = (TextView) dialog
																.findViewById(R.id.btn_yes);
														TextView btn_ok = (TextView) dialog
																.findViewById(R.id.btn_ok);

														LinearLayout layer_btn = (LinearLayout) dialog
																.findViewById(R.id.layer_btn);
														layer_btn
																.removeView(btn_ok);

														error_img
																.setImageResource(getResources()
																		.getIdentifier(
																				"warning",
																				"drawable",
																				getPackageName()));
														error_msg
																.setTextColor(getResources()
																		.getColor(
																				R.color.color2));

														error_msg
																.setText(active_warning);

														btn_no.setTypeface(font_iran_r);
														btn_yes.setTypeface(font_iran_r);
														btn_ok.setTypeface(font_iran_r);
														error_msg
																.setTypeface(font_iran_r);

														dialog.show();
														// Yes opens bank selection with request code 101,
														// and onActivityResult reloads the basket when that
														// screen returns.
														btn_yes.setOnClickListener(new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																Intent intt = new Intent(
																		getApplicationContext(),
																		Select_bank.class);
																startActivityForResult(
																		intt,
																		101);
																dialog.dismiss();
															}
														});
														btn_no.setOnClickListener(new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																dialog.dismiss();

															}
														});

													} else {

														Intent intt = new Intent(
																getApplicationContext(),
																Select_bank.class);
														startActivityForResult(
																intt, 101);

													}

												}
											});

									// Offline payment applies the same empty and marked-row
									// checks, then asks for confirmation with the item count and
									// total before posting the order.
									pay_info_offline
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View arg0) {
													if (basket_count
															.equals("0")) {

														public_class
																.function_toast(
																		Show_basket.this,
																		"برای تایید نهایی خرید باید کالا در سبد شما موجود باشد",
																		1000);
													} else if (is_exist == 0) {
														public_class
																.function_toast(
																		Show_basket.this,
																		"اقلام مشخص شده دقایقی پیش فروخته شده اند. لطفا این اقلام را از سبد خود حذف کنید ",
																		1000);
													} else {

														final Dialog dialog = new Dialog(
																Show_basket.this);
														dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
														dialog.setContentView(R.layout.dialog_box);
														dialog.setCancelable(false);
														TextView error_msg = (TextView) dialog
																.findViewById(R.id.error_msg);
														error_msg
																.setWidth(width_main * 4 / 6);
														ImageView error_img = (ImageView) dialog
																.findViewById(R.id.error_img);
														TextView btn_no = (TextView) dialog
																.findViewById(R.id.btn_no);
														TextView btn_yes = (TextView) dialog
																.findViewById(R.id.btn_yes);
														TextView btn_ok = (TextView) dialog
																.findViewById(R.id.btn_ok);

														LinearLayout layer_btn = (LinearLayout) dialog
																.findViewById(R.id.layer_btn);
														layer_btn
																.removeView(btn_ok);

														error_img
																.setImageResource(getResources()
																		.getIdentifier(
																				"warning",
																				"drawable",
																				getPackageName()));
														error_msg
																.setTextColor(getResources()
																		.getColor(
																				R.color.color2));

														error_msg
																.setText("تعداد اقلام "
																		+ public_class
																				.pool(basket_count)
																		+ " عدد \nمبلغ کل سفارش "
																		+ public_class
																				.pool(sum1)
																		+ " ریال"
																		+ "\n"
																		+ "از تایید نهایی سفارش اطمینان دارید؟");

														btn_no.setTypeface(font_iran_r);
														btn_yes.setTypeface(font_iran_r);
														btn_ok.setTypeface(font_iran_r);
														error_msg
																.setTypeface(font_iran_r);

														dialog.show();
														btn_yes.setOnClickListener(new OnClickListener() {

															@Override
															public void onClick(
																	View v) {

																// The offline counter is not reset here, so failed
																// offline attempts made earlier in this activity
																// still count toward its limit.
																prev_pay_offline();
																dialog.dismiss();

															}
														});
														btn_no.setOnClickListener(new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																dialog.dismiss();

															}
														});

													}
												}
											});

									// Any value other than "1" removes the offline button from
									// button_layer. Nothing here adds it back, and removing a view
									// that is no longer a child does nothing.
									String pay_offline = flag_list
											.getString("pay_offline");
									if (!pay_offline.equals("1")) {
										// حذف گزينه غير نقدي
										button_layer
												.removeView(pay_info_offline);
									}

								}
							} catch (Exception e) {

								// Parse failures offer a retry. The loading dialog has already
								// been dismissed.
								e.printStackTrace();
								retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							pDialog.dismiss();
							// Network errors and timeouts arrive here after Volley's own retries
							// and share the parse-failure prompt.
							retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						}
					}) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Without a stored user, the id and password go out as "0"; only the first row
					// of the local user table is used.
					String user_id = "0";
					String password = "0";
					String sec_code = public_class
							.sec_code(getApplicationContext());
					if (table_users.get_users(Show_basket.this).length > 0) {
						user_id = table_users.get_users(Show_basket.this)[0].getId();
						password = table_users.get_users(Show_basket.this)[0].getPassword();
					}
					Map<String, String> params = new Hashtable<String, String>();

					// Adding parameters
					JSONArray data_send = new JSONArray();
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("user_id", user_id);
						jObject.put("password", password);
						jObject.put("sec_code", sec_code);
					} catch (JSONException e) {
						retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}

					data_send.put(jObject);

					// The payload is one form field holding an array with a single object, such as
					// json=[{"user_id":"0","password":"0","sec_code":...}] when no user is stored.
					params.put("json", data_send.toString());
					return params;
				}

			};
			// The socket timeout comes from public_class.time_out. The retry count and backoff
			// multiplier are Volley's defaults, so a slow request may be sent again before the
			// error listener runs.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class
					.time_out(getApplicationContext()),
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// Get a RequestQueue
			RequestQueue queue = public_class.request_queue(this);
			queue.add(stringRequest);
		} else {

			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");

		}

	}

	/**
	 * Retry prompt for basket loading. Yes adds 1 to the counter and goes back through
	 * prev_get_basket, so the third Yes after the first load leads to the URL check. No finishes
	 * the whole activity.
	 */
	private void retry(String error) {
		final Dialog dialog = new Dialog(Show_basket.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);
		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setWidth(width_main * 4 / 6);
		ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
		TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
		TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
		TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);

		LinearLayout layer_btn = (LinearLayout) dialog
				.findViewById(R.id.layer_btn);
		// dialog_box holds Yes, No and OK, and removing OK leaves the two-choice layout.
		layer_btn.removeView(btn_ok);

		error_img.setImageResource(getResources().getIdentifier("warning",
				"drawable", getPackageName()));
		error_msg.setTextColor(getApplicationContext().getResources().getColor(
				R.color.color2));

		error_msg.setText(error);
		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);
		dialog.show();
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				counter_retry_get_basket++;
				prev_get_basket();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				dialog.dismiss();
			}
		});
	}

	/**
	 * Holds the child views of one row; getView stores it as the row's tag.
	 */
	static class ViewHolder {
		LinearLayout main_layer;
		ImageView delete_item, detail;
		TextView text1, text2;
		ImageView bish;

	}

	/**
	 * Grid adapter over the parsed rows. Besides filling each row, it wires the detail and delete
	 * icons and clears the activity's is_exist while drawing a row whose column 4 is not "1".
	 */
	public class adapter_show_basket extends ArrayAdapter<String[]> {
		private String[][] objects;
		private Context context;

		public adapter_show_basket(Context _context, int textViewResourceId,
				String[][] obj) {

			// The array is also kept in objects so the row listeners can index it by position.
			super(_context, textViewResourceId, obj);
			context = _context;
			objects = obj;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// rows are always inflated fresh, so each listener keeps its own position
			View rowView = null;

			ViewHolder viewHolder = null;

			if (rowView == null) {
				viewHolder = new ViewHolder();
				rowView = inflater.inflate(R.layout.item_show_basket, parent,
						false);
				viewHolder.main_layer = (LinearLayout) rowView
						.findViewById(R.id.main_layer);
				viewHolder.text1 = (TextView) rowView.findViewById(R.id.text1);
				viewHolder.text2 = (TextView) rowView.findViewById(R.id.text2);
				viewHolder.delete_item = (ImageView) rowView
						.findViewById(R.id.delete_item);
				viewHolder.bish = (ImageView) rowView.findViewById(R.id.bish);

				viewHolder.detail = (ImageView) rowView
						.findViewById(R.id.detail);
				viewHolder.detail.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only rows with "1" in column 3 open the detail screen; other rows ignore
						// the tap and show the no_pack icon.
						if (objects[position][3].equals("1")) {

							Intent intt = new Intent(getApplicationContext(),
									Show_detail_paket_basket.class);
							// The detail screen gets column 5 as auto_id, column 1 as name, and
							// is_exist fixed at "1".
							intt.putExtra("auto_id", objects[position][5]);
							intt.putExtra("is_exist", "1");
							intt.putExtra("name", objects[position][1]);
							startActivity(intt);
						}
					}
				});
				// Delete asks for confirmation, naming the item and its formatted price from
				// column 6, then sends column 0 as the basket id.
				viewHolder.delete_item.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						final Dialog dialog = new Dialog(context);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);
						TextView error_msg = (TextView) dialog
								.findViewById(R.id.error_msg);
						error_msg.setWidth(width_main * 4 / 6);
						ImageView error_img = (ImageView) dialog
								.findViewById(R.id.error_img);
						TextView btn_no = (TextView) dialog
								.findViewById(R.id.btn_no);
						TextView btn_yes = (TextView) dialog
								.findViewById(R.id.btn_yes);
						TextView btn_ok = (TextView) dialog
								.findViewById(R.id.btn_ok);

						LinearLayout layer_btn = (LinearLayout) dialog
								.findViewById(R.id.layer_btn);
						layer_btn.removeView(btn_ok);

						error_img.setImageResource(getResources()
								.getIdentifier("warning", "drawable",
										getPackageName()));
						error_msg.setTextColor(context.getResources()
								.getColor(R.color.color2));
						error_msg.setText(objects[position][1]
								+ "\n"
								+ " با قیمت "
								+ public_class
										.pool(objects[position][6])
								+ " ریال"
								+ " از سبد حذف شود؟");
						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);
						dialog.show();
						btn_yes.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// On success, delete_item reloads the basket, which replaces this
								// adapter with a new one.
								delete_item(objects[position][0]);
								dialog.dismiss();
							}
						});
						btn_no.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
				});
				rowView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) rowView.getTag();
			}
			viewHolder.text1.setText(objects[position][1]);
			viewHolder.text2
					.setText(public_class.pool(objects[position][6]) + " ریال");

			viewHolder.text1.setTypeface(font_iran_r);
			viewHolder.text2.setTypeface(font_iran_r);

			// Both icons are set on every call, so each row shows its own flags.
			if (objects[position][3].equals("1")) {
				viewHolder.detail.setImageResource(R.drawable.pack_detail);
			} else {
				viewHolder.detail.setImageResource(R.drawable.no_pack);
			}
			if (objects[position][4].equals("1")) {
				viewHolder.bish.setImageResource(R.drawable.transparent);
			} else {
				// This writes the activity's field, so any drawn row not marked "1" blocks both
				// payment buttons until the next successful load resets it.
				is_exist = 0;
				viewHolder.bish.setImageResource(R.drawable.bish);
			}

			return rowView;
		}

	}

	/**
	 * Deletes one basket entry by id and has no attempt counter. On failure, retry_delete_item's
	 * Yes calls this again with the same id, as often as the user agrees.
	 */
	private void delete_item(final String auto_id) {
		if (public_class.net_check(this)) {
			final Dialog pDialog = public_class.function_loading(this,
					"در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					(public_class.show_url_allwin(this) + "/mobile/del_from_basket.php"),
					new Response.Listener<String>() {

						@Override
						public void onResponse(String page_output) {
							pDialog.dismiss();
							Log.d("page_output", page_output);
							try {
								JSONObject json = new JSONObject(page_output);
								JSONObject flag_list = json
										.getJSONObject("my_answer");

								int res = Integer.valueOf(flag_list
										.getString("res"));
								if (res != 1) {
									tbl_error_code_getter_setter[] get_error = table_error_code
											.get_error_code_by_id(
													Show_basket.this,
													res + "");
									if (get_error.length > 0) {
										public_class.function_ok(
												Show_basket.this,
												get_error[0].getError_text(),
												"2");
									} else {
										public_class.function_ok(
												Show_basket.this,
												"خطای کد ناشناخته", "2");
									}
								} else if (res == 1) {

									// The reload goes through the basket-load gate. If earlier
									// load failures have already pushed that counter past 3, the
									// reload becomes a URL check.
									prev_get_basket();
								}
							} catch (Exception e) {
								// Parse failures here offer to send the delete again for the same
								// id.
								retry_delete_item("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟",
										auto_id);

								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							pDialog.dismiss();
							retry_delete_item(
									"خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟",
									auto_id);
						}
					}) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					String user_id = "0";
					String password = "0";
					String sec_code = public_class.sec_code(Show_basket.this);
					if (table_users.get_users(Show_basket.this).length > 0) {
						user_id = table_users.get_users(Show_basket.this)[0].getId();
						password = table_users.get_users(Show_basket.this)[0].getPassword();
					}
					Map<String, String> params = new Hashtable<String, String>();

					// Adding parameters
					JSONArray data_send = new JSONArray();
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("user_id", user_id);
						jObject.put("password", password);
						jObject.put("sec_code", sec_code);
						// basket_id is the only field added to the basket-load payload.
						jObject.put("basket_id", auto_id);

					} catch (JSONException e) {
						retry_delete_item(
								"خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟",
								auto_id);
						e.printStackTrace();
					}
					data_send.put(jObject);
					params.put("json", data_send.toString());

					return params;
				}

			};
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class
					.time_out(this),
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// Get a RequestQueue
			RequestQueue queue = public_class.request_queue(this);
			queue.add(stringRequest);
		} else {

			retry_delete_item("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟",
					auto_id);

		}
	}

	/**
	 * Retry prompt for a failed delete. Yes sends the same id again; No only closes the dialog and
	 * leaves the basket as displayed.
	 */
	private void retry_delete_item(String error, final String auto_id) {
		final Dialog dialog = new Dialog(Show_basket.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);
		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setWidth(width_main * 4 / 6);
		ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
		TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
		TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
		TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);

		LinearLayout layer_btn = (LinearLayout) dialog
				.findViewById(R.id.layer_btn);
		layer_btn.removeView(btn_ok);

		error_img.setImageResource(getResources().getIdentifier("warning",
				"drawable", getPackageName()));
		error_msg.setTextColor(getResources().getColor(R.color.color2));
		error_msg.setText(error);
		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);
		dialog.show();
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delete_item(auto_id);
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
	}

	/**
	 * Any result for request 101 reloads the basket, including a cancelled bank selection, since
	 * resultCode is not checked. Other request codes do nothing here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch (requestCode) {

		case (101): {

				prev_get_basket();

			break;
		}
		}
	}

	/**
	 * Attempt counter for offline payment, kept apart from the basket-load one. It starts at 1,
	 * Yes in retry_pay_offline adds 1, and its URL poll sets it to 0.
	 */
	int counter_retry_pay_offline = 1;

	/**
	 * Same gate as prev_get_basket: attempts 1 to 3 post the order, and a fourth clears the server
	 * URL and waits for a new one.
	 */
	private void prev_pay_offline() {
		if (counter_retry_pay_offline <= 3) {
			pay_offline();
		} else {
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_pay_offline = public_class.function_loading(this,
					"درحال بررسی اتصال اینترنت", false);

			mHandler_pay_offline.post(repeat_pay_offline);
		}

	}

	Dialog Dialog_retry_pay_offline = null;
	private Handler mHandler_pay_offline = new Handler();

	/**
	 * Uses its own handler and dialog, so removeCallbacks here cannot cancel the basket-load poll.
	 */
	private Runnable repeat_pay_offline = new Runnable() {
		@Override
		public void run() {
			if (public_class.show_url_allwin(getApplicationContext()).length() > 0) {
				mHandler_pay_offline.removeCallbacks(repeat_pay_offline);
				Dialog_retry_pay_offline.dismiss();
				// After recovery the order is posted at once, without asking the user again.
				counter_retry_pay_offline = 0;
				pay_offline();
			} else {
				mHandler_pay_offline.postDelayed(repeat_pay_offline,
						(5 * 1000));
			}
		}
	};

	/**
	 * Posts the offline order with only the stored credentials; no basket contents are sent. On
	 * res 1 it shows a success dialog.
	 */
	private void pay_offline() {
		if (public_class.net_check(this)) {
			final Dialog pDialog = public_class.function_loading(this,
					"در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					(public_class.show_url_allwin(this) + "/mobile/pay_offline_from_android.php"),
					new Response.Listener<String>() {

						@Override
						public void onResponse(String page_output) {
							pDialog.dismiss();
							Log.d("page_output", page_output);
							try {
								JSONObject json = new JSONObject(page_output);
								JSONObject flag_list = json
										.getJSONObject("my_answer");

								int res = Integer.valueOf(flag_list
										.getString("res"));
								if (res != 1) {
									tbl_error_code_getter_setter[] get_error = table_error_code
											.get_error_code_by_id(
													Show_basket.this,
													res + "");
									if (get_error.length > 0) {
										public_class.function_ok(Show_basket.this,get_error[0].getError_text(),"2");
										
									} else {
										public_class.function_ok(Show_basket.this,"خطای کد ناشناخته","2");
									}
								} else if (res == 1) {

									// The success dialog keeps only OK by removing Yes and No, the
									// reverse of the confirmation dialogs.
									final Dialog dialog = new Dialog(
											Show_basket.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.dialog_box);
									dialog.setCancelable(false);
									TextView error_msg = (TextView) dialog
											.findViewById(R.id.error_msg);
									error_msg.setWidth(width_main * 4 / 6);
									ImageView error_img = (ImageView) dialog
											.findViewById(R.id.error_img);
									TextView btn_no = (TextView) dialog
											.findViewById(R.id.btn_no);
									TextView btn_yes = (TextView) dialog
											.findViewById(R.id.btn_yes);
									TextView btn_ok = (TextView) dialog
											.findViewById(R.id.btn_ok);

									LinearLayout layer_btn = (LinearLayout) dialog
											.findViewById(R.id.layer_btn);
									layer_btn.removeView(btn_yes);
									layer_btn.removeView(btn_no);

									error_img.setImageResource(getResources()
											.getIdentifier("warning",
													"drawable",
													getPackageName()));
									error_msg.setTextColor(getResources()
											.getColor(R.color.color2));

									error_msg
											.setText("سفارش شما با موفقیت ثبت گردید");

									btn_no.setTypeface(font_iran_r);
									btn_yes.setTypeface(font_iran_r);
									btn_ok.setTypeface(font_iran_r);
									error_msg.setTypeface(font_iran_r);

									dialog.show();

									// OK reloads the basket through prev_get_basket, so this
									// reload is also subject to the basket-load attempt gate.
									btn_ok.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {

											prev_get_basket();
											dialog.dismiss();
										}
									});

								}
							} catch (Exception e) {
								// Parse failures on this response offer a retry, as on the basket
								// load.
								retry_pay_offline("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");

								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							pDialog.dismiss();
							retry_pay_offline("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						}
					}) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					String user_id = "0";
					String password = "0";
					String sec_code = public_class.sec_code(Show_basket.this);
					if (table_users.get_users(Show_basket.this).length > 0) {
						user_id = table_users.get_users(Show_basket.this)[0].getId();
						password = table_users.get_users(Show_basket.this)[0].getPassword();
					}
					Map<String, String> params = new Hashtable<String, String>();

					// Adding parameters
					JSONArray data_send = new JSONArray();
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("user_id", user_id);
						jObject.put("password", password);
						jObject.put("sec_code", sec_code);

					} catch (JSONException e) {
						retry_pay_offline("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}
					data_send.put(jObject);

					params.put("json", data_send.toString());

					return params;
				}

			};
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class
					.time_out(this),
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// Get a RequestQueue
			RequestQueue queue = public_class.request_queue(this);
			queue.add(stringRequest);
		} else {

			retry_pay_offline("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");

		}
	}

	/**
	 * Retry prompt for offline payment. Yes adds 1 to counter_retry_pay_offline and goes through
	 * prev_pay_offline. No only closes the dialog and keeps the activity open, unlike the
	 * basket-load prompt.
	 */
	private void retry_pay_offline(String error) {
		final Dialog dialog = new Dialog(Show_basket.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);
		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setWidth(width_main * 4 / 6);
		ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
		TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
		TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
		TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);

		LinearLayout layer_btn = (LinearLayout) dialog
				.findViewById(R.id.layer_btn);
		layer_btn.removeView(btn_ok);

		error_img.setImageResource(getResources().getIdentifier("warning",
				"drawable", getPackageName()));
		error_msg.setTextColor(getResources().getColor(R.color.color2));

		error_msg.setText(error);
		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);
		dialog.show();
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trace: the first order is attempt 1. Yes after failures makes 2 and 3, which
				// post again, and the third Yes makes 4, which switches to the URL check.
				counter_retry_pay_offline++;
				prev_pay_offline();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
	}
}
