/*
 * An Android screen lets the user type a message and posts it to a server, with retry and
 * server-address recovery when sending fails. Sending starts at the send button, passes through
 * prev_send_data, which checks the shared retry counter, and then send_data, which builds a Volley
 * POST carrying user credentials and the message as JSON. A failed network check or a request
 * error opens the retry dialog, whose yes button raises the counter and goes back to
 * prev_send_data. Once the counter passes 3, the stored address is cleared and a Handler polls
 * every 5 seconds until an address is stored again, then resets the counter and sends.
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
import android.util.Log;
import android.view.Display;
import android.view.View;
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

public class Cost_msg extends Activity {
	
	Typeface font_iran_r;
	Typeface font_iran_bold;
	Typeface font_iran_light;
	Typeface font_iran_medium;
	Typeface font_iran_ultralight;
	/**
	 * Screen width in pixels, overwritten in onCreate. It sizes the two bottom buttons and the
	 * retry dialog text.
	 */
	public static int width_main=200;//مقدار اولیه عرض صفحه جاری در حالت پرتایت
	LinearLayout enseraf,send_message;
	EditText txt_cost;
	TextView titles,txt2;
	TextView txt1;
	
	/**
	 * Counts send attempts from 1. Values 1 to 3 send directly; the fourth yes press in the retry
	 * dialog makes it 4 and switches to address recovery.
	 */
	int counter_retry_send_data=1;
	/**
	 * Assigned in prev_send_data before the poll runnable is first posted, so run() can dismiss
	 * it.
	 */
	Dialog Dialog_retry_send_data = null;
	
	
//-----------------------------------------------------تنظیمات مخصوص ارسال اطلاعات
	private Handler mHandler_send_data = new Handler();
	/**
	 * Polls the stored server address. A non-empty address means a usable one has been stored
	 * again.
	 */
	private Runnable repeat_send_data = new Runnable()
	 {
	     @Override 
	     public void run()
	     {
	    	 if(public_class.show_url_allwin(  getApplicationContext() ).length()>0)
				{
				 // Drops any queued repeat so the poll stops once sending resumes.
				 mHandler_send_data.removeCallbacks(repeat_send_data);
				 Dialog_retry_send_data.dismiss();
				 // Reset to 0, not 1, so the next retry press brings the counter back to 1 and
				 // allows three more direct attempts.
				 counter_retry_send_data=0;
				 send_data();
				}
			else
				{
				 // No address yet, so it checks again in 5000 ms.
				 mHandler_send_data.postDelayed(repeat_send_data, 5000);
				}

	      
	     }
	 };
	
