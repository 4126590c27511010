/*
 * Shows the review link stored in preferences as a page in an HTML5WebView instead of a native
 * player. onCreate sets window flags so the screen can appear over the lock screen and stay on,
 * configures the web settings, shows the shared dialog pd, and attaches MyWebViewClientNew, which
 * dismisses pd when a page finishes. It then loads the link and swaps the content view to the web
 * view's layout. Pausing finishes the activity, and both onBackPressed and onDestroy tear the web
 * view down. startWebView, OpenWebSiteInWebView and MyWebViewClient are alternative load paths
 * that also drive a progress dialog.
 */
package com.fenritro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.util.HTML5WebView;
import com.util.SharedPreferncesClass;

public class VideoViewActivity extends Activity {

	private HTML5WebView mWebView;
	ProgressDialog pd;
	SharedPreferncesClass preferences;
	boolean flag1=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// custom_dialog is shown only until setContentView replaces it with the web view's layout
		// at the end of onCreate.
		setContentView(R.layout.custom_dialog);
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		mWebView = new HTML5WebView(VideoViewActivity.this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);

		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);

		mWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
		mWebView.getSettings().setAllowFileAccess(true);
		// Together with load-with-overview mode, this makes a page that declares a wide viewport
		// start zoomed out to fit the screen width.
		mWebView.getSettings().setUseWideViewPort(true);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		preferences = new SharedPreferncesClass(VideoViewActivity.this);
		Log.v(" asdsa"," geted reiview link on webview : "+preferences.getReviewLink());
		// Dismissed by MyWebViewClientNew when the page finishes, or by onPause if the user leaves
		// first.
		pd = new ProgressDialog(VideoViewActivity.this);
		pd.setMessage("Please wait ...");
		pd.show();
		
		mWebView.setWebViewClient(new MyWebViewClientNew());

		Log.v(" 55555555555b v "," in oncreate : ");
		mWebView.loadUrl(preferences.getReviewLink());
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		setContentView(mWebView.getLayout());
	}

	@Override
	public void onBackPressed() {
		// After the view is destroyed and the field nulled, onDestroy still runs. Its calls on the
		// null field throw, and its empty catch absorbs that.
		mWebView.stopLoading();
		mWebView.removeAllViews();
		mWebView.destroy();
		mWebView = null;
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// Any pause ends this screen, so the page never resumes from the background.
		try {
			finish();
		} catch (Exception e) {
		}
		super.onPause();
		pd.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		try {
			mWebView.stopLoading();
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * The client creates its own dialog on the first resource load and clears it when a page
	 * finishes, so the next navigation can show a new one. Followed links stay inside this view.
	 */
	private void startWebView(String url) {

		mWebView.setWebViewClient(new WebViewClient() {
			ProgressDialog progressDialog;

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onLoadResource(WebView view, String url) {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(VideoViewActivity.this);
					progressDialog.setMessage("Loading...");
					progressDialog.show();
				}
			}

			public void onPageFinished(WebView view, String url) {
				try {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}

		});
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(url);
		setContentView(mWebView.getLayout());
	}
	
	/**
	 * doInBackground only posts the load to the UI thread, so the web view is always touched on
	 * the main thread. onPreExecute replaces pd with a new dialog, and onPostExecute dismisses it
	 * right after that post is issued, not when the page finishes.
	 */
	private class OpenWebSiteInWebView extends AsyncTask<String, Void, String>
	{

		@Override
		protected String doInBackground(String... params) {
			runOnUiThread(new Runnable() {
				public void run() {
					Log.v(" on background "," check process for webview : ");
					mWebView.setWebViewClient(new MyWebViewClient());
					mWebView.getSettings().setJavaScriptEnabled(true);
					mWebView.loadUrl(preferences.getReviewLink());
					setContentView(mWebView.getLayout());
				}
			});
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			Log.v(" post execute "," check process for webview : ");
					pd.dismiss();
		}
		@Override
		protected void onPreExecute() {
			Log.v(" pre execute "," check process for webview : ");
			pd = new ProgressDialog(VideoViewActivity.this);
			pd.setMessage("Please wait Loading...");
			pd.show();
		}
	}
	
	/**
	 * Keeps link navigation inside the web view and shows pd again for each followed link until
	 * the page finishes.
	 */
	private class MyWebViewClient extends WebViewClient
	{

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			Log.v(" onshouldoverrideurlLoading "," check process for webview : ");
			if (!pd.isShowing()) {
				pd.show();
			}

			return true;
		}

		public void onPageFinished(WebView view, String url) {
			System.out.println("on finish");
			Log.v(" on finish "," check process for webview : ");
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}

	}
	
	/**
	 * Same behaviour as MyWebViewClient without the log lines; this is the client onCreate
	 * attaches.
	 */
	private class MyWebViewClientNew extends WebViewClient
	{

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			if (!pd.isShowing()) {
				pd.show();
			}

			return true;
		}

		public void onPageFinished(WebView view, String url) {
			System.out.println("on finish");
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}

	}
	
}
