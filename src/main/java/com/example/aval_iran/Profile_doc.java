/*
 * Shows up to six document-image slots for the signed-in user and uploads a chosen image for any
 * slot to the server. onCreate reads which slots already hold a server document, loads those with
 * Glide and, for slots 2 to 6, removes their picker controls. A slot's select button stores its
 * index in selecting_file and opens a camera-or-gallery dialog. onActivityResult places the
 * returned image, cropped first when croping is true, into that slot's ImageView and sets its
 * selected_fileN flag. A slot's upload button checks that flag, asks for confirmation, stores the
 * index in sending_file and goes through prev_send_data to send_data, which posts the ImageView's
 * bitmap as Base64 JPEG inside a JSON body. show_menu builds the drawer menu and basket badge from
 * the local user table and preferences held by public_class.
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
import android.graphics.Bitmap.CompressFormat;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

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

/**
 * Each slot's state lives in parallel numbered fields (txtN, show_imageN, select_fileN,
 * upload_fileN, btn_layerN, has_docN, selected_fileN). Slot N in these names is index N-1 in
 * selecting_file and sending_file.
 */
public class Profile_doc extends Activity {
	/**
	 * Static and overwritten in onCreate with the display width in pixels. It sizes the picker
	 * buttons (half of it) and every dialog message (four sixths of it).
	 */
	public static int width_main=200;
	LinearLayout scroll_layer;
	Typeface font_iran_r;
	Typeface font_iran_bold;
	Typeface font_iran_light;
	Typeface font_iran_medium;
	Typeface font_iran_ultralight;
	private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
	RelativeLayout layer_title;
	Dialog pDialog;
	/**
	 * 0 while the drawer is closed, 1 while it is open. Only the drawer toggle callbacks in
	 * show_menu change it, and the menu icon reads it to decide between opening and closing.
	 */
	int close_open=0;
	/**
	 * Index 0 to 5 of the slot that the next camera, gallery or crop result goes into. Each select
	 * button sets it before the picker opens, and it is saved across activity recreation.
	 */
	int selecting_file=0;
	/**
	 * Index 0 to 5 of the slot being uploaded. send_data reads it to pick the bitmap, sends it as
	 * "attach", and the success handler reads it to remove that slot's controls.
	 */
	int sending_file=0;
	TextView up_title;
	TextView txt1;
	TextView txt2;
	TextView txt3;
	TextView txt4;
	TextView txt5;
	TextView txt6;
	ImageView show_image1;
	ImageView show_image2;
	ImageView show_image3;
	ImageView show_image4;
	ImageView show_image5;
	ImageView show_image6;
	Button select_file1;
	Button select_file2;
	Button select_file3;
	Button select_file4;
	Button select_file5;
	Button select_file6;
	LinearLayout upload_file1;
	LinearLayout upload_file2;
	LinearLayout upload_file3;
	LinearLayout upload_file4;
	LinearLayout upload_file5;
	LinearLayout upload_file6;
	LinearLayout btn_layer1;
	LinearLayout btn_layer2;
	LinearLayout btn_layer3;
	LinearLayout btn_layer4;
	LinearLayout btn_layer5;
	LinearLayout btn_layer6;
	/**
	 * When true, a picked image goes through doCrop before it reaches a slot. list_select resets
	 * it to false, only the crop checkbox listener sets it back, and it is saved across
	 * recreation.
	 */
	boolean croping=true;
	/**
	 * "0" means the server has no document for the slot. Any other value is appended to
	 * show_url_allwin to build the image URL.
	 */
	String has_doc1="0";
	String has_doc2="0";
	String has_doc3="0";
	String has_doc4="0";
	String has_doc5="0";
	String has_doc6="0";
	/**
	 * Set to 1 once onActivityResult puts a local image into the slot. The slot's upload button
	 * refuses to send while it is 0.
	 */
	int selected_file1=0;
	int selected_file2=0;
	int selected_file3=0;
	int selected_file4=0;
	int selected_file5=0;
	int selected_file6=0;
	/**
	 * Each row holds a key, a visible label and an action code. list_select dispatches on the
	 * action code in column 2, so labels can change without touching the handler.
	 */
	final String[][] item_select_image ={
			{"camera","انتخاب عکس از دوربین","select_from_camera"},
			{"gallery","انتخاب عکس از گالری","select_from_gallery"},
	};
	// SELECT IMAGE
	private static final int PICK_FROM_CAMERA = 1;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * CROP_FROM_CAMERA is used for crops of both camera and gallery images.
     */
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3;
    /**
     * The camera output file or the gallery content URI. doCrop reads it as the crop source, and
     * it is saved in onSaveInstanceState because the result may arrive in a recreated activity.
     */
    private Uri mImageCaptureUri;
    /**
     * Only a path: list_select builds a new timestamped name each time, and the crop app is told
     * to write there. CROP_FROM_CAMERA reads the file and then deletes it.
     */
    private File outPutFile = null;
    
