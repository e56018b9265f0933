/*
 * The start screen of the app: a phone-number search form, a server fetch that loads first-page
 * data, a rotating banner, a navigation drawer and an in-app update. onCreate wires the views and
 * calls prev_get_data, which calls get_data. A good response fills the banner and starts run_list,
 * stores the basket count and invite text, and replaces the local error-code table; a different
 * version code opens update_programs, then download_apk and DownloadTask. Any failure goes through
 * retry, which raises counter_retry_get_data and calls prev_get_data again. Every child screen is
 * started with request code 101, so onActivityResult rebuilds the drawer through show_menu.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import adapter.adapter_banner;
import adapter.adapter_list_menu;
import adapter.adapter_spinner;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import my_class.ChangeUrl;
import my_class.public_class;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main extends Activity {
	RelativeLayout layer_title;
	Gallery banner;
	/**
	 * Set from the number of banner rows in get_data. Until then it is 0, so run_list's check
	 * counter>=len_banner is true on every tick and the Gallery is sent back to item 0 each time.
	 */
	int len_banner;
	ImageView imageButton; 
	/**
	 * Boxes 0 and 1 are disabled and never read. Boxes 2 to 10 each take one digit and are joined
	 * with "*" into the "tel" extra.
	 */
	EditText num_phone1,num_phone0,num_phone2, num_phone3, num_phone4,
			num_phone5, num_phone6, num_phone7,num_phone8,num_phone9,num_phone10;
	/**
	 * Shown with grouping from public_class.pool while typing. Every place that reads them strips
	 * commas and trims before the value leaves this screen.
	 */
	EditText min_price,max_price;
	Spinner type_operator, type_simcard;

	TextView txt1, txt2, txt3,txt4,txt51;
	/**
	 * The four search tiles each get a minimum width of half the screen in onCreate.
	 */
	LinearLayout show_result,sequense,random_search_etabari,random_search_daemi,online_sharj1;
	/**
	 * Created in download_apk and shown and dismissed by DownloadTask, so download_apk must assign
	 * it before the task executes. get_data uses its own local dialog instead.
	 */
	Dialog pDialog;
	/**
	 * Static screen width in pixels, written in onCreate. The 200 only holds before that. It sizes
	 * the tiles and the banner (width/2) and dialog messages (width*4/6). On a 1080-pixel screen
	 * that gives 540 and 720.
	 */
	public static int width_main = 200;
	/**
	 * Tables from public_class.parse_json: banner rows for adapter_banner, and error rows whose
	 * column 0 is the code and column 1 the text.
	 */
	String[][] res_pars_list,res_pars_list_error;
	
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Set to 1 by onDrawerOpened and 0 by onDrawerClosed. The menu icon reads it to decide between
	 * opening and closing the drawer.
	 */
	int  close_open = 0;
	/**
	 * Sent as the "shans" extra by the two random-search tiles only. The operator spinner sets it
	 * to "1" for code "1" and "3" for code "2". Any other choice leaves the previous value, so it
	 * stays "0" until one of those two is picked.
	 */
	String shans = "0";
	Typeface font_iran_r,font_iran_medium,font_iran_bold,font_iran_light,font_iran_ultralight;

	@Override
	@TargetApi(13)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Reads the full display width once. Later layout and dialog sizes all come from
		// width_main.
		Display display = getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		width_main = size.x;

		
		// The asset path for each face comes from a string resource. Only font_iran_r is applied
		// in this screen.
		font_iran_r = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_iran_r));

		font_iran_bold = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_iran_bold));

		font_iran_light = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_iran_light));
		font_iran_medium = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_ultralight));
		
		imageButton = (ImageView) findViewById(R.id.menus);

	       // Waits for the first layout so the menu icon has a measured height, then stores that
	       // height through public_class; adapter_list_menu later reads it to size rows.
	       ViewTreeObserver vto = imageButton.getViewTreeObserver();
	       vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	           public void onGlobalLayout() {

	                   // Removed on its first call, so the height is stored once per onCreate and
	                   // not on every later layout pass.
	                   imageButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	      
	               int height_ = imageButton.getMeasuredHeight();
	               public_class.edit_title_menu_height(getApplicationContext(), height_);
	           }
	       });
		
		type_operator = (Spinner) findViewById(R.id.type_operator);
		type_simcard = (Spinner) findViewById(R.id.type_simcard);

		num_phone0 = (EditText) findViewById(R.id.num_phone0);
		num_phone1 = (EditText) findViewById(R.id.num_phone1);
		num_phone2 = (EditText) findViewById(R.id.num_phone2);
		num_phone3 = (EditText) findViewById(R.id.num_phone3);
		num_phone4 = (EditText) findViewById(R.id.num_phone4);
		num_phone5 = (EditText) findViewById(R.id.num_phone5);
		num_phone6 = (EditText) findViewById(R.id.num_phone6);
		num_phone7 = (EditText) findViewById(R.id.num_phone7);
		num_phone8 = (EditText) findViewById(R.id.num_phone8);
		num_phone9 = (EditText) findViewById(R.id.num_phone9);
		num_phone10 = (EditText) findViewById(R.id.num_phone10);

		txt1 = (TextView) findViewById(R.id.txt1);
		txt2 = (TextView) findViewById(R.id.txt2);
		txt3 = (TextView) findViewById(R.id.txt3);
		txt4 = (TextView) findViewById(R.id.txt4);

		show_result = (LinearLayout) findViewById(R.id.show_result);
		sequense = (LinearLayout) findViewById(R.id.sequense);
		random_search_daemi = (LinearLayout) findViewById(R.id.random_search_daemi);
		random_search_etabari = (LinearLayout) findViewById(R.id.random_search_etabari);
		// The four tiles each take at least half the screen width, and the banner height is set to
		// the same half-width, e.g. 540 pixels on a 1080-pixel screen.
		show_result.setMinimumWidth(width_main / 2);
		sequense.setMinimumWidth(width_main / 2);
		random_search_daemi.setMinimumWidth(width_main / 2);
		random_search_etabari.setMinimumWidth(width_main / 2);

		banner=(Gallery) findViewById(R.id.banner);
        banner.getLayoutParams().height = width_main/2;
        
		min_price =(EditText) findViewById(R.id.min_price);
		max_price =(EditText) findViewById(R.id.max_price);
		
		
		
		num_phone0.setTypeface(font_iran_r);
		num_phone1.setTypeface(font_iran_r);
		num_phone2.setTypeface(font_iran_r);
		num_phone3.setTypeface(font_iran_r);
		num_phone4.setTypeface(font_iran_r);
		num_phone5.setTypeface(font_iran_r);
		num_phone6.setTypeface(font_iran_r);
		num_phone7.setTypeface(font_iran_r);
		num_phone8.setTypeface(font_iran_r);
		num_phone9.setTypeface(font_iran_r);
		num_phone10.setTypeface(font_iran_r);

		
		min_price.setTypeface(font_iran_r);
		max_price.setTypeface(font_iran_r);
		
		// Keeps the minimum price formatted as the user types. The text is stripped of commas and
		// compared with last_value. Only a change leads to setText with pool's output and the
		// cursor moved to the end.
		TextWatcher tw_min_price = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				new_value = min_price.getText().toString().replace(",", "")
						.trim();
				// setText fires onTextChanged again. If pool's output, with commas removed and
				// trimmed, equals its input, the nested call finds new_value equal to last_value
				// and ends there instead of formatting again.
				if (!new_value.equals(last_value)) {
					last_value = new_value;
					min_price.setText(public_class.pool(new_value.trim()));
					min_price.setSelection(min_price.getText().length());
				}
			}
		};
		min_price.addTextChangedListener(tw_min_price);
		// Same logic as the minimum-price watcher. It shares new_value and last_value with that
		// watcher, so each comparison is against whichever price field changed last.
		TextWatcher tw_max_price = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				new_value = max_price.getText().toString().replace(",", "")
						.trim();
				if (!new_value.equals(last_value)) {
					last_value = new_value;
					max_price.setText(public_class.pool(new_value.trim()));
					max_price.setSelection(max_price.getText().length());
				}
			}
		};
		max_price.addTextChangedListener(tw_max_price);
		
		txt1.setTypeface(font_iran_r);
		txt2.setTypeface(font_iran_r);
		txt3.setTypeface(font_iran_r);
		txt4.setTypeface(font_iran_r);

		// the first two digits are not editable
		num_phone0.setEnabled(false);
		num_phone1.setEnabled(false);
		
		

		// The fetch is started before the drawer is built. Banner, basket count and invite text
		// arrive later, asynchronously.
		prev_get_data();	
		
		show_menu();
		
		show_result.requestFocus();
		
		// Chains the digit boxes. Once box 2 holds one character, focus jumps to box 3 and box 3
		// is cleared. For example, typing 9 here moves focus on and empties box 3; that clear
		// fires box 3's watcher with length 0, so the chain stops there.
		TextWatcher tw_num_phone2 = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (num_phone2.getText().toString().length() == 1) {
					num_phone3.requestFocus();
					num_phone3.setText("");
				}

			}
		};
		num_phone2.addTextChangedListener(tw_num_phone2);
		// Touching a box wipes it so the next digit replaces the old one. Returning false lets the
		// EditText still handle the touch, taking focus and placing the cursor.
		num_phone2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				num_phone2.setText("");
				return false;
			}
		});
		
		
		TextWatcher tw_num_phone3 = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (num_phone3.getText().toString().length() == 1) {
					num_phone4.requestFocus();
					num_phone4.setText("");
				}

			}
		};
		num_phone3.addTextChangedListener(tw_num_phone3);
		num_phone3.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				num_phone3.setText("");
				return false;
			}
		});

		TextWatcher tw_num_phone4 = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (num_phone4.getText().toString().length() == 1) {
					num_phone5.requestFocus();
					num_phone5.setText("");
				}

			}
		};
		num_phone4.addTextChangedListener(tw_num_phone4);
		num_phone4.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				num_phone4.setText("");
				return false;
			}
		});

		TextWatcher tw_num_phone5 = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (num_phone5.getText().toString().length() == 1) {
					num_phone6.requestFocus();
					num_phone6.setText("");
				}

			}
		};
		num_phone5.addTextChangedListener(tw_num_phone5);
		num_phone5.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				num_phone5.setText("");
				return false;
			}
		});

		TextWatcher tw_num_phone6 = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (num_phone6.getText().toString().length() == 1) {
					num_phone7.requestFocus();
					num_phone7.setText("");
				}

			}
		};
		num_phone6.addTextChangedListener(tw_num_phone6);
		num_phone6.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				num_phone6.setText("");
				return false;
			}
		});

		TextWatcher tw_num_phone7 = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (num_phone7.getText().toString().length() == 1) {
					num_phone8.requestFocus();
					num_phone8.setText("");
				}

			}
		};
		num_phone7.addTextChangedListener(tw_num_phone7);
		num_phone7.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				num_phone7.setText("");
				return false;
			}
		});

		TextWatcher tw_num_phone8 = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (num_phone8.getText().toString().length() == 1) {
					num_phone9.requestFocus();
					num_phone9.setText("");
				}

			}
		};
		num_phone8.addTextChangedListener(tw_num_phone8);
		num_phone8.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				num_phone8.setText("");
				return false;
			}
		});

		TextWatcher tw_num_phone9 = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (num_phone9.getText().toString().length() == 1) {
					num_phone10.requestFocus();
					num_phone10.setText("");
				}

			}
		};
		num_phone9.addTextChangedListener(tw_num_phone9);
		num_phone9.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				num_phone9.setText("");
				return false;
			}
		});

		// The last box has no text watcher because there is no next box. Touching it still clears
		// it.
		num_phone10.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				num_phone10.setText("");
				return false;
			}
		});
		// Column 0 of the chosen row becomes select_type_operator. Rows 0 and 1 both carry "-1",
		// so the placeholder and the "any" choice act alike. Codes "1" and "2" also set shans and
		// txt3's label; code "3" or "-1" only set the label and keep shans.
		final adapter_spinner adapter_operator = new adapter_spinner(this.getApplicationContext(),item_type_operator);
		type_operator.setAdapter(adapter_operator);
		type_operator.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				select_type_operator = item_type_operator[arg2][0];
				if (select_type_operator.equals("1")) {
					shans = "1";
					txt3.setText("بخت و اقبال طرح بیست");
				}else if (select_type_operator.equals("2")) {
					shans = "3";
					txt3.setText("بخت و اقبال دائمی");
				}else{
					txt3.setText("بخت و اقبال دائمی");
				}

				
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		
		
		// Stores the code from column 0 of the chosen SIM-type row. "-1" comes from either of the
		// first two rows.
		final adapter_spinner adapter_simcard = new adapter_spinner(this.getApplicationContext(),item_type_simcard);
		type_simcard.setAdapter(adapter_simcard);
		type_simcard.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				select_type_simcard = item_type_simcard[arg2][0];
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Refuses the search only when every filter is empty: all nine digit boxes, both prices,
		// and both selections still "-1". Any one filter is enough to open Show_result_search.
		show_result.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (num_phone2.getText().toString().length() == 0
						&& num_phone3.getText().toString().length() == 0
						&& num_phone4.getText().toString().length() == 0
						&& num_phone5.getText().toString().length() == 0
						&& num_phone6.getText().toString().length() == 0
						&& num_phone7.getText().toString().length() == 0
						&& num_phone8.getText().toString().length() == 0
						&& num_phone9.getText().toString().length() == 0
						&& num_phone10.getText().toString().length() == 0
						&& select_type_operator == "-1"
						&& select_type_simcard == "-1"
						&& min_price.getText().toString().length() == 0
						&& max_price.getText().toString().length() == 0) {
					public_class
							.function_toast(
									Main.this,
									"لطفا حداقل یکی از شرایط جستجو را انتخاب کنید",
									1000);
				} else {
					Intent intt = new Intent(getApplicationContext(),
							Show_result_search.class);
					// Each of the nine boxes becomes one segment, and empty boxes give empty
					// segments. If only box 2 holds 9, the extra is "9" followed by eight "*".
					intt.putExtra(
							"tel",
							num_phone2.getText().toString() + "*"
									+ num_phone3.getText().toString() + "*"
									+ num_phone4.getText().toString() + "*"
									+ num_phone5.getText().toString() + "*"
									+ num_phone6.getText().toString() + "*"
									+ num_phone7.getText().toString() + "*"
									+ num_phone8.getText().toString() + "*"
									+ num_phone9.getText().toString() + "*"
									+ num_phone10.getText().toString());
					intt.putExtra("op", select_type_operator);
					intt.putExtra("sim_type", select_type_simcard);
					intt.putExtra(
							"p1",
							min_price.getText().toString().replace(",", "")
									.trim());
					intt.putExtra(
							"p2",
							max_price.getText().toString().replace(",", "")
									.trim());
					// This tile always sends "0", whatever shans holds.
					intt.putExtra("shans", "0");
					// Request code 101 makes onActivityResult rebuild the drawer when the result
					// screen closes.
					startActivityForResult(intt, 101);
				}
			}
		});

		// Needs operator code "1" or "2"; code "3" and "-1" get a prompt instead. The SIM type is
		// fixed at "1" rather than taken from the spinner, and the current shans value is passed
		// on.
		random_search_daemi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!select_type_operator.equals("1")
						&& !select_type_operator.equals("2")) {
					public_class
							.function_toast(
									Main.this,
									"لطفا نوع اپراتور را مشخص کنید",
									1000);
				} else {
					Intent intt = new Intent(getApplicationContext(),
							Show_result_search.class);
					intt.putExtra(
							"tel",
							num_phone2.getText().toString() + "*"
									+ num_phone3.getText().toString() + "*"
									+ num_phone4.getText().toString() + "*"
									+ num_phone5.getText().toString() + "*"
									+ num_phone6.getText().toString() + "*"
									+ num_phone7.getText().toString() + "*"
									+ num_phone8.getText().toString() + "*"
									+ num_phone9.getText().toString() + "*"
									+ num_phone10.getText().toString());
					intt.putExtra("op", select_type_operator);
					intt.putExtra("sim_type", "1");
					intt.putExtra(
							"p1",
							min_price.getText().toString().replace(",", "")
									.trim());
					intt.putExtra(
							"p2",
							max_price.getText().toString().replace(",", "")
									.trim());
					intt.putExtra("shans", shans);
					startActivityForResult(intt, 101);
				}
			}
		});
		
		// Same checks as the other random-search tile, but the SIM type is fixed at "2".
		random_search_etabari.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!select_type_operator.equals("1")
						&& !select_type_operator.equals("2")) {
					public_class
							.function_toast(
									Main.this,
									"لطفا نوع اپراتور را مشخص کنید",
									1000);
				} else {
					Intent intt = new Intent(getApplicationContext(),
							Show_result_search.class);
					intt.putExtra(
							"tel",
							num_phone2.getText().toString() + "*"
									+ num_phone3.getText().toString() + "*"
									+ num_phone4.getText().toString() + "*"
									+ num_phone5.getText().toString() + "*"
									+ num_phone6.getText().toString() + "*"
									+ num_phone7.getText().toString() + "*"
									+ num_phone8.getText().toString() + "*"
									+ num_phone9.getText().toString() + "*"
									+ num_phone10.getText().toString());
					intt.putExtra("op", select_type_operator);
					intt.putExtra("sim_type", "2");
					intt.putExtra(
							"p1",
							min_price.getText().toString().replace(",", "")
									.trim());
					intt.putExtra(
							"p2",
							max_price.getText().toString().replace(",", "")
									.trim());
					intt.putExtra("shans", shans);
					startActivityForResult(intt, 101);
				}
			}
		});
		
		// Same empty-filter check and extras as the show_result tile, except that shans is always
		// "2".
		sequense.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (num_phone2.getText().toString().length() == 0
						&& num_phone3.getText().toString().length() == 0
						&& num_phone4.getText().toString().length() == 0
						&& num_phone5.getText().toString().length() == 0
						&& num_phone6.getText().toString().length() == 0
						&& num_phone7.getText().toString().length() == 0
						&& num_phone8.getText().toString().length() == 0
						&& num_phone9.getText().toString().length() == 0
						&& num_phone10.getText().toString().length() == 0
						&& select_type_operator == "-1"
						&& select_type_simcard == "-1"
						&& min_price.getText().toString().length() == 0
						&& max_price.getText().toString().length() == 0) {
					public_class
							.function_toast(
									Main.this,
									"لطفا حداقل یکی از شرایط جستجو را انتخاب کنید",
									1000);
				} else {
					Intent intt = new Intent(getApplicationContext(),
							Show_result_search.class);
					intt.putExtra(
							"tel",
							num_phone2.getText().toString() + "*"
									+ num_phone3.getText().toString() + "*"
									+ num_phone4.getText().toString() + "*"
									+ num_phone5.getText().toString() + "*"
									+ num_phone6.getText().toString() + "*"
									+ num_phone7.getText().toString() + "*"
									+ num_phone8.getText().toString() + "*"
									+ num_phone9.getText().toString() + "*"
									+ num_phone10.getText().toString());
					intt.putExtra("op", select_type_operator);
					intt.putExtra("sim_type", select_type_simcard);
					intt.putExtra(
							"p1",
							min_price.getText().toString().replace(",", "")
									.trim());
					intt.putExtra(
							"p2",
							max_price.getText().toString().replace(",", "")
									.trim());
					intt.putExtra("shans", "2");
					startActivityForResult(intt, 101);
				}
			}
		});

	}

	/**
	 * Starts at 1, and retry's yes button adds 1 before calling prev_get_data. Three attempts go
	 * straight to get_data; at 4 the fallback path runs.
	 */
	int counter_retry_get_data = 1;
	Dialog Dialog_retry_get_data = null;
	/**
	 * Up to the third attempt this simply fetches again. Past that it clears the stored server
	 * base URL, asks ChangeUrl.check_url to find one, shows a non-cancelable loading dialog and
	 * starts polling with repeat_get_data.
	 */
	private void prev_get_data() {
				if (counter_retry_get_data<=3) {
					get_data();
				}else{
					public_class.edit_url_allwin(getApplicationContext(), "");
					ChangeUrl.check_url(getApplicationContext());
					Dialog_retry_get_data = public_class.function_loading(
							Main.this, "درحال بررسی اتصال اینترنت",false);
					mHandler_get_data.post(repeat_get_data);
				}
	}

	private Handler mHandler_get_data = new Handler();
	/**
	 * Checks every 5000 ms whether a base URL has been stored again. Once one has, it stops
	 * polling, closes the dialog, sets the counter to 0 and fetches. From 0, three more yes clicks
	 * (1, 2, 3) retry directly and the fourth returns to this fallback.
	 */
	private Runnable repeat_get_data = new Runnable() {
		@Override
		public void run() {
					if (public_class.show_url_allwin(getApplicationContext()).length()>0) {
						mHandler_get_data.removeCallbacks(repeat_get_data);
						Dialog_retry_get_data.dismiss();
						counter_retry_get_data = 0;
						get_data();
					}else{
						mHandler_get_data.postDelayed(repeat_get_data, 5000);
					}
			}
	    };
		
	/**
	 * Shared by both price watchers as the last comma-free value they formatted.
	 */
	String new_value = "", last_value = "";
	/**
	 * "-1" means no filter. The spinner listeners overwrite these with column 0 of the chosen row.
	 */
	String select_type_operator = "-1", select_type_simcard = "-1";

	/**
	 * Column 0 is the code sent to the server and column 1 is the label shown in adapter_spinner.
	 */
	final String[][] item_type_operator = { { "-1", "انتخاب اپراتور" },{ "-1", "فرقی نمی کنه" },
		{ "1", "همراه اول" },{ "2", "ایرانسل" },{ "3", "رایتل" } };

	final String[][] item_type_simcard = { { "-1", "انتخاب نوع سیمکارت" },{ "-1", "فرقی نمی کنه" },
		{ "1", "دائمی" },{ "2", "اعتباری" } };
	
	/**
	 * Checks connectivity first; without it the retry dialog shows at once. Otherwise it POSTs to
	 * the stored base URL plus a fixed path. The body has one form field "json" holding a
	 * one-element array of user_id, password and sec_code. The user fields are "0" when no local
	 * user row exists. The response is read from its "my_answer" object.
	 */
	private void get_data() {
		
		if (public_class.net_check(getApplicationContext())) {
			final Dialog pDialog;
			pDialog = public_class.function_loading(this,
					"در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					public_class.show_url_allwin(getApplicationContext())
							+ "/mobile/first_page_info.php",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String page_output) {
							pDialog.dismiss();
							Log.d("page_output", page_output);
							try {
								JSONObject object = new JSONObject(page_output);
								JSONObject jvasl = object
										.getJSONObject("my_answer");
								// A missing or non-numeric "res" throws, and the catch below turns
								// that into the retry dialog.
								Integer res = Integer.valueOf(jvasl
										.getString("res"));
								if (res != 1) {
									// For any code other than 1, the text comes from the local
									// error table filled by an earlier successful fetch. When no
									// row matches, a generic unknown-code message is shown.
									tbl_error_code_getter_setter[] get_error = table_error_code
											.get_error_code_by_id(Main.this, res
													+ "");
									if (get_error.length > 0) {
										public_class.function_ok(
												Main.this,
												get_error[0].getError_text(),
												"2");
									} else {
										public_class
												.function_ok(
														Main.this,
														"خطای کد ناشناخته",
														"2");
									}
								} else if (res == 1) {
									// Stays 0 if the package lookup fails. The server value is
									// compared as a string, so any difference, higher or lower,
									// opens the update dialog.
									int versionCode = 0;
									try{
									    versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
									} catch (PackageManager.NameNotFoundException e) {
										e.printStackTrace();
									}
									if(!jvasl.getString("version_code").equals(versionCode+"")){
										update_programs(jvasl
												.getString("update_need"));
									}
									public_class.edit_basket_count(
											getApplicationContext(), Integer
													.valueOf(jvasl
															.getString("basket_count")));
									// Turns the string back into bytes as ISO-8859-1 and reads
									// them as UTF-8. This rebuilds text whose UTF-8 bytes arrived
									// one character per byte.
									public_class.edit_invite_sms(
											getApplicationContext(), new String(
													jvasl.getString("invite_text").getBytes("ISO-8859-1"), "UTF-8"));

									res_pars_list = public_class.parse_json(
											getApplicationContext(),
											page_output, "banner");
									// Recorded so run_list knows when to wrap the banner back to
									// item 0.
									len_banner=res_pars_list.length;
									
									adapter_banner adapter_listview = new adapter_banner(
											Main.this,
											android.R.id.text1,res_pars_list);
									banner.setAdapter(adapter_listview);
									
										// Starts the banner rotation on the UI thread's handler;
										// run_list then reschedules itself every 5000 ms.
										mHandlersh.post(run_list);
									res_pars_list_error = public_class
											.parse_json(getApplicationContext(),
													page_output, "error_list");
									// The table is emptied before the inserts, so after a full
									// loop it holds just the server's current list.
									table_error_code.delete_error_code(Main.this);
									for (int i = 0; i < res_pars_list_error.length; i++) {
										table_error_code.insert_error_code(
												Main.this,
												res_pars_list_error[i][0],
												res_pars_list_error[i][1]);
									}

								}
							} catch (Exception e) {
								retry(
										"خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
								e.printStackTrace();
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							// Network failures and timeouts also close the loading dialog and
							// offer a retry.
							pDialog.dismiss();
							retry(
									"خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					String user_id = "0";
					String password = "0";
					String sec_code = public_class
							.sec_code(getApplicationContext());
					if (table_users.get_users(Main.this).length > 0) {
						user_id = table_users.get_users(Main.this)[0].getId();

						password = table_users.get_users(Main.this)[0]
								.getPassword();
					}
					Map<String, String> params = new Hashtable<String, String>();
					JSONArray data_send = new JSONArray();

					JSONObject jObject = new JSONObject();
					try {
						jObject.put("user_id", user_id);
						jObject.put("password", password);
						jObject.put("sec_code", sec_code);

					} catch (JSONException e) {
						// A put failure still lets the request go out with whatever the object
						// already holds. The retry dialog is offered as well.
						retry(
								"خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}

					data_send.put(jObject);
					params.put("json", data_send.toString());
					return params;
				}
			};
			// The timeout comes from public_class. Retry count and backoff use Volley's defaults.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class
					.time_out(getApplicationContext()),
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			RequestQueue requestQueue = public_class.request_queue(this);
			requestQueue.add(stringRequest);
		} else {
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}

	/**
	 * A non-cancelable yes/no dialog; the OK button is removed from the shared dialog_box layout.
	 * Yes counts an attempt and goes through prev_get_data, so the fourth yes reaches the URL
	 * fallback. No just closes it and leaves the screen without server data.
	 */
	private void retry(String error) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);

		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		// Message width is two-thirds of the screen, e.g. 720 pixels on a 1080-pixel screen.
		error_msg.setWidth(width_main * 4 / 6);
		ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);

		TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
		TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
		TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);

		LinearLayout layer_btn = (LinearLayout) dialog
				.findViewById(R.id.layer_btn);
		layer_btn.removeView(btn_ok);

		int id = getResources().getIdentifier("warning", "drawable",
				getPackageName());
		error_img.setImageResource(id);
		error_msg
				.setTextColor(getApplicationContext().getResources().getColor(
						R.color.color2));
		error_msg.setText(error);

		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);

		dialog.show();
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				counter_retry_get_data++;
				prev_get_data();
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
	 * Reuses dialog_box and picks buttons from update_need. With "1" only OK is left, and since
	 * the dialog is not cancelable the only way out is the download. With "0" the user gets yes
	 * and no.
	 */
	private void update_programs(String update_need) {
		final Dialog dialog = new Dialog(this);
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

		int id = getResources().getIdentifier("warning", "drawable",
				getPackageName());
		error_img.setImageResource(id);
		error_msg
				.setTextColor(getApplicationContext().getResources().getColor(
						R.color.color2));
		error_msg.setText("نسخه جدید اول ایران در دسترس می باشد .آیا مایل به بروز رسانی می باشید؟");
		if (update_need.equals("1")) {
			layer_btn.removeView(btn_yes);
			layer_btn.removeView(btn_no);
		} else if (update_need.equals("0")) {
			layer_btn.removeView(btn_ok);
		} else {
			dialog.dismiss();
		}

		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);

		dialog.show();

		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both yes and OK start the same download; no simply closes the dialog.
				download_apk();
				dialog.dismiss();
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				download_apk();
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
	 * The progress dialog is stored in the pDialog field because DownloadTask's onPreExecute shows
	 * it. The current time in milliseconds is appended as a query string, so no two requests share
	 * a URL.
	 */
	private void download_apk() {
		pDialog = public_class.function_progress_bar(Main.this,
				"درحال بروز رسانی اول ایران.لطفا شکیبا باشید...", false, 0);
		final DownloadTask downloadTask = new DownloadTask(Main.this);
		downloadTask.execute(public_class
				.show_url_allwin(getBaseContext())
				+ "/apps/android/avaliran.apk"
				+ "?"
				+ String.valueOf(System.currentTimeMillis()));
	}

	// downloads the new apk to the app's own files, which no other app can write, and opens the
	// installer on them
	private class DownloadTask extends AsyncTask<String, Integer, String> {

		/**
		 * The activity passed in by download_apk. It is used for the wake lock, file storage,
		 * package checks and dialogs.
		 */
		private Context context;
		

		public DownloadTask(Context context) {
			this.context = context;
		}

		@SuppressLint("Wakelock")
		@Override
		protected String doInBackground(String... sUrl) {
			// A partial wake lock keeps the CPU running during the download. The outer finally
			// releases it on every return path, including errors and cancellation.
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					getClass().getName());
			wl.acquire();
			try {
				InputStream input = null;
				OutputStream output = null;
				HttpURLConnection connection = null;
				try {
					URL url = new URL(sUrl[0]);
					connection = (HttpURLConnection) url.openConnection();
					connection.connect();
					// Any status other than 200 ends the task with a message. onPostExecute treats
					// every non-null result as a failure.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return "Server returned HTTP "
								+ connection.getResponseCode() + " "
								+ connection.getResponseMessage();
					}

					// getContentLength gives -1 when the server sends no length. In that case
					// progress is never updated, which the check inside the loop guards against.
					int fileLength = connection.getContentLength();
					input = connection.getInputStream();
					output = context.openFileOutput("avaliran.apk", Context.MODE_WORLD_READABLE);
					byte data[] = new byte[4096];
					long total = 0;
					int count;
					public_class.progress=0;
					// Reads in 4096-byte chunks until end of stream.
					while ((count = input.read(data)) != -1) {
						// stop if the task was cancelled
						if (isCancelled()) {
							return null;
						}
						total += count;
						
						// Progress goes to the static public_class.progress, not through
						// publishProgress. For example, 2,048,000 bytes of 4,096,000 gives 50.
						if (fileLength > 0) // only if total length is known
							public_class.progress=(int) (total * 100 / fileLength);

						output.write(data, 0, count);
					}
				} catch (Exception e) {
					return e.toString();
				} finally {
					// Errors while closing are ignored. The result is already decided by then.
					try {
						if (output != null)
							output.close();
						if (input != null)
							input.close();
					} catch (IOException ignored) {
					}

					if (connection != null)
						connection.disconnect();
				}
				// The file is only offered for install if it parses as a package with this app's
				// name and the same signatures as the installed copy; otherwise an error string is
				// returned.
				if (!is_own_package(context.getFileStreamPath("avaliran.apk")
						.getAbsolutePath())) {
					return "Package signature mismatch";
				}
				return null;
			} finally {
				wl.release();
			}
		}

		/**
		 * getPackageArchiveInfo gives null for a file it cannot parse, so that case and a missing
		 * signature array both count as a mismatch. Arrays.equals compares the two signature
		 * arrays element by element, in order.
		 */
		private boolean is_own_package(String path) {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(path,
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			try {
				PackageInfo installed = pm.getPackageInfo(
						context.getPackageName(), PackageManager.GET_SIGNATURES);
				return Arrays.equals(installed.signatures, archive.signatures);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		/**
		 * Relies on download_apk having assigned pDialog before execute.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		/**
		 * Runs on the UI thread. A non-null result shows an error dialog whose only button closes
		 * this activity. Null opens the system installer on the saved file, using the
		 * package-archive MIME type in a new task.
		 */
		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if (result != null) {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_box);
				dialog.setCancelable(false);

				TextView error_msg = (TextView) dialog
						.findViewById(R.id.error_msg);
				error_msg.setWidth(width_main * 4 / 6);
				ImageView error_img = (ImageView) dialog
						.findViewById(R.id.error_img);

				TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
				TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
				TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);

				LinearLayout layer_btn = (LinearLayout) dialog
						.findViewById(R.id.layer_btn);
				layer_btn.removeView(btn_no);
				layer_btn.removeView(btn_yes);

				int id = context.getResources().getIdentifier("error", "drawable",
						context.getPackageName());
				error_img.setImageResource(id);
				error_msg.setTextColor(context.getApplicationContext()
						.getResources().getColor(R.color.color2));
				error_msg.setText("خطایی در هنگام دانلود نسخه جدید اول ایران رخ داده است");

				btn_no.setTypeface(font_iran_r);
				btn_yes.setTypeface(font_iran_r);
				btn_ok.setTypeface(font_iran_r);
				error_msg.setTypeface(font_iran_r);

				dialog.show();

				btn_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						dialog.dismiss();
					}
				});
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(context.getFileStreamPath("avaliran.apk")),
						"application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	}

	/**
	 * Banner position counter, advanced by run_list and reset to 0 when it reaches len_banner.
	 */
	int counter=0;
	@TargetApi(11)
	public void show_menu() {
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.titles);
		ImageView baskets = (ImageView) findViewById(R.id.baskets);
		ImageView basket_circle = (ImageView) findViewById(R.id.basket_circle);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		final TextView counter_sell = (TextView) findViewById(R.id.counter_sell);
		counter_sell.setTypeface(font_iran_r);

		// The badge shows only when a basket count above 0 is stored and a local user exists.
		// Otherwise both views are made fully transparent and the basket icon gets no click
		// handler from this call.
		if (public_class.show_basket_count(getApplicationContext()) > 0
				&& table_users.get_users(getApplicationContext()).length > 0) {
			basket_circle.setAlpha(1000);
			counter_sell.setAlpha(1000.0f);
			counter_sell.setText(""
					+ public_class.show_basket_count(getApplicationContext()));
			baskets.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The count is read again on click, so a basket emptied since the menu was
					// built gets the empty-basket message instead of the basket screen.
					if (public_class.show_basket_count(getApplicationContext()) > 0) {
						Intent intt = new Intent(getApplicationContext(),
								Show_basket.class);
						startActivityForResult(intt, 101);
					}else{
						public_class.function_ok(
								Main.this,
								"سبد خرید شما خالی است",
								"2");
					}

				}
			});
		} else {
			basket_circle.setAlpha(0);
			counter_sell.setAlpha(0.0f);
		}
		// Each row is label, action code and id. Clicks are dispatched on column 1 only. Row 0's
		// code "1000" matches no branch, so tapping it just closes the drawer. Rows 12 and 13 are
		// filled below.
		final String[][] list_menues ={ { "","1000", "1000" },
				{ "بازگشت به صفحه اول","0", "0" },
				{ "ثبت نام","1", "1" },
				{ "سفارش های قبلی","2", "2" },
				{ "ورود به حساب کاربری","3", "3" },
				{ "ثبت نام دوستان","8", "8"},
				{ "ارسال دعوتنامه برای دوستان","9","9"},
				{ "خرید عمده سیمکارت","4","4"},
				{ "ایده و اجرا","5", "5" },
				{ "ارتباط با ما","10", "10" },
				{ "انتقادات و پیشنهادات","11","11"},
				{"خرید سریع", "14", "14"},
				{ "", "", "" },
				{ "", "", "" } };
		// Read once per build. The click listener captures this value, which is why logout calls
		// show_menu to install a listener with the new count.
		int count_user = table_users.get_users(this).length;
		if (count_user > 0) {
			// With a user logged in, rows 2 and 4 change label and id, but their column-1 codes
			// stay "1" and "3". The click branches check count_user to choose edit or register,
			// and logout or login.
			list_menues[2][0] = "ویرایش اطلاعات" + "("
					+ table_users.get_users(this)[0].getName() + ")";
			list_menues[2][2] = "6";
			list_menues[4][0] = "خروج از حساب کاربری";
			list_menues[4][2] = "7";
		}
		if (count_user > 0) {
			// The management entry appears only for a logged-in user. Otherwise the row is blank
			// and its empty code matches no branch.
			list_menues[12][0] = "امکانات مدیریتی";
			list_menues[12][1] = "12";
			list_menues[12][2] = "12";
		}else{
			list_menues[12][0] = "";
			list_menues[12][1] = "";
			list_menues[12][2] = "";
		}
		
		// Adds a support row with the stored referrer phone, but only when logged in and a phone
		// is stored.
		if (count_user > 0 && public_class.show_moaref_tel(getApplicationContext()).length()>0) {
			list_menues[13][0] = "پشتیبان : "+ public_class.show_moaref_tel(getApplicationContext());
			list_menues[13][1] = "13";
			list_menues[13][2] = "13";
		}else{
			list_menues[13][0] = "";
			list_menues[13][1] = "";
			list_menues[13][2] = "";
		}
		
		// During onCreate this runs before the first layout pass, so the height read is whatever
		// public_class had stored earlier.
		mDrawerList.setAdapter(new adapter_list_menu(Main.this, R.id.txt1,
				list_menues, public_class.show_title_menu_height(getApplicationContext())));
		
		mDrawerList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Code "0" starts a new instance of this screen.
				if (list_menues[position][1].equals("0")) {
					Intent intt = new Intent(getApplicationContext(),
							Main.class);
					startActivityForResult(intt, 101);
				} else if (list_menues[position][1].equals("1")) {
					if (count_user > 0) {
						Intent intt = new Intent(getApplicationContext(), Edit_profile.class);
						startActivityForResult(intt, 101);
					} else {
						Intent intt = new Intent(getApplicationContext(),
								New_user.class);
						intt.putExtra("title", "ثبت نام");
						intt.putExtra("cust_friend", "0");
						startActivityForResult(intt, 101);
					}
				} else if (list_menues[position][1].equals("2")) {
					if (count_user > 0) {
						Intent intt = new Intent(getApplicationContext(),
								Old_factor.class);
						startActivityForResult(intt, 101);
					} else {
						public_class
								.function_ok(
										Main.this,
										"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید",
										"3");
					}
				} else if (list_menues[position][1].equals("3")) {
					// For a logged-in user, code "3" asks to log out. Yes deletes the local user
					// rows, zeroes the basket count, clears the referrer phone and name, and
					// rebuilds the menu. Without a user it opens Login.
					if (count_user > 0) {
						final Dialog dialog = new Dialog(Main.this);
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
						int id_img = getResources().getIdentifier("warning",
								"drawable", getPackageName());
						error_img.setImageResource(id_img);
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
								table_users.delete_users(Main.this);
								public_class.edit_basket_count(
										getApplicationContext(), 0);
								public_class.edit_moaref_tel(getApplicationContext(),"");
								public_class.edit_moaref_name(getApplicationContext(),"");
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
					} else {
						Intent intt = new Intent(getApplicationContext(),
								Login.class);
						startActivityForResult(intt, 101);
					}
				} else if (list_menues[position][1].equals("4")) {
					if (count_user > 0) {
						Intent intt = new Intent(getApplicationContext(),
								Select_operator.class);
						startActivityForResult(intt, 101);
					} else {
						public_class
								.function_ok(
										Main.this,
										"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید",
										"3");
					}
				} else if (list_menues[position][1].equals("5")) {
					Intent intt = new Intent(getApplicationContext(),
							About_designer.class);
					startActivityForResult(intt, 101);
				}else if (list_menues[position][1].equals("8")) {
					if (count_user > 0) {
						Intent intt = new Intent(getApplicationContext(),
								New_user.class);
						intt.putExtra("title", "ثبت نام دوستان");
						// Passes the logged-in user's id so New_user registers the friend under
						// this account; plain registration passes "0".
						intt.putExtra("cust_friend", table_users.get_users(Main.this)[0].getId());
						startActivityForResult(intt, 101);
					} else {
						public_class
								.function_ok(
										Main.this,
										"برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید",
										"3");
					}
				}else if (list_menues[position][1].equals("9")) {

					// Shares the invite text stored by get_data. Before any successful fetch this
					// is whatever public_class held earlier.
					String msg = public_class.show_invite_sms(getApplicationContext());
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "اشتراک");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);

					Intent shareActivity = Intent.createChooser(sharingIntent,
							"اشتراک اول ایران");

					shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					startActivity(shareActivity);
					
				}else if (list_menues[position][1].equals("10")) {
					Intent intt = new Intent(getApplicationContext(),
							About_us.class);
					startActivityForResult(intt, 101);
				}else if (list_menues[position][1].equals("11")) {
					Intent intt = new Intent(getApplicationContext(),
							Cost_msg.class);
					startActivityForResult(intt, 101);
				} else if (list_menues[position][1].equals("12")) {
					Intent intt = new Intent(getApplicationContext(),
							Manager_menu.class);
					startActivityForResult(intt, 101);
				} else if (list_menues[position][1].equals("13")) {
					if(count_user > 0 && public_class.show_moaref_tel(getApplicationContext()).length()>0){
						final Dialog dialog = new Dialog(Main.this);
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
						int id_img = getResources().getIdentifier("warning",
								"drawable", getPackageName());
						error_img.setImageResource(id_img);
						error_msg.setTextColor(getApplicationContext()
								.getResources().getColor(R.color.color2));
						error_msg.setText(public_class.show_moaref_name(getApplicationContext())+"\n"+public_class.show_moaref_tel(getApplicationContext())+"\n"+"تماس برقرار شود؟");
						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);

						dialog.show();

						btn_yes.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL);

								intent.setData(Uri.parse("tel:"+public_class.show_moaref_tel(getApplicationContext())));
								intent.putExtra("com.android.phone.extra.slot", 0); 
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
				} else if (list_menues[position][1].equals("14")) {
					Intent intt = new Intent(getApplicationContext(),
							Fast_sell.class);
					startActivityForResult(intt, 101);
				}
				// Every tap closes the drawer, including taps on rows that do nothing.
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});
		// The toggle is used only to track open state in close_open.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.menu, R.string.app_name, R.string.app_name) {

			@Override
			public void onDrawerClosed(android.view.View drawerView) {
				super.onDrawerClosed(drawerView);				
				close_open=0;				
			}

			@Override
			public void onDrawerOpened(android.view.View drawerView) {
				super.onDrawerOpened(drawerView);
				close_open=1;	
			}
		};
		
		
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// The menu icon opens or closes the drawer, depending on close_open.
		imageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (close_open==0) {
					mDrawerLayout.openDrawer(mDrawerList);
				}else{
					mDrawerLayout.closeDrawer(mDrawerList);
				}				
			}
		});
	}

	/**
	 * Every child screen here is started with code 101. Its return rebuilds the drawer and badge
	 * so login, logout or basket changes made there show up.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch (requestCode) {
		case 101:
			show_menu();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Stops the banner loop so it does not keep rescheduling after the screen is gone.
		mHandlersh.removeCallbacks(run_list);
		super.onDestroy();
	}
	private Handler mHandlersh = new Handler();
	/**
	 * Every 5000 ms this sends a right d-pad key to the Gallery to advance it. With len_banner 3,
	 * the first three ticks move right and raise counter to 3. The fourth tick sees 3>=3, selects
	 * item 0, resets counter, then moves right again and counts to 1. An exception still
	 * reschedules the next tick.
	 */
	private Runnable run_list = new Runnable() {
        public void run()  {
        	try {
				if(counter>=len_banner){
				banner.setSelection(0);
				counter=0;
				}
				
				banner.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(10,10));
				mHandlersh.postDelayed(run_list,5000);
			} catch (Exception e) {
				mHandlersh.postDelayed(run_list,5000);
			}
        	
        	
        	counter++;
        }
	};

	


}
