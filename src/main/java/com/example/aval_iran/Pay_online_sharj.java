/*
 * Requests an online top-up payment page for the phone number, amount, type and operator passed in
 * the starting Intent, then shows that page in a WebView. onCreate measures the screen and loads
 * fonts, then calls prev_get_data. prev_get_data either posts the request directly or, after three
 * rounds, clears the stored server URL and polls until one is available again. get_data posts the
 * user's credentials and the top-up fields as JSON. A failed request or lost connection opens
 * retry, whose yes button raises counter_retry_get_data and goes back through prev_get_data, while
 * a successful answer carries the URL that startWebView loads.
 */
package com.example.aval_iran;

import Sqlite.tbl_user.table_users;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

@SuppressLint("SetJavaScriptEnabled")
public class Pay_online_sharj extends Activity {

	WebView webView;
	TextView titles;
	Typeface font_iran_r, font_iran_bold, font_iran_light, font_iran_medium,
			font_iran_ultralight;
	/**
	 * Static screen width in pixels, set in onCreate and read by retry to size its message; the
	 * 200 default holds only until onCreate runs.
	 */
	public static int width_main = 200;
	/**
	 * Counts request rounds: prev_get_data sends a direct request while it is at most 3, which
	 * allows the first attempt plus two yes answers, and the fourth round switches to polling.
	 */
	int counter_retry_get_data = 1;
	Dialog Dialog_retry_get_data = null;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_online_sharj);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width_main = size.x;

		font_iran_r = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_r));
		font_iran_bold = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_bold));
		font_iran_light = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_light));
		font_iran_medium = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_iran_ultralight));

		webView = (WebView) findViewById(R.id.webView1);
		titles = (TextView) findViewById(R.id.titles);
		titles.setTypeface(font_iran_r);

		prev_get_data();

	}

	private void prev_get_data() {
		if (counter_retry_get_data <= 3)
			get_data();
		else {
			// Clearing the stored URL means repeat_get_data only proceeds once show_url_allwin
			// returns a non-empty string again.
			public_class.edit_url_allwin(getApplicationContext(), "");
			ChangeUrl.check_url(getApplicationContext());
			Dialog_retry_get_data = public_class
					.function_loading(
							this,
							"درحال بررسی اتصال اینترنت",
							false);
			mHandler_get_data.post(repeat_get_data);
		}
	}

	private Handler mHandler_get_data = new Handler();
	// Polls every 5 seconds until a server URL is available again, then reloads
	private Runnable repeat_get_data = new Runnable() {
		public void run() {
			if (public_class.show_url_allwin(getApplicationContext()).length() > 0) {
				mHandler_get_data.removeCallbacks(repeat_get_data);
				Dialog_retry_get_data.dismiss();
				// Reset to 0 rather than 1, so after polling the user gets three more yes answers
				// (counter 1, 2, 3) before reaching 4 and polling again.
				counter_retry_get_data = 0;
				get_data();
			} else
				mHandler_get_data.postDelayed(repeat_get_data, 5000);

		}
	};

	private void get_data() {
		if (public_class.net_check(getApplicationContext())) {
			final Dialog pDialog = public_class
					.function_loading(
							Pay_online_sharj.this,
							"در حال پردازش اطلاعات.لطفا شکیبا باشید...",
							false);
			StringRequest stringRequest = new StringRequest(
					Request.Method.POST, public_class
							.show_url_allwin(getApplicationContext())
							+ "/mobile/topup_from_app.php",
					new Response.Listener<String>() {
						@SuppressLint("NewApi")
						@Override
						public void onResponse(String page_output) {
							pDialog.dismiss();
							Log.d("page_output", page_output);
							try {
								JSONObject jsonObject_topups = new JSONObject(
										page_output)
										.getJSONObject("my_answer");
								// res arrives as a string, so a non-numeric value throws here, and
								// the catch below only logs it: the page stays without a WebView
								// page or a message.
								int res = Integer.valueOf(jsonObject_topups
										.getString("res"));
								// Any result other than 1 shows res_des. Its bytes are reread from
								// ISO-8859-1 as UTF-8, so UTF-8 text that was decoded as
								// ISO-8859-1 displays correctly.
								if (res != 1)
									public_class.function_ok(
											Pay_online_sharj.this,
											new String(
													jsonObject_topups
															.getString(
																	"res_des")
															.getBytes(
																	"ISO-8859-1"),
													"UTF-8"), "2");
								else if (res == 1) {
									webView.getSettings().setJavaScriptEnabled(
											true);
									webView.getSettings()
											.setBuiltInZoomControls(true);
									webView.getSettings().setSupportZoom(true);
									webView.getSettings().getAllowFileAccess();
									webView.getSettings()
											.getAllowFileAccessFromFileURLs();
									webView.getSettings()
											.getAllowUniversalAccessFromFileURLs();
									webView.getSettings()
											.setLayoutAlgorithm(
													WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
									webView.getSettings().setAllowFileAccess(
											false);
									webView.setWebViewClient(new SSLTolerentWebViewClient());

									// topup_url is the payment page; startWebView sets its own
									// client before loading it.
									startWebView(jsonObject_topups
											.getString("topup_url"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							pDialog.dismiss();
							retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Both values stay "0" when no user row is stored; otherwise the first row of
					// table_users supplies the id and password.
					String user_id = "0";
					String password = "0";
					String sec_code = public_class.sec_code(Pay_online_sharj.this);

					if (table_users.get_users(Pay_online_sharj.this).length > 0) {
						user_id = table_users.get_users(Pay_online_sharj.this)[0]
								.getId();
						password = table_users.get_users(Pay_online_sharj.this)[0]
								.getPassword();
					}
					// The server receives a single form field, json, holding an array with one
					// object, e.g. json=[{"user_id":"0","password":"0",...,"topup_op":...}]. A
					// missing Intent extra gives null, which org.json's put treats as removing the
					// key, so that field is left out.
					Map<String, String> params = new Hashtable<String, String>();

					JSONArray data_send = new JSONArray();
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("user_id", user_id);
						jObject.put("password", password);
						jObject.put("sec_code", sec_code);
						jObject.put("topup_tel", getIntent().getStringExtra(
								"topup_tel"));
						jObject.put("topup_price", getIntent()
								.getStringExtra("topup_price"));
						jObject.put("topup_type", getIntent()
								.getStringExtra("topup_type"));
						jObject.put("topup_op", getIntent().getStringExtra(
								"topup_op"));

					} catch (JSONException e) {
						retry("خطا در پردازش اطلاعات.\nمجددا تلاش می کنید؟");
						e.printStackTrace();
					}
					data_send.put(jObject);
					params.put("json", data_send.toString());

					return params;
				}
			};

			// Volley waits the configured timeout, retries once with the same timeout (backoff
			// multiplier 1), then calls onErrorResponse, which opens retry.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(
					public_class.time_out(getApplicationContext()), 1, 1));
			RequestQueue requestQueue = public_class.request_queue(this);
			requestQueue.add(stringRequest);
		} else {
			retry("خطا در اتصال به اینترنت.\nمجددا تلاش می کنید؟");
		}

	}

	/**
	 * Yes/no dialog that cannot be cancelled. btn_ok is removed from the button row, so only the
	 * two choices remain and the back key cannot close it.
	 */
	private void retry(String error) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(false);

		TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
		// The message takes two thirds of the screen width, e.g. a 1080 px screen gives 1080*4/6 =
		// 720 px.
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
		btn_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Incremented before prev_get_data so that its check already counts this round
				// when it chooses between get_data and polling.
				counter_retry_get_data++;
				prev_get_data();
				dialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No ends the activity, which leaves the top-up screen without a page.
				finish();
				dialog.dismiss();
			}
		});

	}

	private void startWebView(String url) {
		webView.setWebViewClient(new WebViewClient() {

			Dialog pDialog = null;

			// Loading the URL here and returning true keeps every followed link inside this
			// WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			// onLoadResource fires for each resource of a page, so the null check opens only one
			// loading dialog per page. onPageFinished sets it back to null, so the next page gets
			// a new one.
			public void onLoadResource(WebView view, String url) {
				if (pDialog == null)
					pDialog = public_class
							.function_loading(
									Pay_online_sharj.this,
									"در حال پردازش اطلاعات.لطفا شکیبا باشید...",
									true);
			}

			public void onPageFinished(WebView view, String url) {
				try {
					// The dialog is null when no resource was loaded, or after an earlier finish
					// already cleared it, and is then skipped. If dismissing throws, the catch hands
					// the URL to an external browser with request code 101.
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
						pDialog = null;

					}

				} catch (Exception e) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					startActivityForResult(browserIntent, 101);
					// Clears the WebView after the page has been passed to the external browser.
					webView.loadUrl("");
					e.printStackTrace();
				}
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);

	}

	private class SSLTolerentWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel(); // Refuse pages with invalid SSL certificates
		}
	}

}
