/*
 * Shows the packs in a sub-group and lets the user add one pack to the basket, all through three
 * POST requests to the server base URL. On create, pack_list.php fills res_pars_list, and
 * show_menu binds it to the drawer list. Tapping a drawer row calls pack_detail.php, which fills
 * the grid and records the chosen pack in sim_id, position and the name, count and price fields.
 * The add button then confirms and posts sim_id to add_2_basket.php. The list and basket calls
 * share one retry pattern: a counter, a yes/no retry dialog, and a Handler that polls every 5000
 * ms for a new base URL once the counter passes 3.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import adapter.adapter_detail_packet;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Show_list_packet extends Activity {

	GridView detail_packet;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	Typeface font_iran_ultralight, font_iran_bold, font_iran_light,
			font_iran_medium, font_iran_r;
	RelativeLayout main_layer;

	/**
	 * Mirrors the drawer state: 1 means open, 0 closed. It starts at 1 because show_menu opens the
	 * drawer as its last step, and the drawer listener keeps it in step after that.
	 */
	int close_open = 1;
	/**
	 * sim_id holds the pack_id of the pack whose details were loaded last, and "0" means none is
	 * chosen yet. pack_name, pack_item_count and pack_price come from that same detail response
	 * and feed the confirm text.
	 */
	String pack_id = "", color = "", sim_id = "0", pack_name = "",
			pack_item_count = "", pack_price = "";
	/**
	 * Row index of the chosen pack in res_pars_list, or -1 when none is chosen.
	 * send_data_add_2_basket uses it to mark that row as added.
	 */
	int position = -1;
	LinearLayout add_2_basket;

	/**
	 * Rows parsed from the server. In a list row, column 0 is the pack id, 1 the name, 2 the
	 * price, 3 the item count and 4 a flag where "0" hides the sell image. After show_menu,
	 * objects and res_pars_list refer to the same array.
	 */
	String res_pars_list[][], res_pars_detail_list[][], objects[][];

	TextView title, price, txt2;
	RelativeLayout layer_title;

	/**
	 * Screen width in pixels, taken in onCreate. Each dialog sizes its message to two thirds of
	 * it, e.g. 1080 gives 720.
	 */
	public static int width_main = 200;

	@TargetApi(13)
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.show_list_packet);

		// Display.getSize gives the usable width in pixels, and width_main keeps it for the dialog
		// layouts.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width_main = size.x;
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

		title = (TextView) findViewById(R.id.title);
		price = (TextView) findViewById(R.id.price);
		txt2 = (TextView) findViewById(R.id.txt2);
		detail_packet = (GridView) findViewById(R.id.list_basket);
		main_layer = (RelativeLayout) findViewById(R.id.main_layer);
		add_2_basket = (LinearLayout) findViewById(R.id.add_2_basket);
		// The add button opens a yes/no confirm dialog only once a pack's details have loaded. Yes
		// starts the basket request through its retry gate.
		add_2_basket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// sim_id is "0" until a detail response succeeds, and it is reset to "0" each time
				// another drawer row is tapped.
				if (sim_id.equals("0"))// no pack selected yet
				{
					my_class.public_class.function_ok(Show_list_packet.this,
							"ابتدا یکی از پک ها را انتخاب کنید", "2");
				} else
				// ok
				{
					final Dialog dialog = new Dialog(Show_list_packet.this);
					// for not show title!
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_box);
					dialog.setCancelable(false);
					TextView error_msg = (TextView) dialog
							.findViewById(R.id.error_msg);
					error_msg.setWidth(width_main * 4 / 6);
					ImageView error_img = (ImageView) dialog
							.findViewById(R.id.error_img);
					TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
					TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
					TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
					LinearLayout layer_btn = (LinearLayout) dialog
							.findViewById(R.id.layer_btn);
					// dialog_box holds yes, no and ok buttons. Removing ok leaves only the yes/no
					// pair for this confirm.
					layer_btn.removeView(btn_ok);
					// set image
					int imageResource = getResources().getIdentifier("warning",
							"drawable", getPackageName());
					error_img.setImageResource(imageResource);
					// set text color
					error_msg.setTextColor(getApplicationContext()
							.getResources().getColor(R.color.color2));
					String msg = "";
					// Built from the detail response fields. pool is applied to the count and the
					// price before they are put into the text.
					msg = "بسته "
							+ pack_name
							+ " شامل "
							+ my_class.public_class.pool(pack_item_count)
							+ "عدد سیمکارت"
							+ " با قیمت "
							+ my_class.public_class.pool(pack_price)
							+ " ریال  به سبد افزوده شود؟";
					error_msg.setText(msg);

					btn_no.setTypeface(font_iran_r);
					btn_yes.setTypeface(font_iran_r);
					btn_ok.setTypeface(font_iran_r);
					error_msg.setTypeface(font_iran_r);
					// now that the dialog is set up, it's time to show it
					dialog.show();
					// Add onclick to dialog_box...
					btn_yes.setOnClickListener(new View.OnClickListener() {
						// Yes goes through prev_send_data_add_2_basket, not straight to the
						// request, so the retry counter decides whether to send or to refresh the
						// URL first.
						@Override
						public void onClick(View view) {
							// send data to add to basket.
							prev_send_data_add_2_basket();
							dialog.dismiss();
						}
					});
					btn_no.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
				}
			}
		});
		// The background colour comes from the "color" extra as hex digits without '#'. If the
		// extra is missing or invalid, parseColor throws, the exception is caught and the layout
		// keeps its default background.
		try {
			color = getIntent().getStringExtra("color");
			main_layer.setBackgroundColor(Color.parseColor("#" + color));
		} catch (Exception e) {
			e.printStackTrace();
		}

		title.setTypeface(font_iran_bold);
		price.setTypeface(font_iran_bold);
		txt2.setTypeface(font_iran_bold);

		// The pack list is fetched at once, and the drawer only exists after that request
		// succeeds.
		prev_get_packet();
	}

	/**
	 * Gate in front of get_packet. counter_retry_get_packet starts at 1 and each retry "yes" adds
	 * 1, so the values 1, 2 and 3 give three direct attempts. At 4 the stored base URL is cleared,
	 * ChangeUrl.check_url is started, a loading dialog is shown and repeat_get_packet is posted to
	 * wait for a new URL.
	 */
	private void prev_get_packet() {
		if (counter_retry_get_packet <= 3) {
			get_packet();
		} else {
			// The stored URL is emptied first because repeat_get_packet treats a non-empty URL as
			// the sign that check_url has found a new one.
			my_class.public_class.edit_url_allwin(getApplicationContext(), "");
			my_class.ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_get_packet = my_class.public_class
					.function_loading(
							Show_list_packet.this,
							"درحال بررسی اتصال اینترنت", false);
			// start repeat for get_packet
			mHandler_get_packet.post(repeat_get_packet);
		}
	}

	/**
	 * Posts the user credentials and the "sub_id" extra to pack_list.php when net_check reports a
	 * connection, and shows a loading dialog meanwhile. On res 1 the "pack_list" array is parsed
	 * and the drawer is built. Any other res shows the matching text from the local error code
	 * table. A parse exception or a Volley error opens the retry dialog, and no connection opens
	 * it directly.
	 */
	private void get_packet() {
		if (my_class.public_class.net_check(getApplicationContext()) == true) {
			final Dialog pDialog = my_class.public_class.function_loading(
					Show_list_packet.this,
					"در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
			StringRequest postRequest3 = new StringRequest(
					Request.Method.POST,
					my_class.public_class.show_url_allwin(getApplicationContext())
							+ "/mobile/pack_list.php",

					new Response.Listener<String>() {
						@Override
						public void onResponse(String page_output) {
							// Parsing
							pDialog.dismiss();
							Log.d("page_output", page_output);
							JSONObject my_answer, my_res;
							try {
								// The response must be a JSON object holding "my_answer", whose
								// "res" is a numeric string. A missing key or a non-number throws
								// and ends in the catch below.
								my_res = new JSONObject(page_output);
								my_answer = my_res.getJSONObject("my_answer");
								int res = Integer.valueOf(my_answer
										.getString("res"));
								// The res code is looked up as a string in the local error code
								// table. The first matching row's text is shown, or a fixed
								// fallback text when no row matches.
								if (res != 1)// error system
								{
									tbl_error_code_getter_setter[] get_error = table_error_code
											.get_error_code_by_id(
													Show_list_packet.this,
													res + "");
									if (get_error.length > 0) {
										my_class.public_class.function_ok(
												Show_list_packet.this,
												get_error[0].getError_text(),
												"2");
									} else {
										my_class.public_class.function_ok(
												Show_list_packet.this,
												"خطای کد ناشناخته", "2");
									}
								} else if (res == 1)// no error
								{
									// parse_json turns the named array into the row/column string
									// table used by the drawer adapter and by the basket update.
									res_pars_list = my_class.public_class
											.parse_json(
													getApplicationContext(),
													page_output, "pack_list");
									show_menu();
								}
							} catch (Exception e) {
								retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							pDialog.dismiss();
							retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						}
					}) {
				// Volley calls this to build the form body. It sends a single field "json" that
				// holds a one-element JSON array with user_id, password, sec_code and sub_id.
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// try to get user info from database
					String user_id_database = "0", user_password_database = "0";
					String sec_code = my_class.public_class.sec_code(Show_list_packet.this);
					// The first stored user row supplies the credentials. With no stored user,
					// both stay "0".
					if (table_users.get_users(Show_list_packet.this).length > 0)
					{
						user_id_database = table_users
								.get_users(Show_list_packet.this)[0].getId();
						user_password_database = table_users
								.get_users(Show_list_packet.this)[0]
								.getPassword();
					}
					Map<String, String> params = new Hashtable<String, String>();
					// encode
					JSONArray data_send = new JSONArray();
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("user_id", user_id_database);
						jObject.put("password", user_password_database);
						jObject.put("sec_code", sec_code);
						jObject.put("sub_id", getIntent().getStringExtra("sub_id"));
					} catch (JSONException e) {
						retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}
					data_send.put(jObject);
					params.put("json", data_send.toString());
					return params;
				}
			};
			// Timeout comes from time_out, and the retry count and backoff are Volley's defaults.
			// These retries happen inside Volley before the error listener runs.
			postRequest3.setRetryPolicy(new DefaultRetryPolicy(my_class.public_class
					.time_out(getApplicationContext()),
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			RequestQueue queue3 = my_class.public_class.request_queue(this);
			queue3.add(postRequest3);
		} else// not connect to internet
		{
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}

	/**
	 * Retry prompt for the pack list request. Yes raises counter_retry_get_packet and goes back
	 * through prev_get_packet, while no closes the activity, since the screen has nothing to show
	 * without the list.
	 */
	private void retry(String _msg) {
		final Dialog dialog = new Dialog(Show_list_packet.this);
		// for not show title!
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
		// set image
		int imageResource = getResources().getIdentifier("warning", "drawable",
				getPackageName());
		error_img.setImageResource(imageResource);
		// set text color
		error_msg.setTextColor(getApplicationContext().getResources().getColor(
				R.color.color2));
		error_msg.setText(_msg);
		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);
		// now that the dialog is set up, it's time to show it
		dialog.show();
		// Add onclick to dialog_box...
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The counter is raised before the call, so the fourth attempt in a row goes to
				// the URL refresh branch instead of a request.
				counter_retry_get_packet += 1;
				prev_get_packet();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				dialog.dismiss();
			}
		});
	}

	/**
	 * Fetches one pack's contents from pack_detail.php, with is_exist "1" and the pack id. On res
	 * 1 it fills the grid from "pack_items_list" and only then records the pack as the current
	 * choice. pos is the drawer row index, which is kept in position for the later basket update.
	 */
	private void get_detail_packet(final String pack_id, final int pos) {
		if (my_class.public_class.net_check(getApplicationContext()) == true) {
			final Dialog pDialog = my_class.public_class.function_loading(
					Show_list_packet.this,
					"در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
			StringRequest postRequest3 = new StringRequest(
					Request.Method.POST,
					my_class.public_class.show_url_allwin(getApplicationContext())
							+ "/mobile/pack_detail.php",

					new Response.Listener<String>() {
						@Override
						public void onResponse(String page_output) {
							// Parsing
							pDialog.dismiss();
							Log.d("page_output", page_output);
							JSONObject my_answer, my_res;
							try {
								my_res = new JSONObject(page_output);
								my_answer = my_res.getJSONObject("my_answer");
								int res = Integer.valueOf(my_answer
										.getString("res"));
								if (res != 1)// error system
								{
									tbl_error_code_getter_setter[] get_error = table_error_code
											.get_error_code_by_id(
													Show_list_packet.this,
													res + "");
									if (get_error.length > 0) {
										my_class.public_class.function_ok(
												Show_list_packet.this,
												get_error[0].getError_text(),
												"2");
									} else {
										my_class.public_class.function_ok(
												Show_list_packet.this,
												"خطای کد ناشناخته", "2");
									}
								} else if (res == 1)// no error
								{
									// Detail rows are kept in a field so the grid's click listener
									// can read column 3 of the tapped item.
									res_pars_detail_list = my_class.public_class
											.parse_json(
													getApplicationContext(),
													page_output,
													"pack_items_list");
									adapter_detail_packet adapter_listview = new adapter_detail_packet(
											Show_list_packet.this,
											android.R.id.text1,
											res_pars_detail_list);
									detail_packet.setAdapter(adapter_listview);
									// set onClick
									detail_packet
											.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												// The inner pos is the grid item index, not the
												// drawer row captured by the outer method.
												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view, int pos,
														long id) {
													my_class.public_class
															.function_toast(
																	Show_list_packet.this,
																	"   "
																			+ res_pars_detail_list[pos][3]
																			+ "   ",
																	1500);
												}
											});
									// Set only after the detail parse succeeds, so a failed
									// request leaves sim_id at "0" and the add button refuses.
									sim_id = pack_id;
									position = pos;
									// Each character of the decoded string is turned back into one
									// ISO-8859-1 byte, and those bytes are decoded as UTF-8. Text
									// whose UTF-8 bytes were read as Latin-1 then shows correctly.
									pack_name = new String(my_answer.getString(
											"pack_name").getBytes(
											"ISO-8859-1"), "UTF-8");
									pack_item_count = new String(my_answer
											.getString("pack_item_count")
											.getBytes("ISO-8859-1"), "UTF-8");
									pack_price = new String(my_answer
											.getString("pack_price").getBytes(
													"ISO-8859-1"), "UTF-8");
									title.setText("بسته" + pack_name);
									price.setText(my_class.public_class.pool(pack_item_count)
											+ " عدد سیمکارت" + " - "
											+ my_class.public_class.pool(pack_price)
											+ " ریال");
								}
							} catch (Exception e) {
								// The retry keeps the same pack id and row index, so "yes" repeats
								// the same detail request.
								retry_get_detail(
										"خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟",
										pack_id, pos);
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							pDialog.dismiss();
							retry_get_detail(
									"خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟",
									pack_id, pos);
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// try to get user info from database
					String user_id_database = "0", user_password_database = "0";
					String sec_code = my_class.public_class.sec_code(Show_list_packet.this);
					if (table_users.get_users(Show_list_packet.this).length > 0)
					{
						user_id_database = table_users
								.get_users(Show_list_packet.this)[0].getId();
						user_password_database = table_users
								.get_users(Show_list_packet.this)[0]
								.getPassword();
					}
					Map<String, String> params = new Hashtable<String, String>();
					// encode
					JSONArray data_send = new JSONArray();
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("user_id", user_id_database);
						jObject.put("password", user_password_database);
						jObject.put("sec_code", sec_code);
						// pack_id here is the method parameter, taken from column 0 of the tapped
						// drawer row.
						jObject.put("is_exist", "1");
						jObject.put("pack_id", pack_id);
					} catch (JSONException e) {
						retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}
					data_send.put(jObject);
					params.put("json", data_send.toString());
					return params;
				}
			};
			postRequest3.setRetryPolicy(new DefaultRetryPolicy(my_class.public_class
					.time_out(getApplicationContext()),
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			RequestQueue queue3 = my_class.public_class.request_queue(this);
			queue3.add(postRequest3);
		} else// not connect to internet
		{
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}

	/**
	 * Retry prompt for the detail request. Unlike the other two retries it has no counter and no
	 * URL refresh, and yes simply repeats get_detail_packet with the same arguments. No closes the
	 * activity.
	 */
	private void retry_get_detail(String _msg, final String pack_id,
			final int pos) {
		final Dialog dialog = new Dialog(Show_list_packet.this);
		// for not show title!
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
		// set image
		int imageResource = getResources().getIdentifier("warning", "drawable",
				getPackageName());
		error_img.setImageResource(imageResource);
		// set text color
		error_msg.setTextColor(getApplicationContext().getResources().getColor(
				R.color.color2));
		error_msg.setText(_msg);
		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);
		// now that the dialog is set up, it's time to show it
		dialog.show();
		// Add onclick to dialog_box...
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				get_detail_packet(pack_id, pos);
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				dialog.dismiss();
			}
		});
	}

	/**
	 * Drawer row adapter over the pack list rows. It shows name, item count, price, an average
	 * price per item, and a sell image driven by column 4.
	 */
	public class adapter_list_packet extends ArrayAdapter<String[]> {
		private Context context;
		Typeface font_iran_ultralight, font_iran_bold, font_iran_light,
				font_iran_medium, font_iran_r;

		public adapter_list_packet(Context context, int textViewResourceId,
				String[][] objects1) {
			super(context, textViewResourceId, objects1);
			this.context = context;
			// Writes the outer activity field, so objects becomes the same array as res_pars_list
			// and later edits through either name show in the list.
			objects = objects1;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The typefaces are loaded from assets on every getView call, and only font_iran_r is
			// applied to the row texts.
			font_iran_r = Typeface.createFromAsset(context.getAssets(),
					context.getResources().getString(R.string.font_iran_r));
			font_iran_bold = Typeface.createFromAsset(context.getAssets(),
					context.getResources().getString(R.string.font_iran_bold));
			font_iran_light = Typeface.createFromAsset(context.getAssets(),
					context.getResources().getString(R.string.font_iran_light));
			font_iran_medium = Typeface.createFromAsset(context.getAssets(),
					context.getResources().getString(R.string.font_iran_medium));
			font_iran_ultralight = Typeface.createFromAsset(context.getAssets(),
					context.getResources()
							.getString(R.string.font_iran_ultralight));
			ViewHolder holder = null;
			// Rows are inflated once and their child views are cached in a ViewHolder tag. A
			// recycled convertView skips inflation and findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = vi.inflate(R.layout.item_list_packet, parent,
						false);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.sell = (ImageView) convertView.findViewById(R.id.sell);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text1.setText("بسته " + objects[position][1]);
			holder.text2.setText(my_class.public_class.pool(objects[position][3])
					+ " عدد سیمکارت");
			holder.text3.setText(my_class.public_class.pool(objects[position][2])
					+ " ریال");
			// Price column 2 is divided by count column 3 using integer division, e.g. 1000 and 3
			// give 333. A zero or non-numeric count throws, and the catch leaves the average text
			// empty.
			try {
				holder.text4.setText("میانگین تک : "
						+ my_class.public_class
								.pool((Math.round(Integer.valueOf(objects[position][2])
										/ Integer
												.valueOf(objects[position][3]))) + "")
						+ " ریال");
			} catch (Exception e) {
				holder.text4.setText("");
			}
			// Column 4 "0" hides the sell image. Any other value, including the "1" written after
			// a successful add, shows it.
			if (objects[position][4].equals("0")) {
				holder.sell.setVisibility(View.INVISIBLE);
			} else {
				holder.sell.setVisibility(View.VISIBLE);
			}
			holder.text1.setTypeface(font_iran_r);
			holder.text2.setTypeface(font_iran_r);
			holder.text3.setTypeface(font_iran_r);
			holder.text4.setTypeface(font_iran_r);
			return convertView;
		}
	}

	/**
	 * Cached child views of one drawer row, stored as the row view's tag.
	 */
	static class ViewHolder {
		TextView text1, text2, text3, text4;
		ImageView sell;
	}

	/**
	 * Builds the drawer from res_pars_list once the list request succeeds. It binds the adapter,
	 * handles row taps by loading details, tracks open/close state for the menu button, and
	 * finally opens the drawer so the user starts by picking a pack.
	 */
	public void show_menu() {
		ImageView imageButton = (ImageView) findViewById(R.id.menus);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		// Kept in a field because a successful basket add calls notifyDataSetChanged on it.
		adapter_list_pack = new adapter_list_packet(this, R.id.txt1,
				res_pars_list);
		mDrawerList.setAdapter(adapter_list_pack);
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// clear
				detail_packet.setAdapter(null);
				// The previous choice is cleared before the new request, so the add button is
				// blocked until the new pack's details arrive.
				sim_id = "0";
				position = -1;
				pack_name = "";
				pack_item_count = "";
				pack_price = "";
				// Column 0 of the tapped row is the pack id sent to pack_detail.php.
				get_detail_packet(res_pars_list[pos][0], pos);
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});
		// The toggle is used only as a drawer listener to keep close_open current. The menu image
		// below reads that flag to decide between opening and closing.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.menu, R.string.app_name, R.string.app_name) {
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
		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (close_open == 0) {
					mDrawerLayout.openDrawer(mDrawerList);
				} else {
					mDrawerLayout.closeDrawer(mDrawerList);
				}
			}
		});
		// open drawer menu modal
		mDrawerLayout.openDrawer(mDrawerList);
	}

	/**
	 * counter_retry_get_packet and Dialog_retry_get_packet are used by prev_get_packet, retry and
	 * repeat_get_packet. The dialog is set only on the URL refresh branch.
	 */
	int counter_retry_get_packet = 1;
	Dialog Dialog_retry_get_packet = null;
	private Handler mHandler_get_packet = new Handler();
	/**
	 * Polls every 5000 ms until show_url_allwin returns a non-empty URL. It then stops, dismisses
	 * the waiting dialog, sets the counter to 0 and requests the list again.
	 */
	private Runnable repeat_get_packet = new Runnable() {
		@Override
		public void run() {
			if (my_class.public_class.show_url_allwin(getApplicationContext()).length() > 0) {
				mHandler_get_packet.removeCallbacks(repeat_get_packet);
				Dialog_retry_get_packet.dismiss();
				// With the counter at 0, four more attempts (0 to 3) pass the gate before the next
				// URL refresh.
				counter_retry_get_packet = 0;
				get_packet();
			} else {
				mHandler_get_packet.postDelayed(repeat_get_packet, 5000);
			}
		}
	};
	/**
	 * Same pattern as the pack list counter, used for the basket request by
	 * prev_send_data_add_2_basket and retry_add_2_basket.
	 */
	int counter_retry_send_data_add_2_basket = 1;
	Dialog Dialog_retry_send_data_add_2_basket = null;
	adapter_list_packet adapter_list_pack;

	private Handler mHandler_send_data_add_2_basket = new Handler();
	/**
	 * Basket counterpart of repeat_get_packet. It waits in 5000 ms steps for a non-empty base URL,
	 * then resets the counter to 0 and sends the basket request.
	 */
	private Runnable repeat_send_data_add_2_basket = new Runnable() {
		@Override
		public void run() {
			if (my_class.public_class.show_url_allwin(getApplicationContext()).length() > 0) {
				mHandler_send_data_add_2_basket
						.removeCallbacks(repeat_send_data_add_2_basket);
				Dialog_retry_send_data_add_2_basket.dismiss();
				counter_retry_send_data_add_2_basket = 0;
				send_data_add_2_basket();
			} else {
				mHandler_send_data_add_2_basket.postDelayed(
						repeat_send_data_add_2_basket, 5000);
			}
		}
	};

	/**
	 * Sends the basket request while counter_retry_send_data_add_2_basket is at most 3. Otherwise
	 * it clears the URL, starts check_url and polls with repeat_send_data_add_2_basket.
	 */
	private void prev_send_data_add_2_basket() {
		if (counter_retry_send_data_add_2_basket <= 3) {
			send_data_add_2_basket();
		} else {
			my_class.public_class.edit_url_allwin(getApplicationContext(), "");
			my_class.ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_send_data_add_2_basket = my_class.public_class
					.function_loading(
							Show_list_packet.this,
							"درحال بررسی اتصال اینترنت", false);
			// start repeat for send_data
			mHandler_send_data_add_2_basket.post(repeat_send_data_add_2_basket);
		}
	}

	/**
	 * Posts sim_id to add_2_basket.php. On res 1 it stores the returned basket_count, marks the
	 * chosen row as added and refreshes the drawer. It needs sim_id and position from a successful
	 * detail load.
	 */
	private void send_data_add_2_basket() {
		if (my_class.public_class.net_check(Show_list_packet.this) == true) {
			final Dialog pDialog = my_class.public_class.function_loading(
					Show_list_packet.this,
					"در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
			StringRequest postRequest3 = new StringRequest(
					Request.Method.POST,
					my_class.public_class.show_url_allwin(Show_list_packet.this)
							+ "/mobile/add_2_basket.php",

					new Response.Listener<String>() {
						@Override
						public void onResponse(String page_output) {
							// Parsing
							pDialog.dismiss();
							Log.d("page_output", page_output);
							JSONObject my_answer, my_res;
							try {
								my_res = new JSONObject(page_output);
								my_answer = my_res.getJSONObject("my_answer");
								int res = Integer.valueOf(my_answer
										.getString("res"));
								if (res != 1)// error system
								{
									tbl_error_code_getter_setter[] get_error = table_error_code
											.get_error_code_by_id(
													Show_list_packet.this,
													res + "");
									if (get_error.length > 0) {
										my_class.public_class.function_ok(
												Show_list_packet.this,
												get_error[0].getError_text(),
												"2");
									} else {
										my_class.public_class.function_ok(
												Show_list_packet.this,
												"خطای کد ناشناخته", "2");
									}
								} else if (res == 1)// no error
								{
									// basket_count must be a numeric string. Otherwise the
									// exception below opens the basket retry dialog.
									my_class.public_class.edit_basket_count(
											Show_list_packet.this, Integer
													.valueOf(my_answer
															.getString("basket_count")));
									// Because objects and res_pars_list are the same array after
									// show_menu, both lines write the same cell. Column 4 "1"
									// makes getView show the sell image.
									res_pars_list[position][4] = "1";
									objects[position][4] = "1";
									my_class.public_class
											.function_toast(
													Show_list_packet.this,
													"شماره مورد نظر با موفقیت به سبد افزوده شد",
													1000);
									// Redraws the drawer rows so the sell image appears on the
									// added pack.
									adapter_list_pack.notifyDataSetChanged();
								}
							} catch (Exception e) {
								retry_add_2_basket("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							pDialog.dismiss();
							retry_add_2_basket("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// try to get user info from database
					String user_id_database = "0", user_password_database = "0";
					String sec_code = my_class.public_class.sec_code(Show_list_packet.this);
					if (table_users.get_users(Show_list_packet.this).length > 0)
					{
						user_id_database = table_users
								.get_users(Show_list_packet.this)[0].getId();
						user_password_database = table_users
								.get_users(Show_list_packet.this)[0]
								.getPassword();
					}
					Map<String, String> params = new Hashtable<String, String>();
					// encode
					JSONArray data_send = new JSONArray();
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("user_id", user_id_database);
						jObject.put("password", user_password_database);
						jObject.put("sec_code", sec_code);
						// sim_id is read when Volley builds the body, so it is the pack chosen at
						// that moment.
						jObject.put("sim_id", sim_id);
					} catch (JSONException e) {
						retry_add_2_basket("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}
					data_send.put(jObject);
					params.put("json", data_send.toString());
					return params;
				}
			};
			postRequest3.setRetryPolicy(new DefaultRetryPolicy(my_class.public_class
					.time_out(Show_list_packet.this),
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			RequestQueue queue3 = my_class.public_class.request_queue(this);
			queue3.add(postRequest3);
		} else// not connect to internet
		{
			retry_add_2_basket("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}

	/**
	 * Retry prompt for the basket request. Yes raises the counter and goes through
	 * prev_send_data_add_2_basket, while no only closes the dialog and keeps the user on the
	 * screen.
	 */
	private void retry_add_2_basket(String _msg) {
		final Dialog dialog = new Dialog(Show_list_packet.this);
		// for not show title!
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
		// set image
		int imageResource = getResources().getIdentifier("warning", "drawable",
				getPackageName());
		error_img.setImageResource(imageResource);
		// set text color
		error_msg.setTextColor(getApplicationContext().getResources().getColor(
				R.color.color2));
		error_msg.setText(_msg);

		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);
		// now that the dialog is set up, it's time to show it
		dialog.show();
		// Add onclick to dialog_box...
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				counter_retry_send_data_add_2_basket += 1;
				prev_send_data_add_2_basket();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}
}
