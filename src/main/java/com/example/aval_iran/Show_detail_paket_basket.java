/*
 * Shows the items of one package in a grid, loaded by a POST request, and adds a navigation drawer
 * and a basket badge around it. onCreate measures the screen, loads the fonts and sets the title
 * from the "name" extra, then calls prev_get_detail_paket and show_menu. prev_get_detail_paket
 * sends the request directly for the first three attempts; after that it clears the stored server
 * url and polls every five seconds until a url is present again. get_detail_paket posts a
 * one-object JSON array; a reply whose res is 1 fills the grid, and any failure opens the retry
 * dialog, whose yes button raises the attempt counter and calls prev_get_detail_paket again.
 * show_menu builds the drawer from a table of labels and action codes, and it runs again whenever
 * an activity started with request code 101 returns.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import adapter.adapter_detail_packet;
import adapter.adapter_list_menu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

public class Show_detail_paket_basket extends Activity {
	/**
	 * Drawer state flag: the toggle callbacks set it to 0 when closed and 1 when open, and the
	 * menu button reads it to choose between openDrawer and closeDrawer.
	 */
	int close_open = 0;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Static default of 200, replaced in onCreate by the screen width in pixels; every dialog sets
	 * its message width to 4/6 of it, so a 1080 px screen gives 720 px.
	 */
	public static int width_main = 200;
	Dialog pDialog;
	GridView list_basket;
	/**
	 * Rows from parse_json for the "pack_items_list" key; it stays null until a successful reply,
	 * and the item click handler reads column 3 of the tapped row.
	 */
	String[][] res_pars_list;
	Typeface font_iran_bold, font_iran_r, font_iran_light, font_iran_medium,
			font_iran_ultralight;
	TextView up_title;
	RelativeLayout layer_title;

	/**
	 * API 13 is the level that Display.getSize needs.
	 */
	@TargetApi(13)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_detail_paket_basket);

		// ////////////get and set screen width
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// The width is stored before any dialog can open, because retry and the drawer dialogs
		// size their message from it.
		width_main = size.x;
		// ///////////send font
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

		// ///////////////////get and set view
		list_basket = (GridView) findViewById(R.id.list_basket);

		up_title = (TextView) findViewById(R.id.up_title);
		// The title comes from the "name" extra of the starting intent; the request body uses the
		// "is_exist" and "auto_id" extras.
		up_title.setText(getIntent().getStringExtra("name"));
		up_title.setTypeface(font_iran_bold);

		// The request is asynchronous, so show_menu builds the drawer while the loading dialog is
		// still showing.
		prev_get_detail_paket();
		show_menu();
	}

	/**
	 * Attempt counter. It starts at 1 and the retry dialog's yes adds 1 before calling
	 * prev_get_detail_paket, so attempts 1 to 3 request directly and the fourth takes the url
	 * recovery path: start 1, fail, yes makes 2, fail, yes makes 3, fail, yes makes 4.
	 */
	int counter_retry_get_detail_paket = 1;

	private void prev_get_detail_paket() {
		if (counter_retry_get_detail_paket <= 3) {
			get_detail_paket();
		} else {
			// Storing an empty url makes show_url_allwin return a zero-length string, so the
			// polling runnable keeps waiting until a non-empty url is stored again.
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			// This loading dialog is kept in a field because the runnable dismisses it once a url
			// appears.
			Dialog_retry_get_detail_paket = public_class
					.function_loading(
							this,
							"درحال بررسی اتصال اینترنت",
							false);
			// post runs the first check at once on the main thread; later checks are scheduled by
			// the runnable itself.
			mHandler_get_detail_paket.post(repeat_get_detail_paket);
		}
	}
	Dialog Dialog_retry_get_detail_paket = null;
	private Handler mHandler_get_detail_paket = new Handler();
	// polls every 5 seconds until a server url is available, then requests again
	private Runnable repeat_get_detail_paket = new Runnable() {
		@Override
		public void run() {
			if (public_class.show_url_allwin(getApplicationContext()).length() > 0) {
				// Clears any delayed repost so that only one poll loop runs once the request
				// starts.
				mHandler_get_detail_paket.removeCallbacks(repeat_get_detail_paket);
				Dialog_retry_get_detail_paket.dismiss();
				
				// After recovery the counter is 0, so the request here plus three more yes presses
				// (counter 1, 2, 3) run before recovery starts again at 4.
				counter_retry_get_detail_paket=0;
				get_detail_paket();
			} else {
				// Reschedules the same runnable after 5000 ms; the loop ends only in the branch
				// above.
				mHandler_get_detail_paket.postDelayed(repeat_get_detail_paket, 5000);
			}
		}
	};
	/**
	 * Sends the detail request when a connection is present; with no connection it shows the retry
	 * dialog without sending anything.
	 */
	private void get_detail_paket() {

		// ///////////get my net connection
		if (public_class.net_check(getApplicationContext())) {

			// The local dialog hides the pDialog field and is final so both response listeners can
			// dismiss it.
			final Dialog pDialog = public_class
					.function_loading(
							this,
							"در حال پردازش اطلاعات.لطفا شکیبا باشید...",
							false);

			// The url is read when the request is built, so a url stored during recovery takes
			// effect on the next attempt.
			StringRequest sr = new StringRequest(
					Request.Method.POST,
					public_class.show_url_allwin(getApplicationContext())
							+ "/mobile/pack_detail.php",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String page_output) {

							// Dismissed before parsing, so the dialog closes even when parsing
							// fails.
							pDialog.dismiss();

							Log.d("page_output", page_output);
							// //////////read json from url
							try {
								JSONObject menu_json_list = new JSONObject(
										page_output);

								// ///select goal answer
								JSONObject my_answer = menu_json_list
										.getJSONObject("my_answer");
								// res arrives as a string; a non-numeric value throws
								// NumberFormatException and reaches the catch below, which opens
								// the retry dialog.
								int res = Integer.valueOf(my_answer
										.getString("res"));
								if (res != 1) {
									// ///load error code from table
									tbl_error_code_getter_setter get_error[] = table_error_code
											.get_error_code_by_id(
													Show_detail_paket_basket.this,
													res + "");
									if (get_error.length > 0) {
										public_class
												.function_ok(
														Show_detail_paket_basket.this,
														get_error[0]
																.getError_text(),
														"2");
									} else {
										public_class
												.function_ok(
														Show_detail_paket_basket.this,
														"خطای کد ناشناخته",
														"2");
									}
								} else if (res == 1) {

									// parse_json receives the whole reply and the key of the list
									// inside it, and returns one string array per item.
									res_pars_list = public_class
											.parse_json(
													getApplicationContext(),
													page_output,
													"pack_items_list");

									// ////////////set list to adapter
									adapter_detail_packet adapter_listview = new adapter_detail_packet(
											Show_detail_paket_basket.this,
											android.R.id.text1, res_pars_list);

									// ////////////set listview list to adapter
									list_basket.setAdapter(adapter_listview);

									// The listener is attached after the adapter; a tap shows
									// column 3 of that row as a toast for 1500, padded with three
									// spaces on each side.
									list_basket
											.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(
														AdapterView<?> arg0,
														View arg1, int pos,
														long arg3) {
													public_class
															.function_toast(
																	Show_detail_paket_basket.this,
																	"   "
																			+ res_pars_list[pos][3]
																			+ "   ",
																	1500);
												}
											});
								}
							} catch (Exception e) {
								// Any exception here, such as a missing "my_answer" key or a
								// non-object reply, ends in the same retry dialog as a network
								// error.
								e.printStackTrace();
								retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {

							// Volley calls this only after its retry policy is used up, so one
							// dialog covers every failed attempt of this request.
							pDialog.dismiss();

							retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");

						}
					}) {
				// Volley calls this when it builds the POST body. Without a stored user, user_id
				// and password stay "0"; otherwise the first user row supplies them. The body is a
				// single form field "json" holding an array with one object.
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					String user_id = "0";
					String password = "0";
					String sec_code = public_class.sec_code(getApplicationContext());
					if (table_users.get_users(Show_detail_paket_basket.this).length > 0) {
						user_id = table_users.get_users(Show_detail_paket_basket.this)[0]
								.getId();
						password = table_users.get_users(Show_detail_paket_basket.this)[0]
								.getPassword();
					}
					// Create hashtable object
					Map<String, String> params = new Hashtable<String, String>();

					// //create array for json
					JSONArray data_send = new JSONArray();
					// //create object Json
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("user_id", user_id);
						jObject.put("password", password);
						jObject.put("sec_code", sec_code);
						jObject.put("is_exist",
								getIntent().getStringExtra("is_exist"));
						// The package id comes from the "auto_id" extra and is sent under the key
						// pack_id.
						jObject.put("pack_id",
								getIntent().getStringExtra("auto_id"));
						Log.d("is_exist",
								getIntent().getStringExtra("is_exist"));

					} catch (JSONException e) {
						// The retry dialog opens, but the method still returns the params holding
						// whatever keys were set before the exception.
						retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}

					data_send.put(jObject);

					params.put("json", data_send.toString());
					return params;
				}
			};

			// The timeout comes from public_class.time_out; Volley's defaults give one extra
			// attempt with a backoff multiplier of 1.
			sr.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()),
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// The queue comes from public_class.request_queue rather than a new Volley queue.
			RequestQueue requestQueue = public_class.request_queue(this);

			requestQueue.add(sr);
		} else {
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}

	/**
	 * Builds a yes/no dialog from the shared dialog_box layout. It cannot be cancelled, so the
	 * user must either retry, which counts one more attempt, or close the activity.
	 */
	private void retry(String error) {
		final Dialog dialog = new Dialog(Show_detail_paket_basket.this);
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
		// Removing the OK button from its parent leaves only the yes and no buttons.
		layer_btn.removeView(btn_ok);

		// The warning image is found by name at run time through getIdentifier.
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

		btn_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The counter is raised before prev_get_detail_paket so the three-attempt check
				// already sees this attempt.
				counter_retry_get_detail_paket+=1;
				prev_get_detail_paket();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// finish closes this screen; the dialog is dismissed after that so it does not
				// stay attached to a finishing activity.
				finish();
				dialog.dismiss();
			}
		});
	}

	@TargetApi(11)
	public void show_menu() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.titles);
		ImageView baskets = (ImageView) findViewById(R.id.baskets);
		ImageView basket_circle = (ImageView) findViewById(R.id.basket_circle);
		ImageView imageButton = (ImageView) findViewById(R.id.menus);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		TextView counter_sell = (TextView) findViewById(R.id.counter_sell);
		counter_sell.setTypeface(font_iran_r);

		// The badge shows only when the stored basket count is above zero and a user row exists;
		// otherwise it stays hidden and baskets gets no new click listener.
		if (public_class.show_basket_count(getApplicationContext()) > 0
				&& table_users.get_users(getApplicationContext()).length > 0) {
			basket_circle.setAlpha(1000);
			counter_sell.setAlpha(1000);
			counter_sell.setText(""
					+ public_class.show_basket_count(getApplicationContext()));
			baskets.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// The count is read again on click because it can change after the listener is
					// set.
					if (public_class.show_basket_count(getApplicationContext()) > 0) {
						Intent intt = new Intent(getApplicationContext(),
								Show_basket.class);
						startActivityForResult(intt, 101);
					} else {
						public_class.function_ok(Show_detail_paket_basket.this,
								"سبد خرید شما خالی است", "2");
					}

				}
			});
		} else {
			basket_circle.setAlpha(0);
			counter_sell.setAlpha(0);
		}
		// Each row is label, action code and a third value passed to adapter_list_menu. Row 0 and
		// rows 11 and 12 start empty, and rows 11 and 12 are filled below only when their
		// conditions hold.
		final String[][] list_menues = new String[][] { { "", "1000", "1000" },

				{ "بازگشت به صفحه اول", "0", "0" },
				{ "ثبت نام", "1", "1" },
				{ "سفارش های قبلی", "2", "2" },
				{ "ورود به حساب کاربری", "3", "3" },
				{ "ثبت نام دوستان", "8", "8" },
				{ "ارسال دعوتنامه برای دوستان", "9", "9" },
				{ "خرید عمده سیمکارت", "4", "4" },
				{ "ایده و اجرا", "5", "5" },
				{ "ارتباط با ما", "10", "10" },
				{ "انتقادات و پیشنهادات", "11", "11" },
				{ "", "", "" },
				{ "", "", "" },
		};

		// The user count is read once, and the click listener keeps this value until show_menu
		// runs again.
		int count_user = table_users.get_users(this).length;
		if (count_user > 0) {
			// For a logged-in user, row 2 becomes edit profile with the user's name and row 4
			// becomes logout. Only column 2 changes, to 6 and 7; column 1 keeps codes 1 and 3, and
			// the click branches for those codes choose by count_user.
			list_menues[2][0] = "ویرایش اطلاعات("
					+ table_users.get_users(this)[0].getName() + ")";
			list_menues[2][2] = "6";
			list_menues[4][0] = "خروج از حساب کاربری";
			list_menues[4][2] = "7";
		}

		// Code 12, the manager menu, is present only while a user is stored.
		if (count_user > 0) {
			list_menues[11][0] = "امکانات مدیریتی";
			list_menues[11][1] = "12";
			list_menues[11][2] = "12";
		} else {
			list_menues[11][0] = "";
			list_menues[11][1] = "";
			list_menues[11][2] = "";
		}
		// Code 13 shows the support phone only when a user exists and a non-empty moaref tel is
		// stored.
		if (count_user > 0 && public_class.show_moaref_tel(getApplicationContext()).length() > 0) {
			list_menues[12][0] = "پشتیبان : "
					+ public_class.show_moaref_tel(getApplicationContext());
			list_menues[12][1] = "13";
			list_menues[12][2] = "13";
		} else {
			list_menues[12][0] = "";
			list_menues[12][1] = "";
			list_menues[12][2] = "";
		}

		// The row height comes from public_class.show_title_menu_height.
		mDrawerList.setAdapter(new adapter_list_menu(this, R.id.txt1,
				list_menues, public_class.show_title_menu_height(getApplicationContext())));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int post, long arg3) {
				// Dispatch compares column 1 as a string; row 0 with code 1000 and the empty rows
				// match no branch, and the click only closes the drawer.
				if (list_menues[post][1].equals("0")) {
					Intent intt = new Intent(getApplicationContext(), Main.class);
					startActivityForResult(intt, 101);
				} else if (list_menues[post][1].equals("1")) {
					// Code 1 opens profile editing for a logged-in user and registration, with
					// cust_friend "0", otherwise.
					if (count_user > 0) {

						Intent intt = new Intent(getApplicationContext(), Edit_profile.class);
						startActivityForResult(intt, 101);
					} else {
						Intent intt = new Intent(getApplicationContext(), New_user.class);
						intt.putExtra("title", "ثبت نام");
						intt.putExtra("cust_friend", "0");
						startActivityForResult(intt, 101);
					}
				} else if (list_menues[post][1].equals("2")) {
					if (count_user > 0) {
						Intent intt = new Intent(getApplicationContext(), Old_factor.class);
						startActivityForResult(intt, 101);
					} else {
						public_class.function_ok(Show_detail_paket_basket.this,
								"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید",
								"3");
					}
				} else if (list_menues[post][1].equals("3")) {
					// Code 3 asks for confirmation before logout when logged in and opens Login
					// otherwise.
					if (count_user > 0) {
						final Dialog dialog = new Dialog(Show_detail_paket_basket.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);

						TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
						error_msg.setWidth(width_main * 4 / 6);
						ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
						TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
						TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
						TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
						LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
						layer_btn.removeView(btn_ok);

						error_img
								.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
						error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
						error_msg.setText("از حساب کاربری خود خارج می شوید ؟");

						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);

						dialog.show();

						btn_yes.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Logout deletes the user rows, sets the basket count to 0 and
								// clears the moaref phone and name; show_menu then rebuilds the
								// badge and every login-dependent row.
								table_users.delete_users(Show_detail_paket_basket.this);
								public_class.edit_basket_count(
										getApplicationContext(), 0);
								public_class.edit_moaref_tel(getApplicationContext(), "");
								public_class.edit_moaref_name(getApplicationContext(), "");
								show_menu();
								dialog.dismiss();
							}
						});
						btn_no.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

					} else {

						Intent intt = new Intent(getApplicationContext(), Login.class);
						startActivityForResult(intt, 101);
					}
				} else if (list_menues[post][1].equals("4")) {
					if (count_user > 0) {
						Intent intt = new Intent(getApplicationContext(), Select_operator.class);
						startActivityForResult(intt, 101);
					} else {
						public_class.function_ok(Show_detail_paket_basket.this,
								"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید",
								"3");
					}
				} else if (list_menues[post][1].equals("5")) {
					Intent intt = new Intent(getApplicationContext(), About_designer.class);
					startActivityForResult(intt, 101);
				} else if (list_menues[post][1].equals("8")) {
					if (count_user > 0) {

						Intent intt = new Intent(getApplicationContext(), New_user.class);
						intt.putExtra("title", "ثبت نام دوستان");
						// Friend registration passes the current user's id as cust_friend, where
						// self-registration passes "0".
						intt.putExtra("cust_friend",table_users.get_users(Show_detail_paket_basket.this)[0].getId());
						startActivityForResult(intt, 101);
					} else {
						public_class.function_ok(Show_detail_paket_basket.this,
								"برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید",
								"3");
					}
				} else if (list_menues[post][1].equals("9")) {
					// The invite text comes from stored settings and goes out through a chooser;
					// the chooser intent is given FLAG_ACTIVITY_NEW_TASK.
					String msg = public_class.show_invite_sms(getApplicationContext());
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "اشتراک");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
					Intent shareActivity = Intent.createChooser(sharingIntent, "اشتراک اول ایران");
					shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(shareActivity);
				} else if (list_menues[post][1].equals("10")) {
					Intent intt = new Intent(getApplicationContext(), About_us.class);
					startActivityForResult(intt, 101);
				} else if (list_menues[post][1].equals("11")) {
					Intent intt = new Intent(getApplicationContext(), Cost_msg.class);
					startActivityForResult(intt, 101);
				}else if (list_menues[post][1].equals("12")) {
					Intent intt = new Intent(getApplicationContext(), Manager_menu.class);
					startActivityForResult(intt, 101);
				} else if (list_menues[post][1].equals("13")) {
					// The condition used when the row was built is checked again, since the stored
					// phone can change while the drawer is open.
					if (count_user > 0 &&public_class
					.show_moaref_tel(getApplicationContext()).length() > 0) {
						final Dialog dialog = new Dialog(Show_detail_paket_basket.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);

						TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
						error_msg.setWidth(width_main * 4 / 6);
						ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
						TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
						TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
						TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
						LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
						layer_btn.removeView(btn_ok);

						error_img
								.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
						error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
						error_msg.setText(public_class
								.show_moaref_name(getApplicationContext())
								+ "\n"
								+ public_class
										.show_moaref_tel(getApplicationContext()) + "\nتماس برقرار شود؟");

						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);

						dialog.show();

						btn_yes.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// ///////////////////make a phone call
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
						btn_no.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

					}
				}
				// Runs after every branch, so any tap closes the drawer, including the dialog
				// branches.
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});
		// The toggle keeps close_open in step with the drawer, including swipes that bypass the
		// menu button.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.menu, R.string.app_name, R.string.app_name) {
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				close_open = 0;
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				close_open = 1;
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// The button flips the drawer using close_open rather than asking the layout for its
		// state.
		imageButton.setOnClickListener(new View.OnClickListener() {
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

	// //////////on activity result
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		// Every activity started from this screen uses request code 101, so any return rebuilds
		// the menu whatever the result code, which picks up logins, logouts and basket changes.
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch (requestCode) {
		case 101:
			show_menu();
			break;
		}
	}

	// ///////////////end of on activity result

	static class ViewHolder {
		TextView text1;
		TextView text2;
		Button detail;
		LinearLayout main_layer;
	}

	/**
	 * ArrayAdapter over basket rows: column 0 is the package id, 1 the title, 2 the price and 3 a
	 * flag. The details button opens another instance of this activity with that id as "auto_id".
	 */
	public class adapter_show_basket extends ArrayAdapter<String[]> {
		private Context con;
		private String[][] objects;

		public adapter_show_basket(Context context, int textViewResourceId, String[][] list) {
			super(context, textViewResourceId, list);
			this.con = context;
			this.objects = list;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View rowView = null;
			ViewHolder holder;

			if (rowView == null) {
				holder = new ViewHolder();
				rowView = inflater.inflate(R.layout.item_show_basket, parent, false);
				holder.main_layer = (LinearLayout) rowView.findViewById(R.id.main_layer);
				holder.text1 = (TextView) rowView.findViewById(R.id.text1);
				holder.text2 = (TextView) rowView.findViewById(R.id.text2);
				holder.detail = (Button) rowView.findViewById(R.id.detail);

				holder.detail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intt = new Intent(getApplicationContext(),
								Show_detail_paket_basket.class);
						// position is captured by the listener, so each row opens the package at
						// its own index.
						intt.putExtra("auto_id", objects[position][0]);
						startActivity(intt);
					}
				});

				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}

			holder.text1.setText(objects[position][1]);
			// Column 2 is formatted with public_class.pool and followed by the currency word.
			holder.text2
					.setText(public_class.pool(objects[position][2]) + " ریال");

			// A flag of "2" removes the details button from this row's layout, so only the title
			// and price are shown.
			if (objects[position][3].equals("2"))
				holder.main_layer.removeView(holder.detail);

			return rowView;
		}
	}

}
