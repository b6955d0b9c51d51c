/*
 * Lists ticketed events and opens an event's detail screen when a row is tapped. initViews must
 * run in onCreateView first, because every later step uses the recycler and the message view it
 * finds. Each onResume calls loadEvents, which runs GetIbcEventListTask, stores the IBCEventList
 * array from a successful reply in eventsList and posts bindEvents to the UI thread. bindEvents
 * rebuilds the adapter from that field and swaps the list for the message view when it is empty.
 * Errors show a snackbar on the message view.
 */
package com.dravano.dravano_live.fragments;

import android.app.Activity;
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
import com.dravano.dravano_live.activity.TicketEventDescriptionActivity;
import com.dravano.dravano_live.adapter.TicketEventAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.GetIbcEventListTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketEventsFragment extends Fragment {

    RecyclerView eventsRecycler;
    TicketEventAdapter eventsAdapter;
    View rootView;

    TextView messageView;
    /**
     * Assigned by the network callback and read by bindEvents, which needs it set before it runs.
     */
    JSONArray eventsList;

    private void initViews() {

        eventsRecycler = (RecyclerView) rootView.findViewById(R.id.events_recycler_view);

        eventsRecycler.setHasFixedSize(true);
        eventsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        messageView = (TextView) rootView.findViewById(R.id.event_msg);
    }

    private void bindEvents() {
        eventsAdapter = new TicketEventAdapter(getActivity(), eventsList, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject object, String action) {

                // Both extras are sent as strings: eventId is turned into text by concatenation,
                // so a missing eventId is sent as "0" and a missing title as an empty string.
                Intent intent = new Intent(getActivity(), TicketEventDescriptionActivity.class);
                intent.putExtra("event_id", "" + object.optInt("eventId"));
                intent.putExtra("event_title", "" + object.optString("eventTitle"));

                startActivity(intent);
            }
        });
        eventsRecycler.setAdapter(eventsAdapter);

        // With no events the event_msg view takes the list's place.
        if (eventsList.length() > 0) {
            messageView.setVisibility(View.GONE);
            eventsRecycler.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            eventsRecycler.setVisibility(View.GONE);

        }
    }


    public void loadEvents() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            UserSession user = SettingsPrefs.getInstance(getActivity()).getUserDetail();
            new GetIbcEventListTask(getActivity(), user,true, new StatusCallback() {
                @Override
                public void onResponse(Integer status, String result) {
                    if(result!=null) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            // Success means error_type equals "200" as text, ignoring case;
                            // anything else goes to the else branch.
                            if (resultJson.optString("error_type").equalsIgnoreCase("200")) {

                                JSONObject data = resultJson.optJSONObject("response");

                                eventsList = null;
                                eventsList = data.optJSONArray("IBCEventList");
                                Activity activity = getActivity();
                                // getActivity is null once the fragment is detached, and the reply
                                // is then dropped without binding.
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {

                                        bindEvents();
                                    }
                                });

                            } else {

                                // A non-success reply shows its message only when status is
                                // "false"; otherwise the screen keeps its previous contents.
                                if ("false".equalsIgnoreCase(resultJson.optString("status"))) {
                                    AppUtils.showSnackbar(messageView, resultJson.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(messageView, "OOPS! something went's wrong");
                        }
                    }else{
                        // A null result and a failed request through onError both get the same
                        // generic snackbar.
                        AppUtils.showSnackbar(messageView,"OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    AppUtils.showSnackbar(messageView,"OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(messageView,"Please check intenet connection");
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tickets_events, container, false);
        initViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, including a return from the detail activity, so the list
        // is rebuilt from the latest reply each time.
        loadEvents();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
