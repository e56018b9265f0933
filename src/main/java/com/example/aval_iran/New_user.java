/*
 * Sign-up screen that collects a customer's or a friend's details, validates them on the device
 * and posts them as JSON to the server's signup endpoint through Volley. onCreate wires the form,
 * the spinner code tables, a collapsible rules WebView and the save and clear buttons. Save runs
 * an ordered chain of field checks and then prev_new_user, which either sends through new_user or,
 * after repeated failures, clears the stored server URL and polls until a new one is available. A
 * successful self sign-up stores the returned account locally and closes the screen, while a
 * friend sign-up only confirms and clears the form. show_menu rebuilds the side drawer and basket
 * badge from the local user table, and runs again after each response, after logout and whenever a
 * child activity started with request code 101 returns.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import adapter.adapter_list_menu;
import adapter.adapter_spinner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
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

import java.util.Hashtable;
import java.util.Map;

import my_class.ChangeUrl;
import my_class.public_class;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves two modes, chosen by the "cust_friend" intent extra: "0" registers the
 * device user, and any other value is sent to the server as the referring user's id when
 * registering a friend. The "title" extra supplies the header text, so callers must pass both
 * extras.
 */
public class New_user extends Activity{
    LinearLayout save,enseraf,rules_layer;
    EditText family,name,tell,mobile,address,email,shop_name;
    Spinner s_sex,s_work;
    TextView show_hiden,up_title,txt1,txt2,rules_check_txt,op1_active_text,op2_active_text,op3_active_text;
    TextView text1,text2,text3,text4,text5,text6,text7,text8,text9;
    CheckBox rules_check,op1_active_check,op2_active_check,op3_active_check;
    /**
     * Screen width in pixels, measured in onCreate. Buttons and dialog text are sized from it;
     * with a 1080 px screen, save and clear get 540 px each and dialog messages 720 px (4/6). It
     * is static, so every instance shares the last value measured.
     */
    public static int width_main=200;
    WebView rules;
    RelativeLayout layer_title;
    Dialog pDialog;
    /**
     * Drawer state mirror: 0 when the drawer last settled closed, 1 when it settled open; the menu
     * icon uses it to choose between openDrawer and closeDrawer.
     */
    int close_open=0;
    /**
     * sex and jobs hold the code column of the chosen spinner row, not its label; "-1" is the
     * placeholder row and is what both reset to when the form is cleared.
     */
    String sex="-1",jobs="-1",txt_rule="";
    /**
     * Tap counter for the rules toggle; only its parity matters, even meaning the rules view is
     * currently detached.
     */
    int shows=0;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_medium,font_iran_ultralight;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Each row is {code, label}; the adapter shows the labels and the listener stores column 0, so
     * "-1" on row 0 marks that nothing was picked yet.
     */
    String[][] select_sex={{"-1","انتخاب کنید"},{"1","مرد"},{"0","زن"}};
    /**
     * Rows after the placeholder use the same text as both code and label, so the job sent to the
     * server is the visible text itself.
     */
    String[][] select_jobs={{"-1","انتخاب کنید"},{"فروشنده موبایل","فروشنده موبایل"},{"دفتر پیشخوان","دفتر پیشخوان"},{"خدمات کامپیوتری","خدمات کامپیوتری"},{"سایر موارد","سایر موارد"}};

