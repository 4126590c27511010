/*
 * Finds the video whose id matches the one stored in preferences by paging through a JSON video
 * listing fetched over HTTP, then loads that item's review link in an HTML5WebView. middleLayout
 * reads the id, configures the web view and starts getVideoUrl_Api. The task's doInBackground
 * downloads strWebUrl. onPostExecute compares the third path segment of each item's "uri" with the
 * stored id. With no match, it points strWebUrl at the listing's next page and starts a new task,
 * repeating until a match or an error. Back steps through web history first, then goes to the
 * dashboard.
 */
package com.fenritro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.util.GlobalClass;
import com.util.HTML5WebView;
import com.util.SharedPreferncesClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Activity implements View.OnClickListener {

	private HTML5WebView mWebView;

	SharedPreferncesClass preferences;
	/**
	 * First listing request, sorted by date ascending. Each round without a match replaces it with
	 * VIDEO_HOST plus the listing's "next" path.
	 */
	String strWebUrl = GlobalClass.VIDEO_HOST + "/users/YOUR_VIMEO_USER_ID/videos?sort=date&direction=asc&access_token=YOUR_VIMEO_ACCESS_TOKEN";
	/**
	 * fetchNextPage true means the last page had no match and the next page must be fetched. Both
	 * branches on isNextPage request the same URL.
	 */
	boolean isNextPage = false,fetchNextPage=false;
	String strVideoId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);

		middleLayout();
	}

	public void middleLayout() {
		preferences = new SharedPreferncesClass(this);
		// Compared without regard to letter case against the id segment of each listing item.
		strVideoId = preferences.getVideoId();
		Log.v(" !!!!!!!!!!  "," strVideoId varible in webview : "+strVideoId);
		mWebView = new HTML5WebView(WebViewActivity.this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
		mWebView.getSettings().setAllowFileAccess(true);
		new getVideoUrl_Api().execute();
	}

	@Override
	public void onBackPressed() {
		// Steps back through pages loaded in the web view first. Only with no history left does
		// back blank the view and return to the dashboard.
		if (mWebView.canGoBack()) {
			mWebView.stopLoading();
			mWebView.goBack();
		} else {
			super.onBackPressed();
			mWebView.loadUrl("about:blank");
			startActivity(new Intent(WebViewActivity.this, DashboardActivity.class));
			finish();
		}

	}

	/**
	 * The dialog is created on the first resource load and cleared when a page finishes, so each
	 * new navigation shows a fresh one.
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
					progressDialog = new ProgressDialog(WebViewActivity.this);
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
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Each instance owns its dialog, which cannot be cancelled. When a next-page task is started
	 * from onPostExecute, its dialog appears before this one is dismissed, so a dialog stays up
	 * across rounds.
	 */
	public class getVideoUrl_Api extends AsyncTask<Void, String, String> {
		ArrayList<NameValuePair> nameValuePairs;
		ProgressDialog pd;

		public void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(WebViewActivity.this);
			pd.setMessage("Please Wait...");
			pd.setCancelable(false);
			pd.show();

		}

		/**
		 * Joins the body lines without separators. On any exception it logs and returns whatever
		 * was read, possibly "", never null. An empty result then fails JSON parsing in
		 * onPostExecute and shows the error toast.
		 */
		public String doInBackground(Void... params) {
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = null;
			try {
				DefaultHttpClient client = new DefaultHttpClient();
				String strUrl;
				if(!isNextPage )
				{
					strUrl = strWebUrl;
					Log.v(" 11111111111 "," request url for playing video :  "+strUrl);
				}
				else
				{
					strUrl = strWebUrl;
					Log.v(" 2222222222 "," request url for playing video :  "+strUrl);
				}
				// Encodes spaces only; other characters in the URL go through unchanged.
				strUrl = strUrl.replaceAll(" ", "%20");
				HttpGet request = new HttpGet(strUrl);
				HttpResponse response = client.execute(request);
				reader = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent(), "UTF-8"));

				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				Log.v(": Response : ", "response from service while url : "
						+ (sb.toString()));
			} catch (Exception e) {
				e.printStackTrace();

			}
			return sb.toString();
		}

		public void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					JSONObject response = new JSONObject(result);
					JSONArray array = response.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						String str = array.getJSONObject(i).getString("uri");
						
						// For a uri such as "/videos/12345", split gives "", "videos" and "12345",
						// so part3 holds the id compared below.
						String[] parts = str.split("/");
						String part1 = parts[0];
						String part2 = parts[1];
						String part3 = parts[2]; // video id
						
						Log.v("", " splited string : uri "+str+" : "+part1+" : "+part2+" : "+part3);
						
						// The match is case-insensitive. A match loads that review link, clears
						// both flags and stops the loop. If nothing matches, fetchNextPage stays true.
						if(!strVideoId.equalsIgnoreCase(part3))
						{
							Log.v(" 222222222 "," check condition for video id and splited string matching : ");
							isNextPage = true;
							fetchNextPage = true;
						}
						else
						{
							Log.v(" 1111111111 "," check condition for video id and splited string matching : ");
							isNextPage = false;
							fetchNextPage = false;
							Log.v(" "," review link while matching condition : "+array.getJSONObject(i).getString("review_link"));
							mWebView.loadUrl(array.getJSONObject(i).getString("review_link"));
							setContentView(mWebView.getLayout());
							break;
						}
					}
					// Reflects the last item examined, since a match breaks out with both flags
					// cleared. An empty "data" array leaves the flags as they were before this
					// round.
					if(fetchNextPage)
					{
						Log.v("", " in if when fetchNextPage true and calling service again : ");
						// The next-page path is appended to VIDEO_HOST, and a new task repeats the
						// fetch and scan with it.
						String nextString = response.getJSONObject("paging").getString("next");
						Log.v("", " nextString from servcie : "+nextString);
						strWebUrl = GlobalClass.VIDEO_HOST+nextString;
						new getVideoUrl_Api().execute();
					}
					
					// These log lookups also run inside the try, so a first item without
					// "embed.html" or "review_link" ends in the error toast even after a match has
					// loaded.
					Log.v(" data ", "data array while getting from url : "
							+ array.getJSONObject(0).getJSONObject("embed")
									.getString("html"));

					Log.v(" 2222222 ",
							" review_link url : "
									+ array.getJSONObject(0).getString(
											"review_link"));
				} catch (JSONException e) {
					GlobalClass.showToast(WebViewActivity.this, getString(R.string.something_went_wrong));
					e.printStackTrace();
				}
			}
			// Runs after any next-page task has started, so that task's dialog is already showing
			// when this one closes.
			pd.dismiss();
		}
	}

}
