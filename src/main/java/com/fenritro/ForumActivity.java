/*
 * Shows the forum's topic list under a header that has a sliding left menu. middleLayout builds
 * the eight menu entries, sizes the header and the sliding panel to the screen width, wires the
 * click handlers and, when the network is available, requests the topic list. onApiResponse parses
 * the reply into arraylistForum and binds it to the ListView through the inner ListAdapter.
 * Tapping a topic saves its id and name in preferences and opens ForumDetailActivity. The menu
 * button toggles isExpanded, either placing a LeftMenuFragment and sliding the panel open or
 * sliding it closed. AlertDialog_Logout asks for confirmation before logging out.
 */
package com.fenritro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarix.ForumDataSetListClass;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;

public class ForumActivity extends FragmentActivity implements View.OnClickListener, ApiResponseListener {
    SharedPreferncesClass preferences;
    ListView listviewForum;
    /**
     * The list backing the adapter; the item click handler and ListAdapter both index into it by
     * list position.
     */
    ArrayList<ForumDataSetListClass> arraylistForum = new ArrayList<ForumDataSetListClass>();
    String response_forum = "";
    ListAdapter adapter;
    TextView textviewNew;
    List<SlidingList> rowItems;
    private LinearLayout slidingPanel;
    /**
     * True while the sliding panel is moved aside to show the menu; onClick flips it on each tap
     * of linearMenu.
     */
    public boolean isExpanded;
    private int panelWidth, panelWidth1;
    private int selectedIndex;
    /**
     * side_Text and side_Icon are parallel arrays: index i of each forms one menu row, so both
     * must keep the same length and order, because middleLayout loops over side_Icon.length and
     * indexes side_Text with it.
     */
    public static final String[] side_Text = new String[]{"Home", "My Profile", "Change Password", "Forum", "Start Discussion", "Child List",
            "Why Fenritro?", "Log Out"};

