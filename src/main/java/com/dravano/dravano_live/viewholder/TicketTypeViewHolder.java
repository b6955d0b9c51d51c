package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

/**
 * Row holder for one ticket type. The four texts are total tickets, booked seats, price and
 * the price label, with ticket_icon as the image.
 */
public class TicketTypeViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rootLayout;
    public ImageView ticketIcon;
    public TextView totalTicketsText, bookedSeatsText, priceText, priceLabelText;

    public TicketTypeViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated unattached, since RecyclerView adds the row itself.
        super(inflater.inflate(R.layout.ticket_type_item_view, parent, false));
        this.rootLayout = itemView.findViewById(R.id.root_layout);
        this.ticketIcon = itemView.findViewById(R.id.ticket_icon);
        this.totalTicketsText = itemView.findViewById(R.id.ticket_total_tickets);
        this.bookedSeatsText = itemView.findViewById(R.id.ticket_booked_seats);
        this.priceText = itemView.findViewById(R.id.ticket_price);
        this.priceLabelText = itemView.findViewById(R.id.ticket_price_lable);
    }
}
