/*
 * Caches a follower row from follower_item_view with the follower's picture, name, a description
 * status image and separate follow and unfollow views.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class FollowerViewHolder extends RecyclerView.ViewHolder {

    public ImageView followerProfilePic,descriptionStatus;
    public TextView followerName,follow,unfollow;

    public FollowerViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.follower_item_view, parent, false));
        followerProfilePic = (ImageView) itemView.findViewById(R.id.follower_profile_pic);
        followerName = (TextView) itemView.findViewById(R.id.follower_name);
        follow = (TextView)itemView.findViewById(R.id.follow);
        // Because recycled rows keep whatever the previous item left, binding code must set the
        // state of both follow and unfollow on every bind.
        unfollow = (TextView) itemView.findViewById(R.id.unfollow);
        descriptionStatus = (ImageView) itemView.findViewById(R.id.description_status);
    }
}
