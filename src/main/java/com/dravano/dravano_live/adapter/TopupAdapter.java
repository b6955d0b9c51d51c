/*
 * Shows a top-up history from a JSONArray, with one row per entry holding an image loaded by
 * Picasso, the price with its currency, and the status text. Row backgrounds alternate by position
 * to form stripes.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.TopupHistoryViewHolder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopupAdapter extends RecyclerView.Adapter<TopupHistoryViewHolder> {

    private final Context context;
    private final JSONArray topups;


    public TopupAdapter(Context context, final JSONArray topups, final ItemClickListener listener) {
        this.topups = topups;
        this.context = context;

    }

    /**
     * Returns null for an out-of-range index or a non-object entry.
     */
    public JSONObject getTopup(int position) {
        return topups.optJSONObject(position);
    }

    @Override
    public void onBindViewHolder(TopupHistoryViewHolder holder, int position) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject topup = getTopup(position);

        String imgUrl = topup.optString("topupImage");
        RequestCreator request2 = Picasso.with(context).load(imgUrl);
        request2.into(holder.historyImage);

        // optInt gives 0 when topupPrice is missing, so {"topupCurrency":"EUR"} shows "0 EUR".
        holder.amountText.setText(topup.optInt("topupPrice")+" "+topup.optString("topupCurrency"));
        // The view named for a date shows the topupTypeStatus field.
        holder.dateText.setText(topup.optString("topupTypeStatus"));

        // Counting rows from one, positions 1, 3, 5 get white and positions 0, 2, 4 get light
        // grey. Both branches set a color, so a recycled row never keeps the previous stripe.
        if((position+1)%2 == 0)
        {
            holder.rootLayout.setBackgroundResource(R.color.white);
        }
        else
        {
            holder.rootLayout.setBackgroundResource(R.color.light_grey);
        }


    }

    @Override
    public int getItemCount() {
        return topups.length();
    }

    @Override
    public TopupHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new TopupHistoryViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }


}
