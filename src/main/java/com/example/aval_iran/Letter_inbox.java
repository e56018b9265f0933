/*
 * Fetches a list of letters from the server with a Volley POST, shows them in a grid, and opens a
 * detail screen when one is tapped. onCreate measures the screen width and loads fonts, then
 * builds the drawer menu with show_menu and starts loading through prev_get_data_from_server. That
 * method either sends the request or, once the attempt counter passes 3, clears the stored base
 * URL and polls every five seconds until a non-empty URL is stored again. Every failure opens
 * retry, whose yes button raises the counter and loops back. The parsed rows are held in
 * res_pars_list and, through the adapter constructor, in objects. Screens opened with request code
 * 101 rebuild the menu when they return.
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

public class Letter_inbox extends Activity {
	GridView list_data;
	TextView up_title;
	RelativeLayout layer_title;
	/**
	 * Assigned by the adapter_letter_inbox constructor, so after a successful load it is the same
	 * array as res_pars_list. In each row, columns 0, 1 and 5 are displayed and column 3 is the
	 * read flag: "0" hides pic_read and any other value shows it.
	 */
	public String[][] objects;
	/**
	 * Rows parsed from the "list_letter" part of the response. The click handler reads columns 0,
	 * 1, 2, 4 and 5 from it by the tapped position.
	 */
	String[][] res_pars_list;
	Dialog pDialog;
	/**
	 * Holds 200 until onCreate overwrites it with the display width in pixels. Every dialog here
	 * sets its message width to 4/6 of it, so a 1080 px wide screen gives 1080*4/6 = 720 px.
	 */
	public static int width_main=200;
	Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_medium,font_iran_ultralight;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.letter_inbox);
		// get_screen_width
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Only the width is kept; every dialog in this class sizes its message text from it.
		width_main = size.x;
		//.................................... فونت ها
		font_iran_r=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_r));
		font_iran_bold=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_bold));
		font_iran_light=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_light));
		font_iran_medium=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_ultralight));
		//.................................... تعریف متغیرها و اشیاء لایه
		list_data = (GridView) findViewById(R.id.list_data);
		up_title = (TextView) findViewById(R.id.up_title);
		up_title.setTypeface(font_iran_bold);
		//.................................... منوی کشویی
		show_menu();
		//.................. گرفتن اطلاعات از سرور
		prev_get_data_from_server();
	}
	//*************************************************************** قبل از گرفتن اطلاعات از سرور
	private void prev_get_data_from_server() {
		// The counter starts at 1, and retry raises it before calling back here. A first failure
		// therefore leads to attempts at 2 and 3, and the fourth failure (counter 4) takes the
		// fallback branch.
		if(counter_retry_get_data_from_server<=3){
			get_data_from_server();
		}else{
			//................. پاک کردن
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			// This loading dialog stays up for the whole poll, and the runnable dismisses it once
			// a URL is available.
			Dialog_retry_get_data_from_server=public_class.function_loading(Letter_inbox.this, "\u062f\u0631\u062d\u0627\u0644 \u0628\u0631\u0631\u0633\u06cc \u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a",false);
			// post runs the first check at once, and later checks are scheduled by the runnable
			// itself.
			mHandler_get_data_from_server.post(repeat_get_data_from_server);
		}
	}
	/**
	 * Attempt counter shared by prev_get_data_from_server, the retry yes button and the polling
	 * runnable.
	 */
	int counter_retry_get_data_from_server=1;
	/**
	 * Set only in the fallback branch, which is also the only place that first posts the runnable,
	 * so it is non-null whenever the runnable dismisses it.
	 */
	Dialog Dialog_retry_get_data_from_server=null;
	private Handler mHandler_get_data_from_server=new Handler();
	/**
	 * Checks the stored base URL on each run. When it is non-empty, the runnable cancels pending
	 * runs, closes the wait dialog, resets the counter to 0 and fetches. Starting from 0, the
	 * fetch plus retries at 1, 2 and 3 give four attempts before the fallback is reached again at
	 * 4.
	 */
	private Runnable repeat_get_data_from_server = new Runnable() {
		@Override
		public void run() {
			String get_url="";
			get_url=public_class.show_url_allwin(getApplicationContext());
			if(get_url.length()>0){
				mHandler_get_data_from_server.removeCallbacks(repeat_get_data_from_server);
				Dialog_retry_get_data_from_server.dismiss();
				counter_retry_get_data_from_server=0;
				get_data_from_server();
			}else{
				// The runnable re-posts itself every 5000 ms for as long as the URL stays empty.
				mHandler_get_data_from_server.postDelayed(repeat_get_data_from_server, 5*1000);
			}
		}
	};	  
	//*********************************************************************** گرفتن لیست از سرور
	private void get_data_from_server() {
		// Without a network connection no request is built, and the retry dialog opens straight
		// away.
		if(public_class.net_check(getApplicationContext())){
			// This local dialog shadows the pDialog field. It is the one both Volley callbacks
			// dismiss, whether the request succeeds or fails.
			final Dialog pDialog = public_class.function_loading(Letter_inbox.this, "\u062f\u0631 \u062d\u0627\u0644 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a.\u0644\u0637\u0641\u0627 \u0634\u06a9\u06cc\u0628\u0627 \u0628\u0627\u0634\u06cc\u062f...",false);
			// Posts to the stored base URL with "/mobile/show_letter.php" appended, so an empty
			// stored URL yields a path-only address.
			StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
					public_class.show_url_allwin(getApplicationContext())+"/mobile/show_letter.php",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String page_output) {
							//.......................... dismiss progress dialog
							pDialog.dismiss();
							//................. فایل خروجی
							Log.d("page_output", page_output);
							try {
								// Expects {"my_answer":{"res":...}}. A missing key or a
								// non-numeric res throws, and the catch below turns that into the
								// retry dialog.
								String res = new JSONObject(page_output).getJSONObject("my_answer").getString("res");
								int key = Integer.valueOf(res);
								// Any result code other than 1 is looked up in the local
								// error-code table. The first match's text is shown, and a fixed
								// message is shown when the table has no entry for it.
								if (key !=1  ){
									tbl_error_code_getter_setter[] get_error;
									get_error = table_error_code.get_error_code_by_id(Letter_inbox.this,
											String.valueOf(key));
									if (get_error.length > 0) {
										public_class.function_ok(Letter_inbox.this, get_error[0].getError_text(),"2");
									} else {
										public_class.function_ok(Letter_inbox.this,"\u062e\u0637\u0627\u06cc \u06a9\u062f \u0646\u0627\u0634\u0646\u0627\u062e\u062a\u0647", "2");
									}
								} else if (key ==1  ) {
									// Kept in a field so the item click listener can read the row
									// for the tapped position.
									res_pars_list = public_class.parse_json(getApplicationContext(),page_output,"list_letter");
									//.......................... objects
									final adapter_letter_inbox adapter_listview=new adapter_letter_inbox(Letter_inbox.this, android.R.id.text1, res_pars_list);
									list_data.setAdapter(adapter_listview);
									// The title includes the number of parsed rows; for example, 7
									// letters put "7" inside the second pair of brackets.
									up_title.setText("\u0646\u0627\u0645\u0647 \u0647\u0627\u06cc \u0631\u0633\u06cc\u062f\u0647 ( \u0627\u0632 \u0628\u062e\u0634 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0645\u0627 ) ( "+res_pars_list.length+" \u0645\u0648\u0631\u062f )");
									//.................. اضافه کردن لیستنر برای نمایش نامه
									list_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
											// go to detail
											Intent intt =new Intent(getApplicationContext(),Detail_letter_inbox.class);
											// Column 3, the read flag, is the one column not
											// passed on to the detail screen.
											intt.putExtra("sender_name", res_pars_list[pos][0]);
											intt.putExtra("msg_time", res_pars_list[pos][1]);
											intt.putExtra("msg_email", res_pars_list[pos][2]);
											intt.putExtra("msg_mobile", res_pars_list[pos][4]);
											intt.putExtra("msg_body", res_pars_list[pos][5]);
											// Request code 101 makes onActivityResult rebuild the
											// drawer menu when the detail screen closes.
											startActivityForResult(intt, 101);
											//.................مخفی کردن علامت جدید
											objects[pos][3] = "1";
											adapter_listview.notifyDataSetChanged();
										}
									});
								} 
							} catch (Exception e) {
								// Any exception in the success path ends here, including JSON and
								// number-format errors, and offers a retry.
								e.printStackTrace();
								retry("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a.\n\u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u0645\u06cc \u06a9\u0646\u06cc\u062f\u061f");
							}
						}
					}, new Response.ErrorListener() {
				@Override 
				public void onErrorResponse(VolleyError volleyError) {
					// Network errors and timeouts (after the retry policy is exhausted) also close
					// the loading dialog and offer a retry.
					pDialog.dismiss();
					retry("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a.\n\u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u0645\u06cc \u06a9\u0646\u06cc\u062f\u061f");
				}
			}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					String id="0",password="0";
					String sec_code=public_class.sec_code(Letter_inbox.this);
					//.............................. در صورت وجود
					if(table_users.get_users(Letter_inbox.this).length>0){
						id=table_users.get_users(Letter_inbox.this)[0].getId();
						password=table_users.get_users(Letter_inbox.this)[0].getPassword();
					}
					Map<String, String> params = new Hashtable<String, String>();
					JSONArray data_send=new JSONArray();
					JSONObject jObject=new JSONObject();
					try {
						jObject.put("user_id",id);
						jObject.put("password",password);
						jObject.put("sec_code",sec_code);
					} catch (JSONException e) {
						// If a put fails, the retry dialog is shown from inside getParams, yet the
						// array is still sent with whatever keys were added.
						retry("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a.\n\u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u0645\u06cc \u06a9\u0646\u06cc\u062f\u061f");
						e.printStackTrace();
					}
					data_send.put(jObject);
					params.put("json", data_send.toString()); // جدول نهایی
					return params;
				}
			};
			// Volley's DefaultRetryPolicy takes a starting timeout, a maximum number of retries
			// and a backoff multiplier. With 1 retry and a multiplier of 1, the second attempt's
			// timeout is double the first, for example 10000 ms then 20000 ms.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()), 1, 1f));
			RequestQueue requestQueue = public_class.request_queue(this);
			requestQueue.add(stringRequest);
		} else{
			retry("\u062e\u0637\u0627 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a.\n\u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u0645\u06cc \u06a9\u0646\u06cc\u062f\u061f");
		}
	}
	/**
	 * Shows a modal yes/no dialog with the given message. It is not cancelable, so the user must
	 * pick one: yes loops back through prev_get_data_from_server and no closes this activity.
	 */
	private void retry(String error) {
		final Dialog dialog = new Dialog(Letter_inbox.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);
		// wedget
		TextView error_msg=(TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setWidth(width_main*4/6);
		ImageView error_img=(ImageView) dialog.findViewById(R.id.error_img);
		TextView btn_no=(TextView) dialog.findViewById(R.id.btn_no);
		TextView btn_yes=(TextView) dialog.findViewById(R.id.btn_yes);
		TextView btn_ok=(TextView) dialog.findViewById(R.id.btn_ok);
		LinearLayout layer_btn=(LinearLayout) dialog.findViewById(R.id.layer_btn);
		// Removing the OK button leaves only the yes and no buttons in the button row.
		layer_btn.removeView(btn_ok);
		error_img.setImageResource(getResources().getIdentifier( "warning", "drawable", getPackageName()));
		error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
		error_msg.setText(error);
		//................................... fonts
		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);
		dialog.show();
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter is raised before the check in prev_get_data_from_server, so the
				// fourth failure in a row reaches the fallback branch.
				counter_retry_get_data_from_server=counter_retry_get_data_from_server+1;
				prev_get_data_from_server();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Letter_inbox.this.finish();
				dialog.dismiss();
			}
		});
	}
	//********************************************** منوی کشویی
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	int close_open=0;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show_menu() {
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.titles);
		ImageView baskets=(ImageView)findViewById(R.id.baskets);
		ImageView basket_circle=(ImageView)findViewById(R.id.basket_circle);
		ImageView imageButton = (ImageView)findViewById(R.id.menus);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		TextView counter_sell = (TextView)findViewById(R.id.counter_sell);
		counter_sell.setTypeface(font_iran_r);
		//................... تعداد سبد خرید
		if(public_class.show_basket_count(getApplicationContext())>0 && table_users.get_users(getApplicationContext()).length>0){
			basket_circle.setAlpha(1000);
			counter_sell.setAlpha(1000);
			counter_sell.setText(""+public_class.show_basket_count(getApplicationContext()));
			//............... رفتن به سبد خرید
			baskets.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The count is read again at click time, so a basket emptied after the menu
					// was built shows a message instead of opening the basket.
					if(public_class.show_basket_count(getApplicationContext())>0){
						//.............. go to show basket
						Intent intt =new Intent(getApplicationContext(),Show_basket.class);
						startActivityForResult(intt, 101);
					}else{
						public_class.function_ok(Letter_inbox.this,"\u0633\u0628\u062f \u062e\u0631\u06cc\u062f \u0634\u0645\u0627 \u062e\u0627\u0644\u06cc \u0627\u0633\u062a","2");
					}
				}
			});
		}else{
			basket_circle.setAlpha(0);
			counter_sell.setAlpha(0);
		}
		//..................... لیست منوها
		String list_menues[][]={
				{"","1000","1000"},
				{"\u0628\u0627\u0632\u06af\u0634\u062a \u0628\u0647 \u0635\u0641\u062d\u0647 \u0627\u0648\u0644","0","0"},
				{"\u062b\u0628\u062a \u0646\u0627\u0645","1","1"},
				{"\u0633\u0641\u0627\u0631\u0634 \u0647\u0627\u06cc \u0642\u0628\u0644\u06cc","2","2"},
				{"\u0648\u0631\u0648\u062f \u0628\u0647 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc","3","3"},
				{"\u062b\u0628\u062a \u0646\u0627\u0645 \u062f\u0648\u0633\u062a\u0627\u0646","8","8"},
				{"\u0627\u0631\u0633\u0627\u0644 \u062f\u0639\u0648\u062a\u0646\u0627\u0645\u0647 \u0628\u0631\u0627\u06cc \u062f\u0648\u0633\u062a\u0627\u0646","9","9"},
				{"\u062e\u0631\u06cc\u062f \u0639\u0645\u062f\u0647 \u0633\u06cc\u0645\u06a9\u0627\u0631\u062a","4","4"},
				{"\u0627\u06cc\u062f\u0647 \u0648 \u0627\u062c\u0631\u0627","5","5"},
				{"\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0645\u0627","10","10"},
				{"\u0627\u0646\u062a\u0642\u0627\u062f\u0627\u062a \u0648 \u067e\u06cc\u0634\u0646\u0647\u0627\u062f\u0627\u062a","11","11"},
				{"","",""},{"","",""}
		};
		// Each row holds a label, an action code in column 1 that the click handler switches on,
		// and a column 2 value passed to adapter_list_menu. Row 0's code "1000" and the empty
		// codes match no branch, so tapping those rows only closes the drawer.
		int count_user=table_users.get_users(Letter_inbox.this).length;
		// For a stored user, rows 2 and 4 get new labels and new column 2 values ("6", "7"). Their
		// column 1 codes stay "1" and "3", and the click handler tells the two cases apart with
		// count_user.
		if(count_user>0){
			list_menues[2][0]="\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a("+table_users.get_users(Letter_inbox.this)[0].getName()+")";
			list_menues[2][2]="6";
			list_menues[4][0]="\u062e\u0631\u0648\u062c \u0627\u0632 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc";
			list_menues[4][2]="7";
		}
		//...................................... اضافه کردن منوی مدیریتی
		if(count_user>0){
			// Row 11 gets action code 12 only when a user is stored; otherwise it stays an empty
			// row with no action.
			list_menues[11][0]="\u0627\u0645\u06a9\u0627\u0646\u0627\u062a \u0645\u062f\u06cc\u0631\u06cc\u062a\u06cc";
			list_menues[11][1]="12";
			list_menues[11][2]="12";
		}else{
			list_menues[11][0]="";
			list_menues[11][1]="";
			list_menues[11][2]="";
		}
		//...................................... شماره تماس
		if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0){
			// Row 12 gets action code 13 only when a user is stored and a stored phone number is
			// non-empty. The label appends that number.
			list_menues[12][0]="\u067e\u0634\u062a\u06cc\u0628\u0627\u0646 : "+public_class.show_moaref_tel(getApplicationContext());
			list_menues[12][1]="13";
			list_menues[12][2]="13";
		}else{
			list_menues[12][0]="";
			list_menues[12][1]="";
			list_menues[12][2]="";
		}
		// The adapter also receives the stored title menu height.
		mDrawerList.setAdapter(new adapter_list_menu(Letter_inbox.this,R.id.txt1, list_menues,
				public_class.show_title_menu_height(getApplicationContext())));
		// Dispatches on column 1 of the tapped row. count_user is captured when the menu is built,
		// which is why every path that can change login state ends in show_menu.
		mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1, int post,long arg3) {
				if(list_menues[post][1].equals("0")){
					//............. go to main pages
					Intent intt =new Intent(getApplicationContext(),Main.class);
					startActivityForResult(intt, 101);
				}else if(list_menues[post][1].equals("1")){
					// Code 1 opens profile editing for a stored user, or registration with
					// cust_friend "0" when none is stored.
					if(count_user>0){
						//................. go to edit profile
						Intent intt =new Intent(getApplicationContext(),Edit_profile.class);
						startActivityForResult(intt, 101);
					}else{
						//................. go to signin page
						Intent intt =new Intent(getApplicationContext(),New_user.class);
						intt.putExtra("title", "\u062b\u0628\u062a \u0646\u0627\u0645");
						intt.putExtra("cust_friend", "0");
						startActivityForResult(intt, 101);
					}
				}else if(list_menues[post][1].equals("2")){
					// Codes 2 and 4 open their screens only for a stored user; otherwise a message
					// asks the user to log in.
					if(count_user>0){
						//................. go to previous orders
						Intent intt =new Intent(getApplicationContext(),Old_factor.class);
						startActivityForResult(intt, 101);
					}else{
						public_class.function_ok(Letter_inbox.this,"\u0628\u0631\u0627\u06cc \u0645\u0634\u0627\u0647\u062f\u0647 \u0627\u06cc\u0646 \u0642\u0633\u0645\u062a \u0628\u0627\u06cc\u062f \u0627\u0628\u062a\u062f\u0627 \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u0634\u0648\u06cc\u062f", "3");
					}
				}else if(list_menues[post][1].equals("3")){
					// Code 3 asks for logout confirmation for a stored user; without one, it opens
					// the login screen.
					if(count_user>0){
						//................. exit
						final Dialog dialog = new Dialog(Letter_inbox.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);
						// wedget
						TextView error_msg=(TextView) dialog.findViewById(R.id.error_msg);
						error_msg.setWidth(width_main*4/6);
						ImageView error_img=(ImageView) dialog.findViewById(R.id.error_img);
						TextView btn_no=(TextView) dialog.findViewById(R.id.btn_no);
						TextView btn_yes=(TextView) dialog.findViewById(R.id.btn_yes);
						TextView btn_ok=(TextView) dialog.findViewById(R.id.btn_ok);
						LinearLayout layer_btn=(LinearLayout) dialog.findViewById(R.id.layer_btn);
						layer_btn.removeView(btn_ok);
						error_img.setImageResource(getResources().getIdentifier( "warning", "drawable", getPackageName()));
						error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
						error_msg.setText("\u0627\u0632 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u062e\u0627\u0631\u062c \u0645\u06cc \u0634\u0648\u06cc\u062f \u061f");
						//................................... fonts
						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);
						dialog.show();
						//...........................شروع باتن ها
						btn_yes.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//.... خالی کردن جدول
								table_users.delete_users(Letter_inbox.this);
								//................ تعداد سبد خرید
								public_class.edit_basket_count(getApplicationContext(),0);
								//.................... تلفن همکار و نام
								public_class.edit_moaref_tel(getApplicationContext(),"");
								public_class.edit_moaref_name(getApplicationContext(),"");
								//............................ اجرای مجدد منو
								show_menu();
								//............. dismis dialog
								dialog.dismiss();
							}
						});
						btn_no.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//............... dismis dialog
								dialog.dismiss();
							}
						});
					}else{
						//................. go to signin page
						Intent intt =new Intent(getApplicationContext(),Login.class);
						startActivityForResult(intt, 101);
					}
				}else if(list_menues[post][1].equals("4")){
					if(count_user>0){
						//................. go to show operator
						Intent intt =new Intent(getApplicationContext(),Select_operator.class);
						startActivityForResult(intt, 101);
					}else{
						public_class.function_ok(Letter_inbox.this,"\u0628\u0631\u0627\u06cc \u0645\u0634\u0627\u0647\u062f\u0647 \u0627\u06cc\u0646 \u0642\u0633\u0645\u062a \u0628\u0627\u06cc\u062f \u0627\u0628\u062a\u062f\u0627 \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u0634\u0648\u06cc\u062f", "3");
					}
				}else if(list_menues[post][1].equals("5")){
					//................. go to about designer
					Intent intt =new Intent(getApplicationContext(),About_designer.class);
					startActivityForResult(intt, 101);
				}else if(list_menues[post][1].equals("8")){
					if(count_user>0){
						//................. go to new_user
						Intent intt =new Intent(getApplicationContext(),New_user.class);
						// Unlike code 1, code 8 passes the stored user's id as cust_friend when
						// opening registration.
						intt.putExtra("title", "\u062b\u0628\u062a \u0646\u0627\u0645 \u062f\u0648\u0633\u062a\u0627\u0646");
						intt.putExtra("cust_friend", table_users.get_users(Letter_inbox.this)[0].getId());
						startActivityForResult(intt, 101);
					}else{
						public_class.function_ok(Letter_inbox.this,"\u0628\u0631\u0627\u06cc \u062b\u0628\u062a \u0646\u0627\u0645 \u062f\u0648\u0633\u062a\u0627\u0646 \u0628\u0627\u06cc\u062f \u0627\u0628\u062a\u062f\u0627 \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u0634\u0648\u06cc\u062f", "3");
					}
				}else if(list_menues[post][1].equals("9")){
					//............. متن دعوتنامه
					String msg=public_class.show_invite_sms(getApplicationContext());
					// Code 9 shares the stored invite text as plain text through a chooser; the
					// new-task flag is added to the chooser intent.
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "\u0627\u0634\u062a\u0631\u0627\u06a9");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
					Intent shareActivity = Intent.createChooser(sharingIntent, "\u0627\u0634\u062a\u0631\u0627\u06a9 \u0627\u0648\u0644 \u0627\u06cc\u0631\u0627\u0646");
					shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(shareActivity);
				}else if(list_menues[post][1].equals("10")){
					//................. go to about us
					Intent intt =new Intent(getApplicationContext(),About_us.class);
					startActivityForResult(intt, 101);
				}else if(list_menues[post][1].equals("11")){
					//................. go to انتقادات و پیشنهادات
					Intent intt =new Intent(getApplicationContext(),Cost_msg.class);
					startActivityForResult(intt, 101);
				}else if(list_menues[post][1].equals("12")){
					//................. go to manager page
					Intent intt =new Intent(getApplicationContext(),Manager_menu.class);
					startActivityForResult(intt, 101);
				}else if(list_menues[post][1].equals("13")){
					// The number is checked again at click time, and the confirmation text shows
					// the stored name, then the number.
					if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0){
						//................. call
						final Dialog dialog = new Dialog(Letter_inbox.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);
						// wedget
						TextView error_msg=(TextView) dialog.findViewById(R.id.error_msg);
						error_msg.setWidth(width_main*4/6);
						ImageView error_img=(ImageView) dialog.findViewById(R.id.error_img);
						TextView btn_no=(TextView) dialog.findViewById(R.id.btn_no);
						TextView btn_yes=(TextView) dialog.findViewById(R.id.btn_yes);
						TextView btn_ok=(TextView) dialog.findViewById(R.id.btn_ok);
						LinearLayout layer_btn=(LinearLayout) dialog.findViewById(R.id.layer_btn);
						layer_btn.removeView(btn_ok);
						error_img.setImageResource(getResources().getIdentifier( "warning", "drawable", getPackageName()));
						error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
						error_msg.setText(public_class.show_moaref_name(getApplicationContext())+"\n"+public_class.show_moaref_tel(getApplicationContext())+"\n\u062a\u0645\u0627\u0633 \u0628\u0631\u0642\u0631\u0627\u0631 \u0634\u0648\u062f\u061f");
						//................................... fonts
						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);
						dialog.show();
						btn_yes.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// ACTION_CALL dials the number directly instead of opening the
								// dialer, which Android allows only with the CALL_PHONE
								// permission.
								Intent intent = new Intent(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:"+public_class.show_moaref_tel(getApplicationContext())));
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
				//...................................... بستن منوی کشویی بعد از انتخاب گزینه
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});
		// The toggle records the drawer state in close_open (0 closed, 1 open), and the menu
		// button below uses that value to decide whether to open or close.
		mDrawerToggle = new ActionBarDrawerToggle(
				this,
				mDrawerLayout, 
				R.drawable.menu, 
				R.string.app_name, 
				R.string.app_name)
		{
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				close_open=0;
			}
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				close_open=1;
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// Tapping the menu image while the drawer is open closes it; otherwise it opens it.
		imageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(close_open==0){
					mDrawerLayout.openDrawer(mDrawerList);
				}else{
					mDrawerLayout.closeDrawer(mDrawerList);
				}
			}
		});
	}
	//........................................... onActivityResult
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);		
		// Every screen here is started with code 101, so returning from any of them rebuilds the
		// menu, for example after logging in elsewhere.
		switch (requestCode) {
		case 101:
			show_menu();
			break;
		default:
			break;
		}
	}
	//...............................................آداپتور لیست نامه ها
	public  class adapter_letter_inbox extends ArrayAdapter<String[]>{
		/**
		 * These fonts are loaded from assets again on each getView call; only font_iran_r is
		 * applied.
		 */
		Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_medium,font_iran_ultralight;
		private Context context;
		/**
		 * Stores the given array into the outer objects field as well as passing it to
		 * ArrayAdapter, so the click handler's writes to objects reach getView.
		 */
		public adapter_letter_inbox(Context context, int textViewResourceId,String[][] input_object) {
			super(context, textViewResourceId,input_object);
			this.context = context;
			objects=input_object;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// view starts as null on each call, so the first branch always runs and a new row is
			// inflated and tagged; convertView is not read.
			View view = null;
			ViewHolder holder = null;
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);              
			//.................................... فونت ها
			font_iran_r=Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_r));
			font_iran_bold=Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_bold));
			font_iran_light=Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_light));
			font_iran_medium=Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_medium));
			font_iran_ultralight=Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_ultralight));
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_letter_inbox, parent, false);
				holder.text1 = (TextView) view.findViewById(R.id.text1);
				holder.text2 = (TextView) view.findViewById(R.id.text2);
				holder.text3 = (TextView) view.findViewById(R.id.text3);
				holder.pic_read = (ImageView) view.findViewById(R.id.pic_read);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag(); 
			}
			//................................. تنظیم متن
			holder.text1.setText(objects[position][0]);
			holder.text2.setText(objects[position][1]);
			holder.text3.setText(objects[position][5]);
			//..................... نمایش علامت خوانده شدن نامه
			if(objects[position][3].equals("0")){
				holder.pic_read.setVisibility(View.INVISIBLE);
			}else{
				holder.pic_read.setVisibility(View.VISIBLE);
			}
			//................. fonts
			holder.text1.setTypeface(font_iran_r);
			holder.text2.setTypeface(font_iran_r);
			holder.text3.setTypeface(font_iran_r);
			return view;
		}
	}
	/**
	 * Holds the three text views and the read marker of one inflated row, attached to the row with
	 * setTag.
	 */
	static class ViewHolder{
		TextView text1;
		TextView text2;
		TextView text3;
		ImageView pic_read;
	}
}
