/*
 * Holds one donor row from doner_sub_list_item_view, exposing the donor's picture and name plus a
 * gift-or-donate image and an amount for an adapter to set on each bind.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class DonerSubListViewHolder extends RecyclerView.ViewHolder {

    public ImageView donerImage,giftOrDonateImage;
    public TextView donerName,amount;

    public DonerSubListViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.doner_sub_list_item_view, parent, false));
        LinearLayout rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        LinearLayout donerInfoLayout = (LinearLayout) itemView.findViewById(R.id.doner_info_layout);
        // A missing id in the layout leaves the field null without any error here; the failure
        // appears later in the adapter.
        donerImage = (ImageView) itemView.findViewById(R.id.doner_image);
        donerName = (TextView) itemView.findViewById(R.id.doner_name);
        giftOrDonateImage = (ImageView) itemView.findViewById(R.id.gift_or_donate_image);
        // Recycled holders keep the last image and text set, so binding code must set every
        // exposed view for each item.
        amount  = (TextView) itemView.findViewById(R.id.amount);
    }
}
