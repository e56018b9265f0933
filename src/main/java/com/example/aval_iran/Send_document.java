/*
 * Lets the user attach two document photos to an order line and upload them, with photo picking
 * gated on assigning a poke serial when the extras require it. onCreate reads the extras, decides
 * the gate and whether a nationality choice applies, and wires the buttons. Images come from the
 * camera or gallery through list_select, optionally pass through doCrop, and reach
 * onActivityResult, which fills show_image1/2 and sets selected_file1/2. Serial lookup, serial
 * assignment and upload each use a prev_/worker/retry trio with its own counter; past three
 * attempts it blanks the stored server URL and polls until one is restored. show_menu builds the
 * navigation drawer.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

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

public class Send_document extends Activity {
	/**
	 * Source image for the current pick: the camera output file for PICK_FROM_CAMERA, or the
	 * gallery content URI for PICK_FROM_FILE. doCrop feeds it to the crop activity, and
	 * onSaveInstanceState keeps it across recreation.
	 */
	private Uri mImageCaptureUri;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 * CROP_FROM_CAMERA is used for every crop, whether the source was the camera or the gallery.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int CROP_FROM_CAMERA = 2;
	private static final int PICK_FROM_FILE = 3;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * 1 while the drawer is open and 0 while it is closed. The drawer toggle callbacks keep it
	 * current, and the menu button reads it to decide which way to move the drawer.
	 */
	int close_open = 0;
	private ListView mDrawerList;
	/**
	 * Screen width in pixels, set in onCreate. It is static, so all instances share it. Buttons
	 * get half of it and dialog messages four sixths; for example, 1080 gives 540 and 720.
	 */
	public static int width_main = 200;
	Typeface font_iran_ultralight;
	Typeface font_iran_light;
	Typeface font_iran_medium;
	Typeface font_iran_bold;
	Typeface font_iran_r;
	TextView up_title, number, txt1, txt2;
	ImageView show_image1, show_image2;
	Button select_file1, select_file2, search_poke;
	LinearLayout upload_file1, upload_file2, btn_layer1, btn_layer2,layer_atbaa;
	EditText last_poke_digit;
	Dialog pDialog;
	/**
	 * Slot (1 or 2) that the next picked image is shown in. The select buttons set it before the
	 * picker opens, and it is saved in the instance state because the picker result may arrive in
	 * a recreated activity.
	 */
	int selecting_file = 0;
	/**
	 * Slot (1 or 2) being uploaded. The confirm dialog sets it before prev_send_data. send_data
	 * reads it to choose the image and fill the attach field, and its response reads it again to
	 * remove that slot's buttons.
	 */
	int sending_file = 0;
	/**
	 * When true, a picked image goes through doCrop before it is shown. list_select resets it to
	 * false each time it opens, and only the crop checkbox sets it back to true.
	 */
	boolean croping = true;
	/**
	 * These defaults are replaced from intent extras in onCreate. has_doc1 and has_doc2 hold "0"
	 * when no document is on file; otherwise they hold a path that is appended to the server URL
	 * to show the document.
	 */
	String has_doc1 = "0", has_doc2 = "0", op_id = "0", active_poke = "",
			need_active = "";
	/**
	 * Set to 1 once an image has been placed in the matching ImageView. The upload buttons refuse
	 * to send until then.
	 */
	int selected_file1 = 0, selected_file2 = 0;
	Spinner poke;
	/**
	 * Rows of {id, label, action key}. list_select matches the action key in column 2 to start
	 * either the camera or the gallery.
	 */
	final String[][] item_select_image = {
			{ "camera", "انتخاب عکس از دوربین", "select_from_camera" },
			{ "gallery", "انتخاب عکس از گالری", "select_from_gallery" } };

	/**
	 * Spinner rows of {serial id, label}. It starts with a single placeholder whose id "-1" never
	 * triggers a confirmation, and get_poke replaces it wholesale with the parsed list.
	 */
	String[][] item_poke = { { "-1", "انتخاب سریال پوکه" }, };
	/**
	 * Id and label of the row last picked in the spinner. sending_poke prompts only when the id is
	 * not "-1", and send_poke posts this id.
	 */
	String selected_poke_id = "-1";
	String selected_poke_name = "";
	LinearLayout layer_poke;
	/**
	 * 1 once photos may be picked. onCreate sets 0 only when a serial assignment is still
	 * required, and a successful send_poke raises it to 1.
	 */
	int allow_send_pic = 0;
	/**
	 * Target file for the crop result. It gets a fresh time-stamped name in external storage each
	 * time list_select opens, and onActivityResult reads it and then deletes it.
	 */
	private File outPutFile = null;
	RadioButton irani, foregn;
	RadioGroup radio_atbaa;
	String item_name = "", price1 = "", price2 = "";
	/**
	 * True when the item name carries the marker and both prices are at most 50000. When true, the
	 * upload buttons demand the nationality radio choice and reject the foregn option.
	 */
	boolean is_bakht_o_eghbal = false;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pick state saved in onSaveInstanceState. A camera or gallery result
		// delivered to a recreated activity then still knows its source URI, crop choice and
		// target slot.
		if (savedInstanceState != null) {
			mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
			croping = savedInstanceState.getBoolean("croping", croping);
			selecting_file = savedInstanceState.getInt("selecting_file");
		}
		setContentView(R.layout.send_document);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// The display width drives the button widths set below and the message width in every
		// dialog this screen opens.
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
		number = (TextView) findViewById(R.id.number);
		txt1 = (TextView) findViewById(R.id.txt1);
		txt2 = (TextView) findViewById(R.id.txt2);
		show_image1 = (ImageView) findViewById(R.id.show_image1);
		select_file1 = (Button) findViewById(R.id.select_file1);
		show_image2 = (ImageView) findViewById(R.id.show_image2);
		select_file2 = (Button) findViewById(R.id.select_file2);
		upload_file1 = (LinearLayout) findViewById(R.id.upload_file1);
		upload_file2 = (LinearLayout) findViewById(R.id.upload_file2);
		btn_layer1 = (LinearLayout) findViewById(R.id.btn_layer1);
		btn_layer2 = (LinearLayout) findViewById(R.id.btn_layer2);
		search_poke = (Button) findViewById(R.id.search_poke);
		last_poke_digit = (EditText) findViewById(R.id.last_poke_digit);
		layer_poke = (LinearLayout) findViewById(R.id.layer_poke);
		poke = (Spinner) findViewById(R.id.poke);
		layer_atbaa = (LinearLayout)findViewById(R.id.layer_atbaa);
		radio_atbaa = (RadioGroup)findViewById(R.id.radio_atbaa);
		irani = (RadioButton)findViewById(R.id.irani);
		foregn = (RadioButton)findViewById(R.id.foregn);
		up_title.setTypeface(font_iran_bold);
		number.setTypeface(font_iran_r);
		txt1.setTypeface(font_iran_bold);
		txt2.setTypeface(font_iran_bold);
		select_file1.setTypeface(font_iran_r);
		select_file2.setTypeface(font_iran_r);
		irani.setTypeface(font_iran_r);
		foregn.setTypeface(font_iran_r);
		search_poke.setTypeface(font_iran_r);
		last_poke_digit.setTypeface(font_iran_r);
		poke.setAdapter(new adapter_spinner(getApplicationContext(),
				item_poke));
		// Each select and upload button takes half the screen width, so a pair fills one row; for
		// example, a width of 1080 gives 540 each.
		select_file1.getLayoutParams().width = width_main / 2;
		upload_file1.getLayoutParams().width = width_main / 2;
		select_file2.getLayoutParams().width = width_main / 2;
		upload_file2.getLayoutParams().width = width_main / 2;

		try {
			// getStringExtra returns null for a missing extra, and that null replaces the default
			// value set in the field declaration.
			item_name = getIntent().getStringExtra("item_name");
			price1 = getIntent().getStringExtra("price1");
			price2 = getIntent().getStringExtra("price2");
			number.setText(getIntent().getStringExtra("item_name"));
			has_doc1 = getIntent().getStringExtra("has_doc1");
			has_doc2 = getIntent().getStringExtra("has_doc2");
			op_id = getIntent().getStringExtra("op_id");
			active_poke = getIntent().getStringExtra("active_poke");
			need_active = getIntent().getStringExtra("need_active");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both prices are parsed as ints. For example, price1 "30000" and price2 "50000" with
		// "???" in the name set the flag. A price of "50001" clears the flag and empties
		// layer_atbaa, which removes the nationality choice from the screen.
		if((item_name.contains("???")||item_name.contains("؟؟؟"))&&Integer.valueOf(price1)<=50000&&Integer.valueOf(price2)<=50000){
			is_bakht_o_eghbal = true;
		}else{
			is_bakht_o_eghbal = false;
			layer_atbaa.removeAllViews();
		}
		// Photos stay blocked only when op_id is "1", need_active is "1" and active_poke has fewer
		// than two characters. In every other case pictures are allowed at once and the serial
		// search section is emptied.
		if (active_poke.length() < 2 && op_id.equals("1")
				&& need_active.equals("1"))
			allow_send_pic = 0;
		else {
			allow_send_pic = 1;
			layer_poke.removeAllViews();
		}
		// The search needs exactly six characters typed; five digits, for example, only show a
		// message and send nothing. A valid entry goes through prev_get_poke, so the shared retry
		// counter applies from the first attempt.
		search_poke.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (last_poke_digit.getText().toString()
						.length() != 6) {
					public_class
							.function_ok(
									Send_document.this,
									"شش رقم سمت راست پوکه را به طور کامل وارد نمایید",
									"2");
				} else {
					prev_get_poke();
				}
			}
		});
		// op_id picks which pair of sample drawables fills the two slots until the user chooses a
		// real image. Any other value leaves the layout's own images in place.
		if (op_id.equals("1")) {
			show_image1.setImageResource(R.drawable.hmarahaval1);
			show_image2.setImageResource(R.drawable.hmarahaval2);
		} else if (op_id.equals("2")) {
			show_image1.setImageResource(R.drawable.irancel1);
			show_image2.setImageResource(R.drawable.irancel2);
		} else if (op_id.equals("3")) {
			show_image1.setImageResource(R.drawable.ritel1);
			show_image2.setImageResource(R.drawable.ritel2);
		}
		// A slot whose document already exists on the server shows it through Glide, using the
		// base URL plus the stored path. That slot also loses its select and upload buttons, so it
		// cannot be replaced from here.
		if (!has_doc1.equals("0")) {
			Glide.with(this)
					.load(public_class.show_url_allwin(this) + has_doc1)
					.error(R.drawable.main_icon)
					.placeholder(R.drawable.main_icon).fitCenter()
					.into(show_image1);
			btn_layer1.removeView(upload_file1);
			btn_layer1.removeView(select_file1);
		}
		if (!has_doc2.equals("0")) {
			Glide.with(this)
					.load(public_class.show_url_allwin(this) + has_doc2)
					.error(R.drawable.main_icon)
					.placeholder(R.drawable.main_icon).fitCenter()
					.into(show_image2);
			btn_layer2.removeView(upload_file2);
			btn_layer2.removeView(select_file2);
		}
		// Both select buttons share one gate. While allow_send_pic is 0 they only show a message.
		// Otherwise they record the slot in selecting_file before opening the picker, and
		// onActivityResult reads that value later.
		select_file1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (allow_send_pic == 1) {
					selecting_file = 1;
					list_select(
							Send_document.this,
							true,
							"انتخاب عکس",
							item_select_image);
				} else {
					public_class
							.function_ok(
									Send_document.this,
									"لطفا قبل از ارسال مدارک پوکه سیمکارت راانتخاب نمایید",
									"2");
				}
			}
		});
		select_file2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (allow_send_pic == 1) {
					selecting_file = 2;
					list_select(
							Send_document.this,
							true,
							"انتخاب عکس",
							item_select_image);
				} else {
					public_class
							.function_ok(
									Send_document.this,
									"لطفا قبل از ارسال مدارک پوکه سیمکارت راانتخاب نمایید",
									"2");
				}
			}
		});
		// Checks run in this order: an image must be chosen; then, for flagged items, one
		// nationality radio must be checked; and foregn being checked rejects the upload. Only
		// after all three pass does a non-cancelable confirm dialog appear, and confirming sets
		// sending_file before prev_send_data reads it.
		upload_file1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (selected_file1 != 1) {
					public_class.function_ok(
							Send_document.this,
							"تصویری برای ارسال انتخاب نشده است",
							"2");
				}else if(is_bakht_o_eghbal&&!irani.isChecked()&&!foregn.isChecked()){
					public_class.function_ok(
							Send_document.this,
							"لطفا ایرانی یا تبعه بودن مشترک را انتخاب کنید",
							"2");
				}else if(is_bakht_o_eghbal&&foregn.isChecked()){
					public_class.function_ok(
							Send_document.this,
							"امکان فعال سازی سیمکارت بخت و اقبال برای اتباع وجود ندارد",
							"2");
				} 
				else {
					final Dialog dialog = new Dialog(Send_document.this);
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
					// dialog_box carries yes, no and ok buttons; removing ok leaves a two-choice
					// confirm. The same pattern is repeated in every dialog below.
					layer_btn.removeView(btn_ok);
					error_img.setImageResource(getResources().getIdentifier(
							"warning", "drawable", getPackageName()));
					error_msg.setTextColor(getApplicationContext()
							.getResources().getColor(R.color.color2));
					try {
						error_msg.setText("این فایل برای شماره \n"+item_name+"\n ارسال شود؟");
					} catch (Exception e) {
						e.printStackTrace();
					}
					btn_no.setTypeface(font_iran_r);
					btn_yes.setTypeface(font_iran_r);
					btn_ok.setTypeface(font_iran_r);
					error_msg.setTypeface(font_iran_r);
					dialog.show();
					btn_yes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							sending_file = 1;
							prev_send_data();
							dialog.dismiss();
						}
					});
					btn_no.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});}
			}
		});
		// Mirror of the first upload handler for slot 2. It checks selected_file2 and sets
		// sending_file to 2, and nothing else differs.
		upload_file2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (selected_file2 != 1) {
					public_class.function_ok(
							Send_document.this,
							"تصویری برای ارسال انتخاب نشده است",
							"2");
				} else if(is_bakht_o_eghbal&&!irani.isChecked()&&!foregn.isChecked()){
					public_class.function_ok(
							Send_document.this,
							"لطفا ایرانی یا تبعه بودن مشترک را انتخاب کنید",
							"2");
				}else if(is_bakht_o_eghbal&&foregn.isChecked()){
					public_class.function_ok(
							Send_document.this,
							"امکان فعال سازی سیمکارت بخت و اقبال برای اتباع وجود ندارد",
							"2");
				} else {
					final Dialog dialog = new Dialog(Send_document.this);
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
					layer_btn.removeView(btn_ok);
					error_img.setImageResource(getResources().getIdentifier(
							"warning", "drawable", getPackageName()));
					error_msg.setTextColor(getApplicationContext()
							.getResources().getColor(R.color.color2));
					try {
						error_msg.setText("این فایل برای شماره \n"+item_name+"\n ارسال شود؟");
					} catch (Exception e) {
						e.printStackTrace();
					}
					btn_no.setTypeface(font_iran_r);
					btn_yes.setTypeface(font_iran_r);
					btn_ok.setTypeface(font_iran_r);
					error_msg.setTypeface(font_iran_r);
					dialog.show();
					btn_yes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							sending_file = 2;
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
		// The drawer is built last, after every content view has been wired.
		show_menu();
	}

	/**
	 * Called from the spinner's selection listener. Nothing happens for the placeholder id "-1".
	 * For any other row, the user confirms the serial label for item_name before prev_send_poke
	 * submits it; declining leaves the spinner as it is, so another row can be picked.
	 */
	public void sending_poke() {
		if (!selected_poke_id.equals("-1")) {
			final Dialog dialog = new Dialog(Send_document.this);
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
			layer_btn.removeView(btn_ok);
			error_img.setImageResource(getResources().getIdentifier("warning",
					"drawable", getPackageName()));
			error_msg.setTextColor(getApplicationContext().getResources()
					.getColor(R.color.color2));
			try {
				error_msg.setText("پوکه " + selected_poke_name
						+ " برای شماره \n" + item_name + "\n ثبت شود؟");
			} catch (Exception e) {
				e.printStackTrace();
			}
			btn_no.setTypeface(font_iran_r);
			btn_yes.setTypeface(font_iran_r);
			btn_ok.setTypeface(font_iran_r);
			error_msg.setTypeface(font_iran_r);
			dialog.show();
			btn_yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					prev_send_poke();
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

	/**
	 * Attempt counter for serial lookup, starting at 1. Each yes in retry_get_poke increments it,
	 * and prev_get_poke calls get_poke directly while the counter is at most 3. So the first
	 * search and two retries reach the server, and the third retry switches to URL recovery.
	 */
	int counter_retry_get_poke = 1;
	Dialog Dialog_retry_get_poke = null;
	private Handler mHandler_get_poke = new Handler();
	/**
	 * Polls every 5000 ms until show_url_allwin is non-empty again. It then drops any pending
	 * repost, closes the waiting dialog, sets the counter to 0 and calls get_poke. That recovered
	 * attempt plus three further retries go straight to the server before recovery repeats.
	 */
	private Runnable repeat_get_poke = new Runnable() {
		public void run() {
			if (public_class.show_url_allwin(getApplicationContext()).length() > 0) {
				mHandler_get_poke.removeCallbacks(repeat_get_poke);
				Dialog_retry_get_poke.dismiss();
				counter_retry_get_poke = 0;
				get_poke();
			} else {
				mHandler_get_poke.postDelayed(repeat_get_poke, 5000);
			}
		}
	};

	/**
	 * Past three attempts, the stored URL is blanked and ChangeUrl.check_url is called. A
	 * non-cancelable loading dialog stays up while the runnable polls for a URL.
	 */
	private void prev_get_poke() {
		if (counter_retry_get_poke <= 3) {
			get_poke();
		} else {
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_get_poke = public_class
					.function_loading(
							this,
							"درحال بررسی اتصال اینترنت",
							false);
			mHandler_get_poke.post(repeat_get_poke);
		}
	}

	/**
	 * Posts the six typed digits, the stored credentials and the order detail id from the auto_id
	 * extra. A res of 1 fills the spinner from poke_serial_list; any other res is looked up in the
	 * local error table. Parse failures, network failures and a missing connection all open
	 * retry_get_poke.
	 */
	private void get_poke() {
		if (public_class.net_check(getApplicationContext())) {
			final Dialog pDialog = public_class
					.function_loading(
							this,
							"در حال پردازش اطلاعات.لطفا شکیبا باشید...",
							false);
			StringRequest stringRequest = new StringRequest(
					Request.Method.POST,
					public_class.show_url_allwin(getApplicationContext())
							+ "/mobile/get_poke_serial_4_detail_order.php",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String page_output) {
							pDialog.dismiss();
							Log.d("page_output", page_output);
							try {
								JSONObject jsonRootObject = new JSONObject(
										page_output);
								JSONObject jsonchild_msg = jsonRootObject
										.getJSONObject("my_answer");
								// res arrives as a string inside my_answer. A missing key or a
								// non-numeric value throws and falls into the catch below, which
								// offers a retry.
								int res = Integer.valueOf(
										jsonchild_msg.getString("res")).intValue();
								if (res != 1) {
									// Server error codes map to messages stored locally; a code
									// with no stored message gets a generic message instead.
									tbl_error_code_getter_setter[] get_error = table_error_code
											.get_error_code_by_id(
													Send_document.this,
													res + "");
									if (get_error.length > 0) {
										public_class.function_ok(
												Send_document.this,
												get_error[0].getError_text(),
												"2");
									} else {
										public_class.function_ok(
												Send_document.this,
												"خطای کد ناشناخته", "2");
									}
								} else if (res == 1) {
									// The new array replaces item_poke, which the listener below
									// indexes by position. The spinner's rows and the array
									// therefore stay aligned.
									item_poke = public_class.parse_json(
											getApplicationContext(),
											page_output, "poke_serial_list");
									poke.setAdapter(new adapter_spinner(
											getApplicationContext(), item_poke));
									poke.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										@Override
										public void onItemSelected(
												AdapterView<?> arg0,
												View arg1, int pos, long arg3) {
											selected_poke_id = item_poke[pos][0];
											selected_poke_name = item_poke[pos][1];
											sending_poke();
										}

										@Override
										public void onNothingSelected(
												AdapterView<?> arg0) {

										}
									});
								}

							} catch (Exception e) {
								e.printStackTrace();
								retry_get_poke("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError volleyError) {
							pDialog.dismiss();
							retry_get_poke("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// Volley calls this when it builds the request body. Credentials default to
					// "0" when no user is stored; otherwise the first stored user's are used. The
					// single object is wrapped in a JSON array and sent as one form field named
					// json.
					String user_id = "0", password = "0";
					final String sec_code = public_class
							.sec_code(Send_document.this);
					if (table_users.get_users(Send_document.this).length > 0) {
						user_id = table_users.get_users(Send_document.this)[0]
								.getId();
						password = table_users.get_users(Send_document.this)[0]
								.getPassword();
					}
					Map<String, String> params = new Hashtable<String, String>();
					JSONArray data_send = new JSONArray();
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("user_id", user_id);
						jObject.put("password", password);
						jObject.put("sec_code", sec_code);
						jObject.put("order_detail_id", getIntent()
								.getStringExtra("auto_id"));
						jObject.put("last_poke_digit", last_poke_digit.getText()
								.toString());
					} catch (JSONException e) {
						retry_get_poke("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}
					data_send.put(jObject);
					params.put("json", data_send.toString());
					return params;
				}
			};
			// The timeout comes from public_class.time_out, with Volley's default retry count and
			// backoff multiplier.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(public_class
					.time_out(getApplicationContext()),
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			RequestQueue requestQueue = public_class.request_queue(this);
			requestQueue.add(stringRequest);
		} else {
			retry_get_poke("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}

	/**
	 * Yes increments the counter and tries again through prev_get_poke. No closes the whole
	 * activity, unlike the other two retry dialogs, which only dismiss themselves.
	 */
	private void retry_get_poke(String error) {
		final Dialog dialog = new Dialog(Send_document.this);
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
		error_msg.setTextColor(getApplicationContext().getResources().getColor(
				R.color.color2));
		error_msg.setText(error);
		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);
		dialog.show();
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				counter_retry_get_poke++;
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
	 * Uses the same counter scheme as the lookup: direct attempts while the counter is at most 3,
	 * then URL recovery, after which it restarts from 0.
	 */
	int counter_retry_send_poke = 1 ;
	Dialog Dialog_retry_send_poke = null;
	private Handler mHandler_send_poke = new Handler();
	private Runnable repeat_send_poke = new Runnable() {
		public void run() {
			if (public_class.show_url_allwin(getApplicationContext()).length() > 0) {
				mHandler_send_poke.removeCallbacks(repeat_send_poke);
				Dialog_retry_send_poke.dismiss();
				counter_retry_send_poke = 0;
				send_poke();
			} else {
				mHandler_send_poke.postDelayed(repeat_send_poke, 5000);
			}
		}
	};
	private void prev_send_poke() {
		if (counter_retry_send_poke <= 3) {
			send_poke();
		} else {
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_send_poke = public_class
					.function_loading(
							this,
							"درحال بررسی اتصال اینترنت",
							false);
			mHandler_send_poke.post(repeat_send_poke);
		}
	}
	/**
	 * Posts the selected serial id for this order detail with the stored credentials. On res 1 the
	 * serial section is cleared and allow_send_pic is set to 1, which unlocks the photo buttons.
	 * Other codes show a message and leave photos blocked.
	 */
	private void send_poke() {
		if (public_class.net_check(getApplicationContext())) {
			final Dialog pDialog = public_class
					.function_loading(
							this,
							"در حال پردازش اطلاعات.لطفا شکیبا باشید...",
							false);
			StringRequest stringRequest = new StringRequest(
					Request.Method.POST,
					public_class.show_url_allwin(getApplicationContext())
							+ "/mobile/set_poke_serial_4_detail_order.php",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String page_output) {
							pDialog.dismiss();
							Log.d("page_output", page_output);
							try {
								JSONObject jsonRootObject = new JSONObject(
										page_output);
								JSONObject jsonchild_msg = jsonRootObject
										.getJSONObject("my_answer");
								int res = Integer.valueOf(
										jsonchild_msg.getString("res")).intValue();
								if (res != 1) {
									tbl_error_code_getter_setter[] get_error = table_error_code
											.get_error_code_by_id(
													Send_document.this,
													res + "");
									if (get_error.length > 0) {
										public_class.function_ok(
												Send_document.this,
												get_error[0].getError_text(),
												"2");
									} else {
										public_class.function_ok(
												Send_document.this,
												"خطای کد ناشناخته", "2");
									}
								} else if (res == 1) {
									public_class
											.function_ok(
													Send_document.this,
													"پوکه مورد نظر به این شماره اختصاص داده شد",
													"1");
									layer_poke.removeAllViews();
									allow_send_pic = 1;
								}
							} catch (Exception e) {
								retry_send_poke("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
								e.printStackTrace();
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError volleyError) {
							pDialog.dismiss();
							retry_send_poke("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					String user_id = "0", password = "0";
					final String sec_code = public_class
							.sec_code(Send_document.this);
					if (table_users.get_users(Send_document.this).length > 0) {
						user_id = table_users.get_users(Send_document.this)[0]
								.getId();
						password = table_users.get_users(Send_document.this)[0]
								.getPassword();
					}
					Map<String, String> params = new Hashtable<String, String>();
					JSONArray data_send = new JSONArray();
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("user_id", user_id);
						jObject.put("password", password);
						jObject.put("sec_code", sec_code);
						jObject.put("order_detail_id", getIntent()
								.getStringExtra("auto_id"));
						jObject.put("poke_serial_id", selected_poke_id);
					} catch (JSONException e) {
						retry_send_poke("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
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
			RequestQueue requestQueue = public_class.request_queue(this);
			requestQueue.add(stringRequest);
		} else {
			retry_send_poke("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}

	/**
	 * Declining only closes this dialog, leaving the spinner available for another choice.
	 */
	private void retry_send_poke(String error) {
		final Dialog dialog = new Dialog(Send_document.this);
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
		error_msg.setTextColor(getApplicationContext().getResources().getColor(
				R.color.color2));
		error_msg.setText(error);
		btn_no.setTypeface(font_iran_r);
		btn_yes.setTypeface(font_iran_r);
		btn_ok.setTypeface(font_iran_r);
		error_msg.setTypeface(font_iran_r);
		dialog.show();
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				counter_retry_send_poke++;
				prev_send_poke();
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
	 * Attempt counter for uploads, following the same scheme as the other two: each yes in retry
	 * increments it, and sends go direct while it is at most 3.
	 */
	int counter_retry_send_data = 1 ;
	Dialog Dialog_retry_send_data = null;
	private Handler mHandler_send_data = new Handler();
	private Runnable repeat_send_data = new Runnable() {
		public void run() {
			if (public_class.show_url_allwin(getApplicationContext()).length() > 0) {
				mHandler_send_data.removeCallbacks(repeat_send_data);
				Dialog_retry_send_data.dismiss();
				counter_retry_send_data = 0;
				send_data();
			} else {
				mHandler_send_data.postDelayed(repeat_send_data, 5000);
			}
		}
	};

	private void prev_send_data() {
		if (counter_retry_send_data <= 3) {
			send_data();
		} else {
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_send_data = public_class
					.function_loading(
							this,
							"درحال بررسی اتصال اینترنت",
							false);
			mHandler_send_data.post(repeat_send_data);
		}
	}

	/**
	 * Unlike the two string requests, the body is a JSON object built before sending, with the
	 * image taken from the slot named by sending_file. The bitmap is compressed to JPEG at quality
	 * 72 and Base64-encoded into the image field. attach names the slot (1 or 2), and target is
	 * fixed to order_doc.
	 */
	private void send_data() {
		if (public_class.net_check(getApplicationContext())) {
			final Dialog pDialog = public_class
					.function_loading(
							this,
							"در حال پردازش اطلاعات.لطفا شکیبا باشید...",
							false);
			JSONObject jsonObject = new JSONObject();
			String user_id = "0", password = "0";
			final String sec_code = public_class.sec_code(this);
			// get_users is queried for each read. Only the first stored user's id and password are
			// sent, and "0" is sent for both when no user is stored.
			if (table_users.get_users(this).length > 0) {
				user_id = table_users.get_users(this)[0].getId();
				password = table_users.get_users(this)[0].getPassword();
			}
			Bitmap image = null;
			String encodedImage = null;
			try {
				// The image is taken from the ImageView, not from the file. If the view holds a
				// non-bitmap drawable or sending_file is neither 1 nor 2, the exception below is
				// caught, the user is told and nothing is sent.
				if (sending_file == 1) {
					image = ((BitmapDrawable) show_image1.getDrawable())
							.getBitmap();
				} else if (sending_file == 2) {
					image = ((BitmapDrawable) show_image2.getDrawable())
							.getBitmap();
				}
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 72,
						byteArrayOutputStream);
				byte[] byteArray = byteArrayOutputStream.toByteArray();
				encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
			} catch (Exception e1) {
				public_class
						.function_ok(
								Send_document.this,
								"خطا در ارسال عکس.مجدد تلاش نمایید",
								"2");
				pDialog.dismiss();
				return;
			}
			try {
				jsonObject.put("user_id", user_id);
				jsonObject.put("password", password);
				jsonObject.put("sec_code", sec_code);
				jsonObject.put("auto_id", getIntent().getStringExtra("auto_id"));
				jsonObject.put("image", encodedImage);
				jsonObject.put("attach", sending_file + "");
				jsonObject.put("target", "order_doc");
			} catch (JSONException e1) {
				public_class
						.function_ok(
								Send_document.this,
								"خطا در ارسال اطلاعات.مجدد تلاش نمایید",
								"2");
			}
			// Posted to upload_pic.php; JsonObjectRequest sends the object built above as the
			// request body.
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Request.Method.POST,
					public_class.show_url_allwin(getApplicationContext())
							+ "/mobile/upload_pic.php", jsonObject,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							Log.e("Message from server", jsonObject.toString());
							pDialog.dismiss();
							// res stays 0 when my_answer or res is missing or not numeric. Such a
							// reply is then handled as error code 0 through the error table.
							int res = 0;
							try {
								res = Integer.valueOf(
										jsonObject.getJSONObject("my_answer")
												.getString("res")).intValue();
							} catch (NumberFormatException e1) {
								e1.printStackTrace();
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							if (res != 1) {
								tbl_error_code_getter_setter[] get_error = table_error_code
										.get_error_code_by_id(
												Send_document.this,
												res + "");
								if (get_error.length > 0) {
									public_class.function_ok(
											Send_document.this,
											get_error[0].getError_text(),
											"2");
								} else {
									public_class.function_ok(
											Send_document.this,
											"خطای کد ناشناخته", "2");
								}
							} else if (res == 1) {
								public_class
										.function_ok(
												Send_document.this,
												"ارسال فایل با موفقیت انجام شد",
												"1");
								// On success the finished slot loses its select and upload
								// buttons, so the same slot cannot be sent again from this screen.
								if (sending_file == 1) {
									btn_layer1.removeView(upload_file1);
									btn_layer1.removeView(select_file1);
								} else if (sending_file == 2) {
									btn_layer2.removeView(upload_file2);
									btn_layer2.removeView(select_file2);
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
							pDialog.dismiss();
						}
					});
			// The upload uses a fixed 55000 ms timeout, not the time_out value used by the serial
			// requests.
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(55000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			public_class.request_queue(this).add(jsonObjectRequest);
		} else {
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}

	/**
	 * Yes increments counter_retry_send_data and goes back through prev_send_data. Because
	 * sending_file is unchanged, the same slot is resent. No only closes the dialog.
	 */
	private void retry(String error) {
		final Dialog dialog = new Dialog(Send_document.this);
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
		error_msg.setTextColor(getApplicationContext().getResources().getColor(
				R.color.color2));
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
	 * Rebuilt from scratch on each call, including after logout, so the badge, the labels and the
	 * click listener reflect the current login state.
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
		// The basket badge shows only when the stored count is above 0 and a user is stored. The
		// basket click re-checks the count at click time.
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
						// Request code 101 matches no case in onActivityResult, so results from
						// these screens are ignored.
						startActivityForResult(intt, 101);
					} else {
						public_class.function_ok(
								Send_document.this,
										"سبد خرید شما خالی است",
										"2");
					}
				}
			});
		} else {
			basket_circle.setAlpha(0);
			counter_sell.setAlpha(0);
		}
		// Rows are {label, action code, third column}, and the click handler branches on column 1.
		// The last two rows stay blank unless filled below, and blank codes match no branch.
		String[][] list_menues = new String[][] {
				{ "", "1000", "1000" },

				{ "بازگشت به صفحه اول", "0", "0" },
				{ "ثبت نام", "1", "1" },
				{ "سفارش های قبلی", "2", "2" },
				{ "ورود به حساب کاربری", "3", "3" },
				{ "ثبت نام دوستان", "8", "8" },
				{ "ارسال دعوتنامه برای دوستان", "9", "9" },
				{ "خرید عمده سیمکارت", "4", "4" },
				{ "ایده و اجرا", "5", "5" },
				{ "ارتباط با ما", "10", "10" },
				{ "انتقادات و پیشنهادات", "11", "11" }, { "", "", "" },
				{ "", "", "" }, };
		int count_user = table_users.get_users(this).length;
		// For a logged-in user, row 2 becomes profile editing with the user's name and row 4
		// becomes logout. Their column 1 codes stay "1" and "3", so the click handler branches on
		// count_user to tell the cases apart.
		if (count_user > 0) {
			list_menues[2][0] = "ویرایش اطلاعات("
					+ table_users.get_users(this)[0].getName() + ")";
			list_menues[2][2] = "6";
			list_menues[4][0] = "خروج از حساب کاربری";
			list_menues[4][2] = "7";
		}

		if (count_user > 0) {
			list_menues[11][0] = "امکانات مدیریتی";
			list_menues[11][1] = "12";
			list_menues[11][2] = "12";
		} else {
			list_menues[11][0] = "";
			list_menues[11][1] = "";
			list_menues[11][2] = "";
		}

		// The support row needs both a stored user and a non-empty referrer phone. The click
		// handler repeats the same test before offering the call.
		if (count_user > 0
				&& public_class.show_moaref_tel(getApplicationContext())
						.length() > 0) {
			list_menues[12][0] = "پشتیبان : "
					+ public_class.show_moaref_tel(getApplicationContext());
			list_menues[12][1] = "13";
			list_menues[12][2] = "13";
		} else {
			list_menues[12][0] = "";
			list_menues[12][1] = "";
			list_menues[12][2] = "";
		}

		mDrawerList.setAdapter(new adapter_list_menu(this, R.id.txt1,
				list_menues, public_class
						.show_title_menu_height(getApplicationContext())));
		// count_user and list_menues are captured from this call, and a later show_menu replaces
		// the listener with fresh values. Every click, whether or not it matches a code, ends by
		// closing the drawer.
		mDrawerList
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int post, long arg3) {
						if (list_menues[post][1].equals("0")) {
							Intent intt = new Intent(getApplicationContext(),
									Main.class);
							startActivityForResult(intt, 101);
						} else if (list_menues[post][1].equals("1")) {
							if (count_user > 0) {
								Intent intt = new Intent(
										getApplicationContext(),
										Edit_profile.class);
								startActivityForResult(intt, 101);
							} else {
								Intent intt = new Intent(
										getApplicationContext(), New_user.class);
								intt.putExtra("title", "ثبت نام");
								intt.putExtra("cust_friend", "0");
								startActivityForResult(intt, 101);
							}
						} else if (list_menues[post][1].equals("2")) {
							if (count_user > 0) {
								Intent intt = new Intent(
										getApplicationContext(),
										Old_factor.class);
								startActivityForResult(intt, 101);
							} else {
								public_class.function_ok(
										Send_document.this,
												"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید",
												"3");
							}
						} else if (list_menues[post][1].equals("3")) {
							if (count_user > 0) {
								final Dialog dialog = new Dialog(
										Send_document.this);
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
								error_img.setImageResource(getResources()
										.getIdentifier("warning", "drawable",
												getPackageName()));
								error_msg.setTextColor(getApplicationContext()
										.getResources().getColor(
												R.color.color2));
								error_msg
										.setText("از حساب کاربری خود خارج می شوید ؟");
								btn_no.setTypeface(font_iran_r);
								btn_yes.setTypeface(font_iran_r);
								btn_ok.setTypeface(font_iran_r);
								error_msg.setTypeface(font_iran_r);
								dialog.show();
								btn_yes.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Logout clears the stored user, the basket count and the
										// referrer phone and name. It then rebuilds the menu so
										// the logged-out rows appear.
										table_users.delete_users(Send_document.this);
										public_class
												.edit_basket_count(
														getApplicationContext(),
														0);
										public_class
												.edit_moaref_tel(
														getApplicationContext(),
														"");
										public_class
												.edit_moaref_name(
														getApplicationContext(),
														"");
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
							} else {
								Intent intt = new Intent(
										getApplicationContext(), Login.class);
								startActivityForResult(intt, 101);
							}

						} else if (list_menues[post][1].equals("4")) {
							if (count_user > 0) {
								Intent intt = new Intent(
										getApplicationContext(),
										Select_operator.class);
								startActivityForResult(intt, 101);
							} else {
								public_class.function_ok(
										Send_document.this,
												"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید",
												"3");
							}
						} else if (list_menues[post][1].equals("5")) {
							Intent intt = new Intent(getApplicationContext(),
									About_designer.class);
							startActivityForResult(intt, 101);
						} else if (list_menues[post][1].equals("8")) {
							if (count_user > 0) {
								Intent intt = new Intent(
										getApplicationContext(), New_user.class);
								intt.putExtra("title", "ثبت نام دوستان");
								// A friend's sign-up carries the current user's id as cust_friend,
								// whereas a self sign-up passes "0".
								intt.putExtra("cust_friend",
										table_users.get_users(Send_document.this)[0]
												.getId());
								startActivityForResult(intt, 101);
							} else {
								public_class
										.function_ok(
												Send_document.this,
												"برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید",
												"3");
							}
						} else if (list_menues[post][1].equals("9")) {
							String msg = public_class.show_invite_sms(
									getApplicationContext());

							Intent sharingIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							sharingIntent.putExtra(
									android.content.Intent.EXTRA_SUBJECT,
									"اشتراک");
							sharingIntent.putExtra(
									android.content.Intent.EXTRA_TEXT, msg);

							Intent shareActivity = Intent.createChooser(
									sharingIntent, "اشتراک اول ایران");
							shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(shareActivity);
						} else if (list_menues[post][1].equals("10")) {
							Intent intt = new Intent(getApplicationContext(),
									About_us.class);
							startActivityForResult(intt, 101);
						} else if (list_menues[post][1].equals("11")) {
							Intent intt = new Intent(getApplicationContext(),
									Cost_msg.class);
							startActivityForResult(intt, 101);
						} else if (list_menues[post][1].equals("12")) {
							Intent intt = new Intent(getApplicationContext(),
									Manager_menu.class);
							startActivityForResult(intt, 101);
						} else if (list_menues[post][1].equals("13")) {
							if (count_user > 0
									&& public_class
											.show_moaref_tel(
													getApplicationContext())
											.length() > 0) {
								final Dialog dialog = new Dialog(
										Send_document.this);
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
								error_img.setImageResource(getResources()
										.getIdentifier("warning", "drawable",
												getPackageName()));
								error_msg.setTextColor(getApplicationContext()
										.getResources().getColor(
												R.color.color2));
								error_msg
										.setText(public_class
												.show_moaref_name(getApplicationContext())
												+ "\n"
												+ public_class
														.show_moaref_tel(getApplicationContext())
												+ "\n"
												+ "تماس برقرار شود؟");
								btn_no.setTypeface(font_iran_r);
								btn_yes.setTypeface(font_iran_r);
								btn_ok.setTypeface(font_iran_r);
								error_msg.setTypeface(font_iran_r);
								dialog.show();
								btn_yes.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Places the call directly with ACTION_CALL rather than
										// opening the dialer, and also passes a SIM slot extra of
										// 0.
										Intent intent = new Intent(
												Intent.ACTION_CALL);
										intent.setData(Uri.parse("tel:"
												+ public_class
														.show_moaref_tel(getApplicationContext())));
										intent.putExtra("com.android.phone.extra.slot",
												0);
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
						mDrawerLayout.closeDrawer(mDrawerList);

					}
				});

		// The toggle's callbacks keep close_open in step with the drawer, including when the
		// drawer is swiped. The menu button reads close_open to decide between opening and
		// closing.
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.menu, /* nav drawer image to replace 'Up' caret */
		R.string.app_name, /* "open drawer" description for accessibility */
		R.string.app_name /* "close drawer" description for accessibility */
		) {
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
			public void onClick(View view) {
				if (close_open == 0)
					mDrawerLayout.openDrawer(mDrawerList);
				else
					mDrawerLayout.closeDrawer(mDrawerList);
			}
		});

	}

	/**
	 * Shows the camera/gallery chooser. It resets croping to false and gives outPutFile a new
	 * time-stamped path before any choice is made, so a later crop writes to a fresh file.
	 */
	public void list_select(Context context, boolean cancelable, String titles,
			final String[][] list_item) {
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
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						if (select_crop.isChecked())
							croping = true;
						else
							croping = false;
					}
				});
		text_select_crop.setTypeface(font_iran_r);
		// layer_check is collapsed to zero height; the same is done in list_crop_image.
		layer_check.getLayoutParams().height = 0;
		TextView option_title = (TextView) dialog.findViewById(R.id.option_title);
		ListView option_list = (ListView) dialog.findViewById(R.id.option_list);
		option_title.setText(titles);
		option_title.setTypeface(font_iran_r);
		adapter_list_select adapter_listview = new adapter_list_select(context, android.R.id.text1, list_item);
		option_list.setAdapter(adapter_listview);
		option_list.setDivider(null);
		dialog.show();
		outPutFile = new File(Environment.getExternalStorageDirectory(),
				"aval_iran_1_" + String.valueOf(System.currentTimeMillis())
						+ ".jpg");
		option_list
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						if (list_item[pos][2].equals("select_from_camera")) {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);

							// The camera writes to a time-stamped file in the external storage
							// root, named through EXTRA_OUTPUT. The URI is kept in
							// mImageCaptureUri for onActivityResult. If no camera activity exists,
							// the exception is logged and the dialog still closes.
							mImageCaptureUri = Uri.fromFile(new File(
									Environment
											.getExternalStorageDirectory(),
									"aval_iran_"
											+ String.valueOf(System
													.currentTimeMillis())
											+ ".jpg"));

							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									mImageCaptureUri);

							try {
								intent.putExtra("return-data", true);

								startActivityForResult(intent, PICK_FROM_CAMERA);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}

							dialog.dismiss();
						} else if (list_item[pos][2]
								.equals("select_from_gallery")) {
							// Create the Intent For Opening Image Selector
							Intent intent = new Intent();

							// A gallery pick returns a content URI in the result's data, which
							// onActivityResult handles under PICK_FROM_FILE.
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(
									Intent.createChooser(
											intent,
											"انتخاب عکس از گالری"),
									PICK_FROM_FILE);
							dialog.dismiss();
						}
					}
				});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
		outState.putBoolean("croping", croping);
		outState.putInt("selecting_file", selecting_file);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled pick leaves the slot and its selected
		// flag unchanged. Every branch that shows an image also sets that slot's selected flag,
		// which enables its upload.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PICK_FROM_CAMERA:
				// With croping on, the camera image goes to doCrop and is shown only when the crop
				// result comes back.
				if (croping)
					doCrop();
				else {
					// The camera result is read from the file named in EXTRA_OUTPUT
					// (mImageCaptureUri), not from the returned Intent. That file is then
					// deleted from shared storage.
					File selecting = new File(mImageCaptureUri.getPath());
					Bitmap photo = decodeFile(selecting);
					selecting.delete();
					if (selecting_file == 1) {
						show_image1.setImageBitmap(photo);
						selected_file1 = 1;
					} else if (selecting_file == 2) {
						show_image2.setImageBitmap(photo);
						selected_file2 = 1;
					}

				}
				break;
			case PICK_FROM_FILE:
				// Get the Image from data
				Uri selectedImageUri = data.getData();
				// The gallery URI is stored in mImageCaptureUri because doCrop reads its input
				// from that field.
				mImageCaptureUri = selectedImageUri;

				if (croping)
					doCrop();
				else {
					if (selecting_file == 1) {
						// Without cropping, the gallery image is shown straight from its URI
						// without downscaling, unlike the camera and crop paths, which pass
						// through decodeFile.
						show_image1.setImageURI(selectedImageUri);
						selected_file1 = 1;
					} else if (selecting_file == 2) {
						show_image2.setImageURI(selectedImageUri);
						selected_file2 = 1;
					}
				}
				break;
			case CROP_FROM_CAMERA:
				// The crop activity writes to outPutFile; if nothing was written, the slot stays
				// unchanged. When the file exists it is decoded and then deleted.
				if (outPutFile.exists()) {
					Bitmap photo = decodeFile(outPutFile);
					if (selecting_file == 1) {
						show_image1.setImageBitmap(photo);
						selected_file1 = 1;
					} else if (selecting_file == 2) {
						show_image2.setImageBitmap(photo);
						selected_file2 = 1;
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
	 * Decodes with a power-of-two inSampleSize, chosen so that both sides stay at least 500 pixels
	 * whenever the source was that large. When the file cannot be opened it shows a toast and
	 * returns null.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap bitmap = null;
		try {
			// سایز بیتمپ را دریافت می کنیم
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions into o, without allocating pixels.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(f), null, o);

			// سایز دلخواه بیتمپ را ست می کنیم
			final int REQUIRED_SIZE = 500;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			Log.d("sizeeeee", width_tmp + " " + height_tmp);
			// Halves while both halves stay at least 500. For example, 4000x3000 goes to 2000x1500
			// (scale 2), then 1000x750 (scale 4), and stops because 375 is below 500. An image
			// under 1000 on either side, such as 999x2000, keeps scale 1.
			while (true) {
				if (width_tmp / 2 >= REQUIRED_SIZE
						&& height_tmp / 2 >= REQUIRED_SIZE) {
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				} else {
					break;
				}
			}

			Log.d("sizeeeee2", width_tmp + " " + height_tmp);
			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// The second pass decodes the pixels; with scale 4, each side comes out at about a
			// quarter of the original.
			o2.inSampleSize = scale;
			bitmap = BitmapFactory.decodeStream(new FileInputStream(f), null,
					o2);
		} catch (FileNotFoundException e) {
			public_class.function_toast(
					Send_document.this,
							"سیستم قادر به تنظیم اندازه عکس نمیباشد",
							1000);
		}
		return bitmap;
	}

	/**
	 * Looks up activities that answer the crop action. If there are none, a toast appears and the
	 * picked image is dropped. Exactly one is launched directly, and several are offered through
	 * list_crop_image. Every launch asks for output into outPutFile and returns under
	 * CROP_FROM_CAMERA.
	 */
	private void doCrop() {
		final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);
		int size = list.size();
		if (size == 0) {
			Toast.makeText(this,
					"هیچ برنامه ای برای برش عکس پیدا نشد", Toast.LENGTH_SHORT)
					.show();
		} else {
			intent.setData(mImageCaptureUri);

			intent.putExtra("crop", "true");
			intent.putExtra("noFaceDetection", "true");
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));
			intent.putExtra("return-data", true);
			if (size == 1) {
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);

				i.setComponent(new ComponentName(res.activityInfo.packageName,
						res.activityInfo.name));

				startActivityForResult(i, CROP_FROM_CAMERA);
			} else {
				// Each CropOption copies the shared intent and pins it to one app, with that app's
				// label and icon shown in the list.
				for (ResolveInfo res : list) {
					final CropOption co = new CropOption();
					co.title = getPackageManager().getApplicationLabel(
							res.activityInfo.applicationInfo);
					co.icon = getPackageManager().getApplicationIcon(
							res.activityInfo.applicationInfo);
					co.appIntent = new Intent(intent);
					co.appIntent.setComponent(new ComponentName(
							res.activityInfo.packageName,
							res.activityInfo.name));
					cropOptions.add(co);
				}
				list_crop_image(
						this,
						false,
						"انتخاب ویرایشگر برش عکس",
						cropOptions);
			}
		}
	}

	/**
	 * Chooser that lists crop apps; doCrop opens it as non-cancelable. A tap starts that app's
	 * prepared intent under CROP_FROM_CAMERA, so its result reaches onActivityResult exactly as in
	 * the single-app case.
	 */
	public void list_crop_image(Context context, boolean cancelable,
			String titles, final ArrayList<CropOption> list_item) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.item_list_select);
		dialog.setCancelable(cancelable);
		LinearLayout layer_check = (LinearLayout) dialog
				.findViewById(R.id.layer_check);
		layer_check.getLayoutParams().height = 0;
		TextView option_title = (TextView) dialog.findViewById(R.id.option_title);
		ListView option_list = (ListView) dialog.findViewById(R.id.option_list);
		option_title.setText(titles);
		option_title.setTypeface(font_iran_r);
		adapter_crop_image adapter_listview = new adapter_crop_image(context, android.R.id.text1, list_item);
		option_list.setAdapter(adapter_listview);
		option_list.setDivider(null);
		dialog.show();
		option_list
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						startActivityForResult(list_item.get(pos).appIntent,
								CROP_FROM_CAMERA);
						dialog.dismiss();
					}
				});
	}
}
