/*
 * Loads the signed-in user's inbox messages from the server with a Volley POST and shows them in a
 * grid, where tapping a row opens its detail screen. It also builds the header basket badge and
 * the side drawer menu. onCreate builds the menu first, then fetch attempts go through
 * prev_get_data_from_server, which calls get_data_from_server for the first tries. After three
 * tries it clears the stored server URL, calls ChangeUrl.check_url and polls with a Handler until
 * a non-empty URL is stored again. The parsed rows are shared between res_pars_list, the public
 * objects field and the adapter. Each screen started with request code 101 rebuilds the menu when
 * it returns.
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

public class Msg_inbox extends Activity {
	Dialog pDialog;
	Typeface font_iran_r;
	Typeface font_iran_bold;
	Typeface font_iran_light;
	Typeface font_iran_medium;
	Typeface font_iran_ultralight;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	TextView up_title;
	//************* int **************
	public static int width_main = 200;
	/**
	 * Drawer state flag: 0 when closed and 1 when open. The toggle callbacks set it, and the
	 * header menu icon reads it to decide whether to open or close the drawer.
	 */
	int close_open = 0;
	/**
	 * Starts at 1, and each Yes on the retry dialog adds one before the gate runs. With the gate
	 * at 3, the first load and two retries go straight to the server, and the third Yes (value 4)
	 * switches to URL recovery. Recovery resets it to 0, which allows the recovery fetch plus
	 * three more direct retries before recovery runs again.
	 */
	int counter_retry_get_data_from_server = 1;
	//************* Layout **************
	RelativeLayout layer_title;
	GridView list_data;
	/**
	 * Rows shown by the adapter, which points this at the same array as res_pars_list. A write to
	 * column 3 from the click handler is therefore what getView reads back. Column 3 is the flag
	 * that controls the pic_read icon.
	 */
	public String[][] objects;
	//************* string **************
	String[][] res_pars_list;
	/**
	 * Assigned only in the recovery branch of prev_get_data_from_server, and the shown code posts
	 * the polling runnable only after that assignment. The runnable dismisses this dialog once a
	 * URL is available.
	 */
	Dialog Dialog_retry_get_data_from_server = null;
	/**
	 * Created while the activity is being constructed, so the runnable runs on that thread's
	 * looper. Being on the UI thread is what lets it dismiss dialogs and start the request.
	 */
	private Handler mHandler_get_data_from_server = new Handler();
	// Polls every 5 seconds until a server url is available, then reloads the inbox
	private Runnable repeat_get_data_from_server = new Runnable() {
		@Override
		public void run() {
    		// A non-empty stored URL means recovery has finished and a normal fetch can use it.
    		if(public_class.show_url_allwin(getApplicationContext()).length()>0)
    		{
    			// Drops any pending repost so the poll stops once the reload starts.
    			mHandler_get_data_from_server.removeCallbacks(repeat_get_data_from_server);
    			Dialog_retry_get_data_from_server.dismiss();
    			counter_retry_get_data_from_server =0;
    			get_data_from_server();
    		}else{
    			// No URL yet, so the runnable schedules itself again and keeps polling until one
    			// appears.
    			mHandler_get_data_from_server.postDelayed(repeat_get_data_from_server, 5000);
    		}
		}		
	};
	
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_inbox);
		
		//************* Get sizes of sreen **************
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Screen width in pixels, kept in the static width_main. Dialogs size their message text
		// from it.
		width_main=size.x;
		
		//************* Fonts **************
		font_iran_r = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_r));
		font_iran_bold = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_bold));
		font_iran_light = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_light));
		font_iran_medium = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_ultralight));
		//************* Layout **************
		list_data=(GridView) findViewById(R.id.list_data);
		up_title=(TextView) findViewById(R.id.up_title);
		up_title.setTypeface(font_iran_bold);

		// Runs after the fonts are loaded because show_menu applies font_iran_r to the basket
		// counter. The drawer is ready while the first request is still in flight.
		show_menu();
    	// First attempt, with the counter still at 1, so it goes directly to get_data_from_server.
    	prev_get_data_from_server();				
	}
	

	/**
	 * Retry gate: allows a direct fetch while the counter is 3 or less, otherwise starts URL
	 * recovery.
	 */
	private void prev_get_data_from_server() {
		if(counter_retry_get_data_from_server <=3){
			get_data_from_server();	
		}else{
			// Clearing the stored URL makes the polling runnable wait until a non-empty URL is
			// stored again.
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_get_data_from_server = public_class.function_loading(Msg_inbox.this,"درحال بررسی اتصال اینترنت",false);
			// post runs the first check at once rather than after five seconds.
			mHandler_get_data_from_server.post(repeat_get_data_from_server);	
		}		
	}
	/**
	 * Without connectivity no request is built and the retry dialog opens at once. Otherwise a
	 * loading dialog is shown and a POST goes to the stored base URL plus the inbox path.
	 */
	private void get_data_from_server() {
		if(public_class.net_check(getApplicationContext()))
		{
			
			// Local dialog that hides the pDialog field. Both listeners dismiss this local
			// instance.
			final Dialog pDialog = public_class.function_loading(Msg_inbox.this,"در حال پردازش اطلاعات.لطفا شکیبا باشید...",false);				
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					public_class.show_url_allwin(getApplicationContext())+"/mobile/show_inbox.php",
			        new Response.Listener<String>() 
			        {
						@Override
						public void onResponse(String page_output) {
							// The loading dialog is closed before parsing, so it also goes away
							// when the JSON turns out to be malformed. A parse failure offers a
							// retry.
							pDialog.dismiss();
							Log.d("page_output",page_output);
							try {
								   // The response must be an object with a "my_answer" object
								   // whose "res" value is a numeric string. A missing key or a
								   // non-numeric value throws, and the catch below turns that into
								   // the retry dialog.
								   JSONObject jObject = new JSONObject(page_output);
								   JSONObject my_answer=jObject.getJSONObject("my_answer");
								   final int res=Integer.valueOf(my_answer.getString("res"));									
								   // Any res other than 1 is treated as an error code and looked
								   // up as a string id in the local error-code table. For example,
								   // res 5 looks up "5", and an id that is not found shows the
								   // generic unknown-code message.
								   if(res !=1)
								   {																   
									   tbl_error_code_getter_setter[] get_error=table_error_code.get_error_code_by_id(Msg_inbox.this, ""+res);
										   if(get_error.length>0)
										   {
											   public_class.function_ok(Msg_inbox.this,get_error[0].getError_text(),"2");	  
										   }else{
											   public_class.function_ok(Msg_inbox.this,"خطای کد ناشناخته","2");	  
										   }										 
								   }else if(res==1)
								   {
									   // Rows come from the "list_inbox" part of the response.
									   // Columns: 0 sender, 1 time, 2 subject, 3 read flag, 4
									   // mobile, 5 body.
									   res_pars_list=public_class.parse_json(getApplicationContext(),page_output, "list_inbox");
			                           // Building the adapter also points the activity's objects
			                           // field at res_pars_list.
			                           final adapter_msg_inbox adapter_listview = new adapter_msg_inbox(Msg_inbox.this, android.R.id.text1, res_pars_list);
			                           list_data.setAdapter(adapter_listview);
			                           // The title carries the row count, so 7 parsed rows show 7
			                           // inside the parentheses.
			                           up_title.setText("پیامهای رسیده ( "+res_pars_list.length+" مورد )");
			                           
			                           // Set on every successful load, replacing any earlier
			                           // listener. The new listener reads the current
			                           // res_pars_list.
			                           list_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			                        	   @Override
			                        	   public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			                        		   Intent intt = new Intent(getApplicationContext(),Detail_msg_inbox.class);
			                        		   intt.putExtra("sender_name", res_pars_list[pos][0]);
			                        		   intt.putExtra("msg_time", res_pars_list[pos][1]);
			                        		   intt.putExtra("msg_subject", res_pars_list[pos][2]);
			                        		   // Column 3 is skipped here because it is the read
			                        		   // flag and not message content.
			                        		   intt.putExtra("msg_mobile", res_pars_list[pos][4]);
			                        		   intt.putExtra("msg_body", res_pars_list[pos][5]);
											   // Request code 101 makes onActivityResult rebuild
											   // the menu when the detail screen closes.
											   startActivityForResult(intt, 101);
			                        		   // Marks the row as read in memory, and
			                        		   // notifyDataSetChanged redraws it with the icon
			                        		   // visible. The next load replaces the array with
			                        		   // freshly parsed rows.
			                        		   objects[pos][3]="1";
			                        		   adapter_listview.notifyDataSetChanged();
			                        	   }
			                        	 });

								   }									   
								
							} catch (Exception e) {
								e.printStackTrace();
								retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
							}	
							
						}					
			        },
					new Response.ErrorListener() 
					{
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							// Reached for network errors and timeouts once Volley's retry policy
							// is used up.
							pDialog.dismiss();
							retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						}
					}
		        ) {

		            @Override
		            protected Map<String, String> getParams() throws AuthFailureError 
		            {
		            	
		            	String user_id="0";
		            	String password="0";		            	
		            	
						String sec_code=public_class.sec_code(Msg_inbox.this);
		            	// The first stored user row supplies the id and password.
		            	if(table_users.get_users(Msg_inbox.this).length>0)
		            	{
		            		user_id=table_users.get_users(Msg_inbox.this)[0].getId();
		            		password=table_users.get_users(Msg_inbox.this)[0].getPassword();
		            	}
		            	            	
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
						params.put("json",data_send.toString());
						return params;
		                

		            }
		        };
		               // The timeout comes from public_class. DefaultRetryPolicy with one retry
		               // and a multiplier of 1 adds the current timeout to itself, so a 10000 ms
		               // first attempt is followed by one retry at 20000 ms.
		               int socketTimeout=public_class.time_out(getApplicationContext());
		               
		               RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
		               stringRequest.setRetryPolicy(policy);
		               // The queue is obtained from public_class and not created for each request.
		               RequestQueue requestQueue = public_class.request_queue(this);
		               requestQueue.add(stringRequest);

		}else{
			// Offline case: the dialog still offers a retry, and accepting it counts as an
			// attempt.
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
			
		}
	}


	/**
	 * Yes/No dialog built from the shared dialog_box layout with the OK button removed, and it
	 * cannot be dismissed by back or outside taps. Yes counts an attempt and then re-enters the
	 * gate, and No closes the activity.
	 */
	private void retry(String error) {
		final Dialog dialog = new Dialog(Msg_inbox.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);	 
		// The message is sized to two thirds of the screen width, so a 1080 px screen gives 720
		// px.
		TextView error_msg=(TextView) dialog.findViewById(R.id.error_msg);error_msg.setWidth(4*width_main/6);
		ImageView error_img=(ImageView) dialog.findViewById(R.id.error_img);
		TextView btn_no=(TextView) dialog.findViewById(R.id.btn_no);
		TextView btn_yes=(TextView) dialog.findViewById(R.id.btn_yes);
		TextView btn_ok=(TextView) dialog.findViewById(R.id.btn_ok);
		LinearLayout layer_btn=(LinearLayout) dialog.findViewById(R.id.layer_btn);		
		layer_btn.removeView(btn_ok);

		// The drawable is looked up by name at runtime. getIdentifier returns 0 when no resource
		// has that name.
		error_img.setImageResource(getResources().getIdentifier("warning", "drawable",getPackageName()));
		error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
		error_msg.setText(error);

		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r); 
		dialog.show();
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				// Incrementing before calling the gate lets the new count decide between a direct
				// fetch and URL recovery.
				counter_retry_get_data_from_server++;
				prev_get_data_from_server();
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
	 * Rebuilds the basket badge and the drawer from the current stored state. It runs from
	 * onCreate, after logout and on every return with code 101, so labels and login-dependent rows
	 * stay current.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show_menu() 
	{
		RelativeLayout layer_title=(RelativeLayout) findViewById(R.id.titles);		
		ImageView baskets = (ImageView) findViewById(R.id.baskets);  
		ImageView basket_circle = (ImageView) findViewById(R.id.basket_circle);  
		ImageView imageButton = (ImageView) findViewById(R.id.menus);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		TextView counter_sell = (TextView) findViewById(R.id.counter_sell); counter_sell.setTypeface(font_iran_r);
		// The badge needs both a positive basket count and a stored user. Otherwise alpha 0 hides
		// the circle and the counter.
		if(public_class.show_basket_count(getApplicationContext())>0 && table_users.get_users(getApplicationContext()).length>0)
		{
			basket_circle.setAlpha(1000);				
			counter_sell.setAlpha(1000); counter_sell.setText(""+public_class.show_basket_count(getApplicationContext()));
			baskets.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					// Re-reads the count at click time, because it can change after the listener
					// was attached.
					if(public_class.show_basket_count(getApplicationContext())>0)
					{
						Intent intt = new Intent(getApplicationContext(),Show_basket.class);
						startActivityForResult(intt, 101);
						
					}else{
						public_class.function_ok(Msg_inbox.this,"سبد خرید شما خالی است","2");
					}
				}
			});		
		}else{
			basket_circle.setAlpha(0);
			counter_sell.setAlpha(0);
		}
		
	
				///////////////////////////////// menu order //////////////////////
				final String[][] list_menues={
						{"","1000","1000"},			///////// 0
						{"بازگشت به صفحه اول","0","0"},			///////// 1
						{"ثبت نام","1","1"},			///////// 2
						{"سفارش های قبلی","2","2"},			///////// 3
						{"ورود به حساب کاربری","3","3"},			///////// 4
						{"ثبت نام دوستان","8","8"},			///////// 5
						{"ارسال دعوتنامه برای دوستان","9","9"},			///////// 6
						{"خرید عمده سیمکارت","4","4"},			///////// 7
						{"ایده و اجرا","5","5"},			///////// 8
						{"ارتباط با ما","10","10"},			///////// 9
						{"انتقادات و پیشنهادات","11","11"},			///////// 10
						{"","","" },		///////////11
						{"","","" }			///////////12
				};		
				
				
			// Snapshot of the login state, captured by the drawer listener below. Every rebuild
			// takes a new snapshot, for example after logout or a returning screen. Rows in
			// list_menues are {label, action code, third column}, and dispatch uses column 1, not
			// the row index.
			final int count_user=table_users.get_users(this).length;
			
				if(count_user>0)
				{
					// Once logged in, rows 2 and 4 are relabelled as edit profile and logout.
					// Their action codes stay "1" and "3", so the handlers branch on count_user to
					// pick the behaviour.
					list_menues[2][0]="ویرایش اطلاعات("+table_users.get_users(this)[0].getName()+")";
					list_menues[2][2]="6";						
					list_menues[4][0]="خروج از حساب کاربری";
					list_menues[4][2]="7";
				}
				if(count_user>0) 
				{
					// Row 11 gets code "12" only for a logged-in user. Otherwise all three columns
					// are empty, no branch matches an empty code, and a tap there only closes the
					// drawer.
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
				// The support row also needs a stored referrer phone number, which becomes part of
				// its label.
				if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0){
					
					list_menues[12][0]="پشتیبان : "+public_class.show_moaref_tel(getApplicationContext());
					list_menues[12][1]="13";
					list_menues[12][2]="13";	
				}
				else{
					list_menues[12][0]="";
					list_menues[12][1]="";
					list_menues[12][2]="";
				}
			
			// The menu rows and a row height from public_class go to the drawer adapter.
			mDrawerList.setAdapter(new adapter_list_menu(this,R.id.txt1,list_menues,public_class.show_title_menu_height(getApplicationContext())));
			
			// Dispatches on the tapped row's action code in column 1. Whatever branch runs, or if
			// none matches as for the row with code "1000", the drawer is closed at the end.
			mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int post, long id) 
				{
										
					if(list_menues[post][1].equals("0"))
					{ 					
						Intent intt = new Intent(getApplicationContext(),Main.class);
						startActivityForResult(intt, 101);					
					}
					else if(list_menues[post][1].equals("1"))
					{
						if(count_user>0)
						{
							Intent intt = new Intent(getApplicationContext(),Edit_profile.class);
							startActivityForResult(intt, 101);
						}else
						{
							Intent intt = new Intent(getApplicationContext(),New_user.class);
							intt.putExtra("title", "ثبت نام");
							// "0" means a self sign-up. The friend sign-up branch passes the
							// current user's id in this extra instead.
							intt.putExtra("cust_friend", "0");
							startActivityForResult(intt, 101);
						}
						
						
					}					
					else if(list_menues[post][1].equals("2"))
					{
						if(count_user>0)
						{
							Intent intt = new Intent(getApplicationContext(),Old_factor.class);
							startActivityForResult(intt, 101);
						}else
						{								
							public_class.function_ok(Msg_inbox.this,"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید","3");								
						}
					}
					else if(list_menues[post][1].equals("3"))
					{
						if(count_user>0)
						{
							
							// Logout confirmation, built from the same dialog layout as retry with
							// OK removed.
							final Dialog dialog = new Dialog(Msg_inbox.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.dialog_box);
							dialog.setCancelable(false);	 
							TextView error_msg=(TextView) dialog.findViewById(R.id.error_msg);error_msg.setWidth(4*width_main/6);
							ImageView error_img=(ImageView) dialog.findViewById(R.id.error_img);
							TextView btn_no=(TextView) dialog.findViewById(R.id.btn_no);
							TextView btn_yes=(TextView) dialog.findViewById(R.id.btn_yes);
							TextView btn_ok=(TextView) dialog.findViewById(R.id.btn_ok);
							LinearLayout layer_btn=(LinearLayout) dialog.findViewById(R.id.layer_btn);		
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
								@Override
								public void onClick(View view) 
								{
									// Logout clears the users table, the basket count and the
									// referrer phone and name, then rebuilds the menu so it shows
									// the guest rows and hides the badge.
									table_users.delete_users(Msg_inbox.this);
									public_class.edit_basket_count(getApplicationContext(), 0);
				           			public_class.edit_moaref_tel(getApplicationContext(), "");
				           			public_class.edit_moaref_name(getApplicationContext(), "");
                        			show_menu();
									dialog.dismiss();
								}
							});
							btn_no.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dialog.dismiss();
								}
							});							
						}else
						{
							Intent intt = new Intent(getApplicationContext(),Login.class);
							startActivityForResult(intt, 101);
						}						
					}
					else if(list_menues[post][1].equals("4"))
					{
						if(count_user>0)
						{
							Intent intt = new Intent(getApplicationContext(),Select_operator.class);
							startActivityForResult(intt, 101);
						}else
						{								
							public_class.function_ok(Msg_inbox.this,"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید","3");								
						}
					}
					else if(list_menues[post][1].equals("5"))
					{
						Intent intt = new Intent(getApplicationContext(),About_designer.class);
						startActivityForResult(intt, 101);
					}
					else if(list_menues[post][1].equals("8"))
					{
						if(count_user>0)
						{
							Intent intt = new Intent(getApplicationContext(),New_user.class);
							intt.putExtra("title", "ثبت نام دوستان");
							intt.putExtra("cust_friend", table_users.get_users(Msg_inbox.this)[0].getId());
							startActivityForResult(intt, 101);
						}else
						{
							public_class.function_ok(Msg_inbox.this,"برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید","3");
						}
						
					}
					else if(list_menues[post][1].equals("9"))
					{
						
						// Shares the stored invitation text through a system chooser for plain
						// text.
						String msg=public_class.show_invite_sms(getApplicationContext());
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);           
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "اشتراک");        
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);          
						Intent shareActivity = Intent.createChooser(sharingIntent,"اشتراک اول ایران");
						shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(shareActivity);
						
					}
					else if(list_menues[post][1].equals("10"))
					{
						Intent intt = new Intent(getApplicationContext(),About_us.class);
						startActivityForResult(intt, 101);
					}
					else if(list_menues[post][1].equals("11"))
					{
						Intent intt = new Intent(getApplicationContext(),Cost_msg.class);
						startActivityForResult(intt, 101);
					}
					else if(list_menues[post][1].equals("12"))
					{
						Intent intt = new Intent(getApplicationContext(),Manager_menu.class);
						startActivityForResult(intt, 101);
					}
					else if(list_menues[post][1].equals("13"))//تماس گیری کاربر با مشاور
					{
						// Re-checks the login and phone conditions at tap time before offering the
						// call.
						if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0)
			            {
							final Dialog dialog = new Dialog(Msg_inbox.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.dialog_box);
							dialog.setCancelable(false);	 
							TextView error_msg=(TextView) dialog.findViewById(R.id.error_msg);error_msg.setWidth(4*width_main/6);
							ImageView error_img=(ImageView) dialog.findViewById(R.id.error_img);
							TextView btn_no=(TextView) dialog.findViewById(R.id.btn_no);
							TextView btn_yes=(TextView) dialog.findViewById(R.id.btn_yes);
							TextView btn_ok=(TextView) dialog.findViewById(R.id.btn_ok);
							LinearLayout layer_btn=(LinearLayout) dialog.findViewById(R.id.layer_btn);		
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
								@Override
								public void onClick(View view) 
								{
									// ACTION_CALL dials the number directly instead of opening the
									// dialer, and the app needs the CALL_PHONE permission for it.
									Intent intent = new Intent(Intent.ACTION_CALL);
									intent.setData(Uri.parse("tel:"+public_class.show_moaref_tel(getApplicationContext())));
									intent.putExtra("com.android.phone.extra.slot", 0);
									startActivity(intent);									     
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
					
					
					// Runs after every branch, including taps on blank rows.
					mDrawerLayout.closeDrawer(mDrawerList);
				}
			});

			
			// The toggle is used here for its open and closed callbacks, which keep close_open in
			// step with the drawer.
			mDrawerToggle = new ActionBarDrawerToggle(
						this,                  
						mDrawerLayout,         
						R.drawable.menu,
						R.string.app_name,
						R.string.app_name
						) 
			{				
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

			// setDrawerListener replaces the previous listener, so repeated show_menu calls do not
			// stack toggles.
			mDrawerLayout.setDrawerListener(mDrawerToggle);
			imageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Chooses the action from close_open, so one icon both opens and closes the
					// drawer.
					if(close_open==0)
					{								
						mDrawerLayout.openDrawer(mDrawerList);
							
						
					}else{
						mDrawerLayout.closeDrawer(mDrawerList);
						
					} 
				}
			});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent imageReturnedIntent) {
		// Every screen started with 101 rebuilds the menu on return, whatever the result code.
		// Login, logout, profile edits or basket changes may have happened there.
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	  switch(requestCode) { 
	  case 101:
		  show_menu();
	      break; 	     	 
	  }
	}

	
	/**
	 * Inner, non-static adapter, so it can set and read the activity's objects array. Rows arrive
	 * as String arrays in the column layout produced by parse_json.
	 */
	public class adapter_msg_inbox extends ArrayAdapter<String[]>{
		 
		 private Context context;
		 Typeface font_iran_r;
		 Typeface font_iran_bold;
		 Typeface font_iran_light;
		 Typeface font_iran_medium;
		 Typeface font_iran_ultralight;
		 
		    public adapter_msg_inbox(Context c, int textViewResourceId, String[][] input_object) {
		    
		    	super(c, textViewResourceId, input_object);
		    	this.context = c;
		    	// Stores the rows in the outer objects field, which is what getView and the click
		    	// handler both use.
		    	objects=input_object;
		    }
		 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 
			// inflate the layout
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			// The typefaces are loaded from assets on each getView call.
			font_iran_r = Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_r));
			font_iran_bold = Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_bold));
			font_iran_light = Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_light));
			font_iran_medium = Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_medium));
			font_iran_ultralight = Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.font_iran_ultralight));
			
			View view = null;
			ViewHolder holder;		
			
		    if (view == null) {
		    	
		        holder = new ViewHolder();
			      view = inflater.inflate(R.layout.item_msg_inbox, parent, false);
		          holder.text1=(TextView)view.findViewById(R.id.text1);
		          holder.text2=(TextView)view.findViewById(R.id.text2);
		          holder.text3=(TextView)view.findViewById(R.id.text3);		          
		          holder.pic_read=(ImageView)view.findViewById(R.id.pic_read);
		          
		          // The holder is stored as the row's tag.
		          view.setTag(holder);
		    } else {
		        holder = (ViewHolder) view.getTag();
		    }
		    
	          // Columns 0 to 2 fill the three text lines, in the order sender, time, subject.
	          holder.text1.setText(objects[position][0]);
	          holder.text2.setText(objects[position][1]);
	          holder.text3.setText(objects[position][2]);
	          // A read flag of exactly "0" hides the icon, and any other value shows it, so the
	          // "1" set on click makes the icon appear.
	          if(objects[position][3].equals("0"))
	          {
	        	  holder.pic_read.setVisibility(View.INVISIBLE);
	          }else{
	        	  holder.pic_read.setVisibility(View.VISIBLE);
	          }
	          holder.text1.setTypeface(font_iran_r);
	          holder.text2.setTypeface(font_iran_r);
	          holder.text3.setTypeface(font_iran_r);
	       
		    return view;
		}

		}
	
	/**
	 * Holds references to one row's three text views and its read icon.
	 */
	static class ViewHolder   {
	    TextView text1;
	    TextView text2;
	    TextView text3;
	    ImageView pic_read;
	}
	
}
