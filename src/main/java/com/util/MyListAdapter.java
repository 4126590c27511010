/*
 * Binds a list of video groups to an ExpandableListView. Each group's isPosition flag decides
 * whether its row is a titled header with a plus or minus icon or a taller banner. Each child row
 * shows one video with a thumbnail and either play or buy controls, depending on its type.
 * showFullVersion decides whether a group exposes all its children or only the first. Rows are
 * recycled through a ViewHolder kept as the view tag, so every bind resets each visibility and
 * listener it uses.
 */
package com.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fenritro.R;
import com.fenritro.VideoView2Activity;
import com.ixdarix.ChildDataSetListClass;
import com.ixdarix.VideoDataSetListClass;

import java.util.ArrayList;

/**Expandable list adapter showing video groups and their child videos.*/
public class MyListAdapter extends BaseExpandableListAdapter {

    private Context context;

    /**
     * Backing list of groups; the adapter reads it by position and never changes it.
     */
    private ArrayList<VideoDataSetListClass> postList;
    private boolean showFullVersion;

    public static ImageView imgPlusMinus;

    private LayoutInflater inflater = null;
    private AQuery androidQuery;
    SharedPreferncesClass preferences;

    /**
     * One slot per group, sized from the list at construction. A slot receives the separator view
     * only when a row for that group is freshly inflated, so recycled rows leave it as it was.
     */
    View[] separators;

