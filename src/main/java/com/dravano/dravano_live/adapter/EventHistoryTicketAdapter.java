/*
 * Binds a JSONArray of ticket objects to rows that show the "ticketTypeName" and a
 * scanned-over-total seat count. A row tap goes to the ItemClickListener with the ticket object
 * and an empty string.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.EventHistoryTicketViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventHistoryTicketAdapter extends RecyclerView.Adapter<EventHistoryTicketViewHolder> {
    private final JSONArray tickets;
    private final Context context;
    private final ItemClickListener listener;

    public EventHistoryTicketAdapter(Context context, JSONArray tickets, ItemClickListener itemClickListener) {
        this.tickets = tickets;
        this.context = context;
        this.listener = itemClickListener;
    }

    public JSONObject getTicket(int position) {
        return tickets.optJSONObject(position);
    }

    @Override
    public void onBindViewHolder(EventHistoryTicketViewHolder holder, int position) {
        SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject event = getTicket(position);

        // ticket icon

        holder.ticketIcon.setVisibility(View.GONE);

        holder.totalTickets.setText(event.optString("ticketTypeName"));
        // Booked seats are hidden on every bind, so the row shows only the type name and the seat
        // count.
        holder.bookedSeats.setVisibility(View.GONE);

        // The count is split over two views: "scannedSeats" in white, then "/" plus "totalSeats"
        // in the available-ticket colour. So 12 of 40 reads "12" and "/40", and a missing total
        // reads "/0".
        holder.ticketPriceLabel.setText(event.optString("scannedSeats"));
        holder.ticketPriceLabel.setTextColor(context.getResources().getColor(R.color.white));
        holder.ticketPrice.setText("/" + event.optInt("totalSeats"));
        holder.ticketPrice.setTextColor(context.getResources().getColor(R.color.available_ticket_number_price_color));

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second listener argument is always "" here, unlike the event lists, which
                // pass the multi-part flag.
                listener.onItemClick(event, "");
            }
        });
    }

    @Override
    public EventHistoryTicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventHistoryTicketViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public int getItemCount() {
        return tickets.length();
    }
}
