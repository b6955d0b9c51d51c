/*
 * Renders a JSONArray of event objects as cards showing an image, title, trimmed description,
 * like, comment and view counts, a started or not-started marker and a tinted like icon. Every
 * field is read with org.json's opt getters, so a missing key yields 0 or an empty string instead
 * of throwing. Tapping a card hands the event object and its eventHasMultipleParts string to the
 * supplied ItemClickListener; the share icon passes the event's shareURL to AppUtils.shareText.
 * The array is read in place and the item count follows its length, so after changing it the
 * caller has to notify the adapter, as RecyclerView requires.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.PopularLiveViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventCardAdapter extends RecyclerView.Adapter<PopularLiveViewHolder> {


    private final JSONArray events;
    private final Context context;
    private final ItemClickListener listener;

    public EventCardAdapter(Context context,JSONArray events,ItemClickListener listener) {
        this.events = events;
        this.context = context;
        this.listener = listener;
    }

    /**
     * optJSONObject returns null when the index is out of range or the entry there is not a JSON
     * object.
     */
    public JSONObject getEvent(int position)
    {
        return  this.events.optJSONObject(position) ;
    }

    @Override
    public void onBindViewHolder(final PopularLiveViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject event = getEvent(position);
        // A missing eventStartStatus reads as 0, which takes the not-started branch below.
        final int startStatus = event.optInt("eventStartStatus");

        final String hasMultipleParts = event.optString("eventHasMultipleParts");

        // The same default image serves as the placeholder while loading and as the fallback on
        // failure. Picasso's into() cancels any earlier request for the same ImageView, so a
        // recycled card does not end up with another event's picture.
        RequestCreator imageRequest = Picasso.with(context).load(event.optString("eventImageURL"));
        imageRequest.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        imageRequest.error(context.getResources().getDrawable(R.drawable.default_image));
        imageRequest.into(holder.popularLiveImage);

        holder.popularLiveHeading.setText(event.optString("eventTitle"));
        holder.popularLiveSubHeading.setText(event.optString("eventDescription").trim());
        // The "" prefix turns the int into a string; passing a bare int to setText would be read
        // as a string resource id.
        holder.popularLiveLike.setText(""+event.optInt("eventLikes"));


        // The comment count is set only when the field is present and non-empty, else cleared, so a
        // recycled row does not keep the count from its earlier bind.
        if (!event.optString("eventChatCount").equalsIgnoreCase(""))
            holder.popularLiveComment.setText("" + event.optString("eventChatCount"));
        else
            holder.popularLiveComment.setText("");


        holder.popularLiveView.setText("" + event.optInt("eventSeens"));
        holder.popularLiveRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               listener.onItemClick(event, hasMultipleParts );
            }
        });
        // Exactly one of the play icon and the not-started marker is visible, and both are set on
        // every bind, so a recycled card never keeps the other state.
        if (startStatus == 1)

        {
            holder.statusEventNotStarted.setVisibility(View.GONE);
            holder.livePlayIcon.setVisibility(View.VISIBLE);

        }
        else {
            holder.livePlayIcon.setVisibility(View.GONE);
            holder.statusEventNotStarted.setVisibility(View.VISIBLE);
        }
        // Any value other than "0", including an absent field read as "", tints the like icon
        // blue; only an explicit "0" gets light grey. MULTIPLY blends the color with the icon's
        // own pixels.
        if(!event.optString("eventLikeStatus").equalsIgnoreCase("0")) {
            holder.popularLiveLikeIcon.setColorFilter(ContextCompat.getColor(context, R.color.blue), PorterDuff.Mode.MULTIPLY);
        }else {
            holder.popularLiveLikeIcon.setColorFilter(ContextCompat.getColor(context, R.color.light_grey), PorterDuff.Mode.MULTIPLY);
        }


        holder.popularLiveShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userSession.getUserId();

                // A failure while sharing is shown as a short toast and does not propagate out of
                // the click.
                try {
                    AppUtils.shareText(context,event.optString("shareURL"));
                } catch (Exception e) {
                    Toast.makeText(context, "Unable to share this event", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }



    @Override
    public PopularLiveViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        PopularLiveViewHolder popularLiveViewHolder = new PopularLiveViewHolder(
               LayoutInflater.from(viewGroup.getContext()), viewGroup);
        return popularLiveViewHolder;
    }

    @Override
    public int getItemCount() {
        return this.events.length();
    }


}