//---------------------------------------------------------------------------------
	 
	 @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	 	
	 	super.onCreate(savedInstanceState);
	    setContentView(R.layout.cost_msg);
	    
	    Display display = getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    // Width is read once per creation. For example, 1080 gives each bottom button 540.
	    width_main = size.x; 


	  //بارگزاری فونت های مورد نظر    
	  	font_iran_r = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_r));
	  	font_iran_bold = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_bold));
	  	font_iran_light = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_light));
	  	font_iran_medium = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_medium));
	  	font_iran_ultralight = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_ultralight));
	    

	    enseraf=(LinearLayout)findViewById(R.id.enseraf);
	    send_message=(LinearLayout)findViewById(R.id.send_message);
	    txt_cost=(EditText)findViewById(R.id.txt_cost);
	    titles=(TextView)findViewById(R.id.titles);
	    txt2=(TextView)findViewById(R.id.txt2);
	    txt1=(TextView)findViewById(R.id.txt1);
	    
	    
	    //تنظیمات عرض
	    enseraf.getLayoutParams().width=width_main/2;
	    send_message.getLayoutParams().width=width_main/2;
	    
	    //تنطیم مورد نظر
	    txt_cost.setTypeface(font_iran_r);
	    titles.setTypeface(font_iran_bold);
	    txt2.setTypeface(font_iran_r);
	    txt1.setTypeface(font_iran_r);

	    
	    send_message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String cur_msg=txt_cost.getText().toString();
			    
			    	// The check counts characters, not words: "abcd" is rejected and "abcde" is
			    	// sent.
			    	if (cur_msg.length()<5)
			    		public_class.function_ok(Cost_msg.this, "برای متن پیام خود حد اقل دو کلمه وارد کنید", "2");
			    	else
			    		{
			    		 prev_send_data();
			    		}
			    
				
			}
		});
	    
	    enseraf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				    // The cancel button only clears the text. It does not close the screen.
				    txt_cost.setText("");
			    
				
			}
		});
	 
	 }
	 
	 private void prev_send_data()
	 {
	    // The counter starts at 1 and rises with each retry, so the first three attempts call
	    // send_data directly.
	    if (counter_retry_send_data<=3)
	    	{
		    send_data();
		    }
	    else
	    {
	    	// Emptying the stored address keeps the poll below waiting until ChangeUrl.check_url
	    	// stores a new one.
	    	public_class.edit_url_allwin(getApplicationContext(), "");
	    	ChangeUrl.check_url(getApplicationContext());//حرکت روی صفحات برای گرفتن آدرس جدید
	        Dialog_retry_send_data = public_class.function_loading(Cost_msg.this, "درحال بررسی اتصال اینترنت", false);
			// The first poll runs right away. Later polls reschedule themselves until an address
			// appears.
			mHandler_send_data.post(repeat_send_data);
	    
	    }
	    
	    
	 }
	 
	 
