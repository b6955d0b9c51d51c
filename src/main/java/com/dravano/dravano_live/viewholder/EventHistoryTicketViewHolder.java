/*
 * Holds a ticket type row of an event history list, inflated from
 * event_history_ticket_type_item_view, exposing the root layout, ticket icon, total tickets,
 * booked seats, price and price label for binding code.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class EventHistoryTicketViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rootLayout;
    public ImageView ticketIcon;
    public TextView totalTickets,ticketPrice,bookedSeats,ticketPriceLabel;

    public EventHistoryTicketViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.event_history_ticket_type_item_view, parent, false));
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
        ticketIcon = (ImageView) itemView.findViewById(R.id.ticket_icon);
        totalTickets = (TextView) itemView.findViewById(R.id.ticket_total_tickets);
        bookedSeats = (TextView)itemView.findViewById(R.id.ticket_booked_seats);
        ticketPrice = (TextView) itemView.findViewById(R.id.ticket_price);
        // The layout id is spelled ticket_price_lable, so any rename in the XML must be matched
        // here or the field stays null.
        ticketPriceLabel = (TextView) itemView.findViewById(R.id.ticket_price_lable);
    }
}