    public MyListAdapter(Context context, ArrayList<VideoDataSetListClass> postList,
                         boolean showFullVersion) {
        this.context = context;
        this.postList = postList;
        this.showFullVersion = showFullVersion;
        androidQuery = new AQuery(context);

        preferences=new SharedPreferncesClass(context);
        separators=new View[postList.size()];
    }

    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<ChildDataSetListClass> childList = postList.get(groupPosition).getChildList();
        return childList.get(childPosition);
    }

    /**
     * Ids are the positions themselves, as in getGroupId.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * With showFullVersion true, a group holding 3 videos shows 3 child rows; with it false, the
     * group shows 1 row, the first video, whatever the list length.
     */
    public int getChildrenCount(int groupPosition) {
        ArrayList<ChildDataSetListClass> childList = postList.get(groupPosition).getChildList();

        if(showFullVersion)
        return childList.size();
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return postList.get(groupPosition);
    }

    public int getGroupCount() {
        return postList.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final VideoDataSetListClass dataSet = (VideoDataSetListClass) getGroup(groupPosition);
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);

            holder.textviewPostName = (TextView) convertView.findViewById(R.id.textviewItem);
            holder.relativeMain=(LinearLayout) convertView.findViewById(R.id.relativeMain);

            holder.imgPlusMinus = (ImageView) convertView.findViewById(R.id.imgPlusMinus);

            separators[groupPosition]= convertView.findViewById(R.id.separator);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // The icon follows the expanded state that the list passes in each time, so a recycled
        // header always shows the right sign.
        if (isExpanded){
            holder.imgPlusMinus.setBackgroundResource(R.drawable.minus_icon);
        }
        else{
            holder.imgPlusMinus.setBackgroundResource(R.drawable.plus_icon);
        }

        Log.v("", " str Post name while get view of parent : " + dataSet.getStrPostName() +" : "+ groupPosition);
        holder.textviewPostName.setText(dataSet.getStrPostName());

        // isPosition true gives a normal header at header_hight with title and icon; false gives a
        // banner twice that height with both hidden. Both branches set background, height and
        // visibility, so a recycled row keeps nothing from its last group.
        if(dataSet.isPosition()){
            Log.v(" 11111111111111 "," check boolean array vlaue : " + dataSet.isPosition());
            holder.relativeMain.setBackgroundResource(R.drawable.listitem_backgorund);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.header_hight));
            holder.relativeMain.setLayoutParams(layoutParams);
            holder.textviewPostName.setVisibility(View.VISIBLE);
            holder.imgPlusMinus.setVisibility(View.VISIBLE);
        }
        else{
            Log.v(" 22222222222222222 "," check boolean array vlaue : " + dataSet.isPosition());
            holder.relativeMain.setBackgroundResource(R.drawable.dashboard_banner);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.header_hight)*2);
            holder.relativeMain.setLayoutParams(layoutParams);
            holder.textviewPostName.setVisibility(View.GONE);
            holder.imgPlusMinus.setVisibility(View.GONE);
        }


        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Shared by group and child rows; each kind of row fills only the fields found in its own
     * layout, and the rest stay null.
     */
    public class ViewHolder {
        TextView  childItem;
        TextView textviewPostName,textviewLets,textviewLetsDescription;
        Button btnBuy;
        ImageView imgThumbimg,imgLogo,imgPlay;
        ImageView imgPlusMinus;
        LinearLayout relativeMain,linearPlay;
        LinearLayout linearTransperent;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final ChildDataSetListClass detailInfo = (ChildDataSetListClass) getChild(groupPosition, childPosition);
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_subitem, null);

            holder.textviewLets = (TextView) convertView.findViewById(R.id.textviewLets);
            holder.textviewLetsDescription=(TextView) convertView.findViewById(R.id.textviewLetsDescription);
            holder.btnBuy = (Button) convertView.findViewById(R.id.btnBuyItem);

            holder.linearTransperent=(LinearLayout)convertView.findViewById(R.id.linearTransperent);
            holder.imgThumbimg=(ImageView) convertView.findViewById(R.id.imgThumbnail);
            holder.imgLogo=(ImageView) convertView.findViewById(R.id.imageviewLogo);
            holder.imgPlay=(ImageView) convertView.findViewById(R.id.imgPlay);
            holder.linearPlay=(LinearLayout)convertView.findViewById(R.id.linearPlay);
            holder.linearTransperent=(LinearLayout)convertView.findViewById(R.id.linearTransperent);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.v(" 1111111 ", " groupposition and child position : "+groupPosition +" : "+childPosition);

        // The type match ignores case, so "Paid" also counts. A paid video shows the buy button,
        // logo and translucent overlay and hides the play area; any other type shows the reverse.
        if(detailInfo.getStrVideoType().equalsIgnoreCase("paid")){
            holder.btnBuy.setVisibility(View.VISIBLE);
            holder.textviewLets.setVisibility(View.INVISIBLE);
            holder.imgPlay.setVisibility(View.GONE);
            holder.imgLogo.setVisibility(View.VISIBLE);
            holder.linearTransperent.setVisibility(View.VISIBLE);
            holder.linearPlay.setVisibility(View.GONE);
        }else{
            holder.btnBuy.setVisibility(View.GONE);
            holder.textviewLets.setVisibility(View.VISIBLE);
            holder.imgPlay.setVisibility(View.VISIBLE);
            holder.imgLogo.setVisibility(View.GONE);
            holder.linearTransperent.setVisibility(View.GONE);
            holder.linearPlay.setVisibility(View.VISIBLE);
        }

        // Labels are fixed by position and only children 0 to 2 get text here, so a fourth child
        // keeps whatever its layout or recycled view already showed.
        if(childPosition == 0){
            holder.textviewLets.setText("  Play");
            holder.textviewLetsDescription.setText("Let's prepare for the born smart interaction");
        }
        if(childPosition == 1){
            holder.textviewLets.setText("02 Let's play");
            holder.textviewLetsDescription.setText("Let's play the born smart interaction");
        }
        if (childPosition == 2){
            holder.textviewLets.setText("03 Expert Speak");
            holder.textviewLetsDescription.setText("Experts views about born smart interaction");
        }

        // AQuery loads the thumbnail with memory and file caching, scaled to
        // GlobalClass.SCREEN_WIDTH, and shows ic_launcher if loading fails.
        androidQuery.id(holder.imgThumbimg).image(detailInfo.getStrUrl(), true, true, GlobalClass.SCREEN_WIDTH, R.drawable.ic_launcher);

        // Set on every bind and capturing this child's data, so a recycled row acts on the video
        // it currently shows. The saved id and review link are all that reach VideoView2Activity,
        // since the intent carries no extras.
        holder.linearPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(" &&&&&&&&&77 ","clickced Id of child : "+ detailInfo.getStrId());
                preferences.saveVideoId(detailInfo.getStrId());
                preferences.saveReviewLink(detailInfo.getStrReviewLink());
                Log.v(" @@@@@@@@@ "," review link variable : "+ detailInfo.getStrReviewLink());
                context.startActivity(new Intent(context,VideoView2Activity.class));
            }
        });

        // Paid children lead to the payment page through GlobalClass rather than to the player.
        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalClass.gotoPaymentPage(context);
            }
        });

        return convertView;
    }

}
