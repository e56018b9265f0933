/*
 * Signs a user in against the server and keeps the returned account in the local user table.
 * Tapping the login button checks both fields and then goes through prev_login. prev_login either
 * calls login directly or, after too many tries, clears the stored server URL and polls until
 * ChangeUrl fills it again. login posts the credentials with Volley; every failure opens the retry
 * dialog, whose yes button raises counter_retry_login and loops back through prev_login. Success
 * stores the returned values through public_class and table_users, then closes the activity.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class Login extends Activity {
	/**
	 * Static and shared with other classes. It holds 200 until onCreate replaces it with the
	 * screen width in pixels, and it later sizes the two buttons and the retry dialog's message.
	 */
	public static int width_main=200;
	TextView text1,text2;
	EditText username,password;
	LinearLayout login,enseraf;
	TextView note,txt1,txt2,titles;
	Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_medium,font_iran_ultralight;
	/**
	 * Counts login attempts in the current round. It starts at 1 and each retry dialog yes adds
	 * one, so the first, second and third attempts go straight to login. The fourth (counter 4)
	 * takes the URL-refresh path instead.
	 */
	int counter_retry_login=1;
	/**
	 * Set only on the URL-refresh path in prev_login, and dismissed by repeat_login once a URL is
	 * available again.
	 */
	Dialog Dialog_retry_login=null;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width_main = size.x;
		font_iran_r = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_r));
		font_iran_bold = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_bold));
		font_iran_light = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_light));
		font_iran_medium = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_ultralight));
		
		text1=(TextView)findViewById(R.id.text1);
		text2=(TextView)findViewById(R.id.text2);
		username=(EditText)findViewById(R.id.username);
		password=(EditText)findViewById(R.id.password);
		login=(LinearLayout)findViewById(R.id.login);
		enseraf=(LinearLayout)findViewById(R.id.enseraf); 
		// Each button takes half the screen, so on a 1080 pixel wide display login and enseraf are
		// 540 each.
		login.getLayoutParams().width=width_main/2;
		enseraf.getLayoutParams().width=width_main/2;
		note=(TextView)findViewById(R.id.note);
		txt1=(TextView)findViewById(R.id.txt1);
		txt2=(TextView)findViewById(R.id.txt2);
		titles=(TextView)findViewById(R.id.titles);
		
		text1.setTypeface(font_iran_r);
		text2.setTypeface(font_iran_r);
		username.setTypeface(font_iran_r);
		password.setTypeface(font_iran_r);
		note.setTypeface(font_iran_r);
		txt1.setTypeface(font_iran_r);
		txt2.setTypeface(font_iran_r);
		titles.setTypeface(font_iran_bold);
		enseraf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields must be non-empty before any network work. Whitespace-only input
				// passes this check because only the length is tested.
				if(username.getText().length()==0){
					public_class.function_ok(Login.this,"لطفا نام کاربری خود را وارد کنید","3");
				}else if(password.getText().length()==0){
					public_class.function_ok(Login.this,"لطفا رمز عبور خود را وارد کنید","3");
				}else{
					prev_login();
				}
			}
		});
	}
	private void prev_login() {
		// When the counter is 1 to 3 the request is sent now; at 4 or more the stored URL is reset
		// first.
		if(counter_retry_login<=3){
			login();
		}else{
			// Empties the saved base URL before asking ChangeUrl to check it, so repeat_login can
			// tell by a non-empty value that a new URL has arrived.
			public_class.edit_url_allwin(getApplicationContext(),"");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_login=public_class.function_loading(Login.this,"درحال بررسی اتصال اینترنت",false);
			mHandler_login.post(repeat_login);
		}
	}
	private void login() {
		// Without a connection no request is built, and the user gets the same yes/no retry dialog
		// that also counts toward the three tries.
		if(public_class.net_check(getApplicationContext())==true){
    		final Dialog pDialog=public_class.function_loading(Login.this,"در حال پردازش اطلاعات.لطفا شکیبا باشید...",false);
    		// The endpoint is the stored base URL plus /mobile/login.php, so it follows any URL
    		// change made by the refresh path.
    		StringRequest stringRequest = new StringRequest(Request.Method.POST,public_class.show_url_allwin(getApplicationContext())+"/mobile/login.php", new Response.Listener<String>() {
    			@Override
    			public void onResponse(String string) {
    				pDialog.dismiss();
    				try {
    					JSONObject jsonRootObject = new JSONObject(string);
    					JSONObject objs = jsonRootObject.getJSONObject("my_answer");
    					// A non-numeric or missing res throws here and ends in the catch, which
    					// offers a retry.
    					int res=Integer.valueOf(objs.getString("res"));
    					if(res!=1){
    						// Any code other than 1 is looked up by its text form in the local
    						// error-code table. When no row matches, a generic unknown-code
    						// message is shown instead.
    						tbl_error_code_getter_setter[] get_error=table_error_code.get_error_code_by_id(Login.this, res+"");
        					if(get_error.length>0){
        						public_class.function_ok(Login.this,get_error[0].getError_text(),"2");
        					}else{
        						public_class.function_ok(Login.this,"خطای کد ناشناخته","2");
        					}
    					}else if(res==1){
    						public_class.edit_basket_count(getApplicationContext(),Integer.valueOf(objs.getString("basket_count")));
    						// Each text field is turned back into ISO-8859-1 bytes and decoded as
    						// UTF-8. This rebuilds UTF-8 text such as Persian names that the
    						// response string holds as Latin-1 characters.
    						public_class.edit_MTN_NEED_ACTIVE(getApplicationContext(),new String(objs.getString("MTN_NEED_ACTIVE").getBytes("ISO-8859-1"), "UTF-8"));
        					public_class.edit_moaref_tel(getApplicationContext(),new String(objs.getString("moaref_tel").getBytes("ISO-8859-1"), "UTF-8"));
        					public_class.edit_moaref_name(getApplicationContext(),new String(objs.getString("moaref_name").getBytes("ISO-8859-1"), "UTF-8"));
        		           	long insert=table_users.insert_user(Login.this,new String(objs.getString("user_id").getBytes("ISO-8859-1"), "UTF-8"), new String(objs.getString("password").getBytes("ISO-8859-1"), "UTF-8"), new String(objs.getString("cust_name").getBytes("ISO-8859-1"), "UTF-8"), new String(objs.getString("cust_family").getBytes("ISO-8859-1"), "UTF-8"), new String(objs.getString("cust_sex").getBytes("ISO-8859-1"), "UTF-8"), new String(objs.getString("user_type_id").getBytes("ISO-8859-1"), "UTF-8"), new String(objs.getString("cust_mobile").getBytes("ISO-8859-1"), "UTF-8"));;
        					// Only a positive row id from insert_user counts as saved and closes
        					// the screen; otherwise the user stays here with an error message.
        					if(insert>0){
        						finish();
        					}else{
        						public_class.function_ok(Login.this,"خطا در ذخیره اطلاعات دریافت شده","3");
        					}
    					}
    				} catch (Exception e) {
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
    				String sec_code=public_class.sec_code(getApplicationContext());
    				Map<String, String> params = new Hashtable<String, String>();
    				JSONArray data_send=new JSONArray();
    				JSONObject jObject = new JSONObject();  
    				try {
    					jObject.put("sec_code",sec_code);
    					jObject.put("user_id",username.getText().toString());
    					jObject.put("password",password.getText().toString());
    				} catch (JSONException e) {
    					// If building the object fails, a retry dialog is shown, but the array is
    					// still sent with whatever keys were already put.
    					retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
    					e.printStackTrace();
    				}
    				data_send.put(jObject);
    				params.put("json",data_send.toString());
    				return params;
    			}
    		};
    		// The timeout comes from public_class.time_out, while the retry count and backoff keep
    		// Volley's defaults.
    		stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()),DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    		RequestQueue requestQueue = public_class.request_queue(Login.this);
    		requestQueue.add(stringRequest);
    	}else{
    		retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
    	}
    }
	/**
	 * Builds a yes/no dialog that cannot be dismissed by back or outside touches, so the user must
	 * choose. The unused ok button is removed from its layout.
	 */
	private void retry(String error) {
		final Dialog dialog = new Dialog(Login.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog. setContentView(R.layout.dialog_box);
		dialog. setCancelable(false);
		TextView error_msg=(TextView)dialog.findViewById(R.id.error_msg);
		// The message is two thirds of the screen width, for example 720 pixels gives 480.
		error_msg.setWidth(width_main*4/6);
		ImageView error_img=(ImageView)dialog.findViewById(R.id.error_img);
		TextView btn_no=(TextView)dialog.findViewById(R.id.btn_no);
		TextView btn_yes=(TextView)dialog.findViewById(R.id.btn_yes);
		TextView btn_ok=(TextView)dialog.findViewById(R.id.btn_ok);
		LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
		layer_btn.removeView(btn_ok);
		
		error_img.setImageResource(getResources().getIdentifier("warning", "drawable",getPackageName()));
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
				// The counter is raised before prev_login so that this attempt is judged against
				// the limit of three.
				counter_retry_login++;
				prev_login();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});;
	}
	/**
	 * Polls on the main thread until ChangeUrl has stored a base URL again.
	 */
	private Handler mHandler_login = new Handler();
	private Runnable repeat_login = new Runnable() {
		public void run() {
			if(public_class.show_url_allwin(getApplicationContext()).length()>0){
				// Clears any pending rerun before resetting the state, so only one poll chain
				// stays active.
				mHandler_login.removeCallbacks(repeat_login);
				Dialog_retry_login.dismiss();
				// Resets to 0, not 1, so after a refresh the direct call plus retries at 1, 2 and
				// 3 give four attempts before the next refresh.
				counter_retry_login=0;
				login();
		    }else{
				// With no URL yet, it checks again in 5000 ms and the loading dialog stays up.
				mHandler_login.postDelayed(repeat_login, 5000);
		    }
		}
	};
}
