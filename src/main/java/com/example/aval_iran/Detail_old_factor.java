/*
 * Shows the line items of one earlier order in a grid, loaded by a POST request, and builds a side
 * drawer menu around it. onCreate reads the screen width and loads the fonts, then calls
 * prev_get_data and show_menu. prev_get_data lets get_data run while counter_retry_get_data is at
 * most 3. Past that, it clears the stored base URL and polls every 5 seconds through
 * repeat_get_data until a URL is stored again, then resets the counter and fetches. A successful
 * response fills res_pars_list for adapter_detail_old_factor; each failure goes through retry,
 * whose yes button raises the counter and calls prev_get_data again. Every activity started with
 * request code 101 makes onActivityResult reload both the data and the menu.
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
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import java.util.Hashtable;
import java.util.Map;

import my_class.ChangeUrl;
import my_class.public_class;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity owns the grid, the fonts, the retry counter and the drawer state; the inner adapter
 * and the click handlers read these fields directly.
 */
public class Detail_old_factor extends Activity {
    GridView detail_old_factor;
    /**
     * Holds the rows parsed from the "detail_list" part of the response, one String[] per grid
     * cell; the adapter reads columns 0 to 13 of each row.
     */
    String[][] res_pars_list;

    Typeface font_iran_r, font_iran_bold,
            font_iran_light, font_iran_medium,
            font_iran_ultralight;

    /**
     * Set to 0 when the drawer closes and to 1 when it opens, by the toggle callbacks; the menu
     * icon's click handler reads it to choose between opening and closing.
     */
    int close_open = 0;

    /**
     * Static and overwritten with the screen width in pixels in onCreate; the dialogs size their
     * message to 4/6 of it, e.g. 1080 gives 720.
     */
    public static int width_main = 200;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    Dialog pDialog;

    /**
     * Starts at 1 and each yes in retry adds one, so there are three direct fetches (1, 2, 3)
     * before a fourth attempt switches to the URL check path. After a URL is found,
     * repeat_get_data sets it to 0, so the next cycle allows four fetches (0 to 3).
     */
    int counter_retry_get_data = 1;

    RelativeLayout layer_title;

    TextView up_title, txt2;

    /**
     * Loading dialog shown while prev_get_data waits for a new base URL; repeat_get_data dismisses
     * it once a URL is stored.
     */
    Dialog Dialog_retry_get_data = null;

