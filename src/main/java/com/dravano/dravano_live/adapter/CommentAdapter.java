/*
 * Binds chat messages to comment rows: sender name, text, time and a Picasso-loaded avatar, with a
 * light grey background for messages whose status is "1". Tapping the avatar opens
 * OtherUserAccountActivity for the sender when memberId parses to a non-zero int, and stores 1 as
 * the track value in SettingsPrefs. The whiteText flag turns the name and time white. The
 * constructor keeps a reference to the caller's list, so changes to that list show after the
 * adapter is notified.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.OtherUserAccountActivity;
import com.dravano.dravano_live.model.ChatMessage;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.CommentNewViewHolder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentNewViewHolder> {

    private final Context context;
    /**
     * The empty list is replaced by the constructor argument, and getItemCount reports that list's
     * size.
     */
    private List<ChatMessage> items = new ArrayList<>();

    private final boolean whiteText;

    public CommentAdapter(List<ChatMessage> items, Context context,boolean whiteText) {
        this.items = items;
        this.context = context;
        this.whiteText = whiteText;

    }

    @Override
    public void onBindViewHolder(CommentNewViewHolder holder, int position) {
        final ChatMessage message = items.get(position);
        Log.e("pubnub model", "" + message);

        // status must not be null. "1" in any case gives light grey, and every other value gives
        // white. Both branches set a colour, so recycled rows never keep an earlier one.
        String status = message.getStatus();

        if (status.equalsIgnoreCase("1") ) {
            holder.contentLayout.setBackgroundResource(R.color.lightGrayColor);
        } else {
            holder.contentLayout.setBackgroundResource(R.color.white);

        }


        holder.heading.setText(message.getSenderName());
        holder.subHeading.setText(message.getMessage());
        holder.timeText.setText(message.getTime());

        // A null or empty URL skips Picasso. Otherwise the default image shows while loading and
        // on error.
        if (message.getImageUrl() != null && !message.getImageUrl().equals("")) {
            String sImgUrl = message.getImageUrl();
            RequestCreator request = Picasso.with(context).load(sImgUrl);
            request.placeholder(context.getResources().getDrawable(R.drawable.default_image));
            request.error(context.getResources().getDrawable(R.drawable.default_image));
            request.into(holder.profilePic);

        } else {
            // Set explicitly, so a recycled row does not keep the previous sender's picture.
            holder.profilePic.setImageResource(R.drawable.default_image);
        }

        holder.profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null, non-numeric or zero memberId makes the tap do nothing. For example, "42"
                // opens the profile with the int extra 42, and "abc" returns early.
                if (message.getMemberId() != null) {
                    int friendMemberId;
                    try {
                        friendMemberId = Integer.parseInt(message.getMemberId());
                    } catch (NumberFormatException e) {
                        return;
                    }

                    if (friendMemberId != 0) {
                        Intent intent = new Intent(context, OtherUserAccountActivity.class);
                        // Sent as an int extra, not as the original string.
                        intent.putExtra("memberId", friendMemberId);
                        context.startActivity(intent);


                       SettingsPrefs.getInstance(context).setTrack(1);


                    }
                }
            }
        });

        // whiteText is fixed per adapter, so every row gets the same colours and no reset branch
        // is needed.
        if (whiteText) {
            holder.heading.setTextColor(context.getResources().getColor(R.color.white));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.white));

        }

    }

    @Override
    public CommentNewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new CommentNewViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



}
