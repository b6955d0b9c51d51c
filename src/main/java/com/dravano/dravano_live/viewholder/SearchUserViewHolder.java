/*
 * Caches the views of a user search result: image, profile name, a status image, user name and
 * country, which an adapter sets for each result.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

/**
 * Search result row. It reuses the following_* ids of the following row, and adds
 * user_name and user_country_name from search_user_item_view.
 */
public class SearchUserViewHolder extends RecyclerView.ViewHolder {


    /**
     * videoLive is the view found by description_status, so binding code that sets a live
     * indicator acts on that layout view.
     */
    public ImageView userImage,videoLive;
    public TextView userProfileName,userName,userCountry;

    public SearchUserViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot false keeps the row detached so RecyclerView can attach it itself.
        super(inflater.inflate(R.layout.search_user_item_view, parent, false));
        userImage = (ImageView) itemView.findViewById(R.id.following_profile_pic);
        userProfileName = (TextView) itemView.findViewById(R.id.following_name);
        videoLive = (ImageView) itemView.findViewById(R.id.description_status);
        userName = (TextView) itemView.findViewById(R.id.user_name);
        // If search_user_item_view lacks any of these ids the field stays null without error until
        // binding code uses it.
        userCountry = (TextView) itemView.findViewById(R.id.user_country_name);
    }
}
