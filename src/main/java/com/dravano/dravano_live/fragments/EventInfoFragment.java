/*
 * Shows one event's details from a JSON object passed in the fragment arguments, and lets the user
 * follow or unfollow its organiser, set or clear a reminder, open a map, open a profile or open
 * the ticket page. onCreateView parses the arguments, then bindViews finds the views and calls
 * populateViews, which sets text, visibility and icons from eventJson. A reminder tap reloads the
 * stored id list and asks for confirmation. On server success, addReminder or removeReminder
 * updates the list, saves it to default shared preferences through updateReminderIcon, and
 * schedules or cancels an AlarmManager broadcast keyed by the event id.
 */
package com.dravano.dravano_live.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.EventOrgProfileActivity;
import com.dravano.dravano_live.activity.OtherUserAccountActivity;
import com.dravano.dravano_live.activity.TicketEventDescriptionActivity;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.CreateReminderTask;
import com.dravano.dravano_live.network.FollowUserTask;
import com.dravano.dravano_live.network.UnRemainderTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.MyReceiver;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so every view registered in bindViews is handled by the
 * single switch in onClick.
 */
public class EventInfoFragment extends Fragment implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    /**
     * Organiser id from the "userId" argument, sent as "memberId" when the profile picture opens a
     * profile screen; it stays 0 without arguments.
     */
    int memberId = 0;
    /**
     * eventUrl, eventType and eventDate are filled when the reminder icon is tapped and are read
     * by scheduleAlarm and computeReminderTimeMillis; eventDate then holds the converted date, not
     * the raw JSON value.
     */
    String eventUrl = "";
    String eventType = "";
    String eventDate = "";
    /**
     * Kept as text from the "event_id" argument and stored in the reminder list as text; the
     * reminder calls pass it through Integer.parseInt, so it must hold a decimal integer there.
     */
    private String eventId = "";
    /**
     * Starts as an empty object in onCreateView, so with no arguments or unparsable ones every
     * optString lookup yields "" and every optInt yields 0.
     */
    private JSONObject eventJson;
    /**
     * Static, so shared by all instances: each bindViews replaces it, and likeCountView, with the
     * most recently bound fragment's view.
     */
    public static ImageView likeIcon;
    private LinearLayout locationLayout;
    private String likeStatus;
    private UserSession account;
    public static TextView likeCountView;
    private ImageView orgProfilePic, countryFlag;
    private ImageView reminderIcon;
    private TextView nameView, userNameView, eventTitleView, locationView, dateView, descriptionView, viewCountView;
    private Button soldOutButton, buyTicketsButton;
    private TextView followButton, unfollowButton;
    /**
     * Overwritten from "eventUserType"; only 1 and 2 make the profile picture open a screen, and a
     * missing key gives 0.
     */
    private int userType = 1;

    /**
     * Needs the views found by bindViews and eventJson already set; besides the views it also sets
     * eventType, likeStatus and reminderList.
     */
    private void populateViews() {
        String eventTypeStatus = eventJson.optString("eventTypeStatusId");
        eventType = eventTypeStatus;
        // The reminder icon is shown only for eventTypeStatusId "3", compared ignoring case.
        if (eventTypeStatus.equalsIgnoreCase("3")) {
            reminderIcon.setVisibility(View.VISIBLE);
        } else {
            reminderIcon.setVisibility(View.GONE);
        }

        int ticketEnable = eventJson.optInt("eventTicketEnable");
        int ticketAvailable = eventJson.optInt("ticketAvailable");

        userType = eventJson.optInt("eventUserType");
        if (userType == 3) {
            countryFlag.setVisibility(View.GONE);
        } else {
            countryFlag.setVisibility(View.GONE);
        }

        // ticketEnable 1 with ticketAvailable 1 shows Buy, ticketEnable 1 with ticketAvailable 0
        // shows only Sold out, and any other ticketEnable hides both buttons.
        if (ticketEnable == 1) {

            if (ticketAvailable == 1) {
                soldOutButton.setVisibility(View.GONE);
                buyTicketsButton.setVisibility(View.VISIBLE);
            } else {
                buyTicketsButton.setVisibility(View.GONE);
                soldOutButton.setVisibility(View.VISIBLE);
            }
        } else {
            soldOutButton.setVisibility(View.GONE);
            buyTicketsButton.setVisibility(View.GONE);
        }

        nameView.setText(eventJson.optString("userName"));
        userNameView.setText("@" + eventJson.optString("userUserName"));
        eventTitleView.setText(eventJson.optString("eventTitle"));
        locationView.setText(eventJson.optString("eventLocation"));
        dateView.setText(eventJson.optString("eventStartDate"));
        descriptionView.setText(eventJson.optString("eventDescription"));
        likeCountView.setText(eventJson.optInt("eventLikes") + "");
        viewCountView.setText(eventJson.optString("eventSeens") + "");

        int isFollowing = eventJson.optInt("userFollowingId");
        String eventFollowing = eventJson.optString("userFollowingStatus");
        int userId = eventJson.optInt("userId");
        Log.e("event user id: ", userId + ", acc user id: " + account.getUserId());

        // The organiser photo is loaded with Picasso only while
        // EventOrgProfileActivity.foregroundState is 0; otherwise the default drawable is set
        // directly without a request.
        if (EventOrgProfileActivity.foregroundState == 0) {
            RequestCreator photoRequest = Picasso.with(context).load(eventJson.optString("userPhoto"));
            photoRequest.placeholder(context.getResources().getDrawable(R.drawable.default_image));
            photoRequest.error(context.getResources().getDrawable(R.drawable.default_image));
            photoRequest.into(orgProfilePic);
        } else {

            orgProfilePic.setImageResource(R.drawable.default_image);
        }

        int eventLikes = eventJson.optInt("eventLikes");
        likeStatus = eventJson.optString("eventLikeStatus");

        // Any value other than "0" marks the event as liked, including "" when eventLikeStatus is
        // absent; for "0" nothing is changed, so the layout's own icon and colour stay.
        if (!"0".equalsIgnoreCase(likeStatus)) {
            likeIcon.setImageResource(R.drawable.liked_icon);
            likeCountView.setTextColor(getResources().getColor(R.color.blue));
        }

        // With a userId different from the account's, userFollowingId 0 shows Follow and 1 shows
        // Unfollow, and other values keep the layout's visibility. The user's own event hides both
        // with GONE, and a missing userId key makes both INVISIBLE, which keeps their space.
        if (eventJson.has("userId")) {
            // intValue unboxes the account id, so getUserId must return a non-null value here.
            if (userId != account.getUserId().intValue()) {
                if (isFollowing == 0) {
                    unfollowButton.setVisibility(View.GONE);
                    followButton.setVisibility(View.VISIBLE);
                } else if (isFollowing == 1) {
                    followButton.setVisibility(View.GONE);
                    unfollowButton.setVisibility(View.VISIBLE);
                }
            } else {
                unfollowButton.setVisibility(View.GONE);
                followButton.setVisibility(View.GONE);
            }
        } else {
            followButton.setVisibility(View.INVISIBLE);
            unfollowButton.setVisibility(View.INVISIBLE);
        }

        // Reloading makes the icon colour match the ids saved in preferences; the list comes back
        // null when nothing is stored, hence the null check.
        loadReminders();
        if (reminderList != null && reminderList.contains("" + eventId)) {
            reminderIcon.setImageResource(R.drawable.calendar_reminder_blue);
        } else {
            reminderIcon.setImageResource(R.drawable.calendar_reminder_gray);
        }
    }

    /**
     * Sends a follow request for the organiser through FollowUserTask with the true flag and, on
     * success, swaps Follow for Unfollow; without a network it only shows a snackbar.
     */
    private void followUser(final int userId) {
        final UserSession account = SettingsPrefs.getInstance(context).getUserDetail();

        if (AppUtils.isNetworkAvailable(context)) {
            new FollowUserTask(context, account, eventId, userId, true, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("follow resp", response);
                            // Success is an "error_type" of "200"; a "status" of "false" shows the
                            // server's message, and any other reply changes nothing on screen.
                            if (jsonObject.optString("error_type").equalsIgnoreCase("200")) {

                                // getActivity returns null once the fragment is detached, and the
                                // reply is then dropped so no view is touched.
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                // runOnUiThread runs the swap at once when already on the UI
                                // thread and posts it to that thread otherwise.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        followButton.setVisibility(View.GONE);
                                        unfollowButton.setVisibility(View.VISIBLE);
                                    }
                                });

                            } else if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                AppUtils.showSnackbar(followButton,
                                        jsonObject.optString("message"));
                            }

                        } catch (JSONException exp) {
                            exp.printStackTrace();
                            AppUtils.showSnackbar(followButton, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(followButton, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    AppUtils.showSnackbar(followButton, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(followButton, "Please check intenet connection");
        }
    }

    /**
     * Same flow as followUser but with the false flag: on success Unfollow is hidden and Follow
     * shown, and errors use the same snackbars anchored on followButton.
     */
    private void unfollowUser(final int userId) {
        final UserSession account = SettingsPrefs.getInstance(context).getUserDetail();

        if (AppUtils.isNetworkAvailable(context)) {
            new FollowUserTask(context, account, eventId, userId, false, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("unfollow resp", response);
                            if (jsonObject.optString("error_type").equalsIgnoreCase("200")) {

                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        unfollowButton.setVisibility(View.GONE);
                                        followButton.setVisibility(View.VISIBLE);
                                    }
                                });

                            } else if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                AppUtils.showSnackbar(followButton,
                                        jsonObject.optString("message"));
                            }

                        } catch (JSONException exp) {
                            exp.printStackTrace();
                            AppUtils.showSnackbar(followButton, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(followButton, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    AppUtils.showSnackbar(followButton, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(followButton, "Please check intenet connection");
        }
    }

    /**
     * Yes dismisses the dialog and calls addReminder when toAdd is true or removeReminder
     * otherwise, while No only dismisses. toAdd can be read inside the listener because it is
     * never reassigned.
     */
    private void showConfirmDialog(String msg, boolean toAdd) {

        Log.e("time mile", System.currentTimeMillis() + "");
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);

        // Copies the window's current attributes and changes only width and height to
        // WRAP_CONTENT, so the dialog is sized by its layout.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        TextView content = (TextView) dialog.findViewById(R.id.popup_content);
        String mesaaage = msg;
        content.setText(mesaaage);
        LinearLayout btnLayout = (LinearLayout) dialog.findViewById(R.id.btn_layout);
        TextView nobtnTV = (TextView) dialog.findViewById(R.id.popup_no_btn);
        nobtnTV.setText("No");
        TextView yesbtnTV = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        yesbtnTV.setText("Yes");
        dialog.show();
        try {
            // Attaching listeners after show loses no taps, because clicks are dispatched on the
            // UI thread only after this method returns.
            yesbtnTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (toAdd) {
                        addReminder();
                    } else {
                        removeReminder();
                    }
                }
            });
            nobtnTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Registers the reminder with the server through CreateReminderTask. On success it adds
     * eventId to the list, saves the list, turns the icon blue and schedules the alarm; a "result"
     * of "false" shows the server message instead.
     */
    private void addReminder() {
        Log.e("eventId is: ", "" + eventId);
        final UserSession account = SettingsPrefs.getInstance(context).getUserDetail();

        if (AppUtils.isNetworkAvailable(context)) {
            // Integer.parseInt throws NumberFormatException when eventId is not a decimal integer,
            // before any request is made.
            new CreateReminderTask(context, account, Integer.parseInt(eventId), new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("error_type").equalsIgnoreCase("200")) {

                                Log.e("response1", jsonObject.optString("message"));

                                // The id must be in reminderList before updateReminderIcon,
                                // because that call writes the list to preferences. onClick has
                                // just reloaded it, null when nothing was stored yet.
                                if (reminderList == null) {
                                    reminderList = new ArrayList<String>();
                                }
                                reminderList.add("" + eventId);
                                updateReminderIcon(1);
                                // scheduleAlarm reads eventDate, eventUrl and eventType, which
                                // onClick sets just before opening the dialog.
                                scheduleAlarm();

                            } else if ("false".equalsIgnoreCase(jsonObject.optString("result"))) {
                                Log.e("response", jsonObject.optString("message"));
                                AppUtils.showSnackbar(likeIcon,
                                        jsonObject.optString("message"));
                            }

                        } catch (JSONException exp) {
                            exp.printStackTrace();
                            Log.e("exp", "" + exp);
                            AppUtils.showSnackbar(likeIcon, "OOPS! something went's wrong");
                        }
                    } else {
                        Log.e("exp1", "test");
                        AppUtils.showSnackbar(likeIcon, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    Log.e("exp2", "" + errorMessage);
                    AppUtils.showSnackbar(likeIcon, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(likeIcon, "Please check intenet connection");
        }
    }

    /**
     * Deletes the reminder on the server through UnRemainderTask. On success it removes the id
     * from the list, saves the list, turns the icon gray and cancels the alarm.
     */
    private void removeReminder() {
        Log.e("eventId is: ", "" + eventId);
        final UserSession account = SettingsPrefs.getInstance(context).getUserDetail();

        if (AppUtils.isNetworkAvailable(context)) {
            new UnRemainderTask(context, account, Integer.parseInt(eventId), new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("error_type").equalsIgnoreCase("200")) {

                                Log.e("response1", jsonObject.optString("message"));
                                // reminderList is not null here, because this path is reached only
                                // from the dialog opened when the freshly loaded list contained
                                // eventId.
                                reminderList.remove("" + eventId);
                                updateReminderIcon(2);
                                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                // The cancel intent carries no extras yet matches the scheduled
                                // one, because PendingIntent matching ignores extras and compares
                                // the component and the request code, here the same eventId. With
                                // flags 0 a fresh PendingIntent is created if none exists, and
                                // cancel then has nothing to remove.
                                alarmManager.cancel(PendingIntent.getBroadcast(context, Integer.parseInt(eventId), new Intent(context, MyReceiver.class), 0));

                            } else if ("false".equalsIgnoreCase(jsonObject.optString("result"))) {
                                Log.e("response", jsonObject.optString("message"));
                                AppUtils.showSnackbar(likeIcon,
                                        jsonObject.optString("message"));
                            }

                        } catch (JSONException exp) {
                            exp.printStackTrace();
                            Log.e("exp", "" + exp);
                            AppUtils.showSnackbar(likeIcon, "OOPS! something went's wrong");
                        }
                    } else {
                        Log.e("exp1", "test");
                        AppUtils.showSnackbar(likeIcon, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    Log.e("exp2", "" + errorMessage);
                    AppUtils.showSnackbar(likeIcon, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(likeIcon, "Please check intenet connection");
        }
    }

    // Alarm time: five minutes before the event start date.
    private long computeReminderTimeMillis() {
        long dateTimeInMillis = 0;
        // Parsing uses the device's default time zone. An unparsable date is caught by the inner
        // catch and a null date by the outer one, and both leave the result at 0.
        try {
            String targetDate = eventDate;
            // An event at "… 10:30" gives an alarm at 10:25 on that day.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            try {
                Date mDate = sdf.parse(targetDate);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mDate);
                Log.e("mDate", "" + mDate);
                // Calendar arithmetic carries across hour and day borders, so an event at 00:02
                // gives 23:57 on the previous day.
                calendar.add(Calendar.MINUTE, -5);
                dateTimeInMillis = calendar.getTime().getTime();
                Log.e("Date in milli :: ", dateTimeInMillis + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            Log.e("epoch time exp", "" + exp);
        }
        return dateTimeInMillis;
    }

    /**
     * Returns a fragment without arguments, so callers must attach a Bundle with "userId", "list"
     * (the event JSON) and "event_id" before the view is created, or every field keeps its
     * default.
     */
    public static EventInfoFragment newInstance() {
        return new EventInfoFragment();
    }

    /**
     * Event ids, as text, that have reminders; each loadReminders replaces it, leaving it null
     * whenever the "Reminder" preference is absent.
     */
    private List<String> reminderList = new ArrayList<String>();

    private void loadReminders() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        String json = prefs.getString("Reminder", null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        Gson gson = new Gson();
        // Gson returns null for a null string, which is why every caller checks reminderList for
        // null.
        reminderList = gson.fromJson(json, type);
    }

    /**
     * Finds each view in the inflated layout and registers this fragment as click listener on the
     * profile picture, location, follow, unfollow, reminder and buy views, then fills them. The
     * like icon and the sold-out button get no listener here.
     */
    private void bindViews(View view) {
        orgProfilePic = (ImageView) view.findViewById(R.id.event_org_profile_pic);
        orgProfilePic.setOnClickListener(this);
        likeIcon = (ImageView) view.findViewById(R.id.iv_like_icon);
        locationLayout = view.findViewById(R.id.location_layout);
        locationLayout.setOnClickListener(this);

        nameView = (TextView) view.findViewById(R.id.tv_name);
        userNameView = (TextView) view.findViewById(R.id.tv_user_name);
        eventTitleView = (TextView) view.findViewById(R.id.tv_event_name);
        locationView = (TextView) view.findViewById(R.id.tv_event_location);
        dateView = (TextView) view.findViewById(R.id.tv_event_date_time);
        descriptionView = (TextView) view.findViewById(R.id.tv_event_description);
        likeCountView = (TextView) view.findViewById(R.id.tv_like_count);
        viewCountView = (TextView) view.findViewById(R.id.tv_view_count);
        followButton = (TextView) view.findViewById(R.id.follow);
        followButton.setOnClickListener(this);
        unfollowButton = (TextView) view.findViewById(R.id.unfollow);
        unfollowButton.setOnClickListener(this);

        countryFlag = view.findViewById(R.id.country_flag);
        reminderIcon = (ImageView) view.findViewById(R.id.reminder);
        reminderIcon.setOnClickListener(this);
        soldOutButton = view.findViewById(R.id.tv_sold_status);
        buyTicketsButton = view.findViewById(R.id.tv_buy_tickets);
        buyTicketsButton.setOnClickListener(this);

        // Must come after all the lookups above, since populateViews writes to those fields.
        populateViews();
    }

    /**
     * Sets a broadcast to MyReceiver for the computed time, carrying eventId, eventUrl and
     * eventType as extras. RTC does not wake the device, so the alarm is delivered when the device
     * next wakes.
     */
    private void scheduleAlarm() {
        long dateTimeInMillis = computeReminderTimeMillis();

        Intent intent = new Intent(context, MyReceiver.class);
        intent.putExtra("eventId", eventId);
        intent.putExtra("eventUrl", eventUrl);
        intent.putExtra("eventType", eventType);
        // The request code is the event id, so each event has its own PendingIntent and alarm.
        // set() replaces only an earlier alarm for the same event.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(eventId),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // When the computed time is 0 or already past, AlarmManager delivers the alarm at once.
        alarmManager.set(AlarmManager.RTC,
                dateTimeInMillis, pendingIntent);
    }

    /**
     * reminderState 1 sets the blue icon and 2 the gray one, while any other value only saves the
     * list. The cast requires the host activity to be an AppCompatActivity.
     */
    private void updateReminderIcon(final int reminderState) {
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reminderState == 1) {
                    reminderIcon.setImageResource(R.drawable.calendar_reminder_blue);
                } else if (reminderState == 2) {
                    reminderIcon.setImageResource(R.drawable.calendar_reminder_gray);
                }
            }
        });

        // The whole "Reminder" value is replaced by reminderList as a JSON array, the same key
        // and type that loadReminders reads.
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(reminderList);
        editor.putString("Reminder", json);
        // commit writes synchronously, so the next loadReminders already sees the change.
        editor.commit();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.event_org_profile_pic:
                // userType 1 opens OtherUserAccountActivity and 2 opens EventOrgProfileActivity,
                // both with memberId; track 1 is stored in SettingsPrefs after the screen starts.
                if (userType == 1) {
                    Intent intent = new Intent(getActivity(),
                            OtherUserAccountActivity.class);
                    intent.putExtra("memberId", memberId);
                    startActivity(intent);
                    SettingsPrefs.getInstance(context).setTrack(1);

                } else if (userType == 2) {
                    Intent intent = new Intent(getActivity(),
                            EventOrgProfileActivity.class);
                    intent.putExtra("memberId", memberId);
                    startActivity(intent);
                    SettingsPrefs.getInstance(context).setTrack(1);
                }
                break;

            case R.id.location_layout:
                // The map query is the trimmed location text. startActivity throws
                // ActivityNotFoundException when no app handles ACTION_VIEW for it.
                String uri = "http://maps.google.com/maps?q=" + locationView.getText().toString().trim();
                Intent intentMap = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intentMap);
                break;
            case R.id.follow:
                // The id to follow comes from eventJson's "userId", not from the memberId
                // argument.
                followUser(eventJson.optInt("userId"));

                break;

            case R.id.unfollow:
                unfollowUser(eventJson.optInt("userId"));
                break;

            case R.id.reminder:
                // These fields are refreshed before the dialog because addReminder schedules the
                // alarm from them.
                eventUrl = eventJson.optString("eventURL");
                eventType = eventJson.optString("eventTypeStatusId");
                eventDate = eventJson.optString("eventStartDate");
                // The converted value must match the "dd-MM-yyyy HH:mm" pattern used in
                // computeReminderTimeMillis, or the alarm time falls back to 0.
                eventDate = DateUtils.formatEventDate(eventDate);

                loadReminders();
                if (reminderList != null && reminderList.contains("" + eventId)) {
                    showConfirmDialog("Are you sure want to remove reminder", false);
                } else {
                    showConfirmDialog("Are you sure want to add reminder", true);
                }
                break;

            case R.id.tv_buy_tickets:
                Intent intent = new Intent(getActivity(),
                        TicketEventDescriptionActivity.class);
                // optInt gives 0 when "eventId" is missing, so the ticket screen then receives
                // "0".
                intent.putExtra("event_id", "" + eventJson.optInt("eventId"));
                intent.putExtra("event_title", "" + eventJson.optString("eventTitle"));
                startActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_details_info, container, false);
        // context is set before bindViews because populateViews and the click handlers depend on
        // it.
        context = getContext();

        // This default lets populateViews run when arguments are missing or "list" does not parse.
        eventJson = new JSONObject();
        account = SettingsPrefs.getInstance(context).getUserDetail();

        Bundle bundle = getArguments();

        if (bundle != null) {
            memberId = bundle.getInt("userId");
            String listObj = bundle.getString("list");
            eventId = bundle.getString("event_id");

            try {
                // A parse failure is only logged; eventJson stays empty and the screen shows blank
                // values.
                eventJson = new JSONObject(listObj);
            } catch (JSONException exp) {
                exp.printStackTrace();
            }
        }

        bindViews(mView);

        return mView;
    }
}
