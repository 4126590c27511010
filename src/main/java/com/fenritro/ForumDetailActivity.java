/*
 * Displays one forum topic fetched from the server and lets the user post a reply to it. onCreate
 * hands off to middleLayout, which binds the views and requests the topic detail. onApiResponse
 * parses that reply into the static ArraylistClass.arraylistComment and binds it through
 * ListAdapter. Posting a comment sends a second request, and a successful reply triggers a fresh
 * topic-detail request so the count and list update. Both requests come back through onApiResponse
 * and are told apart by their request codes.
 */
package com.fenritro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarix.CommentDataSetListClass;
import com.util.ArraylistClass;
import com.util.GlobalClass;
import com.util.SharedPreferncesClass;
import com.norratec.API;
import com.norratec.ApiResponseListener;
import com.norratec.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;

/**
 * Shows one forum topic and its comments in two panes: linearFirst holds the topic summary and
 * linearSecond holds the comment list. Only one pane is visible at a time, and
 * isCommentPaneShown records which one.
 */
public class ForumDetailActivity extends Activity implements View.OnClickListener,
		ApiResponseListener {

	ListView listviewComment;
	TextView textviewViewComment, textviewTitle, textviewCommentName,
			textviewCommentDate, textviewDescription, textViewHome;
	Button btnComment;
	LinearLayout linearBack, linearFirst;
	RelativeLayout linearSecond;
	FrameLayout linearViewAllComments;
	EditText edittextComment;
	/**
	 * Set only when the view-all-comments frame is tapped and cleared when back returns to the
	 * summary, so both back paths read it to choose between switching panes and leaving the
	 * screen.
	 */
	boolean isCommentPaneShown = false;
	/**
	 * Hold the "status" field of the latest topic-detail and add-comment replies; each is
	 * overwritten on every response of its kind.
	 */
	String response_forum = "", response_comment = "";
	ListAdapter adapter;
	/**
	 * Filled from the topic-detail reply and read again when the views are bound; the topic id
	 * actually sent in requests comes from preferences.
	 */
	String strTitle, strTopicId = "", strTopicName = "", strTopicDesc = "",
			strTopicDate = "", strTotalComment = "";
	SharedPreferncesClass preferences;
	/**
	 * Passed to makeApiRequest and handed back to onApiResponse as requestCode, which is how the
	 * two replies are routed.
	 */
	private int REQ_TOPIC_DETAIL = 123;
	private int REQ_ADD_A_COMMENT = 124;

	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forum_detail);
		middleLayout();
	}

	/**
	 * Must run after setContentView, since every findViewById here resolves against the
	 * forum_detail layout.
	 */
	public void middleLayout() {

		preferences = new SharedPreferncesClass(this);
		textviewTitle = (TextView) findViewById(R.id.textviewTitle);
		textviewCommentName = (TextView) findViewById(R.id.textviewCommentName);
		textviewCommentDate = (TextView) findViewById(R.id.textivewCommentDate);
		textviewViewComment = (TextView) findViewById(R.id.textviewViewAllComments);
		textviewDescription = (TextView) findViewById(R.id.textviewDescription);
		textViewHome = (TextView) findViewById(R.id.textviewHome);
		textviewViewComment.setOnClickListener(this);
		edittextComment = (EditText) findViewById(R.id.edittextComment);
		edittextComment.setMaxWidth(edittextComment.getWidth());
		btnComment = (Button) findViewById(R.id.btnComment);
		btnComment.setOnClickListener(this);
		linearFirst = (LinearLayout) findViewById(R.id.linearFirst);
		linearSecond = (RelativeLayout) findViewById(R.id.linearSecond);

		listviewComment = (ListView) findViewById(R.id.listviewComment);
		linearBack = (LinearLayout) findViewById(R.id.linearBack);
		linearBack.setOnClickListener(this);
		textViewHome.setOnClickListener(this);
		linearFirst.setVisibility(View.VISIBLE);
		linearSecond.setVisibility(View.GONE);
		linearViewAllComments = (FrameLayout) findViewById(R.id.frameLayoutViewComment);
		linearViewAllComments.setOnClickListener(this);
		strTitle = preferences.getTopicName();
		String title = strTitle;
		// Names of 13 or more characters are cut to 13 plus "...", so a 20-character name shows as
		// 16 characters and a 13-character name still gets the ellipsis.
		if (strTitle.length() >= 13) {
			title = strTitle.substring(0, 13) + "...";
		}
		textviewTitle.setText(title);
		// The comment list is a shared static, so it is emptied here so that comments left from a
		// previously opened topic are cleared before this topic's reply arrives.
		ArraylistClass.arraylistComment.clear();
		if (GlobalClass.isNetworkAvailable(this))
			callTopicDetailAPI();
		else
			GlobalClass.showToast(ForumDetailActivity.this,
					"Please Check Internet Connection");

	}

	/**
	 * Same branching as the linearBack case in onClick, so the hardware back key and the on-screen
	 * back control behave alike.
	 */
	public void onBackPressed() {
		if (!isCommentPaneShown) {
			Log.v(" 1111111 ", "check back condition on back : ");
			Intent intent = new Intent(this, ForumActivity.class);
			startActivity(intent);
			finish();
		} else if (isCommentPaneShown) {
			// The comment field sits in the pane being hidden, so the keyboard is dismissed first
			// or it would stay over the summary pane.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edittextComment.getWindowToken(), 0);
			Log.v(" 2222222 ", "check back condition on back : ");
			linearFirst.setVisibility(View.VISIBLE);
			linearSecond.setVisibility(View.GONE);
			isCommentPaneShown = false;
		}
	}

	/**
	 * Views are matched by identity against the fields bound in middleLayout, so only those five
	 * views do anything here.
	 */
	public void onClick(View v) {
		if (v == linearViewAllComments) {
			isCommentPaneShown = true;
			linearSecond.setVisibility(View.VISIBLE);
			linearFirst.setVisibility(View.GONE);
		} else if (v == linearBack) {
			if (!isCommentPaneShown) {
				Log.v(" 1111111 ", "check back condition on back : ");
				Intent intent = new Intent(this, ForumActivity.class);
				startActivity(intent);
				finish();
			} else if (isCommentPaneShown) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edittextComment.getWindowToken(), 0);
				Log.v(" 2222222 ", "check back condition on back : ");
				linearFirst.setVisibility(View.VISIBLE);
				linearSecond.setVisibility(View.GONE);
				isCommentPaneShown = false;
			}

		} else if (v == textViewHome) {
			Intent intent = new Intent(this, DashboardActivity.class);
			startActivity(intent);
			finish();
		} else if (v == btnComment) {
			String strComment = edittextComment.getText().toString();
			// Only an exactly empty field is rejected; text made of spaces passes and is sent.
			if (strComment.equalsIgnoreCase(""))
				GlobalClass.showToast(this, "Please enter your comment");
			else if (GlobalClass.isNetworkAvailable(this)) {
				callAddACommentAPI();
			} else {
				GlobalClass.showToast(ForumDetailActivity.this,
						"Please Check Internet Connection");
			}
		}
	}

	/**
	 * Sends one parameter, topic_id from preferences, turned into a map by getPathMap; the reply
	 * arrives in onApiResponse under REQ_TOPIC_DETAIL.
	 */
	private void callTopicDetailAPI() {
		final List<NameValuePair> key_value_pair = new ArrayList<NameValuePair>(
				7);
		key_value_pair.add(new BasicNameValuePair("topic_id", preferences
				.getTopicId()));
		HashMap<String, String> req_params = GlobalClass
				.getPathMap(key_value_pair);
		Call<Object> call = RestClient.getApiClient().apiInterface(
				API.singleTopic, req_params);
		RestClient.makeApiRequest(ForumDetailActivity.this, call, this,
				REQ_TOPIC_DETAIL, true);
	}

	/**
	 * Sends the field text as a reply whose parent_id is the current topic id, with the poster's
	 * user id and an empty post_title; the reply is routed back under REQ_ADD_A_COMMENT.
	 */
	private void callAddACommentAPI() {
		final List<NameValuePair> key_value_pair = new ArrayList<NameValuePair>(
				6);
		key_value_pair.add(new BasicNameValuePair("comment", edittextComment
				.getText().toString()));
		key_value_pair.add(new BasicNameValuePair("parent_id", preferences
				.getTopicId()));
		key_value_pair.add(new BasicNameValuePair("comment_user_id",
				preferences.getUserId()));
		key_value_pair.add(new BasicNameValuePair("type_of_post", "reply"));
		key_value_pair.add(new BasicNameValuePair("post_title", ""));
		HashMap<String, String> req_params = GlobalClass
				.getPathMap(key_value_pair);
		Call<Object> call = RestClient.getApiClient().apiInterface(
				API.addAComment, req_params);
		RestClient.makeApiRequest(ForumDetailActivity.this, call, this,
				REQ_ADD_A_COMMENT, true);
	}

	/**
	 * Both branches parse response.toString() and cast the result to JSONObject; a parse or cast
	 * failure, or a missing key read with getString, is thrown out of this method as its throws
	 * clause allows.
	 */
	@Override
	public void onApiResponse(Call<Object> call, Object response,
			int requestCode) throws Exception {

		if (requestCode == REQ_TOPIC_DETAIL) {

			JSONObject jsonResponseObject = (JSONObject) new JSONTokener(
					response.toString()).nextValue();
			response_forum = jsonResponseObject.getString("status");
			if (response_forum.equalsIgnoreCase("success")) {
				JSONObject jsonResponse = jsonResponseObject
						.getJSONObject("response");
				strTopicName = jsonResponse.getString("topic_name");
				strTopicDesc = jsonResponse.getString("topic_desc");
				strTopicDate = jsonResponse.getString("topic_date");
				strTotalComment = jsonResponse.getString("total_comment");
				Log.v("", " in for loop of detail of forum  id :  "
						+ strTopicId + " name : " + strTopicName + " desc : "
						+ strTopicDesc + " date : " + strTopicDate
						+ " comment : " + strTotalComment);
				// The comment array is read only when total_comment, trimmed, is not "0", so a
				// topic without comments never needs a commentlist key.
				if (!strTotalComment.trim().equalsIgnoreCase("0")) {
					JSONArray jsonCommentResponse = jsonResponseObject
							.getJSONArray("commentlist");
					// The list is cleared only when new entries exist; after posting, the
					// refreshed reply replaces the old comments instead of appending, e.g. 3
					// returned entries leave exactly 3 items.
					if (jsonCommentResponse.length() > 0)
						ArraylistClass.arraylistComment.clear();
					for (int j = 0; j < jsonCommentResponse.length(); j++) {
						JSONObject innerObject = jsonCommentResponse
								.getJSONObject(j);
						String strCommentId = innerObject
								.getString("comment_id");
						String strcomment = innerObject
								.getString("comment_name");
						String strDate = innerObject.getString("comment_date");
						String strCommentBy = innerObject
								.getString("comment_by");

						CommentDataSetListClass cdslc = new CommentDataSetListClass();
						cdslc.setStrCommentId(strCommentId);
						cdslc.setStrComment(strcomment);
						cdslc.setStrCommentBy(strCommentBy);
						cdslc.setStrCommentDate(strDate);

						ArraylistClass.arraylistComment.add(cdslc);
						Log.v("", "arraylistComment size in for loop : "
								+ ArraylistClass.arraylistComment.size());
					}
				}
			}
			if (response_forum != null) {
				if (response_forum.equalsIgnoreCase("success")) {
					textviewCommentName.setText(strTopicName);
					// total_comment picks the label: "0" gives "No comments", "1" gives "view 1
					// comment", and any other value such as "5" gives "view all comments".
					if (strTotalComment.equalsIgnoreCase("0")) {
						textviewViewComment.setText("No comments");
					} else if (strTotalComment.equalsIgnoreCase("1")) {
						textviewViewComment.setText("view " + strTotalComment
								+ " comment");
					} else {
						textviewViewComment.setText("view all comments");
					}
					textviewCommentDate.setText(strTopicDate);
					textviewDescription.setText(strTopicDesc);
					// A new adapter is built on every successful reply, but it always wraps the
					// same shared list object.
					adapter = new ListAdapter(ForumDetailActivity.this,
							R.layout.forum_itemlist,
							ArraylistClass.arraylistComment);
					listviewComment.setAdapter(adapter);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"No Response from server", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == REQ_ADD_A_COMMENT) {
			JSONObject jsonResponseObject = (JSONObject) new JSONTokener(
					response.toString()).nextValue();
			response_comment = jsonResponseObject.getString("status");
			if (response_comment != null) {
				if (response_comment.equalsIgnoreCase("success")) {
					// On success the field is cleared and the keyboard hidden before the refresh;
					// any other status leaves the typed text in place.
					edittextComment.setText("");
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							edittextComment.getWindowToken(), 0);
					callTopicDetailAPI();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"No Response from server", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Keeps its own reference to the list passed in, which is the shared static list, so getView
	 * reads the same objects ArrayAdapter counts.
	 */
	class ListAdapter extends ArrayAdapter<CommentDataSetListClass> {

		Context context;
		ArrayList<CommentDataSetListClass> arraylistComments;

		public ListAdapter(Context context, int resourceId,
				ArrayList<CommentDataSetListClass> arraylistComments) {
			super(context, resourceId, arraylistComments);
			this.context = context;
			this.arraylistComments = arraylistComments;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewHolder holder;
			if (convertView == null) {
				// Rows are inflated from forum_detail_itemlist; the resource id given to the
				// constructor only reaches ArrayAdapter.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.forum_detail_itemlist, parent, false);
				holder = new ListViewHolder();
				holder.textviewName = (TextView) convertView
						.findViewById(R.id.textviewNameItem);
				holder.textviewDescription = (TextView) convertView
						.findViewById(R.id.textviewDescriptionItem);
				holder.textviewDate = (TextView) convertView
						.findViewById(R.id.textviewDateItem);
				// The holder is stored under a keyed tag so recycled rows skip the findViewById
				// lookups in the else branch.
				convertView.setTag(R.string.view_holder, holder);

			} else {
				holder = (ListViewHolder) convertView
						.getTag(R.string.view_holder);
			}
			// Each row shows the author, comment text and date of the entry at its position.
			holder.textviewName.setText(arraylistComments.get(position)
					.getStrCommentBy());
			holder.textviewDescription.setText(arraylistComments.get(position)
					.getStrComment());
			holder.textviewDate.setText(arraylistComments.get(position)
					.getStrCommentDate());
			return convertView;
		}

		private class ListViewHolder {
			TextView textviewName, textviewDescription, textviewDate;
		}

	}
}