	/**
	 * Lifecycle entry. It restores the picker state, measures the screen, binds all six slots,
	 * applies server documents and fonts, wires the select and upload buttons, and finally builds
	 * the drawer menu.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      // Restores the three values onSaveInstanceState writes, so a camera or crop result
	      // delivered after recreation still reaches the right slot and file. The images and
	      // selected_fileN flags are not restored.
	      if (savedInstanceState != null) {
	    	  mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
	    	  croping = savedInstanceState.getBoolean("croping", croping);
	    	  selecting_file = savedInstanceState.getInt("selecting_file");
	      }
	      setContentView(R.layout.profile_doc);
	      // getSize reports the usable width in pixels. For example, 1080 gives 540 px buttons
	      // below and 720 px dialog messages.
	      Display display = getWindowManager().getDefaultDisplay(); 
	      Point size = new Point();
	      display.getSize(size);
	      width_main = size.x;
	      // fonts
	      font_iran_r=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_r));
	      font_iran_bold=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_bold));
	      font_iran_light=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_light));
	      font_iran_medium=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_medium));
	      font_iran_ultralight=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_ultralight));
	      // DECLARE
	      up_title=(TextView) findViewById(R.id.up_title);
	      txt1=(TextView) findViewById(R.id.txt1);
	      txt2=(TextView) findViewById(R.id.txt2);
	      txt3=(TextView) findViewById(R.id.txt3);
	      txt4=(TextView) findViewById(R.id.txt4);
	      txt5=(TextView) findViewById(R.id.txt5);
	      txt6=(TextView) findViewById(R.id.txt6);
	      show_image1=(ImageView) findViewById(R.id.show_image1);
	      show_image2=(ImageView) findViewById(R.id.show_image2);
	      show_image3=(ImageView) findViewById(R.id.show_image3);
	      show_image4=(ImageView) findViewById(R.id.show_image4);
	      show_image5=(ImageView) findViewById(R.id.show_image5);
	      show_image6=(ImageView) findViewById(R.id.show_image6);
	      select_file1=(Button) findViewById(R.id.select_file1);
	      select_file2=(Button) findViewById(R.id.select_file2);
	      select_file3=(Button) findViewById(R.id.select_file3);
	      select_file4=(Button) findViewById(R.id.select_file4);
	      select_file5=(Button) findViewById(R.id.select_file5);
	      select_file6=(Button) findViewById(R.id.select_file6);
	      upload_file1=(LinearLayout) findViewById(R.id.upload_file1);
	      upload_file2=(LinearLayout) findViewById(R.id.upload_file2);
	      upload_file3=(LinearLayout) findViewById(R.id.upload_file3);
	      upload_file4=(LinearLayout) findViewById(R.id.upload_file4);
	      upload_file5=(LinearLayout) findViewById(R.id.upload_file5);
	      upload_file6=(LinearLayout) findViewById(R.id.upload_file6);
	      scroll_layer=(LinearLayout) findViewById(R.id.scroll_layer);
	      btn_layer1=(LinearLayout) findViewById(R.id.btn_layer1);
	      btn_layer2=(LinearLayout) findViewById(R.id.btn_layer2);
	      btn_layer3=(LinearLayout) findViewById(R.id.btn_layer3);
	      btn_layer4=(LinearLayout) findViewById(R.id.btn_layer4);
	      btn_layer5=(LinearLayout) findViewById(R.id.btn_layer5);
	      btn_layer6=(LinearLayout) findViewById(R.id.btn_layer6);
	      
	 		// SIZE
	 		select_file1.getLayoutParams().width = width_main * 1 / 2;
	 		// Together with the line above, every select and upload control in the six slots is
	 		// set to width_main / 2. Integer division drops the remainder, so 1081 gives 540.
	 		select_file2.getLayoutParams().width = width_main * 1 / 2;
	 		select_file3.getLayoutParams().width = width_main * 1 / 2;
	 		select_file4.getLayoutParams().width = width_main * 1 / 2;
	 		select_file5.getLayoutParams().width = width_main * 1 / 2;
	 		select_file6.getLayoutParams().width = width_main * 1 / 2;
	 		upload_file1.getLayoutParams().width = width_main * 1 / 2;
	 		upload_file2.getLayoutParams().width = width_main * 1 / 2;
	 		upload_file3.getLayoutParams().width = width_main * 1 / 2;
	 		upload_file4.getLayoutParams().width = width_main * 1 / 2;
	 		upload_file5.getLayoutParams().width = width_main * 1 / 2;
	 		upload_file6.getLayoutParams().width = width_main * 1 / 2;
	 		
	 		// The intent extras are zero-based while the fields are one-based: has_doc0 fills
	 		// has_doc1 and so on up to has_doc5 filling has_doc6.
	 		try {
	 			has_doc1 = getIntent().getStringExtra("has_doc0");
				has_doc2 = getIntent().getStringExtra("has_doc1");
				has_doc3 = getIntent().getStringExtra("has_doc2");
				has_doc4 = getIntent().getStringExtra("has_doc3");
				has_doc5 = getIntent().getStringExtra("has_doc4");
				has_doc6 = getIntent().getStringExtra("has_doc5");
			} catch (Exception e) {
				e.printStackTrace();
			}
	 		
	 		// Slot 1 appends "?" and the current time in milliseconds, so every load uses a new
	 		// URL and Glide fetches the file again instead of reusing a cached copy. Unlike slots
	 		// 2 to 6, slot 1 keeps its select and upload controls and its ImageView.
	 		if (!has_doc1.equals("0")) {
				Glide // DOWNLOAD IMAGE FROM SERVER
				.with(Profile_doc.this)
				.load(public_class
						.show_url_allwin(this)
						+ has_doc1 
						+ "?"
						+ String.valueOf(System
								.currentTimeMillis()))
				.error(R.drawable.main_icon)
				.placeholder(R.drawable.main_icon)
				.fitCenter()
				.into(show_image1);
			}
	 		// Slots 2 to 6 that already have a server document lose both buttons and have their
	 		// ImageView detached from scroll_layer. The Glide load still targets that detached
	 		// view.
	 		if (!has_doc2.equals("0")) {
				Glide // DOWNLOAD IMAGE FROM SERVER
				.with(Profile_doc.this)
				.load(public_class
						.show_url_allwin(this)
						+ has_doc2)
				.error(R.drawable.main_icon)
				.placeholder(R.drawable.main_icon)
				.fitCenter()
				.into(show_image2);
				
				btn_layer2.removeView(upload_file2);
				btn_layer2.removeView(select_file2);
				scroll_layer.removeView(show_image2);
			}
	 		if (!has_doc3.equals("0")) {
				Glide // DOWNLOAD IMAGE FROM SERVER
				.with(Profile_doc.this)
				.load(public_class
						.show_url_allwin(this)
						+ has_doc3)
				.error(R.drawable.main_icon)
				.placeholder(R.drawable.main_icon)
				.fitCenter()
				.into(show_image3);
				
				btn_layer3.removeView(upload_file3);
				btn_layer3.removeView(select_file3);
				scroll_layer.removeView(show_image3);
			}
	 		if (!has_doc4.equals("0")) {
				Glide // DOWNLOAD IMAGE FROM SERVER
				.with(Profile_doc.this)
				.load(public_class
						.show_url_allwin(this)
						+ has_doc4)
				.error(R.drawable.main_icon)
				.placeholder(R.drawable.main_icon)
				.fitCenter()
				.into(show_image4);
				
				btn_layer4.removeView(upload_file4);
				btn_layer4.removeView(select_file4);
				scroll_layer.removeView(show_image4);
			}
	 		if (!has_doc5.equals("0")) {
				Glide // DOWNLOAD IMAGE FROM SERVER
				.with(Profile_doc.this)
				.load(public_class
						.show_url_allwin(this)
						+ has_doc5)
				.error(R.drawable.main_icon)
				.placeholder(R.drawable.main_icon)
				.fitCenter()
				.into(show_image5);
				
				btn_layer5.removeView(upload_file5);
				btn_layer5.removeView(select_file5);
				scroll_layer.removeView(show_image5);
			}
	 		if (!has_doc6.equals("0")) {
				Glide // DOWNLOAD IMAGE FROM SERVER
				.with(Profile_doc.this)
				.load(public_class
						.show_url_allwin(this)
						+ has_doc6)
				.error(R.drawable.main_icon)
				.placeholder(R.drawable.main_icon)
				.fitCenter()
				.into(show_image6);
				
				btn_layer6.removeView(upload_file6);
				btn_layer6.removeView(select_file6);
				scroll_layer.removeView(show_image6);
			}
	      
		// FONTS
		up_title.setTypeface(font_iran_bold);
		txt1.setTypeface(font_iran_bold);
		txt2.setTypeface(font_iran_bold);
		txt3.setTypeface(font_iran_bold);
		txt4.setTypeface(font_iran_bold);
		txt5.setTypeface(font_iran_bold);
		txt6.setTypeface(font_iran_bold);
		select_file1.setTypeface(font_iran_r);
		select_file2.setTypeface(font_iran_r);
		select_file3.setTypeface(font_iran_r);
		select_file4.setTypeface(font_iran_r);
		select_file5.setTypeface(font_iran_r);
		select_file6.setTypeface(font_iran_r);
		
		// The slot index must be set before the dialog opens, because the picked image comes back
		// later through onActivityResult, which only knows the slot from selecting_file.
		select_file1.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				selecting_file=0;
				list_select(Profile_doc.this, true, "انتخاب عکس", item_select_image); // select image from library or camera
			}
		});
		
		select_file2.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				selecting_file=1;
				list_select(Profile_doc.this, true, "انتخاب عکس", item_select_image); // select image from library or camera
			}
		});
		
		select_file3.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				selecting_file=2;
				list_select(Profile_doc.this, true, "انتخاب عکس", item_select_image); // select image from library or camera
			}
		});
		
		select_file4.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				selecting_file=3;
				list_select(Profile_doc.this, true, "انتخاب عکس", item_select_image); // select image from library or camera
			}
		});
		
		select_file5.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				selecting_file=4;
				list_select(Profile_doc.this, true, "انتخاب عکس", item_select_image); // select image from library or camera
			}
		});
		
		select_file6.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				selecting_file=5;
				list_select(Profile_doc.this, true, "انتخاب عکس", item_select_image); // select image from library or camera
			}
		});
		
		
		// Upload for slot 1. Without a locally selected image it shows a message and stops.
		// Otherwise it shows a non-cancelable yes/no dialog built from dialog_box, with the single
		// OK button removed from layer_btn.
		upload_file1.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				if (selected_file1 != 1) {
					public_class.function_ok(Profile_doc.this,
							"تصویری برای ارسال انتخاب نشده است", "2");
				} else {
					final Dialog dialog = new Dialog(Profile_doc.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					dialog.setContentView(R.layout.dialog_box);
					dialog.setCancelable(false);
					final TextView error_msg = (TextView) dialog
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
					error_msg.setTextColor(getApplicationContext().getResources()
							.getColor(R.color.color2));
					// setText on an existing TextView is not expected to throw, so the catch only
					// logs.
					try {
						error_msg.setText("این فایل ارسال شود؟");
					} catch (Exception e) {
						e.printStackTrace();
					}
					btn_no.setTypeface(font_iran_r);
					btn_yes.setTypeface(font_iran_r);
					btn_ok.setTypeface(font_iran_r);
					error_msg.setTypeface(font_iran_r);
					dialog.show();

					btn_yes.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// sending_file must be set before prev_send_data, because send_data
							// reads it both to choose the bitmap and as the "attach" value.
							sending_file=0;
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
			}
		});
		
		// Same flow as slot 1 with index 1: it checks selected_file2 and uploads show_image2's
		// bitmap.
		upload_file2.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				if (selected_file2 != 1) {
					public_class.function_ok(Profile_doc.this,
							"تصویری برای ارسال انتخاب نشده است", "2");
				} else {
					final Dialog dialog = new Dialog(Profile_doc.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					dialog.setContentView(R.layout.dialog_box);
					dialog.setCancelable(false);
					final TextView error_msg = (TextView) dialog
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
					error_msg.setTextColor(getApplicationContext().getResources()
							.getColor(R.color.color2));
					try {
						error_msg.setText("این فایل ارسال شود؟");
					} catch (Exception e) {
						e.printStackTrace();
					}
					btn_no.setTypeface(font_iran_r);
					btn_yes.setTypeface(font_iran_r);
					btn_ok.setTypeface(font_iran_r);
					error_msg.setTypeface(font_iran_r);
					dialog.show();

					btn_yes.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							sending_file=1;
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
			}
		});
		
		// Same flow with index 2 for show_image3 and selected_file3.
		upload_file3.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				if (selected_file3 != 1) {
					public_class.function_ok(Profile_doc.this,
							"تصویری برای ارسال انتخاب نشده است", "2");
				} else {
					final Dialog dialog = new Dialog(Profile_doc.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					dialog.setContentView(R.layout.dialog_box);
					dialog.setCancelable(false);
					final TextView error_msg = (TextView) dialog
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
					error_msg.setTextColor(getApplicationContext().getResources()
							.getColor(R.color.color2));
					try {
						error_msg.setText("این فایل ارسال شود؟");
					} catch (Exception e) {
						e.printStackTrace();
					}
					btn_no.setTypeface(font_iran_r);
					btn_yes.setTypeface(font_iran_r);
					btn_ok.setTypeface(font_iran_r);
					error_msg.setTypeface(font_iran_r);
					dialog.show();

					btn_yes.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							sending_file=2;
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
			}
		});
		
		// Same flow with index 3 for show_image4 and selected_file4.
		upload_file4.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				if (selected_file4 != 1) {
					public_class.function_ok(Profile_doc.this,
							"تصویری برای ارسال انتخاب نشده است", "2");
				} else {
					final Dialog dialog = new Dialog(Profile_doc.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					dialog.setContentView(R.layout.dialog_box);
					dialog.setCancelable(false);
					final TextView error_msg = (TextView) dialog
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
					error_msg.setTextColor(getApplicationContext().getResources()
							.getColor(R.color.color2));
					try {
						error_msg.setText("این فایل ارسال شود؟");
					} catch (Exception e) {
						e.printStackTrace();
					}
					btn_no.setTypeface(font_iran_r);
					btn_yes.setTypeface(font_iran_r);
					btn_ok.setTypeface(font_iran_r);
					error_msg.setTypeface(font_iran_r);
					dialog.show();

					btn_yes.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							sending_file=3;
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
			}
		});
		
		// Same flow with index 4 for show_image5 and selected_file5.
		upload_file5.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				if (selected_file5 != 1) {
					public_class.function_ok(Profile_doc.this,
							"تصویری برای ارسال انتخاب نشده است", "2");
				} else {
					final Dialog dialog = new Dialog(Profile_doc.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					dialog.setContentView(R.layout.dialog_box);
					dialog.setCancelable(false);
					final TextView error_msg = (TextView) dialog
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
					error_msg.setTextColor(getApplicationContext().getResources()
							.getColor(R.color.color2));
					try {
						error_msg.setText("این فایل ارسال شود؟");
					} catch (Exception e) {
						e.printStackTrace();
					}
					btn_no.setTypeface(font_iran_r);
					btn_yes.setTypeface(font_iran_r);
					btn_ok.setTypeface(font_iran_r);
					error_msg.setTypeface(font_iran_r);
					dialog.show();

					btn_yes.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							sending_file=4;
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
			}
		});
		
		// Same flow with index 5 for show_image6 and selected_file6.
		upload_file6.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				if (selected_file6 != 1) {
					public_class.function_ok(Profile_doc.this,
							"تصویری برای ارسال انتخاب نشده است", "2");
				} else {
					final Dialog dialog = new Dialog(Profile_doc.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					dialog.setContentView(R.layout.dialog_box);
					dialog.setCancelable(false);
					final TextView error_msg = (TextView) dialog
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
					error_msg.setTextColor(getApplicationContext().getResources()
							.getColor(R.color.color2));
					try {
						error_msg.setText("این فایل ارسال شود؟");
					} catch (Exception e) {
						e.printStackTrace();
					}
					btn_no.setTypeface(font_iran_r);
					btn_yes.setTypeface(font_iran_r);
					btn_ok.setTypeface(font_iran_r);
					error_msg.setTypeface(font_iran_r);
					dialog.show();

					btn_yes.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							sending_file=5;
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
			}
		});
		
		
		// Run last so the drawer menu is built after the content view and fonts exist, since
		// show_menu uses font_iran_r.
		show_menu(); // MENU
	}
	/**
	 * Counts send attempts in the current round. Starting at 1, the first upload and two "yes"
	 * answers in retry send directly; the third "yes" raises it to 4 and switches to the URL
	 * check.
	 */
	int counter_retry_send_data=1;
	/**
	 * Loading dialog shown while repeat_send_data polls. repeat_send_data dismisses it once a URL
	 * is available.
	 */
	Dialog Dialog_retry_send_data=null;
	
