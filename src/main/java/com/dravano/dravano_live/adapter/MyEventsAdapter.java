/*
 * Lists the user's events from a JSONArray, showing title, code, location, local start time, a
 * private or public color strip and a remaining-time label. Package events (isPackageEvent 1) get
 * a live countdown driven by a CountDownTimer. Other events, when showCountdown is set, get a
 * fixed "hour left" or "min left" label parsed from eventBalanceDuration. Timers are kept in a map
 * keyed by view holder, so each bind can cancel the timer left on a recycled holder before it may
 * start another. Taps open the broadcast screens, the edit listener, or an event list or
 * description screen, and each screen gets the event as the JSON string extra "eventObj".
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.DescriptionActivityNew;
import com.dravano.dravano_live.activity.EventListActivity;
import com.dravano.dravano_live.activity.GoLiveActivity;
import com.dravano.dravano_live.activity.GoLiveOtherActivity;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.LiveEventViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MyEventsAdapter extends RecyclerView.Adapter<LiveEventViewHolder> {


    private final JSONArray events;
    private final Context context;
    private final ItemClickListener listener;
    private final boolean showCountdown;
    /**
     * Holds at most one running timer per holder: each bind removes and cancels the previous entry
     * before startCountdown may add a new one, so two timers never write to the same TextView.
     */
    private final Map<LiveEventViewHolder, CountDownTimer> timers = new HashMap<>();




    public MyEventsAdapter(Context context, androidx.appcompat.app.AppCompatActivity activity, JSONArray events,boolean showCountdown, ItemClickListener listener) {
        this.events = events;
        this.context = context;
        this.listener = listener;
        this.showCountdown = showCountdown;

    }
    /**
     * A null or empty date starts no timer and shows "Expired" at once; otherwise
     * DateUtils.getRemainingMillis gives the duration, and the label is redrawn every second.
     */
    private void startCountdown(final LiveEventViewHolder holder, String date)
    {
        if(date!=null)
        if(!date.equalsIgnoreCase("")) {
            long diffInMillis = DateUtils.getRemainingMillis(date);

            // start() returns the timer itself, so the running instance is the one stored for
            // later cancellation.
            CountDownTimer timer = new CountDownTimer(diffInMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Hours wrap at 24, so whole days are dropped from the label. Example:
                    // 90,061,000 ms gives 90061 s and 1501 min; hours are 1501 / 60 = 25, and 25 %
                    // 24 = 1; minutes are 1501 % 60 = 1; seconds are 90061 % 60 = 1; the label
                    // reads "01:01:01".
                    long totalSeconds = millisUntilFinished / 1000;
                    long totalMinutes = totalSeconds / 60;
                    String hour = "" + totalMinutes / 60 % 24;
                    String minute = "" + totalMinutes % 60;
                    String second = "" + totalSeconds % 60;
                    // One-digit parts get a leading zero, so 5 becomes "05"; two-digit parts are
                    // kept as they are.
                    if(hour.length()<2 && hour.length()>0)
                        hour = "0"+hour;
                    else if(hour.length()==0)
                        hour = "00";
                    if(minute.length()<2 && minute.length()>0)
                        minute = "0"+minute;
                    else if(minute.length()==0)
                        minute = "00";
                    if(second.length()<2 && second.length()>0)
                        second = "0"+second;
                    else if(second.length()==0)
                        second = "00";
                    String time = hour +":"+minute+":"+second;
                    holder.balanceDuration.setText(time);
                }

                @Override
                public void onFinish() {
                    // Shown when the countdown reaches zero; the timer then stops and is not
                    // restarted until the holder is bound again.
                    holder.balanceDuration.setText("Expired");
                }
            }.start();
            timers.put(holder, timer);
        }else
            holder.balanceDuration.setText("Expired");
    }

    public JSONObject getEvent(int position)
    {
        return  this.events.optJSONObject(position) ;
    }


    @Override
    public int getItemCount() {
        return this.events.length();
    }

    @Override
    public void onBindViewHolder(final LiveEventViewHolder holder, final int position) {
        // Cancelling comes first, so a countdown from the event this holder showed before cannot
        // overwrite the new label.
        CountDownTimer oldTimer = timers.remove(holder);
        if (oldTimer != null)
            oldTimer.cancel();
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject event = getEvent(position);
        final String hasMultipleParts = event.optString("eventHasMultipleParts");
        final String balanceDuration = event.optString("eventBalanceDuration");

        int isPackageEvent = event.optInt("isPackageEvent");
       // Package events always show the label and run a countdown, whatever showCountdown is.
       if(isPackageEvent == 1){
            DateUtils.parseDuration(balanceDuration);
           holder.balanceDuration.setVisibility(View.VISIBLE);
            startCountdown(holder, balanceDuration);

        }


        // showCountdown only governs events with isPackageEvent 0: they get the parsed label when
        // it is true and a hidden label when it is false.
        if(showCountdown) {
            if(isPackageEvent == 0) {
                // Expects at least two colon-separated fields; fewer are read as "00:00". The
                // first field is shown with "hour left" and the second with "min left". Examples:
                // "02:15" gives "02:15 hour left", "02:00" gives "02 hour left", "00:15" gives
                // "15 min left", and "00:00" leaves the text unchanged.
                String dd[] =balanceDuration.split(":");
                String days= dd.length > 1 ? dd[0] : "00";
                String hours = dd.length > 1 ? dd[1] : "00";
                holder.balanceDuration.setVisibility(View.VISIBLE);
                if(!days.equalsIgnoreCase("00")&&!hours.equalsIgnoreCase("00"))
                    holder.balanceDuration.setText(days+":"+hours+" hour left");
                else if(!days.equalsIgnoreCase("00"))
                    holder.balanceDuration.setText(days+" hour left");
                else if(!hours.equalsIgnoreCase("00"))
                    holder.balanceDuration.setText(hours+" min left");
            }

        } else {
   if(isPackageEvent == 0)
            holder.balanceDuration.setVisibility(View.GONE);
        }

        holder.liveEventTitle.setText(event.optString("eventTitle"));
       holder.liveEventCode.setText("Event Code: "+ event.optString("eventCode"));
        holder.eventLocationText.setText(event.optString("eventLocation"));
        Log.e("my event date GMT",event.optString("eventStartDate"));
        Log.e("my event date local",DateUtils.toLocalDateTime(""+event.optString("eventStartDate")));

        // eventStartDate is converted by DateUtils.toLocalDateTime before display; the two log
        // calls above print the raw and the converted value.
        holder.eventTimeText.setText(DateUtils.toLocalDateTime(event.optString("eventStartDate")));
        final String broadcastCode = event.optString("eventBroadCastCode");
        final int broadcastStatus = event.optInt("eventBroadCastStatus");

        // eventTypeId 1 gets the private color; any other value, including a missing field read as
        // 0, gets the public color.
        if(event.optInt("eventTypeId")==1){
            holder.eventTypeColor.setBackgroundColor(context.getResources().getColor(R.color.private_event_color));
        }else {
            holder.eventTypeColor.setBackgroundColor(context.getResources().getColor(R.color.public_event_color));
        }

        holder.liveEventShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userSession.getUserId();
                try {
                    AppUtils.shareText(context,event.optString("shareURL"));
                } catch (Exception e) {
                    Toast.makeText(context, "Unable to share this event", Toast.LENGTH_SHORT).show();
                }
              }
        });

        holder.eventGoLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 opens GoLiveActivity and status 2 opens GoLiveOtherActivity, both with
                // the event JSON, mediaBroadcast false and the broadcast code; with any other
                // status the tap does nothing.
                if(broadcastStatus==1)
                {
                    Intent intent = new Intent(context, GoLiveActivity.class);
                    intent.putExtra("eventObj",event.toString());
                    intent.putExtra("mediaBroadcast",false);
                    intent.putExtra("myBroadCastCode",broadcastCode);
                    context.startActivity(intent);
                }else if(broadcastStatus==2)
                 {
                    Intent intent = new Intent(context, GoLiveOtherActivity.class);
                    intent.putExtra("eventObj",event.toString());
                    intent.putExtra("mediaBroadcast",false);
                    intent.putExtra("myBroadCastCode",broadcastCode);
                    context.startActivity(intent);
                }}
        });

        holder.eventEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               listener.onItemClick(event, hasMultipleParts);
            }
        });

        holder.liveEventRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // eventHasMultipleParts is compared with "true" without regard to case; a missing
                // value reads as "" and opens the single description screen.
                if(hasMultipleParts.equalsIgnoreCase("true")){
                    Intent intent = new Intent(context, EventListActivity.class);
                    intent.putExtra("eventObj",event.toString());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DescriptionActivityNew.class);
                    intent.putExtra("eventObj",event.toString());
                    context.startActivity(intent);
                }

            }
        });

    }


    @Override
    public LiveEventViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        LiveEventViewHolder liveEventItemViewHolder = new LiveEventViewHolder(
                LayoutInflater.from(viewGroup.getContext()), viewGroup);
        return liveEventItemViewHolder;
    }


}
