/*
 * Shows a child's month-wise videos once a session exists: onCreate finishes when
 * preferences.checkLogin() returns true, and otherwise builds the screen and applies or asks for
 * the full or summarized view choice. Applying that choice requests the child's months. The months
 * response selects the first month and requests its videos. The videos response flattens free
 * posts, one locked placeholder and paid posts into prepare/play/experts triples, regroups them by
 * post id through addVideo, and sets both list adapters. A header button slides the content panel
 * over a freshly created left menu fragment, and a month button toggles a dropdown whose rows set
 * the month the get-video button sends. A static web-view dialog shows the stored review link, and
 * the static dismissDialog tears it down.
 */
package com.fenritro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarix.ChildDataSetListClass;
import com.ixdarix.SlidingList;
import com.ixdarix.VideoDataSetListClass;
import com.util.ArraylistClass;
import com.util.CollapseAnimation;
import com.util.ExpandAnimation;
import com.util.GlobalClass;
import com.util.GlobalVariable;
import com.util.HTML5WebView;
import com.util.MyListAdapter;
import com.util.MySummarizedAdapter;
import com.util.SharedPreferncesClass;
import com.norratec.API;
import com.norratec.ApiResponseListener;
import com.norratec.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;

public class DashboardActivity extends FragmentActivity implements
		OnClickListener,OnChildClickListener,ApiResponseListener {

	/**
	 * Holds the login check, user and child ids, the stored view choice and whether it was asked,
	 * the current month and the review link that customDialog opens.
	 */
	SharedPreferncesClass preferences;
	private DisplayMetrics metrics;
	private LinearLayout slidingPanel;
	private RelativeLayout headerPanel;
	public boolean isExpanded;
	/**
	 * Both widths are 75% of the screen width, one negated. For example, 1080 px gives -810 and
	 * 810, and the positive value is what the expand and collapse animations receive.
	 */
	private int panelWidth;
	private int panelWidth1;
	FrameLayout.LayoutParams menuPanelParameters;
	FrameLayout.LayoutParams slidingPanelParameters;
	LinearLayout.LayoutParams headerPanelParameters;
	LinearLayout.LayoutParams listViewParameters;
	ImageView imgMenu;
	LinearLayout linearMenu;
	/**
	 * Static, so it is shared by every instance and by OptionListAdapter.setSelectedIndex;
	 * middleLayout sets it from GlobalVariable when that value is non-null.
	 */
	private static int selectedIndex;
	ExpandableListView expandableList;

	private TextView tvHeaderTitle;
	boolean isMonthPopupShown = false;
	ListView listviewMonth;
	PopupWindow popupMonth;
	ArrayList<String> arraylistMonths = new ArrayList<String>();
	/**
	 * Groups in server order: free posts, then one placeholder whose position is false when any
	 * paid post exists, then the paid posts. It is rebuilt by each successful video response and
	 * scanned by the group click listener.
	 */
	ArrayList<VideoDataSetListClass> arraylistVideoFreeTemp = new ArrayList<VideoDataSetListClass>();
	/**
	 * Grouped list that addVideo fills, one entry per distinct post id in insertion order; both
	 * list adapters are built from it.
	 */
	ArrayList<VideoDataSetListClass> arraylistVideoFree = new ArrayList<VideoDataSetListClass>();
	ArrayList<VideoDataSetListClass> arraylistVideoPaid = new ArrayList<VideoDataSetListClass>();
	/**
	 * These four lists run in parallel with three entries per group, in the order prepare, play,
	 * experts, so flat index i belongs to group i / 3.
	 */
	ArrayList<String> arraylistImageURl = new ArrayList<String>();
	ArrayList<String> arraylistVideoId = new ArrayList<String>();
	ArrayList<String> arraylistVideoType = new ArrayList<String>();
	ArrayList<String> arraylistReviewLink = new ArrayList<String>();
	HashMap<VideoDataSetListClass, ArrayList<ChildDataSetListClass>> hashMap = new HashMap<VideoDataSetListClass, ArrayList<ChildDataSetListClass>>();
	String response_childlist = "";
	View viewPopupMonth;
	Button btnSelectMonth;
	Button btnGetVideo;
	/**
	 * Month value sent as month_number; it is empty until the months response picks the first
	 * month or a dropdown row is tapped.
	 */
	String strMonthSend = "";
	String response_video = "";
	String strCurrentPrepare = "";
	String strCurrentExperts = "";
	String strCurrentPlayUrl = "";
	String strCurrentPrepareUrl = "";
	String strCurrentExpertsUrl = "";
	String strThumbnailImageUrl = "";
	String strIdToSend="";
	String strCurrentPlayReview="";
	String strCurrentPrepareReview="";
	String strCurrentExpertReview="";

	/**
	 * Maps a post id to its group so repeated addVideo calls for the same post append children to
	 * one group; it is cleared together with arraylistVideoFree before each rebuild.
	 */
	private LinkedHashMap<String, VideoDataSetListClass> postsById = new LinkedHashMap<String, VideoDataSetListClass>();
	private ArrayList<Object> childItems = new ArrayList<Object>();
	/**
	 * Static so that dismissDialog can reach it; customDialog replaces it, and mWebView, on each
	 * call.
	 */
	public static Dialog dialog;
	/**
	 * Paired by index with side_Text, eight entries each; side_Icon.length also sets how many
	 * selection flags middleLayout seeds.
	 */
	public static final int[] side_Icon = { R.drawable.home_icon,
			R.drawable.profile_icon, R.drawable.lock_icon,
			R.drawable.forum_icon, R.drawable.discussion_icon,
			R.drawable.profile_icon, R.drawable.whybs_icn, R.drawable.logout_icon };
	public static final String[] side_Text = { "Home", "My Profile",
			"Change Password", "Forum", "Start Discussion", "Child List",
			"Why  Fenritro?", "Log Out" };
	/**
	 * Static and shared: a group click inserts its new state at the clicked position, and each
	 * video rebuild appends one false per flattened entry.
	 */
	public static ArrayList<Boolean> arraylistGroupExpanded = new ArrayList<Boolean>();
	/**
	 * Static; each video response appends one flag per group, true for real posts and false for
	 * the locked placeholder.
	 */
	public static ArrayList<Boolean> arraylistPosition = new ArrayList<Boolean>();
	MyListAdapter adapter;
	ListAdapter adapterMonth;
	GlobalClass global;
	List<SlidingList> rowItems;
	static HTML5WebView mWebView;

	/**
	 * Codes passed with each request so onApiResponse can tell the months reply from the videos
	 * reply.
	 */
	private int REQ_GET_MONTHS = 243;
	private int REQ_GET_VIDEO = 542;
	String strCurrentPlay;

	ImageView ivVersionSwtch;
	LinearLayout linearPopup;
	private ListView summarizedVideoList;
	private LinearLayout	ll;
	/* method to dismiss dialog once click to back from webpage */
	public static void dismissDialog(Context mContext) {
		// Runs only after customDialog has created the dialog and web view. Going back, stopping
		// and loading a blank page halt any loading or playback before the dialog closes.
		if (dialog != null ) {
			mWebView.goBack();
			mWebView.stopLoading();
			mWebView.loadUrl("about:blank");
			dialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		preferences = new SharedPreferncesClass(this);
		// A true result ends the activity before any view setup, so middleLayout and the menu
		// position reset run only when a session exists.
		if (preferences.checkLogin()) {
			finish();
			Log.v("session",
					"session is not created and transfer user to login activity :");
		} else {
			middleLayout();
			LeftMenuFragment.pos = 0;
		}
	}
	/* middle layout of dashboard */
	public void middleLayout(){
		global = new GlobalClass();

		imgMenu = (ImageView) findViewById(R.id.imgMenu);
		imgMenu.setEnabled(true);
		imgMenu.setOnClickListener(this);

		ivVersionSwtch = (ImageView) findViewById(R.id.ivVersionSwtch);
		ivVersionSwtch.setEnabled(true);
		ivVersionSwtch.setOnClickListener(this);

		// Seeds the shared selection flags only while the list is empty, first true and the rest
		// false, eight in all. A later creation in the same process keeps the earlier selection.
		if (ArraylistClass.arraylistSlidingSelection.size() == 0) {
			Log.v(" 1111111 ",
					" in if to check global arraylist size : "
							+ ArraylistClass.arraylistSlidingSelection.size());
			for (int i = 0; i < side_Icon.length; i++) {
				if (i == 0) {
					ArraylistClass.arraylistSlidingSelection.add(true);
				} else {
					ArraylistClass.arraylistSlidingSelection.add(false);
				}
			}

		}
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		panelWidth = (int) (metrics.widthPixels * -0.75);
		panelWidth1 = (int) (metrics.widthPixels * 0.75);
		headerPanel = (RelativeLayout) findViewById(R.id.header);
		headerPanelParameters = (LinearLayout.LayoutParams) headerPanel
				.getLayoutParams();
		// Header and sliding panel are pinned to the full screen width, so sliding the panel moves
		// it without squeezing its content.
		headerPanelParameters.width = metrics.widthPixels;
		headerPanel.setLayoutParams(headerPanelParameters);

		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel
				.getLayoutParams();

		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanel.setLayoutParams(slidingPanelParameters);


		expandableList = (ExpandableListView) findViewById(R.id.listviewVideo);
		summarizedVideoList = (ListView) findViewById(R.id.listViewSummarizedVideo);


		/* to remove default indicator on group view of expandable list view */
		expandableList.setGroupIndicator(null);
		expandableList.setClickable(true);
		// Below API 18 the absolute indicator bounds are set, otherwise the relative ones; both
		// span from 35 dp to 5 dp left of GlobalClass.SCREEN_WIDTH.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2)
			expandableList.setIndicatorBounds(GlobalClass.SCREEN_WIDTH
					- getPixelsFromDips(35), GlobalClass.SCREEN_WIDTH
					- getPixelsFromDips(5));
		else
			expandableList.setIndicatorBoundsRelative(GlobalClass.SCREEN_WIDTH
					- getPixelsFromDips(35), GlobalClass.SCREEN_WIDTH
					- getPixelsFromDips(5));


		/* set on click listener on group view */
		expandableList
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
												View v, int groupPosition, long id) {

						// The recorded state is the one after this click: an expanded group is
						// about to collapse, so false is stored. add(index, value) inserts at
						// groupPosition and shifts any later entries up by one.
						boolean blgroupPosition = parent
								.isGroupExpanded(groupPosition);
						/*
						 * check group and store position of the group and check
						 * if group is expanded or not
						 */
						if (blgroupPosition == true) {
							Log.v(" 111111 ",
									" gropu expanded or not in if : "
											+ groupPosition
											+ " : "
											+ parent.isGroupExpanded(groupPosition));

							arraylistGroupExpanded.add(groupPosition, false);
						} else {
							Log.v(" 2222222 ",
									" gropu expanded or not in if : "
											+ groupPosition
											+ " : "
											+ parent.isGroupExpanded(groupPosition));

							arraylistGroupExpanded.add(groupPosition, true);
						}

						int i = 0;
						int m = 0;
						/*
						 * find the index of the locked (paid) group in the
						 * video list
						 */
						for (i = 0; i < arraylistVideoFreeTemp.size(); i++) {
							Log.v("",
									" arraylistVideoFreeTemp in for loop for false : "
											+ arraylistVideoFreeTemp.get(i)
													.isPosition());
							if (arraylistVideoFreeTemp.get(i).isPosition() == false) {
								m = i;
							}
						}
						if (m != 0) {
							if (groupPosition == m) {
								expandableList
										.setSelector(android.R.color.transparent);
								GlobalClass
										.gotoPaymentPage(DashboardActivity.this);
								// Returning true consumes the click, so the placeholder group
								// never expands; the transparent selector hides the pressed
								// highlight.
								return true;
							}
						}

						// False lets the list expand or collapse the group as usual.
						return false;
					}
				});

		/*
		 * if a global value exists, initialize the sliding panel selection
		 * to it
		 */
		if (GlobalVariable.getGlobalVarValue() != null) {
			// An empty value gives index 0 and a numeric one is parsed; a null value leaves the
			// static index as it was.
			if (!GlobalVariable.getGlobalVarValue().equalsIgnoreCase("")) {
				selectedIndex = Integer.parseInt(GlobalVariable
						.getGlobalVarValue());
			} else {
				selectedIndex = 0;
			}
		}

		tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText(R.string.ttl_dashboard);

		linearMenu = (LinearLayout) findViewById(R.id.linearMenu);
		linearMenu.setOnClickListener(this);

		/* initialize components on dasboard */
		btnSelectMonth = (Button) findViewById(R.id.btnSelectMonth);
		btnGetVideo = (Button) findViewById(R.id.btnGetVideo);
		btnSelectMonth.setOnClickListener(this);
		btnGetVideo.setOnClickListener(this);

		/* initialzed popup window and its components */
		viewPopupMonth = ((LayoutInflater) getBaseContext().getSystemService(
				LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_month2, null);
		int popupHeight = getWindowManager().getDefaultDisplay().getHeight();
		popupMonth = new PopupWindow(viewPopupMonth,
				LayoutParams.MATCH_PARENT, popupHeight * 25 / 100);
		listviewMonth = (ListView) viewPopupMonth
				.findViewById(R.id.listviewMonth);
		linearPopup=(LinearLayout)viewPopupMonth.findViewById(R.id.linearMainOfpopup);

		// Before a choice has ever been stored, the chooser opens non-cancelable. Otherwise the
		// stored choice is applied at once, which also starts the months request.
		if(preferences.askedForVersion()==false){
			askExperiencePopup(false);
		}
		else{
			showSpecificExperience(preferences.getShowFullVersion());
		}
	}


	/**
	 * Builds a local fullscreen dialog, separate from the static one that dismissDialog closes.
	 * Each button applies its choice and then dismisses it. It is cancelable only when opened from
	 * the switch icon.
	 */
	private void askExperiencePopup(boolean isCancelable){

		final Dialog dialog=new Dialog(DashboardActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LayoutInflater inflater=LayoutInflater.from(DashboardActivity.this);
		View dialogView=inflater.inflate(R.layout.experience_popup, null);

		Button btnFullExperience=(Button)dialogView.findViewById(R.id.btnFull);
		Button btnSummarizedExperience=(Button)dialogView.findViewById(R.id.btnSummarized);
		// Clearing the transformation method shows the button labels as written instead of
		// transformed by the theme.
		btnFullExperience.setTransformationMethod(null);
		btnSummarizedExperience.setTransformationMethod(null);

		btnFullExperience.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showSpecificExperience(true);
				dialog.dismiss();
			}
		});

		btnSummarizedExperience.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showSpecificExperience(false);
				dialog.dismiss();
			}
		});

		// A transparent background with no dimming lets the inflated layout alone define how the
		// dialog looks.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(dialogView);
		dialog.setCancelable(isCancelable);
		dialog.show();
	}

	/**
	 * Stores the asked flag and the choice first, because callGetVideo and the videos response
	 * read the stored choice back. It then sets the title and refetches the months, so every
	 * switch reloads the lists.
	 */
	private void showSpecificExperience(boolean isShowFullVersion){
		preferences.askedForVersion(true);
		preferences.saveShowFullVersion(isShowFullVersion);

		if(isShowFullVersion){

			tvHeaderTitle.setText(R.string.ttl_dashboard);
		}
		else{

			tvHeaderTitle.setText(R.string.ttl_summarized_video);
		}

		callGetMonthListAPI();
	}

	/**
	 * Rounds to the nearest pixel: 35 dp at density 2.0 gives 70.5, which truncates to 70; 5 dp at
	 * 1.5 gives 8.
	 */
	public int getPixelsFromDips(float dips) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dips * scale + 0.5f);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// By the time focus changes the button has been laid out, so its width is known. The
		// popup's container takes that width plus the general left margin to sit under the button.
		// This runs on every focus gain and loss.
		int btnWidth=btnSelectMonth.getWidth();
		int btnHeight=btnSelectMonth.getHeight();
		int popupHeight=btnHeight*3;
		Log.v(" 1111 ","width and height in dash "+btnWidth+" : "+popupHeight);
		LinearLayout.LayoutParams popupLinearParams=new LinearLayout.LayoutParams(btnWidth,LayoutParams.WRAP_CONTENT);
		popupLinearParams.leftMargin=(int) getResources().getDimension(R.dimen.margin_left_right_general);
		linearPopup.setLayoutParams(popupLinearParams);

	}

	@Override
	public void onBackPressed() {
		// finishAffinity closes this activity and those below it in the task, so Back leaves the
		// app instead of returning to an earlier screen.
		finishAffinity();
	}

	@Override
	public void onClick(View v) {
		if (v == linearMenu || v == imgMenu) {
			if (v == imgMenu) {
				// Only the icon tap flashes a light tint on the menu row, restored to white after
				// 500 ms.
				linearMenu.setBackgroundColor(Color.parseColor("#FAF4F4"));
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						linearMenu.setBackgroundColor(Color.WHITE);
					}
				}, 500);
			}
			if (!isExpanded) {
				// Opening the menu closes the month popup and resets isMonthPopupShown, so the next
				// month tap opens it again.
				popupMonth.dismiss();
				isMonthPopupShown = false;
				isExpanded = true;

				// Expand
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();

				// A new fragment replaces whatever menuPanel holds on each opening. The panel then
				// slides from 0 to 0.75 of its own width, and collapsing reverses 0.75 back to 0.
				LeftMenuFragment fragobj = new LeftMenuFragment(this,
						slidingPanel);
				ft.replace(R.id.menuPanel, fragobj);
				ft.commit();
				new ExpandAnimation(slidingPanel, panelWidth1,
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.75f,
						Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			} else {
				isExpanded = false;
				new CollapseAnimation(slidingPanel, panelWidth1,
						Animation.RELATIVE_TO_SELF, 0.75f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			}
		} else if (v == ivVersionSwtch){

			// The switch icon reopens the chooser as cancelable, so the current view choice can be
			// kept.
			askExperiencePopup(true);
		}
			else if(v==btnSelectMonth){

				// isMonthPopupShown tracks whether the month popup is showing, so each tap toggles
				// it.
				if (!isMonthPopupShown) {
					popupMonth.showAsDropDown(btnSelectMonth);
					isMonthPopupShown = true;
				} else {
					popupMonth.dismiss();
					isMonthPopupShown = false;
				}

		}
		else if(v==btnGetVideo){

			// Requests videos for whatever strMonthSend holds at this moment.
			callGetVideo();
		}
	}

	/**
	 * set on touch listener on menu text to change color on click of text
	 */

	public class CustomTouchListener implements OnTouchListener {
		private int drowableImagename;
		private int PressdrowableImagename;

		public CustomTouchListener(int drowable, int Pressdrowable) {

			this.drowableImagename = drowable;
			this.PressdrowableImagename = Pressdrowable;

		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					TextView tv = (TextView) v;
					tv.setTextColor(Color.WHITE);
					tv.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(PressdrowableImagename),
							null, null, null);
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					TextView tv = (TextView) v;
					tv.setTextColor(0xFFFFA800);
					tv.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(drowableImagename), null,
							null, null);
					break;
				}

			}
			return false;
		}

	}

	/* custom dialog to show webpage and open review link on webpage */
	public void customDialog() {

		// Creates the static dialog and web view afresh on every call. The dialog cannot be
		// cancelled by Back, so dismissDialog is what closes it.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		mWebView = new HTML5WebView(this);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.OFF);
		webSettings.setAllowFileAccess(true);
		Log.v(" $$$$$$$$$$$ ", " geted reiview link on webview : "+preferences.getReviewLink());
		// The review link comes from preferences; startWebView also replaces the dialog content
		// set here with the web view's layout.
		startWebView(preferences.getReviewLink());

		dialog.show();

	}

	/* start webview to browse url in dialog */
	private void startWebView(String url) {

		// Links open inside the same view. The first resource of a load creates the loader, and
		// the finished page dismisses it and clears the field, so the next navigation shows it
		// again.
		mWebView.setWebViewClient(new WebViewClient() {
			ProgressDialog progressDialog;

			// keep links inside the webview instead of opening a browser
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			// Show loader on url load
			public void onLoadResource(WebView view, String url) {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(DashboardActivity.this);
					progressDialog.setMessage("Loading...");
					progressDialog.show();
				}
			}

			public void onPageFinished(WebView view, String url) {
				// The catch covers a finish that arrives when no resource load has created the
				// loader, leaving the field null.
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
		// Javascript enabled on webview
		mWebView.getSettings().setJavaScriptEnabled(true);

		// Load url in webview
		mWebView.loadUrl(url);
		dialog.setContentView(mWebView.getLayout());
	}

	/* add a video to its post's group in the expandablelist view */
	private int addVideo(String postName, String thumbnailUrl,String id,boolean isPosition,String postId,String videoType,String reviewLink){

		Log.v("", " in addVideo method : "+postName+" : "+thumbnailUrl+" : "+id+" : "+isPosition);

		// Looks the group up by post id. Only the first call for a post creates the group, with
		// that call's name and position, and appends it to the grouped list. Each call then
		// appends one child whose 1-based sequence is the current child count plus one; a third
		// call for the same post gets "3". It returns the group's index in the grouped list.
		VideoDataSetListClass vdslc = this.postsById.get(postId);
		if (vdslc == null) {
			vdslc = new VideoDataSetListClass();
			vdslc.setStrPostName(postName);
			vdslc.setPosition(isPosition);
			this.postsById.put(postId, vdslc);
			arraylistVideoFree.add(vdslc);
			Log.v(" 222222222 ",
					" global arraylist size while adapter set second time in method : "
							+ arraylistVideoFree.size());
		}
		ArrayList<ChildDataSetListClass> childList = vdslc.getChildList();
		int childCount = childList.size() + 1;
		ChildDataSetListClass cdslc = new ChildDataSetListClass();
		cdslc.setSequence(String.valueOf(childCount));
		cdslc.setStrUrl(thumbnailUrl);
		cdslc.setStrId(id);
		cdslc.setStrVideoType(videoType);
		cdslc.setStrReviewLink(reviewLink);
		childList.add(cdslc);
		vdslc.setChildList(childList);
		return arraylistVideoFree.indexOf(vdslc);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the foreground closes the shared progress dialog that the API calls may have
		// opened.
		GlobalClass.dismissProgressDialog();
	}

	private void callGetMonthListAPI() {

		// Sends the stored user and child ids and routes the reply to onApiResponse under the
		// months code.
		HashMap<String,String> objectParams= new HashMap<>();
		objectParams.put("user_id", preferences.getUserId());
		objectParams.put("child_id", preferences.cId());

		RestClient.makeApiRequest(DashboardActivity.this, RestClient.getApiClient().apiInterface(API.monthOfChild,objectParams), this, REQ_GET_MONTHS, true);
	}

	private void callGetVideo(){

		// GlobalClass.getPathMap turns the pairs into the request map. The access value is picked
		// by the stored view choice, so the server can return different data for each view.
		List<NameValuePair> params = new ArrayList<NameValuePair>(7);
		params.add(new BasicNameValuePair("user_id", preferences.getUserId()));
		params.add(new BasicNameValuePair("child_id", preferences.cId()));
		params.add(new BasicNameValuePair("month_number", strMonthSend));
		params.add(new BasicNameValuePair("access", preferences.getShowFullVersion()?"hindi":"summarized"));

		RestClient.makeApiRequest(DashboardActivity.this,RestClient.getApiClient().apiInterface(API.getMonthWiseVideo, GlobalClass.getPathMap(params)), DashboardActivity.this,REQ_GET_VIDEO, true);

	}

	@Override
	public void onApiResponse(final Call<Object> call, Object response, final int requestCode) throws Exception {

		if (requestCode == REQ_GET_MONTHS) {

			// Parses the reply's string form; the cast requires a JSON object at the top, and any
			// parse or missing-key error propagates from this method.
			JSONTokener token = new JSONTokener(response.toString());

			JSONObject obj = (JSONObject)token.nextValue();

			response_childlist = obj.getString("status");

			if (response_childlist.equalsIgnoreCase("success")) {

				// The key includes a space. The month list is cleared only when the new array is
				// non-empty.
				JSONArray array1 = obj.getJSONArray("child months");
				if (array1.length() > 0) {
					arraylistMonths.clear();
				}
				for (int i = 0; i < array1.length(); i++) {

					String month = array1.getString(i);
					arraylistMonths.add(month);
					Log.v("", "arraylistMonth size in for looop : "
							+ arraylistMonths.size());

				}
			}
			// On success the first month becomes the selection, is saved, and its videos are
			// requested at once. With no months at all nothing is selected. Any status other than
			// success or failed is ignored.
			if (response_childlist.equalsIgnoreCase("success") && arraylistMonths.size() > 0) {

				adapterMonth = new ListAdapter(DashboardActivity.this,
						R.layout.popup_listitem, arraylistMonths);
				listviewMonth.setAdapter(adapterMonth);
				// Only exactly "1" takes the singular: "1 Month", but "4 Months".
				if(arraylistMonths.get(0).equalsIgnoreCase("1")) {
					btnSelectMonth.setText(arraylistMonths.get(0) + " Month");
				}else
					btnSelectMonth.setText(arraylistMonths.get(0) + " Months");

				// Saving the month and setting strMonthSend before calling callGetVideo makes the
				// first month's videos load without a further tap.
				preferences.saveCurrentMonth(arraylistMonths.get(0));
				strMonthSend=arraylistMonths.get(0);

				callGetVideo();

			} else if (response_childlist.equalsIgnoreCase("failed")) {
				GlobalClass.showToast(this, "something is missing");
			}
		} else if (requestCode == REQ_GET_VIDEO) {

			JSONTokener token = new JSONTokener(response.toString());

			JSONObject obj = (JSONObject)token.nextValue();

			response_video = obj.getString("status");

			if (response_video.equalsIgnoreCase("success")) {

				// A successful reply clears the temporary group list, and each free post becomes a
				// group typed free whose position is true.
				JSONArray array1 = obj.getJSONArray("free");
				if (array1.length() >= 0) {
					arraylistVideoFreeTemp.clear();
				}
				for (int i = 0; i < array1.length(); i++) {

					JSONObject object = array1.getJSONObject(i);
					String postId = object.getString("post_id");
					String postName = object.getString("post_name");
					String prepare = object.getString("prepare");
					String play = object.getString("play");
					String experts = object.getString("experts");
					String prepareUrl = object.getString("prepare_thumb_url");
					String playUrl = object.getString("play_thumb_url");
					String expertsUrl = object.getString("experts_thumb_url");
					String prepareReviewlink = object.getString("post_prepare_review_link");
					String playReviewlink = object.getString("post_play_review_link");
					String expertReviewlink = object.getString("post_experts_review_link");
					VideoDataSetListClass vdslc = new VideoDataSetListClass();
					vdslc.setStrPostId(postId);
					vdslc.setStrPostName(postName);
					vdslc.setStrPrepare(prepare);
					vdslc.setStrPlay(play);
					vdslc.setStrExperts(experts);
					vdslc.setStrPlayUrl(playUrl);
					vdslc.setStrPrepareUrl(prepareUrl);
					vdslc.setStrExpertsUrl(expertsUrl);
					vdslc.setPosition(true);
					vdslc.setStrVideoType("free");
					vdslc.setStrPlayReviewlink(playReviewlink);
					vdslc.setStrPrepareReviewlink(prepareReviewlink);
					vdslc.setStrExpertReviewlink(expertReviewlink);

					arraylistVideoFreeTemp.add(vdslc);
					arraylistPosition.add(true);
					Log.v("", "postid  in for looop : " + postId);
				}
				JSONArray array2 = obj.getJSONArray("paid");
				// One placeholder whose fields are all "00" and whose position is false sits
				// between the free and paid groups. With 2 free and 3 paid posts the list becomes
				// free, free, placeholder, paid, paid, paid, and the placeholder lands at index 2.
				if (array2.length() > 0) {
					// placeholder entry marking the locked (paid) group
					VideoDataSetListClass vdslc = new VideoDataSetListClass();
					vdslc.setStrPostId("00");
					vdslc.setStrPostName("00");
					vdslc.setStrPrepare("00");
					vdslc.setStrPlay("00");
					vdslc.setStrExperts("00");
					vdslc.setStrPlayUrl("00");
					vdslc.setStrPrepareUrl("00");
					vdslc.setStrExpertsUrl("00");
					vdslc.setPosition(false);
					vdslc.setStrVideoType("00");
					vdslc.setStrPlayReviewlink("00");
					vdslc.setStrPrepareReviewlink("00");
					vdslc.setStrExpertReviewlink("00");
					arraylistVideoFreeTemp.add(vdslc);
					arraylistPosition.add(false);
				}
				for (int i = 0; i < array2.length(); i++) {

					JSONObject object = array2.getJSONObject(i);
					String postId = object.getString("post_id");
					String postName = object.getString("post_name");
					String prepare = object.getString("prepare");
					String play = object.getString("play");
					String experts = object.getString("experts");
					String prepareUrl = object.getString("prepare_thumb_url");
					String playUrl = object.getString("play_thumb_url");
					String expertsUrl = object.getString("experts_thumb_url");
					String prepareReviewlink = object.getString("post_prepare_review_link");
					String playReviewlink = object.getString("post_play_review_link");
					String expertReviewlink = object.getString("post_experts_review_link");
					VideoDataSetListClass vdslc = new VideoDataSetListClass();
					vdslc.setStrPostId(postId);
					vdslc.setStrPostName(postName);
					vdslc.setStrPrepare(prepare);
					vdslc.setStrPlay(play);
					vdslc.setStrExperts(experts);
					vdslc.setStrPlayUrl(playUrl);
					vdslc.setStrPrepareUrl(prepareUrl);
					vdslc.setStrExpertsUrl(expertsUrl);
					vdslc.setPosition(true);
					vdslc.setStrVideoType("paid");
					vdslc.setStrPlayReviewlink(playReviewlink);
					vdslc.setStrPrepareReviewlink(prepareReviewlink);
					vdslc.setStrExpertReviewlink(expertReviewlink);
					arraylistVideoFreeTemp.add(vdslc);
					arraylistPosition.add(true);

					Log.v("", "postid  in for looop : " + postId);
				}

			}

			if (response_video.equalsIgnoreCase("success")) {

				// The four parallel lists and the grouping state are cleared before flattening;
				// when the temporary list is empty they keep their previous contents.
				if (arraylistVideoFreeTemp.size() > 0) {
					arraylistImageURl.clear();
					arraylistVideoId.clear();
					arraylistVideoType.clear();
					arraylistReviewLink.clear();

					postsById.clear();
					arraylistVideoFree.clear();

				}

				for (int i = 0; i < arraylistVideoFreeTemp.size(); i++) {

					strCurrentPrepare = arraylistVideoFreeTemp.get(i).getStrPrepare();
					strCurrentPlay = arraylistVideoFreeTemp.get(i).getStrPlay();
					strCurrentExperts = arraylistVideoFreeTemp.get(i).getStrExperts();
					strCurrentPlayUrl = arraylistVideoFreeTemp.get(i).getStrPlayUrl();
					strCurrentPrepareUrl = arraylistVideoFreeTemp.get(i).getStrPrepareUrl();
					strCurrentExpertsUrl = arraylistVideoFreeTemp.get(i).getStrExpertsUrl();


					// add prepare, play and experts entries one by one
					final String strVideoType = arraylistVideoFreeTemp.get(i).getStrVideoType();
					final String nPostId = arraylistVideoFreeTemp.get(i).getStrPostId();
					strCurrentPlayReview = arraylistVideoFreeTemp.get(i).getStrPlayReviewlink();
					strCurrentPrepareReview = arraylistVideoFreeTemp.get(i).getStrPrepareReviewlink();
					strCurrentExpertReview = arraylistVideoFreeTemp.get(i).getStrExpertReviewlink();


					Log.v("",
							"str prepare play expererts in for loop : "
									+ strCurrentPrepare + " : "
									+ strCurrentPlay + " : "
									+ strCurrentExperts+ " : "+nPostId);

					Log.v(" ", " review link in for loop in for loop : : "+strCurrentPlayReview);

					// Appends one group's three entries in a fixed order: prepare, play, experts.
					// Group index 2 therefore fills flat indices 6, 7 and 8, each list receiving
					// the matching URL, id, type and review link.
					for (int p=0;p<3;p++) {

						if (p == 0) {

							strIdToSend = strCurrentPrepare;
							Log.v(" 0000000 ", "count if condition : "
									+ strIdToSend);
							arraylistImageURl.add(strCurrentPrepareUrl);
							arraylistVideoId.add(strCurrentPrepare);
							arraylistVideoType.add(strVideoType);
							arraylistReviewLink.add(strCurrentPrepareReview);
						}
						if (p == 1) {
							strIdToSend = strCurrentPlay;
							Log.v(" 11111111 ", "count if condition : "
									+ strIdToSend);
							arraylistImageURl.add(strCurrentPlayUrl);
							arraylistVideoId.add(strCurrentPlay);
							arraylistVideoType.add(strVideoType);
							arraylistReviewLink.add(strCurrentPlayReview);
						}
						if (p == 2) {
							strIdToSend = strCurrentExperts;
							Log.v(" 333333333 ", "count if condition : "
									+ strIdToSend);
							arraylistImageURl.add(strCurrentExpertsUrl);
							arraylistVideoId.add(strCurrentExperts);
							arraylistVideoType.add(strVideoType);
							arraylistReviewLink.add(strCurrentExpertReview);
						}


					}
				}

				Log.v(" 11111111 ",
						"arraylsitImageURL size after for loop : "
								+ arraylistImageURl.size() + " : "
								+ arraylistVideoFreeTemp.size() + " : "
								+ arraylistVideoId.size());



				// Rebuilds the lists only when each group has contributed exactly three flat
				// entries.
				if (arraylistImageURl.size()==arraylistVideoFreeTemp.size()*3){
					arraylistVideoFree=new ArrayList<VideoDataSetListClass>();

					GlobalClass.dismissProgressDialog();

					// i walks the flat entries and k is the group index, which advances each time
					// i reaches a positive multiple of 3, so i from 0 to 2 gives k 0 and i from 3
					// to 5 gives k 1. The loop ends through the break when i reaches three times
					// the group count. Both branches make the same addVideo call; only the k step
					// differs.
					int i=0;
					int k=0;
					for(k=0;k<arraylistVideoFreeTemp.size();){
						if (i == arraylistVideoFreeTemp.size()*3)
							break;
						else if (i % 3 == 0 && i != 0) {
							k = k + 1;

							Log.v(" 1111111 ", " i and k value in else : "
									+ k + " k : " + i+" review link : "+arraylistReviewLink.get(i));
							addVideo(arraylistVideoFreeTemp.get(k).getStrPostName(),
									arraylistImageURl.get(i), arraylistVideoId.get(i),
									arraylistVideoFreeTemp.get(k).isPosition(),
									arraylistVideoFreeTemp.get(k).getStrPostId(),
									arraylistVideoType.get(i),
									arraylistReviewLink.get(i));
						} else {


							Log.v(" 2222222 ", " i and k value in else : "
									+ k + " k : " + i+" review link : "+arraylistReviewLink.get(i));
							addVideo(arraylistVideoFreeTemp.get(k).getStrPostName(),
									arraylistImageURl.get(i), arraylistVideoId.get(i),
									arraylistVideoFreeTemp.get(k).isPosition(),
									arraylistVideoFreeTemp.get(k).getStrPostId(),
									arraylistVideoType.get(i),
									arraylistReviewLink.get(i));
						}

						// One false is appended per flat entry, so two groups add six.
						arraylistGroupExpanded.add(false);
						i=i+1;
					}

					Log.v(" 11111111 ",
							" global arraylist size while adapter set : "
									+ arraylistVideoFree.size());

					// Both adapters get the same grouped data, and the stored choice makes only
					// one of the two lists visible.
					boolean showFullVersion = preferences.getShowFullVersion();
					adapter = new MyListAdapter(this,
							arraylistVideoFree, showFullVersion);
					expandableList.setAdapter(adapter);
					expandableList.setOnChildClickListener(this);
					summarizedVideoList.setAdapter(new MySummarizedAdapter(this, arraylistVideoFree));
					expandableList.setVisibility(showFullVersion ? View.VISIBLE : View.GONE);
					summarizedVideoList.setVisibility(showFullVersion ? View.GONE : View.VISIBLE);
				}

				((LinearLayout)expandableList.getParent()).setVisibility(arraylistVideoFreeTemp.size() == 0 ? View.GONE : View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Child clicks are not consumed, so the list's default handling still runs.
		return false;
	}

	/**
	 * A static nested adapter for the side menu; setSelectedIndex writes the activity's static
	 * index and redraws.
	 */
	public static class OptionListAdapter extends ArrayAdapter<SlidingList> {

		final Context context;
		List<SlidingList> slidelist;

		public OptionListAdapter(Context context, int resourceId,
				List<SlidingList> optionlist) {
			super(context, resourceId, optionlist);
			this.context = context;
			this.slidelist = optionlist;
		}

		/* view holder class */
		public class ViewHolder {
			ImageView img_slidingImage;
			TextView txt_slidingTextview;
			LinearLayout linearMainOptionlist;

		}

		public void setSelectedIndex(int index) {
			selectedIndex = index;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated only when no recycled view exists. The view holder in the tag
			// saves repeated lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.optionmenu_itemlist,
						null);
				holder = new ViewHolder();
				holder.img_slidingImage = (ImageView) convertView
						.findViewById(R.id.imageview_SlidingOption);
				holder.txt_slidingTextview = (TextView) convertView
						.findViewById(R.id.txt_SlidingOption);

				holder.linearMainOptionlist = (LinearLayout) convertView
						.findViewById(R.id.linearMainoptionlist);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Row 0 gets the selection background and every other row the plain one.
			if (position == 0) {

				holder.linearMainOptionlist
						.setBackgroundResource(R.drawable.sliding_selection);

			} else {

				holder.linearMainOptionlist
						.setBackgroundResource(R.drawable.optionlist_background);

			}

			holder.img_slidingImage.setImageResource(slidelist.get(position)
					.getImage());
			holder.txt_slidingTextview.setText(slidelist.get(position).getName());

			return convertView;
		}

	}

	/* Adapter for the month dropdown list */
	class ListAdapter extends ArrayAdapter<String> {
		Context context;
		ArrayList<String> arraylistMonths;

		public ListAdapter(Context context, int resource,
				ArrayList<String> arraylistMonths) {
			super(context, resource, arraylistMonths);
			this.context = context;
			this.arraylistMonths = arraylistMonths;
		}

		/**
		 * To set values to text view
		 */

		public View getView(final int position, View convertView, ViewGroup parent) {
			ListViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.popup_listitem, parent, false);
				viewHolder = new ListViewHolder();
				viewHolder.textviewMonth = (TextView) convertView
						.findViewById(R.id.textviewMonth);
				// A keyed tag needs a resource id as its key, which the string resource supplies.
				// The position is stored the same way on the month text below.
				convertView.setTag(R.string.view_holder, viewHolder);
			}
			viewHolder = (ListViewHolder) convertView
					.getTag(R.string.view_holder);
			viewHolder.textviewMonth
					.setText(arraylistMonths.get(position));
			viewHolder.textviewMonth.setTag(R.string.position_holder,
					position);

			viewHolder.textviewMonth
					.setOnClickListener(new View.OnClickListener() {


						@Override
						public void onClick(View v) {
							// A tap closes the popup, resets its flag, relabels the button and
							// stores the month. Videos load only when the get-video button is
							// tapped.
							isMonthPopupShown = false;
							popupMonth.dismiss();

							int objInt = Integer.parseInt(v.getTag(
									R.string.position_holder).toString());

							if(arraylistMonths.get(objInt).equalsIgnoreCase("1")) {
								btnSelectMonth.setText(arraylistMonths.get(objInt)
										+ " Month");
							}else
								btnSelectMonth.setText(arraylistMonths.get(objInt)
										+ " Months");

							strMonthSend=arraylistMonths.get(position);

						}
					});

			return convertView;
		}

		private class ListViewHolder {
			TextView textviewMonth;

		}

	}
}
