/*
 * Loads the signed-in user's invited-people list from the server into a searchable grid and lets
 * the user long-press an active entry to request that person's account details be sent again.
 * get_data posts the stored credentials, parses the reply into res_pars_list and installs an
 * adapter; each adapter it builds repoints adapter_objects, which the long-click handler,
 * recavery_pass and getView all read. A failed load goes through retry, whose yes button counts
 * attempts in counter_retry_get_data; prev_get_data then either calls get_data again or resets the
 * base URL and polls until a new one is stored. A per-row send status in column 5 drives the
 * status icon. show_menu builds the side drawer and basket badge and is rebuilt whenever a child
 * activity started with request code 101 returns.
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
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Hashtable;
import java.util.Map;

import my_class.ChangeUrl;
import my_class.public_class;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that owns the grid, the search box, the retry flow and the navigation drawer; every child
 * activity it opens uses request code 101 so onActivityResult can rebuild the menu.
 */
public class My_friend_list extends Activity {

	/**
	 * Holds 200 until onCreate stores the real screen width; the dialogs set their message width
	 * to 4/6 of it, so a 1080-pixel screen gives 720.
	 */
	public static int width_main = 200;

	GridView list_data;
	TextView up_title;
	EditText searching;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * 0 while the drawer is closed and 1 while it is open; only the drawer toggle callbacks write
	 * it, and the menu button reads it to choose between opening and closing.
	 */
	int close_open = 0;

	adapter_my_friend_list adapter_listview;
	Typeface font_iran_r, font_iran_bold, font_iran_light, font_iran_medium,
			font_iran_ultralight;

