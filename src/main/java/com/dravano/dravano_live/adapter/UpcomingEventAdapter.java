/*
 * Binds a JSONArray of event objects to upcoming-event cards and wires card and share taps. Each
 * card gets its image, title, location-and-date line, counters and like tint. The
 * "eventTypeStatusId" text picks the status views: "1" shows statusIcon with either livePlayIcon
 * or notStartedLayout, "3" shows upcomingLayout with a countdown, and other values hide them.
 * Countdown timers sit in a map keyed by the text view they update, and each bind cancels the
 * view's old timer before possibly starting a new one.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.PopularUpcomingViewHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpcomingEventAdapter extends RecyclerView.Adapter<PopularUpcomingViewHolder> {
    private final JSONArray events;
    private final Context context;
    private final ItemClickListener listener;
    /**
     * Each running timer can be found through the view it writes to, so rebinding that view can
     * stop it.
     */
    private final Map<TextView, CountDownTimer> timers = new HashMap<>();

    /**
     * remove returns and drops the entry in one step, and a view with no timer is left alone.
     */
    private void cancelCountdown(TextView showTiming) {
        CountDownTimer timer = timers.remove(showTiming);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Adds a timer without cancelling an earlier one, so callers cancel first, as onBindViewHolder
     * does. Hours wrap at 24 and days are dropped: 90,061,000 ms gives seconds 90061, minutes 1501
     * and hours 25, shown as "1:1:1".
     */
    private void startCountdown(TextView showTiming, long remaining) {
        timers.put(showTiming, new CountDownTimer(remaining, 1000) {
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;

                String time = (hours % 24) + ":" + (minutes % 60) + ":" + (seconds % 60);
                showTiming.setText(time);
            }

            public void onFinish() {
                // The final text is zero-padded, unlike the unpadded ticks.
                showTiming.setText("00:00:00");
            }
        }.start());
    }

    public UpcomingEventAdapter(Context context, JSONArray mCategorisedModelList, ItemClickListener itemClickListener) {
        this.events = mCategorisedModelList;
        this.context = context;
        this.listener = itemClickListener;
    }

    /**
     * optJSONObject returns null when position is out of range or the entry is not an object.
     */
    public JSONObject getEvent(int position) {
        return events.optJSONObject(position);
    }

    @Override
    public int getItemCount() {
        return events.length();
    }

    @Override
    public void onBindViewHolder(final PopularUpcomingViewHolder holder, final int position) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject event = getEvent(position);
        final String isMultipleEvent = event.optString("eventHasMultipleParts");
        final String eventStatusId = event.optString("eventTypeStatusId");
        // optInt returns 0 for a missing or non-numeric "eventStartStatus", which selects
        // notStartedLayout under status "1".
        final int eventStartStatus = event.optInt("eventStartStatus");

        RequestCreator imageRequest = Picasso.with(context).load(event.optString("eventImageURL"));
        imageRequest.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        imageRequest.error(context.getResources().getDrawable(R.drawable.default_image));
        imageRequest.into(holder.upcomingImage);

        holder.showHeading.setText(event.optString("eventTitle"));
        holder.heading.setText(event.optString("eventTitle"));
        // The line reads "#" plus the location, then " #", then the formatted start date trimmed
        // of outer spaces. So location "Paris" gives "#Paris #" followed by the date.
        holder.subHeading.setText("#" + event.optString("eventLocation") + " #"+ DateUtils.formatDate(event.optString("eventStartDate")).trim());
        // Counts that are missing or non-numeric in the JSON show "0" through optInt.
        holder.likeCount.setText("" + event.optInt("eventLikes"));
        // An empty or missing chat count clears the view, so a recycled row does not keep the
        // previous event's count.
        if (!event.optString("eventChatCount").equalsIgnoreCase("")) {
            holder.commentCount.setText("" + event.optString("eventChatCount"));
        } else {
            holder.commentCount.setText("");
        }
        holder.viewCount.setText("" + event.optInt("eventSeens"));
        holder.showHeading.setText(event.optString("eventTitle"));

        // Cancelled before the status branch, so a card that was counting down stops even when its
        // new event has no countdown.
        cancelCountdown(holder.showTiming);
        // Only statuses "1" and "3" show status views. Any other status hides them.
        if (eventStatusId.equalsIgnoreCase("1")) {
            holder.upcomingLayout.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.VISIBLE);
            if (eventStartStatus == 1) {
                holder.notStartedLayout.setVisibility(View.GONE);
                holder.livePlayIcon.setVisibility(View.VISIBLE);
            } else {
                holder.livePlayIcon.setVisibility(View.GONE);
                holder.notStartedLayout.setVisibility(View.VISIBLE);
            }
        } else if (eventStatusId.equalsIgnoreCase("3")) {
            holder.statusIcon.setVisibility(View.GONE);
            holder.notStartedLayout.setVisibility(View.GONE);
            holder.livePlayIcon.setVisibility(View.GONE);
            holder.upcomingLayout.setVisibility(View.VISIBLE);

            // Day or zero text is static, so it is set once and no timer is kept for the view.
            String showTimings = DateUtils.getRemainingTime(event.optString("eventStartDate"));
            if (showTimings.contains("DAY")) {
                holder.showTiming.setText(showTimings);
            } else if (showTimings.contains("00:00:00")) {
                holder.showTiming.setText(showTimings);
            } else {
                startCountdown(holder.showTiming, Long.valueOf(showTimings));
            }
        } else {
            holder.statusIcon.setVisibility(View.GONE);
            holder.notStartedLayout.setVisibility(View.GONE);
            holder.livePlayIcon.setVisibility(View.GONE);
            holder.upcomingLayout.setVisibility(View.GONE);
        }

        // Any like status except "0" tints the like button blue, even a missing one read as "".
        if (!event.optString("eventLikeStatus").equalsIgnoreCase("0")) {
            holder.likeButton.setColorFilter(ContextCompat.getColor(context, R.color.blue), PorterDuff.Mode.MULTIPLY);
        } else {
            holder.likeButton.setColorFilter(ContextCompat.getColor(context, R.color.light_grey), PorterDuff.Mode.MULTIPLY);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the event object and its "eventHasMultipleParts" text ("" when
                // absent).
                listener.onItemClick(event, isMultipleEvent);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onShare is called before the share attempt, so it runs whether or not sharing
                // succeeds.
                userSession.onShare();
                // Exceptions from shareUrl show a toast, so a failed share cannot crash the click
                // handler.
                try {
                    AppUtils.shareUrl(context, event.optString("shareURL"));
                } catch (Exception e) {
                    Toast.makeText(context, "Unable to share this event", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public PopularUpcomingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopularUpcomingViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

}
