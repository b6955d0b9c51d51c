/*
 * Binds event objects from a JSONArray into SearchItemViewHolder rows: image, title, formatted
 * start date, like, chat and view counts, like tint, share, and row click. The eventTypeStatusId
 * value picks which status layouts are visible. For type "3", the row shows either a fixed
 * remaining-time text or a live countdown. Countdowns are CountDownTimers kept in the timers map,
 * keyed by the TextView they update. Each bind, each new countdown and detaching from the
 * RecyclerView cancel the timer tied to a view, so no timer writes old text into a recycled row.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.SearchItemViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class EventListAdapter extends RecyclerView.Adapter<SearchItemViewHolder> {
    private final JSONArray events;
    private final Context context;
    private final ItemClickListener listener;
    /**
     * Holds at most one running timer per TextView; an entry is removed when its timer is
     * cancelled, and the map is cleared on detach.
     */
    private final Map<TextView, CountDownTimer> timers = new HashMap<>();

    public EventListAdapter(Context context, AppCompatActivity activity, int layoutId, JSONArray events, ItemClickListener itemClickListener) {
        this.events = events;
        this.context = context;
        this.listener = itemClickListener;
    }

    /**
     * Cancelling first keeps two timers from writing to the same view. Ticks fire every 1000 ms,
     * and the text is unpadded hours:minutes:seconds with hours wrapped at 24. For 3,725,000 ms
     * left, diff is 3725, which gives second 5, minute 2, hour 1 and the text "1:2:5".
     */
    private void startCountdown(final TextView textView, long timeInMillis) {
        cancelCountdown(textView);
        timers.put(textView, new CountDownTimer(timeInMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                long diff = millisUntilFinished / 1000;
                long second = diff % 60;
                long minute = (diff / 60) % 60;
                long hour = (diff / (60 * 60)) % 24;
                textView.setText(String.valueOf(hour + ":" + minute + ":" + second));
            }

            // When the time runs out, the label settles on "00:00:00".
            public void onFinish() {
                textView.setText("00:00:00");
            }
        }.start());
    }

    /**
     * For a view with no timer, remove returns null and nothing is cancelled.
     */
    private void cancelCountdown(TextView textView) {
        CountDownTimer timer = timers.remove(textView);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (CountDownTimer timer : timers.values()) {
            timer.cancel();
        }
        timers.clear();
    }

    public JSONObject getEvent(int position) {
        return events.optJSONObject(position);
    }

    @Override
    public int getItemCount() {
        return events.length();
    }

    @Override
    public void onBindViewHolder(final SearchItemViewHolder holder, int position) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject event = getEvent(position);
        // Runs before any status branch, so a recycled holder stops the previous event's countdown
        // even when this event is not type "3".
        cancelCountdown(holder.upcomingShowTiming);

        final String eventHasMultipleParts = event.optString("eventHasMultipleParts");
        String eventStatusType = event.optString("eventTypeStatusId");
        // For a type "1" event, only 1 shows the live play icon. Any other value, including the 0
        // that optInt returns for a missing key, shows the not-started layout.
        final int eventStartsStatus = event.optInt("eventStartStatus");
        final String downloadURL = event.optString("downloadURL");
        String imageURL = event.optString("eventImageURL");

        RequestCreator requestCreator = Picasso.with(context).load(imageURL);
        requestCreator.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        requestCreator.error(context.getResources().getDrawable(R.drawable.default_image));
        requestCreator.into(holder.searchImage);
        holder.searchHeading.setText(event.optString("eventTitle"));
        holder.searchSubHeading.setText(DateUtils.formatDate(event.optString("eventStartDate")));
        holder.searchLike.setText("" + event.optInt("eventLikes"));
        // The chat count is written only when it is non-empty; otherwise the view is cleared.
        if(!event.optString("eventChatCount").equalsIgnoreCase("")){
            holder.searchComment.setText(""+event.optString("eventChatCount"));
        } else {
            holder.searchComment.setText("");
        }
        holder.searchView.setText("" + event.optInt("eventSeens"));
        // As in the clip list, any value other than "0", an absent key included, tints the like
        // icon blue.
        if (!event.optString("eventLikeStatus").equalsIgnoreCase("0")) {
            int color = ContextCompat.getColor(context, R.color.blue);
            holder.searchLikeIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else {
            int color = ContextCompat.getColor(context, R.color.light_grey);
            holder.searchLikeIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }

        holder.searchShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userSession.getUserName();
                try {
                    AppUtils.shareLink(context, event.optString("shareURL"));
                } catch (Exception e) {
                    Toast.makeText(context, "Unable to share this event", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.searchRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(event, eventHasMultipleParts);
            }
        });


        /*
         *  Check event status
         */
        if(eventStatusType.equalsIgnoreCase("1")){
            // Live event
            holder.catchupStatusLayout.setVisibility(View.GONE);
            holder.catchupStatusText.setVisibility(View.GONE);
            holder.upcomingStatusLayout.setVisibility(View.GONE);
            holder.searchStatus.setVisibility(View.VISIBLE);

            if(eventStartsStatus == 1){
                holder.notStartedStatusLayout.setVisibility(View.GONE);
                holder.livePlayIcon.setVisibility(View.VISIBLE);
            } else {
                // reminder on if the event has not started
                holder.livePlayIcon.setVisibility(View.GONE);
                holder.notStartedStatusLayout.setVisibility(View.VISIBLE);
            }
        } else if(eventStatusType.equalsIgnoreCase("2")){
            // Type "2" hides the live and upcoming views and shows the catch-up layout and text. A
            // type other than "1", "2" or "3" changes no status view, so a recycled holder keeps
            // whatever its last bind set.
            holder.upcomingStatusLayout.setVisibility(View.GONE);
            holder.searchStatus.setVisibility(View.GONE);
            holder.notStartedStatusLayout.setVisibility(View.GONE);
            holder.livePlayIcon.setVisibility(View.GONE);
            holder.catchupStatusLayout.setVisibility(View.VISIBLE);
            holder.catchupStatusText.setVisibility(View.VISIBLE);
        } else if(eventStatusType.equalsIgnoreCase("3")){
            // Coming soon event
            holder.catchupStatusLayout.setVisibility(View.GONE);
            holder.catchupStatusText.setVisibility(View.GONE);
            holder.searchStatus.setVisibility(View.GONE);
            holder.notStartedStatusLayout.setVisibility(View.GONE);
            holder.livePlayIcon.setVisibility(View.GONE);
            holder.upcomingStatusLayout.setVisibility(View.VISIBLE);
            // getRemainingTime returns text. A value containing "DAY" or "00:00:00" is shown as
            // is; anything else must parse with Long.valueOf as a millisecond count, which becomes
            // the countdown length.
            String millisTime = DateUtils.getRemainingTime(event.optString("eventStartDate"));
            if(millisTime.contains("DAY")){
                holder.upcomingShowTiming.setText(millisTime);
            } else if(millisTime.contains("00:00:00")) {
                holder.upcomingShowTiming.setText(millisTime);
            } else {
                // startCountdown also records the timer under this TextView, so the holder's next
                // bind can cancel it.
                startCountdown(holder.upcomingShowTiming, Long.valueOf(millisTime));
            }
        }


    }

    @Override
    public SearchItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new SearchItemViewHolder(inflater, parent);
    }


}
