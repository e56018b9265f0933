/*
 * Shows a quick-sale list of SIM card groups from the server, lets the user pick one group and a
 * quantity, prices the choice from that group's quantity ranges, and posts it to the basket.
 * onCreate builds the screen, starts the fetch and builds the side menu. The fetch parses the
 * reply into a table that the grid adapter and the click listeners share, and each tap rewrites
 * that table's selection flags. Failed fetches go through a yes/no dialog that counts retries and,
 * after the third try, resets the server address and polls until a new one is stored. Any screen
 * opened from the menu with request code 101 rebuilds the menu when it returns.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import adapter.adapter_list_menu;
import adapter.adapter_spinner;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

public class Detail_fast_sell extends Activity {
	Dialog pDialog;
	/**
	 * Screen width in pixels, set in onCreate; static, so every instance shares and overwrites it.
	 * It sizes the spinner and price label at half width and dialog text at four sixths, e.g. 1080
	 * gives 540 and 720.
	 */
	public static int width_main = 200;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Drawer state kept by the toggle callbacks: 0 when closed, 1 when open; the menu button reads
	 * it to choose open or close.
	 */
	int close_open = 0;
	TextView up_title, sum_price, txt1;
	Spinner select_count;
	LinearLayout add_2_basket;
	GridView list_data;
	Typeface font_iran_r, font_iran_bold, font_iran_light,
			font_iran_medium, font_iran_ultralight;
	RelativeLayout layer_title;
	/**
	 * res_pars_list holds one row per group from "group_fast_list": column 1 is shown in the grid,
	 * column 2 is the largest count the spinner offers. res_pars_sub_list holds the tapped group's
	 * "range" rows, where columns 1, 2 and 3 are start, stop and unit price.
	 */
	String[][] res_pars_list, res_pars_sub_list;
	/**
	 * Spinner rows as {value, label}. Row 0 is the placeholder with value "-1", which the basket
	 * button rejects.
	 */
	String[][] item_select_count = { { "-1", "انتخاب کنید" } };
	/**
	 * Set by the adapter constructor to the same array as res_pars_list, so writes to either show
	 * in both. Column 0 is the id sent as sim_id and column 3 is the selection flag, "1" for the
	 * tapped row and "0" for others.
	 */
	String[][] objects;
	/**
	 * Value of the chosen spinner row. It stays null until a group is tapped, because only that
	 * tap attaches the spinner listener.
	 */
	String selected_count;
	/**
	 * Attempt number for the fetch, starting at 1. The retry dialog raises it, and any value above
	 * 3 sends prev_get_data_from_server down the address-reset path.
	 */
	int counter_retry_get_data_from_server = 1;
	Dialog Dialog_retry_get_data_from_server = null;

	@TargetApi(13)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_fast_sell);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Width is read before any view is sized, since the spinner, the price label and the
		// dialogs all depend on width_main.
		width_main = size.x;
		font_iran_r = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_iran_r));
		font_iran_bold = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_iran_bold));
		font_iran_light = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_iran_light));
		font_iran_medium = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_iran_medium));
		font_iran_ultralight = Typeface
				.createFromAsset(getAssets(), getResources().getString(
						R.string.font_iran_ultralight));
		select_count = (Spinner) findViewById(R.id.select_count);
		// Until the server replies and a group is tapped, the spinner holds only the placeholder
		// row.
		select_count.setAdapter(new adapter_spinner(
				getApplicationContext(), item_select_count));
		list_data = (GridView) findViewById(R.id.list_data);
		up_title = (TextView) findViewById(R.id.up_title);
		sum_price = (TextView) findViewById(R.id.sum_price);
		add_2_basket = (LinearLayout) findViewById(R.id.add_2_basket);
		txt1 = (TextView) findViewById(R.id.txt1);
		select_count.setMinimumWidth(width_main / 2);
		sum_price.setMinimumWidth(width_main / 2);
		up_title.setTypeface(font_iran_bold);
		sum_price.setTypeface(font_iran_bold);
		txt1.setTypeface(font_iran_r);
		add_2_basket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A null value means no group has been tapped yet; "-1" means the placeholder is
				// still selected. Both stop the request and show a message.
				if (selected_count == null || selected_count.equals("-1")) {
					public_class.function_ok(Detail_fast_sell.this,
							"ابتدا تعداد سیمکارت را انتخاب کنید", "2");
				} else {
					// One basket request goes out for every row flagged "1". After a grid tap only
					// the tapped row carries that flag, so one request is sent, with that row's id
					// and the chosen count.
					for (int i = 0; i < objects.length; i++) {
						if (objects[i][3].equals("1")) {
							send_data_add_2_basket(objects[i][0], selected_count);
						}
					}
				}
			}
		});
		// The fetch runs before show_menu. Its reply arrives later on the main thread, after the
		// menu already exists.
		prev_get_data_from_server();
		show_menu();
	}

	/**
	 * Fetches directly for attempts 1 to 3. For a higher count it clears the stored server
	 * address, asks ChangeUrl to check it, shows a blocking loading dialog and starts the poll
	 * below. Example: a first failure gives 2, then 3, then 4, and the fourth Yes takes the reset
	 * path.
	 */
	private void prev_get_data_from_server() {
		if (counter_retry_get_data_from_server <= 3) {
			get_data_from_server();
		} else {
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_get_data_from_server = public_class.function_loading(
					this, "درحال بررسی اتصال اینترنت", false);
			// post runs the first check at once; later checks are spaced by the runnable itself.
			mHandler_get_data_from_server.post(repeat_get_data_from_server);
		}
	}

	// =====================check state server=========================
	private Handler mHandler_get_data_from_server = new Handler();
	/**
	 * Polls the stored server address. Once it is non-empty it stops polling, closes the loading
	 * dialog and fetches again; otherwise it checks again in five seconds. It keeps going until an
	 * address appears.
	 */
	private Runnable repeat_get_data_from_server = new Runnable() {
		@Override
		public void run() {
			if (public_class.show_url_allwin(getApplicationContext()).length() > 0) {
				mHandler_get_data_from_server
						.removeCallbacks(repeat_get_data_from_server);
				Dialog_retry_get_data_from_server.dismiss();
				// The counter is set to 0, not 1, so after a reset the fetch runs here and the
				// following three Yes answers (counts 1, 2, 3) also fetch directly before the next
				// reset at 4.
				counter_retry_get_data_from_server = 0;
				get_data_from_server();
			} else {
				mHandler_get_data_from_server.postDelayed(
						repeat_get_data_from_server, 5000);
			}
		}
	};

	/**
	 * Posts the user's credentials to get_fast_sell.php and, when "res" is 1, fills the grid and
	 * wires the group and quantity selection. A reply that cannot be parsed, a network error, or
	 * no connection at the start each open the retry dialog.
	 */
	private void get_data_from_server() {
		// ===========check net==========
		if (public_class.net_check(getApplicationContext())) {
			// This local dialog hides the pDialog field; both callbacks close this one before
			// doing anything else.
			final Dialog pDialog = public_class.function_loading(this,
					"در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					public_class.show_url_allwin(getApplicationContext())
							+ "/mobile/get_fast_sell.php",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String page_output) {
							pDialog.dismiss();
							Log.d("page_output", page_output);
							try {
								JSONObject jsonObject = new JSONObject(
										page_output);
								JSONObject my_answer = jsonObject
										.getJSONObject("my_answer");
								// "res" arrives as a string inside "my_answer"; a non-numeric
								// value throws and ends in the catch's retry dialog.
								int res = Integer.valueOf(my_answer
										.getString("res"));
								if (res != 1) {
									// Error codes are looked up in the local error-code table.
									// With no match, a generic unknown-code message is shown.
									tbl_error_code_getter_setter[] get_error = table_error_code
											.get_error_code_by_id(
													Detail_fast_sell.this,
													res + "");
									if (get_error.length > 0) {
										public_class.function_ok(
												Detail_fast_sell.this,
												get_error[0].getError_text(),
												"2");
									} else {
										public_class.function_ok(
												Detail_fast_sell.this,
												"خطای کد ناشناخته", "2");
									}
								} else if (res == 1) {

									// The full reply text is parsed again here and in the item
									// listener, which pulls each group's ranges from the same
									// page_output.
									res_pars_list = public_class
											.parse_json(
													getApplicationContext(),
													page_output,
													"group_fast_list");
									// The constructor also points objects at res_pars_list, and
									// that shared array is what the listener below changes.
									final adapter_detail_fast_sell adapter_listview = new adapter_detail_fast_sell(
											Detail_fast_sell.this,
											android.R.id.text1, res_pars_list);
									list_data.setAdapter(adapter_listview);
									list_data
											.setOnItemClickListener(new ListView.OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> arg0,
														View arg1, int pos,
														long arg3) {
													// Every flag is cleared, then only the tapped row's
													// flag is set, so the adapter draws just that row in
													// the highlight colour and bold.
													for (int i = 0; i < res_pars_list.length; i++) {
														objects[i][3] = "0";
													}
													objects[pos][3] = "1";
													adapter_listview
															.notifyDataSetChanged();
													// Column 2 caps the quantity. For example "3" gives
													// 4 spinner rows: the placeholder, then "1","2","3"
													// with labels "1 عدد" and so on. A non-numeric value
													// throws here, and nothing catches it.
													int max_size = Integer
															.valueOf(res_pars_list[pos][2]);
													item_select_count = new String[max_size + 1][2];
													item_select_count[0][0] = "-1";
													item_select_count[0][1] = "انتخاب کنید";
													for (int i = 1; i <= max_size; i++) {
														item_select_count[i][0] = i
																+ "";
														item_select_count[i][1] = i
																+ " عدد";
													}
													// Loads the "range" list of the tapped group by its
													// index pos in "group_fast_list".
													res_pars_sub_list = public_class
															.parse_multi_json(
																	getApplicationContext(),
																	page_output,
																	"group_fast_list",
																	pos, "range");
													// A fresh adapter replaces the previous group's
													// quantities. The listener is then re-attached so it
													// reads the new item_select_count and
													// res_pars_sub_list.
													select_count
															.setAdapter(new adapter_spinner(
																	getApplicationContext(),
																	item_select_count));
													select_count
															.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

																@Override
																public void onItemSelected(
																		AdapterView<?> arg0,
																		View arg1,
																		int pos,
																		long arg3) {
																	// This pos is the spinner index, which hides the
																	// grid's pos. Row i has value i, and row 0 is "-1".
																	selected_count = item_select_count[pos][0];
																	Log.d("",
																			pos
																					+ "");
																	int start_range, stop_range, price_range;
																	// Takes the first range holding the count and shows
																	// count×price. Example: count 3 with a range row
																	// start 1, stop 5, price 1000 gives "3000 ریال" and
																	// "3×1000=3000". The products are int, so very large
																	// totals wrap.
																	for (int i = 0; i < res_pars_sub_list.length; i++) {
																		start_range = Integer
																				.valueOf(res_pars_sub_list[i][1]);
																		stop_range = Integer
																				.valueOf(res_pars_sub_list[i][2]);
																		price_range = Integer
																				.valueOf(res_pars_sub_list[i][3]);
																		if (Integer
																				.valueOf(selected_count) >= start_range
																				&& Integer
																						.valueOf(selected_count) <= stop_range) {
																			sum_price
																					.setText((Integer
																							.valueOf(selected_count) * price_range)
																							+ " ریال");
																			txt1.setText(selected_count
																					+ "×"
																					+ price_range
																					+ "="
																					+ (Integer
																							.valueOf(selected_count) * price_range));
																			// Only the first matching range is used. If none
																			// matches, as with "-1", both labels keep their last
																			// text.
																			break;
																		}
																	}
																}

																@Override
																public void onNothingSelected(
																		AdapterView<?> arg0) {

																}
															});
												}
											});
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Any failure while parsing or building the grid, JSON or number
								// format, offers the retry dialog.
								retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							pDialog.dismiss();
							retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// With no stored user, "0" is sent for both id and password; otherwise the
					// first stored user is used.
					String user_id = "0", password = "0";
					String sec_code = public_class
							.sec_code(Detail_fast_sell.this);
					if (table_users.get_users(Detail_fast_sell.this).length > 0) {
						user_id = table_users
								.get_users(Detail_fast_sell.this)[0].getId();
						password = table_users
								.get_users(Detail_fast_sell.this)[0]
								.getPassword();
					}
					// The request body is one form field "json" holding a one-element JSON array
					// with the credential object.
					Map<String, String> params = new Hashtable<String, String>();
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
					params.put("json", data_send.toString());
					return params;
				}
			};
			// Volley gets the shared timeout and one automatic retry with multiplier 1.0 before
			// the error listener runs.
			RetryPolicy policy = new DefaultRetryPolicy(public_class.time_out(getApplicationContext()),
	        		1,
	        	    1.0F); 
	        stringRequest.setRetryPolicy(policy);

			RequestQueue requestQueue = public_class.request_queue(this);
			requestQueue.add(stringRequest);
		} else {
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}

	/**
	 * Posts the SIM id and count to add_2_basket.php. On success it stores the new basket count,
	 * shows a toast and refreshes the menu. Failures show a message only and do not go through the
	 * retry dialog or its counter.
	 */
	private void send_data_add_2_basket(final String g_id, final String count) {
		final Dialog pDialog = public_class.function_loading(this,
				"در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				public_class.show_url_allwin(getApplicationContext())
						+ "/mobile/add_2_basket.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String page_output) {
						pDialog.dismiss();
						try {
							JSONObject my_answer = new JSONObject(page_output)
									.getJSONObject("my_answer");
							int res = Integer.valueOf(my_answer.getString("res"));
							if (res != 1) {
								tbl_error_code_getter_setter[] get_error = table_error_code
										.get_error_code_by_id(Detail_fast_sell.this,
												res + "");
								if (get_error.length > 0) {
									public_class.function_ok(Detail_fast_sell.this,
											get_error[0].getError_text(), "2");
								} else {
									public_class.function_ok(Detail_fast_sell.this,
											"خطای کد ناشناخته", "2");
								}
							} else {
								// The basket count comes from the reply, not from a local sum, so
								// the badge shows the server's figure.
								public_class.edit_basket_count(getApplicationContext(),
										Integer.valueOf(my_answer.getString("basket_count")));
								public_class.function_toast(Detail_fast_sell.this,
										"سیمکارت های انتخاب شده با موفقیت به سبد افزوده شدند",
										2500);
								// The menu is rebuilt so the basket badge and its click handler
								// reflect the new count.
								show_menu();
							}
						} catch (Exception e) {
							public_class.function_ok(Detail_fast_sell.this,
									"خطا در پردازش اطلاعات", "2");
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						pDialog.dismiss();
						// A network failure here shows the same message as a parse failure, with
						// no retry offered.
						public_class.function_ok(Detail_fast_sell.this,
								"خطا در پردازش اطلاعات", "2");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				String user_id = "0", password = "0";
				if (table_users.get_users(Detail_fast_sell.this).length > 0) {
					user_id = table_users.get_users(Detail_fast_sell.this)[0].getId();
					password = table_users.get_users(Detail_fast_sell.this)[0]
							.getPassword();
				}
				Map<String, String> params = new Hashtable<String, String>();
				JSONArray data_send = new JSONArray();
				JSONObject jObject = new JSONObject();
				try {
					jObject.put("user_id", user_id);
					jObject.put("password", password);
					jObject.put("sec_code", public_class.sec_code(Detail_fast_sell.this));
					jObject.put("sim_id", g_id);
					jObject.put("count", count);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				data_send.put(jObject);
				params.put("json", data_send.toString());
				return params;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class
				.time_out(getApplicationContext()), 1, 1.0F));
		public_class.request_queue(this).add(stringRequest);
	}

	/**
	 * Builds the shared yes/no dialog. It cannot be cancelled, so the user must choose Yes to try
	 * again or No to close this screen.
	 */
	private void retry(String error) {
		final Dialog dialog = new Dialog(Detail_fast_sell.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);
		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setWidth((width_main * 4) / 6);
		ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
		TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
		TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
		TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
		LinearLayout layer_btn = (LinearLayout) dialog
				.findViewById(R.id.layer_btn);
		// The layout has three buttons; removing OK leaves the yes/no pair.
		layer_btn.removeView(btn_ok);
		error_img
				.setImageResource(getResources().getIdentifier("warning",
						"drawable", getPackageName()));
		error_msg.setTextColor(getApplicationContext().getResources().getColor(
				R.color.color2));
		error_msg.setText(error);
		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);
		dialog.show();
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count goes up before the call, so prev_get_data_from_server sees the new
				// attempt number.
				counter_retry_get_data_from_server++;
				prev_get_data_from_server();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish closes the activity; the dialog is dismissed after it.
				finish();
				dialog.dismiss();
			}
		});
	}

	static class ViewHolder {
		TextView text1;
	}

	/**
	 * Grid adapter that draws column 1 of each row and marks the row flagged "1" with the
	 * highlight colour and bold type.
	 */
	public class adapter_detail_fast_sell extends ArrayAdapter<String[]> {
		Typeface font_iran_r, font_iran_bold, font_iran_light,
				font_iran_medium, font_iran_ultralight;
		private Context context;

		public adapter_detail_fast_sell(Context context,
				int textViewResourceId, String[][] object) {
			super(context, textViewResourceId, object);
			this.context = context;
			// This assigns the outer activity's objects field, which is the shared state the click
			// listeners update.
			objects = object;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// All five typefaces are loaded from assets on every getView call, though only the
			// regular and bold ones are used.
			font_iran_r = Typeface.createFromAsset(context.getAssets(),
					context.getResources().getString(R.string.font_iran_r));
			font_iran_bold = Typeface.createFromAsset(context.getAssets(),
					context.getResources().getString(R.string.font_iran_bold));
			font_iran_light = Typeface.createFromAsset(context.getAssets(),
					context.getResources().getString(R.string.font_iran_light));
			font_iran_medium = Typeface.createFromAsset(context.getAssets(),
					context.getResources()
							.getString(R.string.font_iran_medium));
			font_iran_ultralight = Typeface.createFromAsset(context.getAssets(),
					context.getResources().getString(
							R.string.font_iran_ultralight));
			// Rows are recycled: a new view is inflated only when none is passed in, and the
			// ViewHolder saves the text lookup.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.item_detail_fast_sell,
						parent, false);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text1.setText(objects[position][1]);
			// Only "0" counts as unselected; any other value, "1" included, is drawn as selected.
			if (objects[position][3].equals("0")) {
				holder.text1.setTextColor(context.getResources().getColor(
						R.color.black));
				holder.text1.setTypeface(font_iran_r);
			} else {
				holder.text1.setTextColor(context.getResources().getColor(
						R.color.color2));
				holder.text1.setTypeface(font_iran_bold);
			}
			return convertView;

		}
	}

	// ======================================================================================================================
	@TargetApi(11)
	public void show_menu() {
		// Rebuilds the title bar badge, the drawer items and the drawer toggle from the stored
		// user and basket count. It runs from onCreate, after a basket add, after logout and on
		// return from any screen opened with request code 101.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.titles);
		ImageView baskets = (ImageView) findViewById(R.id.baskets);
		ImageView basket_circle = (ImageView) findViewById(R.id.basket_circle);
		ImageView imageButton = (ImageView) findViewById(R.id.menus);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		TextView counter_sell = (TextView) findViewById(R.id.counter_sell);
		counter_sell.setTypeface(font_iran_r);
		// The badge and its click handler appear only when the basket count is above zero and a
		// user is stored. Otherwise the badge is hidden and no new handler is set.
		if (public_class.show_basket_count(getApplicationContext()) > 0
				&& table_users.get_users(getApplicationContext()).length > 0) {
			basket_circle.setAlpha(1000);
			counter_sell.setAlpha(1000.0F);
			counter_sell.setText(""
					+ public_class
							.show_basket_count(getApplicationContext()));
			baskets.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (public_class.show_basket_count(getApplicationContext()) > 0) {
						Intent intt = new Intent(getApplicationContext(),
								Show_basket.class);
						startActivityForResult(intt, 101);
					} else {
						public_class.function_ok(Detail_fast_sell.this,
								"سبد خرید شما خالی است", "2");
					}
				}
			});
		} else {
			basket_circle.setAlpha(0);
			counter_sell.setAlpha(0.0F);
		}

		// Each row is {label, action code, third value}. Column 1 selects the branch in the click
		// handler below; the whole table is passed to adapter_list_menu. Row 0 has code "1000",
		// which no branch handles, so tapping it only closes the drawer.
		final String[][] list_menues = { { "", "1000", "1000" },
				{ "بازگشت به صفحه اول", "0", "0" }, { "ثبت نام", "1", "1" },
				{ "سفارش های قبلی", "2", "2" },
				{ "ورود به حساب کاربری", "3", "3" },
				{ "ثبت نام دوستان", "8", "8" },
				{ "ارسال دعوتنامه برای دوستان", "9", "9" },
				{ "خرید عمده سیمکارت", "4", "4" },
				{ "ایده و اجرا", "5", "5" },
				{ "ارتباط با ما", "10", "10" },
				{ "انتقادات و پیشنهادات", "11", "11" }, { "", "", "" },
				{ "", "", "" }, };
		// Captured once per rebuild and read inside the listeners, which is why show_menu runs
		// again after any login or logout.
		final int count_user = table_users.get_users(this).length;
		if (count_user > 0) {
			// When a user is stored, rows 2 and 4 change label and third value, but their codes
			// stay "1" and "3". The handler tells edit from register and logout from login by
			// count_user.
			list_menues[2][0] = "ویرایش اطلاعات("
					+ table_users.get_users(this)[0].getName() + ")";
			list_menues[2][2] = "6";
			list_menues[4][0] = "خروج از حساب کاربری";
			list_menues[4][2] = "7";
		}
		// Row 11 (code 12) appears only for a stored user; otherwise it is blanked and matches no
		// branch.
		if (count_user > 0) {
			list_menues[11][0] = "امکانات مدیریتی";
			list_menues[11][1] = "12";
			list_menues[11][2] = "12";
		} else {
			list_menues[11][0] = "";
			list_menues[11][1] = "";
			list_menues[11][2] = "";
		}
		// Row 12 (code 13) appears only with a stored user and a non-empty contact phone, and its
		// label includes that number.
		if (count_user > 0
				&& public_class.show_moaref_tel(getApplicationContext()).length() > 0) {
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

		mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int post,
					long arg3) {
				// The branches test column 1 of the tapped row. Empty codes match none, so those
				// rows only close the drawer.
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
										Detail_fast_sell.this,
										"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید",
										"3");
					}
				} else if (list_menues[post][1].equals("3")) {
					// With a stored user code "3" means logout behind a confirm dialog; without
					// one it opens Login.
					if (count_user > 0) {// logout
						final Dialog dialog = new Dialog(Detail_fast_sell.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);
						TextView error_msg = (TextView) dialog
								.findViewById(R.id.error_msg);
						error_msg.setWidth((width_main * 4) / 6);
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
						btn_yes.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Logout deletes the stored users, sets the basket count to zero,
								// clears the contact phone and name, then rebuilds the menu so
								// items return to their logged-out form.
								table_users.delete_users(Detail_fast_sell.this);
								public_class.edit_basket_count(
										getApplicationContext(), 0);
								public_class.edit_moaref_tel(
										getApplicationContext(), "");
								public_class.edit_moaref_name(
										getApplicationContext(), "");
								show_menu();
								dialog.dismiss();
							}
						});
						btn_no.setOnClickListener(new View.OnClickListener() {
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
										Detail_fast_sell.this,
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
						intt.putExtra("cust_friend",
								table_users.get_users(Detail_fast_sell.this)[0]
										.getId());
						startActivityForResult(intt, 101);
					} else {
						public_class
								.function_ok(
										Detail_fast_sell.this,
										"برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید",
										"3");
					}
				} else if (list_menues[post][1].equals("9")) {
					// Shares the stored invite text through the system chooser. NEW_TASK is added
					// to the chooser intent.
					String msg = public_class
							.show_invite_sms(getApplicationContext());
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"اشتراک");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							msg);
					Intent shareActivity = Intent.createChooser(sharingIntent,
							"اشتراک اول ایران");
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
				} else if (list_menues[post][1].equals("13")
						&& count_user > 0
						&& public_class
								.show_moaref_tel(getApplicationContext())
								.length() > 0) {
					// The same three conditions used to build row 12 are checked again here, and a
					// yes/no dialog shows the contact name and phone.
					final Dialog dialog = new Dialog(Detail_fast_sell.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_box);
					dialog.setCancelable(false);
					TextView error_msg = (TextView) dialog
							.findViewById(R.id.error_msg);
					error_msg.setWidth((width_main * 4) / 6);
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
					error_img.setImageResource(getResources().getIdentifier(
							"warning", "drawable", getPackageName()));
					error_msg.setTextColor(getApplicationContext()
							.getResources().getColor(R.color.color2));
					error_msg.setText(public_class
							.show_moaref_name(getApplicationContext())
							+ "\n"
							+ public_class
									.show_moaref_tel(getApplicationContext())
							+ "\nتماس برقرار شود؟");
					btn_no.setTypeface(font_iran_r);
					btn_yes.setTypeface(font_iran_r);
					btn_ok.setTypeface(font_iran_r);
					error_msg.setTypeface(font_iran_r);
					dialog.show();
					btn_yes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// ACTION_CALL dials the stored number straight away. The extra asks
							// for SIM slot 0 on phones that read it.
							Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:"
									+ public_class
											.show_moaref_tel(getApplicationContext())));
							intent.putExtra("com.android.phone.extra.slot", 0);
							startActivity(intent);
							dialog.dismiss();
						}
					});
					btn_no.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				// Runs after every branch, so the drawer closes even when a dialog or another
				// screen opens.
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.menu, /* nav drawer image to replace 'Up' caret */
		R.string.app_name, /* "open drawer" description for accessibility */
		R.string.app_name) /* "close drawer" description for accessibility */
		{
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				// Keeps close_open in step when the drawer is closed by swipe, not only by the
				// button.
				close_open = 0;

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				close_open = 1;

			}
		};
		// Each rebuild creates a new toggle and replaces the drawer listener, so one set of
		// callbacks tracks close_open.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button toggles based on the tracked state, opening when 0 and closing
				// otherwise.
				if (close_open == 0) {
					mDrawerLayout.openDrawer(mDrawerList);
				} else {
					mDrawerLayout.closeDrawer(mDrawerList);
				}
			}
		});
	}

	// ---------------------------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// Every screen started from here uses code 101, so returning from any of them rebuilds the
		// menu whatever the result code, picking up logins, profile edits and basket changes.
		switch (requestCode) {
		case 101:
			show_menu();
			break;
		}

	}
}
