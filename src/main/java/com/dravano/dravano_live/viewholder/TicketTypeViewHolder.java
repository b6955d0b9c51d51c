package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

/**
 * Row holder for one ticket type. textView to textView4 are total tickets, booked seats, price and
 * the price label, with ticket_icon as the image.
 */
public class TicketTypeViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout relativeLayout;
    public ImageView imageView;
    public TextView textView, textView2, textView3, textView4;

    public TicketTypeViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated unattached, since RecyclerView adds the row itself.
        super(inflater.inflate(R.layout.ticket_type_item_view, parent, false));
        this.relativeLayout = itemView.findViewById(R.id.root_layout);
        this.imageView = itemView.findViewById(R.id.ticket_icon);
        this.textView = itemView.findViewById(R.id.ticket_total_tickets);
        this.textView2 = itemView.findViewById(R.id.ticket_booked_seats);
        this.textView3 = itemView.findViewById(R.id.ticket_price);
        this.textView4 = itemView.findViewById(R.id.ticket_price_lable);
    }
}
