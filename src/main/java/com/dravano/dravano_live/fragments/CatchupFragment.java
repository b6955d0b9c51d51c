/*
 * Shows a vertical list of catch-up events passed in as a JSON string under the "list" argument,
 * or a "No other video found" message when that list is empty. onCreateView parses the argument
 * into catchupEvents, then setupRecyclerView builds a CatchupEventAdapter over it. Taps reach an
 * inline listener: it opens EventListActivity when the adapter reports "true" and
 * DescriptionActivityNew otherwise, passing the tapped event as JSON text.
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
import com.dravano.dravano_live.adapter.CatchupEventAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatchupFragment extends Fragment implements ItemClickListener {
    private String TAG = getClass().getSimpleName();
    private Context context;
    /**
     * Starts as an empty array in onCreateView, so the list and the empty check still work with no
     * arguments or unparseable JSON.
     */
    private JSONArray catchupEvents;

    public CatchupFragment() {
    }

    public static CatchupFragment newInstance() {
        CatchupFragment fragment = new CatchupFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catchup, container, false);
        context = getContext();
        catchupEvents = new JSONArray();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The "[]" default makes a missing key parse to an empty array. A malformed string is
            // caught below, leaving the empty array set just above.
            String list = bundle.getString("list", "[]");
            try {
                catchupEvents = new JSONArray(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setupRecyclerView(view);
        return view;
    }

    /**
     * Left empty because the adapter gets its own listener in setupRecyclerView, so taps never
     * arrive here.
     */
    @Override
    public void onItemClick(JSONObject object, String value) {

    }

    private void setupRecyclerView(View view) {
        TextView messageView = (TextView) view.findViewById(R.id.catchup_msg);
        RecyclerView catchupRecyclerView = (RecyclerView) view.findViewById(R.id.catchup_recycler_view);

        // The second argument is 1 here, where CatchupListFragment passes 0 to the same adapter.
        CatchupEventAdapter adapter = new CatchupEventAdapter(context, 1, catchupEvents, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject object, String value) {

                if (value.equalsIgnoreCase("true")) {
                    Intent intent = new Intent(context, EventListActivity.class);
                    intent.putExtra("eventObj", object.toString());
                    // Only this fragment adds this extra; CatchupListFragment opens the same
                    // activity without it.
                    intent.putExtra("myCatchupEventsFragment", "myCatchupEventsFragment");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DescriptionActivityNew.class);
                    intent.putExtra("eventObj", object.toString());
                    startActivity(intent);
                }
            }
        });
        catchupRecyclerView.setAdapter(adapter);
        catchupRecyclerView.setHasFixedSize(true);
        catchupRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Visibility is decided once from the parsed size. For example, "[]" gives length 0, which
        // hides the list and shows the message with the text set below.
        if (catchupEvents.length() > 0) {
            messageView.setVisibility(View.GONE);
            catchupRecyclerView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("No other video found");
            catchupRecyclerView.setVisibility(View.GONE);
        }
    }

}
