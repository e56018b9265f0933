/*
 * Collects a mobile number, a top-up amount and a top-up type, then hands them to Pay_online_sharj
 * once the user accepts a confirmation dialog. A TextWatcher on the number field sets top_up_op
 * from the first three digits, recolours the submit area and enables the type spinner for the
 * "MTN" prefixes. Spinner listeners copy the chosen codes into select_top_up_price and
 * select_top_up_type. The click on get_online_sharj checks these shared fields in a fixed order
 * before it shows the dialog. show_menu builds the side drawer and basket badge from the stored
 * user and basket state, and onActivityResult runs it again whenever a screen started with request
 * code 101 returns.
 */
package com.example.aval_iran;

import Sqlite.tbl_user.table_users;

import adapter.adapter_list_menu;
import adapter.adapter_spinner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import my_class.public_class;

public class Online_sharj extends Activity {

    /**
     * Loaded in onCreate from asset paths kept in string resources; they must exist before
     * show_menu runs, because it applies font_iran_r.
     */
    Typeface font_iran_bold, font_iran_r, font_iran_light, font_iran_medium, font_iran_ultralight;
    EditText top_up_tel;
    TextView up_title, txt2;
    Spinner top_up_price, top_up_type;
    LinearLayout get_online_sharj;
    /**
     * 0 while the drawer is closed and 1 while it is open. The drawer toggle callbacks set it, and
     * the menu button reads it to decide whether to open or close the drawer.
     */
    int close_open = 0;
    /**
     * Screen width in pixels, overwritten in onCreate. Dialog messages are sized to four sixths of
     * it, so a width of 1080 gives 720.
     */
    public static int width_main = 200;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    RelativeLayout layer_title;

    /**
     * Each row is {code, label}. A spinner position indexes straight into this array, so the row
     * order must match what the adapter shows. Row 0 with code "-1" stands for no choice, and
     * submission is refused while the price still holds it.
     */
    final String[][] item_top_up_price =
                   {{"-1" , "مبلغ شارژ"},
                    {"10000" , "هزار تومانی"},
                    {"20000" , "دو هزار تومانی"},
                    {"50000" , "پنج هزار تومانی"},
                    {"100000" , "ده هزار تومانی"}
                    };

    /**
     * Same {code, label} layout as the price list. The watcher forces row 1, "Normal", for every
     * prefix that is not MTN.
     */
    final String[][] item_top_up_type =
                   {{"-1" , "نوع شارژ"},
                    {"Normal" , "عادی"},
                    {"Amazing" , "شگفت انگیز"}
                    };
    /**
     * Selected codes start at the "-1" placeholder and change only when a spinner listener or the
     * number watcher writes them.
     */
    String select_top_up_type = "-1";
    String select_top_up_price = "-1";
    /**
     * "MTN", "MCI" or "RAY" for a recognised prefix, and empty for an unknown prefix or a number
     * shorter than three characters. An empty value blocks submission.
     */
    String top_up_op = "";


