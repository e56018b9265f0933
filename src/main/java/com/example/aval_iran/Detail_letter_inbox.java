/*
 * Shows one inbox letter and its navigation drawer. onCreate reads the sender name, time, mobile,
 * email and body from the starting intent, fills the text views, renders the body in a WebView,
 * then calls show_menu. show_menu builds the drawer rows and the basket badge from the stored user
 * and basket state, and opens other screens with request code 101. When any of those returns,
 * onActivityResult runs show_menu again so the drawer reflects any login or logout that happened
 * meanwhile.
 */
package com.example.aval_iran;

import Sqlite.tbl_user.table_users;

import adapter.adapter_list_menu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import my_class.public_class;

public class Detail_letter_inbox extends Activity {
	/**
	 * Public and static, so it is shared by every instance; it stays 200 until onCreate stores the
	 * screen width in pixels, and the confirm dialogs use it to size their message text.
	 */
	public static int width_main=200;
	private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
	Dialog pDialog;
	Typeface font_iran_ultralight;
	Typeface font_iran_light;
	Typeface font_iran_medium;
	Typeface font_iran_r;
	Typeface font_iran_bold;	
	/**
	 * text2, text4, text6 and text8 receive intent extras in onCreate; all nine get the regular
	 * font, while the WebView text10 renders the letter body.
	 */
	TextView text1;
	TextView text2;
	TextView text3;
	TextView text4;
	TextView text5;
	TextView text6;
	TextView text7;
	TextView text8;
	TextView text9;
	WebView text10;