//ارسال اطلاعات
	 private void send_data() 
	 {
	    // Without a connection, no request is built and the retry dialog opens at once.
	    if (public_class.net_check(getApplicationContext()))
	      {
	        // The loading dialog cannot be cancelled by the user. Both the success listener and
	        // the error listener dismiss it.
	        final Dialog pDialog = public_class.function_loading(Cost_msg.this, "در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
	        // The endpoint path is appended to whatever address is stored, so it depends on the
	        // address recovered above.
	        String url=public_class.show_url_allwin(getApplicationContext())+"/mobile/send_msg.php";
	        
	        
	        
	        StringRequest myReq = new StringRequest(Request.Method.POST,url,
		              new Response.Listener<String>() {
		                         public void onResponse(String page_output)
		                         {
		                     	    pDialog.dismiss();
		                     	    
		                     	   Log.d("page_output",page_output);
		                    	    
		                    	    
		                     		try 
		                             {
		                     			// The reply must look like {"my_answer":{"res":"1"}}. Any
		                     			// parse failure is only printed, and the user sees no
		                     			// dialog.
		                     			int res=Integer.valueOf(new JSONObject(page_output).getJSONObject("my_answer").getString("res"));
		                                
		                     		    if (res!=1)
		                     		    {
		                     		      // Any other code is looked up in the local error-code
		                     		      // table and the first match's text is shown. For
		                     		      // example, res 5 with no row shows the unknown-code
		                     		      // message.
		                     		      tbl_error_code_getter_setter[] get_error=table_error_code.get_error_code_by_id(Cost_msg.this,res+"");
		                     			  if (get_error.length>0)
		                     			   public_class.function_ok(Cost_msg.this, get_error[0].getError_text(), "2");
		                     		      else
		                     		    	public_class.function_ok(Cost_msg.this, "خطای کد ناشناخته", "2");
		                     		    }
		                     		    else if  (res==1)
		                     		      {
		                     			   public_class.function_ok(Cost_msg.this, "پیام شما با موفقیت ارسال گردید و در اولین فرصت بررسی خواهد شد", "1");
		                     			   // The input is cleared only after a confirmed success,
		                     			   // so a failed message can be retried unchanged.
		                     			   txt_cost.setText("");
		                     		      }
		                     		    
		                     		    
		                     		    
		                     		    
		                             }
		                     		catch (Exception e) 
		                             {e.printStackTrace();}
			                    
			                         }
			                     },
			                     new Response.ErrorListener() {
			                         public void onErrorResponse(VolleyError volleyError)
			                         {
			                             pDialog.dismiss();
			                             // Network errors and timeouts, after Volley's own retry,
			                             // end up in the same retry dialog as a missing
			                             // connection.
			                             retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
			                         }
			                     })
	          {
	              // Volley calls this when it builds the POST body, so the message text is read at
	              // send time, not at click time.
	              protected Map<String, String> getParams() throws AuthFailureError
	              {
	            	  String user_id,password;
	          	    // "0" is sent for both fields when no user row is stored.
	          	    user_id=password="0";
	          	    String sec_code=public_class.sec_code(Cost_msg.this);//برگرداندن کد امنیتی موجود
	          	    
	          	    // The user table is queried up to three times here. The first row supplies
	          	    // both id and password.
	          	    if (table_users.get_users(Cost_msg.this).length>0)
	          	      {
	          	        user_id=table_users.get_users(Cost_msg.this)[0].getId();
	          	        password=table_users.get_users(Cost_msg.this)[0].getPassword();
	          	      }
	          	    
	                  
	          	    
	          	    
	          	    
	                  Map<String, String> params = new Hashtable<String, String>();

	                  //ارسال اطلاعات به صورت جیسان
	                  JSONArray data_send = new JSONArray();
	                  JSONObject jObject  = new JSONObject();
	                  try
	                    {
	                  	  jObject.put("user_id",user_id);
	                      jObject.put("password",password);
	                      jObject.put("sec_code", sec_code);
	                      
	                      jObject.put("msg",txt_cost.getText().toString());
	                    }
	                  catch (JSONException e) 
	                    {
	                	  retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
	                	  e.printStackTrace();
	                  	}
	                  
	                  // The server receives one form field, json, holding a one-element array like
	                  // [{"user_id":..,"password":..,"sec_code":..,"msg":..}].
	                  data_send.put(jObject);    	
	                  
	                  params.put("json",data_send.toString());
	                  
	                  return params;
	              }
	          };
	         
	          
		// The timeout comes from public_class, with one extra Volley attempt and backoff
		// multiplier 1.0, so the retry waits just as long.
		myReq.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()), 1, 1.0f));
		RequestQueue queue = public_class.request_queue(Cost_msg.this);
	    queue.add(myReq);
	      }
	    else
	       retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
	          
	         

	         
	 
	 }
	 
	 //پشت صحنه سوال آیا تلاش مجدد انجام میشه یا نه؟
	 private void retry(String error)
	 {

			  // The dialog is not cancellable, so the user must answer yes or no.
			  final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_box);
				dialog.setCancelable(false);
				
				TextView error_msg=(TextView) dialog.findViewById(R.id.error_msg);
				// The message takes four sixths of the screen width. For example, 1080 gives 720.
				error_msg.setWidth((width_main*4)/6);
				
				ImageView error_img=(ImageView) dialog.findViewById(R.id.error_img);
				
				TextView btn_no=(TextView) dialog.findViewById(R.id.btn_no);
				TextView btn_yes=(TextView) dialog.findViewById(R.id.btn_yes);
				TextView btn_ok=(TextView) dialog.findViewById(R.id.btn_ok);
				
				LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
				// The shared dialog layout has three buttons. Removing ok leaves only yes and no.
				layer_btn.removeView(btn_ok);
				                
				// The icon is found by its resource name, so a drawable named warning must exist
				// in the package.
				int imageResource = getResources().getIdentifier("warning", "drawable", getPackageName());
				error_img.setImageResource(imageResource);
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
						// The increment comes before prev_send_data, so the counter decides
						// whether this attempt sends directly or recovers the address.
						counter_retry_send_data++;
						prev_send_data();
						dialog.dismiss();
						
					}
				});
				btn_no.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Declining closes the whole screen, not just the dialog.
						finish();
						dialog.dismiss();
						
					}
					
				});
		 
	 }

}
