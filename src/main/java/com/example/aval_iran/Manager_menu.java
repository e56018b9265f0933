/*
 * Shows a management menu whose two-level entries come from the server, next to a side drawer of
 * fixed navigation entries. onCreate measures the screen, loads fonts, then calls prev_send_data
 * and show_menu. prev_send_data posts the stored user credentials through send_data, which fills
 * the expandable list from the JSON reply; every failure opens retry, whose yes button counts
 * attempts and loops back into prev_send_data. Past three attempts the stored server url is
 * cleared and repeat_send_data polls until a new one is stored. show_menu builds the drawer from
 * the local user table and runs again whenever a child activity started with request code 101
 * returns.
 */
package com.example.aval_iran;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;
import Sqlite.tbl_user.table_users;

import adapter.adapter_list_menu;
import adapter.adapter_type_sim;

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
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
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

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import my_class.ChangeUrl;
import my_class.Parent_select_sim;
import my_class.child_select_sim;
import my_class.public_class;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Manager_menu extends Activity {
    /**
     * Loaded in onCreate before show_menu and any dialog runs, because show_menu and the dialogs
     * apply font_iran_r and up_title uses font_iran_bold.
     */
    Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_ultralight,font_iran_medium;
    ExpandableListView manager_menu;
    TextView up_title;
    RelativeLayout layer_title;
    /**
     * send_data declares its own local dialog with the same name, so the loading dialog dismissed
     * there is not this field.
     */
    Dialog pDialog;
    /**
     * Hold the parsed rows of the latest reply; the sub list is overwritten for each parent row
     * while the list is built.
     */
    String[][] res_pars_main_list,res_pars_sub_list;

    /**
     * Static, so it keeps its last value across instances; it stays 200 until onCreate overwrites
     * it with the screen width in pixels, and dialogs size their message to 4/6 of it.
     */
    public static int width_main = 200;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Drawer state for the menu button: 0 means closed, 1 means open; only the drawer toggle
     * callbacks change it.
     */
    int close_open=0;


    /**
     * Starts at 1 so the first send counts as attempt 1; retry's yes button increments it before
     * prev_send_data, so values 1 to 3 send directly and 4 switches to url polling.
     */
    int counter_retry_send_data = 1;
    /**
     * Kept so repeat_send_data can dismiss the loading dialog that prev_send_data shows while it
     * waits for a url.
     */
    Dialog Dialog_retry_send_data = null;
    /**
     * Created during construction on the main thread, so the polling runnable runs on the UI
     * thread and may touch dialogs directly.
     */
    private Handler mHandler_send_data = new Handler();
    // polls every 5 seconds until a server url is available, then sends again
    private Runnable repeat_send_data = new Runnable() {
        @Override
        public void run() {
            if(public_class.show_url_allwin(getApplicationContext()).length()>0) {
                // Removing pending callbacks makes sure only this run goes on once a url is found,
                // even if another post of the runnable is queued.
                mHandler_send_data.removeCallbacks(repeat_send_data);
                Dialog_retry_send_data.dismiss();
                // Resetting to 0 rather than 1 gives four sends after polling (counter 0, 1, 2, 3)
                // before the next fall-back to polling.
                counter_retry_send_data=0;
                send_data();
            } else {
                // No url yet, so check again in 5000 ms; the dialog stays up and non-cancelable
                // until a url shows up.
                mHandler_send_data.postDelayed(repeat_send_data,5000);
            }

        }
    };


    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_menu);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen width in pixels, e.g. 1080 on a 1080-wide display; retry dialogs then use 720 for
        // the message width.
        width_main = size.x;
        font_iran_r = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_r));
        font_iran_bold = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_iran_bold));
        font_iran_light = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_light));
        font_iran_medium = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_medium));
        font_iran_ultralight = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_ultralight));
        manager_menu = (ExpandableListView) findViewById(R.id.manager_menu);
        up_title=(TextView) findViewById(R.id.up_title);
        up_title.setTypeface(font_iran_bold);

        // prev_send_data only starts an asynchronous request, so show_menu builds the drawer right
        // away while the server menu is still loading.
        prev_send_data();
        show_menu();
    }

    private void prev_send_data() {

        // Trace: first call sends at 1; after a failure and yes it sends at 2, then 3; the next
        // yes makes it 4 and takes the else branch.
        if (counter_retry_send_data<=3) {
            send_data();
        } else {
            // Clearing the stored url makes repeat_send_data wait until some other code stores a
            // non-empty url again.
            public_class.edit_url_allwin(getApplicationContext(), "");
            ChangeUrl.check_url(getApplicationContext());
            Dialog_retry_send_data=public_class.function_loading(this,"درحال بررسی اتصال اینترنت",false);
            mHandler_send_data.post(repeat_send_data);
        }

    }

    private void send_data() {
        // Without a network the request is never built and the retry dialog opens straight away.
        if(public_class.net_check(getApplicationContext())){
            // Non-cancelable loading dialog; both the success and the error listener dismiss it
            // before doing anything else.
            final Dialog pDialog = public_class.function_loading(this,
                    "در حال پردازش اطلاعات.لطفا شکیبا باشید...",false);
            // The endpoint is the stored base url plus a fixed path, so an empty stored url gives
            // a relative path that cannot be reached.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    public_class.show_url_allwin(getApplicationContext()) + "/mobile/get_admin_menu.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String page_output) {
                            pDialog.dismiss();
                            Log.d("page_output", page_output);
                            try {
                                // The reply must hold my_answer.res as a numeric string; a missing
                                // key or non-numeric text throws and ends in the retry dialog
                                // through the catch below.
                                int res = Integer.valueOf(new JSONObject(page_output)
                                        .getJSONObject("my_answer")
                                        .getString("res"));
                                // Any code other than 1 is looked up in the local error table by
                                // its text, e.g. res 5 looks up "5"; the first match's text is
                                // shown, otherwise a generic unknown-code message.
                                if(res!=1) {
                                    tbl_error_code_getter_setter[] get_error =
                                            table_error_code.get_error_code_by_id(
                                                    Manager_menu.this, ""+res);
                                    if(get_error.length>0) {
                                        public_class.function_ok(Manager_menu.this,
                                                get_error[0].getError_text(),"2");
                                    } else public_class.function_ok(Manager_menu.this,
                                            "خطای کد ناشناخته", "2");

                                } else if(res==1) {
                                    // Each row of master_menu_list is read as column 0 id and
                                    // column 1 name; the sub-list for row i is fetched by the same
                                    // index below.
                                    res_pars_main_list=
                                            public_class.parse_json(
                                                    getApplicationContext(), page_output, "master_menu_list");
                                    final ArrayList<Parent_select_sim> list = new ArrayList<Parent_select_sim>();

                                    // Loop order is preserved, so group positions in the list
                                    // match the server's row order.
                                    for(int i=0; i<res_pars_main_list.length; i++) {
                                        Parent_select_sim objectGuyUser = new Parent_select_sim();
                                        objectGuyUser.setId(res_pars_main_list[i][0]);
                                        objectGuyUser.setName(res_pars_main_list[i][1]);

                                        // creating list of children (Second-Level)
                                        res_pars_sub_list=
                                                public_class.parse_multi_json(
                                                        getApplicationContext(), page_output, "master_menu_list",
                                                        i, "detail_menu_list");
                                        // Children are read as column 0 id, 1 name and 2 page; an
                                        // empty detail list leaves the group with no children.
                                        objectGuyUser.setChildren(new ArrayList<child_select_sim>());
                                        for(int j=0; j<res_pars_sub_list.length; j++) {

                                            child_select_sim objectChildGuy = new child_select_sim();
                                            objectChildGuy.setId(res_pars_sub_list[j][0]);
                                            objectChildGuy.setName(res_pars_sub_list[j][1]);
                                            objectChildGuy.setPage(res_pars_sub_list[j][2]);
                                            objectGuyUser.getChildren().add(objectChildGuy);
                                        }

                                        list.add(objectGuyUser);
                                    }

                                    // adapter is initialised with new list
                                    final adapter_type_sim mAdapter = new adapter_type_sim(Manager_menu.this, list, "");
                                    // Each successful reply installs a new adapter over a new
                                    // list, so a later send replaces the menu instead of appending
                                    // to it.
                                    manager_menu.setAdapter(mAdapter);
                                    manager_menu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                                        @Override
                                        public boolean onChildClick(ExpandableListView parent, View v,
                                                                    int groupPosition, int childPosition, long id) {
                                            try {
                                                // Group and child positions index the same list the
                                                // adapter was built from, which the click listener
                                                // keeps a reference to.
                                                String id_menu = list.get(groupPosition).getChildren().get(childPosition).getId();
                                                String name_menu = list.get(groupPosition).getChildren().get(childPosition).getName();
                                                String page_menu = list.get(groupPosition).getChildren().get(childPosition).getPage();

                                                // The page text must be a fully qualified class
                                                // name; an unknown name throws
                                                // ClassNotFoundException and only a toast is shown.
                                                Intent intt = new Intent(getApplicationContext(),Class.forName(page_menu));
                                                intt.putExtra("fact_type",name_menu);
                                                intt.putExtra("fact_status", id_menu);
                                                // Request code 101 makes onActivityResult rebuild
                                                // the drawer when this page returns.
                                                startActivityForResult(intt, 101);

                                            } catch (ClassNotFoundException e) {
                                                public_class.function_toast(Manager_menu.this, "خطا در ورود به صفحه مورد نظر", 1000);
                                                e.printStackTrace();
                                            }
                                            // Returning false leaves the click unconsumed, so the
                                            // list can still run its default handling.
                                            return false;
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Catches parse errors, missing keys, bad numbers and anything
                                // thrown while building the list, and offers the same retry path
                                // as a network error.
                                retry("خطا در پردازش اطلاعات.\n" +
                                        "مجددا تلاش می کنید؟");
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Reached after Volley's own retries under the policy below are used up, e.g.
                    // on timeout or an HTTP error.
                    pDialog.dismiss();
                    retry("خطا در پردازش اطلاعات.\n" +
                            "مجددا تلاش می کنید؟");
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Sent as "0" when no user is stored locally.
                    String user_id="0";
                    String password="0";
                    String sec_code = public_class.sec_code(Manager_menu.this);
                    // Only the first stored user row is used for id and password.
                    if(table_users.get_users(Manager_menu.this).length>0) {
                        user_id = table_users.get_users(Manager_menu.this)[0].getId();
                        password = table_users.get_users(Manager_menu.this)[0].getPassword();
                    }

                    Map<String, String> params = new Hashtable<String, String>();
                    JSONArray data_send = new JSONArray();
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("user_id", user_id);
                        jObject.put("password", password);
                        jObject.put("sec_code", sec_code);
                        // If the starting intent carries no op_id, getStringExtra returns null and
                        // JSONObject.put with a null value leaves the key out.
                        jObject.put("op_id", getIntent().getStringExtra("op_id"));

                    } catch (JSONException e) {
                        retry("خطا در پردازش اطلاعات.\n" +
                                "مجددا تلاش می کنید؟");
                        e.printStackTrace();
                    }
                    // The body is one form field holding an array with a single object, e.g.
                    // json=[{"user_id":"0","password":"0",...}].
                    data_send.put(jObject);
                    params.put("json", data_send.toString());
                    return params;
                }
            };
            //Adding request to the queue
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    public_class.time_out(getApplicationContext()),
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The timeout comes from public_class, with Volley's default retry count and backoff;
            // the queue is obtained through public_class rather than made here.
            RequestQueue requestQueue = public_class.request_queue(this);
            requestQueue.add(stringRequest);
        } else {
            // Same retry dialog as for server errors, so no-network attempts also count toward the
            // three-attempt limit.
            retry("خطا در اتصال به اینترنت.\n" +
                    "مجددا تلاش می کنید؟");
        }
    }

    /**
     * Non-cancelable yes/no dialog shared by every failure in send_data; yes retries, no closes
     * this activity.
     */
    private void retry(String error) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box);
        dialog.setCancelable(false);

        final TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
        // E.g. width_main 1080 gives 1080 * 4 / 6 = 720 pixels.
        error_msg.setWidth(width_main * 4 / 6);
        final ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
        final TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
        final TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
        final TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        final LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
        // The ok button is taken out of the layout so only yes and no are shown.
        layer_btn.removeView(btn_ok);
        // Looks up the warning drawable by name at runtime instead of through R.
        error_img.setImageResource(getResources().getIdentifier("warning", "drawable", getPackageName()));
        error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
        error_msg.setText(error);
        btn_no.setTypeface(font_iran_r);
        btn_yes.setTypeface(font_iran_r);
        btn_ok.setTypeface(font_iran_r);
        error_msg.setTypeface(font_iran_r);
        dialog.show();

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The increment must come before prev_send_data so its threshold test sees the new
                // attempt number.
                counter_retry_send_data++;
                prev_send_data();
                dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Declining leaves this activity, returning to whatever started it.
                finish();
                dialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the basket badge and the drawer from current local state; safe to call again
     * because each setter replaces the listener or adapter set by an earlier call.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void show_menu(){
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.titles);
        final ImageView baskets = (ImageView) findViewById(R.id.baskets);
        final ImageView basket_circle = (ImageView) findViewById(R.id.basket_circle);
        final ImageView imageButton = (ImageView) findViewById(R.id.menus);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        final TextView counter_sell=(TextView) findViewById(R.id.counter_sell);
        counter_sell.setTypeface(font_iran_r);

        // The badge shows only when the stored basket count is positive and a user is stored.
        if (public_class.show_basket_count(getApplicationContext()) > 0 &&
                table_users.get_users(getApplicationContext()).length>0) {
            // Non-zero alpha shows the badge and 0 hides it; the views stay in the layout either
            // way.
            basket_circle.setAlpha(1000);
            counter_sell.setAlpha(1000);
            counter_sell.setText("" + public_class.show_basket_count(getApplicationContext()));
            baskets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The count is checked again at click time because it can change after this
                    // listener was attached.
                    if(public_class.show_basket_count(getApplicationContext())>0) {
                        Intent intt = new Intent(getApplicationContext(), Show_basket.class);
                        startActivityForResult(intt, 101);
                    } else public_class.function_ok(
                            Manager_menu.this, "سبد خرید شما خالی است", "2");
                }
            });
        } else {
            // No listener is set here, so one attached by an earlier call stays and its recheck
            // shows the empty-basket message.
            basket_circle.setAlpha(0);
            counter_sell.setAlpha(0);
        }


        // Each row is label, action code and a second code; clicks are dispatched on column 1
        // only, and rows 11 and 12 are placeholders filled below.
        final String[][] list_menues = {
                {"","1000","1000"},
                {"بازگشت به صفحه اول","0","0"},
                {"ثبت نام", "1", "1"},
                {"سفارش های قبلی", "2", "2"},
                {"ورود به حساب کاربری", "3", "3"},
                {"ثبت نام دوستان", "8", "8"},
                {"ارسال دعوتنامه برای دوستان", "9", "9"},
                {"خرید عمده سیمکارت", "4", "4"},
                {"ایده و اجرا", "5", "5"},
                {"ارتباط با ما", "10", "10"},
                {"انتقادات و پیشنهادات", "11", "11"},
                {"","",""},
                {"","",""}
        };

        // user Level if exists
        final int count_user = table_users.get_users(this).length;
        // For a stored user, row 2 becomes edit-profile and row 4 becomes logout; column 2 changes
        // to 6 and 7 while column 1 keeps 1 and 3, so dispatch still uses 1 and 3.
        if (count_user>0) {
            list_menues[2][0] = "ویرایش اطلاعات(" +
                    table_users.get_users(this)[0].getName() + ")";
            list_menues[2][2] = "6";
            list_menues[4][0] = "خروج از حساب کاربری";
            list_menues[4][2] = "7";
        }
        // Row 11 opens the management menu only for a stored user; empty codes match no branch.
        if(count_user>0) {
            list_menues[11][0] = "امکانات مدیریتی";
            list_menues[11][1] = "12";
            list_menues[11][2] = "12";
        } else {
            list_menues[11][0] = "";
            list_menues[11][1] = "";
            list_menues[11][2] = "";
        }
        // Row 12 shows the support phone only with a stored user and a non-empty stored phone.
        if(count_user>0 &&
                public_class.show_moaref_tel(getApplicationContext()).length()>0) {
            list_menues[12][0] = "پشتیبان : " + public_class.show_moaref_tel(getApplicationContext());
            list_menues[12][1] = "13";
            list_menues[12][2] = "13";
        } else {
            list_menues[12][0] = "";
            list_menues[12][1] = "";
            list_menues[12][2] = "";
        }

        // The adapter receives the whole array, including blank rows, with the title height from
        // public_class.
        mDrawerList.setAdapter(new adapter_list_menu(this, R.id.txt1, list_menues,
                public_class.show_title_menu_height(getApplicationContext())));
        // The clicked position indexes list_menues directly, so adapter rows must map one to one
        // to array rows.
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int post, long arg3) {

                // Codes 1000 and "" match no branch, so clicking the header or a blank row only
                // closes the drawer.
                if (list_menues[post][1].equals("0")) {
                    Intent intt = new Intent(getApplicationContext(),Main.class);
                    startActivityForResult(intt, 101);
                } else if (list_menues[post][1].equals("1")) {
                    // "ثبت نام", "1", "1"}
                    if (count_user>0) {
                        Intent intt = new Intent(getApplicationContext(),Edit_profile.class);
                        startActivityForResult(intt, 101);
                    } else {
                        Intent intt = new Intent(getApplicationContext(), New_user.class);
                        intt.putExtra("title", "ثبت نام");
                        // "0" marks a self-registration, whereas the friend registration below
                        // passes the stored user's id.
                        intt.putExtra("cust_friend", "0");
                        startActivityForResult(intt, 101);
                    }
                } else if (list_menues[post][1].equals("2")) {
                    // "سفارش های قبلی", "2", "2"}
                    if (count_user>0) {
                        Intent intt = new Intent(getApplicationContext(), Old_factor.class);
                        startActivityForResult(intt, 101);
                    } else {
                        public_class.function_ok(Manager_menu.this,
                                "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید", "3");
                    }
                } else if (list_menues[post][1].equals("3")) {
                    // "ورود به حساب کاربری", "3", "3"}
                    if (count_user > 0) {
                        // For a stored user this row means logout, so a confirmation dialog is
                        // shown instead of the login screen.
                        final Dialog dialog = new Dialog(Manager_menu.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_box);
                        dialog.setCancelable(false);

                        final TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
                        error_msg.setWidth(width_main * 4 / 6);
                        final ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
                        final TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
                        final TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
                        final TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
                        final LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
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
                            public void onClick(View v) {
                                // Logging out deletes the local user, resets the basket count
                                // to 0 and clears the support phone and name, then rebuilds the
                                // menu so the labels and badge match the logged-out state.
                                table_users.delete_users(Manager_menu.this);
                                public_class.edit_basket_count(getApplicationContext(), 0);
                                public_class.edit_moaref_tel(getApplicationContext(),"");
                                public_class.edit_moaref_name(getApplicationContext(),"");
                                show_menu();
                                dialog.dismiss();
                            }
                        });

                        btn_no.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // No stored user, so the row opens the login screen; returning triggers a
                        // rebuild through request code 101.
                        Intent intt = new Intent(getApplicationContext(), Login.class);
                        startActivityForResult(intt, 101);
                    }
                } else if (list_menues[post][1].equals("4")) {
                    // "خرید عمده سیمکارت", "4", "4"}
                    if (count_user > 0) {
                        Intent intt = new Intent(getApplicationContext(), Select_operator.class);
                        startActivityForResult(intt, 101);
                    } else {
                        public_class.function_ok(Manager_menu.this,
                                "برای مشاهده این قسمت باید ابتدا وارد حساب کاربری خود شوید","3");
                    }
                } else if (list_menues[post][1].equals("5")) {
                    // "ایده و اجرا", "5", "5"}
                    Intent intt = new Intent(getApplicationContext(), About_designer.class);
                    startActivityForResult(intt, 101);
                } else if (list_menues[post][1].equals("8")) {
                    // "ثبت نام دوستان", "8", "8"}
                    if (count_user > 0) {
                        Intent intt = new Intent(getApplicationContext(), New_user.class);
                        intt.putExtra("title", "ثبت نام دوستان");
                        // Passes the stored user's id so the new account is registered under this
                        // user.
                        intt.putExtra("cust_friend", table_users.get_users(Manager_menu.this)[0].getId());
                        startActivityForResult(intt, 101);
                    } else {
                        public_class.function_ok(Manager_menu.this,
                                "برای ثبت نام دوستان باید ابتدا وارد حساب کاربری خود شوید","3");
                    }
                } else if (list_menues[post][1].equals("9")) {
                    // "ارسال دعوتنامه برای دوستان", "9", "9"}
                    String msg = public_class.show_invite_sms(getApplicationContext());
                    // Shares the stored invite text through any app that accepts plain text,
                    // behind a chooser.
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "اشتراک");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    Intent shareActivity = Intent.createChooser(sharingIntent, "اشتراک اول ایران");
                    // NEW_TASK is added to the chooser intent; this launch uses startActivity, so
                    // returning does not rebuild the drawer.
                    shareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(shareActivity);
                } else if (list_menues[post][1].equals("10")) {
                    // "ارتباط با ما", "10", "10"}
                    Intent intt = new Intent(getApplicationContext(), About_us.class);
                    startActivityForResult(intt, 101);
                } else if (list_menues[post][1].equals("11")) {
                    // "انتقادات و پیشنهادات", "11", "11"}
                    Intent intt = new Intent(getApplicationContext(), Cost_msg.class);
                    startActivityForResult(intt, 101);
                }  else if (list_menues[post][1].equals("12")) {
                    // "امکانات مدیریتی", "12", "12"}
                    Intent intt = new Intent(getApplicationContext(), Manager_menu.class);
                    // Opens another instance of this activity on top; its intent carries no op_id
                    // extra, so that instance sends none.
                    startActivityForResult(intt, 101);
                }  else if (list_menues[post][1].equals("13")) {
                    // "پشتیبان", "13", "13"}
                    if(count_user>0 && public_class.show_moaref_tel(getApplicationContext()).length()>0) {
                        final Dialog dialog = new Dialog(Manager_menu.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_box);
                        dialog.setCancelable(false);

                        final TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
                        error_msg.setWidth(width_main * 4 / 6);
                        final ImageView error_img = (ImageView) dialog.findViewById(R.id.error_img);
                        final TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
                        final TextView btn_yes = (TextView) dialog.findViewById(R.id.btn_yes);
                        final TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
                        final LinearLayout layer_btn = (LinearLayout) dialog.findViewById(R.id.layer_btn);
                        layer_btn.removeView(btn_ok);
                        error_img.setImageResource(getResources().getIdentifier("warning", "drawable",
                                getPackageName()));
                        error_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.color2));
                        error_msg.setText(public_class.show_moaref_name(getApplicationContext())+"\n" +
                                public_class.show_moaref_tel(getApplicationContext())+
                                "\nتماس برقرار شود؟");
                        btn_no.setTypeface(font_iran_r);
                        btn_yes.setTypeface(font_iran_r);
                        btn_ok.setTypeface(font_iran_r);
                        error_msg.setTypeface(font_iran_r);
                        dialog.show();

                        btn_yes.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // ACTION_CALL places the call without opening the dialer and needs
                                // the CALL_PHONE permission at runtime.
                                final Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:"+
                                        public_class.show_moaref_tel(getApplicationContext())));
                                intent.putExtra("com.android.phone.extra.slot", 0);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });

                        btn_no.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
                // Runs after every branch, including no-op rows and ones that only open a dialog.
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        });

        // Tracks open and close, including by swipe, so close_open matches the real drawer state
        // for the menu button.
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
        // Replaces any listener set by an earlier show_menu call instead of adding a second one.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles by the tracked state: closed opens the drawer, open closes it.
                if (close_open == 0) {
                    mDrawerLayout.openDrawer(mDrawerList);
                } else mDrawerLayout.closeDrawer(mDrawerList);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Every startActivityForResult here uses 101 and the result code is ignored, so any return
        // rebuilds the drawer and badge; the server menu is not requested again.
        if (requestCode == 101) {
            show_menu();
        }
   }
}
