/*
 * Shows the signed-in user's stored children as a single-choice list and records which one is
 * current. middleLayout loads the list from preferences and preselects the entry at the saved
 * position, or the first one. It also builds arraylistBoolean, one flag per child, which the inner
 * ListAdapter reads to draw each row's radio image. A tap moves the true flag to that row, redraws
 * the list, and saves the child's details and position. Select opens DashboardActivity only after
 * a child has been chosen, and the side menu is hidden when the screen was opened from login.
 */
package com.fenritro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarix.ChildDetailDatasetListClass;
import com.ixdarix.SlidingList;
import com.util.ArraylistClass;
import com.util.CollapseAnimation;
import com.util.ExpandAnimation;
import com.util.GlobalClass;
import com.util.SharedPreferncesClass;

import java.util.ArrayList;
import java.util.List;

/**
 * This is class for Child List
 */
public class ChildListActivity extends FragmentActivity implements View.OnClickListener {
    private DisplayMetrics metrics;
    private int panelWidth;

    private LinearLayout slidingPanel;
    private int selectedIndex;
    private RelativeLayout headerPanel;
    public boolean isExpanded;
    private int panelWidth1;

    LinearLayout.LayoutParams listViewParameters, headerPanelParameters;
    FrameLayout.LayoutParams slidingPanelParameters, menuPanelParameters;
    LinearLayout linearMenu;
    SharedPreferncesClass preferences;
    List<SlidingList> rowItems;
    Button btnSelect;
    ListView listviewChildList;
    ListAdapter adapter;

    /**
     * One selection flag per entry of arraylistChild, in the same order. getView indexes it by row
     * position, so both lists must stay the same length, and at most one flag is ever true.
     */
    ArrayList<Boolean> arraylistBoolean = new ArrayList<>();
    ArrayList<ChildDetailDatasetListClass> arraylistChild = new ArrayList<>();

    public static final int[] side_Icon = {
            R.drawable.home_icon,
            R.drawable.profile_icon,
            R.drawable.lock_icon,
            R.drawable.forum_icon,
            R.drawable.discussion_icon,
            R.drawable.profile_icon,
            R.drawable.whybs_icn,
            R.drawable.logout_icon
    };

    public static final String[] side_Text = {
            "Home",
            "My Profile",
            "Change Password",
            "Forum",
            "Start Discussion",
            "Child List",
            "Why Fenritro?",
            "Log Out"
    };

