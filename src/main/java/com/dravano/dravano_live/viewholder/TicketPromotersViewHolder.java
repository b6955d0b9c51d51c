/*
 * Inflates one ticket_promoters_item_view row and keeps only its ticket icon, so an adapter binds
 * just that image per promoter.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class TicketPromotersViewHolder extends RecyclerView.ViewHolder{

    public ImageView ticketIcon;

    public TicketPromotersViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the row; RecyclerView does that itself.
        super(inflater.inflate(R.layout.ticket_promoters_item_view, parent, false));
        RelativeLayout relativeLayout = itemView.findViewById(R.id.root_layout);
        this.ticketIcon = itemView.findViewById(R.id.ticket_icon);
    }
}
