/*
 * Resolves a ticketed event card from ticket_event_item_view into public fields: background image,
 * share button, name, city, date, time, country, like and view counts, and two status buttons. An
 * adapter writes these on each bind, so a value set for one event stays on a recycled card until
 * it is overwritten.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

/**
 * Row holder for a ticketed event card.
 */
public class TicketEventViewHolder extends RecyclerView.ViewHolder {

    public ConstraintLayout rootLayout;
    public ImageView cardBgImage;
    public TextView eventName, eventCity, eventDate, eventTime, eventCountry, eventLikeCount, eventViewCount;
    /**
     * soldStatusButton and ticketsStatusButton are Buttons but come from the tv_sold_status and
     * tv_tickets_status ids; Button extends TextView, so setText works on them as it does on the
     * text fields.
     */
    public Button soldStatusButton,ticketsStatusButton;
    public ImageButton eventShareButton;

    public TicketEventViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.ticket_event_item_view, parent, false));
        this.rootLayout = itemView.findViewById(R.id.root_layout);
        this.cardBgImage = itemView.findViewById(R.id.card_bg_img);
        this.eventShareButton = itemView.findViewById(R.id.event_share);
        this.eventName = itemView.findViewById(R.id.event_name);
        this.eventCity = itemView.findViewById(R.id.event_city);
        this.eventDate = itemView.findViewById(R.id.event_date);
        this.eventTime = itemView.findViewById(R.id.event_time);
        this.eventCountry = itemView.findViewById(R.id.event_country);
        this. eventLikeCount = itemView.findViewById(R.id.event_like_count);
        this.eventViewCount = itemView.findViewById(R.id.event_view_count);
        this.soldStatusButton = itemView.findViewById(R.id.tv_sold_status);
        this.ticketsStatusButton = itemView.findViewById(R.id.tv_tickets_status);
    }
}
