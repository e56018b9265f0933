/*
 * Screen that fetches a two-level list of SIM groups and their sub-groups from the server for the
 * operator named in the launching intent, shows it in an expandable list, and opens the packet
 * list for a tapped sub-group. onCreate measures the screen, loads fonts and the background color,
 * then starts the request through prev_send_data and builds the side drawer menu through
 * show_menu. A network or parse failure opens a yes/no retry dialog whose yes button goes back
 * through prev_send_data. After three attempts, prev_send_data clears the stored server address
 * and polls every five seconds until a new one is stored, then posts again. The drawer menu is
 * rebuilt from the stored user, basket count and support phone whenever a child screen started
 * with request code 101 returns, so it reflects logins and logouts made there.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import adapter.adapter_list_menu;
import adapter.adapter_type_sim;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import my_class.ChangeUrl;
import my_class.Parent_select_sim;
import my_class.child_select_sim;
import my_class.public_class;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state is shared between the network callbacks, the retry dialog and the drawer menu,
 * all of which run on the main thread except getParams.
 */
public class Type_sim extends Activity {

	RelativeLayout layer_title;
	Typeface font_iran_light;
	Typeface font_iran_bold;
	Typeface font_iran_medium;
	Typeface font_iran_r;
	Typeface font_iran_ultralight;
	ExpandableListView list_type_sim;
	/**
	 * Rows parsed from the "sub_group_list" of one group; the field is overwritten for each group
	 * while the list is built.
	 */
	String[][] res_pars_sub_list;
	/**
	 * Rows parsed from "group_list", where column 0 is the group id and column 1 its name.
	 */
	String[][] res_pars_main_list;
	Dialog pDialog;
	/**
	 * Drawer state mirror: 0 when closed, 1 when open, kept up to date by the drawer toggle
	 * callbacks and read by the menu button.
	 */
	int close_open=0;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;	
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Screen width in pixels, static and shared; it holds 200 until onCreate measures the display,
	 * and dialogs size their message to two thirds of it.
	 */
	public static int width_main=200;
	String color="";
	RelativeLayout main_layer;

  	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
  	@Override
  	protected void onCreate(Bundle savedInstanceState) 
  	{
  		super.onCreate(savedInstanceState);
  		setContentView(R.layout.type_sim);	
        
  		Display display = getWindowManager().getDefaultDisplay();
  	    Point size = new Point();
  	    display.getSize(size);
  	    // Stored before any dialog can be built, because retry and the menu dialogs read
  	    // width_main.
  	    width_main = size.x;
  	    
  	    font_iran_r = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_r));
		font_iran_bold = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_bold));
		font_iran_light = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_light));
		font_iran_medium = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_ultralight));
		
		list_type_sim = (ExpandableListView) findViewById(R.id.list_type_sim);
		main_layer = (RelativeLayout) findViewById(R.id.main_layer);
		
		// With no "color" extra the string becomes "#null", parseColor throws and the catch leaves
		// the layout's own background, but color stays null and is still handed to the adapter and
		// the next screen.
		try
		{
			color = getIntent().getStringExtra("color");
			main_layer.setBackgroundColor(Color.parseColor("#" + color));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        // The request is started before the menu is built; the two do not depend on each other.
        prev_send_data();
		show_menu();
  	}
	
	/**
	 * Attempt counter for send_data. It starts at 1, each yes in the retry dialog adds one, and
	 * the URL refresh branch resets it to 0.
	 */
	int counter_retry_send_data=1;
	private void prev_send_data()
	{
		// Trace: first call has counter 1 and sends; two retries bring it to 2 and 3 and send
		// again; the third retry makes it 4 and takes the refresh branch instead.
		if(counter_retry_send_data<=3)
	    {
	    	send_data();
	    }
	    else
	    {
	    	// Emptying the stored base URL is what makes the polling runnable wait; it only stops
	    	// once some code, such as ChangeUrl.check_url, stores a non-empty address again.
	    	public_class.edit_url_allwin(getApplicationContext(), "");
    		ChangeUrl.check_url(getApplicationContext());
	    	
	    	Dialog_retry_send_data = public_class.function_loading(Type_sim.this,"درحال بررسی اتصال اینترنت",false);
        	// post runs the first check right away on the main thread; later checks are
        	// rescheduled by the runnable itself.
        	mHandler_send_data.post(repeat_send_data);
	    }
	}
	
	Dialog Dialog_retry_send_data=null; 
    private Handler mHandler_send_data = new Handler();
    /**
     * Polls the stored base URL. When it is non-empty it stops polling, closes the waiting dialog
     * and sends again; otherwise it checks again in five seconds.
     */
    private Runnable repeat_send_data = new Runnable(){
       public void run(){
    	   if(public_class.show_url_allwin(getApplicationContext()).length()>0)
    	   {
    		   // Drops any pending copy of this runnable so polling cannot continue after the send
    		   // starts.
    		   mHandler_send_data.removeCallbacks(repeat_send_data);
    		   Dialog_retry_send_data.dismiss();
    		   // Reset to 0 rather than 1 because the next retry click increments before calling
    		   // prev_send_data, giving attempts 1 to 3 again before another refresh.
    		   counter_retry_send_data=0;
    		   
    		   send_data();
    	   }
    	   else
    	   {
              mHandler_send_data.postDelayed(repeat_send_data, 5000);
    	   }
       }
    };
  	
  	/**
  	 * Posts the user credentials and operator id and, on success, fills the expandable list. Every
  	 * failure path ends in retry, which is the only way back into prev_send_data.
  	 */
  	private void send_data()
  	{
  		// Without a connection no request is made and the retry dialog opens at once.
  		if(public_class.net_check(getApplicationContext()))
		{
  			// This local loading dialog hides the pDialog field; both the success and error
  			// listeners dismiss this one.
  			final Dialog pDialog = public_class.function_loading(Type_sim.this, "در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
			RequestQueue requestQueue = public_class.request_queue(this);
		    // Endpoint is the stored base URL plus a fixed path, so an empty stored URL produces a
		    // relative path that cannot be reached.
		    StringRequest stringRequest = new StringRequest(Method.POST,
		    											    public_class.show_url_allwin(getApplicationContext())+"/mobile/batch_buy_op.php",
		    		               							new Response.Listener<String>() 
													    	{
						                                        @Override
						                                        public void onResponse(String page_output) 
						                                        {
						                                        	pDialog.dismiss();
						                                        	Log.d("page_output", page_output);
						                                        	
						                                        	try
						                                        	{
						                                        		JSONObject jsonObj2 = new JSONObject(page_output);
						                                        		// The result code arrives as a string inside
						                                        		// "my_answer"; a non-numeric or missing value throws
						                                        		// here and is handled by the catch below as a retry.
						                                        		int res = Integer.valueOf(jsonObj2.getJSONObject("my_answer").getString("res"));
						                                        		
						                                        		// Any code other than 1 is an error: its text is
						                                        		// looked up in the local error table by id, with a
						                                        		// generic message when the id is unknown.
						                                        		if(res!=1)
						                                        		{
						                                        			tbl_error_code_getter_setter[] get_error = table_error_code.get_error_code_by_id(Type_sim.this, res+"");
													    					if(get_error.length>0)
													    					{
													    						public_class.function_ok(Type_sim.this, get_error[0].getError_text(),"2");
													    					}
													    					else
													    					{
													    						public_class.function_ok(Type_sim.this, "خطای کد ناشناخته","2");
													    					}
						                                        		}
						                                        		else if(res==1)
						                                        		{
						                                        			//group
						    			    			    	            res_pars_main_list = public_class.parse_json(getApplicationContext(), page_output, "group_list");
						    			    			    	            
							                                        	    // Builds one parent per group row in server order,
							                                        	    // attaching its sub-groups as children.
							                                        	    ArrayList<Parent_select_sim> list = new ArrayList<Parent_select_sim>();
							                                        	    for(int i=0;i<res_pars_main_list.length;i++)
							                                        	    {
							                                        	    	Parent_select_sim parent = new Parent_select_sim();
							                                        	    	
							                                        	    	parent.setId(res_pars_main_list[i][0]);
							                                        	    	parent.setName(res_pars_main_list[i][1]);
							                                        	    	
							                                        	    	
							                                        	    	//sub_group
							        			    			    	        res_pars_sub_list = public_class.parse_multi_json(getApplicationContext(), page_output, "group_list", i, "sub_group_list");
							        			    			    	        
							                                        	    	// res_pars_sub_list has just been reparsed for group
							                                        	    	// i, so each parent receives only its own
							                                        	    	// sub-groups; a group with no sub-groups gets an
							                                        	    	// empty child list.
							                                        	    	parent.setChildren(new ArrayList<child_select_sim>());
							                                        	    	for(int j=0;j<res_pars_sub_list.length;j++)
							                                        	    	{
							                                        	    		child_select_sim child = new child_select_sim();
							                                        	    		
							                                        	    		child.setId(res_pars_sub_list[j][0]);
							                                        	    		child.setName(res_pars_sub_list[j][1]);
							                                        	    		// Sub-groups here carry no target page; the click
							                                        	    		// handler below decides the next screen.
							                                        	    		child.setPage("");
							                                        	    		
							                                        	    		parent.getChildren().add(child);
							                                        	    	}
							                                        	    	
							                                        	    	//list sub group
							            	                                	list.add(parent);
							                                        	    }
							                                        	    
						    			    			    				// The background color is passed on so the list rows
						    			    			    				// can match this screen.
						    			    			    				adapter_type_sim mAdapter = new adapter_type_sim(Type_sim.this,list,color);
						    			    			    			    list_type_sim.setAdapter(mAdapter);
						    			    			    			    
						    			    			    			    list_type_sim.setOnChildClickListener(new OnChildClickListener()
						    			    			    			    {
						    			    			    			       @Override
						    			    			    			       public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
						    			    			    			       {
						    			    			    			    	  // The tapped child is found by group and child
						    			    			    			    	  // position in the same list given to the adapter.
						    			    			    			    	  String id_sub = list.get(groupPosition).getChildren().get(childPosition).getId();
						    			    			    			    	  String name_sub = list.get(groupPosition).getChildren().get(childPosition).getName();
						    			    			    			    	  
						    			    			    			    	  Intent intt = new Intent(getApplicationContext(),Show_list_packet.class);
						    			    	    						  intt.putExtra("sub_id", id_sub);
						    			    	    						  intt.putExtra("color", color);
						    			    	    						  // Request code 101 makes onActivityResult rebuild
						    			    	    						  // the drawer menu when the packet screen returns.
						    			    	    						  startActivityForResult(intt, 101);
						    			    			    			    	
						    			    					              // Returning false leaves the click unconsumed, so
						    			    					              // the list's default child click handling still
						    			    					              // runs.
						    			    					              return false;
						    			    					           }
						    			    					        });
						    			    				
						                                        		}
						                                        	}
						                                        	catch(Exception e)
						                                        	{
						                                        		// Catches JSON errors and any other exception from
						                                        		// parsing or building the list, including missing
						                                        		// keys.
						                                        		retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						                                        		e.printStackTrace();
						                                        	}
						                                        	
						        						        }
					                                     	}, 
					                                     	new Response.ErrorListener() 
					                                     	{
										                         @Override
										                         public void onErrorResponse(VolleyError volleyError) 
										                         {
						                                        	 // A Volley error arrives only after the retry policy
						                                        	 // below has run out.
						                                        	 pDialog.dismiss();
						                                        	 retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
										                         }
										                    }
		    		                                        ) 
												    	{
			                                                 // Volley calls this when it builds the request body,
			                                                 // so user data is read at send time rather than when
			                                                 // the request is created.
			                                                 @Override
			                                                 protected Map<String, String> getParams() throws AuthFailureError 
			                                                 {
			                                                 	// "0" is sent for both when no user is stored
			                                                 	// locally.
			                                                 	String user_id="0";
			                                                 	String password="0";
			                                                 	String sec_code = public_class.sec_code(Type_sim.this);
			                                                 	
			                                                 	if(table_users.get_users(Type_sim.this).length>0)
			                                                 	{
			                                                 		user_id = table_users.get_users(Type_sim.this)[0].getId();
			                                                 		password = table_users.get_users(Type_sim.this)[0].getPassword();
			                                                 	}

				                                                 // The body has a single form field "json" holding a
				                                                 // one-element array, e.g.
				                                                 // json=[{"user_id":"0","password":"0","sec_code":…,"op_id":…}]
				                                                 // for a guest.
				                                                 Map<String, String>  params = new Hashtable<String, String>();  
			                                                     
				                                                 JSONArray data_send = new JSONArray();
				                                                 JSONObject jObject = new JSONObject();
						    									 try
						    									 {	 
						    										 jObject.put("user_id", user_id);
						    										 jObject.put("password", password);
						    										 jObject.put("sec_code", sec_code);
						    										 // If the intent carries no "op_id", org.json's put
						    										 // with a null value removes the key, so the object
						    										 // is sent without it.
						    										 jObject.put("op_id", getIntent().getStringExtra("op_id"));						    										 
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
												    									          
								           // Timeout comes from app settings; retry count and
								           // backoff stay at Volley's defaults.
								           stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()), 
								        		   											       DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
								     								                                   DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
								           
								           requestQueue.add(stringRequest);
					            
		}
       else
       {
    	   // The message names the internet connection rather than processing, but the dialog
    	   // behaves the same.
    	   retry("خطا در اتصال به اینترنت.\n"+"مجددا تلاش می کنید؟");
       }
		
  	}
		
	/**
	 * Shows a non-cancelable yes/no dialog with the given message. Yes counts one more attempt and
	 * goes through prev_send_data; no closes this screen.
	 */
	private void retry(String error)
   	{
	
    	final Dialog dialog = new Dialog(Type_sim.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   	dialog.setContentView(R.layout.dialog_box);
	   	dialog.setCancelable(false);
	   	
	   	TextView error_msg = (TextView)dialog.findViewById(R.id.error_msg);
	   	// Message width is two thirds of the screen, e.g. 1080 px gives 1080*4/6 = 720 px.
	   	error_msg.setWidth(width_main*4/6);
	   	
	   	ImageView error_img = (ImageView)dialog.findViewById(R.id.error_img);
        TextView btn_no = (TextView)dialog.findViewById(R.id.btn_no);
	   	TextView btn_yes = (TextView)dialog.findViewById(R.id.btn_yes);
	   	TextView btn_ok = (TextView)dialog.findViewById(R.id.btn_ok);
	   	LinearLayout layer_btn = (LinearLayout)dialog.findViewById(R.id.layer_btn);  
	   	// The shared dialog layout has three buttons; removing ok leaves just yes and no.
	   	layer_btn.removeView(btn_ok);	   	
	   	// The warning icon is looked up by resource name at run time.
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
    			// Incrementing before prev_send_data is what lets the counter reach 4 and trigger
    			// the URL refresh.
    			counter_retry_send_data++;
    			prev_send_data();
    			dialog.dismiss();
    		}
    	});
		 
    	btn_no.setOnClickListener(new View.OnClickListener() {
  			 
    		@Override
    		public void onClick(View v) {
    			// Declining leaves the screen entirely instead of showing an empty list.
    			finish();
    			dialog.dismiss();
    		}
  		});
    }
	

	/**
	 * Rebuilds the title bar badge and the drawer menu from current stored state. It is called on
	 * create, after logout and after every 101 result, and each call replaces the adapter and
	 * listeners.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show_menu()
	{
		//title
		final RelativeLayout layout = (RelativeLayout)findViewById(R.id.titles); 
		final ImageView baskets = (ImageView)findViewById(R.id.baskets);
		final ImageView basket_circle = (ImageView)findViewById(R.id.basket_circle);
		ImageView imageButton = (ImageView)findViewById(R.id.menus);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		TextView counter_sell= (TextView)findViewById(R.id.counter_sell);
		counter_sell.setTypeface(font_iran_r);
		
		//basktes
		if(public_class.show_basket_count(getApplicationContext())>0 && table_users.get_users(getApplicationContext()).length>0)
		{
			// The basket badge and its click handler are set up only when the basket count is
			// positive and a user is stored; otherwise the badge is hidden and the basket icon
			// keeps whatever listener an earlier call attached.
			basket_circle.setAlpha(1000);
			counter_sell.setAlpha(1000);
			counter_sell.setText(public_class.show_basket_count(getApplicationContext())+"");
			baskets.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
					// The count is read again at click time, because it can change after the menu
					// was built.
					if(public_class.show_basket_count(getApplicationContext())>0)
					{
						Intent intt = new Intent(getApplicationContext(),Show_basket.class);
						startActivityForResult(intt, 101);
					}
					else
					{
						public_class.function_ok(Type_sim.this, "سبد خرید شما خالی است", "2");
					}
				}
			});
		}
		else
		{
			basket_circle.setAlpha(0);
			counter_sell.setAlpha(0);
		}
		
		 
		//menu
		final String[][] list_menues = {{"","1000","1000"},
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
		
		//get list profile
		int count_user = table_users.get_users(Type_sim.this).length;
	    		
			
		// Each menu row holds a label, a code that the click handler dispatches on, and a third
		// value. Logging in relabels rows 2 and 4 and changes only their third value, so their
		// dispatch codes stay "1" and "3".
		if(count_user>0)
		{
			list_menues[2][0] = "ویرایش اطلاعات(" + table_users.get_users(Type_sim.this)[0].getName()+")";
			list_menues[2][2] = "6";
			
			list_menues[4][0] = "خروج از حساب کاربری";
			list_menues[4][2] = "7";
		}
		//end get list profile
				
		
		//manager
		if(count_user>0)
		{
			// Row 11, the manager entry, exists only for a stored user; when logged out it is
			// blanked, and its empty code matches no click branch.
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
		
		//moaref
		if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0)
		{
			// Row 12 shows the stored support phone only when a user exists and the phone is
			// non-empty.
			list_menues[12][0] = "پشتیبان : "+public_class.show_moaref_tel(getApplicationContext());
			list_menues[12][1] = "13";
			list_menues[12][2] = "13";
		}
		else
		{
			list_menues[12][0] = "";
			list_menues[12][1] = "";
			list_menues[12][2] = "";
		}
		
		//menu
		adapter_list_menu adapter = new adapter_list_menu(this,R.id.txt1,list_menues,public_class.show_title_menu_height(getApplicationContext()));
		mDrawerList.setAdapter(adapter);
		
		// post is the row index into list_menues. Rows whose code matches no branch, such as the
		// "1000" header and blank rows, only close the drawer.
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
		    @Override
		    public void onItemClick(AdapterView<?> arg0, View arg1, int post, long arg3) 
			{
		    	//first page
		    	if(list_menues[post][1].equals("0"))
		    	{
		    		Intent intt = new Intent(getApplicationContext(),Main.class);
		    		startActivityForResult(intt, 101);
		    	}
		    	else if(list_menues[post][1].equals("1"))//new
		    	{
		    		// count_user is captured when the menu is built, which is why show_menu is
		    		// called again after any change to login state.
		    		if(count_user>0)//edit
		    		{
		    			Intent intt = new Intent(getApplicationContext(),Edit_profile.class);
		    			startActivityForResult(intt, 101);
		    		}
		    		else//new user
		    		{
		    			Intent intt = new Intent(getApplicationContext(),New_user.class);
		    			intt.putExtra("title", "ثبت نام");
		    			// "0" marks a registration for oneself; the friend signup branch passes
		    			// the current user's id here instead.
		    			intt.putExtra("cust_friend", "0");
		    			startActivityForResult(intt, 101);
		    		}
		    	}
		    	else if(list_menues[post][1].equals("2"))//factor
		    	{
		    		if(count_user>0)
		        	{
		    			Intent intt = new Intent(getApplicationContext(),Old_factor.class);
		    			startActivityForResult(intt, 101);
		        	}
		        	else
		        	{
		        		public_class.function_ok(Type_sim.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
		        	}
		    	}
		    	else if(list_menues[post][1].equals("3"))//login
		    	{
		    		// For a stored user, row 4 confirms logout; when no user is stored, it opens
		    		// the login screen.
		    		if(count_user>0)
		    		{
		    			final Dialog dialog = new Dialog(Type_sim.this);
	    				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    				dialog.setContentView(R.layout.dialog_box);
	    				dialog.setCancelable(false);
	    					
	    				TextView error_msg = (TextView)dialog.findViewById(R.id.error_msg);
	    				error_msg.setWidth(width_main*4/6);
	    					
	    				ImageView error_img = (ImageView)dialog.findViewById(R.id.error_img);
	    				TextView btn_no = (TextView)dialog.findViewById(R.id.btn_no);
	    				TextView btn_yes = (TextView)dialog.findViewById(R.id.btn_yes);
	    				TextView btn_ok = (TextView)dialog.findViewById(R.id.btn_ok);
	    				LinearLayout layer_btn = (LinearLayout)dialog.findViewById(R.id.layer_btn);
	    				
	    				layer_btn.removeView(btn_ok);
	    				
	    				error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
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
	  							// Logout clears the user table, zeroes the basket count and
	  							// empties the support name and phone, then rebuilds the menu so
	  							// rows 2, 4, 11 and 12 revert.
	  							table_users.delete_users(Type_sim.this);
	  							public_class.edit_basket_count(getApplicationContext(),0);
	  							public_class.edit_moaref_tel(getApplicationContext(),"");
	  							public_class.edit_moaref_name(getApplicationContext(),"");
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
		    			Intent intt = new Intent(getApplicationContext(),Login.class);
		    			startActivityForResult(intt, 101);
		        	}
		    	}
		    	else if(list_menues[post][1].equals("4"))//bulk sim purchase
		    	{
		    		if(count_user>0)
		        	{
						Intent intt = new Intent(getApplicationContext(),Select_operator.class);
						startActivityForResult(intt, 101);
		        	}
		        	else
		        	{
		        		public_class.function_ok(Type_sim.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
		        	}
		    	}
		    	else if(list_menues[post][1].equals("5"))//about
		    	{
		        	Intent intt = new Intent(getApplicationContext(),About_designer.class);
		        	startActivityForResult(intt, 101);
			    }
                else if(list_menues[post][1].equals("8"))//friends signup
                {
		        	if(count_user>0)
		        	{
		        		Intent intt = new Intent(getApplicationContext(),New_user.class);
		    			intt.putExtra("title", "ثبت نام دوستان");
		    			intt.putExtra("cust_friend", table_users.get_users(Type_sim.this)[0].getId());
		    			startActivityForResult(intt, 101);
		        	}
		        	else
		        	{
		        		public_class.function_ok(Type_sim.this, "برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید", "3");
		        	}
		        }
		    	else if(list_menues[post][1].equals("9"))//invite friends
		    	{
		    		// Shares the stored invite text with any app that accepts plain text.
		    		String msg = public_class.show_invite_sms(getApplicationContext());

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");

                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "اشتراک");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);

                    Intent shareActivity = Intent.createChooser(sharingIntent, "اشتراک اول ایران");
                    // Sets the new-task flag on the chooser intent before it is started.
                    shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(shareActivity);
		        }
		    	else if(list_menues[post][1].equals("10"))//contact us
	        	{
		        	Intent intt = new Intent(getApplicationContext(),About_us.class);
			        startActivityForResult(intt, 101);
	        	}
		    	else if(list_menues[post][1].equals("11"))//feedback
	        	{
		        	Intent intt = new Intent(getApplicationContext(),Cost_msg.class);
			        startActivityForResult(intt, 101);
	        	}
		    	else if(list_menues[post][1].equals("12"))//manager
	        	{
		        	Intent intt = new Intent(getApplicationContext(),Manager_menu.class);
			        startActivityForResult(intt, 101);
	        	}
		    	else if(list_menues[post][1].equals("13"))//moaref
	        	{
		    		// Conditions are checked again because the stored phone can change after the
		    		// menu was built; if they fail, the tap only closes the drawer.
		    		if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0)
		    		{
		    			final Dialog dialog = new Dialog(Type_sim.this);
		    			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    				dialog.setContentView(R.layout.dialog_box);
	    				dialog.setCancelable(false);
	    					
	    				TextView error_msg = (TextView)dialog.findViewById(R.id.error_msg);
	    				error_msg.setWidth(width_main*4/6);
	    					
	    				ImageView error_img = (ImageView)dialog.findViewById(R.id.error_img);
	    				TextView btn_no = (TextView)dialog.findViewById(R.id.btn_no);
	    				TextView btn_yes = (TextView)dialog.findViewById(R.id.btn_yes);
	    				TextView btn_ok = (TextView)dialog.findViewById(R.id.btn_ok);
	    				LinearLayout layer_btn = (LinearLayout)dialog.findViewById(R.id.layer_btn);
	    				
	    				layer_btn.removeView(btn_ok);
	    				
	    				error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
	    	        	error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
	    	        	error_msg.setText(public_class.show_moaref_name(getApplicationContext()) +"\n" + public_class.show_moaref_tel(getApplicationContext())+"\n" + "تماس برقرار شود؟");
	    					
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
	    		    			// ACTION_CALL dials the stored number directly instead of opening
	    		    			// the dialer; the slot extra asks the phone app to use the first
	    		    			// SIM slot.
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
	    					public void onClick(View v)
	    					{
	    						dialog.dismiss();
	    					}
	    				});
		    		}
	        	}
		        // Runs after every row, including ones that opened a dialog or started another
		        // screen.
		        mDrawerLayout.closeDrawer(mDrawerList);
		    }
		});
			
		
		// Listens for drawer open and close only to keep close_open in sync for the menu button.
		mDrawerToggle = new ActionBarDrawerToggle
	     	            (this,mDrawerLayout,
	            R.drawable.menu,
	            R.string.app_name,
	            R.string.app_name)
	    {
	        public void onDrawerClosed(View view) 
	        {
	            super.onDrawerClosed(view);
	            close_open=0;
	        }
	 
	        public void onDrawerOpened(View drawerView) 
	        {
	            super.onDrawerOpened(drawerView);
	            close_open=1;
	        }
	    };
	        
	    mDrawerLayout.setDrawerListener(mDrawerToggle);
	        
		
		imageButton.setOnClickListener(new View.OnClickListener() 
		{
	    	public void onClick(View view) 
	    	{
	    		// The button toggles the drawer using close_open rather than asking the layout, so
	    		// it relies on the toggle callbacks above.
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
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) 
	{
	    super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	    // Every screen this activity starts for a result uses code 101, so any return from them
	    // rebuilds the menu and basket badge.
	    switch(requestCode) 
	    {
		    case 101:
		    		show_menu();
	                break;
	    }
	}


}
