/*
 * Shows a JSONArray of event objects as rows with an image, a flag, a title, a date, a like count,
 * a view count and a location, and tapping a row opens DescriptionActivityNew with that event's
 * JSON. Each row also has a reminder icon, which is visible only for upcoming start dates. The
 * icon is blue when the event id is in the list of ids saved as JSON under "Reminder" in the
 * default SharedPreferences, and gray when it is not. Tapping the icon copies the event into the
 * shared fields, reloads the list and asks the user to confirm. Yes sends an add or remove
 * request, and a reply whose error_type is "200" updates the list, recolors the icon, saves the
 * list, and sets or cancels the alarm. The click must fill the shared fields before the dialog,
 * because addReminder and scheduleAlarm read them later.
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
import com.dravano.dravano_live.viewholder.CalendarFreeEventViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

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

public class EventAdapter extends RecyclerView.Adapter<CalendarFreeEventViewHolder> implements OnListChangeListener {
	private final JSONArray events;
	private final Context context;
	Calendar c = Calendar.getInstance();
	/**
	 * Today's date is read once, when the adapter is built, so a list kept past midnight still
	 * compares event dates against the day it was created.
	 */
	int day = c.get(Calendar.DAY_OF_MONTH);
	int month = c.get(Calendar.MONTH) + 1; //in c.get() month starts from 0 to 11.so need add 1
	int year = c.get(Calendar.YEAR);
	/**
	 * These four fields are shared by all rows. The reminder click reloads them from the tapped
	 * event. Every bind also overwrites eventId, so the add and remove requests keep their own
	 * copy of it for the server reply.
	 */
	int eventId = 0;
	String eventUrl = "";
	String eventType = "";
	String eventStartDate = "";
	/**
	 * Reloaded from "Reminder" by loadReminders, changed by add/remove replies, and written back
	 * whole by updateReminderIcon.
	 */
	private List<String> reminders = new ArrayList<>();
	private AppCompatActivity activity;

	/**
	 * Keeps a reference to the caller's array, so getItemCount and getEvent read whatever it holds
	 * at the time of each call.
	 */
	public EventAdapter(Context context, JSONArray events, final ItemClickListener listener) {
		this.events = events;
		this.activity = activity;
		this.context = context;
	}

	@Override
	public CalendarFreeEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CalendarFreeEventViewHolder(LayoutInflater.from(parent.getContext()), parent);
	}

	@Override
	public void onListChanged() {
	}

	/**
	 * Shows a popup_common dialog with no title, sized to wrap its content. Yes dismisses it and
	 * runs addReminder or removeReminder on the same holder, and No only dismisses it.
	 */
	private void showConfirmDialog(String message, boolean isAdd, final CalendarFreeEventViewHolder holder) {
		Log.e("time mile", System.currentTimeMillis() + "");
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_common);

        /* set the width and height for dialog */
		WindowManager.LayoutParams lParams = new WindowManager.LayoutParams();
		// Starts from the window's current attributes, so only the width and height change.
		lParams.copyFrom(dialog.getWindow().getAttributes());
		lParams.width = WindowManager.LayoutParams.WRAP_CONTENT;  //defining width
		lParams.height = WindowManager.LayoutParams.WRAP_CONTENT;  //defining height
		dialog.getWindow().setAttributes(lParams);

		TextView content = dialog.findViewById(R.id.popup_content);
		content.setText(message);

		LinearLayout lay_btn = dialog.findViewById(R.id.btn_layout);
		TextView nobtn = dialog.findViewById(R.id.popup_no_btn);
		nobtn.setText("No");
		TextView yesbtn = dialog.findViewById(R.id.popup_yes_btn);
		yesbtn.setText("Yes");

		dialog.show();
		try {
			yesbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					if (isAdd) {
						addReminder(holder);
					} else {
						removeReminder(holder);
					}
				}
			});

			nobtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

		} catch (Exception e) {

		}
	}

	private void addReminder(final CalendarFreeEventViewHolder holder) {

		Log.e("eventId is: ", "" + eventId);
		final int reminderId = eventId;
		SettingsPrefs preferenceManager = SettingsPrefs.getInstance(context);
		UserSession currentUser = preferenceManager.getUserDetail();

		// With no network the request is never sent, and only a snackbar is shown.
		if (AppUtils.isNetworkAvailable(context)) {
			new CreateReminderTask(context, currentUser, eventId, new StatusCallback() {
				@Override
				public void onResponse(Integer responseCode, String response) {
					if (response != null) {
						try {
							JSONObject responseEntity = new JSONObject(response);
							// Success means error_type equals "200", ignoring case. A reply whose
							// "result" is "false" shows the server's message, and a reply of any
							// other shape does nothing.
							if (responseEntity.optString("error_type").equalsIgnoreCase("200")) {
								Log.e("response1", responseEntity.optString("message"));
								// loadReminders gives null while nothing is stored.
								if (reminders == null) {
									reminders = new ArrayList<>();
								}
								// Stored as a string, the same form that the contains checks in
								// onBindViewHolder look for.
								reminders.add(reminderId + "");
								// Status 1 turns the icon blue and also saves the whole list to
								// preferences.
								updateReminderIcon(holder, 1);
								// Puts the captured id back into the field, since scheduleAlarm
								// reads eventId for both the extra and the request code.
								eventId = reminderId;
								scheduleAlarm();
							} else if ("false".equalsIgnoreCase(responseEntity.optString("result"))) {
								Log.e("response", responseEntity.optString("message"));
								AppUtils.showSnackbar(holder.likeIcon, responseEntity.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("exp", e + "");
							AppUtils.showSnackbar(holder.likeIcon, "OOPS! something went's wrong");
						}
					} else {
						Log.e("exp1", "test");
						AppUtils.showSnackbar(holder.likeIcon, "OOPS! something went's wrong");
					}
				}

				@Override
				public void onError(String error) {
					Log.e("exp2", error + "");
					AppUtils.showSnackbar(holder.likeIcon, "OOPS! something went's wrong");
				}

			}).execute();
		} else {
			AppUtils.showSnackbar(holder.likeIcon, "Please check intenet connection");
		}
	}

	private void removeReminder(final CalendarFreeEventViewHolder holder) {
		Log.e("eventId is: ", "" + eventId);
		final int reminderId = eventId;
		SettingsPrefs preferenceManager = SettingsPrefs.getInstance(context);
		UserSession currentUser = preferenceManager.getUserDetail();

		if (AppUtils.isNetworkAvailable(context)) {
			new UnRemainderTask(context, currentUser, eventId, new StatusCallback() {
				@Override
				public void onResponse(Integer responseCode, String response) {
					if (response != null) {
						try {
							JSONObject responseEntity = new JSONObject(response);
							// Same success and failure tests as addReminder.
							if (responseEntity.optString("error_type").equalsIgnoreCase("200")) {
								Log.e("response1", responseEntity.optString("message"));
								// remove(Object) drops one string equal to the id, if one is
								// present.
								reminders.remove(reminderId + "");
								updateReminderIcon(holder, 2);
								AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
								// This PendingIntent has the same request code and target as the
								// one built in scheduleAlarm, and extras play no part in matching,
								// so cancelling it cancels that event's alarm.
								am.cancel(PendingIntent.getBroadcast(context, reminderId, new Intent(context, MyReceiver.class), 0));
							} else if ("false".equalsIgnoreCase(responseEntity.optString("result"))) {
								Log.e("response", responseEntity.optString("message"));
								AppUtils.showSnackbar(holder.likeIcon, responseEntity.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("exp", e + "");
							AppUtils.showSnackbar(holder.likeIcon, "OOPS! something went's wrong");
						}
					} else {
						Log.e("exp1", "test");
						AppUtils.showSnackbar(holder.likeIcon, "OOPS! something went's wrong");
					}
				}

				@Override
				public void onError(String error) {
					Log.e("exp2", error + "");
					AppUtils.showSnackbar(holder.likeIcon, "OOPS! something went's wrong");
				}

			}).execute();
		} else {
			AppUtils.showSnackbar(holder.likeIcon, "Please check intenet connection");
		}
	}

	/**
	 * Parses eventStartDate in the default time zone and subtracts 5 minutes, so a start at 09:30
	 * gives 09:25.
	 */
	private long getReminderTimeMillis() {
		long dateInMillis = 0;

		try {
			String dateInString = this.eventStartDate;
			String pattern = "dd-MM-yyyy HH:mm";
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over into the
			// next unit instead of failing the parse.
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);

			try {
				Date mDate = formatter.parse(dateInString);
				Calendar cal = Calendar.getInstance();
				cal.setTime(mDate);

				Log.e("mDate", "" + mDate);
				// remind 5 minutes before the start
				int mInterval = -5;
				cal.add(Calendar.MINUTE, mInterval);
				Date mDate1 = cal.getTime();
				dateInMillis = mDate1.getTime();

				Log.e("Date in milli :: ", dateInMillis + "");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("epoch time exp", e + "");
		}

		return dateInMillis;
	}

	private void loadReminders() {
		SharedPreferences appSharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		Gson gson = new Gson();
		// Returns null when nothing is saved, and Gson turns null input into a null list.
		String json = appSharedPrefs.getString("Reminder", null);

		Type type = new TypeToken<ArrayList<String>>() {
		}.getType();
		// Replaces the in-memory list on every call. addReminder and removeReminder save right
		// after each change, so the stored copy stays in step.
		reminders = gson.fromJson(json, type);
	}

	/**
	 * Sets a one-shot RTC alarm, which does not wake the device, to MyReceiver with the event's
	 * id, url and type. Intents that differ only in extras match, so the event id is used as the
	 * request code to give each event its own PendingIntent and alarm.
	 */
	private void scheduleAlarm() {

		long mReminderTimeMis = getReminderTimeMillis();

		Intent i = new Intent(context, MyReceiver.class);
		i.putExtra("eventId", eventId);
		i.putExtra("eventUrl", eventUrl);
		i.putExtra("eventType", eventType);
		PendingIntent sender = PendingIntent.getBroadcast(context, eventId, i, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC, mReminderTimeMis, sender);
	}

	/**
	 * Status 1 sets the blue icon, status 2 sets the gray one, and any other value leaves the icon
	 * as it is. The list is saved in every case.
	 */
	private void updateReminderIcon(final CalendarFreeEventViewHolder holder, final int status) {
		((AppCompatActivity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (status == 1) {
					holder.reminderIcon.setImageResource(R.drawable.calendar_reminder_blue);
				} else if (status == 2) {
					holder.reminderIcon.setImageResource(R.drawable.calendar_reminder_gray);
				}
			}
		});

		SharedPreferences appSharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();

		Gson gson = new Gson();
		String json = gson.toJson(reminders);
		prefsEditor.putString("Reminder", json);
		// commit writes synchronously, so the next loadReminders reads the updated list.
		prefsEditor.commit();
	}

	@Override
	public int getItemCount() {
		return events.length();
	}

	public JSONObject getEvent(int position) {
		// optJSONObject gives null for an index out of range or an entry that is not an object.
		return this.events.optJSONObject(position);
	}

	@Override
	public void onBindViewHolder(final CalendarFreeEventViewHolder holder, int position) {
		SettingsPrefs preferenceManager = SettingsPrefs.getInstance(context);
		UserSession currentUser = preferenceManager.getUserDetail();

		final JSONObject event = getEvent(position);
		// Overwrites the shared field on every bind, so after scrolling it holds the id of
		// whichever row was bound last.
		eventId = event.optInt("eventId");
		String title = event.optString("eventTitle");
		String startingDate = event.optString("eventStartDate");
		String flagUrl = event.optString("eventcountryFlag");
		String imageUrl = event.optString("eventImageURL");
		// optInt gives 0 for a missing or non-numeric field, so the row then shows "0".
		String totalLikes = event.optInt("eventLikes") + "";
		String totalViews = event.optInt("eventSeens") + "";
		String location = event.optString("eventLocation");

		RequestCreator imageRequest = Picasso.with(context).load(imageUrl);
		// The default image shows while the picture loads and stays if the load fails. The flag
		// request below works the same way.
		imageRequest.placeholder(context.getResources().getDrawable(R.drawable.default_image));
		imageRequest.error(context.getResources().getDrawable(R.drawable.default_image));
		imageRequest.into(holder.eventImage);
		RequestCreator flagRequest = Picasso.with(context).load(flagUrl);
		flagRequest.placeholder(context.getResources().getDrawable(R.drawable.default_image));
		flagRequest.error(context.getResources().getDrawable(R.drawable.default_image));
		flagRequest.into(holder.countryFlag);

		holder.eventTitle.setText(title);
		holder.eventDate.setText(startingDate);
		holder.likeCount.setText(totalLikes);
		holder.viewCount.setText(totalViews);
		holder.eventLocation.setText(location);

		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// launching description Activity
				Intent i = new Intent(context, DescriptionActivityNew.class);

				i.putExtra("eventObj", event.toString());
				context.startActivity(i);
			}
		});

		// Keeps the text before the first space. A value with no space is kept whole.
		String[] startingDate1 = event.optString("eventStartDate").split(" ");
		// Today's date is built without zero padding, so the fifth day of March becomes "5-3-"
		// followed by the year.
		if (DateUtils.isUpcomingDate((day + "-" + month + "-" + year), startingDate1[0])) {
			holder.reminderIcon.setVisibility(View.VISIBLE);
		} else {
			holder.reminderIcon.setVisibility(View.GONE);
		}
		// Reloads the saved ids on every bind, so the icon color follows the latest saved list.
		loadReminders();
		if (reminders != null && reminders.contains(eventId + "")) {
			holder.reminderIcon.setImageResource(R.drawable.calendar_reminder_blue);
		} else {
			holder.reminderIcon.setImageResource(R.drawable.calendar_reminder_gray);
		}
		holder.reminderIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reloads the shared fields from this row's own event, because binds of other rows
				// may have overwritten them.
				eventId = event.optInt("eventId");
				eventUrl = event.optString("eventURL");
				eventType = event.optString("eventTypeStatusId");
				eventStartDate = event.optString("eventStartDate");
				// getReminderTimeMillis parses this value with "dd-MM-yyyy HH:mm". Any other shape
				// leaves the reminder time at 0.
				eventStartDate = DateUtils.formatEventDate(eventStartDate);

				// Reads the saved list again at click time, so the choice between add and remove
				// uses the current saved state.
				loadReminders();
				if (reminders != null && reminders.contains(eventId + "")) {
					showConfirmDialog("Are you sure want to remove reminder", false, holder);
				} else {
					showConfirmDialog("Are you sure want to add reminder", true, holder);
				}
			}
		});
	}
}
