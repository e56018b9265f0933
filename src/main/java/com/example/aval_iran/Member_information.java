/*
 * Lets the user pick a start date, an end date or both, posts them with the locally stored user
 * id, password and a security code to a member-list endpoint, and shows the returned rows in a
 * list titled with their count. The date views open Select_date with request codes 110 and 120,
 * and onActivityResult copies the chosen date out of public_class storage into selected_start_date
 * and selected_stop_date. The fetch button goes through prev_get_data_from_server, which counts
 * attempts. After three it clears the stored base URL, calls ChangeUrl.check_url and polls every
 * five seconds until a URL is stored again, then refetches. Failures open a Yes/No retry dialog:
 * Yes counts another attempt and No closes the activity. show_menu builds the basket badge and the
 * navigation drawer, and it runs again after logout and whenever an activity started with code 101
 * returns.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import adapter.adapter_list_menu;
import adapter.adapter_member_information;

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

public class Member_information extends Activity{

Typeface font_iran_r;
Typeface font_iran_bold;
Typeface font_iran_light;
Typeface font_iran_medium;
Typeface font_iran_ultralight;

/**
 * Starts at 200 and is set to the screen width in pixels in onCreate. It sizes both date views to
 * half the width and dialog messages to four sixths. For example, a 1080 px screen gives 540 px
 * per date view and a 720 px message.
 */
public static int width_main=200;

ListView member_info;
/**
 * Rows parsed from the "member_info" part of the last successful reply; its length is the count
 * shown in the title.
 */
String [][] res_pars_list;
TextView up_title,start_date,stop_date,txt1;
LinearLayout get_data;
RelativeLayout layer_title;
private DrawerLayout mDrawerLayout;
private ActionBarDrawerToggle mDrawerToggle;
private ListView mDrawerList;
/**
 * 0 while the drawer is closed and 1 while it is open, kept by the drawer toggle callbacks; the
 * menu button reads it to choose between opening and closing.
 */
int close_open=0;
Dialog pDialog;
/**
 * Both dates stay empty until a picker returns; an empty one is still sent as date1 or date2.
 */
String selected_start_date="";
String selected_stop_date="";

/**
 * Attempt counter read by prev_get_data_from_server. Starting at 1, the first request and two Yes
 * answers (values 2 and 3) go straight to the server, and the third Yes (value 4) takes the
 * URL-reset path. After the poller recovers it sets the counter to 0, so the next cycle allows
 * four direct attempts (0 to 3).
 */
int counter_retry_get_data_from_server=1;
/**
 * Loading dialog shown while polling for a URL; it is created just before the runnable is first
 * posted, so the runnable always finds it set.
 */
Dialog Dialog_retry_get_data_from_server=null;
private Handler mHandler_get_data_from_server = new Handler();
/**
 * Polls for a stored base URL. Once one exists it cancels any pending run, closes the loading
 * dialog, resets the counter and fetches. Otherwise it schedules itself again in 5000 ms, and it
 * keeps doing so with no limit while the URL stays empty.
 */
