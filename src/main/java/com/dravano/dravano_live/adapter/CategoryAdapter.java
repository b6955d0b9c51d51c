/*
 * Backs a list with a JSONArray of category objects, turning each into a dialog_category_item row
 * that shows its categoryName. Clicking the name hands that row's JSONObject and its
 * eventHasMultipleParts string to the ItemClickListener given at construction.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.ItemClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryAdapter extends BaseAdapter {
    private final Context context;
    private final JSONArray items;
    private final ItemClickListener listener;

    public CategoryAdapter(Context context, JSONArray items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null when the index is out of range or the entry there is not a
        // JSON object.
        return items.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item ID, so IDs stay stable only while the array is
        // unchanged.
        return position;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_category_item, viewGroup, false);
        final JSONObject category = getItem(position);
        TextView categoryName = v.findViewById(R.id.category_name);
        categoryName.setText(category.optString("categoryName"));
        // Read once at bind time; optString yields an empty string if the key is absent.
        final String eventHasMultipleParts = category.optString("eventHasMultipleParts");
        categoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(category, eventHasMultipleParts);
            }
        });
        return v;
    }
}
