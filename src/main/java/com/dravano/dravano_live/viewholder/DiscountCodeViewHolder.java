/*
 * Caches the three text views of a discount code row inflated from
 * adapter_discount_code_list_popup, so an adapter can fill the percent and code and wire the
 * remove action on each bind without searching the view tree again.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class DiscountCodeViewHolder extends RecyclerView.ViewHolder {

    public TextView discountPercent,discountCode,removeDiscountCode;


    public DiscountCodeViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with attachToRoot false gives the row the parent's layout params but leaves
        // the attaching to RecyclerView, which fails if the view already has a parent.
        super(inflater.inflate(R.layout.adapter_discount_code_list_popup, parent, false));
        discountPercent = (TextView) itemView.findViewById(R.id.discount_percent);

        discountCode = (TextView)itemView.findViewById(R.id.discount_code);

        removeDiscountCode = (TextView) itemView.findViewById(R.id.remove_discount_code);

    }
}
