/*
 * Holds the views of one upcoming-show row from popular_upcoming_item_view, resolved once in the
 * constructor and exposed as public fields for an adapter. Two status containers, upcomingLayout
 * and notStartedLayout, plus statusIcon and livePlayIcon, let the adapter show which state a show
 * is in. Rows are recycled, so each bind must set the visibility of all of them rather than only
 * the one that applies.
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

public class PopularUpcomingViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rootLayout;
    public LinearLayout upcomingLayout, notStartedLayout;
    public ImageView upcomingImage,statusIcon,livePlayIcon;
    public TextView viewCount, commentCount, likeCount, heading, subHeading,showTiming,showHeading;
    public ImageButton likeButton, shareButton;

    public PopularUpcomingViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.popular_upcoming_item_view, parent, false));
        this.rootLayout = itemView.findViewById(R.id.popular_upcoming_root_layout);
        this.upcomingImage = itemView.findViewById(R.id.popular_upcoming_image);
        this.showHeading = itemView.findViewById(R.id.popular_upcoming_show_heading);
        TextView textView = itemView.findViewById(R.id.popular_upcoming_show_status);
        this.heading = itemView.findViewById(R.id.popular_upcoming_heading);
        this.subHeading= itemView.findViewById(R.id.popular_upcoming_sub_heading);
        this.viewCount = itemView.findViewById(R.id.popular_upcoming_view);
        this.commentCount = itemView.findViewById(R.id.popular_upcoming_comment);
        this.likeCount = itemView.findViewById(R.id.popular_upcoming_like);
        this.likeButton = itemView.findViewById(R.id.popular_upcoming_like_icon);
        this.shareButton = itemView.findViewById(R.id.popular_upcoming_share);
        ImageButton btn = itemView.findViewById(R.id.popular_upcoming_comment_icon);
        // statusIcon and livePlayIcon use search_status and live_play_icon, the same ids as the
        // search row, so this layout carries those views under the search names.
        this.statusIcon = itemView.findViewById(R.id.search_status);
        this.livePlayIcon = itemView.findViewById(R.id.live_play_icon);
        this.notStartedLayout = itemView.findViewById(R.id.status_event_not_started);
        this.upcomingLayout = itemView.findViewById(R.id.status_upcoming);
        // showTiming is read from popular_upcoming_show_timing, the id the search row also reads
        // for its upcoming timing.
        this.showTiming = itemView.findViewById(R.id.popular_upcoming_show_timing);
    }
}
