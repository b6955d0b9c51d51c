package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

/**
 * Row holder for one top-up record. The amountText field is read from the amount id; there is no id
 * named price.
 */
public class TopupHistoryViewHolder extends RecyclerView.ViewHolder{

    public RelativeLayout rootLayout;
    public TextView dateText, amountText;
    public ImageView historyImage;

    public TopupHistoryViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated unattached for RecyclerView to attach.
        super(inflater.inflate(R.layout.topup_history_item_view, parent, false));
        this.rootLayout=itemView.findViewById(R.id.root_layout);
        this.dateText=itemView.findViewById(R.id.date);
        this.amountText=itemView.findViewById(R.id.amount);
        this.historyImage=itemView.findViewById(R.id.image);
    }
}
