/*
 * Renders chat messages as rows showing sender name, message text and a profile picture, with an
 * option for white heading and time text. The message list is held by reference, so the owner adds
 * messages and then notifies the adapter. A picture with a non-empty URL is loaded through Picasso
 * with default_image as both placeholder and error image. Otherwise the default image is set
 * directly.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.model.ChatMessage;
import com.dravano.dravano_live.viewholder.CommentViewHolder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class PubnubModelAdapter extends RecyclerView.Adapter<CommentViewHolder> {

    private final Context context;
    private List<ChatMessage> items = new ArrayList<>();

    private final boolean whiteText;

    public PubnubModelAdapter(List<ChatMessage> items, Context context,boolean whiteText) {
        this.items = items;
        this.context = context;
        this.whiteText = whiteText;

    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        final ChatMessage message = items.get(position);
        Log.e("pubnub model", "" + message);

        String status = message.getStatus();



        holder.senderName.setText(message.getSenderName());
        holder.subHeading.setText(message.getMessage());

        // Both null and "" fall back to the default drawable set directly, which also replaces any
        // picture left in a recycled row.
        if (message.getImageUrl() != null && !message.getImageUrl().equals("")) {
            String sImgUrl = message.getImageUrl();
            RequestCreator request = Picasso.with(context).load(sImgUrl);
            // The same drawable shows while loading and on failure, so a row shows the default
            // image until the new picture arrives.
            request.placeholder(context.getResources().getDrawable(R.drawable.default_image));
            request.error(context.getResources().getDrawable(R.drawable.default_image));
            request.into(holder.profilePic);

        } else {
            holder.profilePic.setImageResource(R.drawable.default_image);
        }

        holder.profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member id is parsed only when present; a non-numeric id throws
                // NumberFormatException when the picture is tapped.
                if (message.getMemberId() != null) {
                    Integer.parseInt(message.getMemberId());
                }
            }
        });

        // Colors are applied only when whiteText is true; with false the layout's own colors
        // remain. The flag is fixed per adapter, so every row is treated alike.
        if (whiteText) {
            holder.heading.setTextColor(context.getResources().getColor(R.color.white));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.white));

        }

    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new CommentViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



}
