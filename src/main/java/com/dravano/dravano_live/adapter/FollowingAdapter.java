/*
 * Shows a JSONArray of followed users as rows with photo, name and a live badge, and opens
 * OtherUserAccountActivity when a photo is tapped, skipping the signed-in user. It holds no follow
 * state; each bind reads its row straight from the array through getItem.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.OtherUserAccountActivity;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.FollowingViewHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowingAdapter extends RecyclerView.Adapter<FollowingViewHolder> {

    private final JSONArray users;
    private final Context context;


    public FollowingAdapter(Context context, JSONArray userList, ItemClickListener itemClickListener) {
        this.users = userList;
        this.context = context;
    }

    @Override
    public FollowingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FollowingViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final FollowingViewHolder holder, int position) {
        final UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        // A non-object entry makes getItem return null, and the calls below would then throw
        // NullPointerException.
        final JSONObject user = getItem(position);
        RequestCreator requestCreator = Picasso.with(this.context)
                .load(user.optString("userPhoto"));
        requestCreator.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        requestCreator.error(context.getResources().getDrawable(R.drawable.default_image));
        requestCreator.into(holder.followingProfilePic);
        holder.followingName.setText(user.optString("userName"));
        String liveStatus=user.optString("userEventLiveStatus");

        // The badge shows for "true" in any letter case, such as "TRUE"; a missing field reads as
        // "" and hides it, and both branches set it so recycled rows don't keep an old badge.
        if(liveStatus.equalsIgnoreCase("true"))
        {
            holder.descriptionStatus.setVisibility(View.VISIBLE);
        }
        else
            holder.descriptionStatus.setVisibility(View.GONE);

        holder.followingProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read at tap time; a missing userId reads as 0, which opens the screen
                // unless the signed-in id is also 0.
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
     * Returns null for an index outside the array or an entry that is not a JSON object.
     */
    public JSONObject getItem(int position) {
        JSONObject event = users.optJSONObject(position);
        return event;
    }

}