private Runnable repeat_get_data_from_server = new Runnable() {
 public void run()
 {
  
	 if(public_class.show_url_allwin(getApplicationContext()).length()>0)
	 {
		 mHandler_get_data_from_server.removeCallbacks(repeat_get_data_from_server);
		 Dialog_retry_get_data_from_server.dismiss();
		 counter_retry_get_data_from_server=0;
		 get_data_from_server();
	 }
	 else
	 {
		 mHandler_get_data_from_server.postDelayed(repeat_get_data_from_server, 5000);
	 }
 }
};

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.member_information);
	
	// Reads the display size so width_main holds the real screen width before any view is sized
	// from it.
	Display display = getWindowManager().getDefaultDisplay();
	Point size = new Point();
	display.getSize(size);
	width_main=size.x;
	
	//تعریف فونت برای استفاده در پروژه
	font_iran_r = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_r));
	font_iran_bold= Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_bold));
	font_iran_light= Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_light));
	font_iran_medium= Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_medium));
	font_iran_ultralight= Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_ultralight));
	  
	up_title=(TextView) findViewById(R.id.up_title);
	member_info=(ListView) findViewById(R.id.member_info);
	start_date=(TextView) findViewById(R.id.start_date);
	stop_date=(TextView) findViewById(R.id.stop_date);
	get_data=(LinearLayout) findViewById(R.id.get_data);
	txt1=(TextView) findViewById(R.id.txt1);
	
	// Each date view is at least half the screen width.
	start_date.setMinimumWidth(width_main/2);
	stop_date.setMinimumWidth(width_main/2);
	
	up_title.setTypeface(font_iran_bold);
	start_date.setTypeface(font_iran_bold);
	stop_date.setTypeface(font_iran_bold);
	txt1.setTypeface(font_iran_r);
	
	// Request code 110 marks the result as the start date. The chosen date is read back from
	// public_class storage, not from the returned Intent.
	start_date.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View arg0) {
		Intent intt = new Intent (getApplicationContext(), Select_date.class);
		startActivityForResult(intt,110);
		
	}
	});
	
	// Request code 120 marks the result as the end date, read back the same way as the start date.
	stop_date.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View arg0) {
		Intent intt = new Intent (getApplicationContext(), Select_date.class);
		startActivityForResult(intt,120);
		
	}
	});
	
	get_data.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View arg0) {
		
		// Blocked only when both dates are empty; one date alone is enough to send a request.
		if(selected_start_date.length()==0 && selected_stop_date.length()==0)
		{
			public_class.function_toast(Member_information.this, "تاریخ شروع یا پایان را وارد کنید", 1500);
		}
		else
		{
			prev_get_data_from_server();
		}
		
	}
	});
	// Builds the basket badge and drawer once the views and fonts above exist, since the menu uses
	// font_iran_r.
	show_menu();
}

/**
 * Decides between a direct request and recovery. While the counter is 3 or less it fetches at
 * once. Above that it empties the stored base URL, calls ChangeUrl.check_url, shows a
 * non-cancelable loading dialog and starts the poller at once.
 */
@SuppressWarnings("deprecation")
private void prev_get_data_from_server() {
	
	if(counter_retry_get_data_from_server<=3)
	  {
		  get_data_from_server();
	  }
	  else
	  {
		  public_class.edit_url_allwin(getApplicationContext(), "");
		  ChangeUrl.check_url(getApplicationContext());
		  Dialog_retry_get_data_from_server=public_class.function_loading(Member_information.this, "درحال بررسی اتصال اینترنت", false);
		  mHandler_get_data_from_server.post(repeat_get_data_from_server);
	  } 
}

