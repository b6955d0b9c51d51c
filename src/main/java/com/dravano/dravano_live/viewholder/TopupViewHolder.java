package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

/**
 * Row holder for a top-up option. textView shows the price and textView2 the minutes.
 * detailsAlertLayout is the row's root_layout.
 */
public class TopupViewHolder extends RecyclerView.ViewHolder{

    public RelativeLayout detailsAlertLayout;
    public ImageView imageView;
    public TextView textView,textView2;

    public TopupViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Not attached here, because RecyclerView attaches the row itself.
        super(inflater.inflate(R.layout.topup_item_view, parent, false));
        this.detailsAlertLayout=itemView.findViewById(R.id.root_layout);
        this.imageView=itemView.findViewById(R.id.card_bg);
        this.textView=itemView.findViewById(R.id.price);
        TextView payNowView = itemView.findViewById(R.id.pay_now);
        this.textView2 = itemView.findViewById(R.id.minutes);
    }
}
