/*
 * Lets a signed-in user change their password. middleLayout wires the header, the full-width
 * sliding panel, the menu toggle and the three password fields, and onClick routes taps from the
 * menu area and the Update button. Update checks the fields locally and only then calls
 * callChangePassAPI, which sends the user id with the old and new passwords through RestClient,
 * passing this activity as the listener. onApiResponse reads the returned status and, on success,
 * returns to DashboardActivity. isExpanded records whether the panel is slid open, so menu taps
 * alternate between expand and collapse.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;

/**
 * This is class for changing password for user
 */
public class ChangePasswordActivity extends FragmentActivity implements View.OnClickListener, ApiResponseListener {
    private DisplayMetrics metrics;
    private int panelWidth;
    private LinearLayout slidingPanel;
    private int selectedIndex;
    private RelativeLayout headerPanel;
    /**
     * True while the sliding panel is shifted aside to show the menu; onClick flips it on every
     * tap of the menu area, and because it is public, code outside this class can read or reset
     * it.
     */
    public boolean isExpanded;
    LinearLayout.LayoutParams listViewParameters;
    LinearLayout.LayoutParams headerPanelParameters;
    FrameLayout.LayoutParams slidingPanelParameters;
    FrameLayout.LayoutParams menuPanelParameters;
    LinearLayout linearMenu;
    SharedPreferncesClass preferences;
    List<SlidingList> rowItems;
    Button btnUpdate;

    /**
     * Copies of the three inputs taken on each Update tap, plus the last status string read from
     * the server reply; all start empty.
     */
    String strOldPassword = "", strNewPassword = "", strConfirmPassword = "", response_change = "";
    EditText editOldPassword, editNewPassword, editConfirmPassword;
    private int panelWidth1;

    /**
     * Side-menu icons, matched by index with side_Text. middleLayout loops over side_Icon's length
     * and indexes side_Text with it, so the two arrays must keep the same length and order.
     */
    public static final int[] side_Icon = {R.drawable.home_icon,
            R.drawable.profile_icon, R.drawable.lock_icon,
            R.drawable.forum_icon, R.drawable.discussion_icon,
            R.drawable.profile_icon, R.drawable.whybs_icn,
            R.drawable.logout_icon};

    public static final String[] side_Text = {"Home", "My Profile",
            "Change Password", "Forum", "Start Discussion", "Child List",
            "Why Fenritro?", "Log Out"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_second);

