/*
 * Asks a series of candidate servers for the current server address, moving to the next candidate
 * whenever a request fails or its reply cannot be parsed. A static attempt counter picks the base
 * URL. The error and parse-failure callbacks increment it and call check_url again, so retries run
 * as a chain of asynchronous requests rather than a loop. When a reply's "res" is 1, the returned
 * server_url is stored as both the current and the last-known URL. If that reply's "site_stop"
 * flag is "1", Site_stop is launched with the stop picture URL. Once the counter passes 5, the
 * current URL is reset to the last-known one.
 */
package my_class;

import Sqlite.tbl_error_code.table_error_code;
import Sqlite.tbl_error_code.tbl_error_code_getter_setter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.aval_iran.Site_stop;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUrl {
    /**
     * Attempt number shared by every call; being static, it persists across the chained retries.
     */
    static int server_name =1;
    /**
     * Static so the request's getParams can log the base URL chosen for this attempt.
     */
    static String url="";
    public static void check_url(final Context context){

        // Counter values 1 to 5 give five attempts; 6 or more falls through to the reset branch at
        // the end.
        if (server_name<=5) {
            url = public_class.show_url_allwin(context);
            // attempts 1-3 use server 1, attempt 4 server 2, attempt 5 server 3
            if(server_name<=3){

                url = public_class.show_server_name1(context);
            }
            else if(server_name<=4){

                url = public_class.show_server_name2(context);
            }
            else if(server_name<=5){

                url = public_class.show_server_name3(context);
            }
            else
                url = public_class.show_url_allwin(context);

            // With no network, no request is queued and the counter is not advanced, so the chain
            // stops here without resetting the URL.
            if (public_class.net_check(context)) {   /////////////////check site stoped
                StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url+"/mobile/get_server_name.php",

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String page_output) {
                                Log.d("page_output", page_output);
                                try {
                                    JSONObject jsonObject = new JSONObject(page_output);
                                    JSONObject BaseJsonObject_my_answer = jsonObject.getJSONObject("my_answer");

                                    // res arrives as a string; non-numeric text makes
                                    // Integer.valueOf throw, which the catch below treats like a
                                    // failed server.
                                    int res = Integer.valueOf(BaseJsonObject_my_answer.getString("res"));
                                    if (res != 1) {
                                        // Any res other than 1 is only logged, using the local
                                        // error-code table, and no further server is tried.
                                        tbl_error_code_getter_setter[] get_error = table_error_code.get_error_code_by_id(context, res + "");
                                        if(get_error.length>0){
                                            Log.d("error",get_error[0].getError_text());
                                        }
                                        else {
                                            Log.d("error","خطای کد ناشناخته");
                                        }
                                    }
                                    else {
                                        if(res==1) {

                                            // Storing the same value as the last-known URL lets a
                                            // later run that exhausts all candidates fall back to
                                            // this address.
                                            public_class.edit_url_allwin(context, BaseJsonObject_my_answer.getString("server_url"));
                                            public_class.edit_last_url_allwin(context, BaseJsonObject_my_answer.getString("server_url"));
                                            if(BaseJsonObject_my_answer.getString("site_stop").equals("1")){
                                                Intent intt=new Intent(context, Site_stop.class);
                                                intt.putExtra("stop_pic_url",BaseJsonObject_my_answer.getString("stop_pic_url"));
                                                // Starting an activity from a non-Activity context
                                                // requires FLAG_ACTIVITY_NEW_TASK.
                                                intt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intt);
                                            }

                                        }
                                    }

                                }
                                catch (Exception e) {
                                    // Any JSON or parsing error, including a missing key, moves
                                    // on; for example, a failure on attempt 3 makes the counter 4,
                                    // so the retry uses server 2.
                                    server_name++;
                                    check_url(context);
                                    e.printStackTrace();
                                }

                            }

                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // Timeouts and HTTP errors advance the same way; after attempt 5
                                // fails, the counter becomes 6 and the recursive call takes the
                                // reset branch.
                                server_name++;
                                check_url(context);
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // The body is one form field, "json", holding a one-element array whose
                        // object carries the security code.
                        String sec_code = public_class.sec_code(context);
                        Map<String, String> params = new Hashtable<String, String>();
                        JSONArray my_sent = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("sec_code", sec_code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        my_sent.put(jsonObject);
                        //Adding parameters
                        params.put("json", my_sent.toString());
                        Log.d("pppurl", url);
                        return params;
                    }
                };

                // Volley's own retries are disabled so each failure reaches onErrorResponse at
                // once and the next server is tried.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        10000,
                        0,
                        1.0f));//timeout 10s, no retries

                RequestQueue requestQueue = public_class.request_queue(context);
                requestQueue.add(stringRequest);
            }



        }
        else {
            // Reached when the counter passes 5; restores the last-known URL, which the success
            // branch above records.
            public_class.edit_url_allwin(context, public_class.show_last_url_allwin(context));
        }
    }
}
