/*
 * Shows a JSONArray of promo code objects as rows with the code type as a heading, the code after
 * "Code:", and its expiry date after a terms line. Rows have no click handling.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.viewholder.PromotionCodeViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoCodeAdapter extends RecyclerView.Adapter<PromotionCodeViewHolder> {
	private final JSONArray promoCodes;


	/**
	 * Only the array is kept.
	 */
	public PromoCodeAdapter(Context context, AppCompatActivity activity, JSONArray promoCodes, final ItemClickListener listener) {
		this.promoCodes = promoCodes;
	}


	public JSONObject getPromoCode(int position) {
		return this.promoCodes.optJSONObject(position);
	}


	@Override
	public void onBindViewHolder(PromotionCodeViewHolder holder, int position) {
		final JSONObject promoCode = getPromoCode(position);
		String PromoCodeValue = promoCode.optString("userPromoCodeValue");

		holder.promotionCodeHeading.setText(promoCode.optString("userPromoCodeType"));
		// A code field of ABC shows as "Code:ABC".
		holder.promotionCodeNumber.setText("Code" + ":" + promoCode.optString("userPromoCode"));
		// optString gives an empty string when the field is missing, so the text then ends with
		// "valid till ".
		holder.promotionCodeTc.setText("T&C valid till " + promoCode.optString("userPromoExpDate"));

	}

	@Override
	public PromotionCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PromotionCodeViewHolder(LayoutInflater.from(parent.getContext()), parent);
	}

	@Override
	public int getItemCount() {
		// The count is read live from the array on each call.
		return promoCodes.length();
	}

}
