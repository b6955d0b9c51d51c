/*
 * Lists upcoming events supplied as a JSON array string under the argument key "list" and opens a
 * detail screen for a tapped event. onCreateView parses the arguments, falling back to an empty
 * array. setupViews then binds the array to UpcomingEventAdapter and toggles between the list and
 * an empty-state message. The adapter reports each click with an action string that selects the
 * target activity.
 */
package com.dravano.dravano_live.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.DescriptionActivityNew;
import com.dravano.dravano_live.activity.EventListActivity;
import com.dravano.dravano_live.adapter.UpcomingEventAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpcomingEventsFragment extends Fragment implements ItemClickListener {

    private Context context;
    private JSONArray upcomingEvents;

    private String TAG = getClass().getSimpleName();

    public static UpcomingEventsFragment newInstance() {
        UpcomingEventsFragment fragment = new UpcomingEventsFragment();
        return fragment;
    }

    public UpcomingEventsFragment() {
        // Required empty public constructor
    }

    private void setupViews(View rootView) {
        TextView messageView = rootView.findViewById(R.id.upcoming_msg);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.upcoming_recycler_view);

        UpcomingEventAdapter eventAdapter = new UpcomingEventAdapter(context, upcomingEvents, new ItemClickListener() {
            @Override
            public void onItemClick(final JSONObject item, String action) {
                // The action "true", in any case, opens EventListActivity, and any other value
                // opens DescriptionActivityNew. Both receive the whole event serialized as a JSON
                // string in the "eventObj" extra.
                if (action.equalsIgnoreCase("true")) {
                    Intent i = new Intent(context, EventListActivity.class);
                    i.putExtra("eventObj", item.toString());
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, DescriptionActivityNew.class);
                    i.putExtra("eventObj", item.toString());
                    startActivity(i);
                }
            }
        });
        recyclerView.setAdapter(eventAdapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Length decides visibility: one or more events show the list, and zero shows the message.
        if (upcomingEvents.length() > 0) {
            messageView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_upcoming, container, false);

        this.context = getContext();

        // The default empty array keeps setupViews working when there are no arguments or the JSON
        // fails to parse, because the failed assignment leaves this value in place.
        upcomingEvents = new JSONArray();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String listString = getArguments().getString("list");
            try {
                upcomingEvents = new JSONArray(listString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        setupViews(rootView);

        return rootView;
    }

    /**
     * The adapter is given the anonymous listener in setupViews, not this method, so this method
     * handles no clicks.
     */
    @Override
    public void onItemClick(JSONObject item, String action) {

    }
}
