package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

/**
 * Search result row. It reuses the following_* ids and names of the following row, and adds
 * userName and userCountryName from search_user_item_view.
 */
public class SearchUserViewHolder extends RecyclerView.ViewHolder {


    public ImageView followingProfilePic,descriptionStatus;
    public TextView followingName,userName,userCountryName;

    public SearchUserViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.search_user_item_view, parent, false));
        followingProfilePic = (ImageView) itemView.findViewById(R.id.following_profile_pic);
        followingName = (TextView) itemView.findViewById(R.id.following_name);
        descriptionStatus = (ImageView) itemView.findViewById(R.id.description_status);
        userName = (TextView) itemView.findViewById(R.id.user_name);
        userCountryName = (TextView) itemView.findViewById(R.id.user_country_name);
    }
}