    /**
     * Number of the current send attempt. It starts at 1, rises by one on each "yes" in the retry
     * dialog, and once it passes 3 prev_new_user switches to URL recovery instead of sending
     * again.
     */
    int counter_retry_new_user=1;
    /**
     * Loading dialog shown while waiting for a new server URL; it is created in prev_new_user
     * before the poll starts and dismissed by the poll when a URL appears.
     */
    Dialog Dialog_retry_new_user=null;
    private Handler mHandler_new_user = new Handler();
    /**
     * Polls the stored server URL every 5 seconds. Once it is non-empty the poll stops, closes the
     * waiting dialog, resets the attempt counter to 0 and sends the sign-up again, so after a
     * recovery four sends (counter 0 to 3) happen before the next recovery.
     */
    private Runnable repeat_new_user = new Runnable() {
        @Override
        public void run() {
            if(public_class.show_url_allwin(getApplicationContext()).length()>0)
            {
                // Clears any pending copy of this runnable so the poll cannot fire again after the
                // resend has started.
                mHandler_new_user.removeCallbacks(repeat_new_user);
                Dialog_retry_new_user.dismiss();
                // Reset to 0 rather than 1, giving one extra attempt before the next recovery
                // compared with the first cycle.
                counter_retry_new_user = 0;
                new_user();
            }
            else
            {
                // No URL yet: re-post the same runnable, forming a loop that runs until a URL is
                // stored.
                mHandler_new_user.postDelayed(repeat_new_user, 5000);
            }
        }
    };
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Store the pixel width in the shared static before any layout sizing or dialog below
        // reads it.
        width_main = size.x;
        font_iran_r = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_r));
        font_iran_bold = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_bold));
        font_iran_light = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_light));
        font_iran_medium = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_medium));
        font_iran_ultralight = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_ultralight));
        rules_layer=(LinearLayout)findViewById(R.id.rules_layer);
        family=(EditText)findViewById(R.id.family);
        name=(EditText)findViewById(R.id.name);
        tell=(EditText)findViewById(R.id.tell);
        mobile=(EditText)findViewById(R.id.mobile);
        address=(EditText)findViewById(R.id.address);
        email=(EditText)findViewById(R.id.email);
        shop_name=(EditText)findViewById(R.id.shop_name);
        s_sex=(Spinner)findViewById(R.id.s_sex);
        s_work=(Spinner)findViewById(R.id.s_work);
        text1=(TextView)findViewById(R.id.text1);
        text2=(TextView)findViewById(R.id.text2);
        text3=(TextView)findViewById(R.id.text3);
        text4=(TextView)findViewById(R.id.text4);
        text5=(TextView)findViewById(R.id.text5);
        text6=(TextView)findViewById(R.id.text6);
        text7=(TextView)findViewById(R.id.text7);
        text8=(TextView)findViewById(R.id.text8);
        text9=(TextView)findViewById(R.id.text9);
        rules=(WebView)findViewById(R.id.rules);
        up_title=(TextView)findViewById(R.id.up_title);
        // Header text comes straight from the caller's "title" extra; the drawer passes different
        // titles for self and friend registration.
        up_title.setText(getIntent().getStringExtra("title"));
        op1_active_text=(TextView)findViewById(R.id.op1_active_text);
        op2_active_text=(TextView)findViewById(R.id.op2_active_text);
        op3_active_text=(TextView)findViewById(R.id.op3_active_text);
        op1_active_check=(CheckBox)findViewById(R.id.op1_active_check);
        op2_active_check=(CheckBox)findViewById(R.id.op2_active_check);
        op3_active_check=(CheckBox)findViewById(R.id.op3_active_check);
        // The three operator activation lines change wording by mode: with "0" the user activates
        // the lines personally, otherwise the seller does it. The checkbox states are sent as
        // op1_active to op3_active.
        if(getIntent().getStringExtra("cust_friend").equals("0")) {

            op1_active_text.setText(Html.fromHtml("<font color='#6D717A'>" + "فعالسازی <font color='#49c4cc'>همراه اول </font>"+"توسط خودم انجام می شود" + "</font>"));
            op2_active_text.setText(Html.fromHtml("<font color='#6D717A'>" + "فعالسازی <font color='#f5b51f'>ایرانسل </font>"+"توسط خودم انجام می شود" + "</font>"));
            op3_active_text.setText(Html.fromHtml("<font color='#6D717A'>" + "فعالسازی <font color='#992a6c'>رایتل </font>"+"توسط خودم انجام می شود"+ "</font>"));
        }
        else
        {

            op1_active_text.setText(Html.fromHtml("<font color='#6D717A'>" + "فعالسازی <font color='#49c4cc'>همراه اول </font>"+"توسط خود فروشنده انجام می شود"+  "</font>"));
            op2_active_text.setText(Html.fromHtml("<font color='#6D717A'>" + "فعالسازی <font color='#f5b51f'>ایرانسل </font>"+"توسط خود فروشنده انجام می شود"+"</font>"));
            op3_active_text.setText(Html.fromHtml("<font color='#6D717A'>" + "فعالسازی <font color='#992a6c'>رایتل </font>"+"توسط خود فروشنده انجام می شود"+"</font>"));
        }
