/*
 * Holds the views of one ticket-booking row so a RecyclerView adapter can bind data into them
 * without repeated lookups. The constructor inflates book_event_ticket_itme_view and resolves each
 * public field once; the adapter then writes to those fields whenever the holder is bound.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class BookEventTicketViewHolder extends RecyclerView.ViewHolder {

    public ImageView eventBgImage;
    public ConstraintLayout rootLayout;
    public Spinner ticketQuantSpinner;
    public TextView spinText, ticketsAvailableStatus;
    public LinearLayout spinLayout;

    public BookEventTicketViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; passing
        // parent still lets the layout's own layout params apply.
        super(inflater.inflate(R.layout.book_event_ticket_itme_view, parent, false));
        this.eventBgImage = itemView.findViewById(R.id.card_bg_img);
        this.rootLayout = itemView.findViewById(R.id.root_layout);
        TextView spinnerTextView = itemView.findViewById(R.id.spinner_text);
        this.ticketQuantSpinner = itemView.findViewById(R.id.spinner_ticket_quant);
        this.spinText = itemView.findViewById(R.id.tv_spin);
        this.ticketsAvailableStatus = itemView.findViewById(R.id.tickets_available_status);
        ImageView spinnerArrow = itemView.findViewById(R.id.spinner_arrow_icon);
        this.spinLayout = itemView.findViewById(R.id.spin_ll);
    }
}
