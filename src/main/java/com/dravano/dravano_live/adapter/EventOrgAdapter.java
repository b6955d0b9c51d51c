/*
 * Binds a list of event-organiser entries to recycled rows, loading cover and profile pictures
 * with Picasso and showing a follow or an unfollow button from each entry's follow-status string.
 * A button tap runs an OrganizationFollowTask. Its callback parses the JSON reply, and on an
 * error_type of "200" it moves to the UI thread through the Context cast to Activity. There it
 * writes the new state into the shared eventOrgs list via setFollowStatus, and only then flips the
 * buttons. Later binds read that same list, so the stored state is what a row shows after
 * scrolling; tapping a row opens the organiser's profile screen.
 */
package com.dravano.dravano_live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.EventOrgProfileActivity;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.EventOrgItem;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.OrganizationFollowTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.viewholder.PopularEventOrgViewHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row data lives in eventOrgs, which is the same list object the caller passed in, so status
 * writes made by setFollowStatus are visible to the caller as well.
 */
public class EventOrgAdapter extends RecyclerView.Adapter<PopularEventOrgViewHolder> {

    private final List<EventOrgItem> eventOrgs;
    private final Context context;


    /**
     * Only orgList supplies rows; the JSONArray argument is just written to the debug log, and the
     * listener argument is not stored.
     */
    public EventOrgAdapter(Context context, JSONArray eventOrgs, List<EventOrgItem> orgList, ItemClickListener itemClickListener) {
        this.eventOrgs = orgList;
        this.context = context;

        Log.d("list", eventOrgs.toString());
    }

