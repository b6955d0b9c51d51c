/*
 * Shows a vertical list of events passed as a JSON array string in the "list" argument, or a "No
 * Other Video Found" message when that array is empty or missing. onCreateView parses the
 * argument, then setupRecycler hands the array to OtherVideoAdapter with a click listener that
 * opens EventListActivity for albums and DescriptionActivityNew for single items.
 */
package com.dravano.dravano_live.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.DescriptionActivityNew;
import com.dravano.dravano_live.activity.EventListActivity;
import com.dravano.dravano_live.adapter.OtherVideoAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherVideoFragment extends Fragment implements ItemClickListener {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    private JSONArray events;

    public static OtherVideoFragment newInstance() {
        return new OtherVideoFragment();
    }

    /**
     * The fragment's own onItemClick does nothing; taps reach the anonymous listener passed to the
     * adapter in setupRecycler.
     */
    @Override
    public void onItemClick(final JSONObject cObj, final String isAlbum) {
    }

    private void setupRecycler(View mView) {
        TextView catchupMsg = mView.findViewById(R.id.catchup_msg);
        RecyclerView catchupRV = mView
                .findViewById(R.id.catchup_recycler_view);

        OtherVideoAdapter eventListAdapter = new OtherVideoAdapter(context, 1, events,
                new ItemClickListener() {
                    @Override
                    public void onItemClick(final JSONObject cObj, String isAlbum) {
                        // An isAlbum of "true" in any letter case opens the album list. Both
                        // intents carry the item as a JSON string under "eventObj" plus an extra
                        // naming this screen as the caller.
                        if (isAlbum.equalsIgnoreCase("true")) {
                            Intent intent = new Intent(context, EventListActivity.class);
                            intent.putExtra("eventObj", cObj.toString());
                            intent.putExtra("myCatchupEventsFragment", "myCatchupEventsFragment");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, DescriptionActivityNew.class);
                            intent.putExtra("isFromDetailsOtherVideo", "isFromDetailsOtherVideo");
                            intent.putExtra("eventObj", cObj.toString());
                            startActivity(intent);
                        }
                    }
                });

        catchupRV.setAdapter(eventListAdapter);
        catchupRV.setHasFixedSize(true);
        catchupRV.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));

        // events is never null here, since onCreateView starts with an empty array and replaces it
        // only after a successful parse.
        if (events.length() > 0) {
            catchupMsg.setVisibility(View.GONE);
            catchupRV.setVisibility(View.VISIBLE);
        } else {
            catchupMsg.setVisibility(View.VISIBLE);
            catchupMsg.setText("No Other Video Found");
            catchupRV.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_details_other_video, container, false);
        context = getContext();

        // Stays empty if the arguments or "list" are absent or the string fails to parse, which
        // leads setupRecycler to show the empty message.
        events = new JSONArray();
        Bundle bundle = getArguments();

        if (bundle != null) {
            String eventsJsonArr = bundle.getString("list");

            if (eventsJsonArr != null) {
                try {
                    events = new JSONArray(eventsJsonArr);
                } catch (JSONException exp) {
                    exp.printStackTrace();
                }
            }
        }

        setupRecycler(mView);

        return mView;
    }

    public OtherVideoFragment() {
    }
}
