/*
 * Binds one row per video group to a flat list. Every row inflates list_subitem, which holds both
 * a header frame and a video frame, and getView shows one of them according to the group's
 * isPosition flag. Flagged groups show their first video with play or buy controls by type; the
 * others show a banner whose tap opens the payment page. Playing a video saves its id and review
 * link through SharedPreferncesClass before VideoView2Activity starts. The ViewHolder is stored
 * under the R.string.view_holder tag key so row views can be reused.
 */
package com.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fenritro.R;
import com.fenritro.VideoView2Activity;
import com.ixdarix.ChildDataSetListClass;
import com.ixdarix.VideoDataSetListClass;

import java.util.ArrayList;

/**
 * List adapter showing one row per video group: the first video of the group, or a banner that leads to the payment page.
 */
public class MySummarizedAdapter extends BaseAdapter {
    private Context context;

    /**
     * The constructor replaces this with its argument; the empty list is only a starting value.
     */
    private ArrayList<VideoDataSetListClass> postList = new ArrayList<VideoDataSetListClass>(0);
    private AQuery aQuery;
    private SharedPreferncesClass preferences;

    public MySummarizedAdapter(Context context, ArrayList<VideoDataSetListClass> postList) {
        this.context = context;
        this.postList = postList;
        aQuery = new AQuery(context);
        preferences = new SharedPreferncesClass(context);
    }

    @Override
    public int getCount() {
        return postList.size();
    }

    @Override
    public VideoDataSetListClass getItem(int position) {
        return postList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // One layout serves both row kinds, so any recycled view can be turned into either by
            // switching the visibility of its two frames.
            view = LayoutInflater.from(context).inflate(R.layout.list_subitem, null);

            holder = new ViewHolder();
            holder.listItemFrame = (LinearLayout) view.findViewById(R.id.listItemFrame);
            // Header views are looked up inside listItemFrame and video views inside subItemFrame,
            // so an id present in both parts resolves to the copy in the intended frame.
            holder.textviewPostName = (TextView) holder.listItemFrame.findViewById(R.id.textviewItem);
            holder.relativeMain = (LinearLayout) holder.listItemFrame.findViewById(R.id.relativeMain);
            holder.imgPlusMinus = (ImageView) holder.listItemFrame.findViewById(R.id.imgPlusMinus);

            holder.subItemFrame = (FrameLayout) view.findViewById(R.id.subItemFrame);
            holder.textviewLets = (TextView) holder.subItemFrame.findViewById(R.id.textviewLets);
            holder.textviewLetsDescription = (TextView) holder.subItemFrame.findViewById(R.id.textviewLetsDescription);
            holder.btnBuy = (Button) holder.subItemFrame.findViewById(R.id.btnBuyItem);

            holder.linearTransperent = (LinearLayout) holder.subItemFrame.findViewById(R.id.linearTransperent);
            holder.imgThumbimg = (ImageView) holder.subItemFrame.findViewById(R.id.imgThumbnail);
            holder.imgLogo = (ImageView) holder.subItemFrame.findViewById(R.id.imageviewLogo);
            holder.imgPlay = (ImageView) holder.subItemFrame.findViewById(R.id.imgPlay);
            holder.linearPlay = (LinearLayout) holder.subItemFrame.findViewById(R.id.linearPlay);
            holder.linearTransperent = (LinearLayout) holder.subItemFrame.findViewById(R.id.linearTransperent);

            view.setTag(R.string.view_holder, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.string.view_holder);
        }

        final VideoDataSetListClass dataSetObject = getItem(position);

