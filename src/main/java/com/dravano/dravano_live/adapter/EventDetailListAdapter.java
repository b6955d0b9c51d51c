/*
 * Binds a JSONArray of event objects to search-style rows, and the "eventTypeStatusId" string
 * picks the layout. "1" shows searchStatus with either livePlayIcon or notStartedStatusLayout, "2"
 * shows the catchupStatus views plus menuDeleteDownload for user role 1, and "3" shows
 * upcomingStatusLayout with a live countdown. Per-row countdowns live in one map keyed by the text
 * view they write to, and binding, recycling and detaching each cancel them. Deleting runs from
 * the row button through a confirmation dialog into deleteEvent. deleteEvent sends the event's
 * download URL to DeleteCatchupTask and, on success, restarts EventListActivity through its static
 * currentInstance.
 */
package com.dravano.dravano_live.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.EventListActivity;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.DeleteCatchupTask;
import com.dravano.dravano_live.fragments.DeleteDownloadBottomSheet;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.DownloadHelper;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.viewholder.SearchItemViewHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EventDetailListAdapter extends RecyclerView.Adapter<SearchItemViewHolder> {
    private final JSONArray events;
    private final Context context;
    private final ItemClickListener listener;
    private final int userRole;
    /**
     * Maps each row's countdown text view to the timer writing into it, so a rebind, recycle or
     * detach can find and cancel that timer. At most one timer per view is kept, because
     * startCountdown cancels first.
     */
    private final Map<TextView, CountDownTimer> countdowns = new HashMap<>();

    /**
     * userType is kept as userRole, and only 1 reveals menuDeleteDownload on status "2" rows.
     */
    public EventDetailListAdapter(Context context, androidx.appcompat.app.AppCompatActivity fragmentActivity, int userType, JSONArray mCategorisedModelList, ItemClickListener itemClickListener) {
        this.events = mCategorisedModelList;
        this.userRole = userType;
        this.context = context;
        this.listener = itemClickListener;
    }

    /**
     * Shows a titleless confirmation dialog sized to its content. "Yes" dismisses it and then
     * calls deleteEvent with the same holder, file name and event, while "No" only dismisses, so
     * nothing is sent until the user confirms.
     */
    private void showDeleteDialog(final SearchItemViewHolder holder, final String fileName, final JSONObject event) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes first keeps its other settings, and only width
        // and height are overridden to WRAP_CONTENT.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        TextView header = (TextView) dialog.findViewById(R.id.popup_content);
        header.setText("Are you sure want to delete event");
        TextView lblNo = (TextView) dialog.findViewById(R.id.popup_no_btn);
        lblNo.setText("No");
        TextView lblYes = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        lblYes.setText("Yes");
        // Showing before the listeners are attached does no harm: both run on the UI thread, so no
        // click can be handled before this method returns.
        dialog.show();

        try {
            lblYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    deleteEvent(holder, fileName, event);
                }
            });
            lblNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Same countdown as in UpcomingEventAdapter: unpadded h:m:s, with hours wrapping at 24. For example,
     * 3,725,000 ms shows "1:2:5".
     */
    private void startCountdown(TextView showTiming, long remaining) {
        // Any timer already writing to this view is cancelled first, so two timers never alternate
        // text in one view.
        cancelCountdown(showTiming);
        CountDownTimer timer = new CountDownTimer(remaining, 1000) {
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
        }.start();
        countdowns.put(showTiming, timer);
    }

    private void cancelCountdown(TextView showTiming) {
        // remove both looks up and drops the entry, so a later cancel on the same view does
        // nothing.
        CountDownTimer timer = countdowns.remove(showTiming);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onViewRecycled(SearchItemViewHolder holder) {
        // A recycled holder may next be bound to another event, so its timer is stopped before
        // reuse.
        cancelCountdown(holder.upcomingShowTiming);
        super.onViewRecycled(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Cancels every timer still running and empties the map, so no timer keeps updating views
        // or holds them after the adapter leaves the list.
        for (CountDownTimer timer : countdowns.values()) {
            timer.cancel();
        }
        countdowns.clear();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Sends the delete only when AppUtils reports a network. Without one, and on a null body,
     * unparsable JSON or onError, the user gets a message and nothing changes.
     */
    private void deleteEvent(final SearchItemViewHolder holder, String fileName, final JSONObject event) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();

        if (AppUtils.isNetworkAvailable(context)) {
            // fileName is the event's "downloadURL" value, sent along with the current session.
            new DeleteCatchupTask(context, userSession, fileName, new StatusCallback() {
                @Override
                public void onResponse(Integer responseCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject result = new JSONObject(response);
                            // Success is an "error_type" of "200", compared as text ignoring case.
                            // A missing key gives "" and falls through to the status check.
                            if (result.optString("error_type").equalsIgnoreCase("200")) {

                                // If no EventListActivity instance is registered, a success
                                // changes nothing on screen.
                                if (EventListActivity.currentInstance != null) {
                                    // The list is refreshed by launching a new EventListActivity
                                    // with this event's JSON and a flag naming
                                    // myCatchupEventsFragment, then finishing the old instance.
                                    Intent i = new Intent(context, EventListActivity.class);
                                    i.putExtra("eventObj", event.toString());
                                    i.putExtra("myCatchupEventsFragment", "myCatchupEventsFragment");
                                    context.startActivity(i);
                                    EventListActivity.currentInstance.finish();
                                }

                            } else if ("false".equalsIgnoreCase(result.optString("status"))) {
                                // Status "false" shows the server's message, and a response
                                // matching neither case shows nothing. All messages here are
                                // anchored on this row's delete button.
                                AppUtils.showMessage(holder.deleteCatchupButton, result.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showMessage(holder.deleteCatchupButton, "OOPS! something went's wrong");
                        }
                    } else {
                        // A null response gets the same generic message as a JSON failure or a
                        // task error.
                        AppUtils.showMessage(holder.deleteCatchupButton, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showMessage(holder.deleteCatchupButton, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showMessage(holder.deleteCatchupButton, "Please check intenet connection");
        }
    }

    @Override
    public int getItemCount() {
        return events.length();
    }

    /**
     * optJSONObject returns null when position is out of range or the entry is not an object.
     */
    public JSONObject getEvent(int position) {
        return events.optJSONObject(position);
    }

    @Override
    public void onBindViewHolder(final SearchItemViewHolder holder, final int position) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject event = getEvent(position);
        final String isMultipleEvent = event.optString("eventHasMultipleParts");
        final String eventStatusId = event.optString("eventTypeStatusId");
        // The progress bar is hidden on every bind, so a reused row does not show another event's
        // download progress.
        holder.downloadProgressBar.setVisibility(View.GONE);
        // Stops any countdown left from the view's previous event before this event decides
        // whether to start one.
        cancelCountdown(holder.upcomingShowTiming);
        final int eventStartStatus = event.optInt("eventStartStatus");
        final int eventId = event.optInt("eventId");
        final String fileName = event.optString("downloadURL");

        // default_image is shown while the picture loads and if the load fails.
        RequestCreator imageRequest = Picasso.with(context).load(event.optString("eventImageURL"));
        imageRequest.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        imageRequest.error(context.getResources().getDrawable(R.drawable.default_image));
        imageRequest.into(holder.searchImage);
        holder.searchHeading.setText(event.optString("eventTitle"));
        holder.searchSubHeading.setText(DateUtils.formatDate(event.optString("eventStartDate")));
        // optInt yields 0 when "eventLikes" or "eventSeens" is absent or not a number, so those
        // counters show "0".
        holder.searchLike.setText("" + event.optInt("eventLikes"));
        if (!event.optString("eventChatCount").equalsIgnoreCase("")) {
            holder.searchComment.setText("" + event.optString("eventChatCount"));
        } else {
            holder.searchComment.setText("");
        }
        holder.searchView.setText("" + event.optInt("eventSeens"));

        // Any like status except "0" tints the like icon blue, including a missing one that reads
        // as "". "0" tints it light grey.
        if (!event.optString("eventLikeStatus").equalsIgnoreCase("0")) {
            holder.searchLikeIcon.setColorFilter(ContextCompat.getColor(context, R.color.blue), PorterDuff.Mode.MULTIPLY);
        } else {
            holder.searchLikeIcon.setColorFilter(ContextCompat.getColor(context, R.color.light_grey), PorterDuff.Mode.MULTIPLY);
        }

        holder.searchShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onShare runs before the share attempt, so it is called even when shareUrl throws
                // and the toast appears instead.
                userSession.onShare();
                try {
                    AppUtils.shareUrl(context, event.optString("shareURL"));
                } catch (Exception e) {
                    Toast.makeText(context, "Unable to share this event", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.searchRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click passes the whole event object and its "eventHasMultipleParts" text (""
                // if absent) to the listener.
                listener.onItemClick(event, isMultipleEvent);
            }
        });

        holder.menuDeleteDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses EventListActivity's static currentInstance, so the menu requires that
                // activity to be alive. The sheet receives the event id and JSON as strings plus
                // this row's holder.
                androidx.fragment.app.FragmentManager ft = EventListActivity.currentInstance.getSupportFragmentManager();
                DeleteDownloadBottomSheet fragobj = DeleteDownloadBottomSheet.newInstance(eventId + "", "EventList", event + "");
                fragobj.searchItemHolder = holder;
                fragobj.show(ft, "fragment_edit_name");
            }
        });

        holder.deleteCatchupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(holder, fileName, event);
            }
        });

        holder.downloadCatchupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One SettingsPrefs flag gates downloads for every row: while it is set, any
                // download tap only shows a toast.
                boolean isDownloaded = SettingsPrefs.getInstance(context).isDownloadingBegin();

                if (isDownloaded == false) {
                    // The helper gets this row's button and progress bar, along with the file URL,
                    // the title and the event id as text.
                    DownloadHelper.downloadFromUrl(fileName, holder.downloadCatchupButton, context, event.optString("eventTitle"), holder.downloadProgressBar, eventId + "");
                } else {
                    Toast.makeText(context, "Downloading already in process", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each of the three branches sets all seven status views, so a row rebound to one of these
        // statuses shows none left from its previous event.
        if (eventStatusId.equalsIgnoreCase("1")) {
            holder.catchupStatusText.setVisibility(View.GONE);
            holder.catchupStatusLayout.setVisibility(View.GONE);
            holder.upcomingStatusLayout.setVisibility(View.GONE);
            holder.menuDeleteDownload.setVisibility(View.GONE);
            holder.searchStatus.setVisibility(View.VISIBLE);
            // An "eventStartStatus" of 1 shows livePlayIcon. Any other value, including a missing
            // one read as 0, shows notStartedStatusLayout.
            if (eventStartStatus == 1) {
                holder.notStartedStatusLayout.setVisibility(View.GONE);
                holder.livePlayIcon.setVisibility(View.VISIBLE);
            } else {
                holder.livePlayIcon.setVisibility(View.GONE);
                holder.notStartedStatusLayout.setVisibility(View.VISIBLE);
            }
        } else if (eventStatusId.equalsIgnoreCase("2")) {
            holder.notStartedStatusLayout.setVisibility(View.GONE);
            holder.livePlayIcon.setVisibility(View.GONE);
            holder.searchStatus.setVisibility(View.GONE);
            holder.upcomingStatusLayout.setVisibility(View.GONE);
            holder.catchupStatusText.setVisibility(View.VISIBLE);
            holder.catchupStatusLayout.setVisibility(View.VISIBLE);
            if (userRole == 1) {
                holder.menuDeleteDownload.setVisibility(View.VISIBLE);
            } else {
                holder.menuDeleteDownload.setVisibility(View.GONE);
            }
        } else if (eventStatusId.equalsIgnoreCase("3")) {
            holder.notStartedStatusLayout.setVisibility(View.GONE);
            holder.livePlayIcon.setVisibility(View.GONE);
            holder.searchStatus.setVisibility(View.GONE);
            holder.catchupStatusText.setVisibility(View.GONE);
            holder.catchupStatusLayout.setVisibility(View.GONE);
            holder.menuDeleteDownload.setVisibility(View.GONE);
            holder.upcomingStatusLayout.setVisibility(View.VISIBLE);

            // Same three forms as in UpcomingEventAdapter. Text containing "DAY" or "00:00:00" is shown
            // as is; anything else must parse as milliseconds, or Long.valueOf throws.
            String showTiming = DateUtils.getRemainingTime(event.optString("eventStartDate"));

            if (showTiming.contains("DAY")) {
                holder.upcomingShowTiming.setText(showTiming);
            } else if (showTiming.contains("00:00:00")) {
                holder.upcomingShowTiming.setText(showTiming);
            } else {
                startCountdown(holder.upcomingShowTiming, Long.valueOf(showTiming));
            }
        }
    }

    @Override
    public SearchItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchItemViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }
}
