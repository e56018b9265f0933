/*
 * The screen first loads the profile and later saves it through the same request method, and the
 * page field picks both the endpoint and how the answer is handled. Failures open a yes/no retry
 * dialog. A counter allows three direct attempts. After that the stored server URL is cleared and
 * a handler polls every five seconds until a URL is available again. A successful save also
 * rewrites the local users row. The password fields are cleared after a save, so a later save
 * without typing keeps the stored password.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.model_tbl_user;
import Sqlite.tbl_user.table_users;
import Sqlite.tbl_user.tbl_user_getter_setter;
import adapter.adapter_spinner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
 * Edits the logged-in user's details: get_profile.php fills the form (and the has_doc paths that
 * Profile_doc shows), edit_profile.php saves it and the local users row follows.
 */
public class Edit_profile extends Activity {
	/**
	 * The default is replaced by the screen width in onCreate. On a 1080-pixel-wide screen the two
	 * buttons get 540 each and the retry message gets 720.
	 */
	public static int width_main=200;
	EditText name,family,mobile,password11,confirm_password;
	Spinner s_sex;
	LinearLayout save,send_doc;
	TextView up_title;
	/**
	 * The value stays "-1" until the spinner or the loaded profile sets it, and save is refused
	 * while it is "-1".
	 */
	String sex="-1";
	/**
	 * Each row is {value, label}. The spinner position indexes this array, and the value is what
	 * is sent as cust_sex.
	 */
	String[][] select_sex={{"-1","انتخاب کنید"},{"1","مرد"},{"0","زن"}};
	/**
	 * The six flags stay "0" until get_profile supplies has_doc0 to has_doc5. send_doc passes them
	 * on to Profile_doc under the same keys.
	 */
	String[] has_doc={"0","0","0","0","0","0"};
	Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_medium,font_iran_ultralight;
	/** "get_profile" or "edit_profile": the call that the retry dialog and the URL poll repeat. */
	String page="get_profile";
	/**
	 * Attempts go straight to the server while this is at most 3.
	 */
	int counter_retry_edit_profile=1;
	/**
	 * This is the loading dialog shown during the URL poll. repeat_edit_profile dismisses it once
	 * a URL is found.
	 */
	Dialog Dialog_retry_edit_profile=null;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width_main = size.x;
		font_iran_r = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_r));
		font_iran_bold = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_bold));
		font_iran_light = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_light));
		font_iran_medium = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_ultralight));

		up_title=(TextView)findViewById(R.id.up_title);
		name=(EditText)findViewById(R.id.name);
		family=(EditText)findViewById(R.id.family);
		mobile=(EditText)findViewById(R.id.mobile);
		password11=(EditText)findViewById(R.id.password11);
		confirm_password=(EditText)findViewById(R.id.confirm_password);
		s_sex=(Spinner)findViewById(R.id.s_sex);
		save=(LinearLayout)findViewById(R.id.save);
		send_doc=(LinearLayout)findViewById(R.id.send_doc);
		// Each button takes half the screen width.
		save.getLayoutParams().width=width_main/2;
		send_doc.getLayoutParams().width=width_main/2;

		up_title.setTypeface(font_iran_bold);
		name.setTypeface(font_iran_r);
		family.setTypeface(font_iran_r);
		mobile.setTypeface(font_iran_r);
		password11.setTypeface(font_iran_r);
		confirm_password.setTypeface(font_iran_r);

		s_sex.setAdapter(new adapter_spinner(getApplicationContext(), select_sex));
		s_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// This stores the selected row's value, not its label.
				sex=select_sex[pos][0];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order, and the first one that fails shows its message and
				// stops. The mobile number must be exactly 11 characters. Empty password fields
				// match each other, so they pass.
				if (name.getText().toString().length() == 0) {
					public_class.function_ok(Edit_profile.this, "لطفا نام خود را وارد کنید", "2");
				} else if (family.getText().toString().length() == 0) {
					public_class.function_ok(Edit_profile.this, "لطفا نام خانوادگی خود را وارد کنید", "2");
				} else if (sex.equals("-1")) {
					public_class.function_ok(Edit_profile.this, "لطفا  جنسیت  را انتخاب کنید", "2");
				} else if (mobile.getText().toString().length() != 11) {
					public_class.function_ok(Edit_profile.this, "تلفن همراه صحیح نمی باشد", "2");
				} else if (!password11.getText().toString().equals(confirm_password.getText().toString())) {
					public_class.function_ok(Edit_profile.this, "رمز عبور جدید با تکرار آن یکسان نیست", "2");
				} else {
					// page must be set before the call, because the request URL, the body built in
					// getParams and the response branch all read it.
					page="edit_profile";
					prev_edit_profile();
				}
			}
		});
		send_doc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intt = new Intent(getApplicationContext(), Profile_doc.class);
				for (int i = 0; i < has_doc.length; i++) {
					intt.putExtra("has_doc" + i, has_doc[i]);
				}
				// Profile_doc is started with request code 101.
				startActivityForResult(intt, 101);
			}
		});
		// The first load runs with page still set to "get_profile".
		prev_edit_profile();
	}
	private void prev_edit_profile() {
		// The counter starts at 1. The first call and two retries (counter 2 and 3) go to the
		// server. The third retry makes it 4 and takes the URL-reset path.
		if(counter_retry_edit_profile<=3){
			edit_profile();
		}else{
			// The stored URL is emptied before ChangeUrl.check_url runs, and the poll below waits
			// for show_url_allwin to be non-empty again.
			public_class.edit_url_allwin(getApplicationContext(),"");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_edit_profile=public_class.function_loading(Edit_profile.this,"درحال بررسی اتصال اینترنت",false);
			mHandler_edit_profile.post(repeat_edit_profile);
		}
	}
	private void edit_profile() {
		// With no network no request is made, and the retry dialog opens directly.
		if(public_class.net_check(getApplicationContext())==true){
			final Dialog pDialog=public_class.function_loading(Edit_profile.this,"در حال پردازش اطلاعات.لطفا شکیبا باشید...",false);
			// The endpoint is the base URL + "/mobile/" + page + ".php".
			StringRequest stringRequest = new StringRequest(Request.Method.POST,public_class.show_url_allwin(getApplicationContext())+"/mobile/"+page+".php", new Response.Listener<String>() {
				@Override
				public void onResponse(String string) {
					pDialog.dismiss();
					try {
						JSONObject jsonRootObject = new JSONObject(string);
						JSONObject objs = jsonRootObject.getJSONObject("my_answer");
						// A "res" that is not numeric throws here and ends in the retry dialog
						// through the catch below.
						int res=Integer.valueOf(objs.getString("res"));
						if(res!=1){
							// Any code other than 1 is looked up locally. The first matching text
							// is shown, and a generic message is shown when no row matches.
							tbl_error_code_getter_setter[] get_error=table_error_code.get_error_code_by_id(Edit_profile.this, res+"");
							if(get_error.length>0){
								public_class.function_ok(Edit_profile.this,get_error[0].getError_text(),"2");
							}else{
								public_class.function_ok(Edit_profile.this,"خطای کد ناشناخته","2");
							}
						}else if(page.equals("get_profile")){
							// The server's string is turned back into ISO-8859-1 bytes and decoded
							// again as UTF-8, so the name shows correctly.
							name.setText(new String(objs.getString("cust_name").getBytes("ISO-8859-1"), "UTF-8"));
							family.setText(new String(objs.getString("cust_family").getBytes("ISO-8859-1"), "UTF-8"));
							mobile.setText(objs.getString("cust_mobile"));
							// The spinner moves to the row whose value equals cust_sex. When no
							// row matches, the spinner and sex keep their current values.
							for (int i = 0; i < select_sex.length; i++) {
								if (select_sex[i][0].equals(objs.getString("cust_sex"))) {
									s_sex.setSelection(i, true);
									sex=select_sex[i][0];
								}
							}
							for (int i = 0; i < has_doc.length; i++) {
								has_doc[i]=objs.getString("has_doc" + i);
							}
						}else{
							// Row 0 of the local users table is needed here. If that table is
							// empty, the exception is caught below and the retry dialog opens.
							tbl_user_getter_setter user=table_users.get_users(getApplicationContext())[0];
							// An empty new-password field keeps the locally stored password.
							String new_password=password11.getText().length()>0?password11.getText().toString():user.getPassword();
							model_tbl_user db=new model_tbl_user(getApplicationContext());
							db.open();
							// The user type is kept from the local row, and the other fields come
							// from the form.
							db.update_user(new_password,name.getText().toString(),family.getText().toString(),sex,user.getUser_type_id(),mobile.getText().toString());
							db.close();
							password11.setText("");
							confirm_password.setText("");
							public_class.function_ok(Edit_profile.this,"اطلاعات شما با موفقیت ویرایش شد","1");
						}
					} catch (Exception e) {
						// Any failure while parsing or updating locally ends up here, including a
						// missing key or an empty users table.
						retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					pDialog.dismiss();
					retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
				}
			}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Volley calls this while building the POST body, so the form values are read
					// when the request is sent.
					String sec_code=public_class.sec_code(getApplicationContext());
					tbl_user_getter_setter[] users=table_users.get_users(getApplicationContext());
					Map<String, String> params = new Hashtable<String, String>();
					JSONArray data_send=new JSONArray();
					JSONObject jObject = new JSONObject();
					try {
						// When there is no local user, "0" is sent for both the id and the
						// password.
						jObject.put("user_id",users.length>0?users[0].getId():"0");
						jObject.put("password",users.length>0?users[0].getPassword():"0");
						jObject.put("sec_code",sec_code);
						// Only a save sends the form fields, and new_password may be empty.
						if(page.equals("edit_profile")){
							jObject.put("cust_name",name.getText().toString());
							jObject.put("cust_family",family.getText().toString());
							jObject.put("cust_sex",sex);
							jObject.put("cust_mobile",mobile.getText().toString());
							jObject.put("new_password",password11.getText().toString());
						}
					} catch (JSONException e) {
						retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}
					data_send.put(jObject);
					// The whole body is one form field, "json", holding an array with a single
					// object.
					params.put("json",data_send.toString());
					return params;
				}
			};
			// The timeout comes from public_class, with Volley's default retry count and backoff.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()),DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			RequestQueue requestQueue = public_class.request_queue(Edit_profile.this);
			requestQueue.add(stringRequest);
		}else{
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}
	private void retry(String error) {
		final Dialog dialog = new Dialog(Edit_profile.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog. setContentView(R.layout.dialog_box);
		dialog. setCancelable(false);
		TextView error_msg=(TextView)dialog.findViewById(R.id.error_msg);
		// The message takes four sixths of the screen width.
		error_msg.setWidth(width_main*4/6);
		ImageView error_img=(ImageView)dialog.findViewById(R.id.error_img);
		TextView btn_no=(TextView)dialog.findViewById(R.id.btn_no);
		TextView btn_yes=(TextView)dialog.findViewById(R.id.btn_yes);
		TextView btn_ok=(TextView)dialog.findViewById(R.id.btn_ok);
		LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
		// The OK button is removed, which leaves only yes and no.
		layer_btn.removeView(btn_ok);

		error_img.setImageResource(getResources().getIdentifier("warning", "drawable",getPackageName()));
		error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
		error_msg.setText(error);

		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);
		dialog.show();

		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter grows before the retry, so repeated "yes" taps reach the URL-reset
				// path on the third one.
				counter_retry_edit_profile++;
				prev_edit_profile();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No further request is made after "no"; the screen keeps whatever it shows.
				dialog.dismiss();
			}
		});
	}
	private Handler mHandler_edit_profile = new Handler();
	private Runnable repeat_edit_profile = new Runnable() {
		public void run() {
			// When no URL is stored yet, the handler checks again five seconds later.
			if(public_class.show_url_allwin(getApplicationContext()).length()>0){
				mHandler_edit_profile.removeCallbacks(repeat_edit_profile);
				Dialog_retry_edit_profile.dismiss();
				// After the poll succeeds the counter restarts at 0. Later failures therefore get
				// one more direct attempt before the next reset (counter 1 to 3).
				counter_retry_edit_profile=0;
				edit_profile();
			}else{
				mHandler_edit_profile.postDelayed(repeat_edit_profile, 5000);
			}
		}
	};
}
