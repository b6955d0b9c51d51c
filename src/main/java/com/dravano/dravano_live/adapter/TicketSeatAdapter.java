/*
 * Shows a JSONArray of ticket objects as rows with the holder's profile name, ticket type and seat
 * number. A tap on a row passes that ticket to the ItemClickListener, with an empty string as the
 * second argument.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.ScanIbcTicketHistoryViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketSeatAdapter extends RecyclerView.Adapter<ScanIbcTicketHistoryViewHolder> {

    /**
     * Held by reference; getItemCount and getItem read it directly.
     */
    private final JSONArray tickets;
    private final Context context;
    private final ItemClickListener listener;



    public TicketSeatAdapter(Context context, JSONArray ticketList, ItemClickListener listener) {
        this.context = context;
        this.tickets = ticketList;
        this.listener = listener;
    }


    /**
     * Gives null for a position whose entry is not a JSON object, and onBindViewHolder does not
     * check for null.
     */
    public JSONObject getItem(int pos) {
        return tickets.optJSONObject(pos);
    }

    @Override
    public void onBindViewHolder(final ScanIbcTicketHistoryViewHolder holder, final int pos) {

        SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject ticket = getItem(pos);

        String userName = ""+ticket.optString("userProfileName");
        // Example: ticketTypeName "VIP" and ticketNumber "12" give "VIP Tickets" and "SEAT NO:12".
        // A missing key leaves only the suffix or the prefix.
        String tickeTypeNumber = ticket.optString("ticketTypeName")+" Tickets";
        String seatNo = "SEAT NO:"+ticket.optString("ticketNumber");


        holder.ticketUserName.setText(userName);
        holder.ticketName.setText(tickeTypeNumber);
        holder.ticketToken.setText(seatNo);



        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(ticket, "");
            }
        });

    }

    @Override
    public ScanIbcTicketHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ScanIbcTicketHistoryViewHolder(layoutInflater, parent);
    }

    @Override
    public int getItemCount() {
        return tickets.length();
    }

}