private void get_data_from_server() 
{
	// With no connection no request is built; the retry dialog opens with the connection message,
	// and its Yes path goes through the attempt counter.
	if(public_class.net_check(getApplicationContext()))
	{
		final Dialog pDialog;
		// Loader created for this request only; both the success and the error listener dismiss it
		// before doing anything else.
		pDialog = public_class.function_loading(Member_information.this, "در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
             // Endpoint URL is the stored base URL with a fixed path appended, so it follows
             // whatever base ChangeUrl last stored.
             String url = public_class.show_url_allwin(getApplicationContext())+"/mobile/member_info_4_admin.php";
             StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                 @Override
                 public void onResponse(String page_output) {  
                 pDialog.dismiss();
                 Log.d("page_output",page_output);
                 try 
                 {
                	  // Reads my_answer.res as a string and converts it to an int. A missing key
                	  // or a non-numeric value throws, and the catch below handles that.
                	  int res=Integer.valueOf(new JSONObject(page_output).getJSONObject("my_answer").getString("res"));
                 
                 // Any code other than 1 is looked up as a string in the local error-code table.
                 // For example, res 5 looks up "5" and shows the first match's text, and a code
                 // with no match shows a generic unknown-code message.
                 if(res!=1)
                 {
                	 tbl_error_code_getter_setter []get_error=table_error_code.get_error_code_by_id(Member_information.this,res+"");
        			 if(get_error.length>0)
        			 {
        				 public_class.function_ok(Member_information.this, get_error[0].getError_text(), "2");
        			 }
        			 else
        			 {
        				 public_class.function_ok(Member_information.this, "خطای کد ناشناخته", "2");
        			 }
                 }
        		 else if(res==1)
        		 {
        			 // On success the reply is parsed into rows under the key "member_info" and
        			 // bound to the list with no dividers. The count goes into the title, so 12
        			 // rows give "( 12 مورد )".
        			 res_pars_list= public_class.parse_json(getApplicationContext(), page_output, "member_info");
        			 adapter_member_information adapter_listview = new adapter_member_information(Member_information.this,android.R.id.text1, res_pars_list);
        			 member_info.setAdapter(adapter_listview);
        			 member_info.setDivider(null);
        			 up_title.setText("اعضای وب سایت ( "+res_pars_list.length+" مورد )");
        		 }
                 
                 }catch (Exception e) 
                 { 
                         // A malformed reply offers a retry: the loader is already closed.
                         e.printStackTrace(); 
                         retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
                 } 
             }
         }, new Response.ErrorListener() 
              {
                  @Override
                  public void onErrorResponse(VolleyError volleyError) {
                  // Reached on network errors and on timeouts once the retry policy is used up;
                  // the loader closes before the retry dialog opens.
                  pDialog.dismiss();
                  retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
                  }
             }) 
		          {
               @Override
              protected Map<String, String> getParams() throws AuthFailureError {
          	 String user_id="0";
          	 String password="0";
          	 String sec_code=public_class.sec_code(Member_information.this);
               if(table_users.get_users(Member_information.this).length>0)
          	 {
          		  user_id=table_users.get_users(Member_information.this)[0].getId();
          		  password=table_users.get_users(Member_information.this)[0].getPassword();
          	 }
          	 
               		Map<String, String>  params = new Hashtable<String, String>();
          	       JSONArray data_send = new JSONArray();
          	    	JSONObject jObject = new JSONObject();
          		
          	    	try 
          	   	    {
          	    		jObject.put("user_id", user_id);
          	    		jObject.put("password", password);
          	    		jObject.put("sec_code", sec_code);
          	    		jObject.put("date1", selected_start_date);
          	    		jObject.put("date2", selected_stop_date);
          	    		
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
              // Timeout comes from public_class.time_out; the retry count and backoff multiplier
              // are Volley's defaults.
              stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
              
              // Uses the queue public_class.request_queue returns rather than a new Volley queue.
              RequestQueue requestQueue = public_class.request_queue(this);
              requestQueue.add(stringRequest);
	}
	else
	{
		retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
	}
}

/**
 * Non-cancelable Yes/No dialog; the OK button is removed from its row so only two choices remain.
 * Yes raises the counter and goes back through prev_get_data_from_server, so repeated Yes answers
 * lead to the URL-reset path. No finishes the activity.
 */
private void retry(String error)
{
Dialog dialog = new Dialog(Member_information.this);
dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
dialog.setContentView(R.layout.dialog_box);
dialog.setCancelable(false);

TextView error_msg=(TextView)dialog.findViewById(R.id.error_msg);
// Message width is four sixths of the screen, e.g. 720 px on a 1080 px screen.
error_msg.setWidth(width_main*4/6);
ImageView error_img=(ImageView)dialog.findViewById(R.id.error_img);
TextView btn_no=(TextView)dialog.findViewById(R.id.btn_no);
TextView btn_yes=(TextView)dialog.findViewById(R.id.btn_yes);
TextView btn_ok=(TextView)dialog.findViewById(R.id.btn_ok);
LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
layer_btn.removeView(btn_ok);

// The warning icon is found by resource name at run time.
error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
error_msg.setText(error);

btn_no.setTypeface(font_iran_r);
btn_yes.setTypeface(font_iran_r);
btn_ok.setTypeface(font_iran_r);
error_msg.setTypeface(font_iran_r);

dialog.show();

btn_yes.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
	counter_retry_get_data_from_server++;
	prev_get_data_from_server();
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
 * Rebuilds the basket badge, the drawer rows and every drawer listener from the current login
 * state. It is called from onCreate, after logout and on each 101 result, so the menu reflects the
 * latest login.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show_menu()
	{ 
		  RelativeLayout layout=(RelativeLayout)findViewById(R.id.titles);
		  ImageView baskets=(ImageView)findViewById(R.id.baskets);
		  ImageView basket_circle=(ImageView)findViewById(R.id.basket_circle);
		  ImageView menus=(ImageView)findViewById(R.id.menus);
		  
		  mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		  mDrawerList = (ListView) findViewById(R.id.left_drawer);
		  
		  final TextView counter_sell=(TextView)findViewById(R.id.counter_sell);
		  counter_sell.setTypeface(font_iran_r);
		  
		  // The badge shows only when the stored basket count is above 0 and a user is stored;
		  // alpha 0 hides the circle and the number.
		  if(public_class.show_basket_count(getApplicationContext())>0 && (table_users.get_users(getApplicationContext())).length>0)
			{
				  basket_circle.setAlpha(1000);
				  counter_sell.setAlpha(1000);
			  
				   counter_sell.setText(""+public_class.show_basket_count(getApplicationContext()));
				   // The click listener is attached only while the badge shows, and it checks the
				   // count again when tapped.
				   baskets.setOnClickListener(new View.OnClickListener() {
					   
				   @Override
				   public void onClick(View arg0) {
					   if(public_class.show_basket_count(getApplicationContext())>0)
						{
							Intent intt = new Intent (getApplicationContext(), Show_basket.class);
							startActivityForResult(intt,101);
						}
						else
						{
							public_class.function_ok(Member_information.this, "سبد خرید شما خالی است", "2");
						}
					   
				   }
				   });
				
			  
			}
			else
			{
					basket_circle.setAlpha(0);
					counter_sell.setAlpha(0);
			}
		  
		  
	
		  //show menu in drawer
		final String [][] list_menues={
				{"","1000","1000"},
				{"بازگشت به صفحه اول",	"0","0"},
				{"ثبت نام",				"1","1"}, 
				{"سفارش های قبلی",		"2","2"}, 
				{"ورود به حساب کاربری",	"3","3"},
				{"ثبت نام دوستان",		"8","8"},
				{"ارسال دعوتنامه برای دوستان","9","9"},
				{"خرید عمده سیمکارت",	"4","4"},
				{"ایده و اجرا",			"5","5"}, 
				{"ارتباط با ما",		"10","10"},
				{"انتقادات و پیشنهادات","11","11"},
				{"","",""},
				{"","",""}
				};
		// Each menu row holds a label, the action code that the click handler compares, and a
		// third value passed to adapter_list_menu. count_user is captured here, so the handlers
		// see the login state as of this rebuild.
		int count_user=(table_users.get_users(Member_information.this)).length;
		
		// For a logged-in user, row 2 becomes edit-profile with the user's name and row 4 becomes
		// logout. Their action codes stay "1" and "3", so those branches test count_user
		// themselves.
		if(count_user>0)
		{
			list_menues[2][0]="ویرایش اطلاعات("+(table_users.get_users(Member_information.this)[0].getName())+")";
			list_menues[2][2]="6";
			list_menues[4][0]="خروج از حساب کاربری";
			list_menues[4][2]="7";
		}
		
		// Row 11 gets code 12 for logged-in users; otherwise it is a blank row whose empty code
		// matches no branch, so tapping it only closes the drawer.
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
		
		// Row 12 lists the support name's phone only when a user is stored and a phone number is
		// saved.
		if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0)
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
	  
	  
	// The adapter also gets the menu title height kept in public_class.
	adapter_list_menu adapter_listview_menu = new adapter_list_menu(this,R.id.txt1, list_menues,public_class.show_title_menu_height(getApplicationContext()));
	mDrawerList.setAdapter(adapter_listview_menu);
	mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int post, long id) {
			
			// Dispatches on the clicked row's action code. Most targets start with request code
			// 101, so returning to this screen rebuilds the menu.
			if(list_menues[post][1].equals("0"))
			{
				Intent intt = new Intent (getApplicationContext(), Main.class);
				startActivityForResult(intt,101);
			}
			else if(list_menues[post][1].equals("1"))
			{
				if(count_user>0)
				{
					Intent intt = new Intent (getApplicationContext(), Edit_profile.class);
					startActivityForResult(intt,101);
				}
				else
				{
					Intent intt = new Intent (getApplicationContext(), New_user.class);
					intt.putExtra("title", "ثبت نام");
					intt.putExtra("cust_friend", "0");
					startActivityForResult(intt,101);
				}
				
			}
			else if(list_menues[post][1].equals("2"))
			{
				if(count_user>0)
				{
					Intent intt = new Intent (getApplicationContext(), Old_factor.class);
					startActivityForResult(intt,101);
				}
				else
				{
					public_class.function_ok(Member_information.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
				}
				
			}
			else if(list_menues[post][1].equals("3"))
				{
				
				
							
				// Logged in: asks for logout confirmation. Logged out: opens Login instead.
				if(count_user>0)
					{
						Dialog dialog = new Dialog(Member_information.this);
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
						
						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);
						
						dialog.show();
						
						btn_yes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Logout deletes the stored users, zeroes the basket count and clears
							// the saved support phone and name. It then rebuilds the menu so rows
							// 2, 4, 11 and 12 and the badge revert.
							table_users.delete_users(Member_information.this);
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
						Intent intt = new Intent (getApplicationContext(), Login.class);
						startActivityForResult(intt,101);
					}
				}
			else if(list_menues[post][1].equals("4"))
				{
	                if(count_user>0)
	                {
	                	Intent intt = new Intent (getApplicationContext(), Select_operator.class);
						startActivityForResult(intt,101); 	
	                }
	                else
					{
						public_class.function_ok(Member_information.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
					}
	                
				}
			else if(list_menues[post][1].equals("5"))
				{
				Intent intt = new Intent (getApplicationContext(), About_designer.class);
				startActivityForResult(intt,101);
				}
			else if(list_menues[post][1].equals("8"))
			{
				if(count_user>0)
				{
					Intent intt = new Intent (getApplicationContext(), New_user.class);
					intt.putExtra("title", "ثبت نام دوستان");
					intt.putExtra("cust_friend", table_users.get_users(Member_information.this)[0].getId());
					startActivityForResult(intt,101);
				}
				else
				{
					public_class.function_ok(Member_information.this, "برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید", "3");
				}
			
			}
			else if(list_menues[post][1].equals("9"))
			{
				// Shares the stored invite text through a chooser; it is not started for a result,
				// so the menu is not rebuilt afterwards.
				String msg=public_class.show_invite_sms(getApplicationContext());
				
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "اشتراک");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
				Intent shareActivity=Intent.createChooser(sharingIntent, "اشتراک اول ایران");
				shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(shareActivity);
				
			}
			else if(list_menues[post][1].equals("10"))
				{
				Intent intt = new Intent (getApplicationContext(), About_us.class);
				startActivityForResult(intt,101);
				}
			else if(list_menues[post][1].equals("11"))
				{
				Intent intt = new Intent (getApplicationContext(), Cost_msg.class);
				startActivityForResult(intt,101);
				}
			else if(list_menues[post][1].equals("12"))
			{
				Intent intt = new Intent (getApplicationContext(), Manager_menu.class);
				startActivityForResult(intt,101);
			}
			else if(list_menues[post][1].equals("13") && count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0)
			{
				Dialog dialog = new Dialog(Member_information.this);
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
				
				btn_no.setTypeface(font_iran_r);
				btn_yes.setTypeface(font_iran_r);
				btn_ok.setTypeface(font_iran_r);
				error_msg.setTypeface(font_iran_r);
				
				dialog.show();
				
				btn_yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					        // ACTION_CALL dials straight away and needs the CALL_PHONE permission;
					        // it also adds the extra "com.android.phone.extra.slot" with value 0.
					        Intent intent = new Intent(Intent.ACTION_CALL);
			        intent.setData(Uri.parse("tel:"+public_class.show_moaref_tel(getApplicationContext())));
			        intent.putExtra("com.android.phone.extra.slot",0);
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
			
			// Runs after every branch, including rows that match no code.
			mDrawerLayout.closeDrawer(mDrawerList);
			
		}
		});
	
	// The toggle is used here only for its open and closed callbacks, which keep close_open in
	// step with the drawer.
	mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,R.drawable.menu, R.string.app_name, R.string.app_name) {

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
	// The menu image opens or closes the drawer according to close_open.
	menus.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View view) {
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
 * Code 101 rebuilds the menu. Codes 110 and 120 write a display form of the stored date into the
 * matching label and keep a separate value for the request. The result code is not consulted; both
 * come from whatever date public_class holds at that moment.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode,
		Intent imageReturnedIntent) {
	super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	
	switch(requestCode) { 
	case 101:
		show_menu();
		break;
	case 110:
		 start_date.setText("از تاریخ : "+public_class.show_selected_date_show(getApplicationContext()));
		 selected_start_date=public_class.show_selected_date(getApplicationContext());
		break;
	case 120:
		 stop_date.setText("تا تاریخ : "+public_class.show_selected_date_show(getApplicationContext()));
		 selected_stop_date=public_class.show_selected_date(getApplicationContext());
	break;
	}
	}

}
