/*
 * Shows the user's earlier orders in a grid and builds the side drawer menu. onCreate records the
 * screen width and fonts, then prev_get_data leads to get_data, which posts the stored user id,
 * password and sec_code to the server and, when the result code is 1, hands the parsed factor_list
 * rows to adapter_old_factor. Network and parse failures open a yes/no dialog whose yes raises
 * counter_retry_get_data and tries again; past three attempts the stored server address is cleared
 * and a Handler polls until one is stored again. show_menu runs at start and again whenever a
 * child screen started with request code 101 returns.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import adapter.adapter_list_menu;
import adapter.adapter_old_factor;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields here are shared between the request callbacks, the retry dialog, the polling Runnable and
 * the drawer listeners.
 */
public class Old_factor extends Activity {
	GridView list_factor;
	TextView up_title;
	Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_medium,font_iran_ultralight;
	/**
	 * Number of the current load attempt, starting at 1. prev_get_data loads directly while it is
	 * at most 3, and each yes in the retry dialog adds one, so the first load plus two retries go
	 * straight to the server and the third retry (value 4) triggers the address reset.
	 */
	int counter_retry_get_data=1;
	/**
	 * Dialog shown while polling for a server address; repeat_get_data dismisses it, so it only
	 * holds a dialog after prev_get_data has taken its else branch.
	 */
	Dialog Dialog_retry_get_data=null;
	Dialog pDialog;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Screen width in pixels, set in onCreate from the default display. It is static, so it keeps
	 * the value from the last Old_factor created, and the 200 default applies only before onCreate
	 * runs. Dialogs size their message text from it.
	 */
	public static int width_main=200;
	/**
	 * 0 while the drawer is closed, 1 once it has settled open; written by the drawer toggle
	 * callbacks and read by the menu button to choose between opening and closing.
	 */
	int close_open=0;
	RelativeLayout layer_title;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_factor);
		// The width must be stored before any dialog opens, since retry and the menu dialogs size
		// their text from width_main.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width_main=size.x;

		// Each font path comes from a string resource and is loaded from assets. font_iran_r is
		// applied to every dialog's buttons and message, so these loads must happen before
		// prev_get_data or show_menu can open a dialog.
		font_iran_r=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_r));
		font_iran_bold=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_bold));
		font_iran_light=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_light));
		font_iran_medium=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_ultralight));
		list_factor=(GridView) findViewById(R.id.list_factor);
		up_title=(TextView) findViewById(R.id.up_title);
		up_title.setTypeface(font_iran_bold);
		// Loading starts before the menu is built; the request only returns later through the
		// Volley listeners, so the menu is usually in place by then.
		prev_get_data();			
		show_menu();
	}


	/**
	 * With counter_retry_get_data at 1, 2 or 3 this loads directly. At 4 or above it stores an
	 * empty server address, calls ChangeUrl.check_url, shows a non-cancelable dialog and starts
	 * repeat_get_data, which waits until show_url_allwin returns a non-empty address.
	 */
	private void prev_get_data()
	{
		if(counter_retry_get_data<=3)
		{
			get_data();
		}
		else
		{
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_get_data=public_class.function_loading(Old_factor.this,"درحال بررسی اتصال اینترنت", false);
			// post runs the first check right away; later checks are scheduled by the Runnable
			// itself every 5000 ms until an address appears.
			mHandler_get_data.post(repeat_get_data);				
		}		  
	}

	/**
	 * Rows parsed from the factor_list part of the last successful response; held in a field so
	 * they outlive the response callback and stay with the grid's adapter.
	 */
	String[][] res_pars_list;
	/**
	 * Sends one POST, or opens the retry dialog at once if public_class.net_check reports no
	 * connection. The dialog from function_loading is dismissed first in both listeners, so it
	 * does not outlive the request. Network errors, bad JSON and a missing res all end in retry,
	 * which is the only way the attempt counter advances.
	 */
	private void get_data()
	{
		if(public_class.net_check(getApplicationContext())==true)
		{
            final Dialog pDialog=public_class.function_loading(Old_factor.this, "در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
               
            		// The URL is built at call time from show_url_allwin, so an address stored
            		// during polling is used by the next attempt.
            		StringRequest stringRequest=new StringRequest(Request.Method.POST, public_class.show_url_allwin(getApplicationContext())+"/mobile/list_factor_user.php",new Response.Listener<String>() 
            		{
                        @Override
						public void onResponse(String page_output) 
						{
							pDialog.dismiss();
							Log.d("page_output",page_output);
							try 
	                        {
								// The response must hold my_answer.res as a numeric string. A
								// missing key or non-number throws, and the catch offers a retry.
								int res=Integer.valueOf(new JSONObject(page_output).getJSONObject("my_answer").getString("res"));
								// A result other than 1 is treated as an error code: its text is
								// looked up by the same code in the local error-code table, so res
								// 5 looks up id "5", and when no row matches a generic
								// unknown-code message is shown. Neither case offers a retry.
								if(res!=1)
								{
									tbl_error_code_getter_setter[] get_error=table_error_code.get_error_code_by_id(Old_factor.this, String.valueOf(res));
									if(get_error.length>0)
				                    {
										public_class.function_ok(Old_factor.this, get_error[0].getError_text(), "2");
				                    }
									else
									{
										public_class.function_ok(Old_factor.this, "خطای کد ناشناخته", "2");
									}
								}
								else if(res==1)
								{
									// On success the response string is parsed again for its
									// factor_list entry, and a new adapter replaces the grid's
									// contents; android.R.id.text1 is passed as the adapter's
									// resource argument.
									res_pars_list=public_class.parse_json(getApplicationContext(),page_output,"factor_list");
									adapter_old_factor adapter_listview=new adapter_old_factor(Old_factor.this, android.R.id.text1, res_pars_list);
									list_factor.setAdapter(adapter_listview);
								}
							} catch (Exception e) {
								// Any exception here, including a non-numeric res, offers a retry
								// with the same message used for a network error.
								e.printStackTrace();
								retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
							}
						}
            		}
            		,new Response.ErrorListener()
            		{
            			@Override
            			public void onErrorResponse(VolleyError volleyError)
            			{
            				pDialog.dismiss();
            	        	retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
            			}
            		}
            		) {
            			// Runs when Volley builds the request body. Without a stored user, user_id
            			// and password stay "0"; otherwise the first row of the users table
            			// supplies both. The three values go into a one-element JSON array sent as
            			// the single form field json, so with no user the object holds user_id
            			// "0", password "0" and the sec_code value.
            			@Override
            	        protected Map<String, String> getParams() throws AuthFailureError 
            	        {
            				String user_id="0";
            				String password="0";
            				String sec_code=public_class.sec_code(Old_factor.this);
            				if(table_users.get_users(Old_factor.this).length>0)
            				{
            					user_id=table_users.get_users(Old_factor.this)[0].getId();
            					password=table_users.get_users(Old_factor.this)[0].getPassword();
            				}
            	            Map<String, String> params = new Hashtable<String, String>();
            	            JSONArray data_send=new JSONArray();
       	        			JSONObject jObject = new JSONObject(); 
       	        			try 
       	        			{
       	        				jObject.put("user_id",user_id);
       	        				jObject.put("password",password);	
       	        				jObject.put("sec_code", sec_code);
       	        			} catch (JSONException e)
       	        			{
       	        				retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
       	        				e.printStackTrace();
       	        			}
       	        			data_send.put(jObject);
       	        			params.put("json", data_send.toString());
       	        			return params;
            	        }
            			};
            			// The timeout comes from public_class.time_out, while Volley's default
            			// retry count and backoff multiplier decide how often Volley resends
            			// before onErrorResponse fires.
            			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            			// The request goes on the queue from public_class.request_queue and runs
            			// asynchronously; get_data returns at once.
            			RequestQueue requestQueue=public_class.request_queue(this);
            			requestQueue.add(stringRequest);
            		}
            		else
            		{
            			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
            		}
            	}
            	/**
            	 * Main-thread Handler used only to run and reschedule repeat_get_data.
            	 */
            	private Handler mHandler_get_data = new Handler();
            	// polls every 5 seconds until a server address is available again
                	private Runnable repeat_get_data = new Runnable() {
            	@Override
            	public void run()
            	{
            		if(public_class.show_url_allwin(getApplicationContext()).length()>0)
            		{
            			// removeCallbacks drops any pending rerun so the poll loop ends even if
            			// one was already queued.
            			mHandler_get_data.removeCallbacks(repeat_get_data);
            			Dialog_retry_get_data.dismiss();
            			// Resetting to 0 rather than 1 means the following retries take the
            			// counter to 1, 2, 3 and then 4, so four more retries reach the server
            			// before another address reset.
            			counter_retry_get_data=0;
            			get_data();
            		}
            		else
            		{
            			// Without an address the check repeats after 5000 ms while the dialog from
            			// prev_get_data stays up.
            			mHandler_get_data.postDelayed(repeat_get_data, 5000);
            		}           
            	}
            };
            /**
             * Shows a non-cancelable yes/no dialog with the given message and a warning image. Yes
             * raises the attempt counter and goes back through prev_get_data, so the counter
             * decides between a direct reload and the address reset; no closes this activity. The
             * ok button is removed from the layout, leaving only yes and no.
             */
            private void retry(String error)
            {
            	// custom dialog
            			final Dialog dialog = new Dialog(this);
            			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            			dialog.setContentView(R.layout.dialog_box);
            			dialog.setCancelable(false);
            			TextView error_msg=(TextView) dialog.findViewById(R.id.error_msg);
            			// Message width is two thirds of the screen width, multiplied before
            			// dividing so integer division loses less: a 1080-pixel screen gives
            			// 1080*4/6 = 720.
            			error_msg.setWidth((width_main*4)/6);
            			ImageView error_img=(ImageView) dialog.findViewById(R.id.error_img);
            			TextView btn_no=(TextView) dialog.findViewById(R.id.btn_no);
            			TextView btn_yes=(TextView) dialog.findViewById(R.id.btn_yes);
            			TextView btn_ok=(TextView) dialog.findViewById(R.id.btn_ok);
            			LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
            			layer_btn.removeView(btn_ok);
            			// The warning image is looked up by name at run time with getIdentifier
            			// rather than through R.drawable.
            			error_img.setImageResource(getResources().getIdentifier("warning","drawable", getPackageName()));
            			error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
            			error_msg.setText(error);
            			btn_no.setTypeface(font_iran_r);
            			btn_yes.setTypeface(font_iran_r);
            			btn_ok.setTypeface(font_iran_r);
            			error_msg.setTypeface(font_iran_r);
            			dialog.show();
            			btn_yes.setOnClickListener(new View.OnClickListener() {
            				@Override
            				public void onClick(View v) 
            				{
            					// The counter rises before prev_get_data reads it; from 3 this
            					// click makes it 4 and switches to the address reset.
            					counter_retry_get_data++;
            					prev_get_data();
            					dialog.dismiss();
            				}
            			});
            			btn_no.setOnClickListener(new View.OnClickListener() {
            				@Override
            				public void onClick(View v) 
            				{
            					// finish ends this screen; the dialog is then dismissed on the
            					// same click.
            					finish();
            					dialog.dismiss();
            				}
            			});
            	}
            	
            /**
             * Builds the title-bar basket badge and the drawer menu from the current login and
             * basket state. It runs again after logout and after each return with request code
             * 101, and each call sets a new adapter, click handler and drawer toggle, so the
             * drawer reflects the state at that moment.
             */
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void show_menu()
            {
            	RelativeLayout layout=(RelativeLayout) findViewById(R.id.titles);
            	ImageView baskets=(ImageView) findViewById(R.id.baskets);
            	ImageView basket_circle=(ImageView) findViewById(R.id.basket_circle);
            	ImageView imageButton=(ImageView) findViewById(R.id.menus);
            	mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                mDrawerList = (ListView) findViewById(R.id.left_drawer);
                TextView counter_sell=(TextView) findViewById(R.id.counter_sell);
                counter_sell.setTypeface(font_iran_r);
                
                // The badge and its click handler are set only when the stored basket count is
                // positive and a user row exists; otherwise the circle and counter are made fully
                // transparent.
                if(public_class.show_basket_count(getApplicationContext())>0 && table_users.get_users(getApplicationContext()).length>0)
                {
                	basket_circle.setAlpha(1000);
                	counter_sell.setAlpha((float) 1000);
                	counter_sell.setText(""+public_class.show_basket_count(getApplicationContext()));
                	baskets.setOnClickListener(new View.OnClickListener() {
            			@Override
            			public void onClick(View arg0)
            			{
            					// The count is read again on click, since it may have changed
            					// after the menu was built; an empty basket shows a message
            					// instead of opening Show_basket.
            					if(public_class.show_basket_count(getApplicationContext())>0)
            					{
            						Intent intt = new Intent(getApplicationContext(),Show_basket.class);
            						startActivityForResult(intt,101);
            					}
            					else
            					{
            						public_class.function_ok(Old_factor.this, "سبد خرید شما خالی است", "2");
            					}
            	        	}
            			});
                }
                else
                {
                	basket_circle.setAlpha(0);
                	counter_sell.setAlpha((float) 0);
                }
                // Each row is {label, action key, value for the adapter}. onItemClick branches
                // only on the action key in column 1, while column 2 goes only to
                // adapter_list_menu. Row 0 has key "1000", which matches no branch, so tapping it
                // just closes the drawer; rows 11 and 12 start empty and are filled below.
                final String[][] list_menues={{"","1000","1000"},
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
            		{"","",""}};
            		// The user count is captured once and used by the click handler; after logout
            		// show_menu runs again, so a new handler with a fresh count replaces this one.
            		final int count_user=table_users.get_users(this).length;
            		if(count_user>0)
            		{
            			// For a logged-in user row 2 becomes edit-profile with the stored name and
            			// row 4 becomes logout. Only column 2 changes, to 6 and 7; the action keys
            			// stay "1" and "3", whose branches test count_user to choose edit versus
            			// register and logout versus login.
            			list_menues[2][0]="ویرایش اطلاعات("+table_users.get_users(this)[0].getName()+")";
                		list_menues[2][2]="6";
                		list_menues[4][0]="خروج از حساب کاربری";
                		list_menues[4][2]="7";
                		
            		}
            		// Row 11 gets key "12" (manager menu) only for a logged-in user; otherwise all
            		// three fields are emptied, so its empty key matches no branch.
            		if(count_user>0)
            		{
            			list_menues[11][0]="امکانات مدیریتی";
            			list_menues[11][1]="12";
            			list_menues[11][2]="12";
            		}
            		else
            		{
            			list_menues[11][0]="";
            			list_menues[11][1]="";
            			list_menues[11][2]="";
            		}
            		// Row 12 shows the stored moaref tel with key "13" only when a user exists and
            		// that number is non-empty.
            		if(count_user >0 && public_class.show_moaref_tel(getApplicationContext()).length()>0)
            		{
            			list_menues[12][0]="پشتیبان : "+public_class.show_moaref_tel(getApplicationContext());
            			list_menues[12][1]="13";
            			list_menues[12][2]="13";
            		}
            		else
            		{
            			list_menues[12][0]="";
            			list_menues[12][1]="";
            			list_menues[12][2]="";
            		}
            		mDrawerList.setAdapter(new adapter_list_menu(this,R.id.txt1,list_menues,public_class.show_title_menu_height(getApplicationContext())));
            		// The tapped row is found by position in list_menues, so positions must match
            		// the array order given to the adapter.
            		mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            		@Override
            		public void onItemClick(AdapterView<?> arg0, View arg1, int post,long arg3) {
            			if(list_menues[post][1].equals("0"))
            			{
            				Intent intt = new Intent(getApplicationContext(),Main.class);
    						// Child screens are started with request code 101, which
    						// onActivityResult answers by rebuilding the menu.
    						startActivityForResult(intt,101);
            			}
            			else if(list_menues[post][1].equals("1"))
            			{
            				if(count_user>0)
            				{
            					Intent intt = new Intent(getApplicationContext(),Edit_profile.class);
                				startActivityForResult(intt,101);
            				}
            				else
            				{
            					Intent intt = new Intent(getApplicationContext(),New_user.class);
            					intt.putExtra("title", "ثبت نام");
            					// Plain sign-up passes cust_friend "0", while the friend branch
            					// (key "8") passes the current user's id in the same extra.
            					intt.putExtra("cust_friend", "0");
                				startActivityForResult(intt,101);
            				}
            			}
            			else if(list_menues[post][1].equals("2"))
            			{
            				if(count_user>0)
            				{
            					// Key "2" starts another Old_factor on top of this one, which
            					// repeats the whole load and menu setup.
            					Intent intt = new Intent(getApplicationContext(),Old_factor.class);
                				startActivityForResult(intt,101);
            				}
            				else
            				{
            					public_class.function_ok(Old_factor.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
            				}
            			}
            			else if(list_menues[post][1].equals("3"))
            			{
            				if(count_user>0)
            				{
            					final Dialog dialog = new Dialog(Old_factor.this);
            					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            					dialog.setContentView(R.layout.dialog_box);
            					dialog.setCancelable(false);
            					TextView error_msg=(TextView) dialog.findViewById(R.id.error_msg);
            					error_msg.setWidth((width_main*4)/6);
            					ImageView error_img=(ImageView) dialog.findViewById(R.id.error_img);
            					TextView btn_no=(TextView) dialog.findViewById(R.id.btn_no);
            					TextView btn_yes=(TextView) dialog.findViewById(R.id.btn_yes);
            					TextView btn_ok=(TextView) dialog.findViewById(R.id.btn_ok);
            					LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
            					layer_btn.removeView(btn_ok);
            					error_img.setImageResource(getResources().getIdentifier("warning","drawable", getPackageName()));
            					error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
            					error_msg.setText("از حساب کاربری خود خارج می شوید ؟");
            					btn_no.setTypeface(font_iran_r);
            					btn_yes.setTypeface(font_iran_r);
            					btn_ok.setTypeface(font_iran_r);
            					error_msg.setTypeface(font_iran_r);
            					dialog.show();
            					btn_yes.setOnClickListener(new View.OnClickListener() {
            						@Override
            						public void onClick(View v) {
            							// Logout deletes the user rows, sets the stored basket
            							// count to 0, clears the stored moaref tel and name, then
            							// rebuilds the menu so rows revert to their logged-out
            							// form.
            							table_users.delete_users(Old_factor.this);
            							public_class.edit_basket_count(getApplicationContext(), 0);
            							public_class.edit_moaref_tel(getApplicationContext(), "");
            							public_class.edit_moaref_name(getApplicationContext(), "");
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
            				}
            				else
            				{
            					Intent intt = new Intent(getApplicationContext(),Login.class);
                				startActivityForResult(intt,101);
            				}
            			}
            			else if(list_menues[post][1].equals("4"))
            			{
            				if(count_user>0)
            				{
            					Intent intt = new Intent(getApplicationContext(),Select_operator.class);
                				startActivityForResult(intt,101);
            				}
            				else
            				{
            					public_class.function_ok(Old_factor.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
            				}           				
            			}
            			else if(list_menues[post][1].equals("5"))
            			{
            				Intent intt = new Intent(getApplicationContext(),About_designer.class);
            				startActivityForResult(intt,101);
            			}
            			else if(list_menues[post][1].equals("8"))
            			{
            				if(count_user>0)
            				{
            					Intent intt = new Intent(getApplicationContext(),New_user.class);
            					intt.putExtra("title", "ثبت نام دوستان");
            					intt.putExtra("cust_friend", table_users.get_users(Old_factor.this)[0].getId());
                				startActivityForResult(intt,101);
            				}
            				else
            				{
            					public_class.function_ok(Old_factor.this, "برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید", "3");
            				}
            			}
            			else if(list_menues[post][1].equals("9"))
            			{
            				// share the invitation text
            				String msg=public_class.show_invite_sms(getApplicationContext());
            	             // The share goes through a chooser with startActivity, so it is not
            	             // tied to request code 101 and does not trigger a menu rebuild.
            	             Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            				 sharingIntent.setType("text/plain");
            				 sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "اشتراک");
            				 sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
            				 Intent shareActivity = Intent.createChooser(sharingIntent, "اشتراک اول ایران");
            				 shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            				 startActivity(shareActivity);
            			}
            			else if(list_menues[post][1].equals("10"))
            			{
            				Intent intt = new Intent(getApplicationContext(),About_us.class);
            				startActivityForResult(intt,101);
            			}
            			else if(list_menues[post][1].equals("11"))
            			{
            				Intent intt = new Intent(getApplicationContext(),Cost_msg.class);
            				startActivityForResult(intt,101);
            			}
            			else if(list_menues[post][1].equals("12"))
            			{
            				Intent intt = new Intent(getApplicationContext(),Manager_menu.class);
            				startActivityForResult(intt,101);
            			}
            			else if(list_menues[post][1].equals("13"))
            			{
            				// The condition is checked again at tap time with fresh values,
            				// because the stored number may have been cleared since the menu was
            				// built.
            				if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0)
            				{
            					final Dialog dialog = new Dialog(Old_factor.this);
                				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                				dialog.setContentView(R.layout.dialog_box);
                				dialog.setCancelable(false);
                				TextView error_msg=(TextView) dialog.findViewById(R.id.error_msg);
                				error_msg.setWidth((width_main*4)/6);
                				ImageView error_img=(ImageView) dialog.findViewById(R.id.error_img);
                				TextView btn_no=(TextView) dialog.findViewById(R.id.btn_no);
                				TextView btn_yes=(TextView) dialog.findViewById(R.id.btn_yes);
                				TextView btn_ok=(TextView) dialog.findViewById(R.id.btn_ok);
                				LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
                				layer_btn.removeView(btn_ok);
                				error_img.setImageResource(getResources().getIdentifier("warning","drawable", getPackageName()));
                				error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
                				error_msg.setText(public_class.show_moaref_name(getApplicationContext())+"\n"+""+public_class.show_moaref_tel(getApplicationContext())+"\nتماس برقرار شود؟");
                				btn_no.setTypeface(font_iran_r);
                				btn_yes.setTypeface(font_iran_r);
                				btn_ok.setTypeface(font_iran_r);
                				error_msg.setTypeface(font_iran_r);
                				dialog.show();
                				btn_yes.setOnClickListener(new View.OnClickListener() {
                					@Override
                					public void onClick(View v)
                					{
                						// ACTION_CALL places the call directly instead of opening
                						// the dialer, which on Android requires the CALL_PHONE
                						// permission.
                						Intent intent = new Intent(Intent.ACTION_CALL);
                						intent.setData(Uri.parse("tel:"+public_class.show_moaref_tel(getApplicationContext())));
                						intent.putExtra("com.android.phone.extra.slot", 0);
                						startActivity(intent);
                						dialog.dismiss();
                					}
                				});
                				btn_no.setOnClickListener(new View.OnClickListener()
                				{
                					@Override
                					public void onClick(View v) {
                						dialog.dismiss();
                					}
                				});
            				}
						}
            			// Runs after whichever branch matched, including rows whose key matches
            			// none.
            			mDrawerLayout.closeDrawer(mDrawerList);
            			}
            		});
            		
                    // The toggle is used for its open and closed callbacks, which keep close_open
                    // in step with the drawer, including when the user swipes it.
                    mDrawerToggle =new ActionBarDrawerToggle (this, mDrawerLayout, R.drawable.menu, R.string.app_name, R.string.app_name)
                    {
                        /** Called when a drawer has settled in a completely closed state. */
                        @Override
                        public void onDrawerClosed(View view) {
                            super.onDrawerClosed(view);
                            close_open=0;
                        }

                        /** Called when a drawer has settled in a completely open state. */
                        @Override
                        public void onDrawerOpened(View drawerView) {
                            super.onDrawerOpened(drawerView);
                            close_open=1;
                        }
                    };
            		mDrawerLayout.setDrawerListener(mDrawerToggle);            		
            		imageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            // The button chooses by close_open rather than asking the
                            // DrawerLayout, so it depends on the toggle callbacks having updated
                            // the flag.
                            if(close_open==0)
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
             * Any child started with request code 101 returns here, whatever its result code, and
             * the menu is rebuilt to pick up login, logout or basket changes made there. Other
             * request codes are ignored.
             */
            @Override
            protected void onActivityResult(int requestCode, int resultCode,
    				Intent imageReturnedIntent) {
    			super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    			switch (requestCode)
    			{
    			case 101:
    				show_menu();
    				break;
    			}
    		}
            
}
