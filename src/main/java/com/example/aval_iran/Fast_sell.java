/*
 * Loads a list of operators from the server's batch_buy endpoint and shows them as equal-height
 * rows; tapping a row opens Detail_fast_sell with that operator's id and color. onCreate measures
 * the screen and loads the fonts, then calls prev_send_data, which either sends the request or,
 * after repeated failures, clears the stored server URL and polls until a URL is stored again.
 * Every failure goes through the retry dialog, which raises counter_retry_send_data and loops back
 * into prev_send_data. show_menu builds the side drawer and the basket badge from the stored user.
 * It runs again after logout and whenever a child activity started with request code 101 returns.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import adapter.adapter_list_menu;
import adapter.adapter_select_operator;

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

public class Fast_sell extends Activity {
	/**
	 * Static fields, so all instances share them. onCreate overwrites both with the display size
	 * in pixels, and the response handler later reuses height_main as the per-row height.
	 */
	public static int width_main=200;
	public static int height_main=200;
	Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_medium,font_iran_ultralight;
	 
	Dialog pDialog;
	String[][] res_pars_list;
	RelativeLayout layer_title;
	ListView list_operator;
	
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    /**
     * Drawer state: 0 means closed and 1 means open. The drawer callbacks set it, and the menu
     * button reads it to decide whether to open or close.
     */
    int close_open=0;
    /**
     * Starts at 1, so the first send and the retries at 2 and 3 go out; the click that makes it 4
     * triggers the URL reset. The poller then sets it to 0 and sends directly, so four more
     * attempts (0, 1, 2, 3) are allowed before the next reset.
     */
    int counter_retry_send_data=1;
    /**
     * Loading dialog shown while repeat_send_data polls; the runnable dismisses it once a URL is
     * available.
     */
    Dialog Dialog_retry_send_data=null;
    
	  
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_sell);

			
		// The width found here sets the dialog message width in retry and in the menu dialogs, at
		// 4/6 of the screen.
		Display display = getWindowManager().getDefaultDisplay(); 
		Point size = new Point();
		
		display.getSize(size);
		width_main=size.x;
		height_main=size.y;
		
		
		
		// define font
		font_iran_r=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_r));
		font_iran_bold=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_bold));
		font_iran_light=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_light));
		font_iran_medium=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_ultralight));

		// Must be looked up before the request is sent, because the response handler reads this
		// list's height.
		list_operator=(ListView)findViewById(R.id.list_operator);
		
		// Fonts must already be loaded here, because send_data calls retry synchronously when
		// there is no network, and retry sets font_iran_r on its views. The request itself is
		// asynchronous, so show_menu normally runs before the response arrives.
		prev_send_data();
		
		show_menu();
	}

	// after three failed attempts, reset the server url and wait until a new one is available
	private void prev_send_data()
	{
		// Direct sends are allowed only while the counter is at most 3; a higher value falls back
		// to clearing the URL and polling.
		if (counter_retry_send_data<=3)
			send_data();
		else
		{
			// Stores an empty server URL, which the poller reads as "not available yet". Polling
			// stops only when show_url_allwin returns a non-empty string again.
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_send_data=public_class.function_loading(Fast_sell.this,"درحال بررسی اتصال اینترنت",false);
			// Runs the first poll as soon as the handler's queue reaches it, with no initial
			// delay.
			mHandler_send_data.post(repeat_send_data);
		}
	}

	private void send_data() {
		// Without a connection no request is built and the retry dialog opens at once.
		if (public_class.net_check(getApplicationContext()))
		{
			// This local pDialog hides the field of the same name, and both listeners below
			// dismiss it.
			final Dialog pDialog=public_class.function_loading(Fast_sell.this,"در حال پردازش اطلاعات.لطفا شکیبا باشید...",false);
			// Posts to the stored server URL plus the endpoint path, the same stored value that
			// prev_send_data clears after repeated failures.
			StringRequest stringRequest=new StringRequest(Request.Method.POST,
					public_class.show_url_allwin(getApplicationContext()) + "/mobile/batch_buy.php", 
					new Response.Listener<String>() {
				@Override
				public void onResponse(String page_output) {
					pDialog.dismiss();
					Log.d("page_output",page_output);
					try {
						JSONObject obj = new JSONObject(page_output);
						 
						JSONObject obj_my_answer = obj.getJSONObject("my_answer");
				
						// "res" is read as a string and parsed. A non-numeric value throws, which
						// the catch below turns into the retry dialog.
						int res_pars = Integer.valueOf(obj_my_answer.getString("res"));
						// Any code other than 1 is looked up in the local error-code table and
						// shown with its text. No list is built and no retry is offered.
						if (res_pars!=1)
						{
							tbl_error_code_getter_setter[]get_error=null;
							//------------- begin
							get_error=table_error_code.get_error_code_by_id(Fast_sell.this,res_pars+"");
							// Uses the first matching row's text; an empty result shows the
							// generic unknown-code message.
							if (get_error.length>0)
								public_class.function_ok(Fast_sell.this, get_error[0].getError_text(), "2");
							else
								public_class.function_ok(Fast_sell.this, "خطای کد ناشناخته", "2");
							//--------------- end
							
						}
						else if (res_pars==1)
						{
							// Each parsed row is one operator. The click handler below reads
							// column 0 as the operator id and column 2 as its color.
							res_pars_list=public_class.parse_json(getApplicationContext(), page_output, "op_list");
							int count_op=res_pars_list.length;
							Log.d("height_main1",height_main+" "+count_op);
							// Splits the list's current height evenly across the rows with integer
							// division. For example, a 1200 px list with 7 operators gives 1200/7
							// = 171 px per row. With zero rows the full height is kept and the
							// adapter gets an empty array.
							height_main=list_operator.getHeight();
							if (count_op>0)
								height_main=height_main/count_op;
							Log.d("height_main2",height_main+" "+count_op);
							adapter_select_operator adapter_listview=
									new adapter_select_operator(Fast_sell.this, android.R.id.text1, res_pars_list,height_main);
							list_operator.setAdapter(adapter_listview);
							list_operator.setDivider(null);
							//--------------- begin add click event to list item
							list_operator.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int pos, long arg3) {
									Intent intt=new Intent(getApplicationContext(),Detail_fast_sell.class);
									intt.putExtra("op_id",res_pars_list[pos][0]);
									intt.putExtra("color",res_pars_list[pos][2]);
									startActivityForResult(intt, 101);
								}
							});
							//------------------ end
							
							
						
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
					String user_id="0";
					String password="0";
					String sec_code=public_class.sec_code(Fast_sell.this);
					if (table_users.get_users(Fast_sell.this).length>0)
					{
						user_id=table_users.get_users(Fast_sell.this)[0].getId();
					 	password=table_users.get_users(Fast_sell.this)[0].getPassword();
					}
					
					
					// The server receives a single form field named json, holding a one-element
					// array such as [{"user_id":"0","password":"0","sec_code":"..."}].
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
					// ---- this key json is key that send to php server by post method ---//
					params.put("json", data_send.toString());
					return params;
				}
			};
		
			// The timeout comes from public_class and the retry count is Volley's default. A
			// backoff multiplier of 1.0 keeps the same timeout on every retry.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
                // Uses the shared queue from public_class rather than a new queue for each
                // request.
                RequestQueue requestQueue = public_class.request_queue(Fast_sell.this);
                requestQueue.add(stringRequest);
		    }
		    else
		    {
		    	retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		    }
		}

	 /**
	  * Shows a non-cancelable yes/no dialog built from the shared dialog_box layout, so the user
	  * must choose. Yes counts another attempt and goes back through prev_send_data; No closes
	  * this activity.
	  */
	 private void retry(String error)
	  {
		  final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_box);
			dialog.setCancelable(false);

			TextView error_msg=(TextView)dialog.findViewById(R.id.error_msg);
			// For example, a 1080 px wide screen gives 1080*4/6 = 720 px for the message.
			error_msg.setWidth(width_main*4/6);
			ImageView error_img=(ImageView)dialog.findViewById(R.id.error_img);
			TextView btn_no=(TextView)dialog.findViewById(R.id.btn_no);
			TextView btn_yes=(TextView)dialog.findViewById(R.id.btn_yes);
			TextView btn_ok=(TextView)dialog.findViewById(R.id.btn_ok);
			LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
			// Removing the OK button from its parent leaves only the yes/no pair visible.
			layer_btn.removeView(btn_ok);
			error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
			error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
			error_msg.setText(error);
			//---- set font
			btn_no.setTypeface(font_iran_r);
			btn_yes.setTypeface(font_iran_r);
			btn_ok.setTypeface(font_iran_r);
			error_msg.setTypeface(font_iran_r);
			dialog.show();
			
			btn_yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The counter is raised before prev_send_data so its limit check sees the new
					// attempt. The fourth Yes click (counter 4) starts the URL reset instead of a
					// send.
					counter_retry_send_data++;
					prev_send_data();
					dialog.dismiss();
				}
			});
			
			btn_no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					dialog.dismiss();
				}
			});
			
	  }
	
	/**
	 * Created during field initialization, so it posts to the thread that builds the activity; the
	 * runnable therefore runs on the UI thread.
	 */
	private Handler mHandler_send_data = new Handler();
	// polls every 5 seconds until a server url is available, then sends again
	private Runnable repeat_send_data= new Runnable() {
	    @Override
	    public void run() {
	    	
	    	// A non-empty stored URL ends polling. Pending copies are removed, the loading dialog
	    	// is closed, and the counter is reset to 0 before a direct send that skips the limit
	    	// check.
	    	if(public_class.show_url_allwin(getApplicationContext()).length()>0)
			{
	    		mHandler_send_data.removeCallbacks(repeat_send_data); 
				Dialog_retry_send_data.dismiss();
				counter_retry_send_data=0;
				send_data();
			}
			else
			{	
		        // No URL yet, so the same runnable is scheduled again in 5000 ms.
		        mHandler_send_data.postDelayed(repeat_send_data, 5000);
			}
	    	
	    }
	};

	/**
	 * Rebuilds the badge, the drawer rows, the listeners and a new drawer toggle on every call. It
	 * is called from onCreate, after logout and on return from a child activity, so each call
	 * replaces the previous listeners.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show_menu()
	{
		RelativeLayout layout_title=(RelativeLayout)findViewById(R.id.titles);
		
		ImageView baskets=(ImageView)findViewById(R.id.baskets);
		ImageView basket_circle=(ImageView)findViewById(R.id.basket_circle);
		

		ImageView imageButton = (ImageView) findViewById(R.id.menus);

		 mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	        mDrawerList = (ListView) findViewById(R.id.left_drawer);
	        TextView counter_sell=(TextView)findViewById(R.id.counter_sell);
	        counter_sell.setTypeface(font_iran_r);
	        // The badge shows only when the stored basket count is positive and a user exists. The
	        // click handler checks the count again when tapped, so an emptied basket shows a
	        // message instead of opening Show_basket.
	        if (public_class.show_basket_count(getApplicationContext())>0 && table_users.get_users(getApplicationContext()).length>0)
	        {
	        	
	        	
	        	basket_circle.setAlpha(1000);
		        counter_sell.setAlpha(1000);
		        counter_sell.setText(public_class.show_basket_count(getApplicationContext())+"");
		        baskets.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (public_class.show_basket_count(getApplicationContext())>0)
				        	{
							Intent intt = new Intent(getApplicationContext(), Show_basket.class);
				        	startActivityForResult(intt, 101);
				        	}
				            else
				            {
				            	public_class.function_ok(Fast_sell.this, "سبد خرید شما خالی است", "2");
				            }
					}
				});
	        }
	        else
	        {
	        	// Alpha 0 hides the circle and the counter without removing them from the layout.
	        	basket_circle.setAlpha(0);
		        counter_sell.setAlpha(0);
	        }
	        

	       //-------------- drawer menu items: title, action id, icon id ----------------//
				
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
					  {"","",""}
					  };
			  // The click listener captures this count, so login changes show up only after
			  // show_menu runs again. When logged in, row 2 keeps action "1" but gets icon 6 and
			  // an edit title, and row 4 keeps action "3" but gets icon 7 and a logout title.
			  int count_user=table_users.get_users(Fast_sell.this).length;
			  if(count_user>0)
			  {
				  list_menues[2][0]="ویرایش اطلاعات("+table_users.get_users(Fast_sell.this)[0].getName()+")"; 
				  list_menues[2][2]="6"; 
				  list_menues[4][0]="خروج از حساب کاربری"; 
				  list_menues[4][2]="7"; 
				  
			  }
			  
			  if (count_user>0)
			  {
				  // The management row exists only for a logged-in user; otherwise it stays blank
				  // and does nothing when tapped.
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
			  
			  
			  // The support row needs both a logged-in user and a stored non-empty support phone
			  // number.
			  if (count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0)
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
			  
			  
			  // Row height comes from a stored value in public_class rather than from the screen
			  // size measured here.
			  mDrawerList.setAdapter(new adapter_list_menu(this, R.id.txt1, list_menues,public_class.show_title_menu_height(getApplicationContext())));

	        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int post,
						long arg3) {
					
					// These are separate ifs rather than else-if. Action ids are unique, so at
					// most one branch runs, and the drawer closes afterwards even for blank rows.
					if (list_menues[post][1].equals("0"))
					{
						Intent intt = new Intent(getApplicationContext(), Main.class);
						startActivityForResult(intt, 101);
					}
					if (list_menues[post][1].equals("1"))
					{
						// The same action id opens the profile editor for a logged-in user and the
						// sign-up screen otherwise.
						if (count_user>0)
						{
						Intent intt = new Intent(getApplicationContext(), Edit_profile.class);
						startActivityForResult(intt, 101);
						}
						else
						{
							Intent intt = new Intent(getApplicationContext(), New_user.class);
							intt.putExtra("title","ثبت نام");
							intt.putExtra("cust_friend","0");
							startActivityForResult(intt, 101);
						}
					}
					if (list_menues[post][1].equals("2"))
					{
						if (count_user>0)
						{
							Intent intt = new Intent(getApplicationContext(), Old_factor.class);
							startActivityForResult(intt, 101);
						}
						else
							public_class.function_ok(Fast_sell.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
					}
					if (list_menues[post][1].equals("3"))
					{
						// When logged in, this row asks to confirm logout; when logged out, it
						// opens Login.
						if (count_user>0)
						{
		//-------------- begin logout confirmation
			final Dialog dialog = new Dialog(Fast_sell.this);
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
			
			
			error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
			error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
			error_msg.setText("از حساب کاربری خود خارج می شوید ؟");
			//---- set font
			btn_no.setTypeface(font_iran_r);
			btn_yes.setTypeface(font_iran_r);
			btn_ok.setTypeface(font_iran_r);
			error_msg.setTypeface(font_iran_r);
			
			dialog.show();
			
			btn_yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
									
					// Logout deletes the stored users, zeroes the basket count and clears the
					// support name and phone. It then rebuilds the menu so the badge and the
					// login-dependent rows revert.
					table_users.delete_users(Fast_sell.this);
					public_class.edit_basket_count(getApplicationContext(),0);
					public_class.edit_moaref_tel(getApplicationContext(),"");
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
			//----------------- end
						}
						else
						{
							Intent intt = new Intent(getApplicationContext(), Login.class);
							startActivityForResult(intt, 101);
						}
					}
					
					if (list_menues[post][1].equals("4"))
					{
						if (count_user>0)
						{
							Intent intt = new Intent(getApplicationContext(), Select_operator.class);
							startActivityForResult(intt, 101);
						}
						else
							public_class.function_ok(Fast_sell.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
					}
					if (list_menues[post][1].equals("5"))
					{
						Intent intt = new Intent(getApplicationContext(), About_designer.class);
						startActivityForResult(intt, 101);
					}
					if (list_menues[post][1].equals("8"))
					{
						if (count_user>0)
						{
							Intent intt = new Intent(getApplicationContext(), New_user.class);
							intt.putExtra("title","ثبت نام دوستان");
							// Friend sign-up passes the current user's id as cust_friend, where
							// plain sign-up passes "0".
							intt.putExtra("cust_friend",table_users.get_users(Fast_sell.this)[0].getId());
							
							startActivityForResult(intt, 101);
						}
						else
							public_class.function_ok(Fast_sell.this, "برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید", "3");
					}
					if (list_menues[post][1].equals("9"))
					{
						String msg=public_class.show_invite_sms(getApplicationContext());
						Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "اشتراک");
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
						Intent shareActivity= Intent.createChooser(sharingIntent, "اشتراک اول ایران");
						// The chooser is started with the new-task flag and without a request
						// code, so returning from it does not rebuild the menu.
						shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(shareActivity);
					}
					if (list_menues[post][1].equals("10"))
					{
						Intent intt = new Intent(getApplicationContext(), About_us.class);
						startActivityForResult(intt, 101);
					}
					if (list_menues[post][1].equals("11"))
					{
						Intent intt = new Intent(getApplicationContext(), Cost_msg.class);
						startActivityForResult(intt, 101);
					}
					if (list_menues[post][1].equals("12"))
					{
						Intent intt = new Intent(getApplicationContext(), Manager_menu.class);
						startActivityForResult(intt, 101);
					}
					
					if (list_menues[post][1].equals("13"))
					{
						// The same condition used to build row 12 is checked again before offering
						// the call.
						if (count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0)
						{
							
							
							final Dialog dialog = new Dialog(Fast_sell.this);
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
							
							
							error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
							error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
							error_msg.setText(public_class.show_moaref_name(getApplicationContext())+"\n"+public_class.show_moaref_tel(getApplicationContext())+"\nتماس برقرار شود؟");
							//---- set font
							btn_no.setTypeface(font_iran_r);
							btn_yes.setTypeface(font_iran_r);
							btn_ok.setTypeface(font_iran_r);
							error_msg.setTypeface(font_iran_r);
							
							dialog.show();
							
							btn_yes.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									 // ACTION_CALL dials directly instead of opening the dialer,
									 // and it needs the phone-call permission at runtime.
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
					
				  	mDrawerLayout.closeDrawer(mDrawerList);
					
					
				}
			});
			// The toggle is used only as a drawer listener that keeps close_open in step with the
			// drawer.
			mDrawerToggle = new ActionBarDrawerToggle(
	                this,                  /* host Activity */
	                mDrawerLayout,         /* DrawerLayout object */
	                R.drawable.menu,  /* nav drawer image to replace 'Up' caret */
	               R.string.app_name,  /* "open drawer" description for accessibility */
	                R.string.app_name  /* "close drawer" description for accessibility */
	                
	                ) {
	            
	            @Override
	            public void onDrawerClosed(View view) {
	                super.onDrawerClosed(view);
	                close_open=0;
	            }

	            @Override
	            public void onDrawerOpened(View drawerView) {
	                super.onDrawerOpened(drawerView);
	                close_open=1;
	            }
	        };
	        mDrawerLayout.setDrawerListener(mDrawerToggle);
	        
	        imageButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The menu button opens or closes the drawer based on the last state the
					// callbacks recorded.
					if (close_open==0)
						mDrawerLayout.openDrawer(mDrawerList);
					else
						mDrawerLayout.closeDrawer(mDrawerList);
				}
			});
	        
	        
			
	        
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
	    super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 

	    // Every child activity here is started with code 101, so returning from any of them
	    // refreshes the basket badge and the login-dependent rows.
	    switch(requestCode) {     
	    case 101:
	    	show_menu();
	         break;

	    
	    } 
	}

	
}
