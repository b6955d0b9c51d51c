/*
 * Holds every view a search result row needs, so one holder type from search_item_view can show
 * upcoming, not-started and catch-up results. The constructor resolves the thumbnail, status and
 * play icons, heading texts, counts, like and share buttons, three status layouts with their
 * texts, and the catch-up download, delete and menu-delete controls with a progress bar. An
 * adapter picks a state per item by toggling these views. Holders are reused, so it must reset the
 * visibility of each state's views on every bind, or a row can keep a previous item's status.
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

public class SearchItemViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout searchRootLayout;
    public ImageView searchImage, searchStatus, livePlayIcon;
    public ImageButton searchLikeIcon, searchShare;
    public TextView searchHeading, searchSubHeading, searchView, searchComment, searchLike, catchupStatusText, upcomingShowTiming;
    public ProgressBar downloadProgressBar;
    public LinearLayout catchupStatusLayout, upcomingStatusLayout, notStartedStatusLayout;
    public ImageButton downloadCatchupButton, deleteCatchupButton;
    public ImageButton menuDeleteDownload;


    public SearchItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false so the row gets parent's layout params while RecyclerView stays
        // the one that adds it.
        super(inflater.inflate(R.layout.search_item_view, parent, false));
        this.searchRootLayout = itemView.findViewById(R.id.search_root_layout);
        this.searchImage = itemView.findViewById(R.id.search_image);
        this.searchStatus = itemView.findViewById(R.id.search_status);
        this.livePlayIcon = itemView.findViewById(R.id.live_play_icon);
        ImageView searchSound = itemView.findViewById(R.id.search_sound);
        this.searchHeading = itemView.findViewById(R.id.search_heading);
        this.searchSubHeading = itemView.findViewById(R.id.search_sub_heading);
        this.searchView = itemView.findViewById(R.id.search_view);
        this.searchComment = itemView.findViewById(R.id.search_comment);
        this.searchLike = itemView.findViewById(R.id.search_like);
        this.searchLikeIcon = itemView.findViewById(R.id.search_like_icon);
        this.searchShare = itemView.findViewById(R.id.search_share);
        ImageButton btn2 = itemView.findViewById(R.id.search_comment_icon);
        // catchupStatusText and upcomingShowTiming reuse the popular_ ids, so this layout shares
        // those view names with the catch-up and upcoming rows.
        this.catchupStatusLayout = itemView.findViewById(R.id.status_catchup);
        this.catchupStatusText = itemView.findViewById(R.id.popular_catchup_status);
        this.upcomingStatusLayout = itemView.findViewById(R.id.status_upcoming);
        this.upcomingShowTiming = itemView.findViewById(R.id.popular_upcoming_show_timing);
        this.notStartedStatusLayout = itemView.findViewById(R.id.status_event_not_started);
        this.deleteCatchupButton = itemView.findViewById(R.id.delete_catchup);
        this.downloadCatchupButton = itemView.findViewById(R.id.download_catchup);
        this.downloadProgressBar = itemView.findViewById(R.id.progressBar1);
        this.menuDeleteDownload = itemView.findViewById(R.id.menu_delete_download);
    }
}
