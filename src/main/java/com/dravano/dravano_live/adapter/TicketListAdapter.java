/*
 * Lists ticket types from a JSONArray, showing each type's icon, its name with total seats, booked
 * seats and price. Tapping a row passes the whole ticket JSONObject to the supplied
 * ItemClickListener.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.TicketTypeViewHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketListAdapter extends RecyclerView.Adapter<TicketTypeViewHolder> {

    private final JSONArray tickets;
    private final Context context;
    /**
     * A tap calls this listener directly, so a null listener would throw NullPointerException on
     * the first tap.
     */
    private final ItemClickListener listener;

    public TicketListAdapter(Context context, AppCompatActivity profileActivity, JSONArray ticketsArray, ItemClickListener itemClickListener) {
        this.tickets = ticketsArray;
        this.context = context;
        this.listener = itemClickListener;
    }

    @Override
    public TicketTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TicketTypeViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    /**
     * Returns null for an index outside the array or an entry that is not a JSON object.
     */
    public JSONObject getItem(int position){
        JSONObject order = tickets.optJSONObject(position);
        return  order;
    }

    @Override
    public void onBindViewHolder(@NonNull TicketTypeViewHolder holder, int position) {
        SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject ticket=getItem(position);
        RequestCreator coverRequest = Picasso.with(this.context).load(ticket.optString("ticketTypeIcon"));
        coverRequest.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        coverRequest.error(context.getResources().getDrawable(R.drawable.default_image));
        coverRequest.into(holder.ticketIcon);
        holder.priceLabelText.setText("Price:");
        // For name "VIP" with totalSeats 100 and bookedSeats 40 the row shows "VIP:100" and "/40".
        // Missing numbers read as 0.
        holder.totalTicketsText.setText(ticket.optString("ticketTypeName") + ":" + ticket.optInt("totalSeats"));
        holder.bookedSeatsText.setText("/" + ticket.optInt("bookedSeats"));
        // optInt drops any fraction, so a price of 25.5 in "EUR" shows as "25 EUR".
        holder.priceText.setText(ticket.optInt("ticketPrice") + " " + ticket.optString("ticketCurrencyType"));
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's own JSONObject goes to the listener with an empty string as the second
                // argument.
                listener.onItemClick(ticket, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.tickets.length();
    }
}
