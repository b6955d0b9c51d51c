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

/**
 * Row holder for an upcoming show. It also uses the search_status, live_play_icon and status_* ids
 * of the search row, so popular_upcoming_item_view must declare them with matching view types.
 */
public class PopularUpcomingViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rootLayout;
    public LinearLayout statusUpComingLayout, status_event_not_started;
    public ImageView imageView,imageView2,imageView3;
    public TextView textView2, textView3, likeCountView, textView4, textView5,popularUpcomingShowStatus,popularUpcomingShowHeading;
    public ImageButton btn1, btn3;

    public PopularUpcomingViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.popular_upcoming_item_view, parent, false));
        this.rootLayout = itemView.findViewById(R.id.popular_upcoming_root_layout);
        this.imageView = itemView.findViewById(R.id.popular_upcoming_image);
        this.popularUpcomingShowHeading = itemView.findViewById(R.id.popular_upcoming_show_heading);
        TextView textView = itemView.findViewById(R.id.popular_upcoming_show_status);
        // The field names do not follow screen order. textView4 and textView5 are the heading and
        // sub heading, while textView2 and textView3 are the view and comment counts.
        this.textView4 = itemView.findViewById(R.id.popular_upcoming_heading);
        this.textView5= itemView.findViewById(R.id.popular_upcoming_sub_heading);
        this.textView2 = itemView.findViewById(R.id.popular_upcoming_view);
        this.textView3 = itemView.findViewById(R.id.popular_upcoming_comment);
        this.likeCountView = itemView.findViewById(R.id.popular_upcoming_like);
        // btn1 is the like icon and btn3 the share button.
        this.btn1 = itemView.findViewById(R.id.popular_upcoming_like_icon);
        this.btn3 = itemView.findViewById(R.id.popular_upcoming_share);
        ImageButton btn = itemView.findViewById(R.id.popular_upcoming_comment_icon);
        this.imageView2 = itemView.findViewById(R.id.search_status);
        this.imageView3 = itemView.findViewById(R.id.live_play_icon);
        this.status_event_not_started = itemView.findViewById(R.id.status_event_not_started);
        this.statusUpComingLayout = itemView.findViewById(R.id.status_upcoming);
        this.popularUpcomingShowStatus = itemView.findViewById(R.id.popular_upcoming_show_timing);
    }
}
