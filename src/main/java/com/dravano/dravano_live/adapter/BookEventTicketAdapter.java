/*
 * Binds each ticket type from a JSON array into a row with a background image, the number of
 * available seats and a quantity spinner offering 0 to 10. The index chosen in each row's spinner
 * is kept in selectedPositions, so a row that is bound again shows the same quantity. Each
 * selection is passed to TicketSelectListener with the ticket type id, the quantity, the price and
 * the currency. Tapping a row passes that row's JSON object to ItemClickListener.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.callback.TicketSelectListener;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.BookEventTicketViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class BookEventTicketAdapter extends RecyclerView.Adapter<BookEventTicketViewHolder> {
    /**
     * Rebuilt on every bind and given to that row's ArrayAdapter, so all rows share one list of
     * quantity labels.
     */
    List<String> ticketNumbers = new ArrayList<>();
    /**
     * Maps an adapter position to the spinner index last chosen in that row. get(i, 0) falls back
     * to index 0, the "0" quantity, for rows the user has not touched.
     */
    private final SparseIntArray selectedPositions = new SparseIntArray();
    private final JSONArray tickets;
    private final Context context;
    TicketSelectListener listener;
    private final ItemClickListener itemListener;

    public BookEventTicketAdapter(Context context, androidx.appcompat.app.AppCompatActivity activity, JSONArray ticketArray, TicketSelectListener ticketSelectListener, ItemClickListener itemClickListener) {
        tickets = ticketArray;
        this.context = context;
        listener = ticketSelectListener;
        itemListener = itemClickListener;
    }

    public JSONObject getTicket(int i) {
        return tickets.optJSONObject(i);
    }

    @Override
    public void onBindViewHolder(BookEventTicketViewHolder bookEventTicketViewHolder, int i) {
        // Clearing before refilling keeps the list at exactly eleven entries, "0" to "10", however
        // many times rows are bound.
        ticketNumbers.clear();
        ticketNumbers.add("0");
        ticketNumbers.add("1");
        ticketNumbers.add("2");
        ticketNumbers.add("3");
        ticketNumbers.add("4");
        ticketNumbers.add("5");
        ticketNumbers.add("6");
        ticketNumbers.add("7");
        ticketNumbers.add("8");
        ticketNumbers.add("9");
        ticketNumbers.add("10");
        SettingsPrefs.getInstance(context).getUserDetail();
        // optJSONObject returns null for an entry that is not an object, so the optString calls
        // below need each array entry to be a JSON object.
        final JSONObject ticket = getTicket(i);
        // Picasso shows default_image while loading and when the load fails. A missing
        // ticketTypeBgImage reaches load as the empty string that optString returns.
        RequestCreator load = Picasso.with(context).load(ticket.optString("ticketTypeBgImage"));
        load.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        load.error(context.getResources().getDrawable(R.drawable.default_image));
        load.into(bookEventTicketViewHolder.eventBgImage);
        // optInt returns 0 when ticketTypeId is missing or not numeric, so such a ticket reports
        // "0" as its id.
        StringBuilder typeIdBuilder = new StringBuilder();
        typeIdBuilder.append(ticket.optInt("ticketTypeId"));
        typeIdBuilder.append("");
        final String ticketTypeId = typeIdBuilder.toString();
        bookEventTicketViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onItemClick(ticket, "");
            }
        });
        final int ticketPrice = ticket.optInt("ticketPrice");
        final String currencyType = ticket.optString("ticketCurrencyType");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_item_layout, R.id.textview, ticketNumbers);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
        bookEventTicketViewHolder.ticketQuantSpinner.setAdapter(arrayAdapter);
        // The saved index is restored before the selection listener is attached. Passing false
        // skips the selection animation.
        bookEventTicketViewHolder.ticketQuantSpinner.setSelection(selectedPositions.get(i, 0), false);
        TextView availableView = bookEventTicketViewHolder.ticketsAvailableStatus;
        StringBuilder availableText = new StringBuilder();
        availableText.append("Available Ticket: ");
        availableText.append(ticket.optString("availableSeats"));
        availableView.setText(availableText.toString());
        bookEventTicketViewHolder.ticketQuantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String quantity = (String) bookEventTicketViewHolder.ticketQuantSpinner.getItemAtPosition(position);
                // Storing the index by position lets a later bind of the same row restore it.
                selectedPositions.put(i, position);
                bookEventTicketViewHolder.spinText.setText(quantity);
                TicketSelectListener ticketSelectListener = listener;
                if (ticketSelectListener != null) {
                    // The quantity is sent as the spinner label, so index 3 sends "3". The price
                    // is the int from optInt, which is 0 when absent.
                    ticketSelectListener.onTicketSelected(ticketTypeId, quantity, ticketPrice, currencyType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Tapping anywhere in the spin layout opens the spinner's dropdown, not just tapping the
        // spinner itself.
        bookEventTicketViewHolder.spinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookEventTicketViewHolder.ticketQuantSpinner.performClick();
            }
        });
    }

    @Override
    public BookEventTicketViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BookEventTicketViewHolder(LayoutInflater.from(viewGroup.getContext()), viewGroup);
    }

    @Override
    public int getItemCount() {
        return tickets.length();
    }
}