up_title.setTypeface(font_iran_bold);
        family.setTypeface(font_iran_r);
        name.setTypeface(font_iran_r);
        tell.setTypeface(font_iran_r);
        mobile.setTypeface(font_iran_r);
        address.setTypeface(font_iran_r);
        email.setTypeface(font_iran_r);
        shop_name.setTypeface(font_iran_r);
        op1_active_text.setTypeface(font_iran_r);
        op2_active_text.setTypeface(font_iran_r);
        op3_active_text.setTypeface(font_iran_r);
      // Rules text is built as four numbered paragraphs joined with <BR> so they render as
      // separate lines inside the WebView.
      txt_rule="1- "+"برای سفارش هایی که بصورت خرید عمده ثبت می گردند ، ثبت سفارش و پرداخت وجه توسط کاربر به "+" منزله اتمام و تایید نهایی سفارش نمی باشد. بلکه این سفارشات پس از تایید توسط اول ایران نهایی خواهند شد."+"<BR>" +
                "2- "+"افزوده شدن کالا به سبد خرید به منزله رزرو شدن این کالا برای شما نمی باشد و هیچ اولویتی را برای شما به همراه نخواهد داشت . تنها اولویت مورد قبول برای سفارش ، زمان پرداخت وجه و تایید نهایی آن می باشد."+"<BR>" +
                "3- "+"قیمت اقلامی که بیش از 8 ساعت از زمان افزوده شدن آنها به سبد خرید گذشته شده و هنوز خریدار خرید خود را نهایی نکرده است ، چنانچه در وب سایت مبلغ آنها تغییر کند ، از نظر اول ایران قیمت جدید ملاک خواهد بود و قیمت قبلی پذیرفته نخواهند بود."+"<BR>" +
                "4- "+"اول ایران هیچگونه مسوولیتی را در قبال تاخیر در تحویل سفارشات خود که ناشی از بروز حوادث غیر قابل پیشبینی ، قطع و خرابی شبکه اینترنت و مخابرات، اشکال در سیستم های نرم افزاری و سخت افزاری و... باشد، ندارد .";

        // The rules are wrapped in a style block that loads a font from the app assets and sets
        // right-to-left, justified text in the page colours before being handed to the WebView.
        String text_main_rules=String.valueOf(Html.fromHtml("<![CDATA[<style>@font-face {font-family: \"MyFont\";src: url('file:///android_asset/font/IRANSansMobileFaNum.ttf');}body { font-family:\"MyFont\";background:#E1E2E3;font-size:12px;}</style><body style=\"text-align:justify;color:#6D717A;direction:rtl; \">"+txt_rule+"</body>]]>"));
        rules.loadDataWithBaseURL(null, text_main_rules, "text/html", "utf-8", null);
        txt1=(TextView)findViewById(R.id.txt1);
        txt2=(TextView)findViewById(R.id.txt2);
        rules_check=(CheckBox)findViewById(R.id.rules_check);
        rules_check_txt=(TextView)findViewById(R.id.rules_check_txt);
        show_hiden=(TextView)findViewById(R.id.show_hiden);
        save=(LinearLayout)findViewById(R.id.save);
        enseraf=(LinearLayout)findViewById(R.id.enseraf);
        // Clear button resets the personal fields, the phone field to its fixed prefix and both
        // spinners to the placeholder row. The spinner selection also fires the listeners, which
        // write "-1" again.
        enseraf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name.setText("");
                family.setText("");
                tell.setText("0513");
                mobile.setText("");
                address.setText("");
                email.setText("");
                sex="-1";
                jobs="-1";
                s_sex.setSelection(0, true);
                s_work.setSelection(0, true);
            }
        });
        // Save and clear sit side by side, each taking half the measured screen width.
        save.getLayoutParams().width=width_main/2;
        enseraf.getLayoutParams().width=width_main/2;
        text1.setTypeface(font_iran_r);
        text2.setTypeface(font_iran_r);
        text3.setTypeface(font_iran_r);
        text4.setTypeface(font_iran_r);
        text5.setTypeface(font_iran_r);
        text6.setTypeface(font_iran_r);
        text7.setTypeface(font_iran_r);
        text8.setTypeface(font_iran_r);
        text9.setTypeface(font_iran_r);
        txt1.setTypeface(font_iran_r);
        txt2.setTypeface(font_iran_r);
        show_hiden.setTypeface(font_iran_r);
        // The rules WebView starts detached so the rules are hidden until the toggle is tapped; it
        // was already loaded above, so reattaching shows the content without reloading.
        rules_layer.removeView(rules);
        // Alternates attach and detach by counter parity: the first tap (shows 0) attaches the
        // rules, the second (shows 1) removes them, and so on.
        show_hiden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(shows%2==0)
                {
                    rules_layer.addView(rules);
                }
                else
                {
                    rules_layer.removeView(rules);
                }
                shows++;
            }
        });

        //spinner جنسیت
        s_sex.setAdapter(new adapter_spinner(getApplicationContext(), select_sex));
        // Spinner position maps one-to-one to a row of select_sex, so sex always holds a code from
        // column 0 ("-1", "1" or "0").
        s_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                sex=select_sex[pos][0];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //spinner jobs
        s_work.setAdapter(new adapter_spinner(getApplicationContext(), select_jobs));
        // Same mapping for jobs; the job choice is not checked before sending, so the placeholder
        // "-1" can be submitted as is.
        s_work.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                jobs=select_jobs[pos][0];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Checks run in a fixed order and stop at the first failure, showing a message and moving
        // focus to that field: rules accepted, name, family name, gender, an 11-character mobile,
        // address, then email format. Only when all pass does it call prev_new_user.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rules acceptance is checked first, so an empty form reports the rules checkbox
                // before any missing field.
                if (!rules_check.isChecked()) {
                    public_class.function_ok(New_user.this, "لطفا موافقت خود را با قوانین اول ایران اعلام نمایید", "2");
                    rules_check.requestFocus();
                } else if (name.getText().toString().length() == 0) {
                    public_class.function_ok(New_user.this, "لطفا نام خود را وارد کنید", "2");
                    name.requestFocus();
                } else if (family.getText().toString().length() == 0) {
                    public_class.function_ok(New_user.this, "لطفا نام خانوادگی خود را وارد کنید", "2");
                    family.requestFocus();
                } else if (sex.toString().equals("-1")) {
                    public_class.function_ok(New_user.this, "لطفا  جنسیت  را انتخاب کنید", "2");
                } else if (mobile.getText().toString().length() != 11) {
                    public_class.function_ok(New_user.this, "تلفن همراه صحیح نمی باشد", "2");
                    mobile.requestFocus();
                } else if (address.getText().toString().length() == 0) {
                    public_class.function_ok(New_user.this, "لطفا  آدرس  خود را وارد کنید", "2");
                    address.requestFocus();
                } else if (email.getText().toString().length() > 0 && !email.getText().toString().trim().matches(emailPattern)) {
                    public_class.function_ok(New_user.this, "قالب پست الکترونیک صحیح نمی باشد", "2");
                    email.requestFocus();
                } else
                {
                    prev_new_user();
                }

            }
        });

        rules_check_txt.setTypeface(font_iran_r);
        show_menu();
    }

    /**
     * Gate in front of every send. While the counter is 1 to 3 it sends directly; from 4 on it
     * clears the saved server URL, asks ChangeUrl to look up a new one and starts the 5-second
     * poll, which resends once a URL is stored.
     */
    private void prev_new_user()
    {
        if(counter_retry_new_user<=3) {
            new_user();
            }
            else
            {
                // Emptying the stored URL is what makes the poll wait: repeat_new_user only
                // resends once show_url_allwin returns a non-empty string again.
                public_class.edit_url_allwin(getApplicationContext(), "");
                ChangeUrl.check_url(getApplicationContext());

                // Non-cancelable waiting dialog kept in a field so the poll runnable can dismiss
                // it from its own callback.
                Dialog_retry_new_user = public_class.function_loading(New_user.this, "درحال بررسی اتصال اینترنت", false);
                 mHandler_new_user.post(repeat_new_user);

            }
    }
    /**
     * Sends the sign-up when the network check passes, otherwise goes straight to the retry
     * dialog. The request is a form POST to "/mobile/signup.php" under the stored server URL, with
     * both listeners closing the loading dialog before acting.
     */
    private void new_user() {
        if (public_class.net_check(getApplicationContext())) {
            // Local loading dialog, shown until either Volley listener runs; it is non-cancelable,
            // so the user cannot touch the form while a request is pending.
            final Dialog pDialog=public_class.function_loading(New_user.this,"در حال پردازش اطلاعات.لطفا شکیبا باشید...",false);
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    public_class.show_url_allwin(getApplicationContext()) + "/mobile/signup.php", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String page_output) {
                    pDialog.dismiss();
                    try {
                        // Expected reply is an object with "my_answer", whose "res" is a number in
                        // string form; a missing key or non-numeric res throws into the catch and
                        // shows the retry dialog.
                        JSONObject jsonObject = new JSONObject(page_output);
                        JSONObject object = jsonObject.getJSONObject("my_answer");
                        int res = Integer.valueOf(object.getString("res"));
                        // Any res other than 1 is a server error code looked up in the local error
                        // table; a code missing from the table shows a generic unknown-code
                        // message.
                        if (res != 1) {
                            final tbl_error_code_getter_setter[] get_error = table_error_code.get_error_code_by_id(New_user.this, res + "");
                            if (get_error.length > 0) {
                                public_class.function_ok(New_user.this, get_error[0].getError_text(), "2");
                            } else {
                                public_class.function_ok(New_user.this, "خطای کد ناشناخته", "2");
                            }
                        } else if (res == 1) {
                            // On success the whole form, including shop name and the three
                            // activation checkboxes, is cleared so a second registration starts
                            // from empty fields.
                            name.setText("");
                            family.setText("");
                            tell.setText("0513");
                            mobile.setText("");
                            address.setText("");
                            email.setText("");
                            shop_name.setText("");
                            sex = "-1";
                            jobs = "-1";
                            s_sex.setSelection(0, true);
                            s_work.setSelection(0, true);
                            op1_active_check.setChecked(false);
                            op2_active_check.setChecked(false);
                            op3_active_check.setChecked(false);
                            // Self registration: the returned account is saved as the local user,
                            // which is what show_menu later uses to switch the drawer into the
                            // logged-in layout.
                            if (getIntent().getStringExtra("cust_friend").equals("0")) {
                                // Stores "0" in the MTN_NEED_ACTIVE preference before the account
                                // is saved.
                                public_class.edit_MTN_NEED_ACTIVE(getApplicationContext(), "0");
                                // Each returned field is encoded back to ISO-8859-1 bytes and
                                // decoded as UTF-8. ISO-8859-1 maps characters 0 to 255 one-to-one
                                // onto bytes, so a UTF-8 body that was read one byte per character
                                // turns back into the server's real text. insert_user must return
                                // more than 0 for success.
                                if (table_users.insert_user(
                                        New_user.this,
                                        new String(object.getString("user_id").getBytes("ISO-8859-1"), "UTF-8"),
                                        new String(object.getString("password").getBytes("ISO-8859-1"), "UTF-8"),
                                        new String(object.getString("cust_name").getBytes("ISO-8859-1"), "UTF-8"),
                                        new String(object.getString("cust_family").getBytes("ISO-8859-1"), "UTF-8"),
                                        new String(object.getString("cust_sex").getBytes("ISO-8859-1"), "UTF-8"),
                                        new String(object.getString("user_type_id").getBytes("ISO-8859-1"), "UTF-8"),
                                        new String(object.getString("cust_mobile").getBytes("ISO-8859-1"), "UTF-8")) > 0) {

                                    // Success dialog reuses the shared dialog_box layout; the yes
                                    // and no buttons are detached so only OK remains.
                                    final Dialog dialog = new Dialog(New_user.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_box);
                                    dialog.setCancelable(false);
                                    TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
                                    error_msg.setWidth(width_main * 4 / 6);
                                    ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
                                    TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
                                    TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
                                    TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
                                    LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
                                    layer_btn.removeView(btn_yes);
                                    layer_btn.removeView(btn_no);
                                    error_img.setImageResource(getResources().getIdentifier("tik", "drawable", getPackageName()));
                                    error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color4));
                                    // User name and password are shown once here, decoded the same
                                    // way as the stored values.
                                    error_msg.setText("ثبت نام شما با موفقیت انجام شد"+"\n"+"نام کاربری : " + new String(object.getString("user_id").getBytes("ISO-8859-1"), "UTF-8") + "\n" + "رمز عبور : " + new String(object.getString("password").getBytes("ISO-8859-1"), "UTF-8"));
                                    btn_no.setTypeface(font_iran_r);
                                    btn_yes.setTypeface(font_iran_r);
                                    btn_ok.setTypeface(font_iran_r);
                                    error_msg.setTypeface(font_iran_r);
                                    dialog.show();
                                    btn_ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // OK closes the activity, so the caller's
                                            // onActivityResult runs and can refresh its own state.
                                            finish();
                                        }
                                    });
                                } else {
                                    // The server accepted the sign-up but the local insert failed;
                                    // the form is already cleared at this point.
                                    public_class.function_ok(New_user.this, "خطا در ذخیره اطلاعات دریافت شده", "3");
                                }

                            } else {
                                // Friend registration: nothing is stored locally and the activity
                                // stays open, so the user can register another friend.
                                final Dialog dialog = new Dialog(New_user.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_box);
                                dialog.setCancelable(false);
                                TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
                                error_msg.setWidth(width_main * 4 / 6);
                                ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
                                TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
                                TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
                                TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
                                LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
                                layer_btn.removeView(btn_yes);
                                layer_btn.removeView(btn_no);
                                error_img.setImageResource(getResources().getIdentifier("tik", "drawable", getPackageName()));
                                error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color4));
                                error_msg.setText("ثبت نام دوست شما با موفقیت انجام شد واطلاعات برای ایشان پیامک خواهد شد");
                                btn_no.setTypeface(font_iran_r);
                                btn_yes.setTypeface(font_iran_r);
                                btn_ok.setTypeface(font_iran_r);
                                error_msg.setTypeface(font_iran_r);
                                dialog.show();
                                btn_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                        // Rebuilt after every parsed reply, so a self sign-up that just created
                        // the local user immediately shows the logged-in menu and basket state.
                        show_menu();

                    } catch (Exception ex) {
                        // Parsing, decoding or dialog setup errors all end here and offer another
                        // attempt through the retry dialog.
                        retry("خطا در پردازش اطلاعات."+"\n"+"مجددا تلاش می کنید؟");
                        ex.printStackTrace();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    pDialog.dismiss();
                    // Called by Volley after its own retry policy has run out or on a network or
                    // HTTP error; the user then decides whether to try again.
                    retry("خطا در پردازش اطلاعات."+"\n"+"مجددا تلاش می کنید؟");
                }
            }
            ) {
                // Builds the POST form: one JSON object with the security code, the form fields,
                // the mode extra and the three activation flags, wrapped in a one-element array
                // and sent as the single form field "json".
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String sec_code = public_class.sec_code(getApplicationContext());
                    Map<String, String> params = new Hashtable<String, String>();
                    // Each activation checkbox becomes 1 or 0 and is then sent as the string "1"
                    // or "0".
                    int op1_active=0;
                    if(op1_active_check.isChecked())
                    {
                        op1_active=1;
                    }
                    else
                    {
                        op1_active=0;
                    }
                    int op2_active=0;
                    if(op2_active_check.isChecked())
                    {
                        op2_active=1;
                    }
                    else
                    {
                        op2_active=0;
                    }
                    int op3_active=0;
                    if(op3_active_check.isChecked())
                    {
                        op3_active=1;
                    }
                    else
                    {
                        op3_active=0;
                    }
                    JSONArray data_send = new JSONArray();
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("sec_code", sec_code);
                        jObject.put("cust_family", family.getText().toString());
                        jObject.put("cust_name", name.getText().toString());
                        jObject.put("cust_sex", sex);
                        jObject.put("cust_tel", tell.getText().toString());
                        jObject.put("cust_mobile", mobile.getText().toString());
                        jObject.put("cust_address", address.getText().toString());
                        jObject.put("shop_name", shop_name.getText().toString());
                        jObject.put("cust_job", jobs);
                        jObject.put("cust_email", email.getText().toString());
                        // The raw mode extra is forwarded: "0" for self sign-up, otherwise the
                        // referring user's id.
                        jObject.put("cust_friend", getIntent().getStringExtra("cust_friend"));
                        jObject.put("op1_active", String.valueOf(op1_active));
                        jObject.put("op2_active", String.valueOf(op2_active));
                        jObject.put("op3_active", String.valueOf(op3_active));
                    } catch (JSONException e) {
                        retry("خطا در پردازش اطلاعات."+"\n"+"مجددا تلاش می کنید؟");
                        e.printStackTrace();
                    }
                    // The object is added even if a put failed, so the array always holds exactly
                    // one element.
                    data_send.put(jObject);
                    params.put("json", data_send.toString());

                    return params;
                }

            };
            // Timeout comes from the app's stored setting; Volley's default retry count and
            // backoff multiplier mean one timed-out request may be sent again before the error
            // listener runs.
            strReq.setRetryPolicy(new DefaultRetryPolicy(public_class.time_out(getApplicationContext()),DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            RequestQueue requestQueue = public_class.request_queue(this);
            // The queue comes from public_class.request_queue; the request runs asynchronously and
            // this method returns at once.
            requestQueue.add(strReq);
        }
        else
        {

            // No connectivity: no request is made and the attempt counter only moves if the user
            // taps yes.
            retry("خطا در اتصال به اینترنت."+"\n"+"مجددا تلاش می کنید؟");
        }
    }
    /**
     * Yes/no dialog used for every send failure. It detaches the OK button, and yes advances the
     * attempt counter and goes back through prev_new_user, so repeated failures eventually trigger
     * URL recovery.
     */
    private void retry(String error)
    {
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
        LinearLayout layer_btn=(LinearLayout)dialog.findViewById(R.id.layer_btn);
        // Removing OK leaves only the yes and no buttons in the shared layout.
        layer_btn.removeView(btn_ok);
        error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
        error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
        error_msg.setText(error);
        btn_no.setTypeface(font_iran_r);
        btn_yes.setTypeface(font_iran_r);
        btn_ok.setTypeface(font_iran_r);
        error_msg.setTypeface(font_iran_r);
        dialog.show();
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increment before prev_new_user so the fourth consecutive "yes" (counter 4)
                // reaches the URL-recovery branch instead of sending.
                counter_retry_new_user++;
                prev_new_user();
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
   * Rebuilds the basket badge and the drawer menu from current state (local user table, basket
   * count, support phone) and re-binds all drawer listeners. It is safe to call repeatedly; each
   * call replaces the adapter, the click listener and the drawer toggle.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void show_menu() {

          RelativeLayout layout=(RelativeLayout)findViewById(R.id.titles);
          ImageView baskets=(ImageView)findViewById(R.id.baskets);
          ImageView basket_circle=(ImageView)findViewById(R.id.basket_circle);
          ImageView imageButton=(ImageView)findViewById(R.id.menus);
          mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
          mDrawerList = (ListView) findViewById(R.id.left_drawer);
          TextView counter_sell=(TextView)findViewById(R.id.counter_sell);
          counter_sell.setTypeface(font_iran_r);
          // The badge is shown only when the basket count is above zero and a local user exists;
          // otherwise the badge and count are hidden with alpha 0 and no basket click handler is
          // set.
          if(public_class.show_basket_count(getApplicationContext())>0&&table_users.get_users(getApplicationContext()).length>0) {
              basket_circle.setAlpha(1000);
              counter_sell.setAlpha(1000);
              counter_sell.setText(""+public_class.show_basket_count(getApplicationContext()));
              baskets.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // The count is read again at tap time because it may have changed since the
                      // menu was built.
                      if(public_class.show_basket_count(getApplicationContext())>0)
                      {
                          Intent intt = new Intent(getApplicationContext(), Show_basket.class);
                          startActivityForResult(intt, 101);
                      }
                      else
                      {
                          public_class.function_ok(New_user.this, "سبد خرید شما خالی است", "2");
                      }
                  }
              });
          }
          else
          {
              basket_circle.setAlpha(0);
              counter_sell.setAlpha(0);
          }



      // Menu rows are {label, action code, value passed to the adapter}. Clicks dispatch on column
      // 1 only; rows 11 and 12 are placeholders filled below, and row 0 uses code "1000", which no
      // branch handles, so tapping it only closes the drawer.
      String list_menues[][]={{"","1000","1000"},{"بازگشت به صفحه اول","0","0"},{"ثبت نام", "1","1"},
              {"سفارش های قبلی", "2","2"}, {"ورود به حساب کاربری", "3","3"},
              {"ثبت نام دوستان", "8","8"},{"ارسال دعوتنامه برای دوستان", "9","9"},
              {"خرید عمده سیمکارت", "4","4"},
              { "ایده و اجرا","5","5"},{"ارتباط با ما","10","10"},{"انتقادات و پیشنهادات","11","11"},{"","",""},{"","",""}};
      // Logged-in state is decided once per rebuild by whether the local user table has rows; the
      // click handler reuses this value until the next show_menu.
      int count_user=table_users.get_users(this).length;
      if(count_user>0)
      {
          // When logged in, row 2 becomes "edit profile" with the user's name and row 4 becomes
          // "log out". Only column 2 changes, so clicks still use codes "1" and "3", and those
          // branches check count_user to choose the action.
          list_menues[2][0]="ویرایش اطلاعات"+"("+table_users.get_users(this)[0].getName()+")";
          list_menues[2][2]="6";
          list_menues[4][0]="خروج از حساب کاربری";
          list_menues[4][2]="7";
      }
      // Row 11 opens the manager menu (code "12") only for a logged-in user; otherwise all its
      // columns are blank and match no branch.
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
      // Row 12 shows the support contact only when a user is logged in and a support phone is
      // stored; code "13" then offers to call it.
      if(count_user>0&&public_class.show_moaref_tel(getApplicationContext()).length()>0)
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

      // Row height comes from a stored setting read through public_class.
      mDrawerList.setAdapter(new adapter_list_menu(this, R.id.txt1, list_menues, public_class.show_title_menu_height(getApplicationContext())));
      mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int post, long id) {

              // Each branch compares column 1 of the tapped row; every activity is started with
              // request code 101, so returning from any of them rebuilds this menu through
              // onActivityResult.
              if(list_menues[post][1].equals("0")) {
                  Intent intt = new Intent(getApplicationContext(), Main.class);
                  startActivityForResult(intt, 101);
              }
              else if(list_menues[post][1].equals("1"))
              {
                  // Code "1" opens profile editing when logged in; otherwise it opens a fresh self
                  // sign-up of this same screen with "cust_friend" set to "0".
                  if(count_user>0)
                  {
                      Intent intt = new Intent(getApplicationContext(), Edit_profile.class);
                      startActivityForResult(intt, 101);
                  }
                  else {
                      Intent intt = new Intent(getApplicationContext(), New_user.class);
                      intt.putExtra("title", "ثبت نام");
                      intt.putExtra("cust_friend", "0");
                      startActivityForResult(intt, 101);
                  }
              }
              else if(list_menues[post][1].equals("2"))
              {
                  if(count_user>0) {
                      Intent intt = new Intent(getApplicationContext(), Old_factor.class);
                      startActivityForResult(intt, 101);
                  }
                  else
                  {
                      public_class.function_ok(New_user.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
                  }
              }
              else if(list_menues[post][1].equals("3"))
              {
                  // Code "3" either confirms logout for a logged-in user or opens the login
                  // screen.
                  if(count_user>0) {
                      final Dialog dialog = new Dialog(New_user.this);
                      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                      dialog.setContentView(R.layout.dialog_box);
                      dialog.setCancelable(false);
                      TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
                      error_msg.setWidth(width_main * 4 / 6);
                      ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
                      TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
                      TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
                      TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
                      LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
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
                              // Logout deletes the local user and clears the stored basket count
                              // and support name and phone, then rebuilds the menu so the badge
                              // and rows switch to the logged-out layout.
                              table_users.delete_users(New_user.this);
                              public_class.edit_basket_count(getApplicationContext(),0);
                              public_class.edit_moaref_tel(getApplicationContext(),"");
                              public_class.edit_moaref_name(getApplicationContext(),"");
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
                      Intent intt = new Intent(getApplicationContext(), Login.class);
                      startActivityForResult(intt, 101);
                  }
              }
              else if(list_menues[post][1].equals("4"))
              {
                  if(count_user>0) {
                      Intent intt = new Intent(getApplicationContext(), Select_operator.class);
                      startActivityForResult(intt, 101);
                  }
                  else
                  {
                      public_class.function_ok(New_user.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
                  }
              }
              else if(list_menues[post][1].equals("5"))
              {
                  Intent intt = new Intent(getApplicationContext(), About_designer.class);
                  startActivityForResult(intt, 101);
              }
              else if(list_menues[post][1].equals("8"))
              {
                  // Code "8" opens this screen in friend mode, passing the logged-in user's id as
                  // "cust_friend", which is then sent with the friend's sign-up.
                  if(count_user>0) {
                  Intent intt = new Intent(getApplicationContext(), New_user.class);
                  intt.putExtra("title", "ثبت نام دوستان");
                  intt.putExtra("cust_friend", table_users.get_users(New_user.this)[0].getId());
                  startActivityForResult(intt, 101);}
                  else
                  {
                      public_class.function_ok(New_user.this, "برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید", "3");
                  }
              }
              else if(list_menues[post][1].equals("9"))
              {

                  // Code "9" shares the stored invite text through the system chooser as plain
                  // text.
                  String msg=public_class.show_invite_sms(getApplicationContext());
                  Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                  sharingIntent.setType("text/plain");
                  sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "اشتراک");
                  sharingIntent.putExtra(Intent.EXTRA_TEXT,msg);
                  Intent shareActivity=Intent.createChooser(sharingIntent, "اشتراک اول ایران");
                  // FLAG_ACTIVITY_NEW_TASK is added to the chooser intent before it is started.
                  shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  startActivity(shareActivity);

              }
              else if(list_menues[post][1].equals("10"))
              {

                  Intent intt = new Intent(getApplicationContext(), About_us.class);
                  startActivityForResult(intt, 101);

              }
              else if(list_menues[post][1].equals("11"))
              {
                  Intent intt = new Intent(getApplicationContext(), Cost_msg.class);
                  startActivityForResult(intt, 101);
              }
              else if(list_menues[post][1].equals("12"))
              {
                  Intent intt = new Intent(getApplicationContext(), Manager_menu.class);
                  startActivityForResult(intt, 101);
              }
              else if(list_menues[post][1].equals("13"))
              {

                  // Re-checks login and support phone because the tap handler can outlive the
                  // state the row was built from.
                  if(count_user>0&&public_class.show_moaref_tel(getApplicationContext()).length()>0) {
                      final Dialog dialog = new Dialog(New_user.this);
                      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                      dialog.setContentView(R.layout.dialog_box);
                      dialog.setCancelable(false);
                      TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
                      error_msg.setWidth(width_main * 4 / 6);
                      ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
                      TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
                      TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
                      TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
                      LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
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
                              // ACTION_CALL dials the stored support number directly instead of
                              // opening the dialer.
                              Intent intent = new Intent(Intent.ACTION_CALL);
                              intent.setData(Uri.parse("tel:" + public_class.show_moaref_tel(getApplicationContext())));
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
              // Runs after every branch, including taps on blank or unhandled rows.
              mDrawerLayout.closeDrawer(mDrawerList);
          }

      });

      // Toggle keeps close_open in sync only when the drawer fully settles; while it is sliding,
      // close_open still holds the last settled state.
      mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.menu, R.string.app_name, R.string.app_name) {

          /**
           * Called when a drawer has settled in a completely closed state.
           */
          @Override
          public void onDrawerClosed(View view) {
              super.onDrawerClosed(view);
              close_open = 0;

          }

          /**
           * Called when a drawer has settled in a completely open state.
           */
          @Override
          public void onDrawerOpened(View drawerView) {
              super.onDrawerOpened(drawerView);
              close_open = 1;
          }
      };

      mDrawerLayout.setDrawerListener(mDrawerToggle);
      // The menu icon opens or closes the drawer according to close_open rather than asking the
      // DrawerLayout for its state.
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

    /**
     * Every child activity here is started with request code 101, so returning from any of them
     * rebuilds the drawer and badge to reflect logins, logouts or basket changes made there; other
     * codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch(requestCode) {
            case 101:
                show_menu();
                break;
        }
    }


}