        // The background of the frames' common parent is set in both branches, light blue for
        // video rows and transparent for banners, so a reused row never keeps the other kind's
        // colour.
        if (dataSetObject.isPosition()) {
            ((LinearLayout) holder.subItemFrame.getParent()).setBackgroundColor(Color.parseColor("#E8F6FF"));
            holder.subItemFrame.setVisibility(View.VISIBLE);
            holder.listItemFrame.setVisibility(View.GONE);

            // With a null or empty child list the video frame is still shown, but its texts, image
            // and listeners are left as an earlier bind set them.
            if(dataSetObject.getChildList() != null && dataSetObject.getChildList().size() > 0) {
                final ChildDataSetListClass childDataSet = dataSetObject.getChildList().get(0);

                // Only the first child is used. "paid" is matched ignoring case and swaps the play
                // area for the buy button, logo and overlay.
                if (childDataSet.getStrVideoType().equalsIgnoreCase("paid")) {
                    holder.btnBuy.setVisibility(View.VISIBLE);
                    holder.imgPlay.setVisibility(View.GONE);
                    holder.imgLogo.setVisibility(View.VISIBLE);
                    holder.linearTransperent.setVisibility(View.VISIBLE);
                    holder.linearPlay.setVisibility(View.GONE);
                } else {
                    holder.btnBuy.setVisibility(View.GONE);
                    holder.imgPlay.setVisibility(View.VISIBLE);
                    holder.imgLogo.setVisibility(View.GONE);
                    holder.linearTransperent.setVisibility(View.GONE);
                    holder.linearPlay.setVisibility(View.VISIBLE);
                }

                // The row title is the group name rather than a per-video label, and the
                // description line is hidden.
                holder.textviewLets.setText(dataSetObject.getStrPostName());
                holder.textviewLetsDescription.setVisibility(View.GONE);

                aQuery.id(holder.imgThumbimg).image(childDataSet.getStrUrl(), true, true, GlobalClass.SCREEN_WIDTH, R.drawable.ic_launcher);

                // Set on each bind with this group's first child captured, so a reused row never
                // plays a video from an earlier position.
                holder.linearPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.v(" &&&&&&&&&77 ", "clickced Id of child : " + childDataSet.getStrId());
                        preferences.saveVideoId(childDataSet.getStrId());
                        Log.v(" @@@@@@@@@ ", " review link variable : " + childDataSet.getStrReviewLink());
                        preferences.saveReviewLink(childDataSet.getStrReviewLink());
                        context.startActivity(new Intent(context, VideoView2Activity.class));
                    }
                });

                holder.btnBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GlobalClass.gotoPaymentPage(context);
                    }
                });
            }
        } else {
            holder.subItemFrame.setVisibility(View.GONE);
            holder.listItemFrame.setVisibility(View.VISIBLE);
            // Banner rows hide the separator and use the dashboard_banner background at twice
            // header_hight, with title and icon hidden, so the whole frame reads as one image.
            holder.listItemFrame.findViewById(R.id.separator).setVisibility(View.GONE);
            ((LinearLayout) holder.subItemFrame.getParent()).setBackgroundColor(Color.TRANSPARENT);
            holder.relativeMain.setBackgroundResource(R.drawable.dashboard_banner);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.header_hight) * 2);
            holder.relativeMain.setLayoutParams(layoutParams);
            holder.textviewPostName.setVisibility(View.GONE);
            holder.imgPlusMinus.setVisibility(View.GONE);

            // The listener sits on the header frame, which is hidden on video rows, so it only
            // reacts while this row is a banner.
            holder.listItemFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GlobalClass.gotoPaymentPage(context);
                }
            });
        }

        return view;
    }

    /**
     * Holds the views of both frames of one row, so switching a reused row between banner and
     * video needs no further lookups.
     */
    private class ViewHolder {
        TextView childItem;
        TextView textviewPostName, textviewLets, textviewLetsDescription;
        Button btnBuy;
        ImageView imgThumbimg, imgLogo, imgPlay;
        ImageView imgPlusMinus;
        LinearLayout relativeMain, linearPlay, listItemFrame;
        LinearLayout linearTransperent;
        FrameLayout subItemFrame;
    }
}
