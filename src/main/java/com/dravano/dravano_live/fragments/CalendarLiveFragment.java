/*
 * Fragment that lists events vertically through ReminderEventAdapter from a JSON array, or shows
 * an empty-state message instead. onCreateView parses the "list" string argument and calls
 * showList, which sets the adapter, the fixed size and a vertical LinearLayoutManager. updateList
 * then replaces only the adapter and relies on that layout manager already being in place.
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
import com.dravano.dravano_live.adapter.ReminderEventAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarLiveFragment extends Fragment implements ItemClickListener, View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();
    RecyclerView recyclerView;
    ReminderEventAdapter adapter;
    private Context context;
    private TextView emptyMessage;
    private JSONArray items;

    public static CalendarLiveFragment newInstance() {
        CalendarLiveFragment fragment = new CalendarLiveFragment();
        return fragment;
    }

    /**
     * Needs recyclerView and emptyMessage from onCreateView and a non-null list. Visibility
     * follows list.length(): above zero shows the list and hides the message, and zero does the
     * reverse.
     */
    public void showList(final JSONArray list) {

        adapter = new ReminderEventAdapter(context, list, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject object, String selectedItem) {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Vertical and not reversed, so the first array element is at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));

        if (list.length() > 0) {
            emptyMessage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyMessage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Requires showList to have run first, because that is where the layout manager is set. A null or
     * empty list shows the empty message.
     */
    public void updateList(final JSONArray list) {
        items = null;
        this.items = list;
        // Here the fragment itself is the click listener, unlike in showList. A null items value
        // becomes an empty array for the adapter only, and the check below then shows the message.
        adapter = new ReminderEventAdapter(context, items != null ? items : new JSONArray(), this);
        recyclerView.setAdapter(adapter);
        if (items != null && items.length() > 0) {
            emptyMessage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyMessage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calender_live_events, container, false);
        context = getContext();
        // Default empty array: with no arguments, no "list" entry or a JSONException, showList
        // still gets a non-null list and shows the empty message.
        items = new JSONArray();
        emptyMessage = rootView.findViewById(R.id.calender_msg);
        recyclerView = rootView.findViewById(R.id.calender_recycler_view);
        Bundle data = getArguments();
        if (data != null) {
            String list = data.getString("list");
            if (list != null) {
                try {
                    // Only a successful parse replaces the empty default; the parsed array is what
                    // showList receives.
                    items = new JSONArray(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        showList(items);
        return rootView;
    }

    @Override
    public void onItemClick(JSONObject object, String selectedItem) {

    }
}
