/*
 * Shows purchasable packs from a JSONArray, each with its validity, its price with currency, and a
 * background image loaded by Picasso. Tapping a pack starts StripeWalletRechargeActivity and
 * passes the pack's price and currency as string extras and its id as an int extra. Everything
 * that screen needs travels in the intent.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.activity.StripeWalletRechargeActivity;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.TopupViewHolder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackAdapter extends RecyclerView.Adapter<TopupViewHolder> {

    private final Context context;
    private final JSONArray packs;


    public PackAdapter(Context context, final JSONArray packs, final ItemClickListener listener) {
        this.packs = packs;
        this.context = context;

    }

    public JSONObject getPack(int position) {
        // optJSONObject returns null for an out-of-range index or a non-object entry.
        return packs.optJSONObject(position);
    }

    @Override
    public void onBindViewHolder(TopupViewHolder holder, int position) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject pack = getPack(position);


        holder.minutesText.setText(pack.optString("packValidity"));
        // optInt falls back to 0 when packPrice is absent or not numeric. For example,
        // {"packPrice":"abc","packCurrency":"USD"} shows "0 USD", while a numeric string "12" is
        // coerced and shows "12 USD".
        holder.priceText.setText(pack.optInt("packPrice")+" "+pack.optString("packCurrency"));

        String imgUrl = pack.optString("packImage");
        RequestCreator request2 = Picasso.with(context).load(imgUrl);
        request2.into(holder.cardBgImage);

        // Read once at bind time and captured by the click handler together with the pack object.
        final int packId = pack.optInt("packId");
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, StripeWalletRechargeActivity.class);
                // The "" prefix turns the price into a String extra, so 5 becomes "5"; packId is
                // sent as an int extra.
                intent.putExtra("amount", ""+pack.optInt("packPrice"));
                intent.putExtra("currency", "" + pack.optString("packCurrency"));
                intent.putExtra("packId", packId);
                context.startActivity(intent);
            }
        });




    }

    @Override
    public int getItemCount() {
        return packs.length();
    }

    @Override
    public TopupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new TopupViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }


}
