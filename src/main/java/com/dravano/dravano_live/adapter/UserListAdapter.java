/*
 * Binds user search results from a JSONArray into SearchUserViewHolder rows that show the photo,
 * name, "@"-prefixed profile name, country and a live badge. Tapping the photo hides the keyboard.
 * Unless the row is the signed-in user, the tap then opens OtherUserAccountActivity with the
 * user's id as the "memberId" extra. The array is read on each call, so rows follow it only after
 * the caller notifies the adapter.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.OtherUserAccountActivity;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.SearchUserViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class UserListAdapter extends RecyclerView.Adapter<SearchUserViewHolder> {

    private final JSONArray items;
    private final Context context;

    public UserListAdapter(Context context, AppCompatActivity activity, int id, JSONArray items, ItemClickListener listener) {
        this.items = items;
        this.context = context;
    }


    public JSONObject getUser(int i) {
        return items.optJSONObject(i);
    }


    @Override
    public void onBindViewHolder(@NonNull SearchUserViewHolder holder, int i) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject user = getUser(i);

        RequestCreator requestCreator = Picasso.with(context).load(user.optString("userPhoto"));
        // default_image stands in both while the photo loads and when the load fails.
        requestCreator.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        requestCreator.error(context.getResources().getDrawable(R.drawable.default_image));
        requestCreator.into(holder.userImage);
        holder.userName.setText(user.optString("userName"));
        // A missing userProfileName still shows the "@" on its own.
        holder.userProfileName.setText("@" + user.optString("userProfileName"));
        holder.userCountry.setText(user.optString("userCountry"));
        // Only "true", in any letter case, shows the live badge. Every other value, an absent key
        // included, hides it, so a recycled row never keeps an old badge.
        if (user.optString("userEventLiveStatus").equalsIgnoreCase("true")) {
            holder.videoLive.setVisibility(View.VISIBLE);
        } else {
            holder.videoLive.setVisibility(View.GONE);
        }

        holder.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(context);
                // Comparing against the session's id keeps taps on one's own photo from opening a
                // profile; optInt gives 0 if the key is missing.
                if (user.optInt("userId") != userSession.getUserId()) {
                    Intent goToOtherAccountIntent = new Intent(context, OtherUserAccountActivity.class);
                    goToOtherAccountIntent.putExtra("memberId", user.optInt("userId"));
                    context.startActivity(goToOtherAccountIntent);
                }
            }
        });
    }

    @NonNull
    @Override
    public SearchUserViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new SearchUserViewHolder(inflater, viewGroup);
    }


    @Override
    public int getItemCount() {
        return items.length();
    }
}