    private Handler mHandler_get_data = new Handler();
    /**
     * Polling loop started by prev_get_data: it checks the stored base URL and, while that is
     * empty, posts itself again after 5000 ms.
     */
    private Runnable repeat_get_data = new Runnable() {

        @Override
        public void run() {
            // prev_get_data clears this value to "" before polling starts, so a non-empty value
            // means a new URL has been stored since then.
            String url = public_class.show_url_allwin(getApplicationContext());
            if (url.length() > 0) {
                // Drops any run still queued before fetching, so the loop stops and get_data is
                // not started twice.
                mHandler_get_data.removeCallbacks(Detail_old_factor.this.repeat_get_data);

                Detail_old_factor.this.Dialog_retry_get_data.dismiss();
                // Resets the counter so that later failures again get direct retries before the
                // URL check is repeated.
                Detail_old_factor.this.counter_retry_get_data = 0;
                Detail_old_factor.this.get_data();
            } else
                mHandler_get_data.postDelayed(Detail_old_factor.this.repeat_get_data, 5000L);
        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_old_factor);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Stores the width in the static field that the dialogs in retry and in the menu handlers
        // use.
        width_main = size.x;

        // Each font file path comes from a string resource and is loaded from the app assets.
        this.font_iran_r = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_r));
        this.font_iran_bold = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_bold));
        this.font_iran_light = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_light));
        this.font_iran_medium = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_medium));
        this.font_iran_ultralight = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_ultralight));

        detail_old_factor = (GridView) findViewById(R.id.detail_old_factor);

        up_title = (TextView) findViewById(R.id.up_title);
        txt2 = (TextView) findViewById(R.id.txt2);

        up_title.setTypeface(this.font_iran_bold);
        txt2.setTypeface(this.font_iran_bold);

        // Runs after the fonts are loaded, because the retry dialog and the basket badge use
        // font_iran_r.
        prev_get_data();

        show_menu();
    }

    /**
     * Chooses between a direct fetch and the URL recovery path, based on how many attempts
     * counter_retry_get_data has recorded.
     */
    private void prev_get_data() {
        if (this.counter_retry_get_data <= 3) {
            get_data();
        } else {
            // Empties the stored base URL so that repeat_get_data waits until a new one has been
            // stored.
            public_class.edit_url_allwin(getApplicationContext(), "");

            // ChangeUrl.check_url is given the application context; repeat_get_data then watches
            // for a non-empty stored URL.
            ChangeUrl.check_url(getApplicationContext());

            this.Dialog_retry_get_data = public_class.function_loading(this, "درحال بررسی اتصال اینترنت", false);
            // post runs the poll at once; later checks follow every 5 seconds until the URL is
            // found.
            this.mHandler_get_data.post(this.repeat_get_data);
        }
    }

    /**
     * Fetches the order's items only when public_class.net_check passes; otherwise it goes
     * straight to the retry dialog with a connection message.
     */
    private void get_data() {
        if (public_class.net_check(getApplicationContext())) {
            // Both Volley listeners dismiss this loading dialog before they handle the result.
            final Dialog pDialog = public_class.function_loading(this, "در حال پردازش اطلاعات.لطفا شکیبا باشید...", false);
            // The endpoint path is added to the stored base URL, so a changed URL from the
            // recovery path takes effect on the next call.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, public_class.show_url_allwin(getApplicationContext()) + "/mobile/list_sub_factor_user.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String page_output) {
                            pDialog.dismiss();
                            Log.d("page_output", page_output);

                            try {
                                // The expected response has the shape {"my_answer": {"res": ...,
                                // "sum2": ...}}. res is read as a string and parsed as an int, so
                                // a non-numeric value throws and is handled by the catch below.
                                JSONObject reader = new JSONObject(page_output);
                                reader = reader.getJSONObject("my_answer");
                                int res = Integer.valueOf(reader.getString("res"));
                                if (res != 1) {
                                    // A server code other than 1 is looked up in the local error
                                    // code table. The first match's text is shown; with no match a
                                    // generic unknown-code message is shown.
                                    tbl_error_code_getter_setter error_code_output[] = table_error_code.get_error_code_by_id(Detail_old_factor.this, res + "");
                                    if (error_code_output.length > 0) {
                                        public_class.function_ok(Detail_old_factor.this, error_code_output[0].getError_text(), "2");
                                    } else
                                        public_class.function_ok(Detail_old_factor.this, "خطای کد ناشناخته", "2");
                                } else if (res == 1) {
                                    // The whole response and the key "detail_list" go to
                                    // public_class.parse_json; the resulting rows back the grid
                                    // adapter.
                                    Detail_old_factor.this.res_pars_list = public_class.parse_json(getApplicationContext(), page_output, "detail_list");

                                    adapter_detail_old_factor adapter_listview = new adapter_detail_old_factor(Detail_old_factor.this, android.R.id.text1, Detail_old_factor.this.res_pars_list);
                                    Detail_old_factor.this.detail_old_factor.setAdapter(adapter_listview);
                                    // The header shows the "auto_id" extra as the order code and
                                    // sum2 formatted by public_class.pool with a rial suffix.
                                    up_title.setText("کد سفارش : " + getIntent().getStringExtra("auto_id"));
                                    txt2.setText("مبلغ پرداختی : " + public_class.pool(reader.getString("sum2")) + " ریال");
                                }
                            } catch (Exception e) {
                                // Any failure while reading the response, whether JSON or number
                                // parsing, leads to the same retry prompt.
                                e.printStackTrace();
                                retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Called when Volley gives up after the timeout and retries set below;
                            // it leads to the same retry prompt as a parse failure.
                            pDialog.dismiss();
                            retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Both values are "0" when no user is stored locally; otherwise they come from
                    // the first stored user row.
                    String user_id = "0", password = "0";
                    String sec_code = public_class.sec_code(Detail_old_factor.this);
                    if (table_users.get_users(Detail_old_factor.this).length > 0) {
                        user_id = table_users.get_users(Detail_old_factor.this)[0].getId();
                        password = table_users.get_users(Detail_old_factor.this)[0].getPassword();
                    }

                    // The body is one form field "json" holding a one-element JSON array. Its
                    // object carries user_id, password, sec_code, fact_id (from the "auto_id"
                    // extra) and is_admin (from the "is_admin" extra).
                    Map<String, String> params = new Hashtable<String, String>();
                    JSONArray data_send = new JSONArray();
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("user_id", user_id);
                        jObject.put("password", password);
                        jObject.put("sec_code", sec_code);
                        jObject.put("fact_id", getIntent().getStringExtra("auto_id"));
                        jObject.put("is_admin", getIntent().getStringExtra("is_admin"));
                    } catch (JSONException e1) {
                        retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
                        e1.printStackTrace();
                    }
                    data_send.put(jObject);
                    params.put("json", data_send.toString());

                    return params;
                }
            };

            // The timeout comes from public_class.time_out; the retry count and backoff factor are
            // Volley's defaults.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    public_class.time_out(getApplicationContext()),
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestQueue requestQueue = public_class.request_queue(this);
            requestQueue.add(stringRequest);
        } else {
            retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
        }
    }

    /**
     * Shows a yes/no prompt with the given message. Yes counts one more attempt and goes back
     * through prev_get_data; no closes the activity.
     */
    private void retry(String error) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box);
        dialog.setCancelable(false);

        TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
        // Message width is 4/6 of the screen width, e.g. 720 px on a 1080 px screen.
        error_msg.setWidth(width_main * 4 / 6);
        ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);

        TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
        TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);

        // Removes the single OK button from the shared dialog_box layout so that only yes and no
        // remain.
        layer_btn.removeView(btn_ok);

        // The warning image is looked up by its drawable name at run time.
        error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
        error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));

        error_msg.setText(error);

        btn_no.setTypeface(this.font_iran_r);
        btn_yes.setTypeface(this.font_iran_r);
        btn_ok.setTypeface(this.font_iran_r);
        error_msg.setTypeface(this.font_iran_r);

        dialog.show();

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is raised before prev_get_data runs, so its threshold check already
                // sees this attempt.
                counter_retry_get_data++;
                prev_get_data();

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
     * Sets up the basket badge and the drawer menu from the current login state. It runs again
     * after logout and after every return with request code 101, so labels and listeners are
     * rebuilt each time.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void show_menu() {
        RelativeLayout titles = (RelativeLayout) findViewById(R.id.titles);
        ImageView baskets = (ImageView) findViewById(R.id.baskets);
        ImageView basket_circle = (ImageView) findViewById(R.id.basket_circle);
        ImageView menus = (ImageView) findViewById(R.id.menus);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        TextView counter_sell = (TextView) findViewById(R.id.counter_sell);
        counter_sell.setTypeface(this.font_iran_r);

        // The badge is shown only when the basket count is above zero and a user is stored;
        // otherwise its views are hidden with alpha 0.
        if (public_class.show_basket_count(getApplicationContext()) > 0
                && table_users.get_users(getApplicationContext()).length > 0) {
            basket_circle.setAlpha(1000);
            counter_sell.setAlpha(1000);
            counter_sell.setText(public_class.show_basket_count(getApplicationContext()) + "");

            // The count is checked again at click time, so a basket emptied since setup shows a
            // message instead of opening Show_basket.
            baskets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (public_class.show_basket_count(getApplicationContext()) > 0) {
                        Intent intt = new Intent(getApplicationContext(), Show_basket.class);
                        startActivityForResult(intt, 101);
                    } else
                        public_class.function_ok(Detail_old_factor.this, "سبد خرید شما خالی است", "2");
                }
            });
        } else {
            basket_circle.setAlpha(0);
            counter_sell.setAlpha(0);
        }

        // Each row holds {label, action code, third column}. The click handler dispatches only on
        // column 1; rows whose code matches no branch, such as "1000" or "", only close the
        // drawer.
        final String list_menues[][] = {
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
                {"", "", ""}
        };

        // Captured once per show_menu call and used inside the click listener; after logout
        // show_menu runs again, so the new listener sees the new count.
        final int count_user = table_users.get_users(Detail_old_factor.this).length;
        if (count_user > 0) {
            // When logged in, rows 2 and 4 get a profile-edit label with the user's name and a
            // logout label, and their third column is changed. Column 1 stays "1" and "3", so the
            // click handler branches on count_user.
            list_menues[2][0] = "ویرایش اطلاعات(" + table_users.get_users(Detail_old_factor.this)[0].getName() + ")";
            list_menues[2][2] = "6";

            list_menues[4][0] = "خروج از حساب کاربری";
            list_menues[4][2] = "7";
        }

        if (count_user > 0) {
            // Row 11 holds the admin entry, code 12, only while a user is stored; otherwise every
            // field is blank.
            list_menues[11][0] = "امکانات مدیریتی";
            list_menues[11][1] = "12";
            list_menues[11][2] = "12";
        } else {
            list_menues[11][0] = "";
            list_menues[11][1] = "";
            list_menues[11][2] = "";
        }


        // Row 12 shows the support phone, code 13, only when a user is stored and a referrer phone
        // is saved.
        if (count_user > 0 && public_class.show_moaref_tel(getApplicationContext()).length() > 0) {
            list_menues[12][0] = "پشتیبان : " + public_class.show_moaref_tel(getApplicationContext());
            list_menues[12][1] = "13";
            list_menues[12][2] = "13";
        } else {
            list_menues[12][0] = "";
            list_menues[12][1] = "";
            list_menues[12][2] = "";
        }

        mDrawerList.setAdapter(new adapter_list_menu(Detail_old_factor.this, R.id.txt1, list_menues, public_class.show_title_menu_height(getApplicationContext())));

        mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int post, long arg3) {
                // Nearly every branch starts its activity with request code 101, so returning to
                // this screen reloads the order and the menu.
                if (list_menues[post][1].equals("0")) {
                    Intent intt = new Intent(getApplicationContext(), Main.class);
                    startActivityForResult(intt, 101);
                } else if (list_menues[post][1].equals("1")) {
                    if (count_user > 0) {
                        Intent intt = new Intent(getApplicationContext(), Edit_profile.class);
                        startActivityForResult(intt, 101);
                    } else {
                        Intent intt = new Intent(getApplicationContext(), New_user.class);
                        // "cust_friend" is "0" for the user's own sign-up and the stored user's id
                        // for a friend's sign-up in code 8.
                        intt.putExtra("title", "ثبت نام");
                        intt.putExtra("cust_friend", "0");
                        startActivityForResult(intt, 101);
                    }
                } else if (list_menues[post][1].equals("2")) {
                    if (count_user > 0) {
                        Intent intt = new Intent(getApplicationContext(), Old_factor.class);
                        startActivityForResult(intt, 101);
                    } else
                        public_class.function_ok(Detail_old_factor.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
                } else if (list_menues[post][1].equals("3")) {
                    // Code 3 works as logout when logged in, with a confirmation prompt, and opens
                    // Login otherwise.
                    if (count_user > 0) {
                        final Dialog dialog = new Dialog(Detail_old_factor.this);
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

                        btn_no.setTypeface(Detail_old_factor.this.font_iran_r);
                        btn_yes.setTypeface(Detail_old_factor.this.font_iran_r);
                        btn_ok.setTypeface(Detail_old_factor.this.font_iran_r);
                        error_msg.setTypeface(Detail_old_factor.this.font_iran_r);

                        dialog.show();

                        btn_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logout deletes the stored users and resets the basket count and
                                // the saved referrer phone and name.
                                table_users.delete_users(Detail_old_factor.this);
                                public_class.edit_basket_count(getApplicationContext(), 0);
                                public_class.edit_moaref_tel(getApplicationContext(), "");
                                public_class.edit_moaref_name(getApplicationContext(), "");

                                // Rebuilding the menu updates the labels, hides the badge and
                                // installs a listener that sees count_user as 0.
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
                        Intent intt = new Intent(getApplicationContext(), Login.class);
                        startActivityForResult(intt, 101);
                    }
                } else if (list_menues[post][1].equals("4")) {
                    if (count_user > 0) {
                        Intent intt = new Intent(getApplicationContext(), Select_operator.class);
                        startActivityForResult(intt, 101);
                    } else
                        public_class.function_ok(Detail_old_factor.this, "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
                } else if (list_menues[post][1].equals("5")) {
                    Intent intt = new Intent(getApplicationContext(), About_designer.class);
                    startActivityForResult(intt, 101);
                } else if (list_menues[post][1].equals("8")) {
                    if (count_user > 0) {
                        Intent intt = new Intent(getApplicationContext(), New_user.class);
                        intt.putExtra("title", "ثبت نام دوستان");
                        intt.putExtra("cust_friend", table_users.get_users(Detail_old_factor.this)[0].getId());
                        startActivityForResult(intt, 101);
                    } else
                        public_class.function_ok(Detail_old_factor.this, "برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید", "3");
                } else if (list_menues[post][1].equals("9")) {
                    // Code 9 shares the stored invite text as plain text through a system chooser.
                    String msg = public_class.show_invite_sms(getApplicationContext());

                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND); 
                    sharingIntent.setType("text/plain"); 
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "اشتراک"); 
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, msg); 
                    Intent shareActivity = Intent.createChooser(sharingIntent, "اشتراک اول ایران"); 
                    shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(shareActivity);
                } else if (list_menues[post][1].equals("10")) {
                    Intent intt = new Intent(getApplicationContext(), About_us.class);
                    startActivityForResult(intt, 101);
                } else if (list_menues[post][1].equals("11")) {
                    Intent intt = new Intent(getApplicationContext(), Cost_msg.class);
                    startActivityForResult(intt, 101);
                } else if (list_menues[post][1].equals("12")) {
                    Intent intt = new Intent(getApplicationContext(), Manager_menu.class);
                    startActivityForResult(intt, 101);
                } else if (list_menues[post][1].equals("13")) {
                    // The login and referrer phone conditions are checked again at click time
                    // before the call prompt is shown.
                    if (count_user > 0
                            && public_class.show_moaref_tel(getApplicationContext()).length() > 0) {
                        final Dialog dialog = new Dialog(Detail_old_factor.this);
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

                        error_msg.setText(public_class.show_moaref_name(getApplicationContext()) + "\n" +
                                public_class.show_moaref_tel(getApplicationContext()) + "\nتماس برقرار شود؟");

                        btn_no.setTypeface(Detail_old_factor.this.font_iran_r);
                        btn_yes.setTypeface(Detail_old_factor.this.font_iran_r);
                        btn_ok.setTypeface(Detail_old_factor.this.font_iran_r);
                        error_msg.setTypeface(Detail_old_factor.this.font_iran_r);

                        dialog.show();

                        btn_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_CALL places the call directly, which on Android requires
                                // the CALL_PHONE permission.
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

                // Runs after every click, including rows that match no branch.
                mDrawerLayout.closeDrawer(mDrawerList);
            }

        });

        // The toggle's open and close callbacks keep close_open in step with the drawer, including
        // when it is opened by swipe.
        mDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout,
                R.drawable.menu,
                R.string.app_name,
                R.string.app_name) {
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

        // The menu icon opens or closes the drawer based on close_open.
        menus.setOnClickListener(new View.OnClickListener() {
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
     * Only request code 101 is handled. The reload uses the current counter, so a counter already
     * above 3 sends the reload through the URL check path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch (requestCode) {
            case 101:
                prev_get_data();
                show_menu();
                break;
        }
    }

    /**
     * Holds a grid cell's views; the adapter stores it as the row view's tag.
     */
    static class ViewHolder {
        LinearLayout main_layer;
        RelativeLayout up_layer;
        TextView text1;
        TextView text2;
        TextView text3;
        TextView text4;
        ImageView detail;
        ImageView send_document;
    }

    /**
     * Binds res_pars_list rows to item_detail_old_factor cells. Each row needs at least 14
     * columns: 0 package id, 1 name, 2 and 3 prices, 4 package flag, 5 second text, 6 and 8
     * document flags, 7 item id, 9 serial, 10 activated flag, 11 op_id, 12 need_active, 13
     * activation code.
     */
    public class adapter_detail_old_factor extends ArrayAdapter<String[]> {
        private Context context;
        private String[][] objects;

        Typeface font_iran_r, font_iran_bold,
                font_iran_light, font_iran_medium,
                font_iran_ultralight;

        public adapter_detail_old_factor(Context context, int textViewResourceId, String[][] objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.objects = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            this.font_iran_r = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_r));
            this.font_iran_bold = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_bold));
            this.font_iran_light = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_light));
            this.font_iran_medium = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_medium));
            this.font_iran_ultralight = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_iran_ultralight));

            // rowView starts as null rather than convertView, so every call inflates a fresh cell
            // and attaches fresh listeners, and the tag branch below is not reached.
            View rowView = null;

            Detail_old_factor.ViewHolder holder = null;

            if (rowView == null) {
                holder = new Detail_old_factor.ViewHolder();
                rowView = inflater.inflate(R.layout.item_detail_old_factor, parent, false);

                holder.main_layer = (LinearLayout) rowView.findViewById(R.id.main_layer);
                holder.up_layer = (RelativeLayout) rowView.findViewById(R.id.up_layer);
                holder.text1 = (TextView) rowView.findViewById(R.id.text1);
                holder.text2 = (TextView) rowView.findViewById(R.id.text2);
                holder.text3 = (TextView) rowView.findViewById(R.id.text3);
                holder.text4 = (TextView) rowView.findViewById(R.id.text4);
                holder.detail = (ImageView) rowView.findViewById(R.id.detail);
                holder.send_document = (ImageView) rowView.findViewById(R.id.send_document);

                // Opens Send_document with the row's values through the activity's
                // startActivityForResult with 101, so returning from it reloads the order.
                holder.send_document.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intt = new Intent(context, Send_document.class);
                        intt.putExtra("auto_id", objects[position][7]);
                        intt.putExtra("item_name", objects[position][1]);
                        intt.putExtra("price1", objects[position][2]);
                        intt.putExtra("price2", objects[position][3]);
                        intt.putExtra("has_doc1", objects[position][6]);
                        intt.putExtra("has_doc2", objects[position][8]);
                        intt.putExtra("op_id", objects[position][11]);
                        intt.putExtra("active_poke", objects[position][9]);
                        intt.putExtra("need_active", objects[position][12]);
                        startActivityForResult(intt, 101);
                    }
                });

                holder.detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only package rows, where column 4 is "1", open the package detail
                        // screen, with is_exist "0". It is started with plain startActivity, so
                        // returning from it causes no reload.
                        if (objects[position][4].equals("1")) {
                            Intent intt = new Intent(context, Show_detail_paket_basket.class);
                            intt.putExtra("auto_id", objects[position][0]);
                            intt.putExtra("is_exist", "0");
                            intt.putExtra("name", objects[position][1]);
                            context.startActivity(intt);
                        }
                    }
                });

                rowView.setTag(holder);

            } else {
                holder = (Detail_old_factor.ViewHolder) rowView.getTag();
            }

            holder.text1.setText(objects[position][1]);
            holder.text2.setText(objects[position][5]);
            // The price in column 2 is formatted by public_class.pool and given a rial suffix.
            holder.text3.setText(public_class.pool(objects[position][2]) + " ریال");

            holder.text1.setTypeface(this.font_iran_r);
            holder.text2.setTypeface(this.font_iran_r);
            holder.text3.setTypeface(this.font_iran_r);
            holder.text4.setTypeface(this.font_iran_r);

            // Package rows, and rows whose column 12 is "0", get the pack_detail icon and lose the
            // send-document button. Because each cell is freshly inflated, the removal affects
            // only this cell.
            if (objects[position][4].equals("1") || objects[position][12].equals("0")) {
                holder.detail.setImageResource(R.drawable.pack_detail);

                holder.up_layer.removeView(holder.send_document);
            }

            // Defaults to "---"; package rows keep it, and the column 4 "0" branch below may
            // replace it.
            holder.text4.setText("---");
            if (objects[position][4].equals("1")) {
                holder.text4.setText("---");
            } else if (objects[position][4].equals("0")) {
                // Non-package rows always end with the no_pack icon. For example, column 4 "0"
                // with column 12 "0" first gets pack_detail above, then no_pack here, and its send
                // button is already removed.
                holder.detail.setImageResource(R.drawable.no_pack);

                // Column 10 "1" marks an activated item. Column 11 "1" shows the serial with an
                // activated note, "2" or "3" shows only the note, and any other value keeps "---".
                if (objects[position][10].equals("1")) {
                    if (objects[position][11].equals("1")) {
                        holder.text4.setText("سریال پوکه : " + objects[position][9] + " (فعال شد)");
                        holder.text4.setTextColor(getApplicationContext().getResources().getColor(R.color.color4));
                    } else if (objects[position][11].equals("2") || objects[position][11].equals("3")) {
                        holder.text4.setText("(فعال شد)");
                        holder.text4.setTextColor(getApplicationContext().getResources().getColor(R.color.color4));
                    }
                } else if (objects[position][10].equals("0")) {
                    // For items not activated, column 12 "1" shows the serial only when it is
                    // longer than 2 characters ("123" yes, "12" no). Otherwise it shows a prompt
                    // when column 11 is "1", or blank text. Column 12 "0" shows the activation
                    // code from column 13.
                    if(objects[position][12].equals("1")) {
                        if(objects[position][9].length()>2){
                            holder.text4.setText("سریال پوکه : " + objects[position][9]);
                            holder.text4.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
                        }
                        else if (objects[position][11].equals("1")) {
                            holder.text4.setText("لطفا از بخش ارسال مدارک پوکه را انتخاب کنید");
                            holder.text4.setTextColor(getApplicationContext().getResources().getColor(R.color.color1));
                        }
                        else
                            holder.text4.setText("");
                    }
                    else if(objects[position][12].equals("0")) {
                        holder.text4.setText("کد فعالسازی : " + objects[position][13]);
                        holder.text4.setTextColor(getApplicationContext().getResources().getColor(R.color.color4));
                    }
                }
            }

            // The document icon is attach_doc only when both document flags (columns 6 and 8) are
            // "0"; e.g. "0" and "1" gives attached_doc.
            if (objects[position][6].equals("0") && objects[position][8].equals("0")) {
                holder.send_document.setImageResource(R.drawable.attach_doc);
            } else {
                holder.send_document.setImageResource(R.drawable.attached_doc);
            }

            return rowView;
        }
    }
}
