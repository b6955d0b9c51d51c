/*
 * Binds a clip card to cached views. The constructor inflates clip_item_view and stores the card
 * container, thumbnail, title, time, view and like counts, like button, share button and banner
 * layout in public fields. The ids are the popular_catchup_ ones, so this holder reads a layout
 * that reuses the catch-up card's id names.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class ClipViewHolder extends RecyclerView.ViewHolder{

    public RelativeLayout clipOuterCard;
    public ImageView cardImage;
    public TextView cardTitle, cardTime, cardViews, cardLike;
    public ImageButton likeBtn, clipShareLi;
    public LinearLayout clipImage;

    public ClipViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.clip_item_view, parent, false));
        this.clipOuterCard = itemView.findViewById(R.id.popular_catchup_root_layout);
        this.cardImage = itemView.findViewById(R.id.popular_catchup_image);
        TextView textView = itemView.findViewById(R.id.popular_catchup_status);
        this.cardTitle = itemView.findViewById(R.id.popular_catchup_heading);
        this.cardTime = itemView.findViewById(R.id.popular_catchup_sub_heading);
        this.cardViews = itemView.findViewById(R.id.popular_catchup_view);
        TextView commentView = itemView.findViewById(R.id.popular_catchup_comment);
        this.cardLike = itemView.findViewById(R.id.popular_catchup_like);
        this.likeBtn = itemView.findViewById(R.id.popular_catchup_like_icon);
        this.clipShareLi = itemView.findViewById(R.id.popular_catchup_share);
        ImageButton btn = itemView.findViewById(R.id.popular_catchup_comment_icon);
        ImageView ivPlay = itemView.findViewById(R.id.popular_catchup_play);
        // clipImage is a LinearLayout, not an image view, read from baner_layout, so code that
        // binds a picture into it must set a background or add a child rather than call
        // setImageResource.
        this.clipImage = itemView.findViewById(R.id.baner_layout);
    }
}
