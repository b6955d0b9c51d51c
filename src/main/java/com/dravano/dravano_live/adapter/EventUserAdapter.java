/*
 * Binds a JSONArray of event users to follower rows, showing photo, name, a live badge and a
 * follow or unfollow button chosen from the numeric userFollowingId field. A button tap sends a
 * FollowUserTask. On an error_type of "200" the callback moves to the UI thread and writes the new
 * value into the matching JSONObject rows via setFollowingStatus, then flips the buttons if the
 * holder still shows that user. Rows are read straight from the shared array through getItem, so
 * those writes are what later binds display. Tapping the photo opens another user's account
 * screen, never the signed-in user's own.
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
import com.dravano.dravano_live.activity.OtherUserAccountActivity;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.FollowUserTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.viewholder.FollowerViewHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is kept only inside the JSONObjects of users; there is no separate model list to keep in
 * step.
 */
public class EventUserAdapter extends RecyclerView.Adapter<FollowerViewHolder> {

    private final JSONArray users;
    private final Context context;


    /**
     * Only the array and context are kept; the listener argument is not stored.
     */
    public EventUserAdapter(Context context, JSONArray userList, ItemClickListener itemClickListener) {
        this.users = userList;
        this.context = context;
    }

    @Override
    public FollowerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FollowerViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final FollowerViewHolder holder, int position) {
        final UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        // getItem returns null when the entry is not a JSON object, and the calls below would then
        // throw NullPointerException.
        final JSONObject user = getItem(position);
        RequestCreator requestCreator = Picasso.with(this.context)
                .load(user.optString("userPhoto"));
        requestCreator.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        requestCreator.error(context.getResources().getDrawable(R.drawable.default_image));
        requestCreator.into(holder.followerProfilePic);
        holder.followerName.setText(user.optString("userName"));
        String liveStatus = user.optString("userEventLiveStatus");
        // userFollowingId is read as an int: 0 shows Follow and 1 shows Unfollow. optInt gives 0
        // when the field is missing, so such a row shows Follow.
        int followStatus = user.optInt("userFollowingId");
        user.optString("userFollowingStatus");
        // A missing userId reads as 0, which is then compared with the signed-in user's id.
        int memberId = user.optInt("userId");
        Log.e("event user id: ", memberId + ", acc user id: " + session.getUserId());
        // no live badge or follow buttons on the signed-in user's own entry
        if (memberId != session.getUserId()) {
            // The badge shows only for the string "true", in any letter case; a missing field
            // reads as "" and hides it.
            if (liveStatus.equalsIgnoreCase("true")) {
                holder.descriptionStatus.setVisibility(View.VISIBLE);
            } else
                holder.descriptionStatus.setVisibility(View.GONE);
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
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read from the row object at tap time rather than from the memberId
                // local; both come from the same field.
                follow(holder, user.optInt("userId"));
            }
        });
        holder.unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unfollow(holder, user.optInt("userId"));
            }
        });

        holder.followerProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The signed-in user's own photo opens nothing.
                if (user.optInt("userId") != session.getUserId()) {
                    Intent i = new Intent(context, OtherUserAccountActivity.class);
                    i.putExtra("memberId", user.optInt("userId"));
                    context.startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.users.length();
    }

    /**
     * optJSONObject returns null for an index outside the array or an entry that is not an object.
     */
    public JSONObject getItem(int position) {
        JSONObject event = users.optJSONObject(position);
        return event;
    }

    /**
     * Stores the new state in userId's row and says whether holder still shows that row; a holder
     * recycled to another user before the reply keeps that user's buttons.
     */
    private boolean setFollowingStatus(FollowerViewHolder holder, int userId, int followingStatus) {
        // Every row with this userId gets the new value. A JSONException from put is ignored, and
        // that row keeps its old value.
        for (int j = 0; j < users.length(); j++) {
            JSONObject item = users.optJSONObject(j);
            if (item != null && item.optInt("userId") == userId) {
                try {
                    item.put("userFollowingId", followingStatus);
                } catch (JSONException ignored) {
                }
            }
        }
        // A detached holder gives NO_POSITION (-1), for which getItem returns null, so the method
        // returns false and the buttons stay as they are.
        JSONObject shown = getItem(holder.getAdapterPosition());
        return shown != null && shown.optInt("userId") == userId;
    }

    private void follow(final FollowerViewHolder holder, final int userId) {
        final UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            // The true flag makes this a follow request; unfollow passes false with the same other
            // arguments.
            FollowUserTask followUserTask = new FollowUserTask(context, session, "0", userId, true, new StatusCallback() {
                @Override
                public void onResponse(Integer resultCode, String response) {
                    if (response != null) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            Log.e("follow resp", response);
                            final String error_type = jsonObject.optString("error_type");
                            // Success is recognised only by error_type equal to "200"; a missing
                            // field reads as "" and falls through to the status check.
                            if (error_type.equalsIgnoreCase("200")) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (setFollowingStatus(holder, userId, 1)) {
                                            holder.follow.setVisibility(View.GONE);
                                            holder.unfollow.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                AppUtils.showSnackbar(holder.followerName,
                                        jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(holder.followerName,
                                    "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(holder.followerName,
                                "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String message) {
                    // The task's message is not shown; the user sees the generic text.
                    AppUtils.showSnackbar(holder.followerName,
                            "OOPS! something went's wrong");
                }
            });
            followUserTask.execute();
        } else {
            AppUtils.showSnackbar(holder.followerName,
                    "Please check intenet connection");
        }
    }

    /**
     * Mirrors follow with false as the flag, and stores 0 so the Follow button returns.
     */
    private void unfollow(final FollowerViewHolder holder, final int userId) {
        final UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            FollowUserTask followUserTask = new FollowUserTask(context, session, "0", userId, false, new StatusCallback() {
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
                                        // Only if the holder still shows this user do the buttons
                                        // flip back to Follow.
                                        if (setFollowingStatus(holder, userId, 0)) {
                                            holder.unfollow.setVisibility(View.GONE);
                                            holder.follow.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                AppUtils.showSnackbar(holder.followerName,
                                        jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(holder.followerName,
                                    "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(holder.followerName,
                                "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String message) {
                    AppUtils.showSnackbar(holder.followerName,
                            "OOPS! something went's wrong");
                }
            });
            // The result arrives later through the callback; this call does not wait for it.
            followUserTask.execute();
        } else {
            AppUtils.showSnackbar(holder.followerName,
                    "Please check intenet connection");
        }
    }
}
