/*
 * Caches a promotion code row from promotion_code_item_view: heading, code number and terms texts
 * exposed as fields for an adapter to set.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class PromotionCodeViewHolder extends RecyclerView.ViewHolder {

   public TextView promotionCodeHeading,promotionCodeNumber,promotionCodeTc;


    public PromotionCodeViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot false leaves the row detached so RecyclerView can attach it.
        super(inflater.inflate(R.layout.promotion_code_item_view, parent, false));
        promotionCodeHeading = (TextView) itemView.findViewById(R.id.promotion_code_heading);
        promotionCodeNumber = (TextView) itemView.findViewById(R.id.promotion_code_number);
        TextView promotionCodeValidity = (TextView) itemView.findViewById(R.id.promotion_code_validity);
        TextView promotionCodeTime = (TextView) itemView.findViewById(R.id.promotion_code_time);
        // Fields stay null without error if any of these ids is missing from the layout.
        promotionCodeTc = (TextView) itemView.findViewById(R.id.promotion_code_tc);
    }
}