	/**
	 * Gate in front of send_data. While the counter is 3 or less it sends at once. Otherwise it
	 * clears the stored server URL, asks ChangeUrl to check it again, shows a non-cancelable
	 * loading dialog and starts polling.
	 */
	private void prev_send_data() {
		if (counter_retry_send_data <= 3) {
			send_data();
		} else {
			// Clearing the URL first means repeat_send_data waits until a non-empty URL is stored
			// again.
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			
			Dialog_retry_send_data = public_class.function_loading(this,
					"درحال بررسی اتصال اینترنت", false);
			mHandler_send_data.post(repeat_send_data);
		}
	}
	
	/**
	 * Created during field initialisation on the main thread, so the polling Runnable and the
	 * dialog it dismisses run on the UI thread.
	 */
	private Handler mHandler_send_data = new Handler();
	// polls until a server url is available again, then resends
	private Runnable repeat_send_data = new Runnable() {
		// Checks every 5000 ms. Once a URL exists it cancels further posts, closes the loading
		// dialog and resends.
		public void run() {
			if (public_class.show_url_allwin(getApplicationContext()).length() > 0) {
				mHandler_send_data.removeCallbacks(repeat_send_data);
				Dialog_retry_send_data.dismiss();
				// Resetting to 0 rather than 1 gives the new round four direct sends: this one at
				// 0, then retries at 1, 2 and 3, before 4 triggers another URL check.
				counter_retry_send_data = 0;
				send_data();
			} else {
				mHandler_send_data.postDelayed(repeat_send_data, 5000);
			}
		}
	};
	/**
	 * Builds and posts the upload for slot sending_file. With no network it only offers a retry.
	 * Otherwise it shows a loading dialog, encodes the slot's image, adds the stored credentials
	 * and enqueues a Volley POST whose callbacks report the result.
	 */
	private void send_data() {
		if (public_class.net_check(getApplicationContext())) {
			
			// Local loading dialog. It is dismissed by the encoding catch below or by whichever
			// Volley callback runs.
			final Dialog pDialog = public_class.function_loading(
					Profile_doc.this,
					"در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
			// SEND DATA
			JSONObject jsonObject = new JSONObject();
			// "0" is sent for user_id and password when the local users table is empty.
			String user_id = "0";
			String password = "0";
			String sec_code = public_class.sec_code(Profile_doc.this);

			// Credentials come from the first row of the local users table, which is read once for
			// the length check and once per field.
			if (table_users.get_users(Profile_doc.this).length > 0) {
				user_id = table_users.get_users(Profile_doc.this)[0].getId();
				password = table_users.get_users(Profile_doc.this)[0]
						.getPassword();
			}
			Bitmap bm=null;
			String encodedImage = null;
			// If the chosen view does not hold a BitmapDrawable, or sending_file is outside 0 to
			// 5, bm stays null. The catch then shows an error and sends nothing.
			try {
				if (sending_file==0) {
					bm = ((BitmapDrawable) show_image1.getDrawable())
							.getBitmap();
				} else if (sending_file==1) {
					bm = ((BitmapDrawable) show_image2.getDrawable())
							.getBitmap();
				} else if (sending_file==2) {
					bm = ((BitmapDrawable) show_image3.getDrawable())
							.getBitmap();
				} else if (sending_file==3) {
					bm = ((BitmapDrawable) show_image4.getDrawable())
							.getBitmap();
				} else if (sending_file==4) {
					bm = ((BitmapDrawable) show_image5.getDrawable())
							.getBitmap();
				} else if (sending_file==5) {
					bm = ((BitmapDrawable) show_image6.getDrawable())
							.getBitmap();
				}
				// JPEG at quality 72 into memory. If bm is still null, this line throws and the
				// catch reports it.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bm.compress(CompressFormat.JPEG, 72, baos);
				byte[] b = baos.toByteArray();

				// Base64.DEFAULT inserts line breaks every 76 characters. They are part of the
				// string the server receives.
				encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
			} catch (Exception e1) {
				public_class.function_ok(Profile_doc.this,
						"خطا در ارسال عکس.مجدد تلاش نمایید", "2");
				pDialog.dismiss();
				return;
			}
			// A JSONException here shows a message but does not return, so the request is still
			// sent with whatever keys were already put.
			try {
				jsonObject.put("user_id", user_id);
				jsonObject.put("password", password);
				jsonObject.put("sec_code", sec_code);
				jsonObject.put("image", encodedImage);
				// The zero-based slot index, sent as a string.
				jsonObject.put("attach", sending_file + "");
				jsonObject.put("target", "profile_doc");
			} catch (JSONException e1) {
				public_class.function_ok(Profile_doc.this,
						"خطا در ارسال اطلاعات.مجدد تلاش نمایید", "2");
			}

			// The endpoint path is appended to the base URL current at send time, the same value
			// prev_send_data may clear and repeat_send_data waits for.
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Request.Method.POST, public_class
							.show_url_allwin(getApplicationContext())
							+ "/mobile/upload_pic.php", jsonObject,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(
								JSONObject jsonObject) {
							// res stays 0 when my_answer or res is missing or not an integer, so a
							// malformed reply goes through the error branch.
							int res = 0;
							Log.e("Message from server",
									jsonObject.toString());

							String result = "0";
							// The loading dialog closes before parsing, so it goes away even when
							// parsing fails.
							pDialog.dismiss();
							try {
								result = jsonObject.getJSONObject(
										"my_answer").getString(
										"res");
								res = Integer
										.valueOf(result);
							} catch (NumberFormatException e2) {
								e2.printStackTrace();
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
							// Any code other than 1 is looked up in the local error code table.
							// For example, a reply whose res is 5 shows the stored text for "5" if
							// a row exists, and the generic unknown-code message otherwise.
							if (res != 1) {
								tbl_error_code_getter_setter[] get_error = table_error_code
										.get_error_code_by_id(
												Profile_doc.this,
												res + "");
								if (get_error.length > 0) {
									public_class
											.function_ok(
													Profile_doc.this,
													get_error[0]
															.getError_text(),
													"2");
								} else {
									public_class
											.function_ok(
													Profile_doc.this,
													"خطای کد ناشناخته",
													"2");
								}
							} else if (res == 1) {
								// On success a type-1 message is shown and slots 2 to 6 lose their
								// select and upload buttons. No branch matches index 0, so slot 1
								// keeps its buttons and selected_file1 stays 1.
								public_class
										.function_ok(
										Profile_doc.this,
										"ارسال فایل با موفقیت انجام شد",
										"1");
								if (sending_file==1) {
									btn_layer2.removeView(upload_file2);
									btn_layer2.removeView(select_file2);
								} else if (sending_file==2) {
									btn_layer3.removeView(upload_file3);
									btn_layer3.removeView(select_file3);
								} else if (sending_file==3) {
									btn_layer4.removeView(upload_file4);
									btn_layer4.removeView(select_file4);
								} else if (sending_file==4) {
									btn_layer5.removeView(upload_file5);
									btn_layer5.removeView(select_file5);
								} else if (sending_file==5) {
									btn_layer6.removeView(upload_file6);
									btn_layer6.removeView(select_file6);
								}
								
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(
								VolleyError volleyError) {
							// Volley calls this after its own timeout and retry are used up. The
							// retry dialog opens before the loading dialog is dismissed.
							retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
							pDialog.dismiss();
						}
					});
			// Timeout of 55,000 ms (5 × 11000) with one retry and a backoff multiplier of 1.0.
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 11000,
					1,
					1.0f));
			// The queue comes from public_class. The request runs off the UI thread and both
			// listeners run on the main thread.
			RequestQueue queue = public_class.request_queue(Profile_doc.this);
			queue.add(jsonObjectRequest);
		} else {
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}
	}
	/**
	 * Non-cancelable yes/no dialog showing the given message. "Yes" raises counter_retry_send_data
	 * and goes back through prev_send_data, so repeated failures reach the URL check; "No" only
	 * closes the dialog and leaves the counter as it is.
	 */
	private void retry(String error) {
		final Dialog dialog = new Dialog(Profile_doc.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);
		final TextView error_msg = (TextView) dialog
				.findViewById(R.id.error_msg);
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

		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				counter_retry_send_data++;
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
	 * Builds the drawer list, the basket badge and the drawer toggle from the current user table.
	 * It is called again after logout so the menu rows and badge reflect the signed-out state.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show_menu() {
		RelativeLayout menu_layout = (RelativeLayout) findViewById(R.id.titles);
		ImageView baskets = (ImageView) findViewById(R.id.baskets);
		ImageView basket_circles = (ImageView) findViewById(R.id.basket_circle);

		ImageView imageButton = (ImageView) findViewById(R.id.menus);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		// COUNTER SELL
		final TextView counter_sell = (TextView) findViewById(R.id.counter_sell);

		// FONT
		counter_sell.setTypeface(font_iran_r);
		// The badge is shown only when the stored basket count is above 0 and a user exists.
		// Otherwise the circle and counter get alpha 0 and the basket icon gets no click listener
		// in this call.
		if (public_class.show_basket_count(getApplicationContext()) > 0
				&& table_users.get_users(getApplicationContext()).length > 0) {
			basket_circles.setAlpha(1000);
			counter_sell.setAlpha(1000);
			counter_sell.setText(""
					+ public_class
							.show_basket_count(getApplicationContext()));
			// The count is read again at click time, so a basket emptied after the menu was built
			// gives the empty-basket message instead of opening Show_basket.
			baskets.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (public_class
							.show_basket_count(getApplicationContext()) > 0) {
						Intent intt = new Intent(
								getApplicationContext(), Show_basket.class);
						// start activ
						startActivityForResult(intt, 101);
					} else {
						public_class.function_ok(Profile_doc.this,
								"سبد خرید شما خالی است", "2");
					}
				}
			});
		} else {
			basket_circles.setAlpha(0);
			counter_sell.setAlpha(0);
		}
		// INIT MENU
		final String[][] list_menue={
				{"", "1000", "1000"},
			{"بازگشت به صفحه اول", "0", "0"},
			{"ثبت نام", "1", "1"},
			{"سفارش های قبلی", "2", "2"},
			{"ورود به حساب کاربری", "3", "3"},
			{"ثبت نام دوستان", "8", "8"},
			{"ارسال دعوتنامه برای دوستان", "9", "9"},
			{"خرید عمده سیمکارت", "4", "4"},
			{"ایده و اجرا", "5", "5"},
			{"ارتباط با ما", "10", "10"},
			{"انتقادات و پیشنهادات", "11", "11"},
			{"", "", ""},
			{"", "", ""},};
		
		// Menu rows hold the label, the action code the click handler dispatches on, and a third
		// code. The click handler reads only column 1, and rows with an empty code or "1000" match
		// no branch.
		int count_user = table_users.get_users(Profile_doc.this).length;
		// When signed in, rows 2 and 4 change their label and third column only. Their action
		// codes stay "1" and "3", so the handler's own count_user checks pick edit-profile and
		// logout.
		if (count_user > 0) {// FOR LOGIN
			list_menue[2][0] = "ویرایش اطلاعات("
					+ table_users.get_users(Profile_doc.this)[0].getName() + ")";
			list_menue[2][2] = "6";
			list_menue[4][0] = "خروج از حساب کاربری";
			list_menue[4][2] = "7";
		}
		
		// management
		if (count_user > 0) {// FOR LOGIN
			// Row 11 gets action "12" (manager menu) only for a signed-in user. Otherwise it is
			// blanked, and an empty code matches no branch.
			list_menue[11][0] = "امکانات مدیریتی";
			list_menue[11][1] = "12";
			list_menue[11][2] = "12";
		} // FOR NOT USER
		else {
			list_menue[11][0] = "";
			list_menue[11][1] = "";
			list_menue[11][2] = "";
		}
		
		// The support row needs both a user and a non-empty stored phone number. The click branch
		// for "13" repeats both checks.
		if (count_user > 0 && public_class.show_moaref_tel(getApplicationContext()).length()>0) {// FOR LOGIN
			list_menue[12][0] = "پشتیبان : "
					+ public_class.show_moaref_tel(getApplicationContext()) ;
			list_menue[12][1] = "13";
			list_menue[12][2] = "13";
		} // FOR NOT USER
		else {
			list_menue[12][0] = "";
			list_menue[12][1] = "";
			list_menue[12][2] = "";
		}
		// The header height from preferences goes to the adapter together with the rows.
		mDrawerList.setAdapter(new adapter_list_menu(Profile_doc.this,
				R.id.txt1, list_menue, public_class
						.show_title_menu_height(getApplicationContext())));

		// Dispatches on column 1 of the tapped row. count_user is the value captured when
		// show_menu ran, not read at click time. Every tap, matched or not, closes the drawer at
		// the end.
		mDrawerList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int post,
					long arg3) {
				if (list_menue[post][1].equals("0")) {// GO TO STARTING
					Intent intt = new Intent(getApplicationContext(),
							Main.class);
					// start activ
					startActivityForResult(intt, 101);
				}
				else if (list_menue[post][1].equals("1")) {// REGISTER
					// Action "1" opens Edit_profile for a signed-in user and New_user in plain
					// registration mode ("0" as cust_friend) otherwise.
					if (count_user > 0) {
						Intent intt = new Intent(getApplicationContext(),
								Edit_profile.class);
						// start activ
						startActivityForResult(intt, 101);
					}
					else {
						Intent intt = new Intent(getApplicationContext(),
								New_user.class);
						intt.putExtra("title", "ثبت نام");
						intt.putExtra("cust_friend", "0");
						// start activ
						startActivityForResult(intt, 101);
					}
				} else if (list_menue[post][1].equals("2"))// "سفارش های قبلی"
				{
					if (count_user > 0) {	
						Intent intt = new Intent(getApplicationContext(),
								Old_factor.class);

						// start activ
						startActivityForResult(intt, 101);
					} else {
						public_class
								.function_ok(
										Profile_doc.this,
										"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید",
										"3");
					}
				}
				else if (list_menue[post][1].equals("3")) {// LOGGIN
					// Action "3" asks to confirm logout for a signed-in user and opens Login
					// otherwise.
					if (count_user > 0) {
						final Dialog dialog = new Dialog(Profile_doc.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);
						final TextView error_msg = (TextView) dialog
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
								// Logout deletes the local user, zeroes the basket count and
								// clears the stored support name and phone.
								table_users.delete_users(Profile_doc.this); // DELETE
																	// USER
								public_class.edit_basket_count(
										getApplicationContext(), 0);
								public_class.edit_moaref_tel(getApplicationContext(), "");
								public_class.edit_moaref_name(getApplicationContext(), "");
								// Rebuilding the menu after clearing this state resets the labels,
								// hides the manager and support rows and hides the badge.
								show_menu(); // MENU												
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
						// start activ
						startActivityForResult(intt, 101);
					}
				}
				else if (list_menue[post][1].equals("4")) // "خرید عمده سیمکارت"
				{
					if (count_user > 0) {
						Intent intt = new Intent(getApplicationContext(),
								Select_operator.class);
						// start activ
						startActivityForResult(intt, 101);
					} else {
						public_class
								.function_ok(
										Profile_doc.this,
										"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید",
										"3");
					}
				} else if (list_menue[post][1].equals("5")) {// "ایده و اجرا"
					Intent intt = new Intent(getApplicationContext(),
							About_designer.class);
					// start activ
					startActivityForResult(intt, 101);
				}
				else if (list_menue[post][1].equals("8")) // "ثبت نام دوستان"
				{
					if (count_user > 0) {
						Intent intt = new Intent(getApplicationContext(),
								New_user.class);
						intt.putExtra("title", "ثبت نام دوستان");
						// The signed-in user's id is passed as cust_friend, so New_user registers
						// the new account under that user.
						intt.putExtra("cust_friend", table_users.get_users(Profile_doc.this)[0].getId());	
						// start activ
						startActivityForResult(intt, 101);
					} else {
						public_class
								.function_ok(
										Profile_doc.this,
										"برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید",
										"3");
					}
				}
				else if (list_menue[post][1].equals("9"))// "ارسال دعوتنامه برای دوستان"
				{
					// Shares the stored invite text through a chooser. FLAG_ACTIVITY_NEW_TASK is
					// added to the chooser intent.
					String msg = public_class
							.show_invite_sms(getApplicationContext());
					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"اشتراک");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
					Intent shareActivity = Intent.createChooser(sharingIntent,
							"اشتراک اول ایران");
					shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(shareActivity);
				} else if (list_menue[post][1].equals("10"))// "ارتباط با ما"
				{
					Intent intt = new Intent(getApplicationContext(),
							About_us.class);
					// start activ
					startActivityForResult(intt, 101);
				}
				else if (list_menue[post][1].equals("11"))// "انتقادات و پیشنهادات" 
				{
						Intent intt = new Intent(getApplicationContext(),
								Cost_msg.class);
						// start activ
						startActivityForResult(intt, 101);
				}
				 else if (list_menue[post][1].equals("12"))// "امکانات مدیریتی"
				{
					 Intent intt = new Intent(getApplicationContext(),
								Manager_menu.class);
					 // start activ
					 startActivityForResult(intt, 101);
				}
				 
				else if (list_menue[post][1].equals("13") && count_user > 0
						&& public_class.show_moaref_tel(getApplicationContext()).length()>0)// "پشتیبان"
				{
						// Shows the stored support name and number in a confirmation dialog before
						// placing a call.
						final Dialog dialog = new Dialog(Profile_doc.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);
						final TextView error_msg = (TextView) dialog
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
								.getResources().getColor(R.color.color2));
						error_msg.setText(public_class
								.show_moaref_name(getApplicationContext())
								+ "\n"
								+ public_class.show_moaref_tel(getApplicationContext())
								+ "\n" + "تماس برقرار شود؟");
						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);
						dialog.show();

						btn_yes.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// ACTION_CALL dials immediately without the dialer UI. The extra
								// with value 0 selects the first SIM on phones that honour it.
								Intent intent = new Intent(Intent.ACTION_CALL);
								intent.setData(Uri
										.parse("tel:"
												+ public_class
														.show_moaref_tel(getApplicationContext())));
								intent.putExtra("com.android.phone.extra.slot",
										0); // FOR SIM 1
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
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});

		// The toggle keeps close_open in step with the real drawer state, including when the
		// drawer is opened or closed by swiping.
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

		// The menu icon toggles the drawer based on close_open.
		imageButton.setOnClickListener(new OnClickListener() {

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
	
	// SELECT IMAGE
	public void list_select(Context mcontext, boolean cancelable,
			String titles, final String[][] list_item) {
		// Opens the camera-or-gallery chooser. Cropping is switched off first and can only come
		// back on through the crop checkbox. The crop output path is fixed when the dialog opens,
		// before any choice is made.
		croping=false;

		final Dialog dialog = new Dialog(mcontext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.item_list_select);
		dialog.setCancelable(cancelable);

		LinearLayout layer_check = (LinearLayout) dialog
				.findViewById(R.id.layer_check);
		final TextView text_select_crop = (TextView) dialog
				.findViewById(R.id.text_select_crop);
		final CheckBox select_crop = (CheckBox) dialog
				.findViewById(R.id.select_crop);
		select_crop.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (select_crop.isChecked()) {
					croping=true;
				}else{
					croping=false;
				}
			}
		});
		text_select_crop.setTypeface(font_iran_r);
		// Setting the layout height to 0 collapses the row that holds the crop checkbox.
		layer_check.getLayoutParams().height = 0;

		final TextView option_title = (TextView) dialog
				.findViewById(R.id.option_title);
		final ListView option_list = (ListView) dialog
				.findViewById(R.id.option_list);
		option_title.setText(titles);
		option_title.setTypeface(font_iran_r);
		
		final adapter_list_select adapter_listview = new adapter_list_select(
				mcontext, android.R.id.text1, list_item);
		option_list.setAdapter(adapter_listview);
		option_list.setDivider(null);

		dialog.show();
		// A new millisecond-stamped name on external storage for every dialog, so a crop result
		// never overwrites an earlier one.
		outPutFile = new File(Environment.getExternalStorageDirectory(),
				"aval_iran_1_" + String.valueOf(System.currentTimeMillis())
						+ ".jpg");
		option_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Dispatches on column 2 of item_select_image, not on the visible label.
				if (list_item[pos][2].equals("select_from_camera")) {// CAMERA
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes full size to this file through EXTRA_OUTPUT, and
					// onActivityResult reads it from mImageCaptureUri.
					mImageCaptureUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "aval_iran_"
							+ String.valueOf(System.currentTimeMillis())
							+ ".jpg"));

					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
					try {
						// An ActivityNotFoundException when no camera app exists is only logged,
						// and the dialog still closes.
						intent.putExtra("return-data", true);

						startActivityForResult(intent, PICK_FROM_CAMERA);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				}
				else if (list_item[pos][2].equals("select_from_gallery")) {// GALLERY
					// ACTION_GET_CONTENT for any image type. The chosen content URI comes back in
					// data.getData().
					Intent intent = new Intent();

					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);

					startActivityForResult(Intent.createChooser(intent,
							"انتخاب عکس از گالری"), PICK_FROM_FILE);
					dialog.dismiss();
				}
			}
		});
	}
	/**
	 * Saves the state needed to route a camera, gallery or crop result that arrives after the
	 * activity was destroyed and recreated. onCreate reads it back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
		outState.putBoolean("croping", croping);
		outState.putInt("selecting_file", selecting_file);
	}
	/**
	 * Routes picker results into slot selecting_file and sets that slot's selected_fileN to 1.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
            // A cancelled or failed pick leaves the slot and its flag unchanged.
            if (resultCode != RESULT_OK) return;

            switch (requestCode) 
            {
                    case PICK_FROM_FILE:
                    		
                            // The gallery URI replaces mImageCaptureUri, so doCrop uses it as the
                            // crop source in this path.
                            mImageCaptureUri = data.getData();
                            
                            // Without cropping the URI is shown directly, and send_data later
                            // reads the bitmap back from the ImageView's drawable.
                            if (croping == true) {
                            	 doCrop();
                            }else{
                            	if (selecting_file==0) {
                            		show_image1.setImageURI(mImageCaptureUri);
                            		selected_file1=1;
                            	} else if (selecting_file==1) {
                            		show_image2.setImageURI(mImageCaptureUri);
                            		selected_file2=1;
                            	} else if (selecting_file==2) {
                            		show_image3.setImageURI(mImageCaptureUri);
                            		selected_file3=1;
                            	} else if (selecting_file==3) {
                            		show_image4.setImageURI(mImageCaptureUri);
                            		selected_file4=1;
                            	} else if (selecting_file==4) {
                            		show_image5.setImageURI(mImageCaptureUri);
                            		selected_file5=1;
                            	} else if (selecting_file==5) {
                            		show_image6.setImageURI(mImageCaptureUri);
                            		selected_file6=1;
                            	}
                            }
                            
                            
                            break;

                    // The camera result is read from the file named in mImageCaptureUri, not from
                    // data, which may be null when EXTRA_OUTPUT was used.
                    case PICK_FROM_CAMERA:
                            if (croping == true) {
                            	 doCrop();
                            }else{
                            	// Reads the file the camera was told to write, then deletes it from
                            	// shared storage. decodeFile returns null if the file is missing,
                            	// and the slot is then left unchanged.
                            	File selecting=new File(mImageCaptureUri.getPath());
                            	Bitmap photo =decodeFile(selecting);
                            	selecting.delete();
                            	if (photo == null) break;
                            	
                            	if (selecting_file==0) {
                            		show_image1.setImageBitmap(photo);
                            		selected_file1=1;
                            	} else if (selecting_file==1) {
                            		show_image2.setImageBitmap(photo);
                            		selected_file2=1;
                            	} else if (selecting_file==2) {
                            		show_image3.setImageBitmap(photo);
                            		selected_file3=1;
                            	} else if (selecting_file==3) {
                            		show_image4.setImageBitmap(photo);
                            		selected_file4=1;
                            	} else if (selecting_file==4) {
                            		show_image5.setImageBitmap(photo);
                            		selected_file5=1;
                            	} else if (selecting_file==5) {
                            		show_image6.setImageBitmap(photo);
                            		selected_file6=1;
                            	}
                            }
                            
                            
                            
                            break;

                    // The crop app wrote to outPutFile. If it is missing, no slot changes. Either
                    // way the file is deleted afterwards.
                    case CROP_FROM_CAMERA:
                            if (outPutFile.exists()) 
                            {
                            	Bitmap bm = decodeFile(outPutFile);
                            	
                            	if (selecting_file==0) {
                            		show_image1.setImageBitmap(bm);
                            		selected_file1=1;
                            	} else if (selecting_file==1) {
                            		show_image2.setImageBitmap(bm);
                            		selected_file2=1;
                            	} else if (selecting_file==2) {
                            		show_image3.setImageBitmap(bm);
                            		selected_file3=1;
                            	} else if (selecting_file==3) {
                            		show_image4.setImageBitmap(bm);
                            		selected_file4=1;
                            	} else if (selecting_file==4) {
                            		show_image5.setImageBitmap(bm);
                            		selected_file5=1;
                            	} else if (selecting_file==5) {
                            		show_image6.setImageBitmap(bm);
                            		selected_file6=1;
                            	}
                            	
                            }

                            // Removes the crop output from shared storage once it has been
                            // decoded.
                            if (outPutFile.exists()) outPutFile.delete();
                            break;
            }
    }
    
    /**
     * Decodes f with a power-of-two sample size so that neither side drops below 500 px after
     * scaling. Returns null if the file is missing.
     */
    private Bitmap decodeFile(File f){
		Bitmap b = null;
		int IMAGE_MAX_SIZE = 500;

		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// A bounds-only pass: decodeStream fills outWidth and outHeight without allocating
			// pixels.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(f), null, o);

			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;
			int scale = 1;
			// halve the sample size while both sides stay at or above the limit
			while (width_tmp / 2 >= IMAGE_MAX_SIZE && height_tmp / 2 >= IMAGE_MAX_SIZE) {
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// A second stream is opened because the first was consumed by the bounds pass.
			b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
		} catch (FileNotFoundException e) {
		}

		return b;
	}
    
    /**
     * Finds activities that answer the crop action for images. With none it shows a toast; with
     * one it starts that activity directly; with several it lets the user pick from a dialog. The
     * crop result always comes back as CROP_FROM_CAMERA.
     */
    private void doCrop() {
    	final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

    	Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        // The query intent carries only the action and type. Data and extras are added afterwards.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities( intent, 0 );

        int size = list.size();

        if (size == 0) {
            Toast.makeText(Profile_doc.this, "هیچ برنامه ای برای برش عکس پیدا نشد", Toast.LENGTH_SHORT).show();
            return;
        } else {
        	// The source is mImageCaptureUri, which is the camera file or the gallery URI
        	// depending on the path that called doCrop.
        	intent.setData(mImageCaptureUri);

            intent.putExtra("crop", "true");
            intent.putExtra("noFaceDetection", "true");
            intent.putExtra("scale", true);
            // The output goes to outPutFile, which CROP_FROM_CAMERA reads. "return-data" also asks
            // for an inline bitmap, but that is never read.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));
            intent.putExtra("return-data", true);

            // With exactly one crop app, the intent is made explicit with its component so no
            // chooser appears.
            if (size == 1) {
                    Intent i   = new Intent(intent);
                    ResolveInfo res = list.get(0);

                    i.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                    startActivityForResult(i, CROP_FROM_CAMERA);
            } else {
                    // Each option gets its own copy of the intent, bound to one component, plus
                    // the app's label and icon for the list.
                    for (ResolveInfo res : list) {
                            final CropOption co = new CropOption();

                            co.title  = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                            co.icon     = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
                            co.appIntent= new Intent(intent);

                            co.appIntent.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                            cropOptions.add(co);
                    }

            		list_crop_image(Profile_doc.this, false, "انتخاب ویرایشگر برش عکس", cropOptions);
            }
        }
    }
    /**
     * Lists the crop apps from doCrop. Tapping one starts its explicit intent for CROP_FROM_CAMERA
     * and closes the dialog.
     */
    public void list_crop_image(Context mcontext, boolean cancelable,
			String titles, final ArrayList<CropOption> list_item2) {
		final Dialog dialog = new Dialog(mcontext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.item_list_select);
		dialog.setCancelable(cancelable);

		LinearLayout layer_check = (LinearLayout) dialog
				.findViewById(R.id.layer_check);
		// Collapses the crop checkbox row of the shared item_list_select layout, which has no use
		// in this list.
		layer_check.getLayoutParams().height=0;

		final TextView option_title = (TextView) dialog
				.findViewById(R.id.option_title);
		final ListView option_list = (ListView) dialog
				.findViewById(R.id.option_list);
		option_title.setText(titles);
		option_title.setTypeface(font_iran_r);

		final adapter_crop_image adapter_listview = new adapter_crop_image(
				mcontext, android.R.id.text1, list_item2);
		option_list.setAdapter(adapter_listview);
		option_list.setDivider(null);

		dialog.show();
		option_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// pos indexes list_item2 directly, which holds as long as the adapter shows the
				// list in order.
				startActivityForResult(list_item2.get(pos).appIntent, CROP_FROM_CAMERA);
                dialog.dismiss();
			}
		});
	}
}
