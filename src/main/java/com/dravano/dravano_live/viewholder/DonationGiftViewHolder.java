/*
 * Inflates a donation and gift row from donation_and_gift_item_view and exposes the event header
 * (date, name, layout) together with a nested RecyclerView for the donor entries under that event.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class DonationGiftViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout eventLayout;
    /**
     * The nested list shows nothing until binding code gives it a layout manager and an adapter;
     * the holder only locates it.
     */
    public RecyclerView donerRecyclerView;
    public TextView date,eventName;

    public DonationGiftViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passing false for attachToRoot keeps the inflated row detached so RecyclerView can add
        // it itself.
        super(inflater.inflate(R.layout.donation_and_gift_item_view, parent, false));
        LinearLayout rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        donerRecyclerView = (RecyclerView) itemView.findViewById(R.id.doner_recycler_view);

        eventLayout = (LinearLayout) itemView.findViewById(R.id.event_layout);
        // findViewById returns null when the inflated layout has no view with that id, and a cast
        // of null does not throw, so a renamed id surfaces only when an adapter dereferences the
        // field.
        date  =(TextView)itemView.findViewById(R.id.date);
        eventName = (TextView) itemView.findViewById(R.id.event_name);
        ImageView shareIcon = (ImageView) itemView.findViewById(R.id.share_icon);

        LinearLayout donerInfoLayout = (LinearLayout) itemView.findViewById(R.id.doner_info_layout);
        ImageView donerImage = (ImageView) itemView.findViewById(R.id.doner_image);
        TextView donerName = (TextView) itemView.findViewById(R.id.doner_name);

        ImageView giftOrDonateImage = (ImageView) itemView.findViewById(R.id.gift_or_donate_image);
        TextView amount  = (TextView) itemView.findViewById(R.id.amount);
    }
}
