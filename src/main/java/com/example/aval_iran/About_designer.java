/*
 * Shows a static screen whose title uses a bundled bold font, and builds a navigation drawer whose
 * entries and basket badge depend on whether a local user row exists. onCreate stores the screen
 * width, loads the fonts and calls show_menu, which wires the basket icon, the drawer list and the
 * drawer toggle. Each click in the drawer is dispatched on a string action code. Every child
 * screen is started with request code 101, so onActivityResult can rebuild the whole menu when the
 * user returns, picking up login, logout or basket changes made elsewhere.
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
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import my_class.public_class;

public class About_designer extends Activity{
	

	RelativeLayout layer_title;
	Typeface font_iran_light,font_iran_bold,font_iran_r,font_iran_ultralight,font_iran_medium;
	/**
	 * Static, so other code can read it; it holds the display width in pixels once onCreate runs.
	 * Dialogs size their message to four sixths of it, e.g. 1080 gives 4*1080/6 = 720.
	 */
	public static int width_main=200;
	Dialog pDialog;
	TextView up_title;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_designer);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width_main=size.x;
		// The asset paths come from string resources. Fonts must be loaded before show_menu, which
		// applies font_iran_r to the badge and dialog buttons.
		font_iran_r=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_r));
		font_iran_bold=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_bold));
		font_iran_light=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_light));
		font_iran_medium=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_ultralight));
		up_title=(TextView)findViewById(R.id.up_title);
		up_title.setTypeface(font_iran_bold);
		
		show_menu();
	}
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Set to 0 or 1 by the drawer toggle callbacks; the menu button reads it to decide whether to
	 * open or close the drawer.
	 */
	int close_open=0;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show_menu() {
		//menu
		final RelativeLayout layout=(RelativeLayout)findViewById(R.id.titles);
		final ImageView baskets=(ImageView)findViewById(R.id.baskets);
		ImageView basket_circle=(ImageView)findViewById(R.id.basket_circle);
		ImageView imageButton=(ImageView)findViewById(R.id.menus);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		TextView counter_sell=(TextView)findViewById(R.id.counter_sell);
		counter_sell.setTypeface(font_iran_r);
		
		// The badge and the basket click handler are set only when the basket count is positive
		// and at least one user row exists. Otherwise the badge is hidden with alpha 0 and no
		// click listener is attached in this call.
		if(public_class.show_basket_count(getApplicationContext()) >0 && table_users.get_users(getApplicationContext()).length>0) {
			basket_circle.setAlpha(1000);
			counter_sell.setAlpha(1000);
			counter_sell.setText(""+public_class.show_basket_count(getApplicationContext()));
			
			baskets.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The count is read again at click time, because it may have dropped since the
					// listener was attached.
					if(public_class.show_basket_count(getApplicationContext()) >0) {
						Intent intt = new Intent(getApplicationContext(),Show_basket.class);
						startActivityForResult(intt, 101);
					}
					else {
						public_class.function_ok(About_designer.this,"سبد خرید شما خالی است","2");
					}
					
				}
			});
		}
		else {
			basket_circle.setAlpha(0);
			counter_sell.setAlpha(0);
		}
		
		//menu
		final String[][] list_menues={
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
				{"","",""},
				{"","",""}
				
		};	
		// Captured once per show_menu call; the click listener below keeps this value, so it stays
		// stale until show_menu runs again.
		int count_user=table_users.get_users(About_designer.this).length;	
		if(count_user >0) {
			// Only the label and column 2 change for a logged-in user; column 1 stays "1" and "3",
			// so the same branches handle both states by testing count_user.
			list_menues[2][0]="ویرایش اطلاعات("+table_users.get_users(About_designer.this)[0].getName()+")";
			list_menues[2][2]="6";
			list_menues[4][0]="خروج از حساب کاربری";
			list_menues[4][2]="7";
		}
		if(count_user >0) {
			list_menues[11][0]="امکانات مدیریتی";
			list_menues[11][1]="12";
			list_menues[11][2]="12";
		}else {
			list_menues[11][0]="";
			list_menues[11][1]="";
			list_menues[11][2]="";
		}
		// The support row appears only for a logged-in user with a stored referrer phone; an empty
		// phone string leaves the row blank and inert.
		if(count_user >0 && public_class.show_moaref_tel(getApplicationContext()).length()>0) {
			list_menues[12][0]="پشتیبان : "+public_class.show_moaref_tel(getApplicationContext());
			list_menues[12][1]="13";
			list_menues[12][2]="13";
		}else {
			list_menues[12][0]="";
			list_menues[12][1]="";
			list_menues[12][2]="";
		}
		
	    // A new adapter is set on every call, so rebuilding the menu fully replaces the previous
	    // rows.
	    mDrawerList.setAdapter(new adapter_list_menu(this,R.id.txt1,list_menues,public_class.show_title_menu_height(getApplicationContext())));
	    mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int post,
					long arg3) {
				if(list_menues[post][1].equals("0")) {
					Intent intt = new Intent(getApplicationContext(),Main.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("1")){
					// Code "1" opens profile editing for a logged-in user, otherwise registration
					// with cust_friend "0".
					if(count_user>0) {
						Intent intt = new Intent(getApplicationContext(),Edit_profile.class);
						startActivityForResult(intt, 101);
						
					}
					else {
						
						
						Intent intt = new Intent(getApplicationContext(),New_user.class);
						intt.putExtra("title","ثبت نام");
						intt.putExtra("cust_friend","0");
						startActivityForResult(intt, 101);
					}
					
				}
				else if(list_menues[post][1].equals("2")){
					if(count_user>0) {
						
						Intent intt = new Intent(getApplicationContext(),Old_factor.class);
						startActivityForResult(intt, 101);
					}
					else {
						public_class.function_ok(About_designer.this,"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید","3");
					}
					
				}
				else if(list_menues[post][1].equals("3")){
					// Code "3" means logout when a user exists and login otherwise.
					if(count_user>0) {
						final Dialog dialog = new Dialog(About_designer.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);
						TextView error_msg=(TextView)dialog.findViewById(R.id.error_msg);
						error_msg.setWidth(4*width_main/6);
						ImageView error_img=(ImageView)dialog.findViewById(R.id.error_img);
						TextView btn_no=(TextView)dialog.findViewById(R.id.btn_no);
						TextView btn_yes=(TextView)dialog.findViewById(R.id.btn_yes);
						TextView btn_ok=(TextView)dialog.findViewById(R.id.btn_ok);
						LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
						// The shared dialog layout has three buttons; removing btn_ok leaves only
						// yes and no for this confirmation.
						layer_btn.removeView(btn_ok);
						error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
						error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
						error_msg.setText("از حساب کاربری خود خارج می شوید ؟");
						btn_no.setTypeface(font_iran_r);
						btn_yes.setTypeface(font_iran_r);
						btn_ok.setTypeface(font_iran_r);
						error_msg.setTypeface(font_iran_r);
						dialog.show();
						
						btn_yes.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Logout deletes the user rows, resets the stored basket count to
								// 0 and clears the referrer phone and name. show_menu is then
								// called so the captured count_user and the row labels match the
								// new state before the dialog closes.
								table_users.delete_users(About_designer.this);
								public_class.edit_basket_count(getApplicationContext(),0);
								public_class.edit_moaref_tel(getApplicationContext(), "");
								public_class.edit_moaref_name(getApplicationContext(), "");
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
					else {
						Intent intt = new Intent(getApplicationContext(),Login.class);
						startActivityForResult(intt, 101);
					}
					
					
					
				}
				else if(list_menues[post][1].equals("4")){
					if(count_user>0) {
					Intent intt = new Intent(getApplicationContext(),Select_operator.class);
					startActivityForResult(intt, 101);
					}
					else {
						public_class.function_ok(About_designer.this,"برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید","3");
					}
					
				}
				else if(list_menues[post][1].equals("5")){
					// Code "5" starts another instance of this same activity.
					Intent intt = new Intent(getApplicationContext(),About_designer.class);
					startActivityForResult(intt, 101);
					
				}
				else if(list_menues[post][1].equals("8")){
					if(count_user>0) {
						Intent intt = new Intent(getApplicationContext(),New_user.class);
						intt.putExtra("title","ثبت نام دوستان");
						// Friend registration passes the current user's id as cust_friend, where
						// self registration passes "0".
						intt.putExtra("cust_friend",table_users.get_users(About_designer.this)[0].getId());
						startActivityForResult(intt, 101);
					}
					else {
						public_class.function_ok(About_designer.this,"برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید","3");
					}
					
				}
				else if(list_menues[post][1].equals("9")){
					// Code "9" sends the stored invite text as plain text through the system
					// chooser. It uses startActivity, so returning from it does not rebuild the
					// menu.
					String msg=public_class.show_invite_sms(getApplicationContext());
					
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		            sharingIntent.setType("text/plain");
		            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "اشتراک");
		            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,msg);
		            Intent shareActivity=Intent.createChooser(sharingIntent,"اشتراک اول ایران");
		            // The intent is started from the activity, and this flag makes the chooser
		            // open in a new task.
		            shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            
		            startActivity(shareActivity);
		            
					
				}
				else if(list_menues[post][1].equals("10")){
					Intent intt = new Intent(getApplicationContext(),About_us.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("11")){
					Intent intt = new Intent(getApplicationContext(),Cost_msg.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("12")){
					Intent intt = new Intent(getApplicationContext(),Manager_menu.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("13")){
					// The condition is checked again at click time against the stored phone, not
					// the row label built earlier.
					if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0) {
						final Dialog dialog = new Dialog(About_designer.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(false);
						TextView error_msg=(TextView)dialog.findViewById(R.id.error_msg);
						error_msg.setWidth(4*width_main/6);
						ImageView error_img=(ImageView)dialog.findViewById(R.id.error_img);
						TextView btn_no=(TextView)dialog.findViewById(R.id.btn_no);
						TextView btn_yes=(TextView)dialog.findViewById(R.id.btn_yes);
						TextView btn_ok=(TextView)dialog.findViewById(R.id.btn_ok);
						LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
						layer_btn.removeView(btn_ok);
						error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
						error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
						error_msg.setText(public_class.show_moaref_name(getApplicationContext())+"\n"+public_class.show_moaref_tel(getApplicationContext())+"\n"+"تماس برقرار شود؟");
							btn_no.setTypeface(font_iran_r);
							btn_yes.setTypeface(font_iran_r);
							btn_ok.setTypeface(font_iran_r);
							error_msg.setTypeface(font_iran_r);
							dialog.show();
							
							btn_yes.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// ACTION_CALL dials directly and needs the CALL_PHONE
									// permission; the "slot" extra value 0 is passed through as
									// given.
									Intent intent = new Intent(Intent.ACTION_CALL);
								    intent.setData(Uri.parse("tel:" +public_class.show_moaref_tel(getApplicationContext())));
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
					
					
				}
				// Runs after every branch, including codes that match nothing, so any click closes
				// the drawer.
				mDrawerLayout.closeDrawer(mDrawerList);
			}
        });
	    // A new toggle is created on each show_menu call; its callbacks keep close_open in step
	    // with the drawer so the menu button acts as open/close.
	    mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.drawable.menu,  /* nav drawer image to replace 'Up' caret */
                R.string.app_name,  /* "open drawer" description for accessibility */
                R.string.app_name  /* "close drawer" description for accessibility */
                ) {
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
			public void onClick(View view) {
				
				// close_open changes only in the drawer callbacks, so a tap while the drawer is
				// animating uses the last settled state.
				if(close_open==0) {
					mDrawerLayout.openDrawer(mDrawerList);
				}
				else {
					mDrawerLayout.closeDrawer(mDrawerList);
				}
			}
		});
		
		
		
	}
	
	/**
	 * Only request code 101 is handled, and resultCode is ignored: any return from a screen
	 * started here rebuilds the menu, badge and captured user count.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
		switch(requestCode) { 
	    case(101) :{ 
	    	show_menu();
	         break; 
	    } 
		}
	}
}
