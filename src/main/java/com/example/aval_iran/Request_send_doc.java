/*
 * Collects two photos, a 10-character phone number, an optional description and, for every request
 * type except "1", a serial chosen from a server lookup, then posts them all as one JSON object to
 * the server's upload_request.php. The intent extras fact_status and fact_type pick the request
 * type and the title. Photos come from the camera or a gallery through list_select and
 * onActivityResult, optionally passing through an external crop app via doCrop, and land in two
 * ImageViews whose flags gate submission. The lookup (get_poke) and the upload (send_data) share a
 * retry pattern: three direct attempts behind a yes/no dialog, then the stored server URL is
 * cleared, ChangeUrl.check_url is called and a Handler polls every five seconds until a URL is
 * present again. show_menu builds the side drawer and the basket badge.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import adapter.adapter_crop_image;
import adapter.adapter_list_menu;
import adapter.adapter_list_select;
import adapter.adapter_spinner;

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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import my_class.ChangeUrl;
import my_class.CropOption;
import my_class.public_class;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields shared by click listeners, Volley callbacks and onActivityResult; Volley
 * delivers its callbacks on the main thread, so all of these run one at a time on the UI thread.
 */
public class Request_send_doc extends Activity{

	TextView up_title;
	TextView txt3;
	EditText desc;
	EditText number;
	Spinner poke;
	EditText last_poke_digit;
	Button search_poke;
	ImageView show_image1;
	ImageView show_image2;
	Typeface font_iran_r;
	Typeface font_iran_bold;
	Typeface font_iran_light;
	Typeface font_iran_medium;
	Typeface font_iran_ultralight;
	
	
	Button select_file1;
	Button select_file2;

	LinearLayout scroll_layer;
	RelativeLayout layer_title;
	LinearLayout button_layer;
	LinearLayout btn_layer1;
	LinearLayout btn_layer2;
	LinearLayout layer_poke;
	
	LinearLayout send_request;


	Dialog pDialog;
	
	/**
	 * Overwritten in every onCreate with the display width in pixels and used to size dialog
	 * messages to two thirds of the screen, e.g. 1080 * 4 / 6 = 720. Being static, the last
	 * created instance sets it for all.
	 */
	public static int width_main=200;
	
	/**
	 * 0 means the drawer is closed and 1 means it is open; the toggle callbacks in show_menu keep
	 * it current and the menu icon reads it to decide whether to open or close.
	 */
	int close_open=0;
	
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	
	/**
	 * Rows are {id, label}. It starts with one placeholder row whose id is "-1"; a successful
	 * lookup replaces the whole array, and the spinner position indexes it directly.
	 */
	String [][] item_poke = { { "-1" , "انتخاب سریال پوکه"} };
	
	/**
	 * "-1" means nothing chosen. Only the selection listener installed after a successful lookup
	 * changes it, so before that the send check rejects any request type other than "1".
	 */
	String selected_poke_id = "-1";
	String selected_poke_name = "";
	
	/**
	 * 0 routes the next picked image to show_image1 and 1 routes it to show_image2. It is set by
	 * the button before list_select opens, read in onActivityResult, and saved in the instance
	 * state so it survives a recreation while the camera is in front.
	 */
	int selecting_file = 0;
	
	/**
	 * Request codes for onActivityResult. The menu navigation uses 101, which matches none of
	 * them, so those results fall through the switch.
	 */
	private static final int PICK_FROM_CAMERA = 1;
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3;
	/**
	 * Holds either a file URI the camera writes to or the content URI a gallery returns; doCrop
	 * crops from it and the no-crop camera path decodes its file.
	 */
	private Uri mImageCaptureUri;
	
	/**
	 * When true, onActivityResult hands a camera or gallery image to doCrop instead of showing it
	 * directly. list_select resets it to false each time and only the dialog's checkbox sets it
	 * back to true.
	 */
	boolean croping = true;
	
	String fact_status = "";
	
	/**
	 * Set to 1 once the matching ImageView receives an image; nothing here sets them back to 0.
	 * Both must be 1 before the send button proceeds.
	 */
	int selected_file1 = 0;
	int selected_file2 = 0;
	
	/**
	 * Rows are {key, label, action}; list_select dispatches on the third column, so the action
	 * strings must match the ones tested there.
	 */
	final String [][] item_select_image = { {"camera","انتخاب عکس از دوربین","select_from_camera"} , { "gallery","انتخاب عکس از گالری","select_from_gallery" }  };
	
	/**
	 * Target file for the crop app. list_select replaces it with a new timestamped name each time
	 * it opens, and the CROP_FROM_CAMERA result reads and then deletes it.
	 */
	private File outPutFile = null;
	
	
	@TargetApi(13)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores only the three values onSaveInstanceState writes, so a camera or crop result
		// that arrives after a recreation still knows its URI, whether to crop, and which slot to
		// fill.
		if(savedInstanceState != null)
		{
			mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
			croping = savedInstanceState.getBoolean("croping", croping);
			selecting_file = savedInstanceState.getInt("selecting_file");
		}
		setContentView(R.layout.request_send_doc);
		
		// The display width is measured before any dialog is built because every dialog message
		// width is derived from width_main.
		Display display = getWindowManager().getDefaultDisplay();
		
        Point size = new Point();
        display.getSize(size);

        int width = size.x;        
        width_main = width;
		
