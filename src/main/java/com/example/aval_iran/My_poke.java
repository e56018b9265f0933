/*
 * Shows a server-provided list of rows for an optional date range, lets the user tick rows and
 * hand the ticked ones to another user, and hosts the app's navigation drawer. onCreate builds the
 * views and calls prev_get_data_from_server, which POSTs the user's credentials and the two dates
 * and fills the GridView through adapter_my_poke. The adapter and the activity share one array,
 * adaptor_objects, whose column 5 holds each row's tick flag. Choosing a user in the spinner
 * gathers the ticked ids into poke_selected, asks for confirmation, and then calls prev_send_data.
 * On success the list is reloaded. Both requests share a retry scheme: a counter, a yes/no dialog,
 * and a Handler that polls for a server url after too many failures.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class My_poke extends Activity {
    //layout
	RelativeLayout layer_title;
	TextView up_title,start_date,stop_date,txt1;
	LinearLayout get_data;
	GridView list_data;
	Spinner my_friend;
	//font
	Typeface font_iran_ultralight,font_iran_bold,font_iran_light,font_iran_medium,font_iran_r;
	/**
	 * Screen width in pixels, measured in onCreate. It is static, so it keeps its last measured
	 * value across instances. Until the first onCreate runs it is 200. Dialog message widths and
	 * the minimum widths of the date labels are derived from it.
	 */
	public static int width_main=200;

	//Dialog
	Dialog pDialog;

	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	int close_open=0;   //0=close  , 1=open

	String selected_start_date="";
	String selected_stop_date="";
	String select_my_friend="-1";   //-1=deselect   -1<  selected user id

	/**
	 * Set to false after each list load and to true at the end of every spinner callback. It makes
	 * the first onItemSelected call after a new spinner adapter does nothing. Android fires that
	 * call on its own for position 0 when the spinner is laid out.
	 */
	boolean parse_json=false;

	/**
	 * Ids of the ticked rows as a comma string with a leading comma; for example, ticking rows
	 * with ids 7 and 9 gives ",7,9". It is rebuilt on each spinner selection and sent as-is by
	 * send_data.
	 */
	String poke_selected="";

	// Parse json   for  list view
	String[][] res_pars_list,adaptor_objects;
	/**
	 * Spinner contents before the first successful load. Each row is {user id, label}, and the id
	 * "-1" marks the entry that never triggers a reassignment. After a load, the array parsed from
	 * the server's "my_friend_select" section replaces it.
	 */
	String[][] item_my_friend={
			{"-1","اختصاص انتخاب شده ها به این کاربر"},
	};

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_poke);

		//get width app
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// size.x is the display width. On a 1080-pixel-wide screen, width_main becomes 1080, each
		// date label gets a minimum width of 540, and dialog text widths are 720.
		width_main = size.x;

		//font    $$$$$$$$$$$$$$$$$$   font   $$$$$$$$$$$$$$$$$$$$$$$
		font_iran_r=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_r));
		font_iran_bold=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_bold));
		font_iran_light=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_light));
		font_iran_medium=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_ultralight));

		list_data= (GridView) findViewById(R.id.list_data);
		up_title= (TextView) findViewById(R.id.up_title);

		start_date= (TextView) findViewById(R.id.start_date);
		stop_date= (TextView) findViewById(R.id.stop_date);
		get_data= (LinearLayout) findViewById(R.id.get_data);
		my_friend= (Spinner) findViewById(R.id.my_friend);
		// Gives the spinner an adapter before any server data arrives, so it always has at least
		// the "-1" row.
		my_friend.setAdapter(new adapter_spinner(getApplicationContext(),item_my_friend));
		txt1= (TextView) findViewById(R.id.txt1);

		//set font      ************current font************
		start_date.setMinimumWidth(width_main/2);
		stop_date.setMinimumWidth(width_main / 2);

		up_title.setTypeface(font_iran_bold);
		start_date.setTypeface(font_iran_bold);
		stop_date.setTypeface(font_iran_bold);
		txt1.setTypeface(font_iran_r);

		//set value
		up_title.setText(getIntent().getStringExtra("fact_type"));
		start_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intt = new Intent(getApplicationContext(), Select_date.class);
				// Request code 110 tells onActivityResult to treat the picked date as the start
				// date. The stop-date listener below uses 120.
				startActivityForResult(intt, 110);
			}
		});
		stop_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intt = new Intent(getApplicationContext(), Select_date.class);
				startActivityForResult(intt, 120);
			}
		});
		get_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The user must set at least one of the two dates; with both still empty a toast
				// is shown instead of a request. The automatic load at the end of onCreate does
				// not go through this check, so the first request always carries two empty dates.
				if(selected_start_date.length()==0 && selected_stop_date.length()==0){
					public_class.function_toast(My_poke.this,"تاریخ شروع یا پایان را وارد کنید",1500);
				}else
					prev_get_data_from_server();
			}
		});
        // The drawer is built before the first request, so the menu works while the loading dialog
        // is shown.
        show_menu();
		prev_get_data_from_server();
	}
	//   function prev_get_data_from_server            $$$$$$$$$$$$$$$$$$$$$$$$$
	private void prev_get_data_from_server(){
		// counter_retry_get_data_from_server starts at 1 and rises by one each time the user
		// accepts a retry. Calls made while it is 1, 2 or 3 go straight to the server. When the
		// third accepted retry raises it to 4, the next call takes the recovery branch instead.
		if(counter_retry_get_data_from_server<=3){
			get_data_from_server();
		}
		else{
			// Recovery path: clears the stored base url, hands control to ChangeUrl.check_url,
			// shows a non-cancelable loading dialog, and starts repeat_get_data_from_server. That
			// runnable polls until a url is stored again.
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_get_data_from_server= public_class.function_loading(this,"درحال بررسی اتصال اینترنت",false);
			mHandler_get_data_from_server.post(repeat_get_data_from_server);
		}
	}
	//   function get_data_from_server            $$$$$$$$$$$$$$$$$$$$$$$$$
	private void get_data_from_server() {
		if (public_class.net_check(getApplicationContext())) {
			// A local non-cancelable loading dialog that both the success and the error listener
			// dismiss. This is why each listener begins with pDialog.dismiss().
			final Dialog pDialog = public_class.function_loading(this, "در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					public_class.show_url_allwin(getApplicationContext()) + "/mobile/poke_transfer_by_user.php", new Response.Listener<String>() {
				@Override
				public void onResponse(String page_output) {
					pDialog.dismiss();
					Log.d("page_output", page_output);
					try {
						JSONObject  jsonObject=new JSONObject(page_output);
						// The reply must contain an object "my_answer" whose "res" field is a
						// numeric string. A missing field or a non-number throws, and the catch
						// below shows the retry dialog.
						int res = Integer.valueOf(jsonObject.getJSONObject("my_answer").getString("res"));
						if (res != 1) {
							// Any code other than 1 is looked up in the local error-code table to
							// get a message. Codes with no entry fall back to a generic
							// unknown-code message. In this case the list is left as it was.
							tbl_error_code_getter_setter[] get_error = table_error_code.get_error_code_by_id(My_poke.this, res + "");
							if (get_error.length > 0) {
								public_class.function_ok(My_poke.this, get_error[0].getError_text(), "2");
							} else {
								public_class.function_ok(My_poke.this, "خطای کد ناشناخته", "2");
							}
						} else if (res == 1) {
							// Clears the previous selection and re-arms the spinner guard before
							// the new adapter and spinner contents are installed.
							poke_selected="";
							parse_json=false;
							// Rows of the "my_poke_list" section. Columns used here are 0 for the
							// id, 1 for the type code, 2 and 3 for text3 and text5, 4 for the text
							// inside the type label, and 5 for the tick flag "1" or "0". The
							// adapter constructor stores this same array in adaptor_objects.
							res_pars_list = public_class.parse_json(getApplicationContext(), page_output, "my_poke_list");
							adapter_my_poke adapter_listview=new adapter_my_poke(My_poke.this, android.R.id.text1,res_pars_list);
							list_data.setAdapter(adapter_listview);
							// The title shows the row count; 12 rows give the intent's "fact_type"
							// text followed by " ( 12 ...)".
							up_title.setText(getIntent().getStringExtra("fact_type")+" ( "+res_pars_list.length+" مورد )");

							// The target user is reset with each load. Setting a new adapter just
							// below also moves the spinner back to position 0.
							select_my_friend="-1";
							item_my_friend= public_class.parse_json(getApplicationContext(),page_output,"my_friend_select");
							my_friend.setAdapter(new adapter_spinner(getApplicationContext(),item_my_friend));
							my_friend.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
									poke_selected="";   //reset  everytime
									int count_selected=0;
									// The loop is bounded by res_pars_list.length but reads
									// adaptor_objects. Both fields point to the array passed to
									// the adapter constructor, so the ticks made in the grid are
									// what is read here.
									for(int i=0;i<res_pars_list.length;i++){
										if(adaptor_objects[i][5].equals("1")){
											count_selected++;
											poke_selected=poke_selected+","+adaptor_objects[i][0];
										}
									}
									// The first branch fires only when nothing is ticked and the
									// guard is set. For example, a user who picks a name before
									// ticking any row sees a prompt to select rows first.
									if(count_selected==0 && parse_json){
										public_class.function_ok(My_poke.this, "لطفا ابتدا ردیف های مورد نظر خود را انتخاب کنید", "2");
									}else if(!item_my_friend[pos][0].equals("-1") && parse_json) {
										final Dialog dialog = new Dialog(My_poke.this);
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setContentView(R.layout.dialog_box);
										dialog.setCancelable(false);

										final TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
										// Two thirds of the screen width; on a 1080-pixel screen
										// this is 1080*4/6 = 720.
										error_msg.setWidth(width_main * 4 / 6);
										final ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
										final TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
										final TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
										final TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);

										LinearLayout layer_btn= (LinearLayout) dialog.findViewById(R.id.layer_btn);
										// The shared dialog_box layout has ok, yes and no buttons.
										// Removing btn_ok leaves a yes/no choice.
										layer_btn.removeView(btn_ok);

										error_img.setImageResource(My_poke.this.getResources().getIdentifier("warning", "drawable", My_poke.this.getPackageName()));
										error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
										error_msg.setText("تغییر کاربر پوکه های انتخاب شده به " + item_my_friend[pos][1] + "\n" + "تعداد ردیف های انتخاب شده برابر است با\n" + count_selected + " مورد");

										//set font   &&&&&&&&&&&&&&&&&&  set font   &&&&&&&&&&&&&&&&&&
										btn_no.setTypeface(font_iran_r);
										btn_yes.setTypeface(font_iran_r);
										btn_ok.setTypeface(font_iran_r);
										error_msg.setTypeface(font_iran_r);

										dialog.show();
										btn_yes.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
												// The target user is stored only on "yes". send_data
												// reads select_my_friend from the field when Volley
												// calls getParams.
												select_my_friend = item_my_friend[pos][0];
												prev_send_data();
											}
										});
										btn_no.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
									}
									// Runs after every selection, including the ignored first one,
									// so each later pick is handled normally.
									parse_json=true;
								}
								@Override
								public void onNothingSelected(AdapterView<?> parent) {

								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any parse or type error in a successful HTTP reply is treated like a
						// network failure and goes through the retry dialog.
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
				protected Map<String, String> getParams() throws AuthFailureError {
					// Without a stored local user, the request sends "0" for both user_id and
					// password. The first row of the users table is used when one exists.
					String user_id = "0";
					String password = "0";
					String sec_code = public_class.sec_code(My_poke.this);
					if(table_users.get_users(My_poke.this).length>0) {
						user_id = table_users.get_users(My_poke.this)[0].getId();
						password = table_users.get_users(My_poke.this)[0].getPassword();
					}
					Map<String, String> params = new Hashtable<String, String>();
					JSONArray data_send = new JSONArray();
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("user_id", user_id);
						jObject.put("password", password);
						jObject.put("sec_code", sec_code);
						jObject.put("date1", selected_start_date);
						jObject.put("date2", selected_stop_date);
					} catch (JSONException e) {
						retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}
					// The server receives one form field, "json", holding a one-element JSON
					// array. The object in that array carries the credentials, the security code
					// and the two dates.
					data_send.put(jObject);
					params.put("json", data_send.toString());
					return params;
				}
			};
			// The initial timeout comes from public_class.time_out. Volley's default retry count
			// and backoff multiplier handle silent retries before the error listener runs.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			RequestQueue requestQueue = public_class.request_queue(this);
			requestQueue.add(stringRequest);
		} else {
			// With no network, no request is made and the user goes straight to the retry dialog.
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}
	//   function retry        $$$$$$$$$$$$$$$$$$$$$$$$$
	private void retry(String error){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);

		final TextView error_msg= (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setWidth(width_main * 4 / 6);
		final ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
		final TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
		final TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
		final TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        LinearLayout layer_btn= (LinearLayout) dialog.findViewById(R.id.layer_btn);
		layer_btn.removeView(btn_ok);

		error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
		error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
		error_msg.setText(error);
		//set font   &&&&&&&&&&&&&&&&&&  set font   &&&&&&&&&&&&&&&&&&
		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);

		dialog.show();

		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter is raised before the retry, so prev_get_data_from_server sees the
				// new value when choosing between a direct call and the recovery path.
				counter_retry_get_data_from_server++;
				prev_get_data_from_server();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining a retry of the list load closes the whole screen, because there is no
				// list to work with. Declining a retry of the send only closes the dialog.
				finish();
				dialog.dismiss();
			}
		});
	}
	//   function prev send data        $$$$$$$$$$$$$$$$$$$$$$$$$
	private void prev_send_data(){
		// Same counter scheme as prev_get_data_from_server, but counter_retry_send_data is tracked
		// on its own, so failed loads and failed sends do not use up each other's attempts.
		if(counter_retry_send_data<=3){
			send_data();
		}
		else{
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_send_data= public_class.function_loading(this,"درحال بررسی اتصال اینترنت",false);
			mHandler_send_data.post(repeat_send_data);
		}
	}
	//   function send data        $$$$$$$$$$$$$$$$$$$$$$$$$
	private void send_data() {
		if (public_class.net_check(getApplicationContext())) {
			final Dialog pDialog = public_class.function_loading(this, "در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					public_class.show_url_allwin(getApplicationContext()) + "/mobile/poke_transfer_by_user_action.php", new Response.Listener<String>() {
				@Override
				public void onResponse(String page_output) {
					pDialog.dismiss();
					Log.d("page_output", page_output);
					try {
						JSONObject  jsonObject=new JSONObject(page_output);
						int res = Integer.valueOf(jsonObject.getJSONObject("my_answer").getString("res"));
						if (res != 1) {
							tbl_error_code_getter_setter[] get_error = table_error_code.get_error_code_by_id(My_poke.this, res + "");
							if (get_error.length > 0) {
								public_class.function_ok(My_poke.this, get_error[0].getError_text(), "2");
							} else {
								public_class.function_ok(My_poke.this, "خطای کد ناشناخته", "2");
							}
						} else if (res == 1) {
							// After a successful reassignment, the selection and target are
							// cleared. A success message is shown and the list is reloaded, so the
							// moved rows drop out or change in the new data.
							poke_selected="";
							select_my_friend="-1";
							public_class.function_ok(My_poke.this,"پوکه ها به کاربر مورد نظر اختصاص داده شد","1");
							prev_get_data_from_server();
						}
					} catch (Exception e) {
						// A reply that cannot be parsed is only logged here, and no retry dialog
						// is shown, unlike the list load.
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					pDialog.dismiss();
					// HTTP and timeout failures go to retry_send_data, which keeps the screen open
					// if the user declines.
					retry_send_data("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
				}
			}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					String user_id = "0";
					String password = "0";
					String sec_code = public_class.sec_code(My_poke.this);
					if(table_users.get_users(My_poke.this).length>0) {
						user_id = table_users.get_users(My_poke.this)[0].getId();
						password = table_users.get_users(My_poke.this)[0].getPassword();
					}
					Map<String, String> params = new Hashtable<String, String>();
					JSONArray data_send = new JSONArray();
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("user_id", user_id);
						jObject.put("password", password);
						jObject.put("sec_code", sec_code);
						// The comma string built in the spinner callback is sent with its leading
						// comma, next to the chosen user's id as new_user.
						jObject.put("poke_selected", poke_selected);
						jObject.put("new_user", select_my_friend);   //cus_id
					} catch (JSONException e) {
						retry_send_data("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}
					data_send.put(jObject);
					params.put("json", data_send.toString());
					return params;
				}
			};
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			RequestQueue requestQueue = public_class.request_queue(this);
			requestQueue.add(stringRequest);
		} else {
			retry_send_data("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}
	//   function retry send data        $$$$$$$$$$$$$$$$$$$$$$$$$
	private void retry_send_data(String error){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);

		final TextView error_msg= (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setWidth(width_main * 4 / 6);
		final ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
		final TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
		final TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
		final TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
		LinearLayout layer_btn= (LinearLayout) dialog.findViewById(R.id.layer_btn);
		layer_btn.removeView(btn_ok);

		error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
		error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
		error_msg.setText(error);
		//set font   &&&&&&&&&&&&&&&&&&  set font   &&&&&&&&&&&&&&&&&&
		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);

		dialog.show();

		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Raising the counter before the new attempt lets the fourth accepted retry switch
				// to the url recovery path.
				counter_retry_send_data++;
				prev_send_data();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining a retry of the send only closes the dialog. The list and ticks stay as
				// they are, so the user can pick the target again.
				dialog.dismiss();
			}
		});
	}
	//   class    $$$$$$$$$$$$$$$$$$$$  class    $$$$$$$$$$$$$$$$$$$$
	static class  ViewHolder { //single items(single row) in list view
		/**
		 * Views of one grid cell. text2 and text4 only get a font; their text comes from the
		 * item_my_poke layout.
		 */
		TextView text1,text2,text3,text4,text5;
		CheckBox poke_selected;
	}
	//   class    $$$$$$$$$$$$$$$$$$$$  class    $$$$$$$$$$$$$$$$$$$$
	public class adapter_my_poke extends ArrayAdapter<String[]> {
		private Context context;
		//font
		Typeface font_iran_ultralight,font_iran_bold,font_iran_light,font_iran_medium,font_iran_r;
		/**
		 * Storing objects in the outer activity's adaptor_objects field lets the checkbox
		 * listeners here and the spinner callback share one set of tick flags.
		 */
		public adapter_my_poke(Context context, int textViewResourceId, String[][] objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			adaptor_objects=objects;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			//$$$$$$$$$$$$$$$$$$$$$$$$  font   $$$$$$$$$$$$$$$$$$$$$$$$
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// All five typefaces are loaded from assets on every getView call; only font_iran_r is
			// applied to the row.
			font_iran_r=Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_r));
			font_iran_bold=Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_bold));
			font_iran_light=Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_light));
			font_iran_medium=Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_medium));
			font_iran_ultralight=Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_ultralight));

			// a new row every time, so each checkbox listener keeps its own position
			View view = null;
			ViewHolder holder = null;
			if (view == null){ //single items(single row) in list view
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_my_poke,parent,false);
				// Locate the TextViews
				holder.text1 = (TextView) view.findViewById(R.id.text1);
				holder.text2 = (TextView) view.findViewById(R.id.text2);
				holder.text3 = (TextView) view.findViewById(R.id.text3);
				holder.text4 = (TextView) view.findViewById(R.id.text4);
				holder.text5 = (TextView) view.findViewById(R.id.text5);
				holder.poke_selected = (CheckBox) view.findViewById(R.id.poke_selected);
				final ViewHolder holder_final = holder;
				// The listener captures the final position, so each new row writes only its own
				// row's column 5. It is attached before setChecked below. When the stored flag is
				// "1", the listener therefore fires once and writes "1" back.
				holder.poke_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (holder_final.poke_selected.isChecked()) {
							adaptor_objects[position][5] = "1";
						} else {
							adaptor_objects[position][5] = "0";
						}
					}
				});
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			// Restores the tick from the shared array. A null or any value other than "1" shows as
			// unchecked.
			if ("1".equals(adaptor_objects[position][5])) {
				holder.poke_selected.setChecked(true);
			} else {
				holder.poke_selected.setChecked(false);
			}

			// Type codes 1, 2 and 3 each get a fixed HTML color and label, with column 4 in
			// parentheses. Any other code gets a plain fallback label.
			if(adaptor_objects[position][1].equals("1")){
				holder.text1.setText(Html.fromHtml("<font color='#49c4cc'>"+" همراه اول ("+adaptor_objects[position][4]+")"+"</font>"));
			}else if(adaptor_objects[position][1].equals("2")){
				holder.text1.setText(Html.fromHtml("<font color='#f5b51f'>"+" ایرانسل ("+adaptor_objects[position][4]+") "+"</font>"));
			}else if(adaptor_objects[position][1].equals("3")){
				holder.text1.setText(Html.fromHtml("<font color='#992a6c'>"+" رایتل ("+adaptor_objects[position][4]+") "+"</font>"));
			}else{
				holder.text1.setText("ناشناخته"+"( "+adaptor_objects[position][4]+")" );
			}

			holder.text3.setText(adaptor_objects[position][2]);
			holder.text5.setText(adaptor_objects[position][3]);


			//$$$$$$$$$$$$$$$$$ set font
			holder.text1.setTypeface(font_iran_r);
			holder.text2.setTypeface(font_iran_r);
			holder.text3.setTypeface(font_iran_r);
			holder.text4.setTypeface(font_iran_r);
			holder.text5.setTypeface(font_iran_r);

			return view;
		}
	}
	//   function show_menu     $$$$$$$$$$$$$$$$$$  function show_menu   $$$$$$$$$$$$$$$$$$$$
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show_menu(){
		// Rebuilds the basket badge and the drawer from the current login and basket state. It
		// runs from onCreate, after logout, and after any activity started with code 101 returns,
		// so the menu follows login changes.
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.titles);
		ImageView baskets= (ImageView) findViewById(R.id.baskets);
		ImageView basket_circle= (ImageView) findViewById(R.id.basket_circle);
		ImageView imageButton = (ImageView) findViewById(R.id.menus);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		TextView counter_sell=(TextView) findViewById(R.id.counter_sell);
		counter_sell.setTypeface(font_iran_r);

		//show basket counter only for a logged-in user with items in the basket
		if(public_class.show_basket_count(getApplicationContext())>0 && table_users.get_users(getApplicationContext()).length>0){
			// A non-zero alpha shows the badge and a zero alpha hides it, so the badge and count
			// appear only for a logged-in user with a positive basket count.
			basket_circle.setAlpha(1000);
			counter_sell.setAlpha(1000);

			counter_sell.setText(public_class.show_basket_count(getApplicationContext())+"");

			baskets.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The basket count is checked again at click time, because it can reach zero
					// after the menu was built.
					if(public_class.show_basket_count(getApplicationContext())>0) {
						Intent intt = new Intent(getApplicationContext(), Show_basket.class);
						startActivityForResult(intt, 101);
					}else{
						public_class.function_ok(My_poke.this, "سبد خرید شما خالی است", "2");
					}
				}
			});
		}else {
			basket_circle.setAlpha(0);
			counter_sell.setAlpha(0);
		}

		/*Show menu   &&&&&&&&&&&&&  Show menu  &&&&&&&&&&&&&&&&&*/
		String[][] list_menues={
				{"","1000","1000"},
				{"بازگشت به صفحه اول","0","0"},
				{"ثبت نام","1","1"},
				{"سفارش های قبلی","2","2"},
				{"ورود به حساب کاربری","3","3"},
				{"ثبت نام دوستان","8","8"},
				{"ارسال دعوتنامه برای دوستان","9","9"},
				{"خرید عمده سیمکارت","4","4"},
				{"ایده و اجرا","5","5"},
				{"ارتباط با ما","10","10"},
				{"انتقادات و پیشنهادات","11","11"},
				{"","",""},
				{"","",""},
		};
		// Login state is read once per show_menu call. The click listener uses this captured value
		// until show_menu runs again.
		int count_user=table_users.get_users(this).length;
		// For a logged-in user, rows 2 and 4 are relabeled as edit profile and logout, and their
		// third column is set. Column 1 stays "1" and "3", so the click dispatch still reaches
		// those branches and checks count_user there.
		if(count_user>0) {
			list_menues[2][0] = "ویرایش اطلاعات(" + table_users.get_users(this)[0].getName() + ")";
			list_menues[2][2] = "6";
			list_menues[4][0] = "خروج از حساب کاربری";
			list_menues[4][2] = "7";
		}

		// Rows 11 and 12 are always in the array. When their condition fails they are blanked, and
		// an empty code matches no branch in the click listener.
		if(count_user>0){
			list_menues[11][0]="امکانات مدیریتی";
			list_menues[11][1]="12";
			list_menues[11][2]="12";
		}else{
			list_menues[11][0]="";
			list_menues[11][1]="";
			list_menues[11][2]="";
		}
		if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0) {
			list_menues[12][0] = "پشتیبان : " + public_class.show_moaref_tel(getApplicationContext());
			list_menues[12][1] = "13";
			list_menues[12][2] = "13";
		}else{
			list_menues[12][0] = "";
			list_menues[12][1] = "";
			list_menues[12][2] = "";
		}
		// The third argument is a header height taken from public_class; row 0, with code "1000",
		// matches no click branch.
		mDrawerList.setAdapter(new adapter_list_menu(this, R.id.txt1, list_menues, public_class.show_title_menu_height(getApplicationContext())));

		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int post, long id) {
				// Dispatch uses only column 1 of the clicked row. Codes with no branch, such as
				// "1000" or "", fall through to closing the drawer.
				if (list_menues[post][1].equals("0")){
					//change activity
					Intent intt = new Intent(getApplicationContext(), Main.class);
					startActivityForResult(intt, 101);
				}
				else if (list_menues[post][1].equals("1")){
					// Code "1" opens the profile editor for a logged-in user. Otherwise it opens
					// the sign-up screen with cust_friend "0".
					if (count_user > 0) {
						Intent intt = new Intent(getApplicationContext(), Edit_profile.class);
						startActivityForResult(intt, 101);
					}else{
						//change activity
						Intent intt = new Intent(getApplicationContext(), New_user.class);
						intt.putExtra("title","ثبت نام");
						intt.putExtra("cust_friend","0");
						startActivityForResult(intt, 101);
					}
				}
				else if(list_menues[post][1].equals("2")) {
					if(count_user>0) {
						//change activity
						Intent intt = new Intent(getApplicationContext(), Old_factor.class);
						startActivityForResult(intt, 101);
					}else
						public_class.function_ok(My_poke.this,"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید","3");
				}
				else if(list_menues[post][1].equals("3")) {
					if(count_user>0) {
						final Dialog dialog = new Dialog(My_poke.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);

						final TextView error_msg= (TextView) dialog.findViewById(R.id.error_msg);
						error_msg.setWidth(width_main * 4 / 6);
						final ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
						final TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
						final TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
						final TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
						LinearLayout layer_btn= (LinearLayout) dialog.findViewById(R.id.layer_btn);
						layer_btn.removeView(btn_ok);

						error_img.setImageResource(My_poke.this.getResources().getIdentifier("warning", "drawable", My_poke.this.getPackageName()));
						error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
						error_msg.setText("از حساب کاربری خود خارج می شوید ؟");
						//set font   &&&&&&&&&&&&&&&&&&  set font   &&&&&&&&&&&&&&&&&&
						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);
						dialog.show();

						btn_yes.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Logout deletes the local user rows, zeroes the basket count and
								// clears the stored support name and phone. show_menu is then
								// called so the drawer and badge match the logged-out state at
								// once.
								table_users.delete_users(My_poke.this);
								public_class.edit_basket_count(getApplicationContext(), 0);
								public_class.edit_moaref_tel(getApplicationContext(), "");
								public_class.edit_moaref_name(getApplicationContext(),"");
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
					}else {
						//change activity
						Intent intt = new Intent(getApplicationContext(), Login.class);
						startActivityForResult(intt, 101);
					}
				}
				else if(list_menues[post][1].equals("4")){
					if(count_user>0) {
						//change activity
						Intent intt = new Intent(getApplicationContext(), Select_operator.class);
						startActivityForResult(intt, 101);
					}else
						public_class.function_ok(My_poke.this,"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید","3");
				}
				else if(list_menues[post][1].equals("5")) {
					//change activity
					Intent intt = new Intent(getApplicationContext(), About_designer.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("8")){
					if(count_user>0) {
						Intent intt = new Intent(getApplicationContext(), New_user.class);
						intt.putExtra("title","ثبت نام دوستان");
						intt.putExtra("cust_friend",table_users.get_users(My_poke.this)[0].getId());
						startActivityForResult(intt, 101);
					}else
						public_class.function_ok(My_poke.this,"برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید","3");
				}
				else if(list_menues[post][1].equals("9")) {
					// Shares the stored invite text through the system chooser. The chooser is
					// started with FLAG_ACTIVITY_NEW_TASK.
					String msg=public_class.show_invite_sms(getApplicationContext());
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "اشتراک");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
					Intent shareActivity = Intent.createChooser(sharingIntent, "اشتراک اول ایران");
					shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(shareActivity);
				}
				else if(list_menues[post][1].equals("10")) {
					//change activity
					Intent intt = new Intent(getApplicationContext(), About_us.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("11")) {
					//change activity
					Intent intt = new Intent(getApplicationContext(), Cost_msg.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("12")) {
					//change activity
					Intent intt = new Intent(getApplicationContext(), Manager_menu.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("13")) {
					// The login and phone condition is checked again at click time, because it may
					// have changed since the row was built.
					if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0) {
						final Dialog dialog = new Dialog(My_poke.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);

						final TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
						error_msg.setWidth(width_main * 4 / 6);
						final ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
						final TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
						final TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
						final TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
						LinearLayout layer_btn= (LinearLayout) dialog.findViewById(R.id.layer_btn);
						layer_btn.removeView(btn_ok);

						error_img.setImageResource(My_poke.this.getResources().getIdentifier("warning", "drawable", My_poke.this.getPackageName()));
						error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
						error_msg.setText(public_class.show_moaref_name(getApplicationContext()) + "\n" + public_class.show_moaref_tel(getApplicationContext()) + "\nتماس برقرار شود؟");
						//set font   &&&&&&&&&&&&&&&&&&  set font   &&&&&&&&&&&&&&&&&&
						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);

						dialog.show();

						btn_yes.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:" + public_class.show_moaref_tel(getApplicationContext())));
								// set simcard sim1=0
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
				}
				// Every click closes the drawer, including clicks on rows that do nothing.
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});

		// The toggle's open and closed callbacks keep close_open in step with the drawer. The menu
		// button reads close_open to decide whether to open or close.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.menu, R.string.app_name,R.string.app_name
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
		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		//listener on click menu
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Drawer state comes from close_open, so a drawer opened or closed by a swipe
				// still toggles correctly on the next tap.
				if (close_open == 0)
					mDrawerLayout.openDrawer(mDrawerList);
				else
					mDrawerLayout.closeDrawer(mDrawerList);
			}
		});
	}
	//   function mHandler    $$$$$$$$$$$$$$$$$$$$   function mHandler    $$$$$$$$$$$$$$$$$$$$
	// Runnables that wait for a server url and then resend the request
	Dialog Dialog_retry_get_data_from_server=null;
	/**
	 * Starts at 1, so three direct attempts are made before recovery. After recovery it is set to
	 * 0, which allows four direct attempts (0 to 3) before the next recovery.
	 */
	int counter_retry_get_data_from_server=1;
	private Handler mHandler_get_data_from_server = new Handler();
	private Runnable repeat_get_data_from_server = new Runnable() {
		@Override
		public void run() {
			// Polls every 5000 ms by posting itself again until show_url_allwin returns a
			// non-empty url. It then removes any pending copy of itself and dismisses the loading
			// dialog.
			if(public_class.show_url_allwin(getApplicationContext()).length()>0){
				mHandler_get_data_from_server.removeCallbacks(repeat_get_data_from_server);
				Dialog_retry_get_data_from_server.dismiss();
				// Resets the counter and calls get_data_from_server directly, which skips the
				// counter check for this attempt.
				counter_retry_get_data_from_server=0;
				get_data_from_server();
			}else
				mHandler_get_data_from_server.postDelayed(repeat_get_data_from_server, 5000);
		}
	};

	Dialog Dialog_retry_send_data=null;
	int counter_retry_send_data=1;
	private Handler mHandler_send_data = new Handler();
	private Runnable repeat_send_data = new Runnable() {
		@Override
		public void run() {
			// Same polling as the list runnable, but with its own handler, dialog and counter, so
			// it resumes send_data instead of the list load.
			if(public_class.show_url_allwin(getApplicationContext()).length()>0){
				mHandler_send_data.removeCallbacks(repeat_send_data);
				Dialog_retry_send_data.dismiss();
				counter_retry_send_data=0;
				send_data();
			}else
				mHandler_send_data.postDelayed(repeat_send_data, 5000);
		}
	};
    //   function  menu     $$$$$$$$$$$$$$$$$$ function   onActivityResult  $$$$$$$$$$$$$$$$$$$$
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// The request code tells which screen returned. resultCode is not checked, so a returning
		// date picker always updates the label from the date public_class holds at that moment.
		switch(requestCode) {
			// Any menu activity may have changed login or basket state, so the drawer and badge
			// are rebuilt.
			case 101:           //back from a menu activity
				show_menu();
				break;
			case 110:           //back from select_date   start_date
				// The label uses the display form of the picked date. selected_start_date keeps
				// the separate form returned by show_selected_date, which is what
				// get_data_from_server sends as date1.
				start_date.setText("از تاریخ : "+public_class.show_selected_date_show(getApplicationContext()));
				selected_start_date=public_class.show_selected_date(getApplicationContext());
				break;
			case 120:          //back from  select_date    stop_date
				stop_date.setText("تا تاریخ : "+public_class.show_selected_date_show(getApplicationContext()));
				selected_stop_date=public_class.show_selected_date(getApplicationContext());
				break;
		}
	}
}