        middleLayout();
    }

    /**
     * Sets up the sliding panel, header and password fields.
     */

    public void middleLayout() {
        // Builds one SlidingList row per menu entry and, for each entry, appends a false flag to
        // the shared static ArraylistClass.arraylistSlidingSelection, so every call grows that
        // list by eight.
        rowItems = new ArrayList<>();

        for (int i = 0; i < side_Icon.length; i++) {
            SlidingList item = new SlidingList();
            item.setImage(side_Icon[i]);
            item.setName(side_Text[i]);
            rowItems.add(item);
            ArraylistClass.arraylistSlidingSelection.add(false);
        }

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // On a 1080-pixel-wide screen, panelWidth is -810 and panelWidth1 is 810; panelWidth1 is
        // the width passed to the expand and collapse animations.
        panelWidth = (int) (metrics.widthPixels * -0.75);
        panelWidth1 = (int) (metrics.widthPixels * 0.75);

        // The header and sliding panel are forced to full screen width, so a slide of 75% of the
        // panel's own width leaves a quarter of it on screen. The casts require the header's
        // parent to be a LinearLayout and the panel's parent a FrameLayout.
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

        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(this);

        editOldPassword = (EditText) findViewById(R.id.edittextOldpassword);
        editNewPassword = (EditText) findViewById(R.id.edittextNewPassword);
        editConfirmPassword = (EditText) findViewById(R.id.edittextConfirmPassword);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity first, and a new DashboardActivity is then
        // started, so back lands on the dashboard rather than on whatever screen opened this one.
        Intent dashboard = new Intent(this, DashboardActivity.class);
        startActivity(dashboard);
        finish();
    }

    @Override
    public void onClick(View v) {
        // On the first tap, a fresh LeftMenuFragment is committed into R.id.menuPanel and the
        // panel slides along x from 0 to 0.75 of its own width. The next tap slides it back from
        // 0.75 to 0 without touching the fragment.
        if (v == linearMenu) {
            if (!isExpanded) {
                isExpanded = true;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                transaction.replace(R.id.menuPanel, new LeftMenuFragment(
                                ChangePasswordActivity.this, slidingPanel)
                );
                transaction.commit();

                new ExpandAnimation(slidingPanel, panelWidth1, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, .75f, Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f);
            } else {
                isExpanded = false;
                new CollapseAnimation(slidingPanel, panelWidth1, Animation.RELATIVE_TO_SELF, .75f,
                        Animation.RELATIVE_TO_SELF, .0f, Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f);
            }

        }
        // Checks run in order and stop at the first failure: any empty field, then a
        // case-sensitive mismatch, then a new password under 6 characters, then no network. For
        // example, new and confirm both "abc12" pass the match but fail on length, since 5 < 6.
        if (v == btnUpdate) {
            strOldPassword = editOldPassword.getText().toString();
            strNewPassword = editNewPassword.getText().toString();
            strConfirmPassword = editConfirmPassword.getText().toString();

            if (strOldPassword.equalsIgnoreCase("") || strNewPassword.equalsIgnoreCase("") ||
                    strConfirmPassword.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Please fill all the required fields", Toast.LENGTH_SHORT).show();
            } else if (!strNewPassword.equals(strConfirmPassword)) {
                GlobalClass.showToast(this, "Password and Confirm Password should be same");
            } else if (strNewPassword.length() < 6) {
                GlobalClass.showToast(this, "Password length must be minimum 6 character");
            } else if (GlobalClass.isNetworkAvailable(this)) {
                callChangePassAPI();
            } else {
                GlobalClass.showToast(this, "Please Check Internet Connection");
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog that GlobalClass left showing, such as the one shown during
        // logout, when the activity leaves the foreground.
        GlobalClass.dismissProgressDialog();
    }

    /**
     * The dialog is not cancelable, so the user must choose Yes or No. Yes clears the stored
     * session with logoutUser, shows a progress dialog, and then calls the logout API with the
     * device token and user id read from preferences after logoutUser has run.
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
                                GlobalClass.showProgressDialog(ChangePasswordActivity.this, "Please Wait...");
                                GlobalClass.callLogoutAPI(ChangePasswordActivity.this, preferences.getDeviceToken(),
                                        preferences.getUserId());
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
     * Sends user_id, password (the old one) and new_password, read again from the text fields, to
     * the changePassword endpoint through GlobalClass.getPathMap. This activity goes in as the
     * ApiResponseListener with request code 123.
     */
    private void callChangePassAPI() {
        List<NameValuePair> pairs = new ArrayList<>(7);
        pairs.add(new BasicNameValuePair("user_id", preferences.getUserId()));
        pairs.add(new BasicNameValuePair("password", editOldPassword.getText().toString()));
        pairs.add(new BasicNameValuePair("new_password", editNewPassword.getText().toString()));

        Call<Object> call = RestClient.getApiClient().apiInterface(API.changePassword, GlobalClass.getPathMap(pairs));

        RestClient.makeApiRequest(this, call, ChangePasswordActivity.this, 123,true);
    }

    @Override
    public void onApiResponse(Call<Object> call, Object responseObject, int response_code) throws Exception {
        // The reply's text form must parse to a JSON object holding a status string, or the cast
        // or getString throws out of this method. Status is compared ignoring case, and any value
        // other than success or failed shows nothing.
        JSONObject jsonObject = (JSONObject) new JSONTokener(responseObject.toString()).nextValue();
        response_change = jsonObject.getString("status");

        if (response_change.equalsIgnoreCase("success")) {
            GlobalClass.showToast(this, "Password change successfully !");
            startActivity(new Intent(this, DashboardActivity.class));
            finish();
        } else if (response_change.equalsIgnoreCase("failed")) {
            GlobalClass.showToast(this, "Password change failed !");
        }
    }
}
