package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

/**
 * Row holder for a user in the gift list. follow and unfollow are two separate TextViews, not one
 * view whose text is toggled.
 */
public class SendGiftViewHolder extends RecyclerView.ViewHolder {

    public ImageView user_profile_pic, description_status;
    public TextView user_name, mutual_frnd, follow, unfollow;
    public TextView select_btn;

    public SendGiftViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The parent supplies layout params only. attachToRoot stays false because RecyclerView
        // adds the row.
        super(inflater.inflate(R.layout.send_a_gift_item_view, parent, false));
        RelativeLayout relativeLayout = itemView.findViewById(R.id.root_layout);
        this.user_profile_pic = itemView.findViewById(R.id.user_profile_pic);
        this.user_name = itemView.findViewById(R.id.user_name);
        this.mutual_frnd = itemView.findViewById(R.id.mutual_frnd);
        this.follow = itemView.findViewById(R.id.follow);
        this.unfollow = itemView.findViewById(R.id.unfollow);
        this.select_btn = itemView.findViewById(R.id.select_btn);
        this.description_status = itemView.findViewById(R.id.description_status);
    }
}
