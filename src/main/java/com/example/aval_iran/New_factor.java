/*
 * Shows a list of invoices fetched from the server for a date range, with a side drawer menu and a
 * basket badge. onCreate binds the views and wires the two date labels to Select_date (request
 * codes 110 and 120) and the fetch button to prev_get_data_from_server. onActivityResult stores
 * the picked dates in selected_start_date and selected_stop_date, and getParams later sends them.
 * A fetch either posts a Volley request or, after repeated failures, clears the stored server URL
 * and polls until a new one appears; failures open the retry dialog, whose Yes button raises the
 * shared retry counter and loops back into the same path. show_menu builds the drawer and runs
 * again whenever a child opened with code 101 returns.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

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

import org.json.JSONException;
import org.json.JSONObject;

public class New_factor extends Activity {
	LinearLayout get_data;
	GridView member_info;
	/**
	 * 0 while the drawer is closed and 1 while it is open; only the drawer toggle callbacks set
	 * it, and the menu button reads it to decide whether to open or close.
	 */
	int close_open = 0;
	/**
	 * Screen width in pixels, measured in onCreate; being static, every instance shares it and it
	 * holds the last width measured. The date labels each take half of it (e.g. 540 of 1080) and
	 * dialog messages take 4/6 (e.g. 720 of 1080).
	 */
	public static int width_main=200;
	/**
	 * Rows parsed from the "factor_list" part of a successful reply; its length is shown in the
	 * title as the item count.
	 */
	String[][] res_pars_list;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	RelativeLayout layer_title;
	TextView up_title,start_date,stop_date,txt1;
	Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_medium,font_iran_ultralight;
	Dialog pDialog;
	/**
	 * Date values read back from public_class after Select_date returns; empty until the user
	 * picks one, and the fetch button needs at least one of the two to be non-empty.
	 */
	String selected_start_date="";
	String selected_stop_date="";
    /**
     * Measures the screen width before binding views, because the two date labels take half of it
     * as their minimum width. The title comes from the "fact_type" extra, and the same extra is
     * reused with the count after a successful fetch.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_factor);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width_main = size.x;
		
		font_iran_r = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.font_iran_r));
		font_iran_bold = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.font_iran_bold));
		font_iran_light = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.font_iran_light));
		font_iran_medium = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.font_iran_ultralight));
		
		member_info = (GridView) findViewById(R.id.member_info);
		up_title = (TextView) findViewById(R.id.up_title);
		start_date = (TextView) findViewById(R.id.start_date);
		stop_date = (TextView) findViewById(R.id.stop_date);
		get_data = (LinearLayout) findViewById(R.id.get_data);
		txt1 = (TextView) findViewById(R.id.txt1);
		start_date.setMinimumWidth(width_main/2);
		stop_date.setMinimumWidth(width_main/2);
		
		up_title.setTypeface(font_iran_bold);
		start_date.setTypeface(font_iran_bold);
		stop_date.setTypeface(font_iran_bold);
		txt1.setTypeface(font_iran_r);
		
		up_title.setText(getIntent().getStringExtra("fact_type"));
		// Both date labels open the same picker; only the request code (110 for start, 120 for
		// end) tells onActivityResult which field to fill.
		start_date.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intt = new Intent(getApplicationContext(), Select_date.class);
				startActivityForResult(intt, 110);
			}
		});
		stop_date.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intt = new Intent(getApplicationContext(), Select_date.class);
				startActivityForResult(intt, 120);
			}
		});
		get_data.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The toast appears only when both dates are empty; with either one set the
				// request goes out, and the other is sent as an empty string.
				if (selected_start_date.length()==0 && selected_stop_date.length()==0) {
					public_class.function_toast(New_factor.this,"تاریخ شروع یا پایان را وارد کنید", 1500);
				}else {
					prev_get_data_from_server();
				}
			}
		});
		show_menu();
	}
    
    /**
     * Starts at 1 and rises by one each time the user taps Yes in the retry dialog; once it passes
     * 3 the next attempt takes the URL-reset path. Trace: 1, fail, Yes makes 2, fail, Yes makes 3,
     * fail, Yes makes 4, and prev_get_data_from_server now resets the URL.
     */
    int counter_retry_get_data_from_server=1;
    /**
     * Loading dialog shown while the runnable waits for a server URL; the runnable dismisses it,
     * so it has to be assigned before the runnable is first posted.
     */
    Dialog Dialog_retry_get_data_from_server=null;
    private Handler mHandler_get_data_from_server=new Handler();
    // Polls every 5 seconds until a server URL is available again, then reloads the data
    private Runnable repeat_get_data_from_server = new Runnable() {
		@Override
		public void run() {
			// A non-empty result from show_url_allwin means a URL is stored again. Resetting the
			// counter to 0 starts a new failure cycle, in which the first Yes brings it to 1.
			if (public_class.show_url_allwin(getApplicationContext()).length()>0) {
				mHandler_get_data_from_server.removeCallbacks(repeat_get_data_from_server);
				Dialog_retry_get_data_from_server.dismiss();
				counter_retry_get_data_from_server=0;
				get_data_from_server();
			}else {
				mHandler_get_data_from_server.postDelayed(repeat_get_data_from_server, 5000);
			}
		}
	};
	/**
	 * Picks between a normal fetch and the recovery path by the retry counter. On recovery it
	 * empties the stored URL, calls ChangeUrl.check_url, shows a non-cancelable loading dialog and
	 * posts the polling runnable at once.
	 */
	private void prev_get_data_from_server() {
		if (counter_retry_get_data_from_server>3) {
			public_class.edit_url_allwin(getApplicationContext(),"");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_get_data_from_server= public_class.function_loading(New_factor.this,"درحال بررسی اتصال اینترنت",false);
			mHandler_get_data_from_server.post(repeat_get_data_from_server);
		}else {
			get_data_from_server();
		}
	}
    /**
     * Sends a POST to list_factor_user.php under the stored base URL when public_class.net_check
     * passes, and otherwise goes straight to the retry dialog. The local loading dialog is
     * dismissed at the start of both the success and error listeners, before any retry dialog is
     * shown.
     */
    private void get_data_from_server() {
		if (public_class.net_check(getApplicationContext())) {
			final Dialog pDialog = public_class.function_loading(New_factor.this,"در حال پردازش اطلاعات.لطفا شکیبا باشید...",false);
			StringRequest stringRequest = new StringRequest(Request.Method.POST,public_class.show_url_allwin(getApplicationContext()) + "/mobile/list_factor_user.php",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String page_output) {
							pDialog.dismiss();
							Log.d("page_output", page_output);
							try {
								JSONObject jObject = new JSONObject(page_output)
										.getJSONObject("my_answer");
								// The reply must hold a "my_answer" object whose "res" is an
								// integer string; a missing key or a non-number throws into the
								// catch, which offers a retry. Any res other than 1 is looked up
								// in the local error code table, with a generic message when no
								// row matches.
								int res = Integer.valueOf(jObject.getString("res"));
								if (res != 1) {
									tbl_error_code_getter_setter[] get_error = table_error_code.get_error_code_by_id(New_factor.this, res + "");
									if (get_error.length>0) {
										public_class.function_ok(New_factor.this, get_error[0].getError_text(), "2");
									} else {
										public_class.function_ok(New_factor.this, "خطای کد ناشناخته", "2");
									}
								} else if (res == 1) {
									// On success the whole reply goes to public_class.parse_json
									// for the "factor_list" rows; the grid adapter gets them, and
									// the title becomes the fact_type extra followed by the row
									// count in parentheses, e.g. 12.
									res_pars_list = public_class.parse_json(getApplicationContext(), page_output, "factor_list");
									adapter.adapter_new_factor adapter_listview = new adapter.adapter_new_factor(New_factor.this, android.R.id.text1, res_pars_list);
									member_info.setAdapter(adapter_listview);
									up_title.setText(getIntent().getStringExtra("fact_type")+" ( "+res_pars_list.length+" مورد )");
								}
							} catch (Exception e) {
								e.printStackTrace();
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
					String user_id = "0";
					String password = "0";
					String sec_code = public_class.sec_code(New_factor.this);
					if (table_users.get_users(New_factor.this).length > 0) {
						user_id = table_users.get_users(New_factor.this)[0].getId();
						password = table_users.get_users(New_factor.this)[0].getPassword();
					}
					Map<String, String> params = new Hashtable<String, String>();
					org.json.JSONArray data_send = new org.json.JSONArray();
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("user_id", user_id);
						jObject.put("password", password);
						jObject.put("sec_code", sec_code);
						jObject.put("date1", selected_start_date);
						jObject.put("date2", selected_stop_date);
						jObject.put("is_admin", "1");
						jObject.put("fact_status", getIntent().getStringExtra("fact_status"));
					} catch (JSONException e) {
						retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}
					data_send.put(jObject);
					params.put("json", data_send.toString());
					return params;
				}
			};
			// The timeout comes from public_class.time_out. Volley makes one extra attempt, and
			// with backoff multiplier 1 the timeout grows by its own length, e.g. 10000 ms then
			// 20000 ms, before onErrorResponse fires.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()), 1, 1));
			RequestQueue requestQueue = public_class.request_queue(New_factor.this);
			requestQueue.add(stringRequest);
		} else {
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}
    /**
     * Shows a non-cancelable yes/no dialog built from dialog_box with its OK button removed. Yes
     * raises the retry counter and re-enters prev_get_data_from_server; No finishes the activity.
     */
    private void retry(String error){
		final Dialog dialog = new Dialog(New_factor.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);
		
		TextView error_msg=(TextView)dialog.findViewById(R.id.error_msg);
		error_msg.setWidth(width_main*4/6);
		ImageView error_img=(ImageView)dialog.findViewById(R.id.error_img);
		TextView btn_no=(TextView)dialog.findViewById(R.id.btn_no);
		TextView btn_yes=(TextView)dialog.findViewById(R.id.btn_yes);
		
		TextView btn_ok=(TextView)dialog.findViewById(R.id.btn_ok);
		LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
		layer_btn.removeView(btn_ok);
		error_img.setImageResource(getResources().getIdentifier("warning", "drawable",getPackageName()));
		error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
		error_msg.setText(error);
		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);
		
		dialog.show();
		btn_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				counter_retry_get_data_from_server++;
				prev_get_data_from_server();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				dialog.dismiss();
			}
		});
	}
    
    
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show_menu() {
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.titles);
		ImageView baskets =(ImageView)findViewById(R.id.baskets);
		ImageView basket_circle =(ImageView)findViewById(R.id.basket_circle);
		ImageView imageButton=(ImageView)findViewById(R.id.menus);
		mDrawerLayout =(DrawerLayout)findViewById(R.id.drawer_layout);
		mDrawerList =(ListView)findViewById(R.id.left_drawer);
		final TextView counter_sell =(TextView)findViewById(R.id.counter_sell);
		counter_sell.setTypeface(font_iran_r);
		// The badge and its tap handler are set only when the basket is non-empty and a user is
		// stored; otherwise alpha 0 hides the badge. The tap handler checks the count again when
		// tapped, because it may have changed since the menu was built.
		if (public_class.show_basket_count(getApplicationContext())>0 && table_users.get_users(getApplicationContext()).length>0) {
			basket_circle.setAlpha(1000);
			counter_sell.setAlpha(1000);
			counter_sell.setText(public_class.show_basket_count(getApplicationContext())+"");
			baskets.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (public_class.show_basket_count(getApplicationContext())>0 ) {
						Intent intt = new Intent(getApplicationContext(), Show_basket.class);
						startActivityForResult(intt, 101);
					}else {
						public_class.function_ok(New_factor.this, "سبد خرید شما خالی است","2");
					}
				}
			});
		}else {
			basket_circle.setAlpha(0);
			counter_sell.setAlpha(0);
		}
   	
		// Each row holds a label, an action code and a third value passed to the menu adapter.
		// Clicks dispatch on the action code only, so row 0 ("1000") and blanked rows with an
		// empty code match no branch and just close the drawer.
		final String[][] list_menues={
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
		{"","","",},
		{"","","",}
		};
   	// For a logged-in user, rows 2 and 4 keep action codes 1 and 3 but change their label and
   	// third value; the click handler uses count_user to turn them into edit-profile and logout.
   	// Rows 11 and 12 appear only when logged in, and row 12 also needs a stored support phone.
   	int count_user =table_users.get_users(this).length;
   	if (count_user>0) {
   		list_menues[2][0]= "ویرایش اطلاعات("+table_users.get_users(this)[0].getName()+")";
   		list_menues[2][2]= "6";
		
   		list_menues[4][0]= "خروج از حساب کاربری";
   		list_menues[4][2]= "7";
	}
   	
	if (count_user>0) {
   		list_menues[11][0]= "امکانات مدیریتی";
   		list_menues[11][1]= "12";
   		list_menues[11][2]= "12";
	}else {
   		list_menues[11][0]= "";
   		list_menues[11][1]= "";
   		list_menues[11][2]= "";
	}
	
	if (count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0) {
   		list_menues[12][0]= "پشتیبان : "+public_class.show_moaref_tel(getApplicationContext());
   		list_menues[12][1]= "13";
   		list_menues[12][2]= "13";
	}else {
   		list_menues[12][0]= "";
   		list_menues[12][1]= "";
   		list_menues[12][2]= "";
	}
	
	adapter.adapter_list_menu adapter_list = new adapter.adapter_list_menu(this, R.id.txt1,list_menues, public_class.show_title_menu_height(getApplicationContext()));
	mDrawerList.setAdapter(adapter_list);
	mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int post,long arg3) {
			// count_user is captured when show_menu runs, so these branches use the user state
			// from the last rebuild, not from the moment of the click.
			if (list_menues[post][1].equals("0")) {
				Intent intt = new Intent(getApplicationContext(),Main.class);
				startActivityForResult(intt, 101);
			} else if (list_menues[post][1].equals("1")) {
				if (count_user>0) {
					Intent intt = new Intent(getApplicationContext(),Edit_profile.class);
					startActivityForResult(intt, 101);
				} else {
					Intent intt = new Intent(getApplicationContext(),New_user.class);
					intt.putExtra("title", "ثبت نام");
					intt.putExtra("cust_friend", "0");
					startActivityForResult(intt, 101);
				}
			} else if (list_menues[post][1].equals("2")) {
				if (count_user>0) {
					Intent intt = new Intent(getApplicationContext(),Old_factor.class);
					startActivityForResult(intt, 101);
				}else {
					public_class.function_ok(New_factor.this,"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
				}
			} else if (list_menues[post][1].equals("3")) {
				// Logout confirm: Yes deletes the stored users, zeroes the basket count and clears
				// the stored support name and phone. It then calls show_menu so the drawer and
				// badge switch to the logged-out layout.
				if (count_user>0) {
					final Dialog dialog = new Dialog(New_factor.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_box);
					dialog.setCancelable(false);
					TextView error_msg=(TextView)dialog.findViewById(R.id.error_msg);
					error_msg.setWidth(width_main*4/6);
					ImageView error_img=(ImageView)dialog.findViewById(R.id.error_img);
					TextView btn_no=(TextView)dialog.findViewById(R.id.btn_no);
					TextView btn_yes=(TextView)dialog.findViewById(R.id.btn_yes);
					TextView btn_ok=(TextView)dialog.findViewById(R.id.btn_ok);
					LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
					layer_btn.removeView(btn_ok);
					error_img.setImageResource(getResources().getIdentifier("warning", "drawable",getPackageName()));
					error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
					error_msg.setText("از حساب کاربری خود خارج می شوید ؟");
					btn_no.setTypeface(font_iran_r);
					btn_yes.setTypeface(font_iran_r);
					btn_ok.setTypeface(font_iran_r);
					error_msg.setTypeface(font_iran_r);
					dialog.show();
					btn_yes.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							table_users.delete_users(New_factor.this);
							public_class.edit_basket_count(getApplicationContext(), 0);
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
					Intent intt = new Intent(getApplicationContext(),Login.class);
					startActivityForResult(intt, 101);
				}
			} else if (list_menues[post][1].equals("4")) {
				if (count_user>0) {
					Intent intt = new Intent(getApplicationContext(),Select_operator.class);
					startActivityForResult(intt, 101);
				}else {
					public_class.function_ok(New_factor.this,"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
				}
			} else if (list_menues[post][1].equals("5")) {
				Intent intt = new Intent(getApplicationContext(),About_designer.class);
				startActivityForResult(intt, 101);
			} else if (list_menues[post][1].equals("8")) {
				if (count_user>0) {
					Intent intt = new Intent(getApplicationContext(),New_user.class);
					intt.putExtra("title", "ثبت نام دوستان");
					// The current user's id is sent as cust_friend, while plain sign-up from code
					// 1 sends "0".
					intt.putExtra("cust_friend", table_users.get_users(New_factor.this)[0].getId());
					startActivityForResult(intt, 101);
				}else {
					public_class.function_ok(New_factor.this,"برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید", "3");
				}
				
			} else if (list_menues[post][1].equals("9")) {
				// Shares the stored invitation text through the system chooser, with
				// FLAG_ACTIVITY_NEW_TASK added to the chooser intent.
				String msg=public_class.show_invite_sms(getApplicationContext());
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"اشتراک");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
				Intent shareActivity = Intent.createChooser(sharingIntent,"اشتراک اول ایران");
				shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(shareActivity);
				
			} else if (list_menues[post][1].equals("10")) {
				Intent intt = new Intent(getApplicationContext(),About_us.class);
				startActivityForResult(intt, 101);
			} else if (list_menues[post][1].equals("11")) {
				Intent intt = new Intent(getApplicationContext(),Cost_msg.class);
				startActivityForResult(intt, 101);
			} else if (list_menues[post][1].equals("12")) {
				Intent intt = new Intent(getApplicationContext(),Manager_menu.class);
				startActivityForResult(intt, 101);
			} else if (list_menues[post][1].equals("13")) {
				// The condition is checked again at click time; if the phone was cleared after the
				// menu was built, nothing opens. Yes places a call with ACTION_CALL to the stored
				// number and passes a slot extra of 0. Android allows ACTION_CALL only with the
				// CALL_PHONE permission.
				if (count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0) {
					final Dialog dialog = new Dialog(New_factor.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_box);
					dialog.setCancelable(false);
					TextView error_msg=(TextView)dialog.findViewById(R.id.error_msg);
					error_msg.setWidth(width_main*4/6);
					ImageView error_img=(ImageView)dialog.findViewById(R.id.error_img);
					TextView btn_no=(TextView)dialog.findViewById(R.id.btn_no);
					TextView btn_yes=(TextView)dialog.findViewById(R.id.btn_yes);
					TextView btn_ok=(TextView)dialog.findViewById(R.id.btn_ok);
					LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
					layer_btn.removeView(btn_ok);
					error_img.setImageResource(getResources().getIdentifier("warning", "drawable",getPackageName()));
					error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
					error_msg.setText(public_class.show_moaref_name(getApplicationContext())+"\n"+public_class.show_moaref_tel(getApplicationContext())+"\nتماس برقرار شود؟");
					btn_no.setTypeface(font_iran_r);
					btn_yes.setTypeface(font_iran_r);
					btn_ok.setTypeface(font_iran_r);
					error_msg.setTypeface(font_iran_r);
					dialog.show();
					btn_yes.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(android.content.Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:"+public_class.show_moaref_tel(getApplicationContext())));
							intent.putExtra("com.android.phone.extra.slot", 0);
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
			// Runs for every row, including rows that matched no branch.
			mDrawerLayout.closeDrawer(mDrawerList);
		}
	});
	// The toggle serves only as a drawer listener that keeps close_open in step with the drawer;
	// the menu image opens or closes the drawer by reading that flag.
	mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.menu,R.string.app_name, R.string.app_name) {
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

	
	/**
	 * Date results are read from public_class storage, not from the returned intent, and the
	 * result code is not checked. The label and value therefore take whatever date is stored when
	 * the picker closes. Code 101 rebuilds the drawer.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch (requestCode) {
		case 110:
			start_date.setText("از تاریخ : "+public_class.show_selected_date_show(getApplicationContext()));
			selected_start_date=public_class.show_selected_date(getApplicationContext());
			break;
		case 120:
			stop_date.setText("تا تاریخ : "+public_class.show_selected_date_show(getApplicationContext()));
			selected_stop_date=public_class.show_selected_date(getApplicationContext());
			break;
		case 101:
			show_menu();
			break;
		default:
			break;
		}
	}
	
}
