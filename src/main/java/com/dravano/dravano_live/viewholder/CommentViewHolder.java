/*
 * Caches the profile picture and the heading, sender name, body and time texts of one
 * comment_item_view row, so an adapter can fill them on each bind without searching the view tree.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class CommentViewHolder extends RecyclerView.ViewHolder{

    public ImageView profilePic;
    public TextView heading,senderName, subHeading,timeText;

    public CommentViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.comment_item_view, parent, false));
        this.profilePic = itemView.findViewById(R.id.comment_profile_pic);
        this.heading = itemView.findViewById(R.id.comment_heading);
        this.subHeading=itemView.findViewById(R.id.comment_sub_heading);
        // senderName comes from tvSenderName, an id that the newer comment row's holder does not
        // read.
        this.senderName=itemView.findViewById(R.id.tvSenderName);
        TextView commentTimeView = itemView.findViewById(R.id.comment_time);
        this.timeText=itemView.findViewById(R.id.comment_time);

    }
}
