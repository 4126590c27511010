/*
 * Shows an information screen whose content panel can slide sideways to reveal a left menu.
 * onCreate sets the layout and hands off to middleLayout, which reads the "comefrom" extra, builds
 * the menu rows, sizes the header and panel to the screen width and picks which header button to
 * show. Menu taps toggle the panel through isExpanded. The back button and the Back key return to
 * LoginActivity only when the screen was opened from login, and AlertDialog_Logout asks for
 * confirmation before starting the logout helpers.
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
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdarix.SlidingList;
import com.util.ArraylistClass;
import com.util.CollapseAnimation;
import com.util.ExpandAnimation;
import com.util.GlobalClass;
import com.util.SharedPreferncesClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for "Why Fenritro?" with a slide-out left menu. The header shows either the menu button
 * or the back button, depending on the "comefrom" extra.
 */
public class WhyFenriTroActivity extends FragmentActivity implements View.OnClickListener {
	private LinearLayout slidingPanel;
	/**
	 * True while the panel is slid out; only onClick flips it, so each menu tap alternates between
	 * expanding and collapsing.
	 */
	public boolean isExpanded;
	private DisplayMetrics metrics;
	private int panelWidth;
	private int panelWidth1;
	private RelativeLayout headerPanel;
	FrameLayout.LayoutParams  slidingPanelParameters;
	LinearLayout.LayoutParams headerPanelParameters;
	private int selectedIndex;
	/**
	 * Parallel to side_Text: entry i of each forms one menu row, so both arrays must keep the same
	 * length and order, e.g. index 6 pairs whybs_icn with "Why  Fenritro?".
	 */
	public static final int[] side_Icon = { R.drawable.home_icon,
			R.drawable.profile_icon, R.drawable.lock_icon,
			R.drawable.forum_icon, R.drawable.discussion_icon,
			R.drawable.profile_icon, R.drawable.whybs_icn,R.drawable.logout_icon };
	public static final String[] side_Text = { "Home", "My Profile",
			"Change Password", "Forum", "Start Discussion", "Child List","Why  Fenritro?",
			"Log Out" };
	List<SlidingList> rowItems;
	LinearLayout linearMenu;
	LinearLayout linearBack;
	FrameLayout.LayoutParams   menuPanelParameters;
	String comefrom = "";
	SharedPreferncesClass preferences;
	LinearLayout.LayoutParams listViewParameters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whybornsmart);
		middleLayout();
	}
	public void middleLayout() {

		// comefrom is replaced only when the intent carries extras; without them it keeps its
		// empty default, which shows the menu button.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			comefrom = b.getString("comefrom");
		}
		 rowItems = new ArrayList<SlidingList>(); 
		// Loops over side_Icon's length and indexes side_Text with the same i, so a shorter
		// side_Text would throw; each row also appends one false flag to the shared static
		// selection list.
		for (int i = 0; i < side_Icon.length; i++) {

			SlidingList	 item = new SlidingList();
			item.setImage(side_Icon[i]);
		     	 item.setName(side_Text[i]) ;
			rowItems.add(item);
			ArraylistClass.arraylistSlidingSelection.add(false);
		}
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Three quarters of the screen width, one value negated: on a 1080-pixel screen panelWidth
		// is -810 and panelWidth1 is 810, the width passed to the animations.
		panelWidth = (int) (metrics.widthPixels * -0.75); // width for left menu
				panelWidth1 = (int) (metrics.widthPixels * 0.75);
				
				headerPanel = (RelativeLayout) findViewById(R.id.header);
				headerPanelParameters = (LinearLayout.LayoutParams) headerPanel.getLayoutParams();
				headerPanelParameters.width = metrics.widthPixels;
				headerPanel.setLayoutParams(headerPanelParameters);
				
				slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
				slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel
				.getLayoutParams();

		slidingPanelParameters.width = metrics.widthPixels;

		slidingPanel.setLayoutParams(slidingPanelParameters);
		preferences = new SharedPreferncesClass(WhyFenriTroActivity.this);

		// menu and back buttons in the header
		linearMenu = (LinearLayout) findViewById(R.id.linearMenu);
		linearBack = (LinearLayout) findViewById(R.id.linearBack);

		linearBack.setOnClickListener(this);
		
		linearMenu.setOnClickListener(this);
 
		// Only a "Login" source, in any letter case, swaps the menu button for the back button; an
		// empty or any other value shows the menu.
		if (!comefrom.equalsIgnoreCase("")) {
			if (comefrom.equalsIgnoreCase("Login")) {
				linearMenu.setVisibility(View.GONE);

				linearBack.setVisibility(View.VISIBLE);

			} else {
				linearMenu.setVisibility(View.VISIBLE);
				linearBack.setVisibility(View.GONE);

			}
		} else {
			linearMenu.setVisibility(View.VISIBLE);

			linearBack.setVisibility(View.GONE);
		}

	}
	
	@Override
	public void onClick(View v) {


		if (v == linearMenu) {

			// Expanding commits a fresh LeftMenuFragment into menuPanel and then slides the panel
			// from 0 to 0.75 of its own width. Collapsing keeps the fragment in place and slides
			// from 0.75 back to 0, with no vertical movement.
			if (!isExpanded) {
				
				isExpanded = true;
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();

				ft.replace(R.id.menuPanel, new LeftMenuFragment(WhyFenriTroActivity.this, slidingPanel));

				ft.commit();
				new ExpandAnimation(slidingPanel, panelWidth1,
						Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.75f,
						Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);

				
				
			} else {
				isExpanded = false;
				
				
				new CollapseAnimation(slidingPanel, panelWidth1,
						Animation.RELATIVE_TO_SELF, 0.75f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
				 
			}
		}
		// Only visible when the screen came from login; finish removes this screen so it is not
		// left behind LoginActivity.
		if (v == linearBack) {
			startActivity(new Intent(WhyFenriTroActivity.this,
					LoginActivity.class));
		    finish();
		}
	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed is never called, so Back does nothing unless comefrom is "Login".
		if (!comefrom.equalsIgnoreCase(""))

		{
			if (comefrom.equalsIgnoreCase("Login"))
			{
				startActivity(new Intent(WhyFenriTroActivity.this,
						LoginActivity.class));
			finish();}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the shared progress dialog on pause, including the one opened by the logout
		// confirmation.
		GlobalClass.dismissProgressDialog();

	}

	
	public void AlertDialog_Logout() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				WhyFenriTroActivity.this);
		builder.setTitle("FenriTro");
		// Not cancelable, so the dialog closes only through Yes or No; Yes clears the stored user,
		// shows the wait dialog, then calls the logout API with the device token and user id read
		// from preferences.
		builder.setMessage("Are you sure you want to logout?")
		.setCancelable(false)
		.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				
				preferences
				.logoutUser();
				GlobalClass.showProgressDialog(WhyFenriTroActivity.this, "Please Wait...");
				GlobalClass.callLogoutAPI(WhyFenriTroActivity.this, preferences.getDeviceToken(), preferences.getUserId()); 	
				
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

	

}
