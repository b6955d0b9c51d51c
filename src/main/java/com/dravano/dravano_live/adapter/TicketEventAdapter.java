/*
 * Binds ticketed events from a JSON array to TicketEventViewHolder cards: background image, an
 * available or sold badge, title, location, date and time taken from eventStartDate, and like and
 * view counts. Tapping the card hands the event to the listener with an empty second argument. The
 * share button passes the event's shareURL to AppUtils.shareText and shows a toast if that throws.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.TicketEventViewHolder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketEventAdapter extends RecyclerView.Adapter<TicketEventViewHolder> {

    private final Context context;
    private final JSONArray events;
    private final ItemClickListener listener;

    public TicketEventAdapter(Context context, final JSONArray events, final ItemClickListener listener) {
        this.events = events;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns null for an out-of-range index or a non-object entry, which makes binding throw.
     */
    public JSONObject getEvent(int position) {
        return events.optJSONObject(position);
    }

    @Override
    public void onBindViewHolder(TicketEventViewHolder holder, int position) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject event = getEvent(position);
        String imagePath = event.optString("eventImageURL");
        // Any exception while building or starting the Picasso request falls back to setting
        // default_image on the card directly.
        try {
            RequestCreator request2 = Picasso.with(context).load(imagePath);
            request2.placeholder(context.getResources().getDrawable(R.drawable.default_image));
            request2.error(context.getResources().getDrawable(R.drawable.default_image));
            request2.into(holder.cardBgImage);
        } catch (Exception e) {
            holder.cardBgImage.setImageResource(R.drawable.default_image);
        }

        // A missing ticketAvailable reads as 0, so zero, negative and absent counts all show the
        // sold badge. Both branches set both buttons so a recycled card never shows both or
        // neither.
        if(event.optInt("ticketAvailable")>0)
        {
            holder.ticketsStatusButton.setVisibility(View.VISIBLE);
            holder.soldStatusButton.setVisibility(View.GONE);
        }

        else
        {
            holder.ticketsStatusButton.setVisibility(View.GONE);
            holder.soldStatusButton.setVisibility(View.VISIBLE);
        }

        holder.eventName.setText(event.optString("eventTitle"));
        holder.eventCity.setText(event.optString("eventLocation"));
        holder.eventCountry.setText(event.optString("eventCountry") + "|" + event.optString("eventCountry"));

        String data = event.optString("eventStartDate");
        // Splitting on single spaces takes the first part as the date and the second as the time;
        // anything after is dropped. Text with no space gives an empty time, and an empty
        // eventStartDate splits to one empty part, showing just "Date:" and "Time:".
        String[] elements = data.split(" ");

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(event,"");
            }
        });

        String startDate = elements[0];
        // The length check keeps a date-only value from indexing past the array.
        String startTime = elements.length > 1 ? elements[1] : "";

        holder.eventDate.setText("Date:" + startDate);
        holder.eventTime.setText("Time:" + startTime);



        // Likes go through optInt, so a missing value shows "0", while views go through optString,
        // so a missing value shows empty text.
        holder.eventLikeCount.setText(""+event.optInt("eventLikes"));
        holder.eventViewCount.setText(""+event.optString("eventSeens"));

        String eventShareUrl = event.optString("eventShareURL");
        holder.eventShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userSession.isLoggedIn();
                try {
                    // Exceptions from the share call are caught here and turned into a short toast
                    // instead of reaching the click handler's caller.
                    AppUtils.shareText(context, event.optString("shareURL"));
                } catch (Exception e) {
                    Toast.makeText(context, "Unable to share this event", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return events.length();
    }

    @Override
    public TicketEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new TicketEventViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }


}
