/*
 * Caches a following row from following_item_view with the followed user's profile picture, name
 * and a description status image for an adapter to fill.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class FollowingViewHolder extends RecyclerView.ViewHolder {


    public ImageView followingProfilePic,descriptionStatus;
    public TextView followingName;

    public FollowingViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot false keeps the row unattached so RecyclerView can add it to the list
        // itself.
        super(inflater.inflate(R.layout.following_item_view, parent, false));
        followingProfilePic = (ImageView) itemView.findViewById(R.id.following_profile_pic);
        followingName = (TextView) itemView.findViewById(R.id.following_name);
        descriptionStatus = (ImageView) itemView.findViewById(R.id.description_status);
    }
}
