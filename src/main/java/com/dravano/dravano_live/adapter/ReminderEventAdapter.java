/*
 * Shows a JSONArray of events as calendar rows and lets the user add or remove a reminder on rows
 * dated today. A tap on the reminder icon copies the event's id, URL, type and formatted start
 * date into adapter fields. showConfirmDialog then leads to addReminder or removeReminder, which
 * send CreateReminderTask or UnRemainderTask. On success, savedReminders is changed and
 * updateReminderIcon writes it as Gson JSON under "Reminder" in the default SharedPreferences. An
 * AlarmManager broadcast to MyReceiver, keyed by the event id, is then set or cancelled.
 * loadReminders rereads the stored list on each bind and each tap, so rows always follow what is
 * saved.
 */
package com.dravano.dravano_live.adapter;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.DescriptionActivityNew;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.callback.OnListChangeListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.CreateReminderTask;
import com.dravano.dravano_live.network.UnRemainderTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.MyReceiver;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.viewholder.CalendarLiveEventViewHolder;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderEventAdapter extends RecyclerView.Adapter<CalendarLiveEventViewHolder> implements OnListChangeListener {

    private final JSONArray events;
    private final Context context;
    /**
     * These four fields hold the event last bound or last tapped. scheduleAlarm reads them rather
     * than the holder, and the network callbacks keep their own copy of eventId. onBindViewHolder
     * overwrites eventId on every row, so the reminder click listener sets all four again for its
     * own event before opening the dialog.
     */
    int eventId = 0;
    String eventUrl = "";
    String eventType = "";
    String eventDate = "";
    /**
     * Day, month and year are read once, when the adapter is created. The month gets +1 because
     * Calendar months start at 0. An adapter kept past midnight still compares rows against its
     * creation day.
     */
    Calendar today =Calendar.getInstance();
    int dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
    int month = today.get(Calendar.MONTH) + 1;
    int year = today.get(Calendar.YEAR);
    private AppCompatActivity activity;
    /**
     * Event ids kept as strings. loadReminders replaces this list on each call and sets it to null
     * while nothing is stored.
     */
    private List<String> savedReminders = new ArrayList<>();

    public ReminderEventAdapter(Context context, JSONArray events, ItemClickListener listener) {
        this.activity = activity;
        this.events = events;
        this.context = context;
    }

    /**
     * Shows a title-less popup_common dialog with the given text. Yes dismisses it and calls
     * addReminder when isReminder is true, otherwise removeReminder, both for the tapped holder.
     * Those methods read the eventId field that the tap has just set.
     */
    private void showConfirmDialog(String heading, boolean isReminder, CalendarLiveEventViewHolder view) {
        Log.e("time mile", "" + System.currentTimeMillis());
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        TextView content = (TextView) dialog.findViewById(R.id.popup_content);
        content.setText(heading);

        LinearLayout layout_token = (LinearLayout) dialog.findViewById(R.id.btn_layout);

        TextView noBtn = (TextView) dialog.findViewById(R.id.popup_no_btn);
        noBtn.setText("No");

        TextView yesBtn = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        yesBtn.setText("Yes");
        dialog.show();

        try {
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (isReminder){
                        addReminder(view);
                    } else {
                        removeReminder(view);
                    }
                }
            });

            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            // ignore
        }
    }

    private void addReminder(CalendarLiveEventViewHolder holder) {
        Log.e("eventId is: ", "" + eventId);
        // Example: a tap on event 17 sets eventId to 17. If row 5 is bound while the request runs,
        // the field changes to row 5's id, but the reply still records 17.
        final int reminderId = eventId;
        UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            CreateReminderTask task =  new CreateReminderTask(context, session, eventId, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String data) {
                    if (data != null) {
                        try {
                            JSONObject response = new JSONObject(data);
                            String status = response.optString("error_type");


                            // Success requires error_type to read "200". A failure message is
                            // shown only when result is "false"; any other reply is dropped
                            // without feedback.
                            if (status.equalsIgnoreCase("200")) {
                                Log.e("response1", response.optString("message"));
                                // loadReminders gives null while nothing is stored.
                                if (savedReminders == null) {
                                    savedReminders = new ArrayList<>();
                                }
                                savedReminders.add(reminderId+"");
                                // The id must be added first, because updateReminderIcon saves the
                                // whole savedReminders list.
                                updateReminderIcon(holder,1);
                                // eventId is reset to the requested id so that scheduleAlarm,
                                // which reads the fields, schedules the added event. eventUrl,
                                // eventType and eventDate keep whatever the last tap set.
                                eventId = reminderId;
                                scheduleAlarm();
                            } else {
                                if ("false".equalsIgnoreCase(response.optString("result"))) {
                                    Log.e("response", response.optString("message"));
                                    AppUtils.showSnackbar(holder.likeIcon, response.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("exp", e+"");
                            AppUtils.showSnackbar(holder.likeIcon, "OOPS! something went's wrong");
                        }
                    } else {
                        Log.e("exp1","test");
                        AppUtils.showSnackbar(holder.likeIcon, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    Log.e("exp2", errorMsg+"");
                    AppUtils.showSnackbar(holder.likeIcon, "OOPS! something went's wrong");
                }
            });
            task.execute();
        } else {
            AppUtils.showSnackbar(holder.likeIcon, "Please check intenet connection");
        }
    }

    /**
     * Mirrors addReminder: on error_type "200" it drops the id, turns the icon gray, saves the
     * list and cancels the alarm.
     */
    private void removeReminder(CalendarLiveEventViewHolder holder) {
        Log.e("eventId is: ", "" + eventId);
        // Snapshot of the id for the same reason as in addReminder.
        final int reminderId = eventId;
        UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            UnRemainderTask task =  new UnRemainderTask(context, session, eventId, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String data) {
                    if (data != null) {
                        try {
                            JSONObject response = new JSONObject(data);
                            String status = response.optString("error_type");


                            if (status.equalsIgnoreCase("200")) {
                                Log.e("response1", response.optString("message"));
                                // The id is removed by its string value, matching how addReminder
                                // stored it.
                                savedReminders.remove(reminderId+"");
                                updateReminderIcon(holder,2);
                                // The PendingIntent is rebuilt with the same request code and a
                                // MyReceiver intent without extras. Extras do not take part in
                                // PendingIntent matching, so this cancels the alarm scheduleAlarm
                                // set for this id.
                                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                alarmManager.cancel(PendingIntent.getBroadcast(context, reminderId, new Intent(context, MyReceiver.class), 0));
                            } else {
                                if ("false".equalsIgnoreCase(response.optString("result"))) {
                                    Log.e("response", response.optString("message"));
                                    AppUtils.showSnackbar(holder.likeIcon, response.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("exp", e+"");
                            AppUtils.showSnackbar(holder.likeIcon, "OOPS! something went's wrong");
                        }
                    } else {
                        Log.e("exp1","test");
                        AppUtils.showSnackbar(holder.likeIcon, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    Log.e("exp2", errorMsg+"");
                    AppUtils.showSnackbar(holder.likeIcon, "OOPS! something went's wrong");
                }
            });
            task.execute();
        } else {
            AppUtils.showSnackbar(holder.likeIcon, "Please check intenet connection");
        }
    }



    /**
     * Required by OnListChangeListener; does nothing here.
     */
    @Override
    public void onListChanged() {
    }

    @Override
    public int getItemCount() {
        return events.length();
    }

    public JSONObject getItem(int pos) {
        return events.optJSONObject(pos);
    }

    @Override
    public void onBindViewHolder(final CalendarLiveEventViewHolder holder, final int pos) {

        final UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject event = getItem(pos);

        String title = "" + event.optString("eventTitle");
        // The field, not a local, receives the id. The listener below reads the id again from its
        // own event.
        eventId = event.optInt("eventId");
        String imagUrl = "" + event.optString("eventImageURL");
        String sDate = "" + event.optString("eventStartDate");
        String eventCountryFlag = "" + event.optString("eventcountryFlag");
        String like = "" + event.optInt("eventLikes");
        String views = "" + event.optInt("eventSeens");

        RequestCreator target;
        target = Picasso.with(context).load(imagUrl);
        target.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        target.error(context.getResources().getDrawable(R.drawable.default_image));
        target.into(holder.eventImage);

        RequestCreator flagTarget;
        // The country flag goes through the same Picasso placeholder and error setup as the event
        // image.
        flagTarget = Picasso.with(context).load(eventCountryFlag);
        flagTarget.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        flagTarget.error(context.getResources().getDrawable(R.drawable.default_image));
        flagTarget.into(holder.countryFlag);

        holder.eventTitle.setText(title);
        // The raw eventStartDate is shown here; only the reminder path reformats it.
        holder.eventDate.setText(sDate);
        holder.likeCount.setText(like);
        holder.viewCount.setText(views);

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DescriptionActivityNew.class);
                intent.putExtra("eventObj", event.toString());
                context.startActivity(intent);
            }
        });

        String eventDateSplit = "" + event.optString("eventStartDate");

        // Everything before the first space is kept as the date. A value without a space is kept
        // whole, and an empty one yields an empty string.
        String[] dateSplit = eventDateSplit.split(" ");

        String dateOnly = dateSplit[0];


        // Built without zero padding, so day 5 of month 3 gives "5-3-" followed by the year.
        // DateUtils.isSameDate decides whether that matches the row's text.
        String currentDate = dayOfMonth+"-"+month+"-"+year;

        // The reminder icon is shown only when isSameDate reports a match; other rows hide it.
        if (DateUtils.isSameDate(currentDate, dateOnly)){
            holder.reminderIcon.setVisibility(View.VISIBLE);
        } else {
            holder.reminderIcon.setVisibility(View.GONE);
        }

        // Reloaded on each bind, so the blue or gray icon reflects changes saved from other rows.
        loadReminders();

        if (savedReminders!=null && savedReminders.contains(eventId+"")){
            holder.reminderIcon.setImageResource(R.drawable.calendar_reminder_blue);
        } else {
            holder.reminderIcon.setImageResource(R.drawable.calendar_reminder_gray);
        }

        holder.reminderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventId = event.optInt("eventId");
                eventUrl = event.optString("eventURL");
                eventType = event.optString("eventTypeStatusId");
                eventDate = event.optString("eventStartDate");
                // getReminderMillis parses this value with "dd-MM-yyyy HH:mm", so formatEventDate
                // output has to fit that pattern.
                eventDate = DateUtils.formatEventDate(eventDate);
                // Reloaded again so the add-or-remove choice reflects the latest saved list.
                loadReminders();
                if (savedReminders!=null && savedReminders.contains(eventId+"")){
                    showConfirmDialog("Are you sure want to remove reminder", false, holder);
                } else {
                    showConfirmDialog("Are you sure want to add reminder", true,holder);
                }
            }
        });

    }

    @Override
    public CalendarLiveEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new CalendarLiveEventViewHolder(layoutInflater, parent);
    }

    // Alarm time: five minutes before the selected event's start.
    private long getReminderMillis(){
        // Stays 0 when parsing fails. scheduleAlarm then sets a time in the past, which
        // AlarmManager delivers right away.
        long millis = 0;
        try {
            String inputDate = eventDate;
            // Parsed in the device's default time zone and locale. The result is epoch
            // milliseconds.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");

            try {
                Date mDate = formatter.parse(inputDate);
                Calendar cal = Calendar.getInstance();
                cal.setTime(mDate);
                Log.e("mDate", "" + mDate);
                // Subtracting through Calendar carries across hour and day boundaries. For
                // example, 00:03 becomes 23:58 of the previous day.
                cal.add(Calendar.MINUTE, -5);

                millis = cal.getTime().getTime();

                Log.e("Date in milli :: ", "" + millis);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } catch (Exception e){
            e.printStackTrace();

            Log.e("epoch time exp", ""+e);
        }
        return  millis;
    }

    /**
     * Gson returns null for a null JSON string, so before the first save savedReminders becomes
     * null. Both callers in onBindViewHolder check for that.
     */
    private void loadReminders() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString("Reminder", null);
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        savedReminders = gson.fromJson(json, type);
    }

    /**
     * Called after a successful add. The extras tell MyReceiver which event the alarm belongs to.
     */
    private void scheduleAlarm()
    {
        // Based on the eventDate of the latest reminder tap.
        long time = getReminderMillis();

        Intent intentAlarm = new Intent(context, MyReceiver.class);
        intentAlarm.putExtra("eventId", eventId);
        intentAlarm.putExtra("eventUrl", eventUrl);
        intentAlarm.putExtra("eventType", eventType);

        // The request code is eventId, so each event gets its own alarm. FLAG_UPDATE_CURRENT
        // replaces the extras of an existing one for the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, eventId, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device; set() lets the system defer
        // delivery.
        alarmManager.set(AlarmManager.RTC, time, pendingIntent);

    }

    /**
     * Action 1 sets the blue icon, 2 the gray one, and any other value leaves it as it is. The
     * icon change is posted to the UI thread, which requires context to be an AppCompatActivity.
     * The whole savedReminders list then replaces the stored "Reminder" value.
     */
    private void updateReminderIcon(final CalendarLiveEventViewHolder holder, final int action){

        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                if (action==1){
                    holder.reminderIcon.setImageResource(R.drawable.calendar_reminder_blue);
                } else if (action==2){
                    holder.reminderIcon.setImageResource(R.drawable.calendar_reminder_gray);
                }
            }
        });

        // Runs on the caller's thread while the icon change waits on the UI thread. commit()
        // writes synchronously before returning.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(savedReminders);
        editor.putString("Reminder", json);
        editor.commit();
    }
}
