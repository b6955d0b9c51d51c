/*
 * Caches the views of a live event row from live_event_item_view: title, code, time, location and
 * remaining duration texts, a go-live layout, share and edit image buttons, and a colour block for
 * the event type.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class LiveEventViewHolder extends RecyclerView.ViewHolder {


    /**
     * eventTypeColor is a RelativeLayout, not a text or image, so binding code colours it through
     * its background.
     */
    public RelativeLayout liveEventRootLayout,eventTypeColor;
    public TextView liveEventTitle,liveEventCode,eventTimeText,eventLocationText,balanceDuration;
    public LinearLayout eventGoLive;
    public ImageButton liveEventShare,eventEditIcon;

    public LiveEventViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot false: RecyclerView attaches the row, and attaching here too would fail
        // once RecyclerView adds it.
        super(inflater.inflate(R.layout.live_event_item_view, parent, false));

        liveEventRootLayout = (RelativeLayout) itemView.findViewById(R.id.live_event_root_layout);
        liveEventTitle = (TextView) itemView.findViewById(R.id.live_event_title);
        liveEventCode = (TextView) itemView.findViewById(R.id.live_event_code);
        eventTimeText = (TextView) itemView.findViewById(R.id.event_time_text);
        eventLocationText = (TextView) itemView.findViewById(R.id.event_location_text);
        // The go-live control is a LinearLayout, so it needs its own click listener rather than a
        // button widget's.
        eventGoLive = (LinearLayout) itemView.findViewById(R.id.event_go_live);
        liveEventShare = (ImageButton) itemView.findViewById(R.id.live_event_share);
        eventTypeColor = (RelativeLayout) itemView.findViewById(R.id.event_type_color);
        eventEditIcon = (ImageButton) itemView.findViewById(R.id.event_edit_icon);
        // A null result from findViewById, when an id is missing from the layout, is stored
        // without error and fails only when used.
        balanceDuration = (TextView) itemView.findViewById(R.id.balance_duration);
    }
}
