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

/**
 * Row holder for a search result. Each field is found once from search_item_view. An id missing
 * from that layout leaves its field null, so binding code has to handle null views.
 */
public class SearchItemViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout rootLayout;
    public ImageView imageView, imageView2, imageView3;
    public ImageButton btn, btn1;
    public TextView textView, textView2, textView3, textView4, textView5, popularCatchupStatus, popularUpcomingShowStatus;
    public static ProgressBar downloadProgressBar;
    public LinearLayout statusCatchupLayout, statusUpComingLayout, status_event_not_started;
    public static ImageButton downloadCatchupButton, deleteCatchupButton;
    public ImageButton deleteDownload;


    public SearchItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching, because RecyclerView attaches the row. Attaching here as
        // well would give the view a parent before RecyclerView adds it, and adding a view that
        // already has a parent throws.
        super(inflater.inflate(R.layout.search_item_view, parent, false));
        this.rootLayout = itemView.findViewById(R.id.search_root_layout);
        this.imageView = itemView.findViewById(R.id.search_image);
        this.imageView2 = itemView.findViewById(R.id.search_status);
        this.imageView3 = itemView.findViewById(R.id.live_play_icon);
        ImageView searchSound = itemView.findViewById(R.id.search_sound);
        this.textView = itemView.findViewById(R.id.search_heading);
        this.textView2 = itemView.findViewById(R.id.search_sub_heading);
        this.textView3 = itemView.findViewById(R.id.search_view);
        this.textView4 = itemView.findViewById(R.id.search_comment);
        this.textView5 = itemView.findViewById(R.id.search_like);
        this.btn = itemView.findViewById(R.id.search_like_icon);
        this.btn1 = itemView.findViewById(R.id.search_share);
        ImageButton btn2 = itemView.findViewById(R.id.search_comment_icon);
        // The catch-up, upcoming and not-started status layouts are separate views. Because rows
        // are recycled, a holder keeps whatever visibility its previous item left on each of them.
        this.statusCatchupLayout = itemView.findViewById(R.id.status_catchup);
        this.popularCatchupStatus = itemView.findViewById(R.id.popular_catchup_status);
        this.statusUpComingLayout = itemView.findViewById(R.id.status_upcoming);
        this.popularUpcomingShowStatus = itemView.findViewById(R.id.popular_upcoming_show_timing);
        this.status_event_not_started = itemView.findViewById(R.id.status_event_not_started);
        this.deleteCatchupButton = itemView.findViewById(R.id.delete_catchup);
        this.downloadCatchupButton = itemView.findViewById(R.id.download_catchup);
        this.downloadProgressBar = itemView.findViewById(R.id.progressBar1);
        this.deleteDownload = itemView.findViewById(R.id.menu_delete_download);
    }
}
