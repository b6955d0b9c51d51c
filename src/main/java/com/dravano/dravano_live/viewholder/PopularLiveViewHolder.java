/*
 * Holds a live stream card from popular_live_item_view2, exposing the root layout, image, play
 * icon, heading and sub heading, view, comment and like counts, like and share image buttons, and
 * a text for an event that has not started.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class PopularLiveViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout popularLiveRootLayout;
    public ImageView popularLiveImage, livePlayIcon;
    public TextView popularLiveHeading,popularLiveSubHeading,popularLiveView,popularLiveComment,
            popularLiveLike,statusEventNotStarted;
    public ImageButton popularLiveLikeIcon,popularLiveShare;

    public PopularLiveViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The layout is popular_live_item_view2, so edits to the card must go to that file for
        // this holder to find its ids.
        super(inflater.inflate(R.layout.popular_live_item_view2, parent, false));

        // findViewById returns null for an id the layout lacks, and the cast lets that through, so
        // errors appear only when binding code uses the field.
        popularLiveRootLayout = (RelativeLayout) itemView.findViewById(R.id.popular_live_root_layout);
        popularLiveImage = (ImageView) itemView.findViewById(R.id.popular_live_image);
        ImageView popularLiveStatus = (ImageView) itemView.findViewById(R.id.popular_live_status);

        livePlayIcon = (ImageView) itemView.findViewById(R.id.live_play_icon);

        popularLiveHeading = (TextView) itemView.findViewById(R.id.popular_live_heading);
        popularLiveSubHeading = (TextView) itemView.findViewById(R.id.popular_live_sub_heading);
        popularLiveView = (TextView) itemView.findViewById(R.id.popular_live_view);
        popularLiveComment = (TextView) itemView.findViewById(R.id.popular_live_comment);
        popularLiveLike = (TextView) itemView.findViewById(R.id.popular_live_like);

        // Like and share are ImageButtons whose listeners are set by binding code; the holder only
        // caches them.
        popularLiveLikeIcon = (ImageButton) itemView.findViewById(R.id.popular_live_like_icon);
        popularLiveShare = (ImageButton) itemView.findViewById(R.id.popular_live_share);
        ImageButton popularLiveCommentIcon = (ImageButton) itemView.findViewById(R.id.popular_live_comment_icon);

        // statusEventNotStarted is a separate text, so binding code must show or hide it on every
        // bind because recycled cards keep the last visibility.
        statusEventNotStarted = (TextView) itemView.findViewById(R.id.status_event_not_started);
    }
}