	/**
	 * Full parsed list from the last successful load; every row must have at least six entries
	 * because the search copies indexes 0 to 5.
	 */
	String[][] res_pars_list;
	/**
	 * The array currently shown in the grid, either res_pars_list or a search result; only the
	 * adapter constructor assigns it.
	 */
	private String[][] adapter_objects;
	RelativeLayout layer_title;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_friend_list);
		// Screen width, used to size dialog messages.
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
		list_data = (GridView) findViewById(R.id.list_data);
		up_title = (TextView) findViewById(R.id.up_title);
		up_title.setTypeface(font_iran_bold);
		searching=(EditText) findViewById(R.id.searching);
		searching.setTypeface(font_iran_r);

		// get_data only queues an asynchronous request, so show_menu runs before any reply arrives
		// and the grid stays empty until onResponse fills it.
		prev_get_data();

		show_menu();

	}

	/**
	 * Starts at 1, so prev_get_data allows three loads (counts 1, 2, 3) before switching to the
	 * base URL reset at count 4.
	 */
	int counter_retry_get_data = 1;
	Dialog Dialog_retry_get_data = null;
	private Handler mHandler_get_data = new Handler();
	/**
	 * Polls for a new base URL: each run checks the stored value and, while it is still empty,
	 * posts itself again after 5000 ms.
	 */
	private Runnable repeat_get_data = new Runnable() {
		public void run() {
			if (public_class.show_url_allwin(getApplicationContext()).length() > 0) {
				// Clears any repeat still queued so the poll stops once a URL is present, then
				// closes the wait dialog opened by prev_get_data.
				mHandler_get_data.removeCallbacks(repeat_get_data);
				Dialog_retry_get_data.dismiss();
				// Setting the counter to 0 rather than 1 allows four loads after a reset: counts
				// 0, 1, 2 and 3 all pass the check in prev_get_data.
				counter_retry_get_data = 0;
				get_data();
			} else {
				mHandler_get_data.postDelayed(repeat_get_data, 5000);
			}
		}
	};

	/**
	 * Decides between another plain load and a base URL reset, based on how many times the user
	 * has pressed yes in retry.
	 */
	private void prev_get_data() {
		if (counter_retry_get_data <= 3) {
			get_data();
		} else {
			// Empties the stored URL before asking ChangeUrl to check it, so the runnable keeps
			// polling until a non-empty value is written.
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_get_data = public_class.function_loading(My_friend_list.this,"درحال بررسی اتصال اینترنت",false);
			// post with no delay runs the first check at once; later checks come from the
			// runnable's own five-second postDelayed.
			mHandler_get_data.post(repeat_get_data);
		}
	}

	/**
	 * Sends one POST to the invited-user endpoint under the stored base URL; without a network
	 * connection it goes straight to retry and sends nothing.
	 */
	private void get_data() {
		if (public_class.net_check(getApplicationContext())) {
			final Dialog pDialog = public_class.function_loading(
					My_friend_list.this,
					"در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					public_class.show_url_allwin(getApplicationContext())
							+ "/mobile/invited_user_by_u.php",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String page_output) {
							// Dismissed first so the loading dialog closes on every path below,
							// including the parse failure that opens retry.
							pDialog.dismiss();
							Log.d("page_output", page_output);
							try {
								JSONObject joo = new JSONObject(page_output);
								// The reply must be a JSON object holding "my_answer"; a missing
								// key or bad JSON throws and ends in the catch, which offers a
								// retry.
								JSONObject poo = joo.getJSONObject("my_answer");
								// res must be a numeric string. A non-numeric value throws and
								// is caught below, which offers a retry.
								int res = Integer.valueOf(poo.getString("res"));

								
								// Any code other than 1 is looked up in the local error-code table
								// and shown; if no entry exists, a fixed message is shown instead.
								// No retry is offered here and the grid is left as it was.
								if (res != 1) {
									tbl_error_code_getter_setter[] get_error = table_error_code
											.get_error_code_by_id(My_friend_list.this,
													res + "");
									if (get_error.length > 0) {
										public_class.function_ok(
												My_friend_list.this,
												get_error[0].getError_text(),
												"2");
									} else {
										public_class
												.function_ok(
														My_friend_list.this,
														"خطای کد ناشناخته",
														"2");
									}
								}else if (res == 1) {
									// Reads the "invited_user_list" array out of the same reply
									// text into rows of strings.
									res_pars_list=public_class.parse_json(getApplicationContext(), page_output, "invited_user_list");
								
									// Building the adapter also points adapter_objects at
									// res_pars_list, so long-clicks address the full list.
									adapter_listview=new adapter_my_friend_list(My_friend_list.this,android.R.id.text1, res_pars_list);
									list_data.setAdapter(adapter_listview);
									
									// Each keystroke rebuilds the grid from res_pars_list, never
									// from the previous filtered array, so deleting characters
									// restores rows.
									searching.addTextChangedListener(new TextWatcher() {
										
										@Override
										public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
											// First pass only counts rows whose column 1 or column
											// 3 contains the typed text, so the result array can
											// be sized exactly; with 5 rows of which 2 match, the
											// array is String[2][6].
											int search_string=0;
											for (int i = 0; i < res_pars_list.length; i++) {
												if(res_pars_list[i][1].contains(searching.getText().toString()) || res_pars_list[i][3].contains(searching.getText().toString())){
													search_string++;
												}
											}
											// An empty search string matches every row, because
											// every string contains the empty string, so clearing
											// the box copies the whole list.
											String[][] search=new String[search_string][6];
											search_string=0;
											for (int i = 0; i < res_pars_list.length; i++) {
												if(res_pars_list[i][1].contains(searching.getText().toString()) || res_pars_list[i][3].contains(searching.getText().toString())){
													search[search_string][0]=res_pars_list[i][0];
													search[search_string][1]=res_pars_list[i][1];
													search[search_string][2]=res_pars_list[i][2];
													search[search_string][3]=res_pars_list[i][3];
													search[search_string][4]=res_pars_list[i][4];
													search[search_string][5]=res_pars_list[i][5];
													search_string++;
												}
											}
											// The new adapter repoints adapter_objects at the
											// filtered array, so grid positions from then on index
											// into the search result.
											adapter_listview=new adapter_my_friend_list(My_friend_list.this,android.R.id.text1, search);
											list_data.setAdapter(adapter_listview);
										}
										@Override
										public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
											
										}
										@Override
										public void afterTextChanged(Editable arg0) {
										}
									});
									
									
									// The count in the title comes from the full list and does not
									// change while searching.
									up_title.setText("افراد معرفی شده توسط شما ( "+res_pars_list.length+" مورد )");
									// pos is a grid position and indexes adapter_objects, which is
									// the array currently on screen.
									list_data.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
										@Override
										public boolean onItemLongClick(AdapterView<?> arg0,View arg1, int pos, long arg3) {
											 // Only rows whose column 4 is exactly "1" get the
											 // confirm dialog; any other value shows a toast and
											 // nothing is sent.
											 if(!adapter_objects[pos][4].equals("1")){
												 public_class.function_toast(My_friend_list.this,"حساب کاربری این شخص مسدود شده است", 1500);
											 }else{
												 final Dialog dialog = new Dialog(My_friend_list.this);
												 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
												 dialog.setContentView(R.layout.dialog_box);
												 dialog.setCancelable(false);
												 TextView error_msg=(TextView) dialog.findViewById(R.id.error_msg);
												 // Same dialog_box layout as retry: btn_ok is removed
												 // so only the yes and no buttons remain.
												 error_msg.setWidth((width_main)*4/6);
												 ImageView error_img=(ImageView) dialog.findViewById(R.id.error_img);
												 
												 final TextView btn_no=(TextView) dialog.findViewById(R.id.btn_no);
												 final TextView btn_yes=(TextView) dialog.findViewById(R.id.btn_yes);
												 TextView btn_ok=(TextView) dialog.findViewById(R.id.btn_ok);
												 LinearLayout layer_btn=(LinearLayout) dialog.findViewById(R.id.layer_btn);
												 layer_btn.removeView(btn_ok);
												 final String error;
												 
												 error_img.setImageResource(getResources().getIdentifier("warning", "drawable",getPackageName()));  
												 error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
												 error="ارسال اطلاعات کاربری برای "+adapter_objects[pos][1]+" به شماره "+adapter_objects[pos][3];
												 error_msg.setText("اطلاعات کاربری برای "+adapter_objects[pos][1]+" به شماره "+adapter_objects[pos][3]+" ارسال شود؟");
												 btn_no.setTypeface(font_iran_r);
												 btn_yes.setTypeface(font_iran_r);
												 btn_ok.setTypeface(font_iran_r);
												 error_msg.setTypeface(font_iran_r);
												 
												 
												 dialog.show();
												 btn_yes.setOnClickListener(new View.OnClickListener() {
												   public void onClick(View v) {
													   // The id in column 0 of the chosen row is what
													   // recavery_pass sends as cust_id.
													   recavery_pass(adapter_objects[pos][0],pos,error);
												     dialog.dismiss();
												   }
												 });
												 
												 btn_no.setOnClickListener(new View.OnClickListener() {
												   public void onClick(View v) {
												     dialog.dismiss();
												   }
												 });
												 
											 }
											
											// Returning true consumes the long press so it is not
											// also handled as a normal click.
											return true;
										}
									});
								}
							} catch (Exception e) {
								// Catches every exception from parsing or from building the grid,
								// including a non-numeric res or a short row, and turns it into
								// the retry dialog.
								e.printStackTrace();
								retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
							}

						}


					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Volley calls this after its own retries are used up; the loading
							// dialog is closed before retry opens its dialog.
							pDialog.dismiss();
							retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						}

					}) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					String user_id="0";
					String password="0";
					String sec_code = public_class.sec_code(My_friend_list.this);
					
					// Reads only the first stored user; get_users is queried again for each field.
					if(table_users.get_users(My_friend_list.this).length>0){
						user_id=table_users.get_users(My_friend_list.this)[0].getId();
						password=table_users.get_users(My_friend_list.this)[0].getPassword();
					}
					Map<String, String> params = new Hashtable<String, String>();
					JSONArray data_send = new JSONArray();
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("user_id", user_id);
						jObject.put("password", password);
						jObject.put("sec_code", sec_code);
					} catch (JSONException e) {

						// A JSON error here still lets the method return, and the partly filled
						// object is sent.
						retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}
					data_send.put(jObject);
					// The server gets a single form field "json" holding a one-element array with
					// the credentials object.
					params.put("json", data_send.toString());
					return params;
				}

			};
			// The timeout comes from public_class; the retry count and backoff multiplier are
			// Volley's defaults.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class
					.time_out(getApplicationContext()),
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			RequestQueue requestQueue = public_class.request_queue(My_friend_list.this);
			requestQueue.add(stringRequest);

		} else {
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}

	}

	/**
	 * Shows a non-cancelable yes/no dialog. Yes counts one more attempt and goes back through
	 * prev_get_data; no closes the whole screen.
	 */
	private void retry(String error) {
		final Dialog dialog = new Dialog(My_friend_list.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);
		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		error_msg.setWidth((width_main) * 4 / 6);
		ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);

		final TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
		final TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
		TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
		LinearLayout layer_btn = (LinearLayout) dialog
				.findViewById(R.id.layer_btn);
		// Removing btn_ok from the button row leaves only yes and no visible.
		layer_btn.removeView(btn_ok);

		error_img.setImageResource(getResources().getIdentifier("warning",
				"drawable", getPackageName()));
		
		error_msg.setTextColor(getApplicationContext().getResources().getColor(
				R.color.color2));
		error_msg.setText(error);
		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);

		dialog.show();
		btn_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Incremented before prev_get_data, so the third yes press raises the count to 4
				// and triggers the URL reset.
				counter_retry_get_data += 1;
				prev_get_data();
				dialog.dismiss();
			}
		});

		btn_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				My_friend_list.this.finish();
				dialog.dismiss();
			}
		});

	}
	
	/**
	 * Asks the server to send account details for user_id_recavery, showing the request's progress
	 * in that row's column 5: "1" while sending, "2" on success, "3" on any failure.
	 */
	private void recavery_pass(final String user_id_recavery,final int position,final String error) {
		if (public_class.net_check(getApplicationContext())) {
			// The row array is captured once, so later status writes go to this same array even if
			// a search has since swapped the adapter.
			final String[] row = adapter_objects[position];
			// Marks the row as sending before the request is queued, so the animated icon shows at
			// once.
			status_recavery_pass(row, "1");
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					public_class.show_url_allwin(getApplicationContext())
							+ "/mobile/recovery_pass.php",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String page_output) {
							Log.d("page_output", page_output);
							// Set to failed on every reply before parsing; only a res of 1 below
							// changes it to "2", so a bad reply or an error code leaves "3".
							status_recavery_pass(row, "3");
							try {
								JSONObject joo = new JSONObject(page_output);
								JSONObject poo = joo.getJSONObject("my_answer");
								int res = Integer.valueOf(poo.getString("res"));
								if (res != 1) {
									tbl_error_code_getter_setter[] get_error = table_error_code
											.get_error_code_by_id(My_friend_list.this,
													res + "");
									if (get_error.length > 0) {
										public_class.function_ok(
												My_friend_list.this,
												get_error[0].getError_text(),
												"2");
									} else {
										public_class
												.function_ok(
														My_friend_list.this,
														"خطای کد ناشناخته",
														"2");
									}
								}else if (res == 1) {
									
									// Success overwrites the "3" written above, so the row ends
									// with the tick icon.
									status_recavery_pass(row, "2");
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A network or timeout error shows the cancel icon, with no dialog and
							// no retry.
							status_recavery_pass(row, "3");
						}

					}) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					String user_id="0";
					String password="0";
					String sec_code = public_class.sec_code(My_friend_list.this);
					
					if(table_users.get_users(My_friend_list.this).length>0){
						user_id=table_users.get_users(My_friend_list.this)[0].getId();
						password=table_users.get_users(My_friend_list.this)[0].getPassword();
					}
					Map<String, String> params = new Hashtable<String, String>();
					JSONArray data_send = new JSONArray();
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("user_id", user_id);
						jObject.put("password", password);
						jObject.put("sec_code", sec_code);
						jObject.put("cust_id", user_id_recavery);
						
					} catch (JSONException e) {
						// A JSON error here marks the row as failed but still returns the params,
						// so the request is still sent.
						status_recavery_pass(row, "3");
						e.printStackTrace();
					}
					data_send.put(jObject);
					params.put("json", data_send.toString());
					return params;
				}

			};
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class
					.time_out(getApplicationContext()),
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			RequestQueue requestQueue = public_class.request_queue(My_friend_list.this);
			requestQueue.add(stringRequest);

		} else {
			// With no connection the row goes straight to "3" and no request is made.
			status_recavery_pass(adapter_objects[position], "3");
		}

	}
	
	/**
	 * Writes the status into column 5 in place and asks the current adapter to redraw, which
	 * re-runs getView for visible rows.
	 */
	private void status_recavery_pass(String[] row, String status) {
		row[5] = status;
		adapter_listview.notifyDataSetChanged();
	}

	/**
	 * Caches a row's four child views in the row view's tag so recycled views skip findViewById.
	 */
	static class ViewHolder {
		TextView text1, text2, text3;
		 ImageView recovery_pass;
	}

	/**
	 * Grid adapter over String[] rows; construction makes its array the activity-wide
	 * adapter_objects.
	 */
	public class adapter_my_friend_list extends ArrayAdapter<String[]> {

		private Context context;
		Typeface font_iran_r, font_iran_bold, font_iran_light,
				font_iran_medium, font_iran_ultralight;

		public adapter_my_friend_list(Context context, int textViewResourceId,
				String[][] objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			// Replaces the activity-wide adapter_objects with whatever array this adapter shows,
			// so the long-click handler and recavery_pass always take their row from the list
			// currently on screen (the full list or a search result), not res_pars_list.
			adapter_objects = objects;
		}

		/**
		 * Reads adapter_objects rather than getItem; both refer to the same array as long as this
		 * is the most recently built adapter.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// All five typefaces are loaded from assets on each call; only bold and regular are
			// applied to the row.
			font_iran_r = Typeface.createFromAsset(context.getAssets(), context
					.getResources().getString(R.string.font_iran_r));
			font_iran_bold = Typeface
					.createFromAsset(context.getAssets(), context
							.getResources().getString(R.string.font_iran_bold));
			font_iran_light = Typeface.createFromAsset(context.getAssets(),
					context.getResources().getString(R.string.font_iran_light));
			font_iran_medium = Typeface.createFromAsset(context.getAssets(),
					context.getResources().getString(R.string.font_iran_medium));
			font_iran_ultralight = Typeface.createFromAsset(
					context.getAssets(),
					context.getResources()
							.getString(R.string.font_iran_ultralight));
			// Inflates a new row view only when there is none to recycle; otherwise the cached
			// holder is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_my_friend_list,
						parent, false);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.recovery_pass = (ImageView) convertView
						.findViewById(R.id.recovery_pass);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The first line shows column 1 followed by the id from column 0 in parentheses, and
			// the third line shows column 3 formatted by tell_style.
			holder.text1.setText(adapter_objects[position][1]+" ("+adapter_objects[position][0]+")");
			holder.text2.setText(adapter_objects[position][2]);
			holder.text3.setText(public_class.tell_style(adapter_objects[position][3]));
			
			// Column 4 equal to "1" draws the name in color4, any other value in color2; the same
			// "1" gates the long-click dialog.
			if(adapter_objects[position][4].equals("1")){
				holder.text1.setTextColor(Color.parseColor(context.getResources().getString(R.color.color4)));
			}else{
				holder.text1.setTextColor(Color.parseColor(context.getResources().getString(R.color.color2)));
			}
			
			// Column 5 chooses the icon: "0" blank, "1" the sending_msg drawable loaded through
			// Glide, "2" tick, "3" cancel, any other value blank.
			if(adapter_objects[position][5].equals("0")){
					holder.recovery_pass.setImageResource(R.drawable.transparent);
				}else if(adapter_objects[position][5].equals("1")){
					Glide.with(context).load(R.drawable.sending_msg)
					.error(R.drawable.transparent)
					.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
					.placeholder(R.drawable.transparent).fitCenter()
					.into(holder.recovery_pass);
				}else if(adapter_objects[position][5].equals("2")){
					holder.recovery_pass.setImageResource(R.drawable.tik);
				}else if(adapter_objects[position][5].equals("3")){
					holder.recovery_pass.setImageResource(R.drawable.cancell);
				}else{
					holder.recovery_pass.setImageResource(R.drawable.transparent);
				}
			
			holder.text1.setTypeface(font_iran_bold);
			holder.text2.setTypeface(font_iran_r);
			holder.text3.setTypeface(font_iran_r);
			return convertView;
		}
	}

	/**
	 * Builds the basket badge and the drawer menu from the current login state; it is called again
	 * after logout and after every child activity returns, so each call installs new listeners and
	 * a new drawer toggle.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show_menu() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.titles);
		ImageView baskets = (ImageView) findViewById(R.id.baskets);
		ImageView basket_circle = (ImageView) findViewById(R.id.basket_circle);
		ImageView imageButton = (ImageView) findViewById(R.id.menus);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		TextView counter_sell = (TextView) findViewById(R.id.counter_sell);
		counter_sell.setTypeface(font_iran_r);

		// The badge shows only when the basket count is positive and a user is stored; otherwise
		// the circle and number are hidden and the basket icon gets no click listener from this
		// call.
		if (public_class.show_basket_count(getApplicationContext()) > 0
				&& table_users.get_users(getApplicationContext()).length > 0) {
			basket_circle.setAlpha(1000);
			counter_sell.setAlpha(1000);
			counter_sell.setText(""
					+ public_class
							.show_basket_count(getApplicationContext()));
			baskets.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (public_class.show_basket_count(getApplicationContext()) > 0) {
						Intent intt = new Intent(getApplicationContext(),
								Show_basket.class);
						startActivityForResult(intt, 101);
					} else {
						public_class
								.function_ok(My_friend_list.this,
										"سبد خرید شما خالی است", "2");
					}
				}
			});
		} else {
			basket_circle.setAlpha(0);
			counter_sell.setAlpha(0);
		}

		// Each menu row is label, action code and a third value; clicks dispatch only on the
		// action code in column 1.
		final String[][] list_menues = { { "", "1000", "1000" },
				{ "بازگشت به صفحه اول", "0", "0" },
				{ "ثبت نام", "1", "1" },
				{ "سفارش های قبلی", "2", "2" },
				{ "ورود به حساب کاربری", "3", "3" },
				{ "ثبت نام دوستان", "8", "8" },
				{ "ارسال دعوتنامه برای دوستان", "9", "9" },
				{ "خرید عمده سیمکارت", "4", "4" },
				{ "ایده و اجرا", "5", "5" },
				{ "ارتباط با ما", "10", "10" },{ "انتقادات و پیشنهادات", "11", "11" }, { "", "", "" },{ "", "", "" }
		};

		// Captured once per call, so the click handlers use the login state from when the menu was
		// built.
		int count_user = table_users.get_users(My_friend_list.this).length;

		// When logged in, rows 2 and 4 get new labels and column-2 values, but their action codes
		// stay "1" and "3"; the handlers for those codes check count_user themselves.
		if (count_user > 0) {
			list_menues[2][0] = "ویرایش اطلاعات("
					+ table_users.get_users(My_friend_list.this)[0].getName()
					+ ")";
			list_menues[2][2] = "6";

			list_menues[4][0] = "خروج از حساب کاربری";
			list_menues[4][2] = "7";

		}

		// Rows 11 and 12 are blanked when their condition fails; an empty action code matches no
		// branch, so clicking them only closes the drawer.
		if(count_user>0){
			list_menues[11][0]="امکانات مدیریتی";
			list_menues[11][1]="12";
			list_menues[11][2]="12";
		}else{
			list_menues[11][0]="";
			list_menues[11][1]="";
			list_menues[11][2]="";
		}
		
		// The support row appears only for a logged-in user whose stored support phone number is
		// non-empty, and its label includes that number.
		if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0){
			list_menues[12][0]="پشتیبان : "+public_class.show_moaref_tel(getApplicationContext());
			list_menues[12][1]="13";
			list_menues[12][2]="13";
		}else{
			list_menues[12][0]="";
			list_menues[12][1]="";
			list_menues[12][2]="";
		}
		
		
		
		mDrawerList.setAdapter(new adapter_list_menu(My_friend_list.this,
				R.id.txt1, list_menues, public_class
						.show_title_menu_height(getApplicationContext())));
		mDrawerList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> arg0, View arg1, int post,
							long arg3) {
						// Row 0 has action code "1000", which matches no branch, so tapping it
						// only closes the drawer.
						if (list_menues[post][1].equals("0")) {
							Intent intt = new Intent(getApplicationContext(),Main.class);
							startActivityForResult(intt, 101);

						} else if (list_menues[post][1].equals("1")) {
							// Code "1" opens profile editing when logged in, otherwise
							// registration with "0" passed as cust_friend.
							if (count_user > 0) {
								Intent intt = new Intent(getApplicationContext(),Edit_profile.class);
								startActivityForResult(intt, 101);
							} else {
								Intent intt = new Intent(getApplicationContext(),New_user.class);
								intt.putExtra("title", "ثبت نام");
								intt.putExtra("cust_friend", "0");
								startActivityForResult(intt, 101);
							}

						} else if (list_menues[post][1].equals("2")) {
							if (count_user > 0) {
								Intent intt = new Intent(getApplicationContext(),Old_factor.class);
								startActivityForResult(intt, 101);
							} else {
								public_class.function_ok(My_friend_list.this,"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید","3");
							}
						} else if (list_menues[post][1].equals("3")) {
							if (count_user > 0) {
								final Dialog dialog = new Dialog(My_friend_list.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.dialog_box);
								dialog.setCancelable(false);
								TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
								error_msg.setWidth((width_main) * 4 / 6);
								ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);

								TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
								TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
								TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
								LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
								layer_btn.removeView(btn_ok);

								error_img.setImageResource(getResources().getIdentifier("warning","drawable", getPackageName()));
								error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
								error_msg.setText("از حساب کاربری خود خارج می شوید ؟");
								btn_no.setTypeface(font_iran_r);
								btn_yes.setTypeface(font_iran_r);
								btn_ok.setTypeface(font_iran_r);
								error_msg.setTypeface(font_iran_r);
								dialog.show();
								btn_yes.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// Logout clears the stored users, zeroes the basket count
										// and empties the support name and phone, then rebuilds
										// the menu so the logged-out labels appear.
										table_users.delete_users(My_friend_list.this);
										public_class.edit_basket_count(
												getApplicationContext(), 0);
										public_class.edit_moaref_tel(getApplicationContext(), "");
										public_class.edit_moaref_name(getApplicationContext(), "");
										show_menu();
										dialog.dismiss();
									}
								});

								btn_no.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
							} else {
								Intent intt = new Intent(getApplicationContext(),Login.class);
								startActivityForResult(intt, 101);
							}
						} else if (list_menues[post][1].equals("4")) {
							if (count_user > 0) {
								Intent intt = new Intent(getApplicationContext(),Select_operator.class);
								startActivityForResult(intt, 101);
							} else {
								public_class.function_ok(My_friend_list.this,"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید","3");
							}
						} else if (list_menues[post][1].equals("5")) {
							Intent intt = new Intent(getApplicationContext(),About_designer.class);
							startActivityForResult(intt, 101);

						} else if (list_menues[post][1].equals("8")) {
							if (count_user > 0) {
								Intent intt = new Intent(getApplicationContext(),New_user.class);
								intt.putExtra("title", "ثبت نام دوستان");
								// Registering a friend passes the current user's id as
								// cust_friend.
								intt.putExtra("cust_friend",table_users.get_users(My_friend_list.this)[0].getId());
								startActivityForResult(intt, 101);
							} else {
								public_class.function_ok(My_friend_list.this,"برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید","3");
							}
						} else if (list_menues[post][1].equals("9")) {
							// Shares the stored invite text through the system chooser as plain
							// text.
							String msg = public_class.show_invite_sms(getApplicationContext());
							Intent sharingIntent = new Intent(Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"اشتراک");
							sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,msg);
							Intent shareActivity = Intent.createChooser(sharingIntent,"اشتراک اول ایران");
							// FLAG_ACTIVITY_NEW_TASK is added to the chooser intent before the
							// activity starts it.
							shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							My_friend_list.this.startActivity(shareActivity);
						} else if (list_menues[post][1].equals("10")) {

							Intent intt = new Intent(getApplicationContext(),About_us.class);
							startActivityForResult(intt, 101);

						} else if (list_menues[post][1].equals("11")) {

							Intent intt = new Intent(getApplicationContext(),Cost_msg.class);
							startActivityForResult(intt, 101);

						}else if (list_menues[post][1].equals("12")) {
							Intent intt = new Intent(getApplicationContext(),Manager_menu.class);
							startActivityForResult(intt, 101);
						}
						else if (list_menues[post][1].equals("13")) {
							// Checks the support number again at click time, so a number cleared
							// since the menu was built opens no dialog.
							if (count_user > 0 && public_class.show_moaref_tel(getApplicationContext()).length()>0) {
								final Dialog dialog = new Dialog(My_friend_list.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.dialog_box);
								dialog.setCancelable(false);
								TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
								error_msg.setWidth((width_main) * 4 / 6);
								ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);

								TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
								TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
								TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
								LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
								layer_btn.removeView(btn_ok);

								error_img.setImageResource(getResources().getIdentifier("warning","drawable", getPackageName()));
								error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
								error_msg.setText(public_class.show_moaref_name(getApplicationContext())+"\n"+public_class.show_moaref_tel(getApplicationContext())+"\nتماس برقرار شود؟");
								btn_no.setTypeface(font_iran_r);
								btn_yes.setTypeface(font_iran_r);
								btn_ok.setTypeface(font_iran_r);
								error_msg.setTypeface(font_iran_r);
								dialog.show();
								btn_yes.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// ACTION_CALL dials directly without showing the dialer,
										// which Android allows only with the CALL_PHONE
										// permission.
										Intent intent = new Intent(Intent.ACTION_CALL);
										intent.setData(Uri.parse("tel:"+public_class.show_moaref_tel(getApplicationContext())));
										intent.putExtra("com.android.phone.extra.slot", 0);   
										startActivity(intent);
										dialog.dismiss();
									}
								});

								btn_no.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
							} 
						}
						// Runs after every branch, including codes that match nothing.
						mDrawerLayout.closeDrawer(mDrawerList);

					}
				});
		// The toggle's open and close callbacks keep close_open in step with the drawer, including
		// when the drawer is dragged by hand.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.menu, R.string.app_name, R.string.app_name) {

			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				close_open = 0;
			}

			public void onDrawerOpened(View drawerView) {

				super.onDrawerOpened(drawerView);
				close_open = 1;
			}

		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// The menu button opens the drawer when close_open is 0 and closes it otherwise.
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (close_open == 0) {

					mDrawerLayout.openDrawer(mDrawerList);
				} else {

					mDrawerLayout.closeDrawer(mDrawerList);
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// Every child activity is started with 101, so returning from any of them rebuilds the
		// menu and badge to reflect login or basket changes made there.
		switch (requestCode) {
		case 101:
			show_menu();
			break;
		}

	}
}