	RelativeLayout layer_title;
	@Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_letter_inbox);
		// getSize fills the Point with the display size in pixels; only the width (size.x) is
		// kept.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width_main = size.x;
		// Each font is loaded from an asset path held in a string resource; only font_iran_r is
		// applied in this class.
		font_iran_r=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_r));
		font_iran_bold=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_bold));
		font_iran_light=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_light));
		font_iran_medium=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_ultralight));
		text1=(TextView)findViewById(R.id.text1);
		text2=(TextView)findViewById(R.id.text2);
		text3=(TextView)findViewById(R.id.text3);
		text4=(TextView)findViewById(R.id.text4);
		text5=(TextView)findViewById(R.id.text5);
		text6=(TextView)findViewById(R.id.text6);
		text7=(TextView)findViewById(R.id.text7);
		text8=(TextView)findViewById(R.id.text8);
		text9=(TextView)findViewById(R.id.text9);
		text10=(WebView)findViewById(R.id.text10);
		text1.setTypeface(font_iran_r);
		text2.setTypeface(font_iran_r);
		text3.setTypeface(font_iran_r);
		text4.setTypeface(font_iran_r);
		text5.setTypeface(font_iran_r);
		text6.setTypeface(font_iran_r);
		text7.setTypeface(font_iran_r);
		text8.setTypeface(font_iran_r);
		text9.setTypeface(font_iran_r);
		// An exception anywhere in this block is printed and skipped, so show_menu below still
		// runs and the drawer works even if the letter cannot be shown.
		try {			
			text2.setText(getIntent().getStringExtra("sender_name"));
			text4.setText(getIntent().getStringExtra("msg_time"));
			text6.setText(getIntent().getStringExtra("msg_mobile"));
			text8.setText(getIntent().getStringExtra("msg_email"));
			// The body extra is wrapped in a style block and a right-to-left, justified body tag,
			// passed through Html.fromHtml and turned into a String; a missing msg_body extra is
			// concatenated as the text null.
			String msg_body=String.valueOf(Html.fromHtml(
					"<![CDATA[<style>" +
	                   "@font-face {" +
	                   		"font-family: \"MyFont\";" +
	                   		"src: url('file:///android_asset/font/IRANSansMobileFaNum.ttf');" +
	                   "}" +
		             "body { font-family:\"MyFont\";" +
				             		"background:#ffffff;" +
				             		"font-size:12px;" +
		             		"}" +
		           "</style>" +
		           "<body style=\"text-align:justify;color:#000000;direction:rtl; \">" +
		           getIntent().getStringExtra("msg_body")+"</body>]]>"));
			
			// The null base URL and null history URL leave the WebView with no page origin; the
			// data is read as UTF-8 HTML.
			text10.loadDataWithBaseURL(null, msg_body, "text/html", "utf-8", null);
		} catch (Exception e) {			
			e.printStackTrace();
		}
		show_menu();
	}
	// 0 while the drawer is closed, 1 while it is open
	int close_open=0;
	/**
	 * Rebuilds the basket badge and the whole drawer from current state each time it is called,
	 * replacing the adapter and listeners; it runs from onCreate, after a logout, and whenever a
	 * request-101 screen returns.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show_menu()
	{
		RelativeLayout layout=(RelativeLayout)findViewById(R.id.titles);
    	ImageView baskets=(ImageView) findViewById(R.id.baskets);
    	ImageView basket_circle=(ImageView) findViewById(R.id.basket_circle);
    	ImageView imageButton = (ImageView)findViewById(R.id.menus);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
    	TextView counter_sell =(TextView)findViewById(R.id.counter_sell);
	    counter_sell.setTypeface(font_iran_r);
	    // The badge shows only when the basket count is above zero and at least one user row
	    // exists; otherwise it is hidden and the basket icon gets no new click listener here.
	    if(public_class.show_basket_count(getApplicationContext())>0 && table_users.get_users(getApplicationContext()).length>0)
    	{
			basket_circle.setAlpha(1000);
			counter_sell.setAlpha(1000f);
    		counter_sell.setText(""+public_class.show_basket_count(getApplicationContext()));
    		baskets.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				// The count is checked again at click time, because it can change after the
    				// badge was drawn.
    				if(public_class.show_basket_count(getApplicationContext())>0)
    				{
    					Intent intt = new Intent(getApplicationContext(),Show_basket.class);
    					startActivityForResult(intt, 101);
    				}else
    				{
    					public_class.function_ok(Detail_letter_inbox.this,"سبد خرید شما خالی است","2");
    				}
    			}
			});
    	}else
    	{
			basket_circle.setAlpha(0);
			counter_sell.setAlpha(0f);
    	}
	    // Each row holds label, action code and a second code passed to the adapter; row 0 uses
	    // 1000, and rows 11 and 12 start empty and are filled only below.
	    final String[][] list_menues=new String[][]{
		    		{"","1000","1000"},
		    		{"بازگشت به صفحه اول","0","0"},
		    		{"ثبت نام","1","1"},
		    		{"سفارش های قبلی","2","2"},
		    		{"ورود به حساب کاربری","3","3"},
		    		{"ثبت نام دوستان","8","8"},
		    		{"ارسال دعوتنامه برای دوستان","9","9"},
		    		{"خرید عمده سیمکارت","4","4"},
		    		{"ایده و اجرا","5","5"},
					{"ارتباط با ما","10","10"},
					{"انتقادات و پیشنهادات","11","11"},
					{"","","",},
					{"","","",},
		    };
    	// Captured once per call, so the click handler sees the login state from when the menu was
    	// built until show_menu runs again.
    	final int count_user=table_users.get_users(this).length;
    	// For a logged-in user rows 2 and 4 get new labels and second codes 6 and 7, but column 1
    	// stays 1 and 3, so the click handler tells the cases apart by count_user.
    	if(count_user>0)
    	{
    		list_menues[2][0]="ویرایش اطلاعات("+table_users.get_users(this)[0].getName()+")";
    		list_menues[2][2]="6";
    		list_menues[4][0]="خروج از حساب کاربری";	
    		list_menues[4][2]="7";
    	}
    	// Row 11 gets action code 12 only when a user exists; otherwise it becomes an empty row.
    	if(count_user>0)
    	{
    		list_menues[11][0]="امکانات مدیریتی";
    		list_menues[11][1]="12";
    		list_menues[11][2]="12";
    	}else
    	{
    		list_menues[11][0]="";
    		list_menues[11][1]="";
    		list_menues[11][2]="";
    	}
    	// Row 12 gets code 13 only with a user and a non-empty moaref tel, and its label shows
    	// that number.
    	if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0)
    	{
    		list_menues[12][0]="پشتیبان : "+public_class.show_moaref_tel(getApplicationContext());
    		list_menues[12][1]="13";
    		list_menues[12][2]="13";
    	}else
    	{
    		list_menues[12][0]="";
    		list_menues[12][1]="";
    		list_menues[12][2]="";
    	}
        // The adapter gets the same array that the click handler reads, so a clicked position maps
        // straight to its row.
        mDrawerList.setAdapter(new adapter_list_menu(this,R.id.txt1,list_menues,public_class.show_title_menu_height(getApplicationContext())));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int post, long id) {
				// Dispatches on column 1; code 1000 and the empty codes of blank rows match no
				// branch, so clicking them only closes the drawer.
				if(list_menues[post][1].equals("0"))
				{
					Intent intt = new Intent(getApplicationContext(),Main.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("1"))
				{
					// Code 1 opens Edit_profile for a logged-in user and otherwise opens New_user
					// with cust_friend set to 0.
					if(count_user>0)
					{
						Intent intt = new Intent(getApplicationContext(),Edit_profile.class);
						startActivityForResult(intt, 101);
					}else
					{
						Intent intt = new Intent(getApplicationContext(),New_user.class);
						intt.putExtra("title", "ثبت نام");
						intt.putExtra("cust_friend","0");
						startActivityForResult(intt, 101);
					}
				}
				else if(list_menues[post][1].equals("2"))
				{
					if(count_user>0)
					{
						Intent intt = new Intent(getApplicationContext(),Old_factor.class);
						startActivityForResult(intt, 101);
					}else
					{
						public_class.function_ok(Detail_letter_inbox.this,"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید","3");
					}	
				}
				else if(list_menues[post][1].equals("3"))
				{
					// Code 3 is logout when a user exists and login otherwise; logout asks for
					// confirmation first.
					if(count_user>0)
					{
						final Dialog dialog=new Dialog(Detail_letter_inbox.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);		
						dialog.setCancelable(false);
						final TextView error_msg =(TextView)dialog.findViewById(R.id.error_msg);
						// The message width is two thirds of the screen, multiplied before
						// dividing to keep integer precision: a 1080 px width gives 1080*4/6 =
						// 720.
						error_msg.setWidth(width_main*4/6);
						final ImageView error_img =(ImageView)dialog.findViewById(R.id.error_img);
			    		final TextView btn_no =(TextView)dialog.findViewById(R.id.btn_no);
			    		final TextView btn_yes =(TextView)dialog.findViewById(R.id.btn_yes);
			    		final TextView btn_ok =(TextView)dialog.findViewById(R.id.btn_ok);
			    		final LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
			    		// Removing btn_ok leaves only yes and no, and because the dialog is not
			    		// cancelable, only those two buttons close it.
			    		layer_btn.removeView(btn_ok);
			    		error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
			    		error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
						error_msg.setText("از حساب کاربری خود خارج می شوید ؟");
						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);
						dialog.show();
						btn_yes.setOnClickListener(new View.OnClickListener(){
							public void onClick(View v) {
							    // Logout clears the user table, sets the basket count to 0 and
							    // empties moaref tel and name, then calls show_menu so the drawer
							    // and badge switch to the logged-out rows at once.
							    table_users.delete_users(Detail_letter_inbox.this);
							    public_class.edit_basket_count(getApplicationContext(),0);
							    public_class.edit_moaref_tel(getApplicationContext(),"");
							    public_class.edit_moaref_name(getApplicationContext(),"");
							    show_menu();
	    						dialog.dismiss();									    				
							}
						});
						btn_no.setOnClickListener(new View.OnClickListener(){
							public void onClick(View v) {
								dialog.dismiss();	
							}
						});
					}else
					{
						Intent intt = new Intent(getApplicationContext(),Login.class);
						startActivityForResult(intt, 101);
					}
				}
				else if(list_menues[post][1].equals("4"))
				{
					if(count_user>0)
					{
						Intent intt = new Intent(getApplicationContext(),Select_operator.class);
						startActivityForResult(intt, 101);
					}else
					{
						public_class.function_ok(Detail_letter_inbox.this,"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید","3");
					}
				}
				else if(list_menues[post][1].equals("5"))
				{
					Intent intt = new Intent(getApplicationContext(),About_designer.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("8"))
				{
					if(count_user>0)
					{
						Intent intt = new Intent(getApplicationContext(),New_user.class);
						intt.putExtra("title", "ثبت نام دوستان");
						// Friend registration passes the current user's id as cust_friend, where
						// ordinary registration passes 0.
						intt.putExtra("cust_friend",table_users.get_users(Detail_letter_inbox.this)[0].getId());
						startActivityForResult(intt, 101);
					}else
					{
						public_class.function_ok(Detail_letter_inbox.this,"برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید","3");
					}
				}
				else if(list_menues[post][1].equals("9"))
				{
					// The invite text comes from stored state and is sent through a chooser; it is
					// started without a request code, so returning from it does not rebuild the
					// menu.
					String msg=public_class.show_invite_sms(getApplicationContext());
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);  
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "اشتراک");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
					Intent shareActivity = Intent.createChooser(sharingIntent,"اشتراک اول ایران");
					shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(shareActivity);
				}
				else if(list_menues[post][1].equals("10"))
				{
					Intent intt = new Intent(getApplicationContext(),About_us.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("11"))
				{
					Intent intt = new Intent(getApplicationContext(),Cost_msg.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("12"))
				{
					Intent intt = new Intent(getApplicationContext(),Manager_menu.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("13"))
				{
					// The condition is checked again at click time, because the stored moaref tel
					// can change after the row was built.
					if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0)
					{
						final Dialog dialog=new Dialog(Detail_letter_inbox.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);		
						dialog.setCancelable(false);
						final TextView error_msg =(TextView)dialog.findViewById(R.id.error_msg);
						error_msg.setWidth(width_main*4/6);
						final ImageView error_img =(ImageView)dialog.findViewById(R.id.error_img);
			    		final TextView btn_no =(TextView)dialog.findViewById(R.id.btn_no);
			    		final TextView btn_yes =(TextView)dialog.findViewById(R.id.btn_yes);
			    		final TextView btn_ok =(TextView)dialog.findViewById(R.id.btn_ok);
			    		final LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
			    		layer_btn.removeView(btn_ok);
			    		error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
			    		error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
						// The prompt lists moaref name and number on separate lines, followed by
						// the call question.
						error_msg.setText(public_class.show_moaref_name(getApplicationContext())+"\n"+public_class.show_moaref_tel(getApplicationContext())+"\n"+"تماس برقرار شود؟");
						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);
						dialog.show();
						btn_yes.setOnClickListener(new View.OnClickListener(){
							public void onClick(View v) {
							    // Uses the CALL action, which dials straight away rather than
							    // opening the dialer.
							    Intent intent= new Intent("android.intent.action.CALL");  		   
							    intent.setData(Uri.parse("tel:"+public_class.show_moaref_tel(getApplicationContext())));
							    intent.putExtra("com.android.phone.extra.slot", 0); 
							    startActivity(intent);  									    				
	    						dialog.dismiss();									    				
							}
						});
						btn_no.setOnClickListener(new View.OnClickListener(){
							public void onClick(View v) {
								dialog.dismiss();	
							}
						});
					}
				}
				// Runs after every branch, so the drawer closes even when a dialog or message is
				// shown.
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});
        // The open and closed callbacks keep close_open in step with the drawer, including when it
        // is opened or closed by swiping.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.menu, 
                R.string.app_name, R.string.app_name) {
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
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Toggles on the tracked state rather than querying the drawer, so it depends on
            	// the listener set above having run.
            	if(close_open==0)
            	{
            		mDrawerLayout.openDrawer(mDrawerList);
            	}
            	else
            	{
            		mDrawerLayout.closeDrawer(mDrawerList);
            	}
            }
        });
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
		// Every screen started from this menu uses request 101, so any return, whatever its result
		// code, rebuilds the drawer; other request codes are ignored.
		switch(requestCode) { 
		case 101:
			show_menu();
			break;
		}
	}
}