    @Override
    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.online_sharj);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Only the x size is kept; the dialogs use it to set their message width.
        width_main = size.x;

        font_iran_r = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_r));
        font_iran_bold = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_bold));
        font_iran_light = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_light));
        font_iran_medium = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_medium));
        font_iran_ultralight = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_ultralight));

        up_title = (TextView) findViewById(R.id.up_title);
        txt2 = (TextView) findViewById(R.id.txt2);
        top_up_tel = (EditText) findViewById(R.id.top_up_tel);
        top_up_price = (Spinner) findViewById(R.id.top_up_price);
        top_up_type = (Spinner) findViewById(R.id.top_up_type);
        get_online_sharj = (LinearLayout) findViewById(R.id.get_online_sharj);
        up_title.setTypeface(font_iran_bold);
        txt2.setTypeface(font_iran_r);
        top_up_tel.setTypeface(font_iran_r);
        // The type spinner stays disabled until the watcher sees an MTN prefix, because only that
        // operator lets the user pick a type.
        top_up_type.setEnabled(false);
        // Detect the operator from the number prefix
        top_up_tel.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the whole field on every edit, so pasted or deleted text is handled the
                // same way as typed text.
                String number = top_up_tel.getText().toString();

                if (number.length() >= 3) {

                    // Only the first three characters are examined, so "09351234567" gives "093".
                    String number_op = number.substring(0,3);

                    // "093" and "090" map to MTN. This branch does not reset select_top_up_type,
                    // so any type chosen earlier stays selected.
                    if ((number_op.equals("093")) || (number_op.equals("090"))) {

                        top_up_type.setEnabled(true);
                        top_up_op = "MTN";
                        get_online_sharj.setBackgroundColor(Color.parseColor("#f5b51f"));

                    } else {

                        // For every other prefix the type is fixed to Normal. The field is set
                        // directly as well as through the spinner, so the value is right without
                        // waiting on the listener.
                        select_top_up_type = item_top_up_type[1][0];
                        top_up_type.setSelection(1);

                        if ((number_op.equals("091")) || (number_op.equals("099"))) {

                            top_up_op = "MCI";
                            get_online_sharj.setBackgroundColor(Color.parseColor("#49c4cc"));

                        } else if (number_op.equals("092")) {

                            top_up_op = "RAY";
                            get_online_sharj.setBackgroundColor(Color.parseColor("#992a6c"));

                        } else {
                            // An unknown three-digit prefix clears the operator and restores the
                            // default colour, so the click handler rejects the number.
                            top_up_op = ""; get_online_sharj.setBackgroundColor(getResources().getColor(R.color.color4));
                        }

                    }

                } else {
                    // Fewer than three characters means no operator can be known yet, so the
                    // spinner is disabled and the colour reset. select_top_up_type is left as it
                    // was.
                    top_up_type.setEnabled(false);
                    top_up_op = "";
                    get_online_sharj.setBackgroundColor(getResources().getColor(R.color.color4));

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}

        });
        // adapter_spinner receives the full two-column array, and the listener below maps the
        // chosen position back to the code column.
        top_up_price.setAdapter(new adapter_spinner(getApplicationContext(), item_top_up_price));
        top_up_price.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Position 0 yields "-1", so returning the spinner to its first row counts as
                // having no price again.
                select_top_up_price = item_top_up_price[pos][0];

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}

        });
        // Same pattern as the price spinner, but with the type array.
        top_up_type.setAdapter(new adapter_spinner(getApplicationContext(), item_top_up_type));
        top_up_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                select_top_up_type = item_top_up_type[pos][0];

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}

        });
        // The checks run in order and stop at the first failure, each with its own toast: the
        // length must be exactly 11, the operator must be known, a price must be chosen, and for
        // MTN only a type must be chosen. The dialog appears only when all of them pass.
        get_online_sharj.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Kept final so the yes-button listener further down can put it into the intent.
                final String number = top_up_tel.getText().toString();

                if (number.length() != 11)
                    public_class.function_toast(Online_sharj.this, "طول شماره همراه صحیح نمی باشد.شماره همراه را با صفر اول وارد کنید", 1000);
                else if (top_up_op.equals(""))
                    public_class.function_toast(Online_sharj.this, "شماره مورد نظر نا معتبر است", 1000);
                else if (select_top_up_price.equals("-1"))
                    public_class.function_toast(Online_sharj.this, "لطفا مبلغ شارژ را انتخاب کنید", 1000);
                else if (top_up_op.equals("MTN") && select_top_up_type.equals("-1"))
                    public_class.function_toast(Online_sharj.this, "لطفا نوع شارژ را انتخاب کنید", 1000);
                else {

                    //*** show dialog box
                    final Dialog dialog =  new Dialog(Online_sharj.this);
                    // Window features must be requested before content is set on a dialog, so this
                    // call has to come before setContentView.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_box);
                    // The dialog cannot be dismissed with back or an outside touch; only yes or no
                    // closes it.
                    dialog.setCancelable(false);

                    TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
                    // Integer math, so a width of 1000 gives 666.
                    error_msg.setWidth((width_main * 4) / 6);

                    ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
                    TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
                    TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
                    TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
                    //*** remove btn_ok
                    LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
                    // The shared dialog_box layout has ok, yes and no buttons. This confirmation
                    // needs only yes and no, so ok is taken out of layer_btn. The btn_ok reference
                    // is still styled below.
                    layer_btn.removeView(btn_ok);

                    error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
                    error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
                    error_msg.setText("برای شارژ ایرانسل ، 9 درصد مالیات برارزش افزوده به مبلغ افزوده می شود");

                    String extra_error = "";
                    String operator = "";

                    // Maps the operator code to the name shown in the message. An extra note is
                    // appended only for MTN, and the other operators leave it empty.
                    if (top_up_op.equals("MTN")) {
                        operator = "ایرانسل";
                        extra_error = " برای شارژ ایرانسل ، 9 درصد مالیات برارزش افزوده به مبلغ افزوده می شود ";
                    } else if (top_up_op.equals("MCI")) {
                        operator = "همراه اول";
                        extra_error = "";
                    } else if (top_up_op.equals("RAY")) {
                        operator = "رایتل";
                        extra_error = "";
                    }

                    // The message joins the price code, passed through public_class.pool, with the
                    // operator name and the typed number, then adds a line break and the note.
                    // This replaces the text set a few lines above.
                    error_msg.setText("شارژ " + public_class.pool(select_top_up_price) + " ریالی " + operator + " برای " + number + " می خواین؟ " + "\n" + extra_error);

                    //*** fonts
                    btn_no.setTypeface(font_iran_r);
                    btn_yes.setTypeface(font_iran_r);
                    btn_ok.setTypeface(font_iran_r);
                    error_msg.setTypeface(font_iran_r);
                    // Listeners attached after show still work, because clicks reach them later on
                    // the main thread.
                    dialog.show();
                    //*** btn yes
                    btn_yes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // The extras carry the number, the price code, the type code and the
                            // operator code. For an operator other than MTN the type is "Normal",
                            // set by the watcher. Request code 101 makes onActivityResult rebuild
                            // the menu on return.
                            Intent intt = new Intent(getApplicationContext(), Pay_online_sharj.class);
                            intt.putExtra("topup_tel", number);
                            intt.putExtra("topup_price", select_top_up_price);
                            intt.putExtra("topup_type", select_top_up_type);
                            intt.putExtra("topup_op", top_up_op);
                            startActivityForResult(intt, 101);

                            dialog.dismiss();
                        }
                    });
                    //*** btn no
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });

                }

            }

        });
        // Runs after the fonts are loaded, because show_menu applies font_iran_r to the basket
        // counter.
        this.show_menu();

    }

    /**
     * Rebuilds the basket badge and the drawer contents. It is called from onCreate, after logout
     * and from onActivityResult. Each call sets a new adapter, item listener, drawer listener and
     * menu-button listener, so the state captured below is renewed every time.
     */
    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    public void show_menu(){

        RelativeLayout layout = (RelativeLayout)findViewById(R.id.titles);
        ImageView baskets = (ImageView)findViewById(R.id.baskets);
        ImageView basket_circle = (ImageView)findViewById(R.id.basket_circle);
        ImageView imageButton = (ImageView) findViewById(R.id.menus);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        TextView counter_sell = (TextView) findViewById(R.id.counter_sell);
        counter_sell.setTypeface(font_iran_r);

        // The badge shows only when the basket count is above zero and at least one user row is
        // stored. Otherwise both badge views are made fully transparent.
        if ((public_class.show_basket_count(getApplicationContext()) > 0) && (table_users.get_users(getApplicationContext()).length > 0)){

            //*** show basket
            basket_circle.setAlpha(1000);
            counter_sell.setAlpha(1000);
            // The count is read again here and once more in the click handler, so a tap reflects
            // the count at the moment of the tap.
            counter_sell.setText("" + public_class.show_basket_count(getApplicationContext()));
            baskets.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v) {

                    // If the basket has emptied since the badge was drawn, a message is shown with
                    // code "2" instead of opening the basket.
                    if(public_class.show_basket_count(getApplicationContext()) > 0) {
                        Intent intt = new Intent(getApplicationContext(), Show_basket.class);
                        startActivityForResult(intt, 101);
                    } else public_class.function_ok(Online_sharj.this, "سبد خرید شما خالی است", "2");

                }

            });

        } else {
            //*** hide basket
            basket_circle.setAlpha(0);
            counter_sell.setAlpha(0);

        }

        // Each row: title, action code, icon code
        final String[][] list_menues =
                {{"","1000","1000"},
                {"بازگشت به صفحه اول", "0","0"},
                {"ثبت نام","1","1"},
                {"سفارش های قبلی","2","2"},
                {"ورود به حساب کاربری","3","3"},
                {"ثبت نام دوستان","8","8"},
                {"ارسال دعوتنامه برای دوستان","9","9"},
                {"خرید عمده سیمکارت","4","4"},
                {"ایده و اجرا", "5","5"},
                {"ارتباط با ما", "10","10"},
                {"انتقادات و پیشنهادات", "11","11"},
                {"","","" },
                {"","","" }
                };
        // Read once per show_menu and captured by DrawerItemClickListener, so the menu shows a
        // login or logout only after show_menu runs again.
        int count_user = table_users.get_users(this).length;
        if (count_user > 0) {
            // With a stored user, row 2 shows the first user's name with icon 6, and row 4 becomes
            // logout with icon 7. Their action codes stay "1" and "3", and the handler branches on
            // count_user for them.
            list_menues[2][0] = "ویرایش اطلاعات("  + table_users.get_users(this)[0].getName() + ")";
            list_menues[2][2] = "6";
            list_menues[4][0] =  "خروج از حساب کاربری" ;
            list_menues[4][2] = "7";
        }
        // The management entry with code "12" is present only for a logged-in user. Otherwise the
        // row is blank, and its empty code matches no branch.
        if (count_user > 0){
            list_menues[11][0] = "امکانات مدیریتی";
            list_menues[11][1] = "12";
            list_menues[11][2] = "12";
        } else {
            list_menues[11][0] = "";
            list_menues[11][1] = "";
            list_menues[11][2] = "";
        }
        // The support row with code "13" appears only when a user exists and a moaref phone is
        // stored. Its label includes that phone number.
        if ((count_user > 0) && (public_class.show_moaref_tel(getApplicationContext()).length() > 0)){

            list_menues[12][0] = "پشتیبان : " + public_class.show_moaref_tel(getApplicationContext());
            list_menues[12][1] = "13";
            list_menues[12][2] = "13";
        } else {
            list_menues[12][0] = "";
            list_menues[12][1] = "";
            list_menues[12][2] = "";
        }
        // A local class so it can read list_menues and count_user from this call of show_menu.
        class DrawerItemClickListener implements ListView.OnItemClickListener {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int post, long id) {

                // Code "0" reopens Main. Like most targets here, it is started with request code
                // 101 so the menu is refreshed on return.
                if (list_menues[post][1].equals("0")) {
                    Intent intt = new Intent(getApplicationContext(), Main.class);
                    startActivityForResult(intt, 101);
                } else if (list_menues[post][1].equals("9"))  {

                    //*** share invitation text
                    String msg = public_class.show_invite_sms(getApplicationContext());
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "اشتراک");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                    Intent shareActivity =  Intent.createChooser(sharingIntent, "اشتراک اول ایران");
                    shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(shareActivity);

                } else if (list_menues[post][1].equals("13") && (count_user > 0) && (public_class.show_moaref_tel(getApplicationContext()).length() > 0)) {

                    //*** show dialog box
                    final Dialog dialog =  new Dialog(Online_sharj.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_box);
                    dialog.setCancelable(false);

                    TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
                    error_msg.setWidth((width_main * 4) / 6);

                    ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
                    TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
                    TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
                    TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
                    //*** remove btn_ok
                    LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
                    layer_btn.removeView(btn_ok);

                    error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
                    error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
                    // The message shows the stored name, then the phone number, then the question,
                    // each on its own line.
                    error_msg.setText(public_class.show_moaref_name(getApplicationContext()) + "\n" + public_class.show_moaref_tel(getApplicationContext()) + "\n" + "تماس برقرار شود؟");
                    //*** fonts
                    btn_no.setTypeface(font_iran_r);
                    btn_yes.setTypeface(font_iran_r);
                    btn_ok.setTypeface(font_iran_r);
                    error_msg.setTypeface(font_iran_r);
                    dialog.show();
                    //*** btn yes
                    btn_yes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // ACTION_CALL dials at once instead of opening the dialer, which needs
                            // the CALL_PHONE permission. The number is read again at tap time, and
                            // the slot extra is passed as it stands.
                            final Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + public_class.show_moaref_tel(getApplicationContext())));
                            intent.putExtra("com.android.phone.extra.slot", 0);
                            startActivity(intent);

                            dialog.dismiss();
                        }
                    });
                    //*** btn no
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                }
                else if (list_menues[post][1].equals("12")) {
                    Intent intt = new Intent(getApplicationContext(), Manager_menu.class);
                    startActivityForResult(intt, 101);
                } else if (list_menues[post][1].equals("10")) {
                    Intent intt = new Intent(getApplicationContext(), About_us.class);
                    startActivityForResult(intt, 101);
                } else if (list_menues[post][1].equals("11")) {
                    Intent intt = new Intent(getApplicationContext(), Cost_msg.class);
                    startActivityForResult(intt, 101);
                } else if (list_menues[post][1].equals("4")) {
                    // Codes "4", "8" and "2" need a logged-in user. Without one, function_ok shows
                    // a message with code "3" and nothing is started.
                    if (count_user > 0) {
                        Intent intt = new Intent(getApplicationContext(), Select_operator.class);
                        startActivityForResult(intt, 101);
                    } else
                        public_class.function_ok(Online_sharj.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
                } else if (list_menues[post][1].equals("8")) {

                    if (count_user > 0) {
                        Intent intt = new Intent(getApplicationContext(), New_user.class);
                        intt.putExtra("title", "ثبت نام دوستان");
                        // Registering a friend passes the first stored user's id as cust_friend,
                        // while plain registration under code "1" passes "0".
                        intt.putExtra("cust_friend", table_users.get_users(Online_sharj.this)[0].getId());
                        startActivityForResult(intt, 101);

                    } else
                        public_class.function_ok(Online_sharj.this, "برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید", "3");

                } else if (list_menues[post][1].equals("2")) {

                    if (count_user > 0) {
                        Intent intt = new Intent(getApplicationContext(), Old_factor.class);
                        startActivityForResult(intt, 101);
                    } else
                        public_class.function_ok(Online_sharj.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
                } else if (list_menues[post][1].equals("1")) {
                    // Code "1" opens profile editing for a logged-in user and registration
                    // otherwise, to match the label set for row 2.
                    if (count_user > 0) {
                        Intent intt = new Intent(getApplicationContext(), Edit_profile.class);
                        startActivityForResult(intt, 101);
                    } else {
                        Intent intt = new Intent(getApplicationContext(), New_user.class);
                        intt.putExtra("title", "ثبت نام");
                        intt.putExtra("cust_friend", "0");
                        startActivityForResult(intt, 101);
                    }
                } else if (list_menues[post][1].equals("3")) {
                    // Code "3" asks for logout confirmation when a user is stored and opens Login
                    // otherwise, to match the label set for row 4.
                    if (count_user > 0) {
                        //*** show dialog box
                        final Dialog dialog =  new Dialog(Online_sharj.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_box);
                        dialog.setCancelable(false);

                        TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
                        error_msg.setWidth((width_main * 4) / 6);

                        ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
                        TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
                        TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
                        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
                        //*** remove btn_ok
                        LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
                        layer_btn.removeView(btn_ok);

                        error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
                        error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
                        error_msg.setText("از حساب کاربری خود خارج می شوید ؟");
                        //*** fonts
                        btn_no.setTypeface(font_iran_r);
                        btn_yes.setTypeface(font_iran_r);
                        btn_ok.setTypeface(font_iran_r);
                        error_msg.setTypeface(font_iran_r);
                        dialog.show();
                        //*** btn yes
                        btn_yes.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                // Logout deletes the user rows and clears the basket count and the
                                // stored moaref phone and name. Calling show_menu afterwards
                                // rebuilds the list with a user count of 0, so the badge hides and
                                // rows 2, 4, 11 and 12 revert.
                                table_users.delete_users(Online_sharj.this);
                                public_class.edit_basket_count(getApplicationContext(), 0);
                                public_class.edit_moaref_tel(getApplicationContext(), "");
                                public_class.edit_moaref_name(getApplicationContext(), "");
                                show_menu();

                                dialog.dismiss();
                            }
                        });
                        //*** btn no
                        btn_no.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                dialog.dismiss();
                            }
                        });

                    } else {
                        Intent intt = new Intent(getApplicationContext(), Login.class);
                        startActivityForResult(intt, 101);
                    }
                } else if (list_menues[post][1].equals("5")) {
                    Intent intt = new Intent(getApplicationContext(), About_designer.class);
                    startActivityForResult(intt, 101);
                }

                // Runs after every branch, including unmatched codes, so any tap closes the
                // drawer. Dialogs stay open because they are separate windows.
                mDrawerLayout.closeDrawer(mDrawerList);

            }

        }
        // The adapter gets the menu array, the text view id and a row height read through
        // public_class.
        mDrawerList.setAdapter(new adapter_list_menu(this,R.id.txt1,list_menues, public_class.show_title_menu_height(getApplicationContext())));
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        // The toggle serves only as a drawer listener here, keeping close_open in step with the
        // drawer when it is opened or closed by swiping.
        mDrawerToggle = new ActionBarDrawerToggle(this ,mDrawerLayout ,R.drawable.menu,R.string.app_name,R.string.app_name){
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

            public void onClick(View v) {
                // Relies on close_open, so a swipe that opens the drawer still lets this button
                // close it.
                if (close_open == 0)
                    mDrawerLayout.openDrawer(mDrawerList);
                else
                    mDrawerLayout.closeDrawer(mDrawerList);
            }
        });

    }

    /**
     * Every screen started here uses request code 101, so returning from any of them rebuilds the
     * drawer and badge. This picks up logins, logouts or basket changes made elsewhere. The result
     * code and the returned intent are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch(requestCode) {

            case 101: this.show_menu();
                break;

        }

    }

}
