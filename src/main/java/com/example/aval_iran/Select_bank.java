/*
 * Shows a grid of banks fetched from the server and a side drawer menu whose entries depend on
 * whether a user is stored locally. onCreate measures the screen, loads fonts, builds the drawer
 * with show_menu, then starts the fetch through prev_get_data_from_server. That method either
 * posts a request via get_data_from_server or, once the shared retry counter passes three, clears
 * the stored server URL and polls every five seconds until a new one appears. No connection, a
 * failed request and any exception while parsing the response lead to the retry dialog, whose yes
 * button raises the counter and calls prev_get_data_from_server again. Tapping a bank opens
 * Pay_online with that row's id; every child activity is started with request code 101, and
 * onActivityResult rebuilds the menu for that code so login changes show up.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import adapter.adapter_list_menu;
import adapter.adapter_select_bank;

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
import android.widget.AdapterView.OnItemClickListener;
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

public class Select_bank extends Activity {
		GridView list_data ;
		
	 	TextView up_title;	 
	 	/**
	 	 * Rows parsed from the bank_list part of the last successful response; the grid's click
	 	 * listener reads column 0 of the tapped row, and the array is assigned before that
	 	 * listener is attached.
	 	 */
	 	String res_pars_list[][] ;
	 	private DrawerLayout mDrawerLayout;	    
	    private android.support.v4.app.ActionBarDrawerToggle mDrawerToggle;	    
	    private ListView mDrawerList;			    
	     /**
	      * Drawer state: 0 while closed, 1 while open; only the drawer toggle callbacks set it,
	      * and the menu button reads it to choose between opening and closing.
	      */
	     int close_open=0 ;
	     Dialog pDialog ;
	     Typeface font_iran_r ,font_iran_medium ,font_iran_light, font_iran_bold,font_iran_ultralight ;
			RelativeLayout layer_title ; 
			/**
			 * Screen width in pixels, written in onCreate from the default display; being static
			 * it is shared by every instance and holds 200 until the first onCreate runs. Dialogs
			 * size their message text from it.
			 */
			public static int width_main = 200;
		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.select_bank);
			// The width is read first because the retry dialog and the drawer dialogs use
			// width_main to size their message.
			Display display = getWindowManager().getDefaultDisplay();
			 Point size = new Point();
			 display.getSize(size);
			 width_main = size.x;
			
			// Fonts are loaded from asset paths kept in string resources; this has to run before
			// show_menu and any retry dialog, which apply font_iran_r to their views.
			font_iran_r = Typeface.createFromAsset(getAssets(),
				    getResources().getString(R.string.font_iran_r));
			
			font_iran_bold = Typeface.createFromAsset(getAssets(),
					    getResources().getString(R.string.font_iran_bold));
			font_iran_light = Typeface.createFromAsset(getAssets(),
				    getResources().getString(R.string.font_iran_light));
			font_iran_medium = Typeface.createFromAsset(getAssets(),
					    getResources().getString(R.string.font_iran_medium));
			font_iran_ultralight = Typeface.createFromAsset(getAssets(),
				    getResources().getString(R.string.font_iran_ultralight));
			
			list_data = (GridView)findViewById(R.id.list_data);
		
			up_title = (TextView) findViewById(R.id.up_title);
			up_title.setTypeface(font_iran_bold);
			 // The menu is built before the fetch starts, so the drawer works while the loading
			 // dialog is up.
			 show_menu();
			 
			 prev_get_data_from_server();
			
		}

		// -----------------

		int counter_retry_get_data_from_server = 1;

		// after three failed tries, reset the server url and wait until a new one is found
		private void prev_get_data_from_server() {
			
			// The counter starts at 1 and the retry dialog's yes button raises it before calling
			// here. Trace: first fetch at 1, yes gives 2, yes gives 3, yes gives 4, which takes
			// the reset branch. The fetch after a reset runs at 0, so that round allows one more
			// fetch than the first before the next reset.
			if (counter_retry_get_data_from_server <= 3) {
				get_data_from_server();
		
			} else {
				// Clearing the stored base URL makes show_url_allwin empty, which is the condition
				// the poller waits on; ChangeUrl.check_url is called right after.
				public_class.edit_url_allwin(getApplicationContext(), "");

				ChangeUrl.check_url(getApplicationContext());
				// The loading dialog is kept in a field so the poller can dismiss it once a URL is
				// found.
				Dialog_retry_get_data_from_server = public_class.function_loading(Select_bank.this,
						"درحال بررسی اتصال اینترنت", false);
				// post runs the first check at once on the main thread; later checks are re-posted
				// by the runnable itself.
				mHandler_get_data_from_server.post(repeat_get_data_from_server);
			}

		}

		Dialog Dialog_retry_get_data_from_server = null;

		/**
		 * Created while the activity is constructed, so the poller and the fetch it starts run on
		 * the main thread.
		 */
		private Handler mHandler_get_data_from_server = new Handler();

		private Runnable repeat_get_data_from_server = new Runnable() {
			@Override
			public void run() {
				// A non-empty stored URL means a new base address is available.
				if (public_class.show_url_allwin(getApplicationContext()).length() > 0) {
					// Drops any pending delayed copy so only one polling chain is left.
					mHandler_get_data_from_server
							.removeCallbacks(repeat_get_data_from_server);
					Dialog_retry_get_data_from_server.dismiss();
					// Set to 0 rather than 1 before fetching, which gives the round after a reset
					// its extra attempt.
					counter_retry_get_data_from_server = 0;
					get_data_from_server();
				} else {

					// No URL yet: check again in five seconds.
					mHandler_get_data_from_server.postDelayed(
							repeat_get_data_from_server, 5000);
				}
			}
		};

		// --------------------
		private void get_data_from_server() {
			// Without a connection no request is built; the user goes straight to the retry
			// dialog.
			if (public_class.net_check(getApplicationContext())) {
				
				// Local and final so both listeners below can dismiss this same dialog; it is
				// separate from the pDialog field.
				final Dialog pDialog = public_class.function_loading(this, "در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
				
				// The endpoint is the stored base URL plus a fixed path, so a URL reset between
				// calls changes where the next request goes.
				String url = public_class.show_url_allwin(getApplicationContext())+"/mobile/select_bank.php";

				StringRequest req_get_data = new StringRequest(Request.Method.POST,
                        url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String page_output) {

						// The loading dialog is dismissed before parsing, so a JSON error still
						// closes it. Such errors offer a retry.
						pDialog.dismiss();
                    
						Log.d("page_output", page_output);
                       try {
						JSONObject res_obj = new JSONObject(page_output);
                    	   // Expected shape has my_answer.res as numeric text, e.g.
                    	   // {"my_answer":{"res":"1"}} gives res 1. A missing key or non-numeric
                    	   // text throws, and the catch below offers a retry.
                    	   int res = Integer.valueOf(res_obj.getJSONObject("my_answer").getString("res"));
                    
                    	if(res!=1) {
							// Any code other than 1 is looked up in the local error table by its
							// decimal text; the first match's text is shown, and with no match a
							// generic unknown-code message appears.
							tbl_error_code_getter_setter[] get_error = table_error_code.get_error_code_by_id(Select_bank.this,""+res) ;
							if(get_error.length>0){
								public_class.function_ok(Select_bank.this, get_error[0].getError_text() , "2");
							}else{
								public_class.function_ok(Select_bank.this,"خطای کد ناشناخته","2");
							}
                       
                    	} else if(res==1) {
							// On success the bank_list part becomes the row array that both the
							// adapter and the click listener read.
							res_pars_list = public_class.parse_json(getApplicationContext(),page_output,"bank_list");
							final adapter_select_bank adapter_listview = new adapter_select_bank(Select_bank.this,
									android.R.id.text1, res_pars_list);
							list_data.setAdapter(adapter_listview);
					
								list_data.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view,
															int pos, long id) {
										Intent intt=new Intent(getApplicationContext(),Pay_online.class);
										// Column 0 of the tapped row goes to Pay_online as
										// bank_id; request code 101 makes onActivityResult rebuild
										// the menu when it returns.
										intt.putExtra("bank_id", res_pars_list[pos][0]);
										startActivityForResult(intt,101);
			
									}
								});
	                    
                    	}
                    	   
                    	   
					   } catch (Exception e) {
						   // Any exception while handling the response, including JSON and number
						   // parsing, ends in the retry dialog.
						   e.printStackTrace();
						   retry("خطا در پردازش اطلاعات."+"\n"+"مجددا تلاش می کنید؟");
					   }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
						// Volley calls this once its own retries are used up; the loading dialog
						// is dismissed before the retry prompt appears.
						pDialog.dismiss();
						retry("خطا در پردازش اطلاعات."+"\n"+"مجددا تلاش می کنید؟");
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                    	// Without a stored user, user_id and password are sent as "0"; with one,
                    	// the first row's id and password are sent.
                    	String user_id = "0" ;
                   	 	String password = "0";
                   	 	String sec_code = public_class.sec_code(Select_bank.this) ;
            		
						if(table_users.get_users(Select_bank.this).length > 0) {
                			 user_id = table_users.get_users(Select_bank.this)[0].getId();
                			 password = table_users.get_users(Select_bank.this)[0].getPassword();
						}
                
                
						Map<String, String> params = new Hashtable<String, String>();
						// The form body has a single field, json, whose value is a one-element
						// JSON array holding user_id, password and sec_code.
						JSONArray data_send= new JSONArray() ;
						JSONObject jObject = new JSONObject();
							 try {
								 jObject.put("user_id", user_id);
								 jObject.put("password", password);
								 jObject.put("sec_code", sec_code);
							 } catch (JSONException e) {
								retry("خطا در پردازش اطلاعات."+"\n"+"مجددا تلاش می کنید؟");
								 e.printStackTrace();
							 }
							 data_send.put(jObject);
							// send to server
							params.put("json",data_send.toString());
							return params;
					}
		};
				
				// The timeout comes from public_class.time_out while the retry count and backoff
				// are Volley's defaults, so one tap can reach the server more than once before
				// onErrorResponse fires.
				req_get_data.setRetryPolicy(new DefaultRetryPolicy(
						public_class.time_out(getApplicationContext()),
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				// The queue comes from public_class instead of a new queue per call.
				RequestQueue requstQueue = public_class.request_queue(this);
				requstQueue.add(req_get_data);
			} else {
				retry("خطا در اتصال به اینترنت."+"\n"+"مجددا تلاش می کنید؟");
			}
		}

		/**
		 * Shows a two-button prompt with the given message; yes starts the next attempt and no
		 * closes this screen.
		 */
		private void retry(String error) {
			final Dialog dialog = new Dialog(Select_bank.this);
			// remove title form dilog
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// set layout
			dialog.setContentView(R.layout.dialog_box);

			// Not cancelable, so back or outside taps cannot close it without a choice.
			dialog.setCancelable(false);
			// get controls
			TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
			// Message width is four sixths of the screen, e.g. 1080 px gives 720 px.
			error_msg.setWidth(width_main*4/6);

			ImageView error_img = (ImageView) dialog
					.findViewById(R.id.error_img);

			TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);

			TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
			TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
			LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
			// The shared dialog layout has three buttons; removing ok leaves only yes and no.
			layer_btn.removeView(btn_ok);
			// set controls
			// _________________
			
			error_img.setImageResource(getResources().getIdentifier("warning",
					"drawable", getPackageName()));
	
			error_msg.setTextColor(getApplicationContext().getResources()
					.getColor(R.color.color2));

			error_msg.setText(error);
			btn_no.setTypeface(font_iran_r);
			btn_yes.setTypeface(font_iran_r);
			btn_ok.setTypeface(font_iran_r);
			error_msg.setTypeface(font_iran_r);
			// ________
			// show dialog
			// ------------------
			dialog.show();
			btn_yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				 {
						// The counter is raised before calling prev_get_data_from_server, so the
						// third yes in a round reaches the URL reset branch.
						counter_retry_get_data_from_server++;
					prev_get_data_from_server() ;
					dialog.dismiss();
					}

				}
			});
			btn_no.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// No ends the activity, then dismisses the dialog.
					finish();
					dialog.dismiss();
				}
			});
		}
		
		/**
		 * Rebuilds the basket badge and the drawer menu from the current stored state. It runs
		 * from onCreate, after logout and when a request-101 child returns, and each call replaces
		 * the adapter, the listeners and the drawer toggle.
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void show_menu() {
			 RelativeLayout layout =(RelativeLayout)findViewById(R.id.titles);  
			 ImageView baskets =(ImageView)findViewById(R.id.baskets);
			 ImageView basket_circle =(ImageView)findViewById(R.id.basket_circle);
			 
			 ImageView imageButton =(ImageView)findViewById(R.id.menus);
		     
		     mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			    // ListView on the left, which acts as a drawer (shows
			    // the list of menu options)
			    mDrawerList = (ListView) findViewById(R.id.left_drawer);
			    final TextView counter_sell = (TextView)findViewById(R.id.counter_sell);
				counter_sell.setTypeface(font_iran_r);
				
				// The badge shows only when the basket count is positive and a user is stored;
				// otherwise zero alpha hides it and this call sets no basket click listener.
				if((public_class.show_basket_count(getApplicationContext()))>0 &&table_users.get_users(getApplicationContext()).length>0){
					basket_circle.setAlpha(1000);
					counter_sell.setAlpha(1000);
					counter_sell.setText((""+(public_class.show_basket_count(getApplicationContext()))));
					
					baskets.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// The count is checked again at click time, since it can change after
							// the menu was built.
							if((public_class.show_basket_count(getApplicationContext()))>0){
								Intent intt=new Intent(getApplicationContext(),Show_basket.class);
								startActivityForResult(intt,101);
							}else{
								public_class.function_ok(Select_bank.this, "سبد خرید شما خالی است" , "2");
							}
						}
					});
				}else{
					basket_circle.setAlpha(0);
					counter_sell.setAlpha(0);
				}
				
				
				 // Each row holds a label, an action code matched by the click listener, and a
				 // third code passed to adapter_list_menu. Row 0 uses 1000, which no branch
				 // matches, so tapping it only closes the drawer; rows 11 and 12 keep empty codes
				 // unless filled below.
				 final String[][] list_menues ={{"","1000","1000"},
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
				 
				// check for user login
				 
				 final int count_user = table_users.get_users(this).length;
					// count_user is taken when the menu is built and read later by the listener;
					// logout calls show_menu, so the listener is rebuilt with the new count.
					if(count_user>0){
						// A stored user turns row 2 into a profile entry with the user's name and
						// row 4 into logout; their action codes stay 1 and 3, and the listener
						// checks count_user for both.
						list_menues[2][0]="ویرایش اطلاعات"+"("+table_users.get_users(this)[0].getName()+")";
						list_menues[2][2]="6";
						// logout
						list_menues[4][0]="خروج از حساب کاربری";
						list_menues[4][2]="7";
					}
					 
					// Row 11 gets action 12, the manager menu, only for stored users; otherwise
					// its empty code matches no branch.
					if(count_user>0){
						list_menues[11][0]="امکانات مدیریتی";
						list_menues[11][1]="12";
						list_menues[11][2]="12";
					}else{
						list_menues[11][0]="";
						list_menues[11][1]="";
						list_menues[11][2]="";
					}
					
					// Row 12 shows the saved moaref phone and gets action 13 only when a user is
					// stored and that phone is non-empty.
					if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0){
						list_menues[12][0]="پشتیبان : "+public_class.show_moaref_tel(getApplicationContext());
						list_menues[12][1]="13";
						list_menues[12][2]="13";
					}else{
						list_menues[12][0]="";
						list_menues[12][1]="";
						list_menues[12][2]="";
					}
							 
			    
			    // Set the adapter for the list view
			    mDrawerList.setAdapter(new adapter_list_menu(this, 
			    											  R.id.txt1, 
			    											  list_menues,
			    											  public_class.show_title_menu_height(getApplicationContext())));
			    
			    
				
					// Dispatches on column 1 of the tapped row; each branch that opens a screen
					// uses request code 101, and the drawer is closed at the end whatever was
					// chosen.
					mDrawerList.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int post, long id) {
							
							// main
							if (list_menues[post][1].equals("0")) {
								Intent intt = new Intent(getApplicationContext(), Main.class);
								startActivityForResult(intt, 101);
							} else if(list_menues[post][1].equals("1")) {
								// Action 1 opens profile editing for a stored user, otherwise
								// registration with cust_friend "0".
								if (count_user > 0) {
									Intent intt = new Intent(getApplicationContext(), Edit_profile.class);
									startActivityForResult(intt, 101);

								} else {
									Intent intt = new Intent(getApplicationContext(), New_user.class);
									intt.putExtra("title", "ثبت نام");
									intt.putExtra("cust_friend", "0");
									startActivityForResult(intt, 101);
								}

							} else if(list_menues[post][1].equals("2")) {
								// Actions 2, 4 and 8 need a stored user and otherwise show a
								// notice instead.
								if (count_user > 0) {
									Intent intt = new Intent(getApplicationContext(), Old_factor.class);
									startActivityForResult(intt, 101);
								}else{
									public_class.function_ok(Select_bank.this,"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید" , "3");
								}
								
							} else if(list_menues[post][1].equals("3")) {
								// login
								if (count_user > 0) {
									// logout
									
									final Dialog dialog = new Dialog(Select_bank.this);
										// remove title form dilog
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										// set layout
										dialog.setContentView(R.layout.dialog_box);

										dialog.setCancelable(false);
										// get controls
										TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
										error_msg.setWidth(width_main*4/6);

										ImageView error_img = (ImageView) dialog
												.findViewById(R.id.error_img);

										TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);

										TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
										TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
										LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
										layer_btn.removeView(btn_ok);
										// set controls
										// _________________
										
										error_img.setImageResource(getResources().getIdentifier("warning",
												"drawable", getPackageName()));
								
										error_msg.setTextColor(getApplicationContext().getResources()
												.getColor(R.color.color2));

										error_msg.setText("از حساب کاربری خود خارج می شوید ؟");
										btn_no.setTypeface(font_iran_r);
										btn_yes.setTypeface(font_iran_r);
										btn_ok.setTypeface(font_iran_r);
										error_msg.setTypeface(font_iran_r);
										// ________
										// show dialog
										// ------------------
										dialog.show();
										btn_yes.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											 {
												 	// Logout clears the user table, sets the basket
												 	// count to 0 and blanks the moaref tel and name,
												 	// then rebuilds the menu so the guest labels return.
												 	table_users.delete_users(Select_bank.this);
												 	public_class.edit_basket_count(getApplicationContext(), 0);
												 	public_class.edit_moaref_tel(getApplicationContext(), "");
												 	public_class.edit_moaref_name(getApplicationContext(), "");
												 	show_menu();
												 	dialog.dismiss();
											 }

									}
								});
									btn_no.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
									
										dialog.dismiss();
											
								}
						});
						
								} else {
									Intent intt = new Intent(getApplicationContext(), Login.class);
									startActivityForResult(intt, 101);
								}

							} else if(list_menues[post][1].equals("4")) {
								if (count_user > 0) {
									Intent intt = new Intent(getApplicationContext(), Select_operator.class);
									startActivityForResult(intt, 101);
								}else{
									public_class.function_ok(Select_bank.this,"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید" , "3");
								}

							} else if(list_menues[post][1].equals("5")) {
								Intent intt = new Intent(getApplicationContext(), About_designer.class);
								startActivityForResult(intt, 101);
							} else if(list_menues[post][1].equals("8")) {
								if (count_user > 0) {
									Intent intt = new Intent(getApplicationContext(), New_user.class);
									intt.putExtra("title", "ثبت نام دوستان");
									// Friend registration passes the stored user's id as
									// cust_friend, where plain sign-up passes "0".
									intt.putExtra("cust_friend", table_users.get_users(Select_bank.this)[0].getId());
									startActivityForResult(intt, 101);
								}else{
									public_class.function_ok(Select_bank.this,"برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید" , "3");
								}

							} else if(list_menues[post][1].equals("9")) {
								// Action 9 shares the text from public_class.show_invite_sms
								// through the system chooser.
								String msg = public_class.show_invite_sms(getApplicationContext());
								Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
						        sharingIntent.setType("text/plain");
						       
						        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "اشتراک");
						        sharingIntent.putExtra(Intent.EXTRA_TEXT,msg);
						        Intent shareActivity =Intent.createChooser(sharingIntent, "اشتراک اول ایران");
						        shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						        startActivity(shareActivity);
								
							} else if(list_menues[post][1].equals("10")) {
								Intent intt = new Intent(getApplicationContext(), About_us.class);
								startActivityForResult(intt, 101);
							}  else if(list_menues[post][1].equals("11")) {
								Intent intt = new Intent(getApplicationContext(), Cost_msg.class);
								startActivityForResult(intt, 101);
							}else if(list_menues[post][1].equals("12")) {
								Intent intt = new Intent(getApplicationContext(), Manager_menu.class);
								startActivityForResult(intt, 101);
							}else if(list_menues[post][1].equals("13")) {
								
									// The phone is checked again at click time; if it has been
									// cleared the tap only closes the drawer.
									if(count_user > 0 && public_class.show_moaref_tel(getApplicationContext()).length()>0) {
										final Dialog dialog = new Dialog(Select_bank.this);
										// remove title form dilog
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										// set layout
										dialog.setContentView(R.layout.dialog_box);

										dialog.setCancelable(false);
										// get controls
										TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
										error_msg.setWidth(width_main*4/6);

										ImageView error_img = (ImageView) dialog
												.findViewById(R.id.error_img);

										TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);

										TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
										TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
										LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
										layer_btn.removeView(btn_ok);
										// set controls
										// _________________
										
										error_img.setImageResource(getResources().getIdentifier("warning",
												"drawable", getPackageName()));
								
										error_msg.setTextColor(getApplicationContext().getResources()
												.getColor(R.color.color2));

										error_msg.setText(public_class.show_moaref_name(getApplicationContext())+"\n"+
												public_class.show_moaref_tel(getApplicationContext())
										                   +"\n"+"تماس برقرار شود؟");
										btn_no.setTypeface(font_iran_r);
										btn_yes.setTypeface(font_iran_r);
										btn_ok.setTypeface(font_iran_r);
										error_msg.setTypeface(font_iran_r);
										// ________
										// show dialog
										// ------------------
										dialog.show();
										btn_yes.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											 {
												 	// ACTION_CALL places the call to the saved number
												 	// directly instead of opening the dialer.
												 	Intent intent = new Intent(Intent.ACTION_CALL);
													intent.setData(Uri.parse("tel:"+ public_class.show_moaref_tel(getApplicationContext())));
													intent.putExtra("com.android.phone.extra.slot", 0);
													startActivity(intent);
													dialog.dismiss();
											 
											 }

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
							mDrawerLayout.closeDrawer(mDrawerList);
							
						}

					});
					
					
			 	
			    // ActionBarDrawerToggle ties together the the proper interactions
			    // between the sliding drawer and the action bar app icon
		    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
		                R.drawable.menu, R.string.app_name,
		                R.string.app_name) {
			 	 
			   /** Called when a drawer has settled in a completely closed state. */
			   public void onDrawerClosed(View view) {
			   	  	super.onDrawerClosed(view);
		
			   		// The state is recorded only once the drawer has settled, so a tap during the
			   		// slide sees the previous value.
			   		close_open=0;
					
			   }
			  
			   /** Called when a drawer has settled in a completely open state. */
			   public void onDrawerOpened(View drawerView) {
			   		super.onDrawerOpened(drawerView);
			   		close_open=1;
			   }
			 
			};
			 
			//Set the drawer toggle as the DrawerListener
			mDrawerLayout.setDrawerListener(mDrawerToggle);
			 //---------------

			imageButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Uses close_open rather than asking the layout; the toggle callbacks keep it
					// in step.
					if (close_open==0){
						 
						  mDrawerLayout.openDrawer(mDrawerList);
					  }else{
						  mDrawerLayout.closeDrawer(mDrawerList);
					  }
				}
			});
					

		}
		
		@Override
		protected void onActivityResult(int requestCode,int resultCode,Intent imageReturnedIntent) {
	      
	        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	        // Every startActivityForResult here passes 101, so returning from any child screen
	        // rebuilds the menu and badge; e.g. after Login the drawer switches to the logged-in
	        // labels.
	        switch(requestCode) { 
	        case 101:
	          show_menu() ;
	            break;
	        }
	}
}
