/*
 * Runs a search with the criteria passed in the launching intent, shows the server's rows as cards
 * in a grid, and lets a signed-in user add one row to the basket with a second request. onCreate
 * measures the screen, loads fonts and calls prev_send_data. prev_send_data either sends the
 * search or, once too many retries pile up, clears the stored server address and polls until a new
 * one is stored. Both requests post one JSON array under the key "json", read my_answer.res, look
 * up text for any code other than 1 in the local error table, and offer a yes/no retry dialog on
 * failure. show_menu rebuilds the drawer and basket badge from the local user table and stored
 * values, and runs again after logout, a basket add, or a child activity returning with request
 * code 101.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import adapter.adapter_list_menu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Hashtable;
import java.util.Map;

import my_class.ChangeUrl;
import my_class.public_class;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Show_result_search extends Activity {

	/**
	 * Grid that receives a new adapter after each successful search response.
	 */
	GridView list_result;

	// ----------Define_font-----------
	Typeface font_iran_r;
	Typeface font_iran_ultralight;
	Typeface font_iran_bold;
	Typeface font_iran_light;
	Typeface font_iran_medium;
	// ----------loading-----------
	Dialog pDialog;
	RelativeLayout layer_title;
	// ---------menu----------
	private ListView mDrawerList;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Drawer state flag: 0 means closed and 1 means open. The toggle callbacks in show_menu set
	 * it, and the menu button reads it to choose between opening and closing the drawer.
	 */
	int close_open = 0;
	/**
	 * Starts at 200 and is replaced in onCreate by the screen width in pixels. Every dialog here
	 * sets its message width to width_main * 4 / 6; for example, a width of 1080 gives 720.
	 */
	public static int width_main = 200;
	/**
	 * Stays null until the first successful search, which is why onActivityResult and logout check
	 * for null before calling notifyDataSetChanged.
	 */
	adapter_result_search_number adapter_listview;
	// ---------list-----------------

	String[][] res_pars_list;
	/**
	 * prev_send_data sends only while this counter is at most 3, and each "yes" in the retry
	 * dialog adds one before the check. Starting from 1, that allows sends at 1, 2 and 3; the next
	 * "yes" makes it 4 and triggers the address fallback. After the fallback recovers, the counter
	 * is reset to 0, so sends at 0, 1, 2 and 3 are allowed before the next fallback.
	 */
	int counter_retry_send_data = 1;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_result_search);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Width in pixels, stored in the static field so the retry dialogs and the adapter can
		// size their message text.
		width_main = size.x;

		// ----------Define_font----

		font_iran_r = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_iran_r));
		font_iran_bold = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_iran_bold));
		font_iran_light = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_iran_light));
		font_iran_medium = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_iran_medium));
		font_iran_ultralight = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_ultralight));
		// The grid is looked up and the fonts are loaded before any request is started. The
		// response handler sets the adapter on list_result, and the retry dialog applies
		// font_iran_r, so both must exist first.
		list_result = (GridView) findViewById(R.id.list_result);
		prev_send_data();
		show_menu();

	}

	/**
	 * Chooses between sending the search and the address-recovery path, based on
	 * counter_retry_send_data.
	 */
	private void prev_send_data() {
		if (counter_retry_send_data <= 3) {
			send_data();

		} else {
			// Stores an empty server address. repeat_send_data treats a non-empty stored address
			// as the signal to resume, so this makes it wait until a new address is written.
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			// A loading dialog kept in a field so that repeat_send_data can dismiss it once an
			// address is available again.
			Dialog_retry_send_data = public_class
					.function_loading(
							Show_result_search.this,
							"درحال بررسی اتصال اینترنت",
							false);
			// post runs the first check at once on the main thread. Later checks are scheduled by
			// the runnable itself.
			mHandler_send_data.post(repeat_send_data);
		}
	}

	Dialog Dialog_retry_send_data = null;
	/**
	 * Created while the activity is constructed on the main thread, so every run of
	 * repeat_send_data happens on the UI thread and may touch dialogs.
	 */
	private Handler mHandler_send_data = new Handler();
	// Polls every 5 seconds until a server address is available again
	private Runnable repeat_send_data = new Runnable() {

		@Override
		public void run() {
			// Resumes as soon as the stored address is non-empty. Otherwise it checks again after
			// 5000 ms, with no upper limit on the number of checks.
			if (public_class.show_url_allwin(getApplicationContext()).length() > 0) {
				mHandler_send_data.removeCallbacks(repeat_send_data);
				Dialog_retry_send_data.dismiss();
				// Reset to 0, not 1. This gives four sends (at 0, 1, 2 and 3) before the next
				// fallback.
				counter_retry_send_data = 0;
				send_data();
			} else {
				mHandler_send_data.postDelayed(repeat_send_data, 5000);
			}
		}
	};

	// ------------------------------my_function------------------------------

	private void send_data() {
		// When there is no connection, no request is built and the retry dialog is shown directly.
		if (public_class.net_check(getApplicationContext())) {
			// This local dialog hides the pDialog field; both listeners below dismiss this local
			// one.
			final Dialog pDialog = public_class
					.function_loading(
							this,
							"در حال پردازش اطلاعات.لطفا شکیبا باشید...",
							false);
			// The base address is read each time a request is built, so an address stored by the
			// fallback path is used on the next send. The full URL is that base followed by
			// /mobile/user_search_tak.php.
			StringRequest stringRequest = new StringRequest(Method.POST,
					public_class.show_url_allwin(getApplicationContext())
							+ "/mobile/user_search_tak.php",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String page_output) {
							// The loading dialog is dismissed first, so any error or empty-result
							// dialog shown next is not covered by it.
							pDialog.dismiss();
							Log.d("page_output", page_output);
							try {
								// The response must be an object with a "my_answer" object whose
								// "res" holds a numeric string. A missing key or a non-numeric
								// value throws, and the catch below turns that into a retry
								// prompt.
								JSONObject json = new JSONObject(page_output);
								JSONObject subJson_my_answer = json
										.getJSONObject("my_answer");
								int res = Integer.valueOf(subJson_my_answer
										.getString("res"));
								if (res != 1) {
									// The numeric code is turned back into a string key for the
									// local table. For example, a res of 5 looks up "5". If no row
									// matches, a generic message is shown.
									tbl_error_code_getter_setter[] get_error = table_error_code
											.get_error_code_by_id(
													Show_result_search.this,
													res + "");
									if (get_error.length > 0) {
										public_class
												.function_ok(
														Show_result_search.this,
														get_error[0]
																.getError_text(),
														"2");
									} else {
										public_class
												.function_ok(
														Show_result_search.this,
														"خطای کد ناشناخته",
														"2");
									}

								} else if (res == 1) {
									// Rows are read from the "res_search_tak" part of the same
									// response. The adapter reads columns 0 through 13 by index,
									// so every row needs at least 14 columns.
									res_pars_list = public_class.parse_json(
											getApplicationContext(),
											page_output, "res_search_tak");
									// A new adapter is built on each success, using res_pars_list
									// itself. Later changes the adapter makes to its objects
									// therefore land in the same array.
									adapter_listview = new adapter_result_search_number(
											Show_result_search.this,
											android.R.id.text1, res_pars_list,
											width_main);
									list_result.setAdapter(adapter_listview);
									// An empty result still installs an empty adapter, which
									// clears the grid, and then shows a message.
									if (res_pars_list.length == 0) {
										public_class
												.function_ok(
														Show_result_search.this,
														"کالایی با این مشخصات وجودندارد",
														"2");
									}

								}
							} catch (Exception e) {
								// Any exception while parsing or building the adapter leads to the
								// same retry dialog as a network error.
								retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							// Volley calls this after its own retries (set by the retry policy
							// below) have failed.
							pDialog.dismiss();
							retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						}
					}) {
				// Volley calls getParams when it builds the POST body. The user and the intent
				// extras are read at that moment, not when the request is created.
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// "0" is sent as the user id when the local user table is empty.
					String user_id = "0";
					String sec_code = public_class
							.sec_code(getApplicationContext());
					if (table_users.get_users(Show_result_search.this).length > 0) {
						user_id = table_users.get_users(Show_result_search.this)[0]
								.getId();
					}
					Map<String, String> params = new Hashtable<String, String>();
					JSONArray json_array = new JSONArray();
					JSONObject json = new JSONObject();
					try {

						json.put("user_id", user_id);
						json.put("sec_code", sec_code);
						// The intent extras are forwarded unchanged. A missing extra gives null,
						// and JSONObject.put with a null value removes the key, so that field is
						// left out of the payload.
						json.put("tel", getIntent().getStringExtra("tel"));
						json.put("op", getIntent().getStringExtra("op"));
						json.put("sim_type",
								getIntent().getStringExtra("sim_type"));
						json.put("p1", getIntent().getStringExtra("p1"));
						json.put("p2", getIntent().getStringExtra("p2"));
						json.put("shans", getIntent().getStringExtra("shans"));
					} catch (JSONException e) {
						retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}
					// The body is one form field, "json", whose value is an array holding a single
					// object, for example [{"user_id":"0",...}].
					json_array.put(json);
					params.put("json", json_array.toString());
					return params;
				}
			};
			// The initial timeout comes from stored settings. With Volley's defaults (one retry,
			// backoff multiplier 1.0), a 10000 ms timeout allows a second attempt of 20000 ms
			// before onErrorResponse runs.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(
					public_class.time_out(getApplicationContext()),
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			RequestQueue requestQueue = public_class.request_queue(this);
			requestQueue.add(stringRequest);
		} else {
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}

	}

	/**
	 * Shows a modal yes/no prompt built from dialog_box. "Yes" goes back through prev_send_data,
	 * so the retry limit applies. "No" closes the whole activity.
	 */
	private void retry(String error) {
		final Dialog dialog = new Dialog(Show_result_search.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);
		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		// The message text is two thirds of the screen width.
		error_msg.setWidth(width_main * 4 / 6);
		ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
		TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
		TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
		TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
		LinearLayout layer_btn = (LinearLayout) dialog
				.findViewById(R.id.layer_btn);
		// The layout has three buttons; only the single "ok" button is removed, leaving the yes/no
		// pair.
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
				// The increment must come before prev_send_data so that its check sees the new
				// count.
				counter_retry_send_data++;
				prev_send_data();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining a retry leaves the screen, because without data it has nothing to
				// show.
				finish();
				dialog.dismiss();
			}
		});
	}

	// ---------------------------menu--------------------------
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show_menu() {

		// Each call rebuilds the badge, the menu rows, the drawer adapter, the click handlers and
		// the toggle. Calling it again is how this screen refreshes after the login or basket
		// state changes.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.titles);
		ImageView baskets = (ImageView) findViewById(R.id.baskets);
		ImageView basket_circle = (ImageView) findViewById(R.id.basket_circle);
		ImageView imageButton = (ImageView) findViewById(R.id.menus);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		TextView counter_sell = (TextView) findViewById(R.id.counter_sell);
		counter_sell.setTypeface(font_iran_r);
		// The badge count is shown only when the stored basket count is positive and a local user
		// exists; otherwise the badge and circle are hidden.
		if (public_class.show_basket_count(getApplicationContext()) > 0
				&& table_users.get_users(getApplicationContext()).length > 0) {
			basket_circle.setAlpha(1000);
			counter_sell.setAlpha(1000);
			counter_sell.setText(public_class
					.show_basket_count(getApplicationContext()) + "");
			baskets.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The count is checked again at click time, because it can drop to zero after
					// this listener was set.
					if (public_class.show_basket_count(getApplicationContext()) > 0
							) {
						Intent intt = new Intent(getApplicationContext(),
								Show_basket.class);
						// Request code 101 makes onActivityResult rebuild the menu and redraw the
						// grid when the basket screen returns.
						startActivityForResult(intt, 101);
					} else {
						public_class.function_ok(Show_result_search.this,
								"سبد خرید شما خالی است", "2");
					}
				}
			});

		} else {
			basket_circle.setAlpha(0);
			counter_sell.setAlpha(0);
		}

		// Each row holds a label, an action code that the click handler matches against, and a
		// third value that only adapter_list_menu reads. Row 0 has an empty label and code "1000",
		// which matches no branch. Rows 11 and 12 are filled below depending on the user state.
		final String[][] list_menues = {
				{ "", "1000", "1000" },
				{ "بازگشت به صفحه اول", "0", "0" },
				{ "ثبت نام", "1", "1" },
				{ "سفارش های قبلی", "2", "2" },
				{ "ورود به حساب کاربری", "3", "3" },
				{ "ثبت نام دوستان", "8", "8" },
				{ "ارسال دعوتنامه برای دوستان", "9", "9" },
				{ "خرید عمده سیمکارت", "4", "4" },
				{ "ایده و اجرا", "5", "5" },
				{ "ارتباط با ما", "10", "10" },
				{ "انتقادات و پیشنهادات", "11", "11" }, { "", "", "" },
				{ "", "", "" } };
		// A snapshot taken once per show_menu call. The click handler uses it, so after a login or
		// logout the menu must be rebuilt for the branches to see the new state.
		int count_user = table_users.get_users(Show_result_search.this).length;
		if (count_user > 0) {
			// For a signed-in user, row 2 shows the user's name and a different third value. Its
			// action code stays "1", and branch "1" uses count_user to open profile editing
			// instead of registration.
			list_menues[2][0] = "ویرایش اطلاعات("
					+ table_users.get_users(Show_result_search.this)[0]
							.getName() + ")";
			list_menues[2][2] = "6";
			// Row 4 keeps action code "3". Branch "3" then shows the logout confirmation instead
			// of opening the login screen.
			list_menues[4][0] = "خروج از حساب کاربری";
			list_menues[4][2] = "7";

		}
		if (count_user > 0) {
			// The management entry, code "12", is added only for a signed-in user. Otherwise row
			// 11 is blank and matches no branch.
			list_menues[11][0] = "امکانات مدیریتی";
			list_menues[11][1] = "12";
			list_menues[11][2] = "12";
		} else {
			list_menues[11][0] = "";
			list_menues[11][1] = "";
			list_menues[11][2] = "";
		}
		// The support row, code "13", appears only when a user exists and a non-empty moaref tel
		// is stored. Its label includes that number.
		if (count_user > 0
				&& public_class.show_moaref_tel(getApplicationContext())
						.length() > 0) {
			list_menues[12][0] = "پشتیبان : "
					+ public_class.show_moaref_tel(getApplicationContext());
			list_menues[12][1] = "13";
			list_menues[12][2] = "13";
		} else {
			list_menues[12][0] = "";
			list_menues[12][1] = "";
			list_menues[12][2] = "";
		}
		mDrawerList.setAdapter(new adapter_list_menu(this, R.id.txt1,
				list_menues, public_class
						.show_title_menu_height(getApplicationContext())));
		mDrawerList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int post,
					long arg3) {
				// The row's action code picks the branch. Blank rows match nothing and only close
				// the drawer at the end.
				if (list_menues[post][1].equals("0")) {
					Intent intt = new Intent(getApplicationContext(),
							Main.class);
					startActivityForResult(intt, 101);
				} else if (list_menues[post][1].equals("1")) {
					if (count_user > 0) {

						Intent intt = new Intent(getApplicationContext(),
								Edit_profile.class);
						startActivityForResult(intt, 101);
					} else {
						Intent intt = new Intent(getApplicationContext(),
								New_user.class);
						intt.putExtra("title", "ثبت نام");
						intt.putExtra("cust_friend", "0");
						startActivityForResult(intt, 101);
					}
				} else if (list_menues[post][1].equals("2")) {
					if (count_user > 0) {
						Intent intt = new Intent(getApplicationContext(),
								Old_factor.class);
						startActivityForResult(intt, 101);
					} else {
						public_class
								.function_ok(
										Show_result_search.this,
										"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید",
										"3");
					}
				} else if (list_menues[post][1].equals("3")) {
					if (count_user > 0) {
						// Logout confirmation, built from the same dialog_box layout with the "ok"
						// button removed.
						final Dialog dialog = new Dialog(
								Show_result_search.this);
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
						error_msg.setTextColor(getApplicationContext()
								.getResources().getColor(R.color.color2));
						error_msg.setText("از حساب کاربری خود خارج می شوید ؟");
						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);
						dialog.show();

						btn_yes.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Logout deletes the local user, zeroes the basket count and
								// clears the stored moaref tel and name. show_menu then rebuilds
								// the drawer with no user, and the grid refresh lets getView hide
								// the sell buttons, since it hides them when the user table is
								// empty.
								table_users
										.delete_users(Show_result_search.this);
								public_class.edit_basket_count(
										getApplicationContext(), 0);
								public_class.edit_moaref_tel(
										getApplicationContext(), "");
								public_class.edit_moaref_name(
										getApplicationContext(), "");
								show_menu();
								if (adapter_listview != null) {
									adapter_listview.notifyDataSetChanged();
								}
								dialog.dismiss();

							}
						});

						btn_no.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

					} else {
						Intent intt = new Intent(getApplicationContext(),
								Login.class);
						startActivityForResult(intt, 101);
					}

				} else if (list_menues[post][1].equals("4")) {
					if (count_user > 0) {
						Intent intt = new Intent(getApplicationContext(),
								Select_operator.class);
						startActivityForResult(intt, 101);
					} else {
						public_class
								.function_ok(
										Show_result_search.this,
										"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید",
										"3");
					}
				} else if (list_menues[post][1].equals("5")) {
					Intent intt = new Intent(getApplicationContext(),
							About_designer.class);
					startActivityForResult(intt, 101);
				} else if (list_menues[post][1].equals("8")) {
					if (count_user > 0) {
						Intent intt = new Intent(getApplicationContext(),
								New_user.class);
						intt.putExtra("title", "ثبت نام دوستان");
						// The signed-in user's id is passed as cust_friend. Plain registration in
						// branch "1" passes "0" instead.
						intt.putExtra("cust_friend",
								table_users
										.get_users(Show_result_search.this)[0]
										.getId());
						startActivityForResult(intt, 101);
					} else {
						public_class
								.function_ok(
										Show_result_search.this,
										"برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید",
										"3");
					}
				} else if (list_menues[post][1].equals("9")) {
					// Shares the stored invitation text as plain text through the system chooser.
					String msg = public_class
							.show_invite_sms(getApplicationContext());
					Intent sharingIntent = new Intent(
							Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "اشتراک");
					sharingIntent
							.putExtra(Intent.EXTRA_TEXT, msg);
					Intent shareActivity = Intent.createChooser(
							sharingIntent, "اشتراک اول ایران");
					// The chooser is started with FLAG_ACTIVITY_NEW_TASK.
					shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(shareActivity);
				} else if (list_menues[post][1].equals("10")) {
					Intent intt = new Intent(getApplicationContext(),
							About_us.class);
					startActivityForResult(intt, 101);
				} else if (list_menues[post][1].equals("11")) {
					Intent intt = new Intent(getApplicationContext(),
							Cost_msg.class);
					startActivityForResult(intt, 101);
				} else if (list_menues[post][1].equals("12")) {
					Intent intt = new Intent(getApplicationContext(),
							Manager_menu.class);
					startActivityForResult(intt, 101);
				} else if (list_menues[post][1].equals("13")) {
					// The condition is checked again, since the stored number may have been
					// cleared after the menu was built.
					if (count_user > 0
							&& public_class.show_moaref_tel(
									getApplicationContext()).length() > 0) {
						final Dialog dialog = new Dialog(
								Show_result_search.this);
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
						error_msg.setTextColor(getApplicationContext()
								.getResources().getColor(R.color.color2));
						error_msg
								.setText(public_class
										.show_moaref_name(getApplicationContext())
										+ "\n"
										+ public_class
												.show_moaref_tel(getApplicationContext())
										+ "\n"
										+ "تماس برقرار شود؟");
						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);
						dialog.show();

						btn_yes.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// ACTION_CALL starts the call directly, with no dialer screen in
								// between. The extra asks for SIM slot 0.
								Intent intent = new Intent(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:"
										+ public_class
												.show_moaref_tel(getApplicationContext())));
								intent.putExtra("com.android.phone.extra.slot",
										0);
								startActivity(intent);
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

				// Runs after every branch, including rows with no matching code.
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});

		// The toggle is used here only for its open and closed callbacks, which keep close_open in
		// step with the drawer.
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.menu, /* nav drawer icon to replace 'Up' caret */
		R.string.app_name, /* "open drawer" description */
		R.string.app_name /* "close drawer" description */
		) {
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				close_open = 0;
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				close_open = 1;
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// The menu image opens or closes the drawer according to close_open, not according to a
		// query of the drawer itself.
		imageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (close_open == 0) {
					mDrawerLayout.openDrawer(mDrawerList);
				} else {
					mDrawerLayout.closeDrawer(mDrawerList);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// Every child screen here is started with 101. On return, the menu and grid are refreshed
		// because the login or basket state may have changed.
		switch (requestCode) {
		case 101:
			show_menu();
			if (adapter_listview != null) {
				adapter_listview.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * Holds the views of one result card. It is stored as the inflated view's tag.
	 */
	static class ViewHolder {
		TextView txt1;
		ImageView pic;
		ImageView pic_operator;
		ImageView pic_vijhe;

		TextView text1;
		TextView text2;
		TextView text3;
		TextView text4;
		LinearLayout main_layer;
		LinearLayout layer_operator;
		LinearLayout up_layer;
		RelativeLayout RelativeLayout1;
		LinearLayout sell;
	}

	/**
	 * An inner, non-static adapter. It reaches the activity's res_pars_list, adapter_listview,
	 * show_menu and resources. Columns used by index: 0 sim_id, 1 to 3 text (3 is a price
	 * formatted by pool), 4 and 11 image paths, 5 text, 6 and 7 colours as hex without '#', 8 "1"
	 * when already added, 9 sub_id, 10 "0" for no vijhe badge, 12 operator layer colour, 13
	 * compared with "2".
	 */
	public class adapter_result_search_number extends ArrayAdapter<String[]> {
		private Context context;
		private String objects[][];
		Typeface font_iran_r;
		Typeface font_iran_ultralight;
		Typeface font_iran_bold;
		Typeface font_iran_light;
		Typeface font_iran_medium;
		/**
		 * Separate from the activity's static width_main; it holds the value passed to the
		 * constructor.
		 */
		int width_main;

		public adapter_result_search_number(Context context,
				int textViewResourceId, String[][] objects, int width_main) {
			super(context, textViewResourceId, objects);
			this.context = context;
			// Kept as a 2D array so getView and send_data_add_2_basket can read and write row
			// cells by position.
			this.objects = objects;
			this.width_main = width_main;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// ----------------Font Thime------------------

			font_iran_r = Typeface.createFromAsset(context.getAssets(), context
					.getResources().getString(R.string.font_iran_r));
			font_iran_bold = Typeface.createFromAsset(context.getAssets(),
					context.getResources().getString(R.string.font_iran_bold));
			font_iran_light = Typeface.createFromAsset(context.getAssets(),
					context.getResources().getString(R.string.font_iran_light));
			font_iran_medium = Typeface.createFromAsset(context.getAssets(),
					context.getResources().getString(R.string.font_iran_medium));
			font_iran_ultralight = Typeface.createFromAsset(
					context.getAssets(),
					context.getResources().getString(
							R.string.font_iran_ultralight));

			ViewHolder holder;
			View view = null;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_result_search_number,
						parent, false);
				holder.up_layer = (LinearLayout) view
						.findViewById(R.id.up_layer);
				holder.main_layer = (LinearLayout) view
						.findViewById(R.id.main_layer);
				holder.text1 = (TextView) view.findViewById(R.id.text1);
				holder.text2 = (TextView) view.findViewById(R.id.text2);
				holder.text3 = (TextView) view.findViewById(R.id.text3);
				holder.text4 = (TextView) view.findViewById(R.id.text4);
				holder.pic = (ImageView) view.findViewById(R.id.pic_read);
				holder.pic_vijhe = (ImageView) view.findViewById(R.id.pic_vijhe);
				holder.sell = (LinearLayout) view.findViewById(R.id.sell);
				holder.txt1 = (TextView) view.findViewById(R.id.txt1);
				holder.pic_operator = (ImageView) view
						.findViewById(R.id.pic_operator);
				holder.layer_operator = (LinearLayout) view
						.findViewById(R.id.layer_operator);
				holder.RelativeLayout1 = (RelativeLayout) view
						.findViewById(R.id.RelativeLayout1);
				view.setTag(holder);

				// The sell button asks for confirmation before sending the add-to-basket request
				// for this row.
				holder.sell.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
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
						error_msg.setTextColor(getApplicationContext()
								.getResources().getColor(R.color.color2));
						String temp = "";
						// An extra note is put first only when the stored flag is "1" and column
						// 13 is "2". Otherwise temp stays empty and the message starts with a
						// blank line.
						if (public_class.show_MTN_NEED_ACTIVE(
								getApplicationContext()).equals("1")) {
							if (objects[position][13].equals("2")) {
								temp = "فعالسازی ایرانسل در حال حاضر در اول ایران صورت نمیگیرد ";
							}
						}
						error_msg
								.setText(temp
										+ "\n"
										+ objects[position][1]
										+ "\n"
										+ " با قیمت "
										+ public_class
												.pool(objects[position][3])
										+ " ریال"
										+ " به سبد افزوده شود؟");
						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);
						dialog.show();

						btn_yes.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The row position is passed along so that a success can mark
								// column 8 of the same row.
								send_data_add_2_basket(position,
										objects[position][0],
										objects[position][9]);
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

			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Columns 1, 2, 3 and 5 fill the four text lines. The price in column 3 is formatted
			// by pool, and the currency word is appended.
			holder.text1.setText(objects[position][1]);
			holder.text2.setText(objects[position][2]);
			holder.text3.setText(public_class.pool(objects[position][3])
					+ " ریال");
			holder.text4.setText(objects[position][5]);
			// The image URL is the stored base address followed by the path in column 11. Missing
			// or failed images fall back to a transparent drawable. The memory cache is skipped,
			// while all results are cached on disk.
			Glide.with(context)
					.load(public_class.show_url_allwin(context)
							+ objects[position][11]).error(R.drawable.transparent)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.skipMemoryCache(true).placeholder(R.drawable.transparent)
					.fitCenter().into(holder.pic_operator);

			// A final copy so the layout listener and the delayed runnable can reach this row's
			// views.
			final ViewHolder holder1 = holder;
			ViewTreeObserver vto = holder.text1.getViewTreeObserver();
			// Stretch the operator image to the total height of the texts and the sell button
			@SuppressWarnings("deprecation")
			ViewTreeObserver.OnGlobalLayoutListener obs = new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself on its first call, so the height is set only
					// once per bound view.
					holder1.text1.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
					int height1 = holder1.text1.getMeasuredHeight();
					int height2 = holder1.text2.getMeasuredHeight();
					int height3 = holder1.text3.getMeasuredHeight();
					int height4 = holder1.text4.getMeasuredHeight();
					int height_sell = holder1.sell.getMeasuredHeight();
					// The operator image is sized to the sum of the measured heights. For example,
					// 40 + 40 + 40 + 40 for the texts plus 60 for the sell button gives 220 px.
					holder1.pic_operator.getLayoutParams().height = height1
							+ height2 + height3 + height4 + height_sell;
				}

			};
			vto.addOnGlobalLayoutListener(obs);

			try {
				// The colour column holds hex digits without '#'. For example, "FF8800" becomes
				// "#FF8800". A value that cannot be parsed is logged, and the layout keeps its
				// default background.
				holder.layer_operator.setBackgroundColor(Color
						.parseColor("#" + objects[position][12]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			AnimationSet animation;
			animation = new AnimationSet(true);
			RotateAnimation rotate;

			// pos holds the previously bound position. Moving forward rotates from 320° to 360°
			// and moving backward from 400° to 360°, so the card swings in from opposite sides.
			// Both rotations pivot on the view's centre.
			if (position > pos) {
				rotate = new RotateAnimation(320.0f, 360.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
			} else {
				rotate = new RotateAnimation(400.0f, 360.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
			}

			// Updated after the comparison, so the next call compares against this position.
			pos = position;
			animation.addAnimation(rotate);
			Animation Scale = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.addAnimation(Scale);

			Animation Alpha = new AlphaAnimation(0.2f, 1.0f);
			animation.addAnimation(Alpha);
			AnimationSet animation1;
			animation1 = new AnimationSet(true);
			// The operator layer fades from 1 to 0 over 1800 ms, but it is removed from
			// RelativeLayout1 after 930 ms, about halfway through the fade.
			Animation Alpha1 = new AlphaAnimation(1, 0);
			animation1.addAnimation(Alpha1);
			animation1.setDuration(1800);
			holder.layer_operator.startAnimation(animation1);
			final Handler remove_layer_operator = new Handler();
			remove_layer_operator.postDelayed(new Runnable() {

				@Override
				public void run() {
					holder1.RelativeLayout1
							.removeView(holder1.layer_operator);
				}
			}, 930);
			// The card combines rotation, scaling from 0.1 to 1 and a fade from 0.2 to 1, all over
			// 1000 ms. The set's constructor argument of true makes the three share one
			// interpolator.
			animation.setDuration(1000);
			holder.up_layer.startAnimation(animation);
			try {
				holder.text1.setTextColor(Color.parseColor("#"
						+ objects[position][6]));
				holder.text2.setTextColor(Color.parseColor("#"
						+ objects[position][6]));
				holder.text3.setTextColor(Color.parseColor("#"
						+ objects[position][6]));
				holder.text4.setTextColor(Color.parseColor("#"
						+ objects[position][6]));
				// Column 7 sets the card background, and column 6 sets the colour of all four
				// texts. A failure in either is logged and the row keeps its layout colours.
				holder.main_layer.setBackgroundColor(Color.parseColor("#"
						+ objects[position][7]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Glide.with(context)
					.load(public_class.show_url_allwin(context)
							+ objects[position][4])
					.error(R.drawable.transparent)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.skipMemoryCache(true).placeholder(R.drawable.transparent)
					.fitCenter().into(holder.pic);

			// Column 10 equal to "0" loads a transparent image; any other value shows the vijhe
			// drawable.
			if (objects[position][10].equals("0")) {
				Glide.with(context)
						.load(R.drawable.transparent)
						.error(R.drawable.transparent)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.skipMemoryCache(true).placeholder(R.drawable.transparent)
						.fitCenter().into(holder.pic_vijhe);
			} else {
				Glide.with(context).load(R.drawable.vijhe)
						.error(R.drawable.vijhe)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.skipMemoryCache(true).placeholder(R.drawable.vijhe).fitCenter()
						.into(holder.pic_vijhe);
			}

			// The sell button is hidden when the row has already been added (column 8 is "1") or
			// when no local user exists.
			if (objects[position][8].equals("1")
					|| table_users.get_users(Show_result_search.this).length == 0) {
				holder.sell.setVisibility(View.INVISIBLE);
			}
			holder.text1.setTypeface(font_iran_r);
			holder.text2.setTypeface(font_iran_r);
			holder.text3.setTypeface(font_iran_r);
			holder.text4.setTypeface(font_iran_r);
			holder.txt1.setTypeface(font_iran_r);
			return view;
		}

		/**
		 * Starts at -1, so the first bound row always takes the forward rotation.
		 */
		int pos = -1;

		/**
		 * Posts sim_id and sub_id with the user's id and password to /mobile/add_2_basket.php. It
		 * uses the same response rules as the search: a res of 1 means success, and any other code
		 * is looked up in the error table.
		 */
		private void send_data_add_2_basket(final int position,
				final String sim_id, final String sub_id) {
			if (public_class.net_check(context)) {
				final Dialog pDialog = public_class
						.function_loading(
								context,
								"در حال پردازش اطلاعات.لطفا شکیبا باشید...",
								false);
				StringRequest stringRequest = new StringRequest(Method.POST,
						public_class.show_url_allwin(context)
								+ "/mobile/add_2_basket.php",
						new Response.Listener<String>() {
							@Override
							public void onResponse(String page_output) {
								pDialog.dismiss();
								Log.d("page_output", page_output);
								try {
									JSONObject json = new JSONObject(
											page_output);
									JSONObject subJson_my_answer = json
											.getJSONObject("my_answer");
									int res = Integer.valueOf(subJson_my_answer
											.getString("res"));
									if (res != 1) {
										tbl_error_code_getter_setter[] get_error = table_error_code
												.get_error_code_by_id(context,
														res + "");
										if (get_error.length > 0) {
											public_class
													.function_ok(
															context,
															get_error[0]
																	.getError_text(),
															"2");
										} else {
											public_class.function_ok(context,
													"خطای کد ناشناخته", "2");
										}

									} else if (res == 1) {
										// On success the server's basket_count replaces the stored
										// count, which show_menu then shows on the badge.
										public_class
												.edit_basket_count(
														context,
														Integer.valueOf(subJson_my_answer
																.getString("basket_count")));
										// objects and res_pars_list are the same array, so both
										// lines mark the same cell. The next bind of this row
										// hides its sell button.
										objects[position][8] = "1";
										res_pars_list[position][8] = "1";
										public_class
												.function_toast(
														context,
														"شماره مورد نظر با موفقیت به سبد افزوده شد",
														2500);
										// The drawer and badge are rebuilt for the new count, and
										// the grid is redrawn so this row loses its sell button.
										show_menu();
										adapter_listview
												.notifyDataSetChanged();
									}
								} catch (Exception e) {
									retry_add_2_basket(
											"خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟",
											position, sim_id, sub_id);
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(
									VolleyError volleyError) {
								pDialog.dismiss();
								retry_add_2_basket(
										"خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟",
										position, sim_id, sub_id);
							}
						}) {
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						// "0" is sent for both the id and the password when the local user table
						// is empty.
						String user_id = "0";
						String password = "0";
						String sec_code = public_class.sec_code(context);
						if (table_users.get_users(context).length > 0) {
							user_id = table_users.get_users(context)[0].getId();
							password = table_users.get_users(context)[0]
									.getPassword();
						}
						Map<String, String> params = new Hashtable<String, String>();
						JSONArray json_array = new JSONArray();
						JSONObject json = new JSONObject();
						try {
							json.put("user_id", user_id);
							json.put("password", password);
							json.put("sec_code", sec_code);
							// Column 0 of the row is sent as sim_id, and column 9 as sub_id.
							json.put("sim_id", sim_id);
							json.put("sub_id", sub_id);

						} catch (JSONException e) {
							retry_add_2_basket(
									"خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟",
									position, sim_id, sub_id);
							e.printStackTrace();
						}
						json_array.put(json);
						params.put("json", json_array.toString());
						return params;
					}
				};
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(
						public_class.time_out(context),
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				// Uses the same shared queue and retry policy as the search request.
				RequestQueue requestQueue = public_class.request_queue(context);
				requestQueue.add(stringRequest);
			} else {
				retry_add_2_basket(
						"خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟",
						position, sim_id, sub_id);
			}

		}

		/**
		 * Prompts again for a failed basket add. "Yes" resends the same position and ids with no
		 * retry limit. "No" only closes the dialog and leaves the screen open, unlike retry.
		 */
		private void retry_add_2_basket(String error, final int position,
				final String sim_id, final String sub_id) {
			final Dialog dialog = new Dialog(context);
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
			error_msg.setTextColor(getApplicationContext().getResources()
					.getColor(R.color.color2));
			error_msg.setText(error);
			btn_no.setTypeface(font_iran_r);
			btn_yes.setTypeface(font_iran_r);
			btn_ok.setTypeface(font_iran_r);
			error_msg.setTypeface(font_iran_r);
			dialog.show();
			btn_yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					send_data_add_2_basket(position, sim_id, sub_id);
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

}
