/*
 * Prepares one row of details_other_video_item_view. The constructor inflates the layout and keeps
 * the root layout, thumbnail, heading, sub-heading and view count as public fields for an adapter
 * to fill. The layout uses the search_ and status_ ids that the search row also reads. Only those
 * five public fields are reachable from an adapter; the row's other views keep whatever state the
 * layout gives them.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class DetailsOtherVideoViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout searchRootLayout;
    public ImageView searchImage;
    public TextView searchHeading, searchSubHeading, searchViewCount;

    public DetailsOtherVideoViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params without adding it twice; RecyclerView adds it later.
        super(inflater.inflate(R.layout.details_other_video_item_view, parent, false));
        this.searchRootLayout = itemView.findViewById(R.id.search_root_layout);
        this.searchImage = itemView.findViewById(R.id.search_image);
        ImageView imageView2 = itemView.findViewById(R.id.search_status);
        ImageView imageView3 = itemView.findViewById(R.id.live_play_icon);
        ImageView imageView4 = itemView.findViewById(R.id.search_sound);
        this.searchHeading = itemView.findViewById(R.id.search_heading);
        this.searchSubHeading = itemView.findViewById(R.id.search_sub_heading);
        // searchViewCount is read from search_view. Like the other texts it is a TextView, so an
        // int count must be converted to a string before setText, or it is taken as a resource id.
        this.searchViewCount = itemView.findViewById(R.id.search_view);
        TextView textView4 = itemView.findViewById(R.id.search_comment);
        TextView textView5 = itemView.findViewById(R.id.search_like);
        ImageButton btn = itemView.findViewById(R.id.search_like_icon);
        ImageButton btn1 = itemView.findViewById(R.id.search_share);
        ImageButton btn2 = itemView.findViewById(R.id.search_comment_icon);
        LinearLayout statusCatchupLayout = itemView.findViewById(R.id.status_catchup);
        TextView popularCatchupStatus = itemView.findViewById(R.id.popular_catchup_status);
        LinearLayout statusUpComingLayout = itemView.findViewById(R.id.status_upcoming);
        TextView popularUpcomingShowStatus = itemView.findViewById(R.id.popular_upcoming_show_timing);
        LinearLayout status_event_not_started = itemView.findViewById(R.id.status_event_not_started);
        ImageButton deleteCatchupButton = itemView.findViewById(R.id.delete_catchup);
        ImageButton downloadCatchupButton = itemView.findViewById(R.id.download_catchup);
        ProgressBar downloadProgressBar = itemView.findViewById(R.id.progressBar1);
    }
}
