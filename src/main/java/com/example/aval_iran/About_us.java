/*
 * Shows a contact page whose five text blocks get custom Iranian fonts and clickable links, plus a
 * slide-out navigation drawer and a basket badge shared with the app's other screens. onCreate
 * measures the screen, loads fonts, styles the texts, then calls show_menu, which builds the
 * drawer rows and all click handlers from the current user table and stored preferences. Each menu
 * entry launches another activity with request code 101. When one returns, onActivityResult calls
 * show_menu again so the badge and login-dependent rows reflect any changes. Logging out from the
 * drawer also rebuilds the menu at once.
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
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.util.Linkify;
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

public class About_us extends Activity {
	/**
	 * Screen width in pixels, static so every instance shares it; each onCreate overwrites it, and
	 * the dialogs size their message to four sixths of it.
	 */
	public static int width_main=200;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	TextView text1,text2,text3,text4,text5,up_title;
	Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_ultralight,font_iran_medium;
	RelativeLayout layer_title;
	/**
	 * Drawer state mirrored from the toggle callbacks: 0 closed, 1 open; starts at 0 because the
	 * drawer starts closed.
	 */
	int close_open=0;
	
	Dialog pDialog;
	
	@TargetApi(13)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView (R.layout.about_us);
	// Width is measured first so the value is ready before any dialog in show_menu can use it.
	Display display = getWindowManager().getDefaultDisplay();
	Point size = new Point();
	display.getSize(size);
	width_main = size.x;
	// Font asset paths come from string resources; all fonts must be loaded before show_menu,
	// which applies font_iran_r to the badge counter and dialog texts.
	font_iran_r =Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_r));
	font_iran_bold =Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_bold));
	font_iran_light =Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_light));
	font_iran_medium =Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_medium));
	font_iran_ultralight =Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_ultralight));

	text1=(TextView)findViewById(R.id.text1);
	text2=(TextView)findViewById(R.id.text2);
	text3=(TextView)findViewById(R.id.text3);
	text4=(TextView)findViewById(R.id.text4);
	text5=(TextView)findViewById(R.id.text5);
	up_title=(TextView)findViewById(R.id.up_title);
	
	text1.setTypeface(font_iran_r);
	text2.setTypeface(font_iran_r);
	text3.setTypeface(font_iran_r);
	text4.setTypeface(font_iran_r);
	text5.setTypeface(font_iran_r);
	up_title.setTypeface(font_iran_bold);
	
	// Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses already in
	// each text into tappable links; text set later would not be linked.
	Linkify.addLinks(text1,Linkify.ALL);
	Linkify.addLinks(text2,Linkify.ALL);
	Linkify.addLinks(text3,Linkify.ALL);
	Linkify.addLinks(text4,Linkify.ALL);
	Linkify.addLinks(text5,Linkify.ALL);
	
	//======== شمارش سبد
	show_menu();
	}	

	//=============================================== محتوای منوی جعبه ابزار ساندویچی
	@TargetApi(11)
	public void show_menu()
	{
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.titles);
		ImageView baskets=(ImageView)findViewById(R.id.baskets);
		ImageView basket_circle=(ImageView)findViewById(R.id.basket_circle);
		ImageView imageButton = (ImageView)findViewById(R.id.menus);
		mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		mDrawerList = (ListView)findViewById(R.id.left_drawer);
		TextView counter_sell=(TextView)findViewById(R.id.counter_sell);
		counter_sell.setTypeface(font_iran_r);
		
		// The badge shows only when the stored basket count is above zero and table_users returns
		// at least one user; otherwise both badge views get alpha 0 and stay in the layout unseen.
		if(public_class.show_basket_count(getApplicationContext())>0 && table_users.get_users(getApplicationContext()).length>0)
		{
			basket_circle.setAlpha(100*10);
			counter_sell.setAlpha(100*10);
			counter_sell.setText(""+public_class.show_basket_count(getApplicationContext()));
			baskets.setOnClickListener(new View.OnClickListener()
			{	@Override
				public void onClick(View arg0)
				{
					// The count is read again at click time, since the basket may have changed
					// after the menu was built.
					if(public_class.show_basket_count(getApplicationContext())>0)
					{	Intent intt=new Intent(getApplicationContext(),Show_basket.class);  
						startActivityForResult(intt, 101);}
					else{public_class.function_ok(About_us.this, "سبد خرید شما خالی است", "2");}	
				} 
			 });
		}
		else{basket_circle.setAlpha(0);counter_sell.setAlpha(0);}

		// Each row is {label, action code, second code}. onItemClick dispatches on column 1, and
		// the whole array goes to adapter_list_menu. Row 0 (code 1000) and blank rows match no
		// branch, so tapping them only closes the drawer.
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
				{"","","",},
				{"","","",},
		};
		
		// Captured once per show_menu call and read later by the click listener, so the menu must
		// be rebuilt whenever the user table changes, as logout and onActivityResult do.
		final int count_user=table_users.get_users(this).length;
		// With a user present, row 2 shows the first user's name and row 4 a logout label, and
		// only column 2 changes (to 6 and 7). Column 1 stays 1 and 3, so the same branches below
		// serve both states by testing count_user.
		if(count_user>0){list_menues[2][0]="ویرایش اطلاعات("+table_users.get_users(this)[0].getName()+")";list_menues[2][2]="6";list_menues[4][0]="خروج از حساب کاربری";list_menues[4][2]="7";}
		if(count_user>0){list_menues[11][0]="امکانات مدیریتی";list_menues[11][1]="12";list_menues[11][2]="12";}else{list_menues[11][0]="";list_menues[11][1]="";list_menues[11][2]="";}
		// The support row appears only for a logged-in user with a non-empty stored support phone;
		// otherwise all three fields are blanked.
		if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0){list_menues[12][0]="پشتیبان : "+public_class.show_moaref_tel(getApplicationContext());list_menues[12][1]="13";list_menues[12][2]="13";}else{list_menues[12][0]="";list_menues[12][1]="";list_menues[12][2]="";}
		mDrawerList.setAdapter(new adapter_list_menu(this, R.id.txt1 , list_menues , public_class.show_title_menu_height(getApplicationContext())));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{	@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int post,long arg3)
			{	
				// post indexes list_menues directly, so the adapter must show rows in array order,
				// one row per entry.
				if(list_menues[post][1].equals("0"))//صفحه شروع
				{
					Intent intt=new Intent(getApplicationContext(),Main.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("1"))//ثبت نام
				{
					if(count_user>0)
					{	
						Intent intt=new Intent(getApplicationContext(),Edit_profile.class);
						startActivityForResult(intt, 101);
					}
					else
					{
						Intent intt=new Intent(getApplicationContext(),New_user.class);
						intt.putExtra("title","ثبت نام");
						intt.putExtra("cust_friend","0");
						startActivityForResult(intt, 101);
					}
				}
				else if(list_menues[post][1].equals("2"))//سفارش های قبلی
				{
					if(count_user>0)
					{	Intent intt=new Intent(getApplicationContext(),Old_factor.class);
						startActivityForResult(intt, 101);
					}
					else{public_class.function_ok(About_us.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");}
				}
				else if(list_menues[post][1].equals("3"))//ورود
				{
					if(count_user>0)
					{	
						//=============================================== dialog_warning
						final Dialog dialog = new Dialog(About_us.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						// Not cancelable, so only the yes or no button can close it; removing
						// btn_ok leaves a two-button layout.
						dialog.setCancelable( false);
						// Example: with width_main 1080 the message is 1080*4/6 = 720 pixels wide.
						final TextView error_msg = (TextView)dialog.findViewById(R.id.error_msg);error_msg.setWidth((About_us.width_main*4)/6);
						final ImageView error_img = (ImageView)dialog.findViewById(R.id.error_img);
						final TextView btn_no = (TextView)dialog.findViewById(R.id.btn_no);
						final TextView btn_yes = (TextView)dialog.findViewById(R.id.btn_yes);
						final TextView btn_ok = (TextView)dialog.findViewById(R.id.btn_ok);
						LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);layer_btn.removeView(btn_ok);
						//========== image
						error_img.setImageResource(getResources().getIdentifier("warning" , "drawable", getPackageName()));
						//========= Text 
						error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
						error_msg.setText("از حساب کاربری خود خارج می شوید ؟");
						//======== font
						btn_no.setTypeface(font_iran_r);btn_yes.setTypeface(font_iran_r);btn_ok.setTypeface(font_iran_r);error_msg.setTypeface(font_iran_r);
						//========
						dialog.show();
						btn_yes.setOnClickListener(new View.OnClickListener() 
						{	@Override
							public void onClick(View v) 
							{
								// Logout clears the user table, zeroes the basket count and
								// empties the stored support name and phone before show_menu
								// rebuilds. With count_user now 0, the badge hides and rows 2, 4,
								// 11 and 12 revert.
								table_users.delete_users(About_us.this);
								public_class.edit_basket_count(getApplicationContext(),0);
								public_class.edit_moaref_tel(getApplicationContext(),"");
								public_class.edit_moaref_name(getApplicationContext(),"");
								show_menu();
								dialog.dismiss();
							}
						});
						btn_no.setOnClickListener(new View.OnClickListener() 
						{	@Override
							public void onClick(View v) 
							{
								dialog.dismiss();
							}
						});	
					}
					else
					{
						Intent intt=new Intent(getApplicationContext(),Login.class);
						startActivityForResult(intt, 101);
					}
				}
				else if(list_menues[post][1].equals("4"))//سیمکارت
				{
					if(count_user>0)
					{	
						Intent intt=new Intent(getApplicationContext(),Select_operator.class);
						startActivityForResult(intt, 101);
					}
					else{public_class.function_ok(About_us.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");}
				}
				else if(list_menues[post][1].equals("5"))//ایده و اجرا
				{
					Intent intt=new Intent(getApplicationContext(),About_designer.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("8"))//ثبت نام دوستان
				{
					if(count_user>0)
					{	
						Intent intt=new Intent(getApplicationContext(),New_user.class);
						intt.putExtra("title","ثبت نام دوستان");
						// A friend's registration passes the current user's id as cust_friend,
						// where self-registration above passes "0".
						intt.putExtra("cust_friend",table_users.get_users(About_us.this)[0].getId());
						startActivityForResult(intt, 101);
					}
					else{public_class.function_ok(About_us.this, "برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید", "3");}
				}
				else if(list_menues[post][1].equals("9"))//ارسال دعوتنامه
				{
					String msg= public_class.show_invite_sms(getApplicationContext());
					Intent sharingIntent = new Intent(Intent.ACTION_SEND); 
					sharingIntent.setType("text/plain"); 
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "اشتراک"); 
					sharingIntent.putExtra(Intent.EXTRA_TEXT, msg); 
					// The chooser lets the user pick any app that accepts plain text. NEW_TASK is
					// added because the intent's extras carry the invite message read from
					// public_class.
					Intent shareActivity=Intent.createChooser(sharingIntent, "اشتراک اول ایران");
					shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(shareActivity); 
				}
				else if(list_menues[post][1].equals("10"))//ارتباط با ما
				{
					// Opens a new About_us above this one rather than staying on the current page.
					Intent intt=new Intent(getApplicationContext(),About_us.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("11"))//پیشنهادات
				{
					Intent intt=new Intent(getApplicationContext(),Cost_msg.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("12"))//امکانات مدیریتی
				{
					Intent intt=new Intent(getApplicationContext(),Manager_menu.class);
					startActivityForResult(intt, 101);
				}
				else if(list_menues[post][1].equals("13"))//پشتیبان
				{
					// The condition is checked again because the stored phone may have been
					// cleared since the row was built.
					if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0)
					{
						//=============================================== dialog_warning
						final Dialog dialog = new Dialog(About_us.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable( false);
						final TextView error_msg = (TextView)dialog.findViewById(R.id.error_msg);error_msg.setWidth((About_us.width_main*4)/6);
						final ImageView error_img = (ImageView)dialog.findViewById(R.id.error_img);
						final TextView btn_no = (TextView)dialog.findViewById(R.id.btn_no);
						final TextView btn_yes = (TextView)dialog.findViewById(R.id.btn_yes);
						final TextView btn_ok = (TextView)dialog.findViewById(R.id.btn_ok);
						LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);layer_btn.removeView(btn_ok);
						//========== image
						error_img.setImageResource(getResources().getIdentifier("warning" , "drawable", getPackageName()));
						//========= Text 
						error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
						error_msg.setText(public_class.show_moaref_name(getApplicationContext())+"\n"+public_class.show_moaref_tel(getApplicationContext())+"\n"+"تماس برقرار شود؟");
						//======== font
						btn_no.setTypeface(font_iran_r);btn_yes.setTypeface(font_iran_r);btn_ok.setTypeface(font_iran_r);error_msg.setTypeface(font_iran_r);
						//========	
						dialog.show();
						btn_yes.setOnClickListener(new View.OnClickListener() 
						{	@Override
							public void onClick(View v)
							{
								// ACTION_CALL with a tel: URI dials straight away without the
								// dialer confirming, which needs the CALL_PHONE permission.
								Intent intent = new Intent(Intent.ACTION_CALL);intent.setData(Uri.parse("tel:"+public_class.show_moaref_tel(getApplicationContext())));intent.putExtra("com.android.phone.extra.slot", 0);About_us.this.startActivity(intent);
								dialog.dismiss();
							}
						});
						btn_no.setOnClickListener(new View.OnClickListener() 
						{	@Override
							public void onClick(View v) 
							{
								dialog.dismiss();
							}
						});
					}
				}
				// Runs after every tap, matched or not, so the drawer always closes.
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});
		// The overridden callbacks keep close_open in step with the drawer, including when it is
		// opened or closed by swiping.
		mDrawerToggle = new ActionBarDrawerToggle( this, mDrawerLayout,R.drawable.menu,R.string.app_name,R.string.app_name ) {@Override public void onDrawerClosed(View view) {super.onDrawerClosed(view);close_open=0;} @Override public void onDrawerOpened(View drawerView) {super.onDrawerOpened(drawerView);close_open=1;}};
	    mDrawerLayout.setDrawerListener(mDrawerToggle);
	    // The menu image opens or closes the drawer based on close_open rather than asking the
	    // layout for its state.
	    imageButton.setOnClickListener(new View.OnClickListener()
	    {@Override
		  public void onClick(View view){if(close_open==0)
		  {mDrawerLayout.openDrawer(mDrawerList);}
	 	  else
		  {mDrawerLayout.closeDrawer(mDrawerList);}
	      }
	    });

	}	
	
	//======================================= دریافت اطلاعات از دیگر اکتیویتی ها
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent imageReturnedIntent) 
    {
    	super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
    	// Only request code 101, which every menu and basket launch uses, refreshes the menu; the
    	// result code and returned intent are ignored.
    	switch(requestCode){case 101:{show_menu();}	break;}
    }
}
