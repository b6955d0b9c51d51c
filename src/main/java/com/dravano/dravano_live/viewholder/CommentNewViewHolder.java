package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

/**
 * Row holder for the newer comment layout. mainLayout is the rl container, which the older comment
 * row does not expose.
 */
public class CommentNewViewHolder extends RecyclerView.ViewHolder{

    public ImageView profileImage;
    public TextView mainTextView, subTextView,comment_time;
    public RelativeLayout mainLayout;

    public CommentNewViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row. The parent only sets its
        // layout params.
        super(inflater.inflate(R.layout.comment_item_view_new, parent, false));
        this.profileImage = itemView.findViewById(R.id.comment_profile_pic);
        this.mainTextView = itemView.findViewById(R.id.comment_heading);
        this.subTextView=itemView.findViewById(R.id.comment_sub_heading);
        this.comment_time=itemView.findViewById(R.id.comment_time);
        this.mainLayout = itemView.findViewById(R.id.rl);

    }
}
