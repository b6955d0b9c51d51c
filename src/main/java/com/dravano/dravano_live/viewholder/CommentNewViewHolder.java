/*
 * Holds the four comment views plus the content container for one row of comment_item_view_new.
 * They are resolved once in the constructor, so the adapter only sets text, image and visibility
 * on bind.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

/**
 * Row holder for the newer comment layout. contentLayout is the rl container, which the older comment
 * row does not expose.
 */
public class CommentNewViewHolder extends RecyclerView.ViewHolder{

    public ImageView profilePic;
    public TextView heading, subHeading,timeText;
    public RelativeLayout contentLayout;

    public CommentNewViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.comment_item_view_new, parent, false));
        this.profilePic = itemView.findViewById(R.id.comment_profile_pic);
        this.heading = itemView.findViewById(R.id.comment_heading);
        this.subHeading=itemView.findViewById(R.id.comment_sub_heading);
        // timeText is a TextView, so any time value must be formatted to a string before it is
        // set.
        this.timeText=itemView.findViewById(R.id.comment_time);
        this.contentLayout = itemView.findViewById(R.id.rl);

    }
}
