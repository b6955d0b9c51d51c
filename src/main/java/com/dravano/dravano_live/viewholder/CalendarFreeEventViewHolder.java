/*
 * Caches the views of one free calendar-event row. The constructor inflates
 * calender_free_list_item_view and resolves the image, flag, like, reminder and text views into
 * public fields, which an adapter fills on each bind. A holder is reused for other positions, so
 * whatever the adapter sets here stays until it is set again.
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

public class CalendarFreeEventViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout rootLayout;
    public ImageView eventImage, countryFlag, likeIcon, reminderIcon;
    public TextView eventTitle, eventDate, likeCount, viewCount, eventLocation;

    public CalendarFreeEventViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.calender_free_list_item_view, parent, false));
        // findViewById searches only this row's hierarchy and returns null for an id missing from
        // the layout, so each field is non-null only while the layout keeps that id.
        this.rootLayout = itemView.findViewById(R.id.root_layout);
        ImageButton btn1 = itemView.findViewById(R.id.share);
        this.eventImage = itemView.findViewById(R.id.event_image);
        this.countryFlag = itemView.findViewById(R.id.country_flag);
        this.likeIcon = itemView.findViewById(R.id.iv_like_icon);
        this.reminderIcon = itemView.findViewById(R.id.reminder);
        this.eventTitle = itemView.findViewById(R.id.event_title);
        this.eventDate = itemView.findViewById(R.id.event_date);
        this.likeCount = itemView.findViewById(R.id.tv_like_count);
        this.viewCount = itemView.findViewById(R.id.tv_view_count);
        this.eventLocation = itemView.findViewById(R.id.event_location);
    }
}
