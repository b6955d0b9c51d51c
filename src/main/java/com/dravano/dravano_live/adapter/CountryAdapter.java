/*
 * Shows a list of countries held as a JSONArray of objects with a "country_name" field, and
 * narrows it by a case-insensitive prefix the user types. The full array stays in originalItems
 * and the visible array in items. The inner filter builds a new array from originalItems on
 * Filter's worker thread and publishes it by swapping items on the UI thread. Each row's name view
 * reports clicks to the CountryClickListener with the row position and the array currently shown.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.CountryClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    /**
     * Never replaced, so each new filter starts from the full list rather than narrowing the
     * previous result.
     */
    private final JSONArray originalItems;
    /**
     * Starts as the same array as originalItems and is swapped only by publishResults.
     */
    private JSONArray items;
    private CountryFilter filter;
    private final CountryClickListener listener;

    public CountryAdapter(final Context context, final JSONArray items,final CountryClickListener listener) {
        this.context = context;
        this.items = items;
        this.originalItems = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public JSONObject getItem(int i) {
        return items.optJSONObject(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Filter getFilter() {
        // Created lazily on first request and then reused, so every caller shares one filter.
        if (filter == null)
            filter = new CountryFilter();
        return filter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.dialog_country_item, viewGroup, false);
        final JSONObject item = getItem(position);
        TextView languageTextView = (TextView) convertView.findViewById(R.id.country_name);
        languageTextView.setText(item.optString("country_name"));
        languageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the filtered array, so the position must be read against it. For example,
                // after typing "IN", position 0 is the first match, not the first country of the
                // full list.
                listener.onCountryClick(position,items);
            }
        });
        return convertView;
    }

    private class CountryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Null or empty text skips the scan and restores the full array.
            if (constraint != null && constraint.length() != 0) {
                JSONArray tempList = new JSONArray();
                for (int i = 0, j = originalItems.length(); i < j; i++) {
                    final JSONObject item = originalItems.optJSONObject(i);
                    // Both sides are upper-cased, so typing "ind" matches "India"; an entry
                    // without the field yields "" and matches no non-empty prefix.
                    if (item.optString("country_name").toUpperCase().startsWith(constraint.toString().toUpperCase()))
                        tempList.put(item);
                }
                filterResults.values = tempList;
                filterResults.count = tempList.length();
            } else {
                filterResults.values = originalItems;
                filterResults.count = originalItems.length();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With zero matches an empty array is installed and notifyDataSetInvalidated is
            // called; otherwise the matched array replaces items and the list is refreshed.
            if (results.count == 0) {
                items = new JSONArray();
                notifyDataSetInvalidated();
            } else {
                items = (JSONArray) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
