/*
 * Shows one inbox message whose fields arrive as Intent extras, and builds a navigation drawer
 * whose rows change with the stored user. onCreate measures the screen, loads the fonts and fills
 * four text views and a WebView, then calls show_menu. show_menu reads the user table, the basket
 * count and a stored support phone to set the basket badge and the menu rows, then wires the row
 * clicks, the drawer callbacks and the menu button. Each child screen is started with request code
 * 101, and onActivityResult rebuilds the menu on 101 so that changes made there (login,
 * registration, basket) show up on return.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import my_class.public_class;

public class Detail_msg_inbox extends Activity {
	
	RelativeLayout layer_title;
	/**
	 * Screen width in pixels, measured in onCreate; the confirm dialogs set their message width to
	 * four sixths of it, e.g. 1080 gives 1080*4/6 = 720. Being static, it keeps the last measured
	 * value across instances.
	 */
	public static int width_main = 200;
	TextView text1,text2,text3,text4,text5,text6,text7,text8,text9;
	WebView text10;
    Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_medium,font_iran_ultralight;
    Dialog pDialog;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Drawer state shared by the toggle callbacks (which set it) and the menu button (which reads
     * it): 0 means closed, 1 means open.
     */
    int close_open=0;
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.detail_msg_inbox);
		
		
		Display display = getWindowManager().getDefaultDisplay();
    	  
    	 
        android.graphics.Point size = new Point();
        display.getSize(size);
        width_main=size.x;
        
        
        
        // Each font asset path comes from a string resource, so the resource must name a file that
        // exists under assets or createFromAsset throws here, before the views are set up.
        font_iran_r=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_r));
        font_iran_bold=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_bold));
        font_iran_light=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_light));
        font_iran_medium=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_medium));
        font_iran_ultralight=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_ultralight));    
      
        
        
        text1=(TextView) findViewById(R.id.text1);
        text2=(TextView) findViewById(R.id.text2);
        text3=(TextView) findViewById(R.id.text3);
        text4=(TextView) findViewById(R.id.text4);
        text5=(TextView) findViewById(R.id.text5);
        text6=(TextView) findViewById(R.id.text6);
        text7=(TextView) findViewById(R.id.text7);
        text8=(TextView) findViewById(R.id.text8);
        text9=(TextView) findViewById(R.id.text9);
        text10=(WebView) findViewById(R.id.text10);
        
        
        
        
        // All nine text views get the regular font, but only text2, text4, text6 and text8 receive
        // values below.
        text1.setTypeface(font_iran_r);
        text2.setTypeface(font_iran_r);
        text3.setTypeface(font_iran_r);
        text4.setTypeface(font_iran_r);
        text5.setTypeface(font_iran_r);
        text6.setTypeface(font_iran_r);
        text7.setTypeface(font_iran_r);
        text8.setTypeface(font_iran_r);
        text9.setTypeface(font_iran_r);
        
        
        
        
        // A failure while filling the message fields is only logged; show_menu still runs after
        // the catch, so the drawer works even if the message cannot be shown.
        try
        {
        	
        	
        	text2.setText(getIntent().getStringExtra("sender_name"));
        	text4.setText(getIntent().getStringExtra("msg_time"));
        	text6.setText(getIntent().getStringExtra("msg_mobile"));
        	text8.setText(getIntent().getStringExtra("msg_subject"));
        	
        	// The body extra is wrapped in a style block and an RTL body, then passed through
        	// Html.fromHtml, and String.valueOf keeps only the resulting text, so the WebView
        	// loads that converted text rather than the raw markup. If msg_body is absent, Java
        	// string concatenation puts the word null into the body.
        	String msg_html=String.valueOf(Html.fromHtml("<![CDATA[<style>@font-face {font-family: \"MyFont\";src: url('file:///android_asset/font/IRANSansMobileFaNum.ttf');}body { font-family:\"MyFont\";background:#ffffff;font-size:12px;}</style><body style=\"text-align:justify;color:#000000;direction:rtl; \">"+getIntent().getStringExtra("msg_body")+"</body>]]>"));
        	
        	
        	text10.loadDataWithBaseURL(null, msg_html, "text/html", "utf-8", null);
        	
         	
        }
        catch(Exception wd)
        {
        	wd.printStackTrace();
        }
        
        
    	
       // Must run after the fonts are loaded, because show_menu applies font_iran_r to the counter
       // and to the dialog views.
       show_menu();
	}
	
	
	
	
	/**
	 * Safe to call again: each call replaces the adapter, the listeners and the drawer toggle, and
	 * recomputes the user count, badge and rows from current storage. The logout handler and
	 * onActivityResult rely on this to refresh the screen.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void show_menu()
    {
		 RelativeLayout layer_titles=(RelativeLayout) findViewById(R.id.titles);
       	 ImageView baskets=(ImageView) findViewById(R.id.baskets);
       	 ImageView basket_circle=(ImageView) findViewById(R.id.basket_circle);
       	
       	 ImageView imageButton=(ImageView) findViewById(R.id.menus);
       	 
         
       	 mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
         mDrawerList = (ListView) findViewById(R.id.left_drawer);
         
        
       	TextView counter_sell=(TextView) findViewById(R.id.counter_sell);
       	
       	counter_sell.setTypeface(font_iran_r);
       	 
       	 
       	 
       	 // The badge shows only when the basket count is above zero and at least one user row
       	 // exists; otherwise both views are set to alpha 0.
       	 if(public_class.show_basket_count(getApplicationContext())>0
        		&& table_users.get_users(getApplicationContext()).length>0)
        {
        	basket_circle.setAlpha(1000);
        	
        	counter_sell.setAlpha(1000.0F);
        	counter_sell.setText(""+public_class.show_basket_count(getApplicationContext()));
        	
        	baskets.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View x) {
					
					
					  // The count is read again at click time because it can change after the menu
					  // is built; if it is zero by then, a message dialog is shown instead of
					  // opening the basket.
					  if(public_class.show_basket_count(getApplicationContext())>0)
				        {
				            	
				    	Intent ints=new Intent(getApplicationContext(),Show_basket.class);
						startActivityForResult(ints, 101);
				          	
				        }
				        else 
				            public_class.function_ok(Detail_msg_inbox.this, "سبد خرید شما خالی است","2");   
				          
				}
			});
        	
        }
        else
        {
        	basket_circle.setAlpha(0);
        	
        	counter_sell.setAlpha(0.0F);
        	
        }

    	// Each row is {label, action code, third value}. The click handler dispatches on the
    	// action code (column 1) only; column 2 goes to adapter_list_menu along with the rows. Row
    	// 0's code 1000 and the empty codes of rows 11 and 12 match no branch, so clicking them
    	// only closes the drawer.
    	final String list_menues[][] = {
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
    			{"","",""}, 
    			};
    	
    	
    	// Counted once per show_menu call and captured by the click listener, so the listener sees
    	// the count from when the menu was last built.
    	int count_user=table_users.get_users(Detail_msg_inbox.this).length;
        
        
        
    	// With a user present, rows 2 and 4 change label and third value but keep action codes 1
    	// and 3, so the same branches then open profile editing and the logout confirm instead of
    	// registration and login.
    	if(count_user>0)
        {
        	list_menues[2][0]="ویرایش اطلاعات("+table_users.get_users(Detail_msg_inbox.this)[0].getName()+")";
        	list_menues[2][2]="6";
        	
        	list_menues[4][0]="خروج از حساب کاربری";
        	list_menues[4][2]="7";
        }
        
        
    	
    	// Row 11 gets code 12 (manager menu) only for a stored user; otherwise it is blanked so it
    	// does nothing.
    	if(count_user>0)
        {
    	   list_menues[11][0]="امکانات مدیریتی";
    	   list_menues[11][1]="12";
    	   list_menues[11][2]="12";
        }
        else
        {
        	list_menues[11][0]="";
     	   	list_menues[11][1]="";
     	   	list_menues[11][2]="";
        }
        
        
        // Row 12 shows the support phone and gets code 13 only when a user exists and a non-empty
        // phone is stored.
        if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0)
        {
    	   list_menues[12][0]="پشتیبان : "+public_class.show_moaref_tel(getApplicationContext());
    	   list_menues[12][1]="13";
    	   list_menues[12][2]="13";
        }
        else
        {
        	list_menues[12][0]="";
     	   	list_menues[12][1]="";
     	   	list_menues[12][2]="";
        }
       
    	

         mDrawerList.setAdapter(new adapter_list_menu(Detail_msg_inbox.this, R.id.txt1, list_menues,public_class.show_title_menu_height(getApplicationContext())));
        
 
        
        
         // Set the list's click listener
         mDrawerList.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int post, long id) {
				
				
				// The codes are compared with equals on the string in column 1, so post must index
				// the same array the adapter was given; a new array is built on each show_menu
				// call.
				if(list_menues[post][1].equals("0"))
				{

					Intent ints=new Intent(getApplicationContext(),Main.class);
					startActivityForResult(ints, 101);
					
				}
				else if(list_menues[post][1].equals("1"))
				{
					

			     	if(count_user>0)
		         	{
			     		
			     		Intent ints=new Intent(getApplicationContext(),Edit_profile.class);
			     		startActivityForResult(ints, 101);
		         		
		         	}
			     	else
			     	{
			     		Intent ints=new Intent(getApplicationContext(),New_user.class);
			     		ints.putExtra("title", "ثبت نام");
			     		// A cust_friend of "0" marks a self-registration; branch 8 passes the
			     		// current user's id in the same extra for registering a friend.
			     		ints.putExtra("cust_friend", "0");
			     		startActivityForResult(ints, 101);
			     	}
			     	
				}
				
				else if(list_menues[post][1].equals("2"))
				{

			      	if(count_user>0)
			      	{
			  			
			  			Intent ints=new Intent(getApplicationContext(),Old_factor.class);
			  			startActivityForResult(ints, 101);
			  			
			  	  	 }
			  	  	else
			  	  	{
			  		 
			  	  		public_class.function_ok(Detail_msg_inbox.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید","3");
			  	  		
			  	  	}
					
				}
				else if(list_menues[post][1].equals("3"))
				{
 					
					// A stored user turns this row into logout, confirmed through a yes/no dialog;
					// with no user it opens Login.
					if(count_user>0)
					{
						
						final Dialog dialog1 = new Dialog(Detail_msg_inbox.this);
	                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
	                    dialog1.setContentView(R.layout.dialog_box);
	                    dialog1.setCancelable(false);

	                    TextView error_msg=(TextView) dialog1.findViewById(R.id.error_msg);
	                    error_msg.setWidth(width_main*4/6);
	                    
	                    ImageView error_img=(ImageView) dialog1.findViewById(R.id.error_img);
	                    TextView btn_no=(TextView) dialog1.findViewById(R.id.btn_no);
	                    TextView btn_yes=(TextView) dialog1.findViewById(R.id.btn_yes);
	                    TextView btn_ok=(TextView) dialog1.findViewById(R.id.btn_ok);
	                    
	                    LinearLayout layer_btn=(LinearLayout)dialog1.findViewById(R.id.layer_btn);
	                    // The shared dialog layout has three buttons; removing OK leaves only yes
	                    // and no for this confirm.
	                    layer_btn.removeView(btn_ok);
	                    
	                    error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
	                    error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
	                    error_msg.setText("از حساب کاربری خود خارج می شوید ؟");
	                    btn_no.setTypeface(font_iran_r);
	                    btn_yes.setTypeface(font_iran_r);
	                    btn_ok.setTypeface(font_iran_r);
	                    error_msg.setTypeface(font_iran_r);
	                    

	                    dialog1.show();
	                  
	                    btn_yes.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
				                // Logout clears the user table, resets the basket count to 0 and
				                // empties the stored support phone and name, then rebuilds the
				                // menu so the badge hides and rows 2, 4, 11 and 12 fall back to
				                // their logged-out form.
				                table_users.delete_users(Detail_msg_inbox.this);
				                public_class.edit_basket_count(getApplicationContext(),0);
				                public_class.edit_moaref_tel(getApplicationContext(),"");
				                public_class.edit_moaref_name(getApplicationContext(),"");
				                show_menu();
								
				                dialog1.dismiss();
								
							}
						});
			               
	                    btn_no.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								dialog1.dismiss();
								
							}
						});
	                    
					}
					else
					{
						Intent ints=new Intent(getApplicationContext(),Login.class);
						startActivityForResult(ints, 101);
					}
					
				}
				else if(list_menues[post][1].equals("4"))
				{

					if(count_user>0)
					{
						Intent ints=new Intent(getApplicationContext(),Select_operator.class);
						startActivityForResult(ints, 101);
						
					}
					else
					{
						
						public_class.function_ok(Detail_msg_inbox.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید","3");
						
					}
					
				}
				
				else if(list_menues[post][1].equals("5"))
				{

					Intent ints=new Intent(getApplicationContext(),About_designer.class);
					startActivityForResult(ints, 101);
					
				}
				
				else if(list_menues[post][1].equals("8"))
				{
					

			     	if(count_user>0)
		         	{
			     		
			     		Intent ints=new Intent(getApplicationContext(),New_user.class);
			     		ints.putExtra("title", "ثبت نام دوستان");
			     		// Passes the first stored user's id so the new registration is tied to the
			     		// current user.
			     		ints.putExtra("cust_friend", table_users.get_users(Detail_msg_inbox.this)[0].getId());
			     		startActivityForResult(ints, 101);
		         		
		         	}
			     	else
			     	{
			     		
			     		public_class.function_ok(Detail_msg_inbox.this, "برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید","3");
			     		
			     	}
			     	
				}
				
				else if(list_menues[post][1].equals("9"))
				{
					
					String msg="";
					msg=public_class.show_invite_sms(getApplicationContext());
                 	    
			  		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			  		sharingIntent.setType("text/plain");
			  		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"اشتراک");
			  		sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
			  		Intent shareActivity = Intent.createChooser(sharingIntent, "اشتراک اول ایران");
			  		// Added before startActivity so the chooser can open in its own task.
			  		shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			  		startActivity(shareActivity);
					
				}
				else if(list_menues[post][1].equals("10"))
				{
					Intent ints=new Intent(getApplicationContext(),About_us.class);
					startActivityForResult(ints, 101);
					
				}
				
				else if(list_menues[post][1].equals("11"))
				{
					Intent ints=new Intent(getApplicationContext(),Cost_msg.class);
					startActivityForResult(ints, 101);
					
				}
				
				else if(list_menues[post][1].equals("12"))
				{
					Intent ints=new Intent(getApplicationContext(),Manager_menu.class);
					startActivityForResult(ints, 101);
					
				}
				
				else if(list_menues[post][1].equals("13"))
				{
					
					// Rechecked at click time because the stored phone may have been cleared since
					// the menu was built; if the check fails, nothing happens and the drawer just
					// closes.
					if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0)
			     	{
						
						final Dialog dialog2 = new Dialog(Detail_msg_inbox.this);
			            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
			            dialog2.setContentView(R.layout.dialog_box);
			            dialog2.setCancelable(false);

			            TextView error_msg=(TextView) dialog2.findViewById(R.id.error_msg);
			            error_msg.setWidth(width_main*4/6);
			            
			            ImageView error_img=(ImageView) dialog2.findViewById(R.id.error_img);
			            TextView btn_no=(TextView) dialog2.findViewById(R.id.btn_no);
			            TextView btn_yes=(TextView) dialog2.findViewById(R.id.btn_yes);
			            TextView btn_ok=(TextView) dialog2.findViewById(R.id.btn_ok);
			            
			            LinearLayout layer_btn=(LinearLayout)dialog2.findViewById(R.id.layer_btn);
			            layer_btn.removeView(btn_ok);
			            
			            error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
			            error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
			            error_msg.setText(""+public_class.show_moaref_name(getApplicationContext())+"\n"+public_class.show_moaref_tel(getApplicationContext())+"\nتماس برقرار شود؟");
			            btn_no.setTypeface(font_iran_r);
			            btn_yes.setTypeface(font_iran_r);
			            btn_ok.setTypeface(font_iran_r);
			            error_msg.setTypeface(font_iran_r);
			            
			            dialog2.show();
			          
			            btn_yes.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								// ACTION_CALL dials at once without the dialer confirm step and
								// needs the CALL_PHONE permission; the slot extra asks for the
								// first SIM on devices that read it.
								Intent callIntent = new Intent(Intent.ACTION_CALL);
								callIntent.setData(Uri.parse("tel:"+public_class.show_moaref_tel(getApplicationContext())+""));
								callIntent.putExtra("com.android.phone.extra.slot", 0);
								startActivity(callIntent);
								dialog2.dismiss();
								
							}
						});
				           
			            btn_no.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								dialog2.dismiss();
								
							}
						});
			            
			     	}
					
				}
				
				// Runs after every branch, including rows whose code matches nothing, so any tap
				// closes the drawer.
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});
 
         
         
         // The toggle is used here only as a drawer listener that keeps close_open in step with
         // the real drawer state, including opens and closes done by swiping.
         mDrawerToggle = new ActionBarDrawerToggle(
 				Detail_msg_inbox.this,                  					
 				mDrawerLayout,         										
 				R.drawable.menu,  											
 				R.string.app_name, 											
 				R.string.app_name  											
 				){
 			
 			@Override
 			public void onDrawerClosed(View drawerView) {
 				super.onDrawerClosed(drawerView);
 				
 				close_open=0;
 			}
 			
 			
 			@Override
 			public void onDrawerOpened(View drawerView) {
 				super.onDrawerOpened(drawerView);
 				
 				close_open=1;
 			}
         };
        
         mDrawerLayout.setDrawerListener(mDrawerToggle);
        
         
         
         imageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					

					// Opens or closes based on close_open, which the toggle callbacks keep
					// current.
					if(close_open==0)    			
						mDrawerLayout.openDrawer(mDrawerList);
					else 
						mDrawerLayout.closeDrawer(mDrawerList);
					
				}
			});
	
    	
    }
    
    
    
  	
  	@Override
      protected void onActivityResult(final int requestCode, int resultCode,
      		final Intent imageReturnedIntent) {
          super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

          // Every child screen here is started with 101, so returning from any of them rebuilds
          // the menu whatever the resultCode.
          switch (requestCode) {
          case 101:
    
          	     	show_menu();
      	       
          
            break;	
          }
        	  
  		
  	}
	

}
