/*
 * Lists the orders placed by users this user referred, within a date range, and the referrer's
 * share. The user picks dates through Select_date screens, then the list is fetched from the
 * server with a Volley POST. Each date screen returns under its own request code, and
 * onActivityResult copies the stored dates into selected_start_date and selected_stop_date. The
 * fetch button goes through prev_get_data_from_server, which either calls get_data_from_server or,
 * after repeated failures, clears the stored base url and polls until one is available again.
 * Every failure opens the retry dialog, which feeds back into that gate. show_menu builds the
 * navigation drawer and basket badge, and rebuilds them after any screen started with code 101
 * returns.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import adapter.adapter_list_menu;
import adapter.adapter_myfriend_factor;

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
import android.view.View.OnClickListener;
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

public class Myfriend_factor extends Activity{
private DrawerLayout mDrawerLayout;
private ActionBarDrawerToggle mDrawerToggle;
private ListView mDrawerList;
Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_medium,font_iran_ultralight;
/**
 * Set to the screen width in pixels in onCreate. Half of it is the minimum width of each date
 * field, and two thirds of it is the width of dialog messages. On a 1080 px screen that gives 540
 * and 720.
 */
public static int width_main=200;
/**
 * Drawer state, 0 when closed and 1 when open. Only the drawer toggle callbacks write it, and the
 * menu button reads it to choose between opening and closing.
 */
int close_open=0;
RelativeLayout layer_title;
TextView up_title,txt1,txt2,start_date,stop_date;
/**
 * Both stay empty until a date screen returns. They are sent unchanged as date1 and date2.
 */
String selected_start_date="",selected_stop_date="";
LinearLayout sum_pursant,get_data;
GridView list_data;
Dialog pDialog;
 /**
  * Rows produced by public_class.parse_json for the last successful response. The row count
  * appears in the title.
  */
 String[][] res_pars_list;
/**
 * Fetch attempts allowed before the url reset path. Starting at 1, the first click fetches, the
 * first two "yes" answers raise it to 2 and 3 and fetch again, and the third raises it to 4 and
 * takes the reset path.
 */
int counter_retry_get_data_from_server=1;
/**
 * Loading dialog shown while the url poll runs. The poll runnable dismisses it once a url is
 * found.
 */
