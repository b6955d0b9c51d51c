/*
 * Holds an organiser row from popular_event_org_item_view, exposing the root layout, a banner
 * image, a profile image, a live status image, the name and country, and separate follow and
 * unfollow texts.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class PopularEventOrgViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout popularOrgRootLayout;
    public ImageView popularOrgImage, liveStatus, popularOrgProfile;
    public TextView popularOrgName, follow,unfollow,popularOrgCountry;

    public PopularEventOrgViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot false lets RecyclerView attach the row itself while the parent still
        // supplies layout params.
        super(inflater.inflate(R.layout.popular_event_org_item_view, parent, false));

        popularOrgRootLayout = (RelativeLayout) itemView.findViewById(R.id.popular_org_root_layout);
        popularOrgImage = (ImageView) itemView.findViewById(R.id.popular_org_image);
        popularOrgProfile = (ImageView) itemView.findViewById(R.id.popular_org_profile);
        popularOrgName = (TextView) itemView.findViewById(R.id.popular_org_name);
        popularOrgCountry = (TextView) itemView.findViewById(R.id.popular_org_country);
        // follow and unfollow are two views, so binding code must set the state of both on each
        // bind because recycled rows keep the previous item's state.
        follow = (TextView) itemView.findViewById(R.id.follow);
        unfollow = (TextView) itemView.findViewById(R.id.unfollow);
        // A missing live_status id would leave this field null without error here.
        liveStatus = (ImageView) itemView.findViewById(R.id.live_status);
    }
}
