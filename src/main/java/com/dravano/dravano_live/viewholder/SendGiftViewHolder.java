/*
 * Caches the profile photo, name, mutual-friends text, follow, cancel and send-gift buttons and a
 * status image for one send_a_gift_item_view row, resolved once in the constructor for an adapter
 * to bind.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class SendGiftViewHolder extends RecyclerView.ViewHolder {

    public ImageView photo, eventLiveStatusImage;
    /**
     * followBtn, cancelBtn and sendGiftBtn are TextViews used as buttons, read from the follow,
     * unfollow and select_btn ids; a click listener set on them works because any View accepts
     * one.
     */
    public TextView name, mutualFriends, followBtn, cancelBtn;
    public TextView sendGiftBtn;

    public SendGiftViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.send_a_gift_item_view, parent, false));
        RelativeLayout relativeLayout = itemView.findViewById(R.id.root_layout);
        this.photo = itemView.findViewById(R.id.user_profile_pic);
        this.name = itemView.findViewById(R.id.user_name);
        this.mutualFriends = itemView.findViewById(R.id.mutual_frnd);
        this.followBtn = itemView.findViewById(R.id.follow);
        this.cancelBtn = itemView.findViewById(R.id.unfollow);
        this.sendGiftBtn = itemView.findViewById(R.id.select_btn);
        this.eventLiveStatusImage = itemView.findViewById(R.id.description_status);
    }
}
