package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

/**
 * Row holder for one top-up record. The price field is read from the amount id; there is no id
 * named price.
 */
public class TopupHistoryViewHolder extends RecyclerView.ViewHolder{

    public RelativeLayout relativeLayout;
    public TextView date, price;
    public ImageView imageView;

    public TopupHistoryViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated unattached for RecyclerView to attach.
        super(inflater.inflate(R.layout.topup_history_item_view, parent, false));
        this.relativeLayout=itemView.findViewById(R.id.root_layout);
        this.date=itemView.findViewById(R.id.date);
        this.price=itemView.findViewById(R.id.amount);
        this.imageView=itemView.findViewById(R.id.image);
    }
}
