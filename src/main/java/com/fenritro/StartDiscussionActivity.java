/*
 * Lets the user enter a title and topic text, posts them as a new discussion topic through the
 * REST client, and opens the forum once the server reports success. onCreate sets the layout and
 * hands off to middleLayout. middleLayout builds the side menu rows, sizes the header and sliding
 * panel, wires the click listeners and picks a back button or a menu button from the "comefrom"
 * extra. onClick toggles the sliding menu, validates and submits the form, or navigates back. The
 * server's reply arrives in onApiResponse. Back navigation returns to ForumActivity when the
 * screen was opened with "New", and to DashboardActivity otherwise.
 */
package com.fenritro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixdarix.SlidingList;
import com.util.ArraylistClass;
import com.util.CollapseAnimation;
import com.util.ExpandAnimation;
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
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;

public class StartDiscussionActivity extends FragmentActivity implements View.OnClickListener,ApiResponseListener {
	LinearLayout.LayoutParams headerPanelParameters;
	FrameLayout.LayoutParams slidingPanelParameters;
	LinearLayout.LayoutParams listViewParameters;
	FrameLayout.LayoutParams menuPanelParameters;
	private LinearLayout slidingPanel;
	private RelativeLayout headerPanel;
	/**
	 * Chooses expand or collapse on the next menu tap; onClick flips it on each tap of linearMenu.
	 */
	public boolean isExpanded;
	private DisplayMetrics metrics;
	private int selectedIndex;
	/**
	 * Negative 75% of the screen width, so a 1080 px display gives -810. panelWidth1 below gives
	 * +810, and that is the value passed to both menu animations.
	 */
	private int panelWidth;
	private int panelWidth1;
	SharedPreferncesClass preferences;
	LinearLayout linearMenu,linearBack;
	Button btnStartDiscussion;
	EditText editTitle,editTopic;
	String strTitle="",strTopic="";
	String response_service="";

	List<SlidingList> rowItems;
	/**
	 * Parallel to side_Text: middleLayout pairs entry i of each array, so both must stay the same
	 * length (eight entries each) and in the same order.
	 */
	public static final int[] side_Icon = { R.drawable.home_icon,
			R.drawable.profile_icon, R.drawable.lock_icon,  R.drawable.forum_icon,R.drawable.discussion_icon,
			R.drawable.profile_icon,R.drawable.whybs_icn,R.drawable.logout_icon };
	public static final String[] side_Text = { "Home","My Profile",
			"Change Password","Forum", "Start Discussion","Child List","Why Fenritro?","Log Out"  };
	/**
	 * Stays empty when the intent has no extras, which selects the menu button in middleLayout and
	 * dashboard navigation on back.
	 */
	String strComeFrom="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start_discussion);
		
