/*
 * Binds a JSON array of events to DetailsOtherVideoViewHolder rows showing the event image, title,
 * user name and view count. Each row is looked up by position at bind time through getEvent. A tap
 * on the row hands the event and its raw eventHasMultipleParts text to the ItemClickListener.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.DetailsOtherVideoViewHolder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherVideoAdapter extends RecyclerView.Adapter<DetailsOtherVideoViewHolder> {

    private final Context context;
    /**
     * Holds the caller's array itself, so row count and content follow whatever that array
     * contains at bind time.
     */
    private final JSONArray events;
    private final ItemClickListener listener;

    public OtherVideoAdapter(Context context, int width, final JSONArray events, final ItemClickListener listener) {
        this.events = events;
        this.context = context;
        this.listener = listener;
    }

    /**
     * optJSONObject returns null for an out-of-range index or a non-object entry, and
     * onBindViewHolder would then throw at its first optString call.
     */
    public JSONObject getEvent(int position) {
        return events.optJSONObject(position);
    }

    @Override
    public void onBindViewHolder(DetailsOtherVideoViewHolder holder, int position) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject event = getEvent(position);

        final String multipleStatus = event.optString("eventHasMultipleParts");
        final String eventStartStatus = event.optString("eventTypeStatusId");
        final int eventFrom = event.optInt("eventStartStatus");


        // default_image shows while the image loads and if it fails, so a recycled row never keeps
        // another event's picture.
        RequestCreator request2 = Picasso.with(context).load(event.optString("eventImageURL"));
        request2.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        request2.error(context.getResources().getDrawable(R.drawable.default_image));
        request2.into(holder.searchImage);

        holder.searchHeading.setText(event.optString("eventTitle"));
        holder.searchSubHeading.setText(event.optString("userName"));
        // A missing eventSeens reads as 0 and is shown as "0".
        holder.searchViewCount.setText("" + event.optInt("eventSeens"));

        holder.searchRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument is empty text when the event has no eventHasMultipleParts
                // field.
                listener.onItemClick(event,multipleStatus);
            }
        });


    }

    @Override
    public int getItemCount() {
        return events.length();
    }

    @Override
    public DetailsOtherVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new DetailsOtherVideoViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }


}
