/*
 * Opens the online payment page for a bank inside a WebView. The query string is built from the
 * stored security code, the first local user's id and password, and the bank_id passed in the
 * intent. startWebView installs a client that keeps every link inside the view and shows a loading
 * dialog while pages load.
 */
package com.example.aval_iran;

import Sqlite.tbl_user.table_users;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import my_class.public_class;

@SuppressLint("SetJavaScriptEnabled")
public class Pay_online extends Activity {
	WebView webView;
	Typeface font_iran_r,font_iran_bold,font_iran_light,font_iran_medium,font_iran_ultralight;
	TextView titles; 
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_online);
		font_iran_r = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_r));
		font_iran_bold = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_bold));
		font_iran_light = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_light));
		font_iran_medium = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_medium));
		font_iran_ultralight = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_iran_ultralight));
		webView = (WebView) findViewById(R.id.webView1);  
		titles=(TextView)findViewById(R.id.titles);
		titles.setTypeface(font_iran_r);
		
		// Every value starts as "0", so a missing user row still yields a complete query string.
		String user_id="0",sec_code="0",password="0",bank_id="0";
		sec_code=public_class.sec_code(getApplicationContext());
		// bank_id is read only when a user row exists; with no user it stays "0".
		if(table_users.get_users(Pay_online.this).length>0){
			user_id=table_users.get_users(Pay_online.this)[0].getId();
			password=table_users.get_users(Pay_online.this)[0].getPassword();
			bank_id=getIntent().getStringExtra("bank_id");
		}

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().getAllowFileAccess();
		webView.getSettings().getAllowFileAccessFromFileURLs();
		webView.getSettings().getAllowUniversalAccessFromFileURLs();
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setAllowFileAccess(false);
		
		webView.setWebViewClient(new SSLTolerentWebViewClient());
		// Each value goes through Uri.encode, so characters such as & or spaces in the password
		// cannot split the query.
		startWebView(public_class.show_url_allwin(getApplicationContext())+"/mobile/go_2_bank.php?user_id="+Uri.encode(user_id)+"&sec_code="+Uri.encode(sec_code)+"&password="+Uri.encode(password)+"&bank_id="+Uri.encode(bank_id));
	}

	private void startWebView(String string) {
		webView.setWebViewClient(new WebViewClient() {
			Dialog pDialog;
			// Returning true after loadUrl keeps navigation, including the bank's redirects,
			// inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			public void onLoadResource(WebView view, String url) {
				// The null check makes one dialog cover all resource loads of a page rather than
				// one per resource.
				if(pDialog==null){
					pDialog=public_class.function_loading(Pay_online.this,"در حال پردازش اطلاعات.لطفا شکیبا باشید...",true);  
				}
			}
			public void onPageFinished(WebView view, String url) {
				// Nulling the dialog lets the next page show a new one. The catch covers a page
				// finishing before any resource load created a dialog.
				try {
					if(pDialog.isShowing()){
						pDialog.dismiss();
						pDialog=null;
					}
				} catch (Exception e) {
				}
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(string);
	}
	
	private class SSLTolerentWebViewClient extends WebViewClient {
		@Override  
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Refuse pages with invalid SSL certificates
			handler.cancel();
		}
	}
}