		font_iran_r = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_r));
		font_iran_bold = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_bold));
		font_iran_light = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_light));
		font_iran_medium = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_ultralight));		

		
		up_title = (TextView) findViewById(R.id.up_title);
		txt3 = (TextView) findViewById(R.id.txt3);
		desc = (EditText) findViewById(R.id.desc);
		number = (EditText) findViewById(R.id.number);
		poke = (Spinner) findViewById(R.id.poke);
		
		show_image1 = (ImageView) findViewById(R.id.show_image1);
		show_image2 = (ImageView) findViewById(R.id.show_image2);
		
		select_file1 = (Button) findViewById(R.id.select_file1);
		select_file2 = (Button) findViewById(R.id.select_file2);
		
		send_request = (LinearLayout) findViewById(R.id.send_request);
		
		scroll_layer = (LinearLayout) findViewById(R.id.scroll_layer);
		btn_layer1 = (LinearLayout) findViewById(R.id.btn_layer1);
		btn_layer2 = (LinearLayout) findViewById(R.id.btn_layer2);
		button_layer = (LinearLayout) findViewById(R.id.button_layer);
		
		layer_poke = (LinearLayout) findViewById(R.id.layer_poke);
		
		search_poke = (Button) findViewById(R.id.search_poke);
		last_poke_digit = (EditText) findViewById(R.id.last_poke_digit);
		
		button_layer = (LinearLayout) findViewById(R.id.button_layer);
		
		
		try
		{
			fact_status = getIntent().getStringExtra("fact_status");
			
			up_title.setText(getIntent().getStringExtra("fact_type"));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		
		// Shows the single placeholder row until a lookup succeeds; no selection listener is
		// attached yet, so picking it changes nothing.
		poke.setAdapter(new adapter_spinner(getApplicationContext() , item_poke));
		
		
		
		// Only the exact value "1" hides the serial section; any other type keeps it visible and
		// makes a serial selection mandatory at send time.
		if( fact_status.equals("1") )
		{
			// no poke serial is needed for this request type
			scroll_layer.removeView(layer_poke);

		}
		
		
		up_title.setTypeface(font_iran_bold);
		txt3.setTypeface(font_iran_bold);
	    
	    desc.setTypeface(font_iran_r);
	    number.setTypeface(font_iran_r);
	    search_poke.setTypeface(font_iran_r);
	    last_poke_digit.setTypeface(font_iran_r);
		
		number.requestFocus();
		
		search_poke.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Only the length is checked, so exactly six characters of any kind pass; the text
				// is sent as last_poke_digit in the lookup body.
				if(last_poke_digit.getText().toString().length() != 6)
				{
					public_class.function_ok(Request_send_doc.this, "شش رقم سمت راست پوکه را به طور کامل وارد نمایید" , "2");
				}
				else
				{
					
					// Goes through prev_get_poke so the shared retry counter decides between a
					// direct attempt and the URL-recheck path.
					prev_get_poke();
					
				}
				
			}
		});
		
		
		select_file1.setTypeface(font_iran_r);
		select_file2.setTypeface(font_iran_r);
		
		
		select_file1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Setting the slot before the picker opens is what later routes the result into
				// show_image1.
				selecting_file = 0;
				
				list_select(Request_send_doc.this, true, "انتخاب عکس", item_select_image);
				
			}
		});
		
		
		select_file2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				selecting_file = 1;
				
				list_select(Request_send_doc.this, true, "انتخاب عکس", item_select_image);
				
			}
		});
		
		
		
		
		send_request.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				
				// The checks run in order and the first failure shows a message and stops; nothing
				// is sent until both images, the phone number and, where required, the serial all
				// pass.
				if( selected_file1 != 1 )
				{
					public_class.function_ok(Request_send_doc.this, "انتخاب هر دو تصویر الزامی است", "2");
				}
				else if( selected_file2 != 1 )
				{
					public_class.function_ok(Request_send_doc.this, "انتخاب هر دو تصویر الزامی است", "2");
				}
				else if(number.getText().toString().length() != 10)
				{
					public_class.function_ok(Request_send_doc.this, "درج شماره همراه بدون صفر ابتدا الزامیست", "2");
				}
				else if( ( !fact_status.equals("1") ) && (selected_poke_id.equals("-1")) )
				{
					public_class.function_ok(Request_send_doc.this, "پوکه مورد نظر را انتخاب کنید" , "2");
				}
				else
				{
					
					// A confirmation built from the shared dialog_box layout: removing btn_ok
					// leaves a yes/no pair, and setCancelable(false) forces the user to tap one of
					// them.
					final Dialog dialog = new Dialog(Request_send_doc.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_box);
					dialog.setCancelable(false);

					TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
					error_msg.setWidth( width_main * 4 / 6 );
					
					ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);

					TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
					TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
					TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
					
					LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);

					layer_btn.removeView(btn_ok);
					
					error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));

					error_msg.setTextColor( getApplicationContext().getResources().getColor(R.color.color2) );
					
					try
					{
						error_msg.setText("درخواست ثبت شود؟");
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					
					btn_no.setTypeface(font_iran_r);
					btn_yes.setTypeface(font_iran_r);
					btn_ok.setTypeface(font_iran_r);
					error_msg.setTypeface(font_iran_r);
					
					dialog.show();
					
					
					btn_yes.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {

							// Uses prev_send_data so the send retry counter applies; the dialog is
							// dismissed after the request has been queued.
							prev_send_data();
							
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
		});
		
		
		
		/***************************************/
		//show menu			
		show_menu();
		/***************************************/

		
		
	}

	
	
	/**
	 * Starts at 1 and is incremented by each "yes" in retry_get_poke. With values 1, 2 and 3
	 * prev_get_poke tries directly; the third failure raises it to 4, which switches to the
	 * URL-recheck path.
	 */
	int counter_retry_get_poke= 1;

	Dialog Dialog_retry_get_poke = null;
	private Handler mHandler_get_poke = new Handler();
	/**
	 * Polls until public_class.show_url_allwin returns a non-empty base URL, then resumes the
	 * lookup; the loading dialog stays up while it waits.
	 */
	private Runnable repeat_get_poke = new Runnable() {
	    public void run() {
	    	
	    	if(public_class.show_url_allwin(getApplicationContext()).length() > 0)
	    	{
	    		// Clears any pending repost before dismissing the loading dialog. Resetting the
	    		// counter to 0 rather than 1 allows four direct attempts (0 to 3) before the next
	    		// recheck.
	    		mHandler_get_poke.removeCallbacks(repeat_get_poke);
	    		Dialog_retry_get_poke.dismiss();

	    		counter_retry_get_poke = 0;
	    		
				get_poke();
				
	    	}
	    	else
	    	{
	    		// Reposts itself every 5000 ms with no limit, so it waits as long as the stored
	    		// URL stays empty.
	    		mHandler_get_poke.postDelayed(repeat_get_poke, 5000);
	    	}
	    }
	};
	
	
	/**
	 * Gatekeeper for the lookup: counter values up to 3 call get_poke directly, while higher
	 * values clear the stored URL, call ChangeUrl.check_url, show a non-cancelable loading dialog
	 * and start the polling runnable.
	 */
	private void prev_get_poke()
	{
		
		if( counter_retry_get_poke <=3 )
		{
			get_poke();
		}
		else
		{
			// Emptying the stored URL first makes the runnable wait until a non-empty URL is
			// stored again before retrying.
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			
			Dialog_retry_get_poke = public_class.function_loading(Request_send_doc.this, "درحال بررسی اتصال اینترنت" , false);
			                       
			mHandler_get_poke.post(repeat_get_poke);
			
		}
		
		
	}
	
	
	private void get_poke()
	{
		
		// When public_class.net_check fails, no request is built and the user goes straight to the
		// retry dialog with a connection message.
		if(public_class.net_check(getApplicationContext()))
		{
			
			final Dialog pDialog = public_class.function_loading(Request_send_doc.this, "در حال پردازش اطلاعات.لطفا شکیبا باشید..." , false);
			
			// POSTs a form body to the stored base URL plus this path, so an empty base URL would
			// produce a bare path.
			StringRequest stringRequest = new StringRequest(Request.Method.POST, public_class.show_url_allwin(getApplicationContext())+"/mobile/get_poke_serial_4_change_sim.php", new Response.Listener<String>() {
	            @Override
	            public void onResponse(String page_output) {
	     
	            	pDialog.dismiss();
	            	Log.d("page_output", page_output);
	            
	                int res=0;
	                try
	                {
	                	JSONObject json_root=new JSONObject(page_output);
	                	JSONObject my_answer=json_root.getJSONObject("my_answer");
	                	// res is read as a string from my_answer and parsed to an int; a missing
	                	// key or a non-number throws into the catch, which offers a retry.
	                	res = Integer.valueOf(my_answer.getString("res"));
	                
	                	// Any code other than 1 is looked up in the local error-code table; an
	                	// unknown code shows a generic message. No retry is offered for these
	                	// codes.
	                	if( res != 1 )
	                	{
	                		
	                		tbl_error_code_getter_setter [] get_error = table_error_code.get_error_code_by_id(Request_send_doc.this, res+"");

	                		if(get_error.length > 0)
	                			public_class.function_ok(Request_send_doc.this, get_error [0].getError_text() , "2");
	                		else
	                			public_class.function_ok(Request_send_doc.this, "خطای کد ناشناخته" , "2");
	                		
	                	}
	                	else if( res == 1)
	                	{
	                		// The parsed list replaces item_poke and the spinner adapter is
	                		// rebuilt from it; the listener below indexes item_poke by position,
	                		// so the array and the adapter must come from the same parse.
	                		item_poke = public_class.parse_json(getApplicationContext(), page_output , "poke_serial_list");
	                		
	                		poke.setAdapter(new adapter_spinner(getApplicationContext() , item_poke));
	                		
	                		poke.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
	        					@Override
	        					public void onItemSelected(AdapterView<?> arg0, View arg1,int pos, long arg3) {
	        						
	        						// Stores the id and label of the chosen row; the id is sent
	        						// later as poke_serial_id.
	        						selected_poke_id = item_poke [pos][0];
	        						selected_poke_name = item_poke [pos][1];
	        						
	        						
	        					}
	
	        					@Override
	        					public void onNothingSelected(AdapterView<?> arg0) {
	        						
	        					}
	        				});
	                	}
	                }
	                catch(Exception ex)
	                {
	                	ex.printStackTrace();
	                	retry_get_poke( "خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
	                }               
	            }
	        }, new Response.ErrorListener() {
	            @Override
	            public void onErrorResponse(VolleyError volleyError) {
	            	
	            	pDialog.dismiss();
	            	
	            	retry_get_poke( "خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
	            	
	                
	            }
	        }) {
	            // Builds the lookup body: credentials come from the first stored user, or stay "0"
	            // when none is stored, and the single JSON object is wrapped in an array and sent
	            // as the form field "json".
	            @Override
	            protected Map<String, String> getParams() throws AuthFailureError {
	                
	            	String user_id = "0";
	        		String password = "0";
	        		String sec_code = public_class.sec_code(Request_send_doc.this);
	        		
	        		if(table_users.get_users(Request_send_doc.this).length > 0)
	        		{
	        			user_id = table_users.get_users(Request_send_doc.this)[0].getId();
	        			password = table_users.get_users(Request_send_doc.this)[0].getPassword();
	        		}	
	        		
	        		 
	        		Map<String, String>  params = new Hashtable<String, String>();
	                
	                JSONArray data_send=new JSONArray();
	        		
	        		JSONObject jObject = new JSONObject();
	        		
	        		try
	        		{
						jObject.put("user_id", user_id);
						jObject.put("password", password);
						jObject.put("sec_code", sec_code);
						jObject.put("last_poke_digit", last_poke_digit.getText().toString());
	        		} 
	        		catch (JSONException e) 
	        		{
	        			retry_get_poke( "خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}
	        		
	        		data_send.put(jObject);

	        		params.put("json", data_send.toString());

	                return params;
	            }
	        };
	        
	        					
		   // The timeout comes from public_class.time_out; the retry count and backoff are
		   // Volley's defaults, so Volley may resend before the error listener runs.
		   int socketTimeout = public_class.time_out( getApplicationContext() );
		   stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		   RequestQueue requestQueue = public_class.request_queue(this);
	       requestQueue.add(stringRequest);
			
		}
		else
		{
			
			retry_get_poke( "خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
			
		}
		
		
	}
	
	
	/**
	 * Yes/no dialog shown after a failed lookup. "Yes" increments the counter and calls
	 * prev_get_poke again; "no" closes the whole screen, unlike retry for sending, which only
	 * dismisses the dialog.
	 */
	private void retry_get_poke(String error)
	{
		final Dialog dialog = new Dialog(Request_send_doc.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);

		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setWidth( width_main * 4 / 6 );
		
		ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);

		TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
		TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
		TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
		
		LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);

		layer_btn.removeView(btn_ok);
		
		error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));

		error_msg.setTextColor( getApplicationContext().getResources().getColor(R.color.color2) );
		
		error_msg.setText(error);
		
		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);
		
		dialog.show();
		
		
		btn_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The increment happens before prev_get_poke so the fourth "yes" already sees 4
				// and takes the recheck path.
				counter_retry_get_poke ++;
				prev_get_poke();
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
	 * Same scheme as counter_retry_get_poke, kept separately so lookup failures do not count
	 * toward send failures.
	 */
	int counter_retry_send_data = 1;

	Dialog Dialog_retry_send_data = null;
	private Handler mHandler_send_data = new Handler();
	/**
	 * Polls the stored URL every five seconds and, once it is non-empty, dismisses the loading
	 * dialog, resets the counter to 0 and calls send_data.
	 */
	private Runnable repeat_send_data = new Runnable() {
	    public void run() {
	    	
	    	if(public_class.show_url_allwin(getApplicationContext()).length() > 0)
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
	 * Up to three direct sends; from the fourth attempt on it clears the stored URL, calls
	 * ChangeUrl.check_url and waits through repeat_send_data before sending again.
	 */
	private void prev_send_data()
	{
		
		if( counter_retry_send_data <=3 )
		{
			send_data();
		}
		else
		{
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			
			Dialog_retry_send_data = public_class.function_loading(Request_send_doc.this, "درحال بررسی اتصال اینترنت" , false);
			                       
			mHandler_send_data.post(repeat_send_data);
			
		}
		
		
	}
	
	
	
	/**
	 * Builds the upload body from the form and both ImageViews, posts it, and on a positive result
	 * shows the request number and removes the send button.
	 */
	private void send_data() {
		
		if(public_class.net_check(getApplicationContext()))
		{
			final Dialog pDialog = public_class.function_loading(Request_send_doc.this, "در حال پردازش اطلاعات.لطفا شکیبا باشید..." , false);
			
			
			
			JSONObject jsonObject = new JSONObject();
			
			// Credentials default to "0" when no user row is stored, the same as in the lookup
			// body.
			String user_id = "0";
    		String password = "0";
    		String sec_code = public_class.sec_code(Request_send_doc.this);
    		
    		if(table_users.get_users(Request_send_doc.this).length > 0)
    		{
    			user_id = table_users.get_users(Request_send_doc.this)[0].getId();
    			password = table_users.get_users(Request_send_doc.this)[0].getPassword();
    		}
    		
			
    		String encodedImage0 = null;
    		String encodedImage1 = null;
    		
    		try
    		{
				   // Throws if an ImageView does not hold a BitmapDrawable; the catch shows a
				   // message and sends nothing.
				   Bitmap image0 = ((BitmapDrawable)show_image1.getDrawable()).getBitmap();
		           Bitmap image1 = ((BitmapDrawable)show_image2.getDrawable()).getBitmap();
		           ByteArrayOutputStream byteArrayOutputStream0 = new ByteArrayOutputStream();
		           // JPEG quality 72 shrinks the upload. Base64.DEFAULT wraps its output with line
		           // breaks, and those line breaks become part of the JSON string values.
		           image0.compress(Bitmap.CompressFormat.JPEG, 72, byteArrayOutputStream0); //use 100 for highest Quality, use less for lesser quality
		           byte[] byteArray0 = byteArrayOutputStream0.toByteArray();
		           encodedImage0 = Base64.encodeToString(byteArray0, Base64.DEFAULT);
		           
		           ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
		           image1.compress(Bitmap.CompressFormat.JPEG, 72, byteArrayOutputStream1);
		           byte[] byteArray1 = byteArrayOutputStream1.toByteArray();
		           encodedImage1 = Base64.encodeToString(byteArray1, Base64.DEFAULT);
    		}
    		catch(Exception ex)
    		{
    			public_class.function_ok(Request_send_doc.this, "خطا در ارسال عکس.مجدد تلاش نمایید", "2");
    			pDialog.dismiss();
    			return;
    		}
           
           
           try 
           {
        	   jsonObject.put("user_id", user_id);
        	   jsonObject.put("password", password);
        	   jsonObject.put("sec_code", sec_code);
				
        	   // show_image1 is sent as image1 and show_image2 as image2; for type "1"
        	   // poke_serial_id stays "-1".
        	   jsonObject.put("image1", encodedImage0);
        	   jsonObject.put("image2", encodedImage1);
        	   jsonObject.put("req_des", desc.getText().toString() );
        	   jsonObject.put("req_type", fact_status );
        	   jsonObject.put("poke_serial_id", selected_poke_id );
        	   jsonObject.put("tel_number", number.getText().toString() );
        	   
		   }
           catch (JSONException e) 
           {
        	   public_class.function_ok(Request_send_doc.this, "خطا در ارسال اطلاعات.مجدد تلاش نمایید", "2");
				
		   }
           
           // The upload goes to the stored base URL plus this path, read at the moment of sending,
           // so a URL changed by the recheck path takes effect here.
           String url = public_class.show_url_allwin( getApplicationContext() ) + "/mobile/upload_request.php";
           
           
           // JsonObjectRequest sends jsonObject as the request body and parses the reply as a JSON
           // object; a reply that is not JSON reaches the error listener instead.
           JsonObjectRequest  jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                 @Override
                 public void onResponse(JSONObject jsonObject) {
                			 
        			 Log.e("Message from server",jsonObject.toString());
        			 
        			 pDialog.dismiss();
        			 
        			 // res stays 0 if my_answer or res is missing or not a number, which sends the
        			 // reply down the error branch with code "0".
        			 int res = 0;
        			 
        			 try 
        			 {
        				JSONObject my_answer = jsonObject.getJSONObject("my_answer");
						res = Integer.valueOf(my_answer.getString("res"));
					} 
        			 catch (NumberFormatException e) {
		
        				 e.printStackTrace();
        				 
        				 
        			 } 
        			 catch (JSONException e) {
		
        				 e.printStackTrace();
        				 
        				 
        			 }
	        		
	        		
	        		// Zero and negative codes are looked up in the local error table, with a
	        		// generic message when the code is unknown.
	        		if(res <= 0)
	        		{
	        			tbl_error_code_getter_setter [] get_error = table_error_code.get_error_code_by_id(Request_send_doc.this, res+"");

                		if(get_error.length > 0)
                			public_class.function_ok(Request_send_doc.this, get_error [0].getError_text() , "2");
                		else
                			public_class.function_ok(Request_send_doc.this, "خطای کد ناشناخته" , "2");
	        		}
	        		else if( res > 0 )
	        		{
	        			
	        			// A positive res is the number of the created request. Removing
	        			// send_request from button_layer blocks a second submission, while the
	        			// form values stay on screen.
	        			public_class.function_ok(Request_send_doc.this, "درخواست شماره " + res + " با موفقیت ثبت شد" , "1");
	        			
	        			button_layer.removeView(send_request);
	        			
	        		}
	        		
	        		
                 }
           }, new Response.ErrorListener() {
                 @Override
                 public void onErrorResponse (VolleyError error) {
	                 
                	 // The retry dialog is shown before the loading dialog is dismissed; both sit
                	 // on the same activity.
                	 retry( "خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
                	 
                     pDialog.dismiss();
                     
                 }
          }
          );
          
          // The upload uses a fixed 55000 ms timeout, while the lookup takes its timeout from
          // public_class.time_out.
          int socketTimeout = 55000;
          RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
          jsonObjectRequest.setRetryPolicy(policy);
          RequestQueue requestQueue = public_class.request_queue(this);
          requestQueue.add(jsonObjectRequest);
			
             
	}
	else
	{
		retry( "خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
	}
	
	
	}
	
	/**
	 * Yes/no dialog after a failed send. "Yes" increments counter_retry_send_data and calls
	 * prev_send_data; "no" only dismisses it, so the filled form remains for a later attempt.
	 */
	private void retry(String error)
	{
		final Dialog dialog = new Dialog(Request_send_doc.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);

		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setWidth( width_main * 4 / 6 );
		
		ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);

		TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
		TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
		TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
		
		LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);

		layer_btn.removeView(btn_ok);
		
		error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));

		error_msg.setTextColor( getApplicationContext().getResources().getColor(R.color.color2) );
		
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
				
				dialog.dismiss();

			}
		});
		
	}
	
	
	/**
	 * Builds the drawer menu and the basket badge. It is called from onCreate and again after
	 * logout, so each call rebuilds the labels from the current user and basket state.
	 */
	@TargetApi(11)
	public void show_menu()
	{
		

		RelativeLayout layer_title = (RelativeLayout) findViewById(R.id.titles);

		ImageView baskets = (ImageView) findViewById(R.id.baskets);
		ImageView basket_circle = (ImageView) findViewById(R.id.basket_circle);
		ImageView imageButton = (ImageView) findViewById(R.id.menus);		

		/*******************************************/
		//declare menu items
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        /*******************************************/
        
        
        /*************************************************************************************/
		//Number item in basket
        
        TextView counter_sell = (TextView) findViewById(R.id.counter_sell);
        counter_sell.setTypeface(font_iran_r);

		// The badge and its click handler appear only when the basket count is positive and a user
		// is stored; the click checks the count again before opening the basket.
		if(public_class.show_basket_count(getApplicationContext()) > 0  && table_users.get_users(getApplicationContext()).length > 0 )
		{
			
			basket_circle.setAlpha(1000);
			counter_sell.setAlpha(1000.0f);
			
			counter_sell.setText(""+public_class.show_basket_count(getApplicationContext()));
			
			baskets.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					
					if( public_class.show_basket_count(getApplicationContext()) > 0 )
					{
						
						/******************call here basket layer*********************/
						Intent intt = new Intent(getApplicationContext(), Show_basket.class);
    					startActivityForResult(intt,101);		
						/*************************************************************/
						
					}
					else
					{
						public_class.function_ok(Request_send_doc.this, "سبد خرید شما خالی است" , "2");
					}
					
				}
			});
			
		}
		else
		{
			
			basket_circle.setAlpha(0);
			counter_sell.setAlpha(0.0f);
			
		}
		/*************************************************************************************/	
		
		
		/*********************************************************************************/
		//array menu
        final String [][] list_menues={ { "","1000","1000" }, { "بازگشت به صفحه اول","0","0" } , { "ثبت نام","1","1" }, { "سفارش های قبلی","2","2" }
        		, { "ورود به حساب کاربری","3","3" } , { "ثبت نام دوستان","8","8" }
        		, { "ارسال دعوتنامه برای دوستان","9","9" }
        		, { "خرید عمده سیمکارت","4","4" }, { "ایده و اجرا","5","5" },
        		{ "ارتباط با ما","10","10"  },
        		{ "انتقادات و پیشنهادات","11","11" },
        		{ "","",""}
        		,{ "","",""}
        };
        
        // Read once per show_menu call; the click handler closes over this value, which is why
        // logout calls show_menu again to refresh it.
        final int count_user = table_users.get_users(Request_send_doc.this).length;
        
        if(count_user > 0)
        {
        	// Only columns 0 and 2 change for a logged-in user; column 1 stays "1" and "3", so
        	// clicks reach the same branches, and those branches test count_user to choose edit or
        	// register and logout or login.
        	list_menues[2][0] = "ویرایش اطلاعات("+table_users.get_users(Request_send_doc.this)[0].getName()+")";
        	list_menues[2][2] = "6";
        	
        	list_menues[4][0] = "خروج از حساب کاربری";
        	list_menues[4][2] = "7";
        }
        
        if( count_user > 0 )
        {
        	
        	// Rows 11 and 12 get blank values when their conditions fail; a blank action id
        	// matches no branch, so tapping such a row only closes the drawer.
        	list_menues[ 11 ][0] = "امکانات مدیریتی";
        	list_menues[ 11 ][1] = "12";
        	list_menues[ 11 ][2] = "12";
        }
        else
        {
        	
        	list_menues[ 11 ][0] = "";
        	list_menues[ 11 ][1] = "";
        	list_menues[ 11 ][2] = "";
        }
        
        if( count_user > 0 && public_class.show_moaref_tel( getApplicationContext() ).length() > 0 )
        {
        	
            list_menues[ 12 ][0] = "پشتیبان : " + public_class.show_moaref_tel( getApplicationContext() );
            list_menues[ 12 ][1] = "13";
            list_menues[ 12 ][2] = "13";
            
        }
        else
        {
        	
            list_menues[ 12 ][0] = "";
            list_menues[ 12 ][1] = "";
            list_menues[ 12 ][2] = "";
            
        }
        /*********************************************************************************/
		

		/*******************************************************************/
        // show menues
        mDrawerList.setAdapter(new adapter_list_menu(this , R.id.txt1 , list_menues , public_class.show_title_menu_height( getApplicationContext() )));
        /*******************************************************************/
        
        
        /*******************************************************************/
        //link menu items by calling functions
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int post, long arg3) {
				
				// Each navigation branch uses startActivityForResult with 101, a code that
				// onActivityResult's switch does not handle, so nothing is done with those
				// results.
				if( list_menues [post] [1].equals("0") )
				{
					/**********************go to main activity*********************/
					
					Intent intt = new Intent(getApplicationContext(), Main.class);
					startActivityForResult(intt,101);	
					
					/************************************************************/
				}
				else if( list_menues [post] [1].equals("1") )
				{
					/**********************go to register or edit profile*********************/
					
					if(count_user > 0)
					{
						
						Intent intt = new Intent(getApplicationContext(), Edit_profile.class);
    					startActivityForResult(intt,101);	
						
					}
					else
					{
						Intent intt = new Intent(getApplicationContext(), New_user.class);
						intt.putExtra("title", "ثبت نام");
						intt.putExtra("cust_friend", "0");
						startActivityForResult(intt,101);	
					}
					
					/************************************************************/
				}
				else if( list_menues [post] [1].equals("2") )
				{
					/**********************go to old order*********************/
					
					if(count_user > 0)
					{
						

						Intent intt = new Intent(getApplicationContext(), Old_factor.class);
    					startActivityForResult(intt,101);	
						
					}
					else
					{
						public_class.function_ok(Request_send_doc.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید" , "3");
					}
					
					/************************************************************/
				}
				else if( list_menues [post] [1].equals("3") )
				{
					/**********************log out, or go to login*********************/
					
					if(count_user > 0)
					{

						final Dialog dialog = new Dialog(Request_send_doc.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);

						TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
						error_msg.setWidth( width_main * 4 / 6 );
						
						ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);

						TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
						TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
						TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
						
						LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);

						layer_btn.removeView(btn_ok);
						
						error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));

						error_msg.setTextColor( getApplicationContext().getResources().getColor(R.color.color2) );
						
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
								// blanks the moaref tel and name values, then show_menu rebuilds
								// the drawer with logged-out labels.
								table_users.delete_users(Request_send_doc.this);
								public_class.edit_basket_count(getApplicationContext(), 0);
								
								public_class.edit_moaref_tel( getApplicationContext(), "" );
								public_class.edit_moaref_name( getApplicationContext(), "" );
								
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
						Intent intt = new Intent(getApplicationContext(), Login.class);
    					startActivityForResult(intt,101);	
					}
					
					/***********************************************************/
				}
				else if( list_menues [post] [1].equals("4") )
				{
					/**********************go to select operator*********************/

					if(count_user > 0)
					{
						
						Intent intt = new Intent(getApplicationContext(), Select_operator.class);
    					startActivityForResult(intt,101);	
						
					}
					else
					{
						public_class.function_ok(Request_send_doc.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید" , "3");
					}
					/************************************************************/
				}
				else if( list_menues [post] [1].equals("5") )
				{
					/**********************go to about designer*********************/
					
					Intent intt = new Intent(getApplicationContext(), About_designer.class);
					startActivityForResult(intt,101);	
					
					/**********************************************************/
				}
				else if( list_menues [post] [1].equals("8") )
				{
					/**********************go to register a friend*********************/
					
					
					if(count_user > 0)
					{

						Intent intt = new Intent(getApplicationContext(), New_user.class);
						intt.putExtra("title", "ثبت نام دوستان");
						// Passes the logged-in user's id as cust_friend, whereas self-registration
						// passes "0".
						intt.putExtra("cust_friend", table_users.get_users(Request_send_doc.this)[0].getId());
						startActivityForResult(intt,101);
						
					}
					else
					{
						public_class.function_ok(Request_send_doc.this, "برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید" , "3");
					}
					/***********************************************/
				}
				else if( list_menues [post] [1].equals("9") )
				{
					/**********************share invitation text with friends*********************/
					
					String msg = public_class.show_invite_sms(getApplicationContext());
      				
      				// Shares the stored invite text through the system chooser;
      				// FLAG_ACTIVITY_NEW_TASK is added to the chooser intent.
      				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
  				    sharingIntent.setType("text/plain");
  				    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "اشتراک");
  				    sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
  				    Intent shareActivity =  Intent.createChooser(sharingIntent, "اشتراک اول ایران");
  				    shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
  				    startActivity(shareActivity);
					
					/******************************************************/
				}
				else if( list_menues [post] [1].equals("10") )
				{
					/**********************go to contact us*********************/
					
					Intent intt = new Intent(getApplicationContext(), About_us.class);
					startActivityForResult(intt,101);	
					
					/**********************************************************/
				}
				else if( list_menues [post] [1].equals("11") )
				{
					/**********************go to cost msg*********************/
					
					
						Intent intt = new Intent(getApplicationContext(), Cost_msg.class);
						startActivityForResult(intt,101);
					
					/***********************************************************/
				}
				else if( list_menues [post] [1].equals("12") )
				{
					/**********************go to manager*********************/
					

						Intent intt = new Intent(getApplicationContext(), Manager_menu.class);
						startActivityForResult(intt,101);
					
					/***********************************************************/
				}
				else if( list_menues [post] [1].equals("13") )
				{
					/**********************offer a call to the supporter*********************/
					
					if( count_user > 0 && public_class.show_moaref_tel( getApplicationContext() ).length() > 0 )
					{
						
						
						final Dialog dialog = new Dialog(Request_send_doc.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);

						TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
						error_msg.setWidth( width_main * 4 / 6 );
						
						ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);

						TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
						TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
						TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
						
						LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);

						layer_btn.removeView(btn_ok);
						
						error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));

						error_msg.setTextColor( getApplicationContext().getResources().getColor(R.color.color2) );
						
						error_msg.setText(
								public_class.show_moaref_name( getApplicationContext() )
								+ "\n"
								+ public_class.show_moaref_tel( getApplicationContext() )
								+ "\n"
								+ "تماس برقرار شود؟"
								);
						
						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);
						
						dialog.show();
						
						
						btn_yes.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								
								// ACTION_CALL places the call directly to the stored moaref tel,
								// without the dialer's own confirmation.
								Intent intent = new Intent(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:"+public_class.show_moaref_tel( getApplicationContext() )));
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
					/**********************************************************/
				}
				
				/********************************/
				//close menu when user touches item
				mDrawerLayout.closeDrawer(mDrawerList);
				/********************************/
				
			}
		});
		/*******************************************************************/

		
		/*******************************************************************/
		//menu option motions
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.menu, R.string.app_name, R.string.app_name) {
        	
          // The toggle callbacks keep close_open in step with the drawer, including when the
          // drawer is opened or closed by a swipe.
          @Override
          public void onDrawerClosed(View view) {
        	 
            super.onDrawerClosed(view);
            close_open = 0;
          }

          @Override
          public void onDrawerOpened(View drawerView) {
        	
            super.onDrawerOpened(drawerView);
            close_open = 1;
          }
        };
        
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        
        imageButton.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View arg0) {
					
				// The icon checks close_open rather than asking the DrawerLayout, so it relies on
				// the callbacks above having run.
				if(close_open == 0)
						mDrawerLayout.openDrawer(mDrawerList);
				else
						mDrawerLayout.closeDrawer(mDrawerList);
				
			}
		});
        /*******************************************************************/
                
	}
	
	
	/**
	 * Shows the image-source picker. croping is forced to false first, and the crop checkbox row
	 * is collapsed to zero height, so croping becomes true only if that checkbox is changed.
	 */
	public void list_select(final Context context,boolean cancelable,String titles , final String [][] list_item)
	{
		
		croping = false;

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.item_list_select);
		dialog.setCancelable(cancelable);

		LinearLayout layer_check = (LinearLayout) dialog.findViewById(R.id.layer_check);
		
		TextView text_select_crop = (TextView) dialog.findViewById(R.id.text_select_crop);
		
		final CheckBox select_crop = (CheckBox) dialog.findViewById(R.id.select_crop);
		
		
		select_crop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				
				
				if(select_crop.isChecked())
				{
					croping = true;
				}
				else
				{
					croping = false;
				}
				
				
			}
		});
		
		
		text_select_crop.setTypeface(font_iran_r);
		
		
		// Setting the row height to 0 hides the crop checkbox while it stays in the layout.
		layer_check.getLayoutParams().height = 0;
		

		TextView option_title = (TextView) dialog.findViewById(R.id.option_title);

		ListView option_list = (ListView) dialog.findViewById(R.id.option_list);

		option_title.setText(titles);
		option_title.setTypeface(font_iran_r);


		adapter_list_select adapter_listview = new adapter_list_select(context, android.R.id.text1, list_item);
		
		option_list.setAdapter(adapter_listview);
		

		option_list.setDivider(null);

		dialog.show();
		
		
		
        // The crop target file is created before the user chooses a source, so doCrop has an
        // output file for either camera or gallery input.
        outPutFile = new File(Environment.getExternalStorageDirectory(), "aval_iran_1_"+String.valueOf(System.currentTimeMillis())+".jpg");        
		
		
	    option_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				
				if( list_item [pos] [2].equals("select_from_camera"))
				{
					
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    
                    // A timestamped file in the external storage root receives the photo; its URI
                    // is kept in mImageCaptureUri, which is saved across recreation.
                    mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "aval_iran_"+String.valueOf(System.currentTimeMillis())+".jpg"));
                    
                    intent.putExtra("output", mImageCaptureUri);
                    try
                    {
                        intent.putExtra("return-data", true);
                        
                        // If no camera app can handle the intent, the exception is only printed
                        // and the picker still closes with no image chosen.
                        startActivityForResult(intent, PICK_FROM_CAMERA);
                    }
                    catch (ActivityNotFoundException e) {
	                    e.printStackTrace();
                    }

					
					dialog.dismiss();
				}
				else if(  list_item [pos] [2].equals("select_from_gallery"))
				{
					
					Intent intent = new Intent();

                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);

                    // The gallery result URI arrives in the returned intent's data and is read in
                    // onActivityResult.
                    startActivityForResult(Intent.createChooser(intent, "انتخاب عکس از گالری"), PICK_FROM_FILE);
                    
					
					dialog.dismiss();
				}
				
				
			}
		});
	    
		
	}


	/**
	 * Saves exactly the three values that onCreate restores; the images and their selected flags
	 * are not saved here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
		outState.putBoolean("croping", croping);
		outState.putInt("selecting_file", selecting_file);
	}

	/**
     Get Image Activity Result
	 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed results are ignored, and any request code outside the three cases,
		// such as 101, falls through the switch.
		if(resultCode != RESULT_OK) return;

		Bitmap bitmap = null;
		
		switch (requestCode) {
        case PICK_FROM_CAMERA:
            /*********** Take image from camera, cropping it if requested ***********/

        	if( croping == true )
        	{
            
	            // doCrop reads mImageCaptureUri, and its result comes back as CROP_FROM_CAMERA,
	            // which fills the slot chosen by selecting_file.
	            doCrop();
            
           }
        	else
        	{

        		
        		// decodeFile returns null if the file is missing; no image or flag changes then.
        		// The camera's file is deleted from shared storage once read.
        		File f = new File(mImageCaptureUri.getPath());

        		bitmap = decodeFile(f);
        		f.delete();
        		
        		if(bitmap == null) break;
        		
        		if(selecting_file == 0)
        		{
        			show_image1.setImageBitmap(bitmap);
        			selected_file1 = 1;
        		}
        		else if(selecting_file == 1)
        		{
        			show_image2.setImageBitmap(bitmap);
        			selected_file2 = 1;
        		}
        		
        		
        		
        	}
        	
           
            break;
        case CROP_FROM_CAMERA:
        	//after cropping image
        	
        	if (outPutFile.exists()) 
        	{
        		// The crop output is downsampled through decodeFile, like the no-crop camera
        		// image, before it is shown.
        		bitmap = decodeFile(outPutFile);
        		
        		if(selecting_file == 0)
        		{
        			show_image1.setImageBitmap(bitmap);
        			selected_file1 = 1;
        		}
        		else if(selecting_file == 1)
        		{
        			show_image2.setImageBitmap(bitmap);
        			selected_file2 = 1;
        		}
           
	    	} 
        	
        	// The crop file is deleted whenever it exists, after it has been decoded.
        	if (outPutFile.exists())
        	{
        		outPutFile.delete();
            }
        	
            break;

        case PICK_FROM_FILE:
            /*********** Take image from gallery, cropping it if requested ***********/
           mImageCaptureUri = data.getData();
           
           if( croping == true )
        	{
        		
               doCrop();
               
                
           }
           else
           {
        	   
        	  
        	   if(selecting_file == 0)
        	   {
        		   // The gallery image is shown through setImageURI at full size, without the
        		   // downsampling decodeFile applies to camera and crop images.
        		   show_image1.setImageURI(mImageCaptureUri);
        		   selected_file1 = 1;
        	   }
        	   else if(selecting_file == 1)
        	   {
        		   show_image2.setImageURI(mImageCaptureUri);
        		   selected_file2 = 1;
        	   }
        	   
        	  
           }

            break;
        
        }

	
		
		
	}
	
	
	/**
	 * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
	 * power-of-two inSampleSize. For a 3000x2000 image, the halving loop gives 1500x1000 (scale
	 * 2), then 750x500 (scale 4), then stops because 750/2 < 500, so the decoded image is about
	 * 750x500. A missing file returns null.
	 */
	private Bitmap decodeFile(File f) 
	{
		Bitmap b = null;

	    try {
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;

	        BitmapFactory.decodeStream(new FileInputStream(f), null, o);

	        int scale = 1;
	        
	        int width_tmp=o.outWidth, height_tmp=o.outHeight;
	        
	        while(true)
	        {
	            // The loop stops before either side would drop below 500 pixels; 500 itself still
	            // counts, which is why 1000 halves to 500 in the example.
	            if(width_tmp/2<500 || height_tmp/2<500)
	                break;
	            width_tmp/=2;
	            height_tmp/=2;
	            scale*=2;
	        }      
	        
	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize=scale;
	        b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);

	    } 
	    catch (FileNotFoundException e) {}
	    return b;	    
	}

	
	/**
	 * Finds apps that answer the crop action. With none it shows a message and returns; with one
	 * it launches that app directly; with several it lets the user choose through list_crop_image.
	 * Every launch uses CROP_FROM_CAMERA and writes to outPutFile.
	 */
	private void doCrop() 
	{
    	final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
    	
        Intent intent = new Intent("com.android.camera.action.CROP");
        
        intent.setType("image/*");
        List<ResolveInfo> list = getPackageManager().queryIntentActivities( intent, 0 );
        
        int size = list.size();
        
        // When no crop app exists, the picked image is neither shown nor flagged, so the user has
        // to pick it again.
        if (size == 0) {
            
            Toast.makeText(this, "هیچ برنامه ای برای برش عکس پیدا نشد", Toast.LENGTH_SHORT).show();
            
            return;
            
        } 
        else 
        {
        	
        	intent.setData(mImageCaptureUri);
            
            // The crop extras ask the crop app for a scaled crop without face detection, written
            // to outPutFile through the "output" extra.
            intent.putExtra("crop", "true");
            intent.putExtra("noFaceDetection", "true");
            intent.putExtra("scale", true);
            intent.putExtra("output", Uri.fromFile(outPutFile));
            intent.putExtra("return-data", true);
            
            if (size == 1) 
            {

                // A copy of the configured intent receives an explicit component, so only this app
                // handles it.
                Intent i = new 	Intent(intent);
                ResolveInfo res	= list.get(0);
                
                i.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                
                startActivityForResult(i, CROP_FROM_CAMERA);
                
            } 
            else 
            {
                // Each CropOption carries its app's label and icon plus its own intent copy aimed
                // at that app, for list_crop_image to display and launch.
                for (ResolveInfo res : list) {
                    final CropOption co = new CropOption();
                    
                    co.title 	= getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                    co.icon		= getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
                    co.appIntent= new Intent(intent);
                    
                    co.appIntent.setComponent( new ComponentName( res.activityInfo.packageName, res.activityInfo.name ));
                    
                    cropOptions.add(co);
                }
                
                list_crop_image(Request_send_doc.this, false, "انتخاب ویرایشگر برش عکس", cropOptions);
                
            }
        }
    }
	
	
	/**
	 * Shows the list of crop apps in the same layout as list_select, with the checkbox row
	 * collapsed. Tapping an entry launches that entry's intent with CROP_FROM_CAMERA; doCrop
	 * passes false, so the dialog cannot be cancelled.
	 */
	public void list_crop_image(final Context context,boolean cancelable,String titles , final ArrayList<CropOption> list_item)
	{
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.item_list_select);
		dialog.setCancelable(cancelable);

		LinearLayout layer_check = (LinearLayout) dialog.findViewById(R.id.layer_check);
		layer_check.getLayoutParams().height = 0;
		

		TextView option_title = (TextView) dialog.findViewById(R.id.option_title);

		ListView option_list = (ListView) dialog.findViewById(R.id.option_list);

		option_title.setText(titles);
		option_title.setTypeface(font_iran_r);

		adapter_crop_image adapter_listview = new adapter_crop_image(context, android.R.id.text1, list_item );
		
		option_list.setAdapter(adapter_listview);
		

		option_list.setDivider(null);

		dialog.show();
		
	    option_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				
				
				startActivityForResult( list_item.get(pos).appIntent, CROP_FROM_CAMERA);
	                
				dialog.dismiss();
				
			}
		});
		
	}
	
	

}
