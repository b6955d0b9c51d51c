/*
 * Binds a list of GiftItem records to rows showing amount, user name, country and profile picture.
 * Tapping the picture opens OtherUserAccountActivity for the row's member, unless that member is
 * the signed-in user from SettingsPrefs.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.OtherUserAccountActivity;
import com.dravano.dravano_live.model.GiftItem;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.EventGiftViewHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter<EventGiftViewHolder> {
    private final Context context;
    private List<GiftItem> items = new ArrayList<>();

    /**
     * Keeps the caller's list object in place of the empty default, so later changes to that list
     * show after a notify call.
     */
    public MemberListAdapter(Context context, List<GiftItem> items, int walletId) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(EventGiftViewHolder holder, int position) {
        // The session is read once per bind and captured by the click listener.
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();

        final GiftItem item = items.get(position);

        holder.amount.setText(item.getAmount());
        holder.userName.setText(item.getUserName());
        holder.countryName.setText(item.getCountryName());

        // default_image stands in while the photo loads and when it fails to load.
        RequestCreator photoRequest = Picasso.with(context).load(item.getImageUrl());
        photoRequest.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        photoRequest.error(context.getResources().getDrawable(R.drawable.default_image));
        photoRequest.into(holder.userProfilePic);

        holder.userProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The session id is a boxed number unboxed with intValue, so the comparison is by
                // value. The member id goes out as the "memberId" extra.
                if (item.getMemberId() != userSession.getMemberId().intValue()) {
                    Intent i = new Intent(context, OtherUserAccountActivity.class);
                    i.putExtra("memberId", item.getMemberId());
                    context.startActivity(i);
                }
            }
        });
    }

    @Override
    public EventGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventGiftViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
