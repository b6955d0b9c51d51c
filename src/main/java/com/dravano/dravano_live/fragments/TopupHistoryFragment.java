/*
 * Fragment that lists past top-ups vertically from a JSON array passed as the "list" argument, or
 * shows a message when there are none. onCreateView only inflates the layout. Every onResume
 * re-parses the argument and calls setupHistory, which installs a TopupAdapter and switches
 * between the list and the message.
 */
package com.dravano.dravano_live.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.TopupAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopupHistoryFragment extends Fragment implements ItemClickListener {
    private final String TAG = this.getClass().getSimpleName();
    private View rootView;
    private Context context;
    private JSONArray items;

    public static TopupHistoryFragment newInstance() {
        TopupHistoryFragment fragment = new TopupHistoryFragment();
        return fragment;
    }

    /**
     * Needs a non-null items value; onResume makes sure of this by assigning an empty array before
     * parsing. A length above zero shows the list and hides the message, and zero does the
     * opposite.
     */
    private void setupHistory(View rootView) {
        final TextView historyMsg = rootView.findViewById(R.id.history_msg);
        final RecyclerView recyclerView = rootView.findViewById(R.id.history_recycler_view);

        TopupAdapter topupAdapter = new TopupAdapter(context, items, new ItemClickListener() {
            @Override public void onItemClick(JSONObject object, String selectedItem) {

            }
        });
        recyclerView.setAdapter(topupAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        if (items.length() > 0) {
            historyMsg.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            historyMsg.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_topup_history, container, false);
        // Views are set up later, in onResume, after the arguments are read.
        context = getContext();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without arguments, items stays this empty array, so the history message shows.
        items = new JSONArray();
        Bundle data = getArguments();
        if (data != null) {
            // The "[]" default covers a missing key or a null value and parses to an empty array.
            String list = data.getString("list", "[]");
            try {
                // Reset first, so a JSONException leaves items empty instead of null and
                // setupHistory still gets a list it can read.
                items = new JSONArray();
                items = new JSONArray(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setupHistory(rootView);
    }

    @Override public void onItemClick(JSONObject object, String selectedItem) {

    }
}
