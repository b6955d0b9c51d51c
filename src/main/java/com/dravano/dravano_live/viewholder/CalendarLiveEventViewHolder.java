/*
 * Resolves the views of a live calendar-event row from calender_live_event_item_view into public
 * fields, once per holder, for an adapter to write on bind; it shares no state with the free-event
 * holder beyond the id names.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

/**
 * Row holder for a live calendar event. It uses the same ids as the free-event row but has no
 * location text.
 */
public class CalendarLiveEventViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout rootLayout;
    public ImageView eventImage, countryFlag, likeIcon, reminderIcon;
    public TextView eventTitle, eventDate, likeCount, viewCount;

    public CalendarLiveEventViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The row is inflated without attaching it to parent; RecyclerView attaches it when the
        // holder is laid out.
        super(inflater.inflate(R.layout.calender_live_event_item_view, parent, false));
        this.rootLayout = itemView.findViewById(R.id.root_layout);
        ImageButton btn1 = itemView.findViewById(R.id.share);
        this.eventImage = itemView.findViewById(R.id.event_image);
        this.countryFlag = itemView.findViewById(R.id.country_flag);
        this.likeIcon = itemView.findViewById(R.id.iv_like_icon);
        this.reminderIcon = itemView.findViewById(R.id.reminder);
        this.eventTitle = itemView.findViewById(R.id.event_title);
        this.eventDate = itemView.findViewById(R.id.event_date);
        // likeCount and viewCount are plain TextViews, so an adapter must turn counts into strings
        // before setting them; passing an int to setText looks it up as a string resource instead.
        this.likeCount = itemView.findViewById(R.id.tv_like_count);
        this.viewCount = itemView.findViewById(R.id.tv_view_count);
    }
}