    @Override
    public PopularEventOrgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PopularEventOrgViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final PopularEventOrgViewHolder holder, int position) {
        // The session is read on every bind because its user id decides whether this row is the
        // signed-in user's own entry.
        final UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        final EventOrgItem eo = this.eventOrgs.get(position);
        String liveStatus = eo.getLiveStatus();
        // Each Picasso request shows the placeholder while loading and the same drawable if the
        // load fails, so a row never keeps the previous entry's picture.
        RequestCreator coverRequest = Picasso.with(this.context)
                .load(eo.getImageUrl());
        coverRequest.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        coverRequest.error(context.getResources().getDrawable(R.drawable.default_image));
        coverRequest.into(holder.popularOrgImage);

        RequestCreator profileRequest = Picasso.with(this.context)
                .load(eo.getProfileImageUrl());
        profileRequest.placeholder(context.getResources().getDrawable(R.drawable.profile_icon));
        profileRequest.error(context.getResources().getDrawable(R.drawable.profile_icon));
        profileRequest.into(holder.popularOrgProfile);
        holder.popularOrgName.setText(eo.getName());
        holder.popularOrgCountry.setText(eo.getCountry());
        // Follow status and member id arrive as strings and are parsed here; a value that is not a
        // whole number makes Integer.parseInt throw NumberFormatException during binding.
        int followStatus = Integer.parseInt(eo.getFollowStatus());
        eo.getDescription();
        final int memberId = Integer.parseInt(eo.getMemberId());
        // no follow buttons on the signed-in user's own entry
       if (memberId != session.getUserId()) {
            // Status 0 shows Follow and 1 shows Unfollow; other values leave both buttons as the
            // recycled view last had them.
            if (followStatus == 0) {
                holder.unfollow.setVisibility(View.GONE);
                holder.follow.setVisibility(View.VISIBLE);
            } else if (followStatus == 1) {
                holder.follow.setVisibility(View.GONE);
                holder.unfollow.setVisibility(View.VISIBLE);
            }
        } else {
            holder.unfollow.setVisibility(View.GONE);
            holder.follow.setVisibility(View.GONE);
        }
        // Both branches set the badge explicitly, so a recycled row that was live does not keep
        // its badge for a non-live entry whose status string is anything other than "1".
        if (liveStatus.equalsIgnoreCase("1")) {
            holder.liveStatus.setVisibility(View.VISIBLE);
        } else
            holder.liveStatus.setVisibility(View.GONE);

        // Listeners are replaced on every bind and capture this bind's memberId, so a recycled
        // holder always sends the request for the entry it currently shows.
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                follow(holder, memberId);
            }
        });
        holder.unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unfollow(holder, memberId);
            }
        });

        holder.popularOrgRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A member id of 0 opens nothing; any other id is passed to the profile screen as
                // the int extra "memberId".
                if (memberId != 0) {
                    Intent i = new Intent(context, EventOrgProfileActivity.class);
                    i.putExtra("memberId", memberId);
                    context.startActivity(i);
                }
            }
        });
    }

    /**
     * Stores the new state in userId's entry and says whether holder still shows that entry; a
     * holder recycled to another organisation before the reply keeps that one's buttons.
     */
    private boolean setFollowStatus(PopularEventOrgViewHolder holder, int userId, int followStatus) {
        // Every entry whose id matches is updated, duplicates included. The match is a string
        // comparison with the decimal form of userId, so 42 matches "42" but not "042".
        for (EventOrgItem item : eventOrgs) {
            if (item.getMemberId().equals("" + userId)) {
                item.setFollowStatus("" + followStatus);
            }
        }
        // When the holder is detached or its data is pending, getAdapterPosition gives
        // NO_POSITION, and the method returns false so the caller leaves the buttons alone.
        int position = holder.getAdapterPosition();
        return position != RecyclerView.NO_POSITION && eventOrgs.get(position).getMemberId().equals("" + userId);
    }

    /**
     * Without a network only a snackbar is shown and no request is made; the true argument marks a
     * follow, where unfollow passes false.
     */
    private void follow(final PopularEventOrgViewHolder holder, final int userId) {
        final UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            OrganizationFollowTask organizationFollowTask = new OrganizationFollowTask(context, session, 0, userId, true, new StatusCallback() {
                @Override
                public void onResponse(Integer resultCode, String response) {
                    // A null response gets the same generic snackbar as a transport error.
                    if (response != null) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            Log.e("follow resp", response);
                            final String error_type = jsonObject.optString("error_type");
                            // Success is recognised only by error_type equal to "200"; optString
                            // yields "" when the field is missing, so such a reply falls through
                            // to the status check.
                            if (error_type.equalsIgnoreCase("200")) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (setFollowStatus(holder, userId, 1)) {
                                            holder.follow.setVisibility(View.GONE);
                                            holder.unfollow.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                AppUtils.showSnackbar(holder.popularOrgName,
                                        jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(holder.popularOrgName,
                                    "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(holder.popularOrgName,
                                "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String message) {
                    // The task's error message is not shown; the user always sees the generic
                    // text.
                    AppUtils.showSnackbar(holder.popularOrgName,
                            "OOPS! something went's wrong");
                }
            });
            // The call returns at once; the outcome arrives later through the StatusCallback
            // above.
            organizationFollowTask.execute();
        } else {
            AppUtils.showSnackbar(holder.popularOrgName,
                    "Please check intenet connection");
        }
    }

    /**
     * Mirrors follow, but passes false to the task and stores 0, which brings back the Follow
     * button.
     */
    private void unfollow(final PopularEventOrgViewHolder holder, final int userId) {
        final UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            OrganizationFollowTask organizationFollowTask = new OrganizationFollowTask(context, session, 0, userId, false, new StatusCallback() {
                @Override
                public void onResponse(Integer resultCode, String response) {
                    if (response != null) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            Log.e("unfollow resp", response);
                            final String error_type = jsonObject.optString("error_type");
                            if (error_type.equalsIgnoreCase("200")) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only if the holder still shows this member are the
                                        // buttons flipped; the list entry is updated either way.
                                        if (setFollowStatus(holder, userId, 0)) {
                                            holder.unfollow.setVisibility(View.GONE);
                                            holder.follow.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                AppUtils.showSnackbar(holder.popularOrgName,
                                        jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(holder.popularOrgName,
                                    "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(holder.popularOrgName,
                                "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String message) {
                    AppUtils.showSnackbar(holder.popularOrgName,
                            "OOPS! something went's wrong");
                }
            });
            organizationFollowTask.execute();
        } else {
            AppUtils.showSnackbar(holder.popularOrgName,
                    "Please check intenet connection");
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared list, so it changes whenever the caller changes that
        // list.
        return this.eventOrgs.size();
    }
}
