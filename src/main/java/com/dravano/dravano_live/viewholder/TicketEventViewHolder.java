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
 * Row holder for a ticketed event card. textView through textView7 map in order to name, city,
 * date, time, country, like count and view count.
 */
public class TicketEventViewHolder extends RecyclerView.ViewHolder {

    public ConstraintLayout rootLayout;
    public ImageView imageView;
    public TextView textView, textView2, textView3, textView4, textView5, textView6, textView7;
    public Button btn,btn2;
    public ImageButton imageButton;

    public TicketEventViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.ticket_event_item_view, parent, false));
        this.rootLayout = itemView.findViewById(R.id.root_layout);
        this.imageView = itemView.findViewById(R.id.card_bg_img);
        this.imageButton = itemView.findViewById(R.id.event_share);
        this.textView = itemView.findViewById(R.id.event_name);
        this.textView2 = itemView.findViewById(R.id.event_city);
        this.textView3 = itemView.findViewById(R.id.event_date);
        this.textView4 = itemView.findViewById(R.id.event_time);
        this.textView5 = itemView.findViewById(R.id.event_country);
        this. textView6 = itemView.findViewById(R.id.event_like_count);
        this.textView7 = itemView.findViewById(R.id.event_view_count);
        // These ids are assigned to Button fields, so both views must be Buttons or subclasses in
        // ticket_event_item_view. Otherwise the assignment throws ClassCastException.
        this.btn = itemView.findViewById(R.id.tv_sold_status);
        this.btn2 = itemView.findViewById(R.id.tv_tickets_status);
    }
}
