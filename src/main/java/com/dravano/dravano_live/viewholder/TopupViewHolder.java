/*
 * Caches one top-up option row from topup_item_view. Its container, background image, price text
 * and minutes text are resolved once in the constructor for an adapter to fill on each bind.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

/**
 * Row holder for a top-up option. priceText shows the price and minutesText the minutes.
 * rootLayout is the row's root_layout.
 */
public class TopupViewHolder extends RecyclerView.ViewHolder{

    public RelativeLayout rootLayout;
    public ImageView cardBgImage;
    public TextView priceText,minutesText;

    public TopupViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.topup_item_view, parent, false));
        this.rootLayout=itemView.findViewById(R.id.root_layout);
        // cardBgImage is read from card_bg, not the card_bg_img id that the ticket rows use.
        this.cardBgImage=itemView.findViewById(R.id.card_bg);
        this.priceText=itemView.findViewById(R.id.price);
        TextView payNowView = itemView.findViewById(R.id.pay_now);
        this.minutesText = itemView.findViewById(R.id.minutes);
    }
}
