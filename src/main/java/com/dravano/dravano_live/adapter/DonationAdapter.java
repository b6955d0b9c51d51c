/*
 * Binds a list of DonationEntry records to donor rows. Each row shows the donor's picture, name,
 * an icon chosen by entry type, and the amount with its currency. Tapping the picture opens
 * OtherUserAccountActivity for that member, unless the member is the signed-in user read from
 * SettingsPrefs at bind time.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.OtherUserAccountActivity;
import com.dravano.dravano_live.model.DonationEntry;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.DonerSubListViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DonationAdapter extends RecyclerView.Adapter<DonerSubListViewHolder> {
    private final ArrayList<DonationEntry> items;
    private final Context context;

    public DonationAdapter(Context context, ArrayList<DonationEntry> items) {
        this.context = context;
        this.items=items;
    }

    @Override
    public void onBindViewHolder(DonerSubListViewHolder holder, int position) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        final DonationEntry item = items.get(holder.getAdapterPosition());

        // Without a URL a null path is loaded, which cancels any earlier request and clears the image.
        if (item.getImageUrl() != null) {
            Picasso.with(context).load(item.getImageUrl()).into(holder.donerImage);
        } else {
            Picasso.with(context).load((String) null).into(holder.donerImage);
        }

        holder.donerName.setText(item.getName());

        // Type and member id arrive as text and must parse as integers, or parseInt throws
        // NumberFormatException and the bind fails.
        int type = Integer.parseInt(item.getType());
        final int memberId =  Integer.parseInt(item.getMemberId());

        // Type 3 gets the donate icon, and every other type gets the gift icon.
        if (type == 3) {
            holder.giftOrDonateImage.setImageResource(R.drawable.ndonate_icon);
        } else {
            holder.giftOrDonateImage.setImageResource(R.drawable.ngift_icon);
        }
        // Amount and currency are joined by one space, so amount "25" with currency "EUR" reads
        // "25 EUR".
        holder.amount.setText(item.getAmount() + " " + item.getCurrency());

        holder.donerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the signed-in user's own picture does nothing. Any other member id is
                // passed as the "memberId" int extra.
                if (memberId != userSession.getMemberId()) {
                    Intent i = new Intent(context, OtherUserAccountActivity.class);
                    i.putExtra("memberId", memberId);
                    context.startActivity(i);
                }
            }
        });
    }

    @Override
    public DonerSubListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DonerSubListViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
