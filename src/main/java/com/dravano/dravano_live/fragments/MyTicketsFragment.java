/*
 * Shows the signed-in user's tickets and listens on PubNub for updates to them. loadTickets runs
 * when the fragment is reported visible and again after each pushed message. It fetches the list
 * with GetIbcTicketsTask and, on success, calls showTickets on the host activity's UI thread.
 * showTickets rebuilds the adapter, subscribes to each ticket's token through one lazily created
 * PubNubManager, and switches between the list and the empty message. subscribedTokens records
 * those tokens for onDetach.
 */
package com.dravano.dravano_live.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pubnub.api.models.consumer.history.PNHistoryItemResult;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.TicketsActivity;
import com.dravano.dravano_live.adapter.TicketAdapter;
import com.dravano.dravano_live.callback.ChatListener;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.GetIbcTicketsTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.PubNubManager;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTicketsFragment extends Fragment implements ChatListener {

    View rootView;
    RecyclerView ticketsRecycler;
    TicketAdapter ticketsAdapter;
    TextView emptyMessage;
    /**
     * Reset to null at the start of every loadTickets and filled only by a 200 response.
     */
    JSONArray ticketList;

    PubNubManager pubnubHelper;
    /**
     * A set, so a token seen across several loads is recorded and later unsubscribed once.
     */
    private final Set<String> subscribedTokens = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_tickets, container, false);

        setupRecyclerView();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The first call creates the PubNubManager; later calls reuse it for further tickets, and
     * onDetach unsubscribes every token through it.
     */
    private void subscribeToTicket(String ticketToken) {
        // The first call registers this fragment as the manager's ChatListener and keeps the order
        // init, subscribe, addSubscribeListener.
        if (pubnubHelper == null) {
            pubnubHelper = new PubNubManager(getActivity(), MyTicketsFragment.this);
            pubnubHelper.init();
            pubnubHelper.subscribe(ticketToken+"");
            pubnubHelper.addSubscribeListener();
        } else {
            // subscribe is called again even for a token already in the set; the set only prevents
            // duplicate entries.
            pubnubHelper.subscribe(ticketToken+"");
        }
        subscribedTokens.add(ticketToken+"");
    }

    private void setupRecyclerView() {
        // Only the layout manager and views are prepared here; showTickets attaches the adapter
        // later.
        ticketsRecycler = rootView.findViewById(R.id.events_recycler_view);
        ticketsRecycler.setHasFixedSize(true);
        ticketsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        emptyMessage = rootView.findViewById(R.id.event_msg);
    }

    private void showTickets() {
        ProgressUtils.showProgress(getActivity(), "Please wait...");
        // A new adapter with an empty click listener replaces the previous one on each call.
        ticketsAdapter = new TicketAdapter(getActivity(), ticketList, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject object, String value) {

            }
        });
        ticketsRecycler.setAdapter(ticketsAdapter);

        if (ticketList!=null) {
            for (int i = 0; i < ticketList.length(); i++) {
                JSONObject obj = ticketList.optJSONObject(i);
                // optString returns an empty string for a missing token, and that value is
                // subscribed like any other.
                String token = obj.optString("ticketToken");
                subscribeToTicket(token);
            }
        }

        // A null list, as after a response without a "myTicketList" array, shows the empty
        // message.
        if (ticketList != null && ticketList.length() > 0) {
            emptyMessage.setVisibility(View.GONE);
            ticketsRecycler.setVisibility(View.VISIBLE);
        } else {
            emptyMessage.setVisibility(View.VISIBLE);
            ticketsRecycler.setVisibility(View.GONE);
        }

        ProgressUtils.dismissProgress();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unsubscribes every token subscribed so far, even when ticketList has been cleared.
        if (pubnubHelper != null) {
            for (String token : subscribedTokens) {
                pubnubHelper.unsubscribe(token+"");
            }
            subscribedTokens.clear();
        }

    }

    public void loadTickets() {
        // Cleared before the request, so a response lacking "myTicketList" leaves it null rather
        // than the previous list.
        ticketList = null;
        // Nothing happens unless TicketsActivity has a static instance. That activity is also used
        // for the network check, the session and the UI thread.
        if(TicketsActivity.instance != null) {
            final TicketsActivity host = TicketsActivity.instance;
            if (AppUtils.isNetworkAvailable(TicketsActivity.instance)) {

                UserSession userSession = SettingsPrefs.getInstance(TicketsActivity.instance).getUserDetail();

                new GetIbcTicketsTask(getActivity(), userSession, new StatusCallback() {
                    @Override
                    public void onResponse(Integer statusCode, String responseString) {
                        if (responseString != null) {

                            try {

                                JSONObject responseObj = new JSONObject(responseString);
                                if (responseObj.optString("error_type").equalsIgnoreCase("200")) {

                                    JSONObject object = responseObj.optJSONObject("response");

                                    // The progress indicator is dismissed on every path of this
                                    // callback, including success before the list is shown.
                                    ProgressUtils.dismissProgress();
                                    ticketList = object.optJSONArray("myTicketList");

                                    host.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Skipped when the fragment is detached by the time
                                            // the runnable runs.
                                            if (getActivity() != null) {
                                                showTickets();
                                            }
                                        }
                                    });


                                } else {
                                    ProgressUtils.dismissProgress();
                                    // Other error responses show a message only when status is
                                    // "false".
                                    if ("false".equalsIgnoreCase(responseObj.optString("status"))) {
                                        AppUtils.showSnackbar(emptyMessage, responseObj.optString("message"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ProgressUtils.dismissProgress();
                                AppUtils.showSnackbar(emptyMessage, "OOPS! something went's wrong");
                            }
                        } else {
                            ProgressUtils.dismissProgress();
                            AppUtils.showSnackbar(emptyMessage, "OOPS! something went's wrong");
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ProgressUtils.dismissProgress();
                        AppUtils.showSnackbar(emptyMessage, "OOPS! something went's wrong");
                    }
                }).execute();
            } else {
                ProgressUtils.dismissProgress();
                AppUtils.showSnackbar(emptyMessage, "Please check intenet connection");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment is reported visible, the ticket list is fetched again.
        if (isVisibleToUser) {
            loadTickets();
        }
    }



    @Override
    public void onConnected() {

    }

    @Override
    public void onMessageReceived(JsonObject object) {
        if (object.has("message")) {
            String obj = object.get("message").toString().replaceAll("\"", "");

            final Activity activity = getActivity();
            // The update runs on the UI thread because it touches views, and it is skipped if the
            // fragment has no activity.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // scannedTag is a static view on TicketAdapter; it is made visible before
                        // the tickets are reloaded.
                        TicketAdapter.scannedTag.setVisibility(View.VISIBLE);
                        loadTickets();
                    }
                });
            }

        }
    }

    @Override
    public void onHistoryLoaded(List<PNHistoryItemResult> history) {

    }
}