    public static final int[] side_Icon = {R.drawable.home_icon,
            R.drawable.profile_icon, R.drawable.lock_icon,
            R.drawable.forum_icon, R.drawable.discussion_icon,
            R.drawable.profile_icon, R.drawable.whybs_icn,
            R.drawable.logout_icon};
    LinearLayout linearMenu;
    private RelativeLayout headerPanel;
    FrameLayout.LayoutParams slidingPanelParameters;
    private DisplayMetrics metrics;
    LinearLayout.LayoutParams headerPanelParameters;
    FrameLayout.LayoutParams menuPanelParameters;
    LinearLayout.LayoutParams listViewParameters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView for the title bar to be removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forum);
        middleLayout();
    }

    public void middleLayout() {
        rowItems = new ArrayList<SlidingList>();
        // Besides building each SlidingList row, one false is appended per entry to the static
        // ArraylistClass.arraylistSlidingSelection list.
        for (int i = 0; i < side_Icon.length; i++) {
            SlidingList item = new SlidingList();
            item.setImage(side_Icon[i]);
            item.setName(side_Text[i]);
            rowItems.add(item);
            ArraylistClass.arraylistSlidingSelection.add(false);
        }

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // panelWidth is minus three quarters and panelWidth1 plus three quarters of the screen
        // width, truncated to int; for a 1080 px wide screen they are -810 and 810, and
        // panelWidth1 is the one passed to the animations.
        panelWidth = (int) (metrics.widthPixels * -0.75);
        panelWidth1 = (int) (metrics.widthPixels * 0.75);
        headerPanel = (RelativeLayout) findViewById(R.id.header);
        // The casts assume the header sits in a LinearLayout and the sliding panel in a
        // FrameLayout; both widths are fixed to the full screen width so the panel keeps its size
        // while it slides by three quarters.
        headerPanelParameters = (LinearLayout.LayoutParams) headerPanel
                .getLayoutParams();
        headerPanelParameters.width = metrics.widthPixels;
        headerPanel.setLayoutParams(headerPanelParameters);

        slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
        slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel
                .getLayoutParams();
        slidingPanelParameters.width = metrics.widthPixels;
        slidingPanel.setLayoutParams(slidingPanelParameters);
        preferences = new SharedPreferncesClass(ForumActivity.this);
        listviewForum = (ListView) findViewById(R.id.listviewForum);
        textviewNew = (TextView) findViewById(R.id.textviewNew);
        textviewNew.setOnClickListener(this);
        linearMenu = (LinearLayout) findViewById(R.id.linearMenu);
        linearMenu.setOnClickListener(this);

        // position indexes arraylistForum, the same list the adapter shows; the topic id and name
        // are saved before ForumDetailActivity starts, and this activity finishes.
        listviewForum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                preferences.saveTopicId(arraylistForum.get(position)
                        .getStrTopicId());
                preferences.saveTopicName(arraylistForum.get(position)
                        .getStrTopicName());
                Intent ib = new Intent(ForumActivity.this,
                        ForumDetailActivity.class);
                startActivity(ib);
                finish();
            }
        });

        // Without a connection the list stays empty and only a toast is shown.
        if (GlobalClass.isNetworkAvailable(this)) {
            callTopicListAPI();
        } else {
            GlobalClass.showToast(this, "Please Check Internet Connection");
        }

    }

    @Override
    public void onBackPressed() {
        // Back leads to DashboardActivity instead of any earlier screen.
        super.onBackPressed();
        Intent dashBoard = new Intent(ForumActivity.this,
                DashboardActivity.class);
        startActivity(dashBoard);
        finish();
    }

    public void onClick(View v) {
        if (v == textviewNew) {
            Intent si = new Intent(ForumActivity.this,
                    StartDiscussionActivity.class);
            // The "comefrom" extra is set to "New" when StartDiscussionActivity is opened from
            // this screen.
            si.putExtra("comefrom", "New");
            startActivity(si);
            finish();

        }
        if (v == linearMenu) {
            // When collapsed, the menu panel's content is replaced with a new LeftMenuFragment and
            // the panel slides from 0 to 0.75 of its own width; when expanded, it slides back from
            // 0.75 to 0, and the fragment is left in place.
            if (!isExpanded) {
                this.isExpanded = true;
                FragmentTransaction ft = getSupportFragmentManager()
                        .beginTransaction();
                ft.replace(R.id.menuPanel, new LeftMenuFragment(
                        ForumActivity.this, slidingPanel));
                ft.commit();
                new ExpandAnimation(slidingPanel, panelWidth1,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.75f,
                        Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
                        0f);
            } else {
                this.isExpanded = false;
                new CollapseAnimation(slidingPanel, panelWidth1,
                        Animation.RELATIVE_TO_SELF, 0.75f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.ABSOLUTE, 0f,
                        Animation.ABSOLUTE, 0f);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any progress dialog GlobalClass is showing, such as the one shown for the
        // logout request, whenever this activity is paused.
        GlobalClass.dismissProgressDialog();
    }

    /**
     * The dialog cannot be dismissed by tapping outside; "Yes" runs logoutUser first and then
     * reads the device token and user id for callLogoutAPI, while "No" only cancels the dialog.
     */
    public void AlertDialog_Logout() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ForumActivity.this);
        builder.setTitle("FenriTro");
        builder.setMessage("Are you sure you want to logout?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int id) {
                                preferences.logoutUser();
                                GlobalClass.showProgressDialog(ForumActivity.this, "Please Wait...");
                                GlobalClass.callLogoutAPI(ForumActivity.this, preferences.getDeviceToken(), preferences.getUserId());
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int id) {
                                dialog.cancel();
                            }

                        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Receives the same list object as arraylistForum at construction, so it shows whatever that
     * list holds.
     */
    class ListAdapter extends ArrayAdapter<ForumDataSetListClass> {
        ArrayList<ForumDataSetListClass> arraylistforum;
        Context context;

        public ListAdapter(Context context, int resource,
                           ArrayList<ForumDataSetListClass> arraylistforum) {
            super(context, resource, arraylistforum);
            this.context = context;
            this.arraylistforum = arraylistforum;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder holder;
            View view = convertView;

            // A row layout is inflated only when there is no recycled view; its holder is stored
            // under the tag key R.string.view_holder and read back when the view is reused.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);

                view = inflater.inflate(R.layout.forum_itemlist, parent, false);

                holder = new ListViewHolder();
                holder.textviewTopic = (TextView) view
                        .findViewById(R.id.textviewTopicItem);
                holder.textviewDesc = (TextView) view
                        .findViewById(R.id.textviewCommentItem);
                holder.textviewDate = (TextView) view
                        .findViewById(R.id.textviewDateItem);

                view.setTag(R.string.view_holder, holder);
            } else {

                holder = (ListViewHolder) view.getTag(R.string.view_holder);

            }
            // Only the topic name and date are set; textviewDesc is found but keeps its layout
            // text.
            holder.textviewTopic.setText(arraylistforum.get(position)
                    .getStrTopicName());

            holder.textviewDate.setText(arraylistforum.get(position)
                    .getStrTopicDate());

            return view;
        }

        private class ListViewHolder {
            TextView textviewTopic, textviewDate, textviewDesc;
        }
    }

    /**
     * Asks for every topic by sending "all" as topic_name; request id 123 is passed back to
     * onApiResponse.
     */
    private void callTopicListAPI() {
        List<NameValuePair> postParameters = new ArrayList<NameValuePair>(7);
        postParameters.add(new BasicNameValuePair("topic_name", "all"));
        HashMap<String, String> pathMap = GlobalClass.getPathMap(postParameters);
        Call<Object> call = RestClient.getApiClient().apiInterface(API.topicList, pathMap);
        RestClient.makeApiRequest(this, call, this, 123, true);
    }

    @Override
    public void onApiResponse(Call<Object> call, Object response, int requestId) throws Exception {
        // The reply is parsed from its string form; a non-object body or a missing "status" key
        // throws and is passed on to the caller.
        JSONObject appsObject = (JSONObject) new JSONTokener(response.toString()).nextValue();
        response_forum = appsObject.getString("status");
        if (response_forum.equalsIgnoreCase("success")) {
            JSONArray jsonArray_forum = appsObject
                    .getJSONArray("response");
            // The old list is cleared only when the reply holds at least one topic; with an empty
            // "response" array the topics already loaded stay in the list.
            if (jsonArray_forum.length() > 0)
                arraylistForum.clear();
            for (int i = 0; i < jsonArray_forum.length(); i++) {
                JSONObject jsonObject_forum = jsonArray_forum
                        .getJSONObject(i);
                // getString throws if any of the four keys is missing, which stops the loop and
                // also skips the adapter step below.
                String strTopicId = jsonObject_forum
                        .getString("topic_id");
                String strTopicName = jsonObject_forum
                        .getString("topic_name");
                String strTopicDescription = jsonObject_forum
                        .getString("topic_desc");
                String strTopicDate = jsonObject_forum
                        .getString("topic_date");
                ForumDataSetListClass fdslc = new ForumDataSetListClass();
                fdslc.setStrTopicId(strTopicId);
                fdslc.setStrTopicName(strTopicName);
                fdslc.setStrTopicDescription(strTopicDescription);
                fdslc.setStrTopicDate(strTopicDate);
                arraylistForum.add(fdslc);
            }
        }
        // On "success" a new adapter is built over arraylistForum and set on the ListView; any
        // other status leaves the list view as it was.
        if (response_forum != null) {
            if (response_forum.equalsIgnoreCase("success")) {
                adapter = new ListAdapter(ForumActivity.this, R.layout.forum_itemlist, arraylistForum);
                listviewForum.setAdapter(adapter);
            }
        } else {
            Toast.makeText(getApplicationContext(), "No Response from server", Toast.LENGTH_SHORT).show();
        }
    }
}
