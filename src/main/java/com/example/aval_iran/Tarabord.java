/*
 * Runs a request-submission screen: the user attaches one photo, enters two 10-character phone
 * numbers and a description, and the data is posted as JSON to a server path built from a stored
 * base URL. Picking the photo goes from the select button through a camera/gallery dialog,
 * external activities, onActivityResult and an optional crop step, and ends with the image decoded
 * into show_image1 and selected_file1 set to 1. Submitting goes from a confirm dialog through
 * prev_send_data to send_data, with retry dialogs feeding back into prev_send_data and a
 * Handler-driven poll that waits for a server URL after repeated failures. The same activity also
 * builds the navigation drawer menu, whose entries depend on whether a user is stored locally. The
 * capture URI, crop flag and crop output file are saved and restored across recreation, because
 * the results of the external activities depend on them.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import adapter.adapter_crop_image;
import adapter.adapter_list_menu;
import adapter.adapter_list_select;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import my_class.ChangeUrl;
import my_class.CropOption;
import my_class.public_class;

import org.json.JSONException;
import org.json.JSONObject;

public class Tarabord extends Activity {
    LinearLayout scroll_layer,button_layer,send_request,btn_layer1;
	 TextView up_title,txt3;
	 RelativeLayout layer_title;
	 ImageView show_image1;
	 Dialog pDialog;
	 /**
	  * Fonts are loaded from assets in onCreate and used by every dialog. width_main is static, so
	  * all instances share it; each onCreate overwrites it with the screen width in pixels, and
	  * dialogs set their message width to two thirds of it, e.g. 1080 px gives 1080 * 4 / 6 = 720.
	  */
	 Typeface font_iran_r, font_iran_bold, font_iran_light, font_iran_medium,
		font_iran_ultralight;public static int width_main = 200;
 private DrawerLayout mDrawerLayout;
    /**
     * 0 while the drawer is closed and 1 while it is open; the drawer toggle callbacks set it and
     * the menu button reads it to choose between opening and closing.
     */
    int close_open=0;
    private ListView mDrawerList;
	
    private ActionBarDrawerToggle mDrawerToggle;
    EditText desc,tel_number,cust_number;
    
    @TargetApi(13)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tarabord);
		// The activity can be destroyed while the camera or crop app is in front. These values are
		// restored so that onActivityResult can still find the captured file, the crop flag and
		// the crop output file.
		if (savedInstanceState != null) {
			mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
			// If the key is missing, the current field value is kept as the default.
			croping = savedInstanceState.getBoolean("croping", croping);
			String out_path = savedInstanceState.getString("outPutFile");
			if (out_path != null) {
				outPutFile = new File(out_path);
			}
		}
		// Stores the display width in the shared static field so that the dialogs below can size
		// their text.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width_main = size.x;
		font_iran_r = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_iran_r));
		font_iran_bold = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_iran_bold));
		font_iran_light = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_iran_light));
		font_iran_medium = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_iran_medium));
		font_iran_ultralight = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_ultralight));
		
		up_title = (TextView) findViewById(R.id.up_title);
		txt3 = (TextView) findViewById(R.id.txt3);
		desc = (EditText) findViewById(R.id.desc);
		tel_number = (EditText) findViewById(R.id.tel_number);
		cust_number = (EditText) findViewById(R.id.cust_number);
		show_image1 = (ImageView) findViewById(R.id.show_image1);
		select_file1 = (Button) findViewById(R.id.select_file1);
		send_request = (LinearLayout) findViewById(R.id.send_request);
		scroll_layer = (LinearLayout) findViewById(R.id.scroll_layer);
		btn_layer1 = (LinearLayout) findViewById(R.id.btn_layer1);
		button_layer=(LinearLayout) findViewById(R.id.button_layer);
		button_layer = (LinearLayout) findViewById(R.id.button_layer);
		// The title comes from the fact_type extra of the launching intent; a failure only prints
		// a stack trace and leaves the layout's title in place.
		try {
			up_title.setText(getIntent().getStringExtra("fact_type"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		up_title.setTypeface(font_iran_bold);
		txt3.setTypeface(font_iran_bold);
		desc.setTypeface(font_iran_r);
		tel_number.setTypeface(font_iran_r);
		cust_number.setTypeface(font_iran_r);
		// The cursor starts in the first phone field.
		tel_number.requestFocus();
		select_file1.setTypeface(font_iran_r);
		select_file1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 0 routes the chosen image into show_image1 when onActivityResult runs; it is the
				// only slot checked there.
				selecting_file = 0;
				list_select(
						Tarabord.this,
						true,
						"انتخاب عکس",
						item_select_image);
			}
		});
		send_request.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in order and only the first failure is reported: the image must have
				// been set (selected_file1 == 1), then each phone field must be exactly 10
				// characters. Only length is counted, so a number typed with a leading zero, e.g.
				// 11 characters, fails.
				if (selected_file1 != 1) {
					public_class.function_ok(
							Tarabord.this,
							"انتخاب تصویر کارت ملی الزامی است", "2");
				} else if (tel_number.getText().toString().length() != 10) {
					public_class.function_ok(
							Tarabord.this,
							"درج شماره همراه بدون صفر ابتدا الزامیست", "2");
				} else if (cust_number.getText().toString().length() != 10) {
					public_class.function_ok(
							Tarabord.this,
							"درج شماره همراه ارتباط با مشتری بدون صفر ابتدا الزامیست", "2");
				}
				else {

					// The yes/no confirmation uses the shared dialog_box layout with its single OK
					// button removed. It is not cancelable, so the user must choose yes or no.
					final Dialog dialog = new Dialog(Tarabord.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_box);
					dialog.setCancelable(false);
					TextView error_msg = (TextView) dialog
							.findViewById(R.id.error_msg);
					error_msg.setWidth(width_main * 4 / 6);
					ImageView error_img = (ImageView) dialog
							.findViewById(R.id.error_img);
					TextView btn_no = (TextView) dialog
							.findViewById(R.id.btn_no);
					TextView btn_yes = (TextView) dialog
							.findViewById(R.id.btn_yes);
					TextView btn_ok = (TextView) dialog
							.findViewById(R.id.btn_ok);
					LinearLayout layer_btn = (LinearLayout) dialog
							.findViewById(R.id.layer_btn);
					layer_btn.removeView(btn_ok);

					error_img.setImageResource(getResources().getIdentifier(
							"warning", "drawable",  getPackageName()));
					error_msg.setTextColor(getApplicationContext()
							.getResources().getColor(R.color.color2));
					try {
						error_msg.setText("درخواست ثبت شود؟");
					} catch (Exception e) {
						e.printStackTrace();
					}

					btn_no.setTypeface(font_iran_r);
					btn_yes.setTypeface(font_iran_r);
					btn_ok.setTypeface(font_iran_r);
					error_msg.setTypeface(font_iran_r);

					dialog.show();
					// Yes starts a send attempt and closes the dialog; the loading dialog for the
					// request is opened inside send_data.
					btn_yes.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
 							Tarabord.this.prev_send_data();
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
		});
		// Builds the drawer menu after all other views are wired up.
		show_menu();
	}
    /**
     * counter_retry_send_data starts at 1 and each "yes" in the retry dialog raises it first. The
     * first send and the first two retries (counts 1, 2, 3) go straight to send_data; the third
     * retry (count 4) takes the other branch.
     */
    private void prev_send_data() {
		if (counter_retry_send_data <= 3) {
			send_data();
		} else {
			// Clears the stored base URL with an empty string, calls ChangeUrl.check_url, shows a
			// non-cancelable loading dialog and starts repeat_send_data. That runnable keeps
			// polling until show_url_allwin returns something non-empty again.
			public_class.edit_url_allwin(
					getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_send_data = public_class.function_loading(
					Tarabord.this,
					"درحال بررسی اتصال اینترنت", false);
			mHandler_send_data.post(repeat_send_data);
		}
	}

	private void send_data() {
		// Without a connection, no request is built and the retry dialog is shown instead.
		if (public_class.net_check(getApplicationContext()) == true) {
			final Dialog pDialog = public_class
					.function_loading(
							Tarabord.this,
							"در حال پردازش اطلاعات.لطفا شکیبا باشید...",
							false);
			JSONObject jsonObject = new JSONObject();
			// "0" is sent for both credentials when the local users table is empty; otherwise the
			// first stored row is used.
			String user_id = "0", password = "0";
		 
			String sec_code = public_class.sec_code(Tarabord.this);
			if (table_users.get_users(Tarabord.this).length > 0) {
				user_id = table_users
						.get_users(Tarabord.this)[0].getId();
				password = table_users.get_users(Tarabord.this)[0]
						.getPassword();
			}
			// The image is read back from show_image1 and not from a file. If the drawable is not
			// a BitmapDrawable or is missing, the exception is caught, an error is shown and the
			// method returns before any request is queued.
			String encodedImage0 = null;
			try {
				Bitmap image0 = ((BitmapDrawable) show_image1
						.getDrawable()).getBitmap();
				ByteArrayOutputStream byteArrayOutputStream0 = new ByteArrayOutputStream();
				// JPEG at quality 72. Base64.DEFAULT wraps lines in the output.
				image0.compress(Bitmap.CompressFormat.JPEG, 72,
						byteArrayOutputStream0);
				byte[] byteArray0 = byteArrayOutputStream0.toByteArray();
				encodedImage0 = Base64.encodeToString(byteArray0, Base64.DEFAULT);
			} catch (Exception e1) {
				public_class
						.function_ok(
								Tarabord.this,
								"خطا در ارسال عکس.مجدد تلاش نمایید",
								"2");
				pDialog.dismiss();
				return;
			}
			try {
				jsonObject.put("user_id", user_id);
				jsonObject.put("password", password);
				jsonObject.put("sec_code", sec_code);
				jsonObject.put("image1", encodedImage0);

				// The request type is the fixed value "3" for this screen.
				jsonObject.put("req_type", "3");

				jsonObject.put("req_des", desc.getText().toString());
				jsonObject.put("tel_number", tel_number.getText().toString());
				jsonObject.put("cust_number", cust_number.getText().toString());
				// credentials are masked before logging
				JSONObject logObject = new JSONObject(jsonObject.toString());
				logObject.put("password", "***");
				logObject.put("sec_code", "***");
				Log.d("jsonObjectjsonObject", logObject.toString());
			} catch (JSONException e1) {
				public_class.function_ok(
						Tarabord.this,
						"خطا در ارسال اطلاعات.مجدد تلاش نمایید", "2");
			}
			// POST to the stored base URL plus the upload path, with jsonObject as the body;
			// Volley calls exactly one of the two listeners below.
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Method.POST,
					public_class
							.show_url_allwin(getApplicationContext())
							+ "/mobile/upload_request.php",
					jsonObject, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							Log.e("Message from server",
									jsonObject.toString());
							pDialog.dismiss();
							// res stays 0 if my_answer or res is missing or not numeric, so such
							// replies take the error branch. For example,
							// {"my_answer":{"res":"57"}} gives res 57 and a success message with
							// request number 57, while "-2" looks up error code "-2" in the local
							// table.
							String res_data = "0";
							int res = 0;
							try {
								JSONObject my_answer = jsonObject
										.getJSONObject("my_answer");
								res_data = my_answer.getString("res");
								try {
									res = Integer.valueOf(res_data);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Zero and negative codes are errors. The code is looked up as a
							// string in the local error-code table, and a generic unknown-code
							// message is shown when no row matches.
							if (res <= 0) {
								tbl_error_code_getter_setter[] get_error = table_error_code
										.get_error_code_by_id(Tarabord.this, "" + res);

								if (get_error.length > 0) {
									public_class.function_ok(
											Tarabord.this,
											get_error[0].getError_text(),
											"2");
								} else {
									public_class.function_ok(
											Tarabord.this,
											"خطای کد ناشناخته", "2");
								}
							} else if (res > 0) {
								public_class
										.function_ok(
												Tarabord.this,
												"درخواست شماره "
														+ res
														+ " با موفقیت ثبت شد",
												"1");
								// Removing the send button after a success stops the same form
								// from being submitted again from this screen.
								button_layer.removeView(send_request);
							}
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(
								VolleyError volleyError) {
							// Any Volley error, including the timeout below, offers a retry
							// through the same counter-driven path.
							retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
							pDialog.dismiss();
						}
					});
			// 55 second timeout, with Volley's default retry count and backoff multiplier.
			jsonObjectRequest
					.setRetryPolicy(new DefaultRetryPolicy(55000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			public_class.request_queue(Tarabord.this).add(jsonObjectRequest);
		} else {
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}

	/**
	 * Builds a non-cancelable yes/no dialog showing err. Yes counts one more attempt and re-enters
	 * prev_send_data; no just closes, leaving the counter as it is.
	 */
	private void retry(String err) {

		final Dialog dialog = new Dialog(Tarabord.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);
		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setWidth(width_main * 4 / 6);
		ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
		TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
		TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
		TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
		LinearLayout layer_btn = (LinearLayout) dialog
				.findViewById(R.id.layer_btn);
		layer_btn.removeView(btn_ok);

		error_img.setImageResource(getResources().getIdentifier("warning",
				"drawable", getPackageName()));
		error_msg.setTextColor(getApplicationContext().getResources()
				.getColor(R.color.color2));
		error_msg.setText(err);

		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);

		dialog.show();
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter is raised before prev_send_data so that its threshold check sees
				// this attempt.
				counter_retry_send_data = counter_retry_send_data + 1;
				prev_send_data();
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

    /**
     * Builds the drawer menu and the basket badge from the current login state; it runs from
     * onCreate and again after logout so that labels and the count_user snapshot are refreshed.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
public void show_menu() {
RelativeLayout 	titles=(RelativeLayout)findViewById(R.id.titles);
    	ImageView baskets=(ImageView)findViewById(R.id.baskets);  	   
ImageView  	basket_circle=(ImageView)findViewById(R.id.basket_circle);  	   
ImageView  menu_left=(ImageView)findViewById(R.id.menus);  	   
	 	mDrawerLayout =(DrawerLayout)findViewById(R.id.drawer_layout);
	 	mDrawerList = (ListView)findViewById(R.id.left_drawer);
	 	TextView counter_sell=(TextView)findViewById(R.id.counter_sell);counter_sell.setTypeface(font_iran_r);
	 	// The badge and its click listener are set up only when the stored basket count is
	 	// positive and a user is stored; otherwise the badge and counter get alpha 0.
	 	if(public_class.show_basket_count(getApplicationContext())>0 && table_users.get_users(getApplicationContext()).length>0){
	 		basket_circle.setAlpha(1000);counter_sell.setAlpha(1000f);
	 		counter_sell.setText(""+public_class.show_basket_count(getApplicationContext()));
	 		baskets.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The count is checked again at click time, because it may have changed since
					// the menu was built.
					if(public_class.show_basket_count(getApplicationContext())>0)
					{
	                        	Intent intt = new Intent(getApplicationContext(),
								Show_basket.class);
	                        	startActivityForResult(intt, 101); 
	                        
	                        }
	                        else
							{public_class.function_ok(
									Tarabord.this,
									"سبد خرید شما خالی است", "2");}
				}
			 });
			}else{basket_circle.setAlpha(0);counter_sell.setAlpha(0f);
 			 }
    	// Each row is {label, action code, second code}. Clicks dispatch on column 1 only. Row 0
    	// ("1000") matches no branch, and rows 11 and 12 are placeholders filled in below.
    	final String[][] list_menues = {
    			{"", "1000","1000"},
    			{"بازگشت به صفحه اول", "0","0"},
    			{"ثبت نام", "1","1"},
 {"سفارش های قبلی","2","2" }, {"ورود به حساب کاربری", "3","3" }, {"ثبت نام دوستان", "8","8" },{"ارسال دعوتنامه برای دوستان", "9","9" }, 
{"خرید عمده سیمکارت", "4","4" },{"ایده و اجرا", "5","5" },{"ارتباط با ما", "10","10" },{"انتقادات و پیشنهادات", "11","11" },
{"","",""}, {"","",""}};	 	

		
		// Captured once per build; the click handlers use this snapshot, which is why logout calls
		// show_menu again.
		final int count_user =table_users.get_users(Tarabord.this) 	.length;
if(count_user>0)
{
// When logged in, row 2 becomes an edit-profile entry with the user's name and row 4 becomes
// logout. Column 1 keeps "1" and "3", so the click branches test count_user to tell the two
// meanings apart.
list_menues[2][0]="ویرایش اطلاعات("+table_users.get_users(Tarabord.this)[0].getName()+")";
list_menues[2][2]="6";
list_menues[4][0]="خروج از حساب کاربری";
list_menues[4][2]="7";
}
	// The manager entry (code 12) appears only for a stored user; otherwise all its fields are
	// empty and a click on it matches no branch.
	if(count_user>0){ list_menues[11][0]="امکانات مدیریتی";
		list_menues[11][1]= "12";
		list_menues[11][2]= "12";}
	else{
		list_menues[11][0]="";
		list_menues[11][1]= "";
		list_menues[11][2]= "";
	}
	// The support entry (code 13) needs both a stored user and a non-empty stored support phone,
	// and shows that phone in its label.
	if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0){
		list_menues[12][0]="پشتیبان : "+public_class.show_moaref_tel(getApplicationContext());list_menues[12][1]= "13";list_menues[12][2]= "13";}
	
	else{
		list_menues[12][0]="";
		list_menues[12][1]= "";
		list_menues[12][2]= "";
	}
	// Row height comes from a stored preference read through public_class.
	mDrawerList.setAdapter(new adapter_list_menu(this, R.id.txt1, list_menues,public_class.show_title_menu_height(getApplicationContext())));
	mDrawerList.setOnItemClickListener(new OnItemClickListener() {
		   @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int post, long arg3) {
		   if (list_menues[post][1].equals("0")) {
               	Intent intt = new Intent(getApplicationContext(),
					Main.class);
               	startActivityForResult(intt, 101);                         
               }	
           else if (list_menues[post][1].equals("1")) {
               	if(count_user>0){
                        	Intent intt = new Intent(getApplicationContext(),
                    				Edit_profile.class);
                    		startActivityForResult(intt, 101);	}
                    		else{
                            	Intent intt = new Intent(getApplicationContext(),
            	    				New_user.class);intt.putExtra("title", "ثبت نام");intt.putExtra("cust_friend", "0");
            	    		startActivityForResult(intt, 101);
                    		}
               }
		  else if (list_menues[post][1].equals("2")) {
              	if(count_user>0){
                       	Intent intt = new Intent(getApplicationContext(),
                    	    Old_factor.class);
                    	startActivityForResult(intt, 101);	}
                        	else{
                        public_class
        				.function_ok(
        						Tarabord.this,
        						"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید",
        						"3");}
              }
		  else if (list_menues[post][1].equals("3")) {
			  	// Code 3 means logout (with confirmation) for a stored user and opens Login
			  	// otherwise.
			  	if(count_user>0){
                    final Dialog dialog = new Dialog(Tarabord.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_box);
					dialog.setCancelable(false);
					TextView error_msg = (TextView) dialog
							.findViewById(R.id.error_msg);
					error_msg.setWidth(width_main * 4 / 6);
					ImageView error_img = (ImageView) dialog
							.findViewById(R.id.error_img);
					TextView btn_no = (TextView) dialog
							.findViewById(R.id.btn_no);
					TextView btn_yes = (TextView) dialog
							.findViewById(R.id.btn_yes);
					TextView btn_ok = (TextView) dialog
							.findViewById(R.id.btn_ok);
					LinearLayout layer_btn = (LinearLayout) dialog
							.findViewById(R.id.layer_btn);
					layer_btn.removeView(btn_ok);

					error_img.setImageResource(getResources().getIdentifier(
							"warning", "drawable", getPackageName()));
					error_msg.setTextColor(getApplicationContext()
							.getResources().getColor(R.color.color2));
					error_msg.setText("از حساب کاربری خود خارج می شوید ؟");

					btn_no.setTypeface(font_iran_r);
					btn_yes.setTypeface(font_iran_r);
					btn_ok.setTypeface(font_iran_r);
					error_msg.setTypeface(font_iran_r);
					
					dialog.show();
					btn_yes.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Logout deletes the stored users, resets the basket count to 0,
							// clears the stored support phone and name, then rebuilds the menu so
							// labels and count_user match the new state.
							table_users
							.delete_users(Tarabord.this);
	public_class.edit_basket_count(getApplicationContext(), 0);//edit count basket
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
              	}
                        else{
                        	Intent intt = new Intent(getApplicationContext(),
                   				Login.class);
                        	startActivityForResult(intt, 101); 
                         }
              }   
		  else if (list_menues[post][1].equals("4")) {
              	if(count_user>0){

                   Intent intt = new Intent(getApplicationContext(),
                    	Select_operator.class);
                   startActivityForResult(intt, 101);
                }
                   	else{
               public_class
				.function_ok(
						Tarabord.this,
						"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید",
						"3");}
             } 	
		  else if (list_menues[post][1].equals("5")) {
                   Intent intt = new Intent(getApplicationContext(),
                   		About_designer.class);
                   startActivityForResult(intt, 101);  
               } 
			else if (list_menues[post][1].equals("8")) {
              	if(count_user>0){
                	Intent intt = new Intent(getApplicationContext(),
	 				New_user.class);
	 		intt.putExtra("title", "ثبت نام دوستان");
	 		intt.putExtra("cust_friend",table_users.get_users(Tarabord.this)[0].getId());
	 		startActivityForResult(intt, 101);     
                 }
                   	else{
               public_class
				.function_ok(
						Tarabord.this,
						"برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید",
						"3");}
             } 	
              else if (list_menues[post][1].equals("9")) {
					// Shares the stored invite text through the system chooser as plain text.
					String msg=public_class.show_invite_sms(getApplicationContext());
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		            sharingIntent.setType("text/plain");
	   			 sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,  "اشتراک");
					 sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
					 Intent shareActivity = Intent.createChooser(sharingIntent, "اشتراک اول ایران");
					 shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 startActivity(shareActivity);
          } 
		  else  if (list_menues[post][1].equals("10")) {
				Intent intt = new Intent(getApplicationContext(),
						About_us.class);
				startActivityForResult(intt, 101);
			}
		  else  if (list_menues[post][1].equals("11")) {
				Intent intt = new Intent(getApplicationContext(),
					Cost_msg.class);
				startActivityForResult(intt, 101);
			}
		  else  if (list_menues[post][1].equals("12")) {
				Intent intt = new Intent(getApplicationContext(),
					Manager_menu.class);
				startActivityForResult(intt, 101);
			}
		  else  if (list_menues[post][1].equals("13")) {
				// The condition is checked again at click time, since the stored phone may have
				// been cleared after the menu was built.
				if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0){
			final Dialog dialog = new Dialog(Tarabord.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_box);
			dialog.setCancelable(false);
			TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
			error_msg.setWidth(width_main * 4 / 6);
			ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
			TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
			TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
			TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
			LinearLayout layer_btn = (LinearLayout) dialog
					.findViewById(R.id.layer_btn);
			layer_btn.removeView(btn_ok);

			error_img.setImageResource(getResources().getIdentifier("warning",
					"drawable",  getPackageName()));
			error_msg.setTextColor(getApplicationContext().getResources()
					.getColor(R.color.color2));
			error_msg.setText( public_class.show_moaref_name(getApplicationContext())+"\n"+public_class.show_moaref_tel(getApplicationContext())+"\nتماس برقرار شود؟");

			btn_no.setTypeface(font_iran_r);
			btn_yes.setTypeface(font_iran_r);
			btn_ok.setTypeface(font_iran_r);
			error_msg.setTypeface(font_iran_r);
			
			dialog.show();
			btn_yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				     // ACTION_CALL dials the stored support number directly, without going through
				     // the dialer; the extra asks for SIM slot 0.
				     Intent intent = new Intent(Intent.ACTION_CALL);
				      intent.setData(Uri.parse("tel:"+public_class.show_moaref_tel(getApplicationContext())));
				    intent.putExtra("com.android.phone.extra.slot", 0);//dual sim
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
		  // The drawer closes after every click, including rows that match no branch.
		  mDrawerLayout.closeDrawer(mDrawerList);
            }
      });
  		
	// The toggle only tracks open/closed state in close_open; both callbacks call super first.
	mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.menu, R.string.app_name, R.string.app_name){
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
	  // The menu image opens or closes the drawer depending on close_open.
	  menu_left.setOnClickListener(new OnClickListener() {
		  @Override
	            public void onClick(View view) {
		   if(close_open==0){
		   mDrawerLayout.openDrawer(mDrawerList);}
		   else
		   {mDrawerLayout.closeDrawer(mDrawerList);}
	            }
	        });
    }
	
	/**
	 * Request codes that onActivityResult switches on; CROP_FROM_CAMERA is used for crops of both
	 * camera and gallery images.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int CROP_FROM_CAMERA = 2;
	private static final int PICK_FROM_FILE = 3;
	/**
	 * Each row is {key, label, action}; list_select dispatches on column 2.
	 */
	final String[][] item_select_image = {
			{ "camera", "انتخاب عکس از دوربین", "select_from_camera" },
			{ "gallery", "انتخاب عکس از گالری", "select_from_gallery" } };

	Button select_file1;

	/**
	 * Shows the camera/gallery picker. croping is reset to false first, and the crop checkbox row
	 * is collapsed to zero height, so picks made here skip cropping unless that checkbox is
	 * toggled.
	 */
	public void list_select(Context context, boolean b, String titles,
			String[][] list_item) {
	croping=false;
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.item_list_select);
		dialog.setCancelable(b);

		LinearLayout layer_check = (LinearLayout) dialog
				.findViewById(R.id.layer_check);
		TextView text_select_crop = (TextView) dialog
				.findViewById(R.id.text_select_crop);
		final CheckBox select_crop = (CheckBox) dialog
				.findViewById(R.id.select_crop);
		select_crop.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (select_crop.isChecked()) {
					croping = true;
				} else {
					croping = false;
				}
			}
		});
		text_select_crop.setTypeface(font_iran_r);
		layer_check.getLayoutParams().height = 0;
		TextView option_title = (TextView) dialog
				.findViewById(R.id.option_title);
		ListView option_list = (ListView) dialog.findViewById(R.id.option_list);
		option_title.setText(titles);
		option_title.setTypeface(font_iran_r);
		adapter_list_select adapter_listview = new adapter_list_select(context,
				android.R.id.text1, list_item);
		option_list.setAdapter(adapter_listview);
		option_list.setDivider(null);
		dialog.show();
		// A fresh timestamped crop output file is chosen each time the picker opens; doCrop passes
		// it to the crop app and onActivityResult reads it back.
		outPutFile = new File(Environment.getExternalStorageDirectory(),
				"aval_iran_1_" + String.valueOf(System.currentTimeMillis())
						+ ".jpg");
		option_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				if (list_item[pos][2].equals("select_from_camera")) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					// The camera writes its photo to this timestamped file; the URI is kept in a
					// field (and saved with the instance state) because the result intent is not
					// used to find it.
					mImageCaptureUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "aval_iran_"
							+ String.valueOf(System.currentTimeMillis())
							+ ".jpg"));

					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
					// If no app can take the capture intent, the exception is only logged and the
					// dialog still closes, so nothing is selected.
					try {
						intent.putExtra("return-data", true);
						startActivityForResult(intent, PICK_FROM_CAMERA);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				} else if (list_item[pos][2].equals("select_from_gallery")) {
					// GET_CONTENT for any image type, wrapped in a chooser; the URI comes back in
					// the result data.
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(
							Intent.createChooser(intent, "انتخاب عکس از گالری"),
							PICK_FROM_FILE);
					dialog.dismiss();
				}
			}
		});
	}

	private Uri mImageCaptureUri;
	private File outPutFile = null;

	/**
	 * Saves the fields that onCreate restores, under the same keys; outPutFile is saved as a path
	 * string and only when it is set.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
		outState.putBoolean("croping", croping);
		if (outPutFile != null) {
			outState.putString("outPutFile", outPutFile.getPath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored, so the current image and selected_file1 stay as
		// they were.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case PICK_FROM_CAMERA:

				if (croping) {
					doCrop();
				} else {

					// The captured file is decoded at reduced size and then deleted. If decoding
					// gives null, nothing is marked as selected.
					File file = new File(mImageCaptureUri.getPath());
					Bitmap photo = decodeFile(file);
					file.delete();
					if (photo == null) {
						break;
					}
					if (selecting_file == 0) {// show_image1
						show_image1.setImageBitmap(photo);
						selected_file1 = 1;
					}  
				}
				break;
			case PICK_FROM_FILE:
				// A gallery pick replaces mImageCaptureUri so that doCrop, if used, crops this
				// image.
				Uri selectedImageUri = data.getData();
				mImageCaptureUri = selectedImageUri;
				if (croping) {
					doCrop();
				} else {
					if (selecting_file == 0) {// show_image1
						show_image1.setImageURI(selectedImageUri);
						selected_file1 = 1;
					} 
				}
				break;
			// The crop result is read from outPutFile, and the file is then deleted if it still
			// exists.
			case CROP_FROM_CAMERA:
				if (outPutFile.exists()) {
					Bitmap photo = decodeFile(outPutFile);
					if (selecting_file == 0) {// show_image1
						show_image1.setImageBitmap(photo);
						selected_file1 = 1;
					} 
				}
				if (outPutFile.exists()) {
					outPutFile.delete();
				}
				break;
			}
		}
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, the second decodes with a
	 * power-of-two sample size. Halving stops once either half would drop below 500. For example,
	 * 4000x3000 halves to 2000x1500 (scale 2) and then 1000x750 (scale 4), and stops because 750/2
	 * < 500, so the image decodes near 1000x750. An 800x600 image keeps scale 1. A missing file
	 * returns null.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);

			int scale = 1;
			int REQUIRED_SIZE = 500;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
		} catch (FileNotFoundException e) {
		}

		return b;
	}

	/**
	 * Finds activities that handle the crop action for images. With none, a toast is shown and
	 * nothing is selected. With one, it is started directly. With several, the user picks one from
	 * a dialog. Each gets mImageCaptureUri as input and outPutFile as output.
	 */
	private void doCrop() {
		final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);

		int size = list.size();

		if (size == 0) {
			Toast.makeText(this, "هیچ برنامه ای برای برش عکس پیدا نشد",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			intent.setData(mImageCaptureUri);
			intent.putExtra("crop", "true");
			intent.putExtra("noFaceDetection", "true");
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));
			intent.putExtra("return-data", true);

			// A copy of the intent is pinned to the only matching component, so no system chooser
			// appears.
			if (size == 1) {
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);

				i.setComponent(new ComponentName(res.activityInfo.packageName,
						res.activityInfo.name));

				startActivityForResult(i, CROP_FROM_CAMERA);
			} else {
				// Each option carries the app's label and icon for the list, plus a copy of the
				// crop intent bound to that app's component.
				for (ResolveInfo res : list) {
					final CropOption co = new CropOption();

					co.title = getPackageManager().getApplicationLabel(
							res.activityInfo.applicationInfo);
					co.icon = getPackageManager().getApplicationIcon(
							res.activityInfo.applicationInfo);
					co.appIntent = new Intent(intent);

					co.appIntent
							.setComponent(new ComponentName(
									res.activityInfo.packageName,
									res.activityInfo.name));

					cropOptions.add(co);
				}

				list_crop_image(this, false,
						"انتخاب ویرایشگر برش عکس",
						cropOptions);
			}
		}
	}

	/**
	 * Same dialog layout as list_select, with the checkbox row collapsed. Choosing a row starts
	 * that option's crop intent with CROP_FROM_CAMERA; doCrop passes false, so the dialog cannot
	 * be cancelled.
	 */
	public void list_crop_image(Context context, boolean b, String titles,
			final ArrayList<CropOption> list_item) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.item_list_select);
		dialog.setCancelable(b);

		LinearLayout layer_check = (LinearLayout) dialog
				.findViewById(R.id.layer_check);
		layer_check.getLayoutParams().height = 0;
		TextView option_title = (TextView) dialog
				.findViewById(R.id.option_title);
		ListView option_list = (ListView) dialog.findViewById(R.id.option_list);
		option_title.setText(titles);
		option_title.setTypeface(font_iran_r);
		adapter_crop_image adapter_listview = new adapter_crop_image(context,
				android.R.id.text1, list_item);
		option_list.setAdapter(adapter_listview);
		option_list.setDivider(null);
		dialog.show();

		option_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				startActivityForResult(list_item.get(pos).appIntent,
						CROP_FROM_CAMERA);
				dialog.dismiss();
			}
		});
	}
	 /**
	  * Attempt counter read by prev_send_data; starts at 1 and is raised by each retry "yes".
	  */
	 int counter_retry_send_data = 1;
     Dialog Dialog_retry_send_data = null;
     private Handler mHandler_send_data = new Handler();
     // polls every 5 seconds until a server url is available, then sends again
     private Runnable repeat_send_data = new Runnable() {
         @Override
         public void run() {
        	 // Once a base URL is available again, pending polls are removed, the loading dialog
        	 // is closed and the counter is set to 0 before sending. That allows the send plus
        	 // three more retries (counts 1 to 3) before the URL check runs again.
        	 if( public_class.show_url_allwin(getApplicationContext()).length() > 0)
        	 {
        		 mHandler_send_data.removeCallbacks(repeat_send_data);
        		 Dialog_retry_send_data.dismiss();
        		 counter_retry_send_data = 0;
        		 send_data();
        	 }
        	 else
        	 {
        		 mHandler_send_data.postDelayed(repeat_send_data, 5000);
        	 }
         }

     };
     /**
      * selecting_file picks the image slot for results (only 0 is handled). croping decides
      * whether results go through doCrop; it starts true but list_select sets it to false.
      */
     int selecting_file=0;boolean croping=true;
     /**
      * Becomes 1 once an image has been shown in show_image1; the send button's validation
      * requires it.
      */
     int selected_file1 = 0;
}
