/*
 * Binds clip objects from a JSONArray into ClipViewHolder cards for a RecyclerView: a
 * Picasso-loaded image, the title, the date and start time, like and view counts, and a tint that
 * shows the like state. The card and its image both report the clip and its eventHasMultipleParts
 * value to the ItemClickListener. The share row passes the clip's shareURL to AppUtils. The
 * adapter holds no state besides the array, which it reads on each call, so rows match the data
 * only after callers notify it of changes.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.ClipViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ClipListAdapter extends RecyclerView.Adapter<ClipViewHolder> {

    private final Context context;
    private final JSONArray clips;
    private final ItemClickListener listener;

    public ClipListAdapter(Context context, JSONArray clips, ItemClickListener itemClickListener) {
        this.clips = clips;
        this.context = context;
        this.listener = itemClickListener;
    }

    public JSONObject getClip(int position) {
        return clips.optJSONObject(position);
    }


    @Override
    public void onBindViewHolder(final ClipViewHolder holder, int i) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject clip = getClip(i);

        final String isEventHasMultipleParts = clip.optString("eventHasMultipleParts");

        // The same default_image drawable serves as the placeholder while loading and as the
        // fallback if the load fails.
        RequestCreator requestCreator = Picasso.with(context).load(clip.optString("clipImage"));
        requestCreator.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        requestCreator.error(context.getResources().getDrawable(R.drawable.default_image));
        requestCreator.into(holder.cardImage);

        holder.cardTitle.setText(clip.optString("clipName"));
        // Built as "#<clipDate> #<clipStartTime>"; a clip with neither key shows just "# #".
        holder.cardTime.setText("#"+clip.optString("clipDate")+" #"+ clip.optString("clipStartTime"));
        // optInt gives 0 for a missing or non-numeric count, so the view then reads "0".
        holder.cardLike.setText("" + clip.optInt("clipTotalLikes"));
        holder.cardViews.setText("" + clip.optInt("clipTotalViews"));

        holder.clipOuterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(clip, isEventHasMultipleParts);
            }
        });

        holder.clipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(clip, isEventHasMultipleParts);
            }
        });

        // Any value other than "0" counts as liked, including an absent key, because optString
        // then returns "", which is not "0".
        if (!clip.optString("eventLikeStatus").equalsIgnoreCase("0")) {
            int color = ContextCompat.getColor(context, R.color.blue);
            holder.likeBtn.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else {
            int color = ContextCompat.getColor(context, R.color.light_grey);
            holder.likeBtn.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }

        holder.clipShareLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userSession.getUserName();
                try {
                    // Any exception raised while building the share, not only one caused by a bad
                    // URL, ends in the short toast below.
                    AppUtils.shareLink(context, clip.optString("shareURL"));
                } catch (Exception e) {
                    Toast.makeText(context, "Unable to share this clip", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The count follows the array length on each call, so appended entries appear once the
        // adapter is notified.
        return clips.length();
    }

    @NonNull
    @Override
    public ClipViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new ClipViewHolder(inflater, viewGroup);
    }
}
