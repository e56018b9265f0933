/*
 * Loads the operator list from the server and shows it as rows of equal height; tapping a row
 * opens Type_sim with that operator's id and color. onCreate measures the screen and loads fonts,
 * then calls prev_send_data and show_menu. prev_send_data either sends the request or, once the
 * attempt counter passes three, clears the stored base URL and polls every five seconds until
 * show_url_allwin returns a non-empty value. Every failure, whether offline, an HTTP error or an
 * unparsable reply, opens the retry dialog. Its yes button raises counter_retry_send_data and goes
 * back through prev_send_data. show_menu builds the basket badge and the drawer from the stored
 * user, and it runs again whenever a child started with request code 101 returns.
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

public class Select_operator  extends Activity {
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Drawer state, 0 for closed and 1 for open, written by the toggle callbacks and read by the
	 * menu button to decide whether to open or close.
	 */
	int close_open=0;
	RelativeLayout layer_title;
	ListView list_operator;
	/**
	 * Starts at 200, then onCreate sets it to the display size. A successful load later overwrites
	 * height_main with the per-row height, so after that it no longer holds the screen height.
	 */
	public static int width_main=200;
	public static int height_main=200;
	/**
	 * Rows parsed from "op_list": the click listener sends column 0 as "op_id" and column 2 as
	 * "color" to Type_sim.
	 */
	String[][] res_pars_list;
	Dialog pDialog;
	Typeface font_iran_r;
	Typeface font_iran_bold;
	Typeface font_iran_light,font_iran_medium,font_iran_ultralight;
	/**
	 * Starts at 1, so attempts 1, 2 and 3 send directly. Example: the first failure and a yes tap
	 * make it 2, the next make it 3, then 4, and at 4 prev_send_data takes the URL-reset branch
	 * instead.
	 */
	int counter_retry_send_data=1;
	/**
	 * Loading dialog shown only while repeat_send_data polls for a new URL. It is dismissed when
	 * the URL appears.
	 */
	Dialog Dialog_retry_send_data=null;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_operator);
		// The display width later sizes dialog text to four sixths of the screen, for example 1080
		// px gives 720 px.
		Display display = getWindowManager().getDefaultDisplay();
		android.graphics.Point size = new android.graphics.Point();
		display.getSize(size);
		width_main=size.x;
		height_main=size.y;
		// Font paths come from string resources. font_iran_r must be loaded before retry or any
		// menu dialog runs, because those dialogs apply it to their buttons.
		font_iran_r=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_r));
		font_iran_bold=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_bold));
		font_iran_light=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_light));
		font_iran_medium=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_ultralight));
		list_operator=(ListView) findViewById(R.id.list_operator);
		// The request is asynchronous, so show_menu builds the drawer right away and the operator
		// list fills in later when the response arrives.
		prev_send_data();
		show_menu();
	}
	// after three failed attempts, reset the server url and poll until a new one is available
	private void prev_send_data() { {
			if(counter_retry_send_data<=3){ 
				send_data();
			}else{
				// Emptying the stored URL keeps repeat_send_data looping, since it continues only
				// while show_url_allwin has length 0. check_url is started right after.
				public_class.edit_url_allwin(getApplicationContext(), "");
				ChangeUrl.check_url(getApplicationContext());
				Dialog_retry_send_data=public_class.function_loading(Select_operator.this,"درحال بررسی اتصال اینترنت",false);
				// The first check runs on the next pass of the handler's message loop. Later
				// checks are re-posted with a delay.
				mHandler_send_data.post(repeat_send_data);
			}
		}
	}
	/**
	 * The Handler is built during construction on the main thread, so the runnable and its dialog
	 * calls run on the UI thread.
	 */
	private Handler mHandler_send_data = new Handler();
	private  Runnable repeat_send_data=new Runnable() {
		@Override
		public void run() {
			// While the URL is empty, the runnable re-posts itself every 5000 ms. Once the URL is
			// set, it removes pending posts, dismisses the polling dialog and sends again.
			if(public_class.show_url_allwin(getApplicationContext()).length()>0){
				mHandler_send_data.removeCallbacks(repeat_send_data);
				Dialog_retry_send_data.dismiss();
				// A reset to 0 rather than 1 lets one extra direct attempt (0 through 3) happen
				// before the next URL reset.
				counter_retry_send_data=0;
				send_data();	
			}else{
				mHandler_send_data.postDelayed(repeat_send_data, 5000);	
			}
		}
	};
	private void send_data() {
		// When net_check fails, no request is built and the user goes straight to the retry
		// dialog.
		if(public_class.net_check(getApplicationContext())){
			// This local dialog shadows the field pDialog. Both the success and error listeners
			// dismiss this local one.
			final Dialog pDialog= public_class.function_loading(Select_operator.this, "در حال پردازش اطلاعات.لطفا شکیبا باشید...",false);
			// POST to the stored base URL plus a fixed path. An empty stored URL would give just
			// the path.
			StringRequest stringRequest = new StringRequest(Request.Method.POST, public_class.show_url_allwin(getApplicationContext())+"/mobile/batch_buy.php", 
					new Response.Listener<String>() {
				@Override
				public void onResponse(String page_output) {
					pDialog.dismiss();
					Log.d("page_output",page_output);
					try {
						JSONObject main_object = new JSONObject(page_output);
						// The reply must be an object with "my_answer" holding "res". A missing
						// key throws JSONException into the catch below.
						JSONObject jobject_page_output=main_object.getJSONObject("my_answer");
						// "res" arrives as a string. A non-numeric value throws here and lands in
						// the catch below, which offers a retry.
						int res = Integer.valueOf(jobject_page_output.getString("res"));
						if(res!=1){	
							// Any code other than 1 is looked up in the local error table by its
							// text form. An unknown code shows a generic message, and neither case
							// offers a retry.
							tbl_error_code_getter_setter get_error[]=table_error_code.get_error_code_by_id(Select_operator.this, String.valueOf(res));
							if(get_error.length>0){
								public_class.function_ok(Select_operator.this,get_error[0].getError_text(),"2");
							}else{
								public_class.function_ok(Select_operator.this,"خطای کد ناشناخته","2");
							}
						}else if(res==1){
							// parse_json reads "op_list" from the whole reply into the row array
							// that the adapter and click listener share.
							res_pars_list=public_class.parse_json(getApplicationContext(), page_output, "op_list");
							int count_op=res_pars_list.length;
							Log.d("height_main1",String.valueOf(height_main)+" "+count_op);
							// split the list height evenly between the operators
							height_main=list_operator.getHeight();
							// Example: a list 900 px tall with 3 operators gives 300 px per row.
							// With zero operators the guard skips the division and each row would
							// get the full height.
							if(count_op>0)
								height_main=height_main/count_op;
							Log.d("height_main2",String.valueOf(height_main)+" "+count_op);
							adapter_select_operator adapter_listview = new adapter_select_operator(Select_operator.this, android.R.id.text1,res_pars_list,height_main);
							list_operator.setAdapter(adapter_listview);		
							list_operator.setDivider(null);
							// The click position is used directly as the index into res_pars_list.
							// Request code 101 makes the return rebuild the menu.
							list_operator.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,int pos, long arg3) {
									Intent intt=new Intent(getApplicationContext(),Type_sim.class);
									intt.putExtra("op_id",res_pars_list[pos][0]);
									intt.putExtra("color",res_pars_list[pos][2]);
									startActivityForResult(intt, 101);
								}
							});	
						}
					}catch (Exception e) {
						e.printStackTrace();
						retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
					}
				}
			}, 
					new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					pDialog.dismiss();
					retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");	
				}
			}
					){
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							String user_id="0",password="0";
							String sec_code=public_class.sec_code(Select_operator.this);
							if(table_users.get_users(Select_operator.this).length>0){
								user_id=table_users.get_users(Select_operator.this)[0].getId();
								password=table_users.get_users(Select_operator.this)[0].getPassword();
							}
							Map<String, String> params = new Hashtable<String, String>();
							//style json
							JSONArray data_send=new JSONArray();
							JSONObject jObject  = new JSONObject();
							try {
								jObject.put("user_id", user_id);
								jObject.put("password",password);
								jObject.put("sec_code", sec_code);
							} catch (JSONException e) {
								retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
								e.printStackTrace();
							}
							data_send.put(jObject);
							//end style json
							params.put("json", data_send.toString());	
							return params;
						}
					};
					//volly
					stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()), 
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					RequestQueue requestQueue = public_class.request_queue(Select_operator.this);
					requestQueue.add(stringRequest);
					//end volly
		}else{
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");	
		}
	}
	/**
	 * Shows a non-cancelable yes/no dialog with btn_ok removed. Yes counts one more attempt and
	 * re-enters prev_send_data, and no finishes the activity, so the user has to choose one.
	 */
	private void retry(String error) {
		final Dialog dialog = new Dialog(Select_operator.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);
		TextView error_msg=(TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setWidth(width_main*4/6);
		ImageView error_img=(ImageView) dialog.findViewById(R.id.error_img);
		TextView btn_no=(TextView) dialog.findViewById(R.id.btn_no);
		TextView btn_yes=(TextView) dialog.findViewById(R.id.btn_yes);
		TextView btn_ok=(TextView) dialog.findViewById(R.id.btn_ok);
		LinearLayout layer_btn=(LinearLayout) dialog.findViewById(R.id.layer_btn);
		layer_btn.removeView(btn_ok);

		error_img.setImageResource(this.getResources().getIdentifier("warning","drawable",this.getPackageName()));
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
	 * Rebuilds the basket badge, drawer adapter, drawer listener and toggle each time it is
	 * called. It runs from onCreate, after logout and on every result with code 101, so state
	 * changes show up without recreating the activity.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show_menu() {
		RelativeLayout layout= (RelativeLayout) findViewById(R.id.titles);
		ImageView baskets= (ImageView) findViewById(R.id.baskets);
		ImageView basket_circle= (ImageView) findViewById(R.id.basket_circle);
		ImageView imageButton = (ImageView) findViewById(R.id.menus);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		TextView counter_sell =(TextView)findViewById(R.id.counter_sell);
		counter_sell.setTypeface(font_iran_r);
		// The badge and its click handler appear only when the basket count is positive and a user
		// row exists. Otherwise the badge views are set fully transparent.
		if(public_class.show_basket_count(getApplicationContext())>0 && table_users.get_users(getApplicationContext()).length>0){
			basket_circle.setAlpha(1000);
			counter_sell.setAlpha(1000);
			counter_sell.setText(""+public_class.show_basket_count(getApplicationContext()));
			baskets.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(public_class.show_basket_count(getApplicationContext())>0){
						Intent intt=new Intent(getApplicationContext(),Show_basket.class);
						startActivityForResult(intt, 101);	
					}else{
						public_class.function_ok(Select_operator.this, "سبد خرید شما خالی است", "2");
					}
				}
			});

		}else{
			basket_circle.setAlpha(0);
			counter_sell.setAlpha(0);
		}

		// Each row is a label, the action code the click handler switches on, and a third value
		// handed to adapter_list_menu. Row 0's code "1000" and empty codes match no branch, so
		// tapping them only closes the drawer.
		final String[][] list_menues = {
				{"","1000","1000"},
				{"بازگشت به صفحه اول","0","0"},//0
				{"ثبت نام","1","1"},//1
				{"سفارش های قبلی","2","2"},//2
				{"ورود به حساب کاربری","3","3"},//3
				{"ثبت نام دوستان","8","8"},//8
				{"ارسال دعوتنامه برای دوستان","9","9"},//9
				{"خرید عمده سیمکارت","4","4"},//4
				{"ایده و اجرا","5","5"},//5
				{"ارتباط با ما","10","10"},//10
				{"انتقادات و پیشنهادات","11","11"},//11
				{"","","" },
				{"","","" },
		};
		// For a logged-in user, rows 2 and 4 change label and third column but keep codes "1" and
		// "3". Those branches check count_user to choose between edit profile and sign-up, or
		// between logout and login.
		int count_user=table_users.get_users(Select_operator.this).length;
		if(count_user>0){
			list_menues[2][0]="ویرایش اطلاعات("+table_users.get_users(Select_operator.this)[0].getName()+")";
			list_menues[2][2]="6";
			list_menues[4][0]="خروج از حساب کاربری";
			list_menues[4][2]="7";
		}

		// Row 11 becomes the manager entry with code "12" only when a user is stored. Otherwise it
		// stays blank.
		if(count_user>0){
			list_menues[11][0]="امکانات مدیریتی";
			list_menues[11][1]="12";
			list_menues[11][2]="12";		
		}else{
			list_menues[11][0]="";
			list_menues[11][1]="";
			list_menues[11][2]="";		
		}



		// Row 12 shows the support phone with code "13" only when a user is stored and the saved
		// phone is non-empty.
		if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0){
			list_menues[12][0]="پشتیبان : "+public_class.show_moaref_tel(getApplicationContext());
			list_menues[12][1]="13";
			list_menues[12][2]="13";		
		}else{
			list_menues[12][0]="";
			list_menues[12][1]="";
			list_menues[12][2]="";		
		}
		mDrawerList.setAdapter(new adapter_list_menu(this, R.id.txt1, list_menues,public_class.show_title_menu_height(getApplicationContext())));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int post, long arg3) {
				// count_user is fixed when the menu is built. That is why logout and returning
				// children call show_menu again to refresh both the labels and this value.
				if(list_menues[post][1].equals("0")){
					Intent intt=new Intent(getApplicationContext(),Main.class);
					startActivityForResult(intt, 101);	
				}else if(list_menues[post][1].equals("1")){
					if(count_user>0){
						Intent intt=new Intent(getApplicationContext(),Edit_profile.class);
						startActivityForResult(intt, 101);
					}else{
						Intent intt=new Intent(getApplicationContext(),New_user.class);
						intt.putExtra("title","ثبت نام");
						intt.putExtra("cust_friend","0");
						startActivityForResult(intt, 101);
					}
				}else if(list_menues[post][1].equals("2")){
					if(count_user>0){
						Intent intt=new Intent(getApplicationContext(),Old_factor.class);
						startActivityForResult(intt, 101);
					}else{
						public_class.function_ok(Select_operator.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
					}
				}else if(list_menues[post][1].equals("3")){
					if(count_user>0){		 
						final Dialog dialog = new Dialog(Select_operator.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);
						TextView error_msg=(TextView) dialog.findViewById(R.id.error_msg);
						error_msg.setWidth(width_main*4/6);
						ImageView error_img=(ImageView) dialog.findViewById(R.id.error_img);
						TextView btn_no=(TextView) dialog.findViewById(R.id.btn_no);
						TextView btn_yes=(TextView) dialog.findViewById(R.id.btn_yes);
						TextView btn_ok=(TextView) dialog.findViewById(R.id.btn_ok);
						LinearLayout layer_btn=(LinearLayout) dialog.findViewById(R.id.layer_btn);
						layer_btn.removeView(btn_ok);
						error_img.setImageResource(getResources().getIdentifier("warning","drawable",getPackageName()));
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
								// Logout deletes the stored users, zeroes the basket count and
								// clears the saved phone and name. It then rebuilds the menu so
								// the rows revert to the guest labels.
								table_users.delete_users(Select_operator.this);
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

					}else{
						Intent intt=new Intent(getApplicationContext(),Login.class);
						startActivityForResult(intt, 101);	
					}
				}else if(list_menues[post][1].equals("4")){
					if(count_user>0){
						// For a logged-in user, code "4" starts another instance of this same
						// screen.
						Intent intt=new Intent(getApplicationContext(),Select_operator.class);
						startActivityForResult(intt, 101);
					}else{
						public_class.function_ok(Select_operator.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
					}
				}else if(list_menues[post][1].equals("5")){
					Intent intt=new Intent(getApplicationContext(),About_designer.class);
					startActivityForResult(intt, 101);
				}else if(list_menues[post][1].equals("8")){
					if(count_user>0){
						Intent intt=new Intent(getApplicationContext(),New_user.class);
						intt.putExtra("title","ثبت نام دوستان");
						intt.putExtra("cust_friend",table_users.get_users(Select_operator.this)[0].getId());
						startActivityForResult(intt, 101);
					}else{
						public_class.function_ok(Select_operator.this, "برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید", "3");
					}
				}else if(list_menues[post][1].equals("9")){
					// Shares the stored invite text through a chooser. It uses startActivity, so
					// its return does not trigger the menu rebuild.
					final String msg= public_class.show_invite_sms(getApplicationContext());
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"اشتراک");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
					Intent shareActivity=Intent.createChooser(sharingIntent,"اشتراک اول ایران");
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
					// The condition is checked again on tap, because the stored phone may have
					// changed since the row was built.
					if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0){
						final Dialog dialog = new Dialog(Select_operator.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);
						TextView error_msg=(TextView) dialog.findViewById(R.id.error_msg);
						error_msg.setWidth(width_main*4/6);
						ImageView error_img=(ImageView) dialog.findViewById(R.id.error_img);
						TextView btn_no=(TextView) dialog.findViewById(R.id.btn_no);
						TextView btn_yes=(TextView) dialog.findViewById(R.id.btn_yes);
						TextView btn_ok=(TextView) dialog.findViewById(R.id.btn_ok);
						LinearLayout layer_btn=(LinearLayout) dialog.findViewById(R.id.layer_btn);
						layer_btn.removeView(btn_ok);
						error_img.setImageResource(getResources().getIdentifier("warning","drawable",getPackageName()));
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
								// ACTION_CALL dials immediately without the dialer confirmation
								// step, which Android allows only with the CALL_PHONE permission.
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

				// The drawer closes after every tap, including rows whose code matches no branch.
				mDrawerLayout.closeDrawer(mDrawerList);		
			}
		});
		// The toggle is used only as a DrawerListener here, to keep close_open in step when the
		// drawer is swiped as well as tapped.
		mDrawerToggle = new ActionBarDrawerToggle(
				this,  mDrawerLayout, R.drawable.menu,
				R.string.app_name  , R.string.app_name ) {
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
		imageButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {		
				if(close_open==0){
					mDrawerLayout.openDrawer(mDrawerList);
				}else{
					mDrawerLayout.closeDrawer(mDrawerList);
				}
			}
		});
		//end menu
	}
	/**
	 * Every child started for a result from this screen uses 101, so returning from any of them
	 * refreshes the login-dependent menu and basket badge. Other request codes are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch(requestCode) { 
		case (101) : {
			show_menu();
			break;
		} 
		} 

	} 
}
