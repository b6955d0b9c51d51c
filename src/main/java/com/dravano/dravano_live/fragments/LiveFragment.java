/*
 * Shows live events, passed as a JSON string in the "list" argument, through an EventCardAdapter,
 * or shows the layout's message view when the list is empty. onCreateView parses the argument into
 * liveEvents and posts setupRecyclerView to run one second later, so the list appears only after
 * that delay. Taps go to the adapter's inline listener, which opens EventListActivity for a "true"
 * value and DescriptionActivityNew otherwise, passing the event as JSON text.
 */
package com.dravano.dravano_live.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.dravano.dravano_live.adapter.EventCardAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveFragment extends Fragment implements ItemClickListener {
    private String TAG = getClass().getSimpleName();
    private Context context;
    /**
     * Set to an empty array first, which stays in place when there are no arguments or the JSON
     * does not parse.
     */
    private JSONArray liveEvents;

    public LiveFragment() {
        // Required empty public constructor
    }

    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        context = getContext();
        liveEvents = new JSONArray();

        Bundle bundle = getArguments();
        if(bundle != null){
            // No default is supplied, so a missing key gives null here instead of an empty list
            // string.
            String list = bundle.getString("list");
            try {
                liveEvents = new JSONArray(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The Handler binds to the current thread's looper, so setup runs there after 1000 ms on
        // the view captured here. Nothing in this class cancels it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setupRecyclerView(view);
            }
        }, 1000);

        return view;
    }

    /**
     * Empty because taps are handled by the listener given to the adapter.
     */
    @Override
    public void onItemClick(JSONObject object, String value) {
    }

    private void setupRecyclerView(View view){
        TextView messageView = (TextView) view.findViewById(R.id.live_msg);
        RecyclerView liveRecyclerView = (RecyclerView) view.findViewById(R.id.live_recycler_view);
        // Nested scrolling is turned off so this list does not take part in a parent's nested
        // scroll.
        liveRecyclerView.setNestedScrollingEnabled(false);
        EventCardAdapter adapter = new EventCardAdapter(context, liveEvents, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject object, String value) {

                if(value.equalsIgnoreCase("true")){
                    Intent intent = new Intent(context, EventListActivity.class);
                    intent.putExtra("eventObj", object.toString());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, DescriptionActivityNew.class);
                    intent.putExtra("eventObj", object.toString());
                    startActivity(intent);
                }
            }
        });
        liveRecyclerView.setAdapter(adapter);
        liveRecyclerView.setHasFixedSize(true);
        liveRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The choice is made once when setup runs; nothing in this class changes liveEvents
        // afterwards.
        if (liveEvents.length() > 0) {
            messageView.setVisibility(View.GONE);
            liveRecyclerView.setVisibility(View.VISIBLE);
        }else{
            messageView.setVisibility(View.VISIBLE);
            liveRecyclerView.setVisibility(View.GONE);
        }
    }

}
