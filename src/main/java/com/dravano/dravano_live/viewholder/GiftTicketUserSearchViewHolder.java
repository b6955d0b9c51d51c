/*
 * Holds a user search result row for gifting a ticket, inflated from
 * gift_ticket_user_search_item_view, exposing the profile picture, user name, a mutual friend text
 * and a send view.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class GiftTicketUserSearchViewHolder extends RecyclerView.ViewHolder {

    public ImageView userProfilePic;
    public TextView userName, mutualFriend, send;

    public GiftTicketUserSearchViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.gift_ticket_user_search_item_view, parent, false));
        RelativeLayout rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
        userProfilePic = (ImageView) itemView.findViewById(R.id.user_profile_pic);
        userName = (TextView) itemView.findViewById(R.id.user_name);
        // The id is spelled mutual_frnd in the layout; the field name differs, so search the XML
        // by the id when editing.
        mutualFriend = (TextView) itemView.findViewById(R.id.mutual_frnd);
        // Any click listener on send must be set in binding code, since the holder only locates
        // the view.
        send = (TextView) itemView.findViewById(R.id.send);
        ImageView descriptionStatus = (ImageView) itemView.findViewById(R.id.description_status);
    }
}