		middleLayout();

	}
	
	public void middleLayout()
	{
		// Builds one menu row per icon. It also appends one false per row to the shared static
		// selection list, eight per call, without clearing what earlier screens added.
		rowItems = new ArrayList<SlidingList>();
		for (int i = 0; i < side_Icon.length; i++) {
			SlidingList item = new SlidingList();
			item.setImage(side_Icon[i]);
			item.setName(side_Text[i]);
			rowItems.add(item);
			ArraylistClass.arraylistSlidingSelection.add(false);
		}
		
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Truncated toward zero by the int cast; for example a 1080 px width gives -810 here and
		// 810 on the next line.
		panelWidth = (int) (metrics.widthPixels * -0.75);
		panelWidth1 = (int) (metrics.widthPixels * 0.75);

		headerPanel = (RelativeLayout) findViewById(R.id.header);
		// These casts depend on the header's parent being a LinearLayout and the panel's parent
		// being a FrameLayout in start_discussion; any other parent type throws
		// ClassCastException.
		headerPanelParameters = (LinearLayout.LayoutParams) headerPanel
				.getLayoutParams();
		headerPanelParameters.width = metrics.widthPixels;
		headerPanel.setLayoutParams(headerPanelParameters);

		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel
				.getLayoutParams();
		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanel.setLayoutParams(slidingPanelParameters);

		preferences = new SharedPreferncesClass(this);
		linearMenu = (LinearLayout)findViewById(R.id.linearMenu);
		linearMenu.setOnClickListener(this);
		linearBack = (LinearLayout)findViewById(R.id.linearBack);
		linearBack.setOnClickListener(this);
		btnStartDiscussion = (Button)findViewById(R.id.btnStartDiscussion);
		btnStartDiscussion.setOnClickListener(this);
		editTitle = (EditText)findViewById(R.id.edittextTitle);
		editTopic = (EditText)findViewById(R.id.edittextTopic);
				
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			strComeFrom = extras.getString("comefrom");
			Log.v( "","strComeFrom value in startDiscussion : "+strComeFrom );
		}
		
		// Three cases: no extra shows the menu button; "New" in any letter case shows the back
		// button; any other value shows the menu button.
		if(!strComeFrom.equalsIgnoreCase(""))
		{
			if(strComeFrom.equalsIgnoreCase("New"))
			{
				linearBack.setVisibility(View.VISIBLE);
				linearMenu.setVisibility(View.GONE);
			}
			else
			{
				linearBack.setVisibility(View.GONE);
				linearMenu.setVisibility(View.VISIBLE);
			}
			
		}
		else
		{
			linearBack.setVisibility(View.GONE);
			linearMenu.setVisibility(View.VISIBLE);
		}

	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity by default. The next screen is then started
		// explicitly: the forum for "New", the dashboard otherwise.
		super.onBackPressed();
		if(strComeFrom.equalsIgnoreCase("New"))
		{
			startActivity(new Intent(StartDiscussionActivity.this,ForumActivity.class));  
			finish();
		}
		else
		{
			startActivity(new Intent(StartDiscussionActivity.this,DashboardActivity.class));  
			finish();
		}
		
	}

	@Override
	public void onClick(View v) {
		// The first tap commits a fresh LeftMenuFragment into menuPanel and slides the panel from
		// x offset 0 to 75% of its own width. The next tap slides it back without removing the
		// fragment.
		if (v== linearMenu) {
			if (!isExpanded) {
				isExpanded = true;

				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.menuPanel,
						new LeftMenuFragment(StartDiscussionActivity.this,
								slidingPanel));
				fragmentTransaction.commit();

				new ExpandAnimation(slidingPanel, panelWidth1,
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.75f,
						Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			} else {
				isExpanded = false;
				new CollapseAnimation(slidingPanel, panelWidth1,
						Animation.RELATIVE_TO_SELF, 0.75f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			}
		}
		// Both fields must be non-empty, but there is no trimming, so a title of only spaces
		// passes. The network check runs only after the fields pass.
		if(v == btnStartDiscussion)
		{
			strTitle = editTitle.getText().toString();
			strTopic = editTopic.getText().toString();
			if(!strTitle.equalsIgnoreCase("") && !strTopic.equalsIgnoreCase(""))
			{
				if(GlobalClass.isNetworkAvailable(StartDiscussionActivity.this))
					callAddACommentAPI();
				else
					GlobalClass.showToast(StartDiscussionActivity.this, "Please Check Internet Connection");
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Please fill all the required fields", Toast.LENGTH_SHORT).show();
			}
			
		}
		
		// Routes the same way as onBackPressed but without calling super first.
		if(v == linearBack)
		{
			if(strComeFrom.equalsIgnoreCase("New"))
			{
				startActivity(new Intent(StartDiscussionActivity.this,ForumActivity.class));  
				finish();
			}
			else
			{
				startActivity(new Intent(StartDiscussionActivity.this,DashboardActivity.class));  
				finish();
			}
		} 
		
	}



	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses any progress dialog GlobalClass is holding, such as the one shown during a
		// request, when the screen leaves the foreground.
		GlobalClass.dismissProgressDialog();

	}

	/**
	 * The dialog cannot be cancelled, so the user must choose Yes or No. On Yes, the device token
	 * and user id are read after preferences.logoutUser has already run.
	 */
	public void AlertDialog_Logout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("FenriTro");
		builder.setMessage("Are you sure you want to logout?")
		.setCancelable(false)
		.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						 preferences.logoutUser();
						GlobalClass.showProgressDialog(StartDiscussionActivity.this, "Please Wait...");
						GlobalClass.callLogoutAPI(StartDiscussionActivity.this,preferences.getDeviceToken(),preferences.getUserId());
					}
				})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Sends five fields: the topic text as "comment", an empty "parent_id", the stored user id,
	 * the post type "topic" and the title. Request code 123 comes back as responseCode in
	 * onApiResponse, which does not check it.
	 */
	private void callAddACommentAPI() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
		nameValuePairs.add(new BasicNameValuePair("comment", strTopic));
		nameValuePairs.add(new BasicNameValuePair("parent_id", ""));
		nameValuePairs.add(new BasicNameValuePair("comment_user_id", preferences.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("type_of_post", "topic"));
		nameValuePairs.add(new BasicNameValuePair("post_title", strTitle));
		HashMap<String, String> params = GlobalClass.getPathMap(nameValuePairs);
		Call<Object> call = RestClient.getApiClient().apiInterface(API.addAComment, params);
		RestClient.makeApiRequest(StartDiscussionActivity.this, call, StartDiscussionActivity.this, 123, true);
	}

	@Override
	public void onApiResponse(Call<Object> call, Object response, int responseCode) throws Exception {
		// Parses the response's string form as JSON. A missing "status" key makes getString throw,
		// and the exception propagates out of this method. "success" shows a toast, opens the
		// forum and finishes; "failed" only shows a toast; any other status does nothing.
		JSONObject jsonObject = (JSONObject) new JSONTokener(response.toString()).nextValue();
		response_service = jsonObject.getString("status");
		if(response_service.equalsIgnoreCase("success"))
		{
			GlobalClass.showToast(StartDiscussionActivity.this, "Your topic is created successfully");
			startActivity(new Intent(StartDiscussionActivity.this,ForumActivity.class)); 
			finish();
		}
		else if(response_service.equalsIgnoreCase("failed"))
		{
			GlobalClass.showToast(StartDiscussionActivity.this, "This topic is already exist");
		}
	}
}
