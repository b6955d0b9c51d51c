package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

/**
 * Row holder for a comment that has a sender name line. The newer comment row has no sender name
 * but exposes its rl container.
 */
public class CommentViewHolder extends RecyclerView.ViewHolder{

    public ImageView profileImage;
    public TextView mainTextView,tvSenderName, subTextView,comment_time;

    public CommentViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated unattached; RecyclerView adds the row to the list.
        super(inflater.inflate(R.layout.comment_item_view, parent, false));
        this.profileImage = itemView.findViewById(R.id.comment_profile_pic);
        this.mainTextView = itemView.findViewById(R.id.comment_heading);
        this.subTextView=itemView.findViewById(R.id.comment_sub_heading);
        this.tvSenderName=itemView.findViewById(R.id.tvSenderName);
        TextView commentTimeView = itemView.findViewById(R.id.comment_time);
        this.comment_time=itemView.findViewById(R.id.comment_time);

    }
}
