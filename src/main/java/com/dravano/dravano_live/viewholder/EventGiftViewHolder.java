/*
 * Caches the views of an event gift row from event_gift_list_item_view: the giver's profile
 * picture, user name, amount and country name, which an adapter fills for each item.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class EventGiftViewHolder extends RecyclerView.ViewHolder {

    public ImageView userProfilePic;
    public TextView userName,amount,countryName;

    public EventGiftViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The parent is passed only for layout params; attachToRoot false leaves attaching to
        // RecyclerView.
        super(inflater.inflate(R.layout.event_gift_list_item_view, parent, false));
        RelativeLayout rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
        userProfilePic = (ImageView) itemView.findViewById(R.id.user_profile_pic);
        userName = (TextView) itemView.findViewById(R.id.user_name);
        amount = (TextView) itemView.findViewById(R.id.amount);
        ImageView descriptionStatus = (ImageView)itemView.findViewById(R.id.description_status);
        // Each field is null if its id is absent from the layout, since the cast of a null lookup
        // does not fail.
        countryName = (TextView) itemView.findViewById(R.id.country_name);
    }
}