Dialog Dialog_retry_get_data_from_server=null;
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfriend_factor);
        
    	Display display = getWindowManager().getDefaultDisplay();
  		Point size = new Point();
  		display.getSize(size);
  		width_main=size.x;
  		
  		font_iran_r=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_r));
		font_iran_bold=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_bold));
		font_iran_light=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_light));
		font_iran_medium=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_ultralight));
	        list_data=(GridView)findViewById(R.id.list_data);
	    up_title=(TextView)findViewById(R.id.up_title);
	    start_date=(TextView)findViewById(R.id.start_date);
	    stop_date=(TextView)findViewById(R.id.stop_date);
	    get_data=(LinearLayout)findViewById(R.id.get_data);
	    txt1=(TextView)findViewById(R.id.txt1);
	    sum_pursant=(LinearLayout)findViewById(R.id.sum_pursant);
	    txt2=(TextView)findViewById(R.id.txt2);
	    
	    // Each date field is at least half the screen wide, so together they fill the row.
	    start_date.setMinimumWidth(width_main/2);
	    stop_date.setMinimumWidth(width_main/2);
	    
	    up_title.setTypeface(font_iran_bold);
	  start_date.setTypeface(font_iran_bold);
	    stop_date.setTypeface(font_iran_bold);
	    txt1.setTypeface(font_iran_r);
		txt2.setTypeface(font_iran_r);
  		
		// Request code 110 marks a start date result, and 120 below marks a stop date result.
		// onActivityResult switches on these codes.
		start_date.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intt=new Intent(getApplicationContext(),Select_date.class);
				startActivityForResult(intt, 110);
			}
		});
		stop_date.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intt=new Intent(getApplicationContext(),Select_date.class);
				startActivityForResult(intt, 120);
			}
		});
		
		get_data.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			// The fetch goes ahead when at least one of the two dates has been chosen. With both
			// empty, a toast asks for a date and no request is made.
			if(selected_start_date.length()!=0 || selected_stop_date.length()!=0)	{
				
				
			prev_get_data_from_server();
			}
		else
		{	public_class.function_toast(Myfriend_factor.this,"تاریخ شروع یا پایان را وارد کنید",1500);}
			}
		});
		
		
		
		// Builds the drawer, its listeners and the basket badge for the current login state.
		show_menu();
    }
   
    /**
     * Fetches directly while the counter is at most 3. Past that, it stores an empty base url,
     * calls ChangeUrl.check_url, shows a non-cancelable loading dialog and posts the poll runnable
     * at once.
     */
    private void prev_get_data_from_server() {
		if(counter_retry_get_data_from_server <= 3){
			get_data_from_server();
		}else{
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_get_data_from_server=public_class.function_loading(Myfriend_factor.this, "درحال بررسی اتصال اینترنت", false);
			mHandler_get_data_from_server.post(repeat_get_data_from_server);
		}
	}
    /**
     * When public_class.net_check fails, no request is built and the retry dialog opens straight
     * away. Otherwise the POST goes to the stored base url plus the invited orders path.
     */
    private void get_data_from_server() {
		if(public_class.net_check(getApplicationContext()))
		{
			// Both callbacks dismiss this local dialog, not the field of the same name.
			final Dialog pDialog=public_class.function_loading(Myfriend_factor.this, "در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
			StringRequest stringRequest=new StringRequest(Request.Method.POST,public_class.show_url_allwin(getApplicationContext())+"/mobile/invited_orders.php",
		new Response.Listener<String>() {
				@Override
				public void onResponse(String page_output) {
					
					pDialog.dismiss();
					Log.d("page_output", page_output);
					
					try {
					
						// The response must be an object whose my_answer object holds res as a
						// string. A missing key or a non-numeric res throws, and the catch below
						// turns that into the retry dialog.
						JSONObject jObj=new JSONObject(page_output);
						
						jObj=jObj.getJSONObject("my_answer");
						int res=Integer.valueOf(jObj.getString("res"));
						// Any res other than 1 is looked up as a string id in the local error code
						// table, so res 5 looks up "5". The first match's text is shown, or a
						// generic unknown-code message when nothing matches.
						if(res !=1){
							tbl_error_code_getter_setter[] get_error=table_error_code.get_error_code_by_id(Myfriend_factor.this, res+"");
							if(get_error.length>0)
								public_class.function_ok(Myfriend_factor.this, get_error[0].getError_text(), "2");
							else
								public_class.function_ok(Myfriend_factor.this, "خطای کد ناشناخته", "2");
						}else if(res==1){
							// The pursant value from my_answer is formatted by public_class.pool
							// and shown with a rial suffix.
							txt2.setText("سهم معرف : "+public_class.pool(jObj.getString("pursant"))+" ریال");
							// The whole response text goes to parse_json under the myfriend_factor
							// key. The resulting rows feed both the grid adapter and the count in
							// the title.
							res_pars_list=public_class.parse_json(getApplicationContext(),page_output,"myfriend_factor");
							adapter_myfriend_factor adapter_listview=new adapter_myfriend_factor(Myfriend_factor.this, android.R.id.text1, res_pars_list);
							list_data.setAdapter(adapter_listview);
							up_title.setText("سفارشات افراد معرفی شده توسط شما ( "+res_pars_list.length+" مورد )");
							
				}	
				
				
				
					} catch (Exception e) {
						// Any exception from parsing, the error table lookup or setting the
						// adapter ends in the retry dialog.
						e.printStackTrace();
						retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
					}
					
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// Reached for network errors and timeouts after Volley's own retries are used
					// up. It ends in the same retry dialog.
					pDialog.dismiss();
					retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
				
					
				}
			}
			){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {

					String user_id="0";
		    		String password="0";
		    		String sec_code=public_class.sec_code(Myfriend_factor.this);
		    		
		    			if(table_users.get_users(Myfriend_factor.this).length>0){
		    				user_id=table_users.get_users(Myfriend_factor.this)[0].getId();
		    				password=table_users.get_users(Myfriend_factor.this)[0].getPassword();
		    			}
		    			Map<String, String> params = new Hashtable<String, String>();
		    			JSONArray data_send=new JSONArray();
		    			JSONObject jObject=new JSONObject();
		    			try {
		    				jObject.put("user_id",user_id);
		    				jObject.put("password",password);
		    				jObject.put("sec_code",sec_code);
		    				jObject.put("date1", selected_start_date);
		    				jObject.put("date2", selected_stop_date);				
							
						} catch (JSONException e) {
							// The retry dialog opens here, but the request still goes out with
							// whatever fields were put before the exception.
							retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
							e.printStackTrace();
						}
		    			data_send.put(jObject);
		    			params.put("json",data_send.toString());
		    			
					return params;
				}
			};
			// The timeout comes from public_class.time_out, with Volley's default of one retry and
			// a backoff multiplier of 1, which doubles the timeout for the retry. For example,
			// 10000 ms for the first try becomes 20000 ms for the retry.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()),DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1));
			RequestQueue requestQueue = public_class.request_queue(this);
			requestQueue.add(stringRequest);
		}else	
		{	retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");	}
		
	}
    
    /**
     * Created on the thread that builds the activity, so the poll runs there and can dismiss
     * dialogs.
     */
    private Handler mHandler_get_data_from_server = new Handler();
	// polls every 5 seconds until a server url is available again, then reloads the data
	private Runnable repeat_get_data_from_server = new Runnable() {

		// As soon as show_url_allwin returns a non-empty url, it stops further posts, dismisses
		// the loading dialog, resets the counter to 0 and fetches. After that reset, the fetch
		// here plus "yes" answers at 1, 2 and 3 give four attempts before the next reset at 4.
		public void run() {

			if(public_class.show_url_allwin(getApplicationContext()).length() > 0){
				mHandler_get_data_from_server.removeCallbacks(repeat_get_data_from_server);
				Dialog_retry_get_data_from_server.dismiss();
				counter_retry_get_data_from_server=0;
				get_data_from_server();
			}else{
				mHandler_get_data_from_server.postDelayed(repeat_get_data_from_server, 5000);
			}
		}
	};
    
    /**
     * Shows a non-cancelable yes/no dialog with the given message. "Yes" sends the next attempt
     * back through the retry gate, and "no" closes the whole activity.
     */
    private void retry(String error)
	{
		 final Dialog dialog = new Dialog(Myfriend_factor.this);
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.dialog_box);
	        dialog.setCancelable(false);
	        TextView error_msg=(TextView)dialog.findViewById(R.id.error_msg);
	        error_msg.setWidth(width_main*4/6);
	        ImageView error_img=(ImageView)dialog.findViewById(R.id.error_img);
	        final TextView btn_no=(TextView)dialog.findViewById(R.id.btn_no);
	        final TextView btn_yes=(TextView)dialog.findViewById(R.id.btn_yes);
	        final TextView btn_ok=(TextView)dialog.findViewById(R.id.btn_ok);
	        LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
	        // The shared dialog layout has three buttons. Removing the ok button leaves only yes
	        // and no.
	        layer_btn.removeView(btn_ok);
	        error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
	        error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
	        error_msg.setText(error);
	        
	       	        
	        btn_no.setTypeface(font_iran_r);
	        btn_yes.setTypeface(font_iran_r);
	        btn_ok.setTypeface(font_iran_r);
	        error_msg.setTypeface(font_iran_r);
	        dialog.show();

	        btn_yes.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // Incrementing before the gate is what moves the counter to 4 after the third
	                // failure, which sends control to the url reset path.
	                counter_retry_get_data_from_server++;
	            	prev_get_data_from_server();
					dialog.dismiss();
	            }
	        });
	        btn_no.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	finish();
					dialog.dismiss();
	            }
	        });
	}
    
    /**
     * Runs from onCreate, after any screen started with code 101 returns, and after logout. Each
     * run re-reads the login state, rebuilds the menu rows, and sets new listeners and a new
     * drawer toggle.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show_menu(){
    	
    	 RelativeLayout layout = (RelativeLayout) findViewById(R.id.titles);
		ImageView baskets,basket_circle,imageButton;
		baskets=(ImageView)findViewById(R.id.baskets);
		basket_circle=(ImageView)findViewById(R.id.basket_circle);
		imageButton=(ImageView)findViewById(R.id.menus);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		
		
		
        

        
        TextView counter_sell=(TextView)findViewById(R.id.counter_sell);
        counter_sell.setTypeface(font_iran_r);
        // The badge and its count show only when the basket count is above zero and a user row
        // exists. Otherwise both are made fully transparent.
        if(public_class.show_basket_count(getApplicationContext())>0 && table_users.get_users(getApplicationContext()).length > 0){
        	basket_circle.setAlpha(1000);
        	counter_sell.setAlpha(1000);
        	counter_sell.setText(""+public_class.show_basket_count(getApplicationContext()));
        	
        	baskets.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The count is read again at tap time, because the basket may have changed
					// since the menu was built.
					if(public_class.show_basket_count(getApplicationContext()) > 0){
					Intent intt=new Intent(getApplicationContext(),Show_basket.class);
					startActivityForResult(intt, 101);
				}else
				{	public_class.function_ok(Myfriend_factor.this, "سبد خرید شما خالی است", "2");}
				}
			});
        }else	
        {	basket_circle.setAlpha(0);
        	counter_sell.setAlpha((float) 0);
        }
        
        // Each row is a label, an action code compared in the click listener, and a second code
        // handed to adapter_list_menu. Row 0 uses code 1000, which no branch handles, so tapping
        // it only closes the drawer. Rows 11 and 12 start blank and are filled below.
        final String[][] list_menues={{"","1000","1000"},
        		{"بازگشت به صفحه اول","0","0"},
        		{"ثبت نام","1","1"}
        ,{"سفارش های قبلی","2","2"},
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
        
     
     // Captured once per show_menu run and used by the click listener. It only reflects a login or
     // logout after the menu is rebuilt.
     final int count_user=table_users.get_users(this).length;	    
		    if(count_user>0){
		    	// When logged in, row 2 shows the user's name and row 4 becomes logout, but their
		    	// action codes stay "1" and "3". The listener tells the cases apart with
		    	// count_user: edit profile versus register, and logout versus login.
		    	list_menues[2][0]="ویرایش اطلاعات("+table_users.get_users(this)[0].getName()+")";
		    	list_menues[2][2]="6";
		    	
		    list_menues[4][0]="خروج از حساب کاربری";
		    list_menues[4][2]="7";
		    }
		   
		    // The management row appears only for a logged-in user. Otherwise its label and codes
		    // are empty, and an empty code matches no branch.
		    if(count_user > 0){	    	
		    	list_menues[11][0]="امکانات مدیریتی";
		    	list_menues[11][1]="12";
		    	list_menues[11][2]="12";
		    }else{
		    	list_menues[11][0]="";
		    	list_menues[11][1]="";
		    	list_menues[11][2]="";
		    }
		   
		    // The support row needs both a logged-in user and a stored referrer phone. Its label
		    // shows that phone.
		    if(count_user > 0 && public_class.show_moaref_tel(getApplicationContext()).length() > 0){	    	
		    	list_menues[12][0]="پشتیبان : "+public_class.show_moaref_tel(getApplicationContext());
		    	list_menues[12][1]="13";
		    	list_menues[12][2]="13";
		    }else{
		    	list_menues[12][0]="";
		    	list_menues[12][1]="";
		    	list_menues[12][2]="";
		    }

        // Menu rows and a title height from public_class go to the drawer adapter.
        mDrawerList.setAdapter(new adapter_list_menu(this, R.id.txt1, list_menues, public_class.show_title_menu_height(getApplicationContext())));
        
        
        
    	       
    	mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> arg0, View arg1, int post,long arg3) {
    			if(list_menues[post][1].equals("0")){
    				Intent intt=new Intent(getApplicationContext(),Main.class);
    				startActivityForResult(intt, 101);
    			}else if(list_menues[post][1].equals("1")){
    			if(count_user > 0){	    	
    				Intent intt=new Intent(getApplicationContext(),Edit_profile.class);
    				startActivityForResult(intt, 101);
    			}else
    			{
    			Intent intt=new Intent(getApplicationContext(),New_user.class);
    			intt.putExtra("title", "ثبت نام");
    			intt.putExtra("cust_friend", "0");
    			startActivityForResult(intt, 101);}
    			}else if(list_menues[post][1].equals("2")){
    				if(count_user > 0){	    	
    					Intent intt=new Intent(getApplicationContext(),Old_factor.class);
    					startActivityForResult(intt, 101);
    				}else	
    				{public_class.function_ok(Myfriend_factor.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید","3");}
    				
    			}else if(list_menues[post][1].equals("3")){
    				if(count_user > 0){
    					// A logged-in user is asked to confirm logout with the same yes/no dialog
    					// layout used by retry.
    					final Dialog dialog = new Dialog(Myfriend_factor.this);
    					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    				        dialog.setContentView(R.layout.dialog_box);
    				        dialog.setCancelable(false);
    				        TextView error_msg=(TextView)dialog.findViewById(R.id.error_msg);
    				        error_msg.setWidth(width_main*4/6);
    				        ImageView error_img=(ImageView)dialog.findViewById(R.id.error_img);
    				        final TextView btn_no=(TextView)dialog.findViewById(R.id.btn_no);
    				        final TextView btn_yes=(TextView)dialog.findViewById(R.id.btn_yes);
    				        final TextView btn_ok=(TextView)dialog.findViewById(R.id.btn_ok);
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

    				        btn_yes.setOnClickListener(new OnClickListener() {
    				            @Override
    				            public void onClick(View v) {
    				                // Deletes the stored users, zeroes the basket count and clears
    				                // the referrer phone and name. It then rebuilds the menu so
    				                // the labels, the badge and count_user reflect the logout.
    				                table_users.delete_users(Myfriend_factor.this);
    				                public_class.edit_basket_count(getApplicationContext(), 0);
    				                public_class.edit_moaref_tel(getApplicationContext(), "");
    				        		public_class.edit_moaref_name(getApplicationContext(), "");
    				    			show_menu();
    				                
    				    			dialog.dismiss();
    				            }
    				        });
    				        btn_no.setOnClickListener(new OnClickListener() {
    				            @Override
    				            public void onClick(View v) {
    				                dialog.dismiss();
    				            }
    				        });
    				
    				}else
    				{ 
    					// With no user stored, the same row opens the login screen instead.
    					Intent intt=new Intent(getApplicationContext(),Login.class);
        				startActivityForResult(intt, 101);
    				}
    			}else if(list_menues[post][1].equals("4")){
    				if(count_user > 0){	    	
    					
    				Intent intt=new Intent(getApplicationContext(),Select_operator.class);
    				startActivityForResult(intt, 101);}
    				else
    				{public_class.function_ok(Myfriend_factor.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید","3");}

    			}else if(list_menues[post][1].equals("5")){
    				Intent intt=new Intent(getApplicationContext(),About_designer.class);
    				startActivityForResult(intt, 101);
    			}else if(list_menues[post][1].equals("8")){
    				if(count_user > 0){	    	
    					Intent intt=new Intent(getApplicationContext(),New_user.class);
    	    			intt.putExtra("title", "ثبت نام دوستان");
    	    			// The current user's id goes in cust_friend when registering a friend,
    	    			// while self-registration above sends "0".
    	    			intt.putExtra("cust_friend", table_users.get_users(Myfriend_factor.this)[0].getId());
    	    			startActivityForResult(intt, 101);
    				}
    				else
    				{public_class.function_ok(Myfriend_factor.this, "برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید","3");}

    			}else if(list_menues[post][1].equals("9")){
    				// The invite text comes from public_class.show_invite_sms and is offered
    				// through a plain-text share chooser. The chooser is started without a result
    				// code.
    				String msg=public_class.show_invite_sms(getApplicationContext());
    				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    			    sharingIntent.setType("text/plain");
    			    sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"اشتراک");
    			    sharingIntent.putExtra(Intent.EXTRA_TEXT,msg);
    			    Intent shareActivity=Intent.createChooser(sharingIntent, "اشتراک اول ایران");
    			    shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    			   startActivity(shareActivity);
    			}else if(list_menues[post][1].equals("10")){
   					
   					Intent intt=new Intent(getApplicationContext(),About_us.class);
   					startActivityForResult(intt, 101);
   				}else if(list_menues[post][1].equals("11")){
   					
   					Intent intt=new Intent(getApplicationContext(),Cost_msg.class);
   					startActivityForResult(intt, 101);
   				}else if(list_menues[post][1].equals("12")){
   					
   					Intent intt=new Intent(getApplicationContext(),Manager_menu.class);
   					startActivityForResult(intt, 101);
   				}else if(list_menues[post][1].equals("13")){
   				// Re-checks the condition under which row 12 was filled, so the call dialog
   				// appears only for a logged-in user with a stored phone.
   				if(count_user > 0 && public_class.show_moaref_tel(getApplicationContext()).length() > 0){
   					
                final Dialog dialog = new Dialog(Myfriend_factor.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_box);
                        dialog.setCancelable(false);
                        TextView error_msg=(TextView)dialog.findViewById(R.id.error_msg);
                        error_msg.setWidth(width_main*4/6);
                        ImageView error_img=(ImageView)dialog.findViewById(R.id.error_img);
                        final TextView btn_no=(TextView)dialog.findViewById(R.id.btn_no);
                        final TextView btn_yes=(TextView)dialog.findViewById(R.id.btn_yes);
                        final TextView btn_ok=(TextView)dialog.findViewById(R.id.btn_ok);
                        LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
                        layer_btn.removeView(btn_ok);
                        error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
                        error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
                        error_msg.setText(public_class.show_moaref_name(getApplicationContext())
                        		+"\n"+public_class.show_moaref_tel(getApplicationContext())
								+"\nتماس برقرار شود؟");
                        
                               	        
                        btn_no.setTypeface(font_iran_r);
                        btn_yes.setTypeface(font_iran_r);
                        btn_ok.setTypeface(font_iran_r);
                        error_msg.setTypeface(font_iran_r);
                        dialog.show();

                        btn_yes.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	// ACTION_CALL places the call directly to the stored referrer
                            	// phone rather than opening the dialer, and adds a slot extra of
                            	// 0.
                            	Intent intent = new Intent(Intent.ACTION_CALL);
                				intent.setData(Uri.parse("tel:"+public_class.show_moaref_tel(getApplicationContext())));
                				intent.putExtra("com.android.phone.extra.slot", 0);
                				startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        btn_no.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        
                   			
                    
   				}	
   				}
    			
    			// Runs after every tap, including rows whose code matches no branch.
    			mDrawerLayout.closeDrawer(mDrawerList);
    			}
    	});
    	// The toggle's only added job is keeping close_open in step with the drawer.
    	mDrawerToggle=new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.menu, R.string.app_name, R.string.app_name){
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
    	imageButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Chooses the action from close_open rather than asking the DrawerLayout for its
				// state.
				if(close_open==0)
					mDrawerLayout.openDrawer(mDrawerList);
				else
				mDrawerLayout.closeDrawer(mDrawerList);	
				
						
			}
		});
    	
    	
    }	

	
    /**
     * For 110 and 120 the date is read from what Select_date stored through public_class, whatever
     * the resultCode. One getter gives the display text and the other the value sent to the
     * server. Code 101 rebuilds the menu after any screen launched from the drawer or basket.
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
		}
	}	

}
