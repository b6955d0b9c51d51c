/*
 * Shows donation events, one row per DonationEvent, with its name and date above a nested vertical
 * list of its DonationEntry items. Each bind builds a fresh DonationAdapter for that event's
 * entries. It installs that adapter with a new LinearLayoutManager in the row's inner
 * RecyclerView, so a recycled row shows the entries of the event now bound to it.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.DonationEntry;
import com.dravano.dravano_live.model.DonationEvent;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.DonationGiftViewHolder;

import java.util.ArrayList;

public class SectionAdapter extends RecyclerView.Adapter<DonationGiftViewHolder> {

    private final Context context;
    private final ArrayList<DonationEvent> sections;


    public SectionAdapter(Context context, ArrayList<DonationEvent> sections, final ItemClickListener listener) {
        this.sections = sections;
        this.context = context;

    }

    @Override
    public void onBindViewHolder(DonationGiftViewHolder holder, int position) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        final DonationEvent donationEvent = sections.get(position);



        // Set visible on every bind, whatever state the layout or an earlier binding left.
        holder.eventLayout.setVisibility(View.VISIBLE);

        holder.eventName.setText(donationEvent.getEventName());
        holder.date.setText(donationEvent.getDate());

        final  ArrayList<DonationEntry> donationEntries = donationEvent.getEntries();

        // A new adapter per bind means the inner list is rebuilt each time the row scrolls back
        // into view.
        DonationAdapter donationAdapter = new DonationAdapter(context,donationEntries);
        holder.donerRecyclerView.setAdapter(donationAdapter);
        // Declares that the inner list's own size does not change with its contents, which lets it
        // skip relayout on item changes.
        holder.donerRecyclerView.setHasFixedSize(true);
        holder.donerRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));



    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public DonationGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new DonationGiftViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }


}