    /**
     * Details of the currently selected child, comeFrom from the launching intent, and savedPos as
     * read from preferences. selectedChildName stays empty until a child is selected, and that
     * empty value is what the Select button checks.
     */
    String selectedChildId = "", selectedChildName = "", selectedChildBirthDate = "", selectedSubMonth = "", comeFrom = "", savedPos = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_list);

        preferences = new SharedPreferncesClass(this);

        middleLayout();
    }


    public void middleLayout() {
        // comeFrom stays empty when the intent carries no extras, which keeps the menu visible
        // further down.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            comeFrom = bundle.getString("comefrom");
        }

        rowItems = new ArrayList<>();

        // Each call appends one false flag per menu entry to the shared static
        // ArraylistClass.arraylistSlidingSelection, eight per call.
        for (int i = 0; i < side_Icon.length; i++) {
            SlidingList item = new SlidingList();
            item.setImage(side_Icon[i]);
            item.setName(side_Text[i]);
            rowItems.add(item);
            ArraylistClass.arraylistSlidingSelection.add(false);
        }

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        panelWidth = (int) (metrics.widthPixels * -0.75);
        panelWidth1 = (int) (metrics.widthPixels * 0.75);

        // The casts require the header's parent to be a LinearLayout and the sliding panel's
        // parent a FrameLayout. Both are stretched to full screen width so that a 75% slide leaves
        // a quarter of the panel visible.
        headerPanel = (RelativeLayout) findViewById(R.id.header);
        headerPanelParameters = (LinearLayout.LayoutParams) headerPanel.getLayoutParams();
        headerPanelParameters.width = metrics.widthPixels;
        headerPanel.setLayoutParams(headerPanelParameters);

        slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
        slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
        slidingPanelParameters.width = metrics.widthPixels;
        slidingPanel.setLayoutParams(slidingPanelParameters);

        preferences = new SharedPreferncesClass(this);

        linearMenu = (LinearLayout) findViewById(R.id.linearMenu);
        linearMenu.setOnClickListener(this);

        btnSelect = (Button) findViewById(R.id.btnSelect);
        btnSelect.setOnClickListener(this);
        listviewChildList = (ListView) findViewById(R.id.listviewChildList);

        arraylistChild.clear();

        // arraylistChild is replaced by the list loaded from preferences. The adapter below is
        // built on this same list object, while arraylistBoolean is filled to match it.
        arraylistChild = preferences.loadFavorites(this);

        Log.v("", " childdetail array size in childlist activity : " + arraylistChild.size());

        // With no saved position, the first child is preselected. The saved text must be a whole
        // number, or parseInt throws NumberFormatException.
        int selectedPos = 0;
        savedPos = preferences.getPosition();
        if (!savedPos.equalsIgnoreCase("")) {
            selectedPos = Integer.parseInt(savedPos);
        }

        // For example, a saved "2" with three children gives the flags false, false, true and
        // stores the third child through saveChildData. A saved position past the last index marks
        // nothing and leaves selectedChildName empty.
        if (arraylistChild.size() > 0) {
            for (int i = 0; i < arraylistChild.size(); i++) {
                if (i == selectedPos) {
                    arraylistBoolean.add(true);
                    selectedChildName = arraylistChild.get(i).getStrChildName();
                    selectedChildId = arraylistChild.get(i).getStrChildId();
                    selectedChildBirthDate = arraylistChild.get(i).getStrChildBirthDate();
                    selectedSubMonth = arraylistChild.get(i).getStrSubMonth();

                    Log.v("", "variable value when i = 0 in starting : " + selectedChildName + " : "
                            + selectedChildBirthDate + " : " + selectedSubMonth);

                    preferences.saveChildData(selectedChildName, selectedChildId, selectedChildBirthDate, selectedSubMonth);

                } else {
                    arraylistBoolean.add(false);
                }
            }
        }
        // With an empty list no adapter is set, so the ListView shows no rows and its item
        // listener never fires.
        if (arraylistChild.size() > 0) {
            adapter = new ListAdapter(this, R.layout.child_listitem, arraylistChild);
            listviewChildList.setAdapter(adapter);
        }

        listviewChildList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedChildName = arraylistChild.get(position).getStrChildName();
                selectedChildId = arraylistChild.get(position).getStrChildId();
                selectedChildBirthDate = arraylistChild.get(position).getStrChildBirthDate();
                selectedSubMonth = arraylistChild.get(position).getStrSubMonth();

                // Rewrites the login record with the stored role, ids, names, email and phone
                // unchanged, replacing only the child name, birth date and sub-month with the
                // tapped child's.
                preferences.saveLoginData(preferences.getUserRole(), preferences.getUserId(), preferences.getUserName(),
                        preferences.getFirstName(), preferences.getLastName(), preferences.getUserEmail(),
                        selectedChildName, selectedChildBirthDate, selectedSubMonth, preferences.getUserPhone());

                Log.v("", " selected variable in chlid item click : " + selectedChildName + " : " + selectedChildId + " : " + selectedChildBirthDate + " : " + selectedSubMonth);

                // Moves the single true flag to the tapped row; a tap on row 1 of 3 gives false,
                // true, false. notifyDataSetChanged then makes getView redraw every radio.
                for (int i = 0; i < arraylistBoolean.size(); i++) {
                    if (position == i) {
                        arraylistBoolean.set(position, true);
                    } else {
                        arraylistBoolean.set(i, false);
                    }
                }
                adapter.notifyDataSetChanged();

                // Saving the position lets the next middleLayout call preselect the same child.
                preferences.saveChildData(selectedChildName, selectedChildId, selectedChildBirthDate, selectedSubMonth);
                preferences.savePosition(String.valueOf(position));
            }
        });

        // When opened from login the menu is hidden, so the user moves on through Select rather
        // than through the menu.
        if (comeFrom.equalsIgnoreCase("Login")) {
            linearMenu.setVisibility(View.GONE);
        } else {
            linearMenu.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so this activity is not finished. Instead an ACTION_MAIN
        // intent with the home category, started in a new task, brings the device home screen to
        // the front.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    public void onClick(View v) {
        // The first tap commits a fresh LeftMenuFragment into R.id.menuPanel and slides the panel
        // from 0 to 0.75 of its own width. The next tap slides it back and leaves the fragment in
        // place.
        if (v == linearMenu) {
            if (!isExpanded) {
                isExpanded = true;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                transaction.replace(R.id.menuPanel, new LeftMenuFragment(
                                ChildListActivity.this, slidingPanel)
                );
                transaction.commit();

                new ExpandAnimation(slidingPanel, panelWidth1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, .75f,
                        TranslateAnimation.ABSOLUTE, 0.0f,
                        TranslateAnimation.ABSOLUTE, 0.0f);
            } else {
                isExpanded = false;
                new CollapseAnimation(slidingPanel, panelWidth1,
                        TranslateAnimation.RELATIVE_TO_SELF, .75f,
                        TranslateAnimation.RELATIVE_TO_SELF, .0f,
                        TranslateAnimation.ABSOLUTE, 0.0f,
                        TranslateAnimation.ABSOLUTE, 0.0f);
            }

        }
        // Select proceeds only once a child is chosen, either by preselection in middleLayout or
        // by a tap. It then opens DashboardActivity and finishes this screen.
        if (v == btnSelect) {
            if (selectedChildName.equalsIgnoreCase("")) // if no child selected
            {
                GlobalClass.showToast(this, "Please select any one child");
            } else {
                startActivity(new Intent(this, DashboardActivity.class));
                finish();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog that GlobalClass left showing, such as the logout one, when
        // the screen leaves the foreground.
        GlobalClass.dismissProgressDialog();
    }

    /**
     * The confirmation dialog cannot be cancelled, so the user must choose. Yes clears the session
     * with logoutUser, shows a progress dialog, and then calls the logout API with the token and
     * user id read from preferences after that call.
     */
    public void AlertDialog_Logout() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("FenriTro");
        alert.setMessage("Are you sure you want to logout?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                preferences.logoutUser();
                                GlobalClass.showProgressDialog(ChildListActivity.this, "Please Wait...");
                                GlobalClass.callLogoutAPI(ChildListActivity.this, preferences.getDeviceToken(), preferences.getUserId());
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }


    /**
     * Draws each child row with its name and a radio image taken from the outer activity's
     * arraylistBoolean at the same position. arrayChildDetail is the list passed in, which is
     * arraylistChild.
     */
    class ListAdapter extends ArrayAdapter<ChildDetailDatasetListClass> {
        ArrayList<ChildDetailDatasetListClass> arrayChildDetail;
        Context context;

        public ListAdapter(Context context, int textViewResourceId, ArrayList<ChildDetailDatasetListClass> object) {
            super(context, textViewResourceId, object);
            this.context = context;
            arrayChildDetail = object;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder viewHolder;

            // Only a fresh row is inflated and has its views looked up. Recycled rows reuse the
            // holder stored under R.string.view_holder, a resource id as setTag(int, Object)
            // requires.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.child_listitem, parent, false);
                viewHolder = new ListViewHolder();

                viewHolder.textviewChildNameItem = (TextView) convertView.findViewById(R.id.textviewChildNameItem);
                viewHolder.imgCheckbox = (ImageView) convertView.findViewById(R.id.singleitemCheckBox);

                convertView.setTag(R.string.view_holder, viewHolder); // holder kept as a tag
            } else {
                viewHolder = (ListViewHolder) convertView.getTag(R.string.view_holder);
            }

            viewHolder.textviewChildNameItem.setText(arrayChildDetail.get(position).getStrChildName());
            // Shows radio_on for the selected child and radio_off for every other row.
            viewHolder.imgCheckbox.setBackgroundResource(arraylistBoolean.get(position) ? R.drawable.radio_on : R.drawable.radio_off);

            return convertView;
        }

        /**
         * Keeps a row's name text and radio image so findViewById runs once per inflated row
         * rather than on every getView call.
         */
        private class ListViewHolder {
            TextView textviewChildNameItem;
            ImageView imgCheckbox;
        }
    }
}
