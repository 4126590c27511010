/*
 * Builds the side menu and acts on a tapped entry. A tap updates the shared highlighted position,
 * closes the sliding panel, clears the host's isExpanded flag and starts the chosen screen unless
 * the host already is that screen. The logout entry opens a confirmation dialog instead of
 * starting a screen. The host context and panel come from the two-argument constructor or, after
 * recreation, from getActivity in onCreateView.
 */
package com.fenritro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenritro.DashboardActivity.OptionListAdapter;
import com.ixdarix.SlidingList;
import com.util.ArraylistClass;
import com.util.CollapseAnimation;
import com.util.GlobalClass;
import com.util.GlobalVariable;
import com.util.SharedPreferncesClass;

import java.util.ArrayList;

public class LeftMenuFragment extends Fragment {

	private int panelWidth1;
	private LinearLayout slidingPanel;

	/**
	 * Parallel to side_Icon by index, and that index order must match the switch in the click
	 * handler; the build loop runs over side_Icon.length, so both arrays need the same six
	 * entries.
	 */
	public static final String[] side_Text = { "Home", "My Profile",
			"Change Password", "Child List", "Why  Fenritro?", "Log Out" };

	public static final int[] side_Icon = { R.drawable.home_icon,
			R.drawable.profile_icon, R.drawable.lock_icon,
			R.drawable.profile_icon, R.drawable.whybs_icn,
			R.drawable.logout_icon };

	private SharedPreferncesClass preferences;
	Context context;
	ArrayList<SlidingList> rowItems;
	/**
	 * Static, so the highlighted entry carries over to every new menu instance and is reapplied
	 * through setSelectedIndex in onCreateView.
	 */
	static int pos = 0;

	public LeftMenuFragment(Context context, LinearLayout slidingPanel) {
		this.context = context;
		rowItems = new ArrayList<SlidingList>();

		this.slidingPanel = slidingPanel;
	}

	/** Used when the system recreates the fragment; onCreateView then takes the host from the activity. */
	public LeftMenuFragment() {
		rowItems = new ArrayList<SlidingList>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.optionmenu_layout, container,
				false);

		preferences = new SharedPreferncesClass(getActivity());
		// A null context means the no-argument constructor ran, so the host activity and its
		// slidingPanel are looked up here.
		if (context == null) {
			context = getActivity();
			slidingPanel = (LinearLayout) getActivity().findViewById(R.id.slidingPanel);
		}

		for (int i = 0; i < side_Icon.length; i++) {

			SlidingList sl = new SlidingList();
			sl.setImage(side_Icon[i]);
			sl.setName(side_Text[i]);

			rowItems.add(sl);
			// One false flag per entry is appended to a static list, so each call of onCreateView
			// adds six more.
			ArraylistClass.arraylistSlidingSelection.add(false);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// The panel width is three quarters of the screen, e.g. 1080 pixels wide gives 810.
		panelWidth1 = (int) (metrics.widthPixels * 0.75);

		ListView slidingListView = (ListView) view
				.findViewById(R.id.Sliding_Listview);
		final OptionListAdapter adapter = new OptionListAdapter(getActivity(),
				R.layout.optionmenu_itemlist, rowItems);
		adapter.setSelectedIndex(pos);
		slidingListView.setAdapter(adapter);

		slidingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// the logout entry does not change the selection
				if (position != 5) {
					pos = position;
					adapter.setSelectedIndex(position);
				}

				// The tapped position is also stored globally as a string, logout included.
				GlobalVariable.setGlobalVarValue(String.valueOf(position));

				Intent intent = null;
				switch (position) {
				case 1:
					intent = new Intent(getActivity(), MyProfileActivity.class);
					break;
				case 2:
					intent = new Intent(getActivity(),
							ChangePasswordActivity.class);
					break;
				case 3:
					intent = new Intent(getActivity(), ChildListActivity.class);
					intent.putExtra("comefrom", "Menu");
					break;
				// Leaves intent null, so nothing is started here; logging out continues from the
				// dialog's Yes button.
				case 5:
					AlertDialog_Logout();
					break;
				case 4:
					intent = new Intent(getActivity(),
							WhyFenriTroActivity.class);
					break;
				// Covers position 0, Home.
				default:
					intent = new Intent(getActivity(), DashboardActivity.class);
				}

				// Runs for every tap, logout included, before any screen change.
				resetExpandFlag();
				closeDrawer();

				// only switch screens when the target differs from the current one
				if (intent != null) {
					// Compares the host's class name with the target's, so tapping Home inside
					// DashboardActivity only closes the drawer; every intent here names an
					// explicit class, so getComponent is set.
					if (!context.getClass().getName().equalsIgnoreCase(
							intent.getComponent().getClassName())) {
						startActivity(intent);
						getActivity().finish();
					}
				}
			}
		});

		return view;
	}

	/**
	 * The dialog cannot be dismissed by tapping outside; Yes runs logoutUser on the preferences,
	 * shows a progress dialog and calls the logout API with the stored device token and user id.
	 */
	public void AlertDialog_Logout() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

		alertDialog.setTitle("FenriTro");
		alertDialog
				.setMessage("Are you sure you want to logout?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								preferences.logoutUser();
								GlobalClass.showProgressDialog(getActivity(),
										"Please Wait...");
								GlobalClass.callLogoutAPI(getActivity(),
										preferences.getDeviceToken(),
										preferences.getUserId());

							}
						})

				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});

		AlertDialog alert = alertDialog.create();
		alert.show();

	}

	private void closeDrawer() {

		new CollapseAnimation(slidingPanel, panelWidth1, Animation.RELATIVE_TO_SELF, 0.75f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
	}

	private void resetExpandFlag() {

		// Compares the exact runtime class, so only these five hosts have their flag cleared and
		// any other host is left unchanged.
		if (context.getClass() == DashboardActivity.class) {
			((DashboardActivity) context).isExpanded = false;
		} else if (context.getClass() == MyProfileActivity.class) {
			((MyProfileActivity) context).isExpanded = false;
		} else if (context.getClass() == ChangePasswordActivity.class) {
			((ChangePasswordActivity) context).isExpanded = false;
		} else if (context.getClass() == ChildListActivity.class) {
			((ChildListActivity) context).isExpanded = false;
		} else if (context.getClass() == WhyFenriTroActivity.class) {
			((WhyFenriTroActivity) context).isExpanded = false;
		}
	}

}
