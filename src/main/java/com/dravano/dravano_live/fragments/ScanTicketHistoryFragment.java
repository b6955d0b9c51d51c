/*
 * Fetches the ticket scan history for the stored user session and shows the event name, location,
 * scanned-versus-total seat count, a list of ticket types and a list of scanned tickets.
 * onCreateView inflates the layout, and initViews finds every view. Each time the fragment is
 * reported visible to the user, loadScanHistory checks the network and runs ScanIbcTicketListTask.
 * A successful reply stores the two arrays in the shared fields and posts bindEventDetails to the
 * UI thread, which builds fresh adapters from those fields. Failures only show a snackbar anchored
 * on the empty-list message view.
 */
package com.dravano.dravano_live.fragments;

import android.app.Activity;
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
import com.dravano.dravano_live.adapter.EventHistoryTicketAdapter;
import com.dravano.dravano_live.adapter.TicketSeatAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.ScanIbcTicketListTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanTicketHistoryFragment extends Fragment {

    RecyclerView eventsRecyclerView;
    RecyclerView ticketTypeRecycler;
    TicketSeatAdapter eventsAdapter;
    EventHistoryTicketAdapter ticketTypeAdapter;

    View rootView;
    TextView eventMsg;

    TextView eventNameView;
    TextView eventLocationView;

    TextView scannedCountView;
    TextView totalTicketView;

    private void initViews() {

        // Fixed size tells the RecyclerView that adapter changes do not resize it, and the list is
        // laid out top to bottom without reversing.
        ticketTypeRecycler = (RecyclerView) rootView.findViewById(R.id.ticket_type);
        ticketTypeRecycler.setHasFixedSize(true);
        ticketTypeRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        eventsRecyclerView = rootView.findViewById(R.id.events_recycler_view);
        eventsRecyclerView.setHasFixedSize(true);
        eventsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        eventMsg = (TextView) rootView.findViewById(R.id.event_msg);

        eventNameView = (TextView) rootView.findViewById(R.id.event_name);
        eventLocationView = (TextView) rootView.findViewById(R.id.event);
        scannedCountView = rootView.findViewById(R.id.total_ticket_scanned);

        totalTicketView = rootView.findViewById(R.id.total_ticket);
    }




    /**
     * Fills the header from the reply object and rebuilds both lists from the scannedTickets and
     * ticketTypes fields, so loadScanHistory must assign those fields before this runs, and it
     * must run on the UI thread after initViews. Keys missing from the reply are shown as empty
     * strings through optString.
     */
    private void bindEventDetails(JSONObject data){

        eventNameView.setText(data.optString("eventName"));
        eventLocationView.setText(data.optString("eventLocation"));
        scannedCountView.setText(data.optString("totalScannedSeats"));
        // The total gets a leading slash so it reads after the scanned count, e.g.
        // totalScannedSeats 12 and totalSeats 50 display as 12 and /50.
        totalTicketView.setText("/"+data.optString("totalSeats"));

        // A new adapter is made on every load and replaces the previous one rather than updating
        // it.
        ticketTypeAdapter=new EventHistoryTicketAdapter(getActivity(), ticketTypes, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject object, String action) {

            }
        });
        ticketTypeRecycler.setAdapter(ticketTypeAdapter);

        // The ticket type list is simply hidden when empty; unlike the scanned list it has no
        // placeholder message.
        if(ticketTypes.length()>0){
            ticketTypeRecycler.setVisibility(View.VISIBLE);

        }else{
            ticketTypeRecycler.setVisibility(View.GONE);

        }

        eventsAdapter = new TicketSeatAdapter(getActivity(), scannedTickets, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject object, String action) {

            }
        });
        eventsRecyclerView.setAdapter(eventsAdapter);

        // With no scanned tickets the event_msg view takes the list's place.
        if(scannedTickets.length()>0){
            eventMsg.setVisibility(View.GONE);
            eventsRecyclerView.setVisibility(View.VISIBLE);
        }else{
            eventMsg.setVisibility(View.VISIBLE);
            eventsRecyclerView.setVisibility(View.GONE);

        }

    }

    /**
     * Both arrays come from the latest successful reply and are read by bindEventDetails, not
     * passed to it.
     */
    JSONArray scannedTickets,ticketTypes;



    /**
     * Does nothing but show a snackbar when there is no network; otherwise the task's callback
     * decides between binding the reply and showing an error.
     */
    public void loadScanHistory(){
        if (AppUtils.isNetworkAvailable(getActivity())) {
            UserSession user = SettingsPrefs.getInstance(getActivity()).getUserDetail();
            new ScanIbcTicketListTask(getActivity(), user, new StatusCallback() {
                @Override
                public void onResponse(Integer status, String result) {
                    if(result!=null) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            // Success means error_type equals "200" as text, ignoring case; any
                            // other value, including a missing key, goes to the else branch.
                            if (resultJson.optString("error_type").equalsIgnoreCase("200")) {

                                final JSONObject data = resultJson.optJSONObject("response");

                                scannedTickets = data.optJSONArray("scannedTicketList");
                                ticketTypes = data.optJSONArray("ticketTypes");
                                Activity activity = getActivity();
                                // getActivity is null once the fragment is detached, and the reply
                                // is then dropped, although the arrays have already been stored.
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {

                                        bindEventDetails(data);
                                    }
                                });
                            } else {

                                // A non-success reply shows its message only when status is
                                // "false"; otherwise nothing is shown and the views keep their
                                // previous contents.
                                if ("false".equalsIgnoreCase(resultJson.optString("status"))) {
                                    AppUtils.showSnackbar(eventMsg, resultJson.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(eventMsg, "OOPS! something went's wrong");
                        }
                    }else{
                        // A null result and a failed request through onError both get the same
                        // generic snackbar.
                        AppUtils.showSnackbar(eventMsg,"OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    AppUtils.showSnackbar(eventMsg,"OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(eventMsg,"Please check intenet connection");
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scan_ticket_history, container, false);
        initViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Loading is triggered only here, each time the fragment is told it is visible to the user, so
     * every such call fetches again; onResume does not load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            loadScanHistory();
        }
    }

}
