/*
 * Screen that looks up one order on the server by one of three criteria and shows its details, and
 * that also hosts the app's side drawer menu. onCreate binds views and fonts, loads the list of
 * selectable orderers through prev_get_friend, then builds the drawer with show_menu. Tapping the
 * search button validates the chosen criterion and calls prev_get_data. Both loading paths use one
 * pattern: a get_ method posts a Volley request, and any network or parse failure opens a yes/no
 * retry dialog. After the third retry the stored server URL is cleared and re-resolved by polling
 * before the request is sent again. The radio group, the two text fields and the spinner all write
 * the shared search_rdb mode, which get_data reads when building its request and when labelling
 * the result.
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
import android.content.Intent;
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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

public class Estelam_order extends Activity
{
	RadioButton radio0, radio1, radio2;

	/**
	 * Mirror of the drawer state, 0 closed and 1 open, updated only by the drawer toggle callbacks
	 * and read by the menu button to choose between opening and closing.
	 */
	int close_open = 0;
	TextView up_title, lable_search, text1, text2, text3, text4, text5, text6, text7, text8, lable_detail_status, text_status, txt1;
	LinearLayout get_data;
	RelativeLayout layer_title;
	EditText search_str1;
	Spinner search_str2;
	EditText search_str3;

	Dialog pDialog;

	/**
	 * Screen width in pixels, overwritten in onCreate; every dialog here sets its message width to
	 * four sixths of it, e.g. 1080 gives (1080 * 4) / 6 = 720.
	 */
	public static int width_main = 200;

	Typeface font_iran_r;
	Typeface font_iran_bold;
	Typeface font_iran_light;
	Typeface font_iran_medium;
	Typeface font_iran_ultralight;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Spinner rows as {id, label}. Until the server list arrives it holds one placeholder whose id
	 * "-1" the search button treats as no orderer chosen.
	 */
	String[][] item_my_friend = {{"-1", "اختصاص انتخاب شده ها به این کاربر"}};
	/**
	 * Id and label of the spinner row last picked; the id is sent as search_str in mode 2 and the
	 * label is shown in the search summary.
	 */
	String select_my_friend   = "-1";
	String select_my_friend_name = "";

	/**
	 * Active search mode as a string: "1" uses the order number in search_str1, "2" the orderer
	 * from the spinner, "3" a number contained in the order from search_str3. It is sent to the
	 * server verbatim as search_rdb.
	 */
	String search_rdb = "1";

	/**
	 * Counts attempts at loading the orderer list. Starting at 1, prev_get_friend allows attempts
	 * 1, 2 and 3 before resetting the server URL.
	 */
	int counter_retry_get_friend = 1;
	Dialog Dialog_retry_get_friend = null;

	/**
	 * Main-thread handler used only to schedule repeat_get_friend.
	 */
	private Handler mHandler_get_friend = new Handler();
	/**
	 * Poller started after a URL reset: every 5000 ms it checks show_url_allwin, and once the
	 * address is non-empty it dismisses the waiting dialog, zeroes the counter and calls
	 * get_friend directly. Zeroing rather than setting 1 gives the next cycle four plain attempts
	 * (0 to 3).
	 */
	private Runnable repeat_get_friend = new Runnable()
	{
		@Override
		public void run()
		{
			if(public_class.show_url_allwin(getApplicationContext()).length() > 0)
			{
				// Drops any still-queued run so polling stops once the address is back.
				mHandler_get_friend.removeCallbacks(repeat_get_friend);
				Dialog_retry_get_friend.dismiss();
				counter_retry_get_friend = 0;
				get_friend();
			}
			else
			{
				mHandler_get_friend.postDelayed(repeat_get_friend, 5000);
			}
		}
	};

	/**
	 * Same roles as the orderer-list counter, handler and poller, applied to the order lookup
	 * through get_data.
	 */
	int counter_retry_get_data = 1;
	Dialog Dialog_retry_get_data = null;

	private Handler mHandler_get_data = new Handler();
	private Runnable repeat_get_data = new Runnable()
	{
		@Override
		public void run()
		{
			if(public_class.show_url_allwin(getApplicationContext()).length() > 0)
			{
				mHandler_get_data.removeCallbacks(repeat_get_data);
				Dialog_retry_get_data.dismiss();
				counter_retry_get_data = 0;
				get_data();
			}
			else
			{
				mHandler_get_data.postDelayed(repeat_get_data, 5000);
			}
		}
	};

	/**
	 * Binds views and fonts and wires the search controls, then starts the orderer load and builds
	 * the drawer; both of those calls need the views bound above.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.estelam_order);

		Display display = getWindowManager().getDefaultDisplay();
		Point size_tmp = new Point();
		display.getSize(size_tmp);
		// Stored before any dialog can open, since the retry and confirm dialogs size their text
		// from width_main.
		width_main = size_tmp.x;

		font_iran_r         = Typeface.createFromAsset(getAssets(), this.getResources().getString(R.string.font_iran_r));
		font_iran_bold      = Typeface.createFromAsset(getAssets(), this.getResources().getString(R.string.font_iran_bold));
		font_iran_light     = Typeface.createFromAsset(getAssets(), this.getResources().getString(R.string.font_iran_light));
		font_iran_medium    = Typeface.createFromAsset(getAssets(), this.getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight= Typeface.createFromAsset(getAssets(), this.getResources().getString(R.string.font_iran_ultralight));

		up_title     = (TextView) findViewById(R.id.up_title);
		lable_search = (TextView) findViewById(R.id.lable_search);
		text1        = (TextView) findViewById(R.id.text1);
		text2        = (TextView) findViewById(R.id.text2);
		text3        = (TextView) findViewById(R.id.text3);
		text4        = (TextView) findViewById(R.id.text4);
		text5        = (TextView) findViewById(R.id.text5);
		text6        = (TextView) findViewById(R.id.text6);
		text7        = (TextView) findViewById(R.id.text7);
		text8        = (TextView) findViewById(R.id.text8);

		lable_detail_status = (TextView) findViewById(R.id.lable_detail_status);
		text_status         = (TextView) findViewById(R.id.text_status);

		search_str1 = (EditText) findViewById(R.id.search_str1);
		search_str2 = (Spinner) findViewById(R.id.search_str2);
		search_str3 = (EditText) findViewById(R.id.search_str3);

		txt1 = (TextView) findViewById(R.id.txt1);

		get_data = (LinearLayout) findViewById(R.id.get_data);

		// Shows the placeholder row until get_friend replaces the adapter with the server list.
		search_str2.setAdapter(new adapter_spinner(getApplicationContext(), item_my_friend));

		up_title.setTypeface(font_iran_bold);
		lable_search.setTypeface(font_iran_r);
		text1.setTypeface(font_iran_r);
		text2.setTypeface(font_iran_r);
		text3.setTypeface(font_iran_r);
		text4.setTypeface(font_iran_r);
		text5.setTypeface(font_iran_r);
		text6.setTypeface(font_iran_r);
		text7.setTypeface(font_iran_r);
		text8.setTypeface(font_iran_r);

		lable_detail_status.setTypeface(font_iran_r);
		text_status.setTypeface(font_iran_r);

		search_str1.setTypeface(font_iran_r);
		search_str3.setTypeface(font_iran_r);

		txt1.setTypeface(font_iran_r);

		final RadioGroup rdg = (RadioGroup) findViewById(R.id.radioGroup1);
		radio0 = (RadioButton) findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);

		radio0.setTypeface(font_iran_r);
		radio1.setTypeface(font_iran_r);
		radio2.setTypeface(font_iran_r);

		// Keeps search_rdb in step with the radio buttons; an id outside the three cases leaves
		// the mode unchanged.
		rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1)
			{
				switch (rdg.getCheckedRadioButtonId())
				{
					case R.id.radio0: search_rdb = "1"; break;

					case R.id.radio1: search_rdb = "2"; break;

					case R.id.radio2: search_rdb = "3"; break;
				}
			}
		});

		// Tapping a text field selects its matching mode, so the user need not pick the radio
		// button first.
		search_str1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				search_rdb = "1";
				radio0.setChecked(true);
			}
		});

		search_str3.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				search_rdb = "3";
				radio2.setChecked(true);
			}
		});

		// Checks only the field that belongs to the current mode; the others may be empty. E.g.
		// mode "2" with the placeholder still selected (id "-1") shows a toast and sends nothing.
		get_data.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				if(search_rdb.equals("1") && search_str1.getText().length() == 0)
				{
					public_class.function_toast(Estelam_order.this, "شماره سفارش را وارد نمایید", 1500);
				}
				else if(search_rdb.equals("2") && select_my_friend.equals("-1"))
				{
					public_class.function_toast(Estelam_order.this, "سفارش دهنده را انتخاب نمایید", 1500);
				}
				else if(search_rdb.equals("3") && search_str3.getText().length() == 0)
				{
					public_class.function_toast(Estelam_order.this, "یکی از شماره های خریداری شده در سفارش را وارد نمایید", 1500);
				}
				else
				{
					prev_get_data();
				}
			}
		});

		// counter_retry_get_friend is still 1 here, so get_friend runs at once.
		prev_get_friend();

		show_menu();
	}

	/**
	 * Gate before get_friend. Up to the third attempt it calls get_friend at once. Past that it
	 * clears the saved server address, asks ChangeUrl to resolve it again, shows a non-cancelable
	 * wait dialog and starts the 5000 ms poll.
	 */
	private void prev_get_friend()
	{
		if(counter_retry_get_friend <= 3)
		{
			get_friend();
		}
		else
		{
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());

			// Assigned before the poller is posted, because the poller dismisses this dialog when
			// the address returns.
			Dialog_retry_get_friend = public_class.function_loading(Estelam_order.this, "درحال بررسی اتصال اینترنت", false);

			mHandler_get_friend.post(repeat_get_friend);
		}
	}

	/**
	 * Posts the credentials to poke_transfer_by_user.php and, on res 1, fills the spinner with the
	 * my_friend_select data parsed from the response. A non-1 res is shown as the matching local
	 * error text, or as a generic unknown-code message when the code is not in the table. Having
	 * no connectivity, a Volley error or any exception during parsing opens retry_get_friend.
	 */
	private void get_friend()
	{
		if(public_class.net_check(getApplicationContext()))
		{
			final Dialog pDialog = public_class.function_loading(Estelam_order.this, "در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);

			StringRequest stringRequest = new StringRequest(Request.Method.POST, public_class.show_url_allwin(getApplicationContext()) + "/mobile/poke_transfer_by_user.php",
					new Response.Listener<String>()
					{
						@Override
						public void onResponse(String page_output)
						{
							pDialog.dismiss();

							Log.d("page_output", page_output);

							try
							{
								// Expects {"my_answer": {"res": ...}}; a missing key or a
								// non-numeric res throws and lands in the catch below.
								JSONObject jObject = new JSONObject(page_output).getJSONObject("my_answer");
								int res = Integer.valueOf(jObject.getString("res"));
								if(res != 1)
								{
									tbl_error_code_getter_setter[] get_error = table_error_code.get_error_code_by_id(Estelam_order.this, res + "");
									if(get_error.length > 0)
									{
										public_class.function_ok(Estelam_order.this, get_error[0].getError_text(), "2");
									}
									else
									{
										public_class.function_ok(Estelam_order.this, "خطای کد ناشناخته", "2");
									}
								}
								else
								{
									if(res == 1)
									{
										item_my_friend = public_class.parse_json(getApplicationContext(), page_output, "my_friend_select");
										search_str2.setAdapter(new adapter_spinner(getApplicationContext(), item_my_friend));

										// Picking a row records its id and label and switches the
										// search to mode 2 with radio1 checked.
										search_str2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
										{
											public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3)
											{
												select_my_friend = item_my_friend[pos][0];
												select_my_friend_name = item_my_friend[pos][1];
												search_rdb = "2";
												radio1.setChecked(true);
											}
											public void onNothingSelected(AdapterView<?> arg0){}
										});
									}
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
								retry_get_friend("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
							}
						}
					},
					new Response.ErrorListener()
					{
						@Override
						public void onErrorResponse(VolleyError volleyError)
						{
							pDialog.dismiss();

							retry_get_friend("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						}
					})
			{
				@Override
				protected Map<String, String> getParams() throws AuthFailureError
				{
					String user_id = "0";
					String password = "0";
					String sec_code = public_class.sec_code(Estelam_order.this);

					if(table_users.get_users(Estelam_order.this).length > 0)
					{
						user_id = table_users.get_users(Estelam_order.this)[0].getId();
						password = table_users.get_users(Estelam_order.this)[0].getPassword();
					}

					Map<String, String> params = new Hashtable<String, String>();

					JSONArray data_send = new JSONArray();
					JSONObject jObject = new JSONObject();

					try
					{
						jObject.put("user_id", user_id);
						jObject.put("password", password);
						jObject.put("sec_code", sec_code);

						jObject.put("date1", "1390/01/01");
						jObject.put("date2", "1499/01/01");
					}
					catch(JSONException e)
					{
						retry_get_friend("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");

						e.printStackTrace();
					}
					data_send.put(jObject);

					params.put("json", data_send.toString());

					return params;
				}
			};

			// The timeout comes from public_class.time_out; Volley's default retry count and
			// backoff apply before the error listener runs.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			RequestQueue requestQueue = public_class.request_queue(Estelam_order.this);
			requestQueue.add(stringRequest);
		}
		else
		{
			retry_get_friend("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}

	/**
	 * Shows a non-cancelable yes/no dialog with the given message; the ok button is removed from
	 * the shared dialog_box layout so only the two choices remain. Yes re-enters through
	 * prev_get_friend and no closes the activity.
	 */
	private void retry_get_friend(String error)
	{
		final Dialog dialog = new Dialog(Estelam_order.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);

		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);

		error_msg.setWidth((width_main * 4) / 6);

		ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);

		TextView btn_no  = (TextView) dialog.findViewById(R.id.btn_no);
		TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
		TextView btn_ok  = (TextView) dialog.findViewById(R.id.btn_ok);

		LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);

		layer_btn.removeView(btn_ok);

		// Looks up the warning drawable by its name at runtime.
		error_img.setImageResource(this.getResources().getIdentifier("warning", "drawable", this.getPackageName()));
		error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
		error_msg.setText(error);

		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);

		error_msg.setTypeface(font_iran_r);

		dialog.show();

		btn_yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The counter climbs per yes: starting at 1, failures answered with yes give 2 and
				// 3 (plain retries) and then 4, which takes the URL reset path in prev_get_friend.
				counter_retry_get_friend++;

				prev_get_friend();

				dialog.dismiss();
			}
		});

		btn_no.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same gate as prev_get_friend, applied to the order lookup with counter_retry_get_data,
	 * Dialog_retry_get_data and repeat_get_data.
	 */
	private void prev_get_data()
	{
		if(counter_retry_get_data <= 3)
		{
			get_data();
		}
		else
		{
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());

			Dialog_retry_get_data = public_class.function_loading(Estelam_order.this, "درحال بررسی اتصال اینترنت", false);

			mHandler_get_data.post(repeat_get_data);
		}
	}

	/**
	 * Posts the credentials plus the current mode and its search value to estelam_order.php. On
	 * res 1 it writes the order's id, orderer, date, last status and full status into text2,
	 * text4, text6, text8 and text_status, then sums up the search criteria in lable_search. Error
	 * codes and failures are handled as in get_friend, except that retry drives
	 * counter_retry_get_data.
	 */
	private void get_data()
	{
		if(public_class.net_check(getApplicationContext()))
		{
			final Dialog pDialog = public_class.function_loading(Estelam_order.this, "در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);

			StringRequest stringRequest = new StringRequest(Request.Method.POST, public_class.show_url_allwin(getApplicationContext()) + "/mobile/estelam_order.php",
					new Response.Listener<String>()
					{
						@Override
						public void onResponse(String page_output)
						{
							pDialog.dismiss();

							Log.d("page_output", page_output);

							try
							{
								JSONObject jObject = new JSONObject(page_output).getJSONObject("my_answer");
								int res = Integer.valueOf(jObject.getString("res"));
								if(res != 1)
								{
									tbl_error_code_getter_setter[] get_error = table_error_code.get_error_code_by_id(Estelam_order.this, res + "");
									if(get_error.length > 0)
									{
										public_class.function_ok(Estelam_order.this, get_error[0].getError_text(), "2");
									}
									else
									{
										public_class.function_ok(Estelam_order.this, "خطای کد ناشناخته", "2");
									}
								}
								else
								{
									if(res == 1)
									{
										// Volley's StringRequest decodes the body as ISO-8859-1
										// when the response names no charset. Turning each value
										// back into those bytes and decoding them as UTF-8
										// restores the original text.
										text2.setText(new String(jObject.getString("order_id").getBytes("ISO-8859-1"), "UTF-8"));

										text4.setText(new String(jObject.getString("order_user").getBytes("ISO-8859-1"), "UTF-8"));

										text6.setText(new String(jObject.getString("order_date").getBytes("ISO-8859-1"), "UTF-8"));

										text8.setText(new String(jObject.getString("order_last_status").getBytes("ISO-8859-1"), "UTF-8"));

										text_status.setText(new String(jObject.getString("order_full_status").getBytes("ISO-8859-1"), "UTF-8"));

										lable_search.setText(page_output);

										// The summary reads the mode and field contents at the
										// time the response arrives, not the values from when the
										// request was sent.
										if(search_rdb.equals("1"))
										{
											lable_search.setText("شرایط جستجو :شماره سفارش " + search_str1.getText().toString());
										}
										else if(search_rdb.equals("2"))
										{
											lable_search.setText("شرایط جستجو :سفارش دهنده " + select_my_friend_name);
										}
										else if(search_rdb.equals("3"))
										{
											lable_search.setText("شرایط جستجو :شماره موجود در سفارش " + search_str3.getText().toString());
										}
									}
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
								retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
							}
						}
					},
					new Response.ErrorListener()
					{
						@Override
						public void onErrorResponse(VolleyError volleyError)
						{
							pDialog.dismiss();

							retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						}
					})
			{
				@Override
				protected Map<String, String> getParams() throws AuthFailureError
				{
					String user_id = "0";
					String password = "0";
					String sec_code = public_class.sec_code(Estelam_order.this);

					if(table_users.get_users(Estelam_order.this).length > 0)
					{
						user_id = table_users.get_users(Estelam_order.this)[0].getId();
						password = table_users.get_users(Estelam_order.this)[0].getPassword();
					}

					Map<String, String> params = new Hashtable<String, String>();

					String search_str = "";
					if(search_rdb.equals("1"))
					{
						search_str = search_str1.getText().toString();
					}
					else if(search_rdb.equals("2"))
					{
						search_str = select_my_friend;
					}
					else if(search_rdb.equals("3"))
					{
						search_str = search_str3.getText().toString();
					}

					JSONArray data_send = new JSONArray();
					JSONObject jObject = new JSONObject();

					try
					{
						jObject.put("user_id", user_id);
						jObject.put("password", password);
						jObject.put("sec_code", sec_code);

						jObject.put("search_str", search_str);
						jObject.put("search_rdb", search_rdb);

						jObject.put("is_admin", "0");
					}
					catch(JSONException e)
					{
						retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");

						e.printStackTrace();
					}
					data_send.put(jObject);

					params.put("json", data_send.toString());

					return params;
				}
			};

			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			RequestQueue requestQueue = public_class.request_queue(Estelam_order.this);
			requestQueue.add(stringRequest);
		}
		else
		{
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}

	/**
	 * Retry dialog for the order lookup, built like retry_get_friend, but yes advances
	 * counter_retry_get_data and re-enters prev_get_data.
	 */
	private void retry(String error)
	{
		final Dialog dialog = new Dialog(Estelam_order.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);

		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);

		error_msg.setWidth((width_main * 4) / 6);

		ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);

		TextView btn_no  = (TextView) dialog.findViewById(R.id.btn_no);
		TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
		TextView btn_ok  = (TextView) dialog.findViewById(R.id.btn_ok);

		LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);

		layer_btn.removeView(btn_ok);

		error_img.setImageResource(this.getResources().getIdentifier("warning", "drawable", this.getPackageName()));
		error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
		error_msg.setText(error);

		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);

		error_msg.setTypeface(font_iran_r);

		dialog.show();

		btn_yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				counter_retry_get_data++;

				prev_get_data();

				dialog.dismiss();
			}
		});

		btn_no.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				dialog.dismiss();
			}
		});
	}

	/**
	 * Builds the basket badge and the drawer menu from the current login and basket state. It runs
	 * again after logout and whenever a screen started with request code 101 returns, so labels
	 * and badge follow the changes. Each call replaces the adapter, the click listener and the
	 * drawer toggle.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show_menu()
	{
		RelativeLayout layer_title = (RelativeLayout) findViewById(R.id.titles);

		ImageView baskets       = (ImageView) findViewById(R.id.baskets);
		ImageView basket_circle = (ImageView) findViewById(R.id.basket_circle);
		ImageView imageButton = (ImageView) findViewById(R.id.menus);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList   = (ListView) findViewById(R.id.left_drawer);

		TextView counter_sell = (TextView) findViewById(R.id.counter_sell);

		counter_sell.setTypeface(font_iran_r);

		// The badge and basket click are wired only when the basket count is above zero and a user
		// is stored; otherwise the badge is hidden with alpha 0 and no new click listener is set.
		if((public_class.show_basket_count(getApplicationContext()) > 0) && (table_users.get_users(getApplicationContext()).length > 0))
		{
			int zoom = 1000;
			basket_circle.setAlpha(zoom);
			counter_sell.setAlpha(zoom);
			counter_sell.setText(public_class.show_basket_count(getApplicationContext()) + "");

			baskets.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					// Checks the count again at tap time, because it may have changed after the
					// menu was built.
					if(public_class.show_basket_count(getApplicationContext()) > 0)
					{
						Intent intt = new Intent(getApplicationContext(), Show_basket.class);
						startActivityForResult(intt, 101);
					}
					else
					{
						public_class.function_ok(Estelam_order.this, "سبد خرید شما خالی است", "2");
					}
				}
			});
		}
		else
		{
			int zoom = 0;
			basket_circle.setAlpha(zoom);
			counter_sell.setAlpha(zoom);
		}

		// Rows are {label, action code, third value passed to adapter_list_menu}. Clicks dispatch
		// on the action code in column 1, so rewriting a label or column 2 for a logged-in user
		// keeps the original branch: row 2 still routes through code "1" and row 4 through "3".
		// Row 0's code "1000" matches no branch.
		final String[][] list_menues = {
											  {"", "1000", "1000"},
											  {"بازگشت به صفحه اول", "0", "0"},
											  {"ثبت نام", "1", "1"},
											  {"سفارش های قبلی", "2", "2"},
											  {"ورود به حساب کاربری", "3", "3"},
											  {"ثبت نام دوستان", "8", "8"},
											  {"ارسال دعوتنامه برای دوستان", "9", "9"},
											  {"خرید عمده سیمکارت", "4", "4"},
											  {"ایده و اجرا", "5", "5"},
											  {"ارتباط با ما", "10", "10"},
											  {"انتقادات و پیشنهادات", "11", "11"},
											  {"", "", ""},
											  {"", "", ""}
										  };

		// This count is captured by the click listener and used until show_menu runs again.
		int count_user = table_users.get_users(Estelam_order.this).length;

		if(count_user > 0)
		{
			list_menues[2][0] = "ویرایش اطلاعات(" + table_users.get_users(Estelam_order.this)[0].getName() + ")";
			list_menues[2][2] = "6";

			list_menues[4][0] = "خروج از حساب کاربری";
			list_menues[4][2] = "7";
		}

		// Rows 11 and 12 are blanked when they don't apply; an empty code matches no branch, so
		// tapping them only closes the drawer.
		if(count_user > 0)
		{
			list_menues[11][0] = "امکانات مدیریتی";
			list_menues[11][1] = "12";
			list_menues[11][2] = "12";
		}
		else
		{
			list_menues[11][0] = "";
			list_menues[11][1] = "";
			list_menues[11][2] = "";
		}

		if((count_user > 0) && (public_class.show_moaref_tel(getApplicationContext()).length() > 0))
		{
			list_menues[12][0] = "پشتیبان : " + public_class.show_moaref_tel(getApplicationContext());
			list_menues[12][1] = "13";
			list_menues[12][2] = "13";
		}
		else
		{
			list_menues[12][0] = "";
			list_menues[12][1] = "";
			list_menues[12][2] = "";
		}

		mDrawerList.setAdapter(new adapter_list_menu(Estelam_order.this, R.id.txt1, list_menues, public_class.show_title_menu_height(getApplicationContext())));

		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int post, long arg3)
			{
				// Most branches start their screen with request code 101 so that onActivityResult
				// rebuilds the menu on return.
				if(list_menues[post][1].equals("0"))
				{
					Intent intt = new Intent(getApplicationContext(), Main.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("1"))
				{
					// Code 1 opens profile editing for a stored user; otherwise it opens sign-up
					// with cust_friend "0".
					if(count_user > 0)
					{
						Intent intt = new Intent(getApplicationContext(), Edit_profile.class);
						startActivityForResult(intt, 101);
					}
					else
					{
						Intent intt = new Intent(getApplicationContext(), New_user.class);
						intt.putExtra("title", "ثبت نام");
						intt.putExtra("cust_friend", "0");
						startActivityForResult(intt, 101);
					}
				}
				else if(list_menues[post][1].equals("2"))
				{
					if(count_user > 0)
					{
						Intent intt = new Intent(getApplicationContext(), Old_factor.class);
						startActivityForResult(intt, 101);
					}
					else
					{
						public_class.function_ok(Estelam_order.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
					}
				}
				else if(list_menues[post][1].equals("3"))
				{
					// Code 3 asks for confirmation and logs out when a user is stored; otherwise
					// it opens Login.
					if(count_user > 0)
					{
						final Dialog dialog = new Dialog(Estelam_order.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);

						TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);

						error_msg.setWidth((width_main * 4) / 6);

						ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);

						TextView btn_no  = (TextView) dialog.findViewById(R.id.btn_no);
						TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
						TextView btn_ok  = (TextView) dialog.findViewById(R.id.btn_ok);

						LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);

						layer_btn.removeView(btn_ok);

						error_img.setImageResource(Estelam_order.this.getResources().getIdentifier("warning", "drawable", Estelam_order.this.getPackageName()));
						error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
						error_msg.setText("از حساب کاربری خود خارج می شوید ؟");

						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);

						error_msg.setTypeface(font_iran_r);

						dialog.show();

						btn_yes.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Logout removes the stored user, zeroes the basket count and
								// clears the stored moaref values, then rebuilds the menu. The
								// labels, rows 11 and 12 and the badge then return to the
								// logged-out form.
								table_users.delete_users(Estelam_order.this);
								public_class.edit_basket_count(getApplicationContext(), 0);

								public_class.edit_moaref_tel(getApplicationContext(), "");
								public_class.edit_moaref_name(getApplicationContext(), "");

								show_menu();

								dialog.dismiss();
							}
						});

						btn_no.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								dialog.dismiss();
							}
						});
					}
					else
					{
						Intent intt = new Intent(getApplicationContext(), Login.class);
						startActivityForResult(intt, 101);
					}
				}
				else if(list_menues[post][1].equals("4"))
				{
					if(count_user > 0)
					{
						Intent intt = new Intent(getApplicationContext(), Select_operator.class);
						startActivityForResult(intt, 101);
					}
					else
					{
						public_class.function_ok(Estelam_order.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
					}
				}
				else if(list_menues[post][1].equals("5"))
				{
					Intent intt = new Intent(getApplicationContext(), About_designer.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("8"))
				{
					if(count_user > 0)
					{
						Intent intt = new Intent(getApplicationContext(), New_user.class);
						intt.putExtra("title", "ثبت نام دوستان");
						// For a stored user, the user's id is passed as cust_friend in place of
						// the "0" used by plain sign-up.
						intt.putExtra("cust_friend", table_users.get_users(Estelam_order.this)[0].getId());
						startActivityForResult(intt, 101);
					}
					else
					{
						public_class.function_ok(Estelam_order.this, "برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید", "3");
					}
				}
				else if(list_menues[post][1].equals("9"))
				{
					String msg = public_class.show_invite_sms(getApplicationContext());

					// Shares the invite text from public_class.show_invite_sms through the system
					// chooser.
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "اشتراک");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
					Intent shareActivity = Intent.createChooser(sharingIntent, "اشتراک اول ایران");
					shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(shareActivity);
				}
				else if(list_menues[post][1].equals("10"))
				{
					Intent intt = new Intent(getApplicationContext(), About_us.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("11"))
				{
					Intent intt = new Intent(getApplicationContext(), Cost_msg.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("12"))
				{
					Intent intt = new Intent(getApplicationContext(), Manager_menu.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("13"))
				{
					// The condition is checked again at tap time; if it no longer holds, nothing
					// opens and the drawer just closes.
					if((count_user > 0) && (public_class.show_moaref_tel(getApplicationContext()).length() > 0))
					{
						final Dialog dialog = new Dialog(Estelam_order.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);

						TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);

						error_msg.setWidth((width_main * 4) / 6);

						ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);

						TextView btn_no  = (TextView) dialog.findViewById(R.id.btn_no);
						TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
						TextView btn_ok  = (TextView) dialog.findViewById(R.id.btn_ok);

						LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);

						layer_btn.removeView(btn_ok);

						error_img.setImageResource(Estelam_order.this.getResources().getIdentifier("warning", "drawable", Estelam_order.this.getPackageName()));
						error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
						error_msg.setText(public_class.show_moaref_name(getApplicationContext()) + "\n" + public_class.show_moaref_tel(getApplicationContext()) + "\nتماس برقرار شود؟");

						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);

						error_msg.setTypeface(font_iran_r);

						dialog.show();

						btn_yes.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Places the call directly with ACTION_CALL to the stored number,
								// with the slot extra set to 0.
								Intent intent = new Intent(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:" + public_class.show_moaref_tel(getApplicationContext())));
								intent.putExtra("com.android.phone.extra.slot", 0);
								startActivity(intent);

								dialog.dismiss();
							}
						});

						btn_no.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								dialog.dismiss();
							}
						});
					}
				}

				// Runs after every branch, including codes that match none.
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});

		// The toggle keeps close_open in step with the drawer, including when it is opened or
		// closed by a swipe.
		mDrawerToggle = new ActionBarDrawerToggle(Estelam_order.this, mDrawerLayout, R.drawable.menu, R.string.app_name, R.string.app_name)
		{
			public void onDrawerClosed(View view)
			{
				super.onDrawerClosed(view);
				close_open = 0;
			}

			public void onDrawerOpened(View drawerView)
			{
				super.onDrawerOpened(drawerView);
				close_open = 1;
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// The menu button opens or closes according to close_open rather than asking the drawer
		// for its state.
		imageButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(close_open == 0)
				{
					mDrawerLayout.openDrawer(mDrawerList);
				}
				else
				{
					mDrawerLayout.closeDrawer(mDrawerList);
				}
			}
		});
	}

	/**
	 * Only request code 101 is handled, and resultCode and data are ignored: any return from a
	 * menu-launched screen rebuilds the menu and the badge.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
	{
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		switch(requestCode)
		{
			case 101: show_menu(); break;
		}
	}
}
