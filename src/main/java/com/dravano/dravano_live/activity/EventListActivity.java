/*
 * Shows the detail entries of one event in a vertical list, using the event JSON passed in the
 * launching intent. onCreate reads the extras first, because the toolbar title and the event id
 * sent by EventDetailTask come from them, then builds the toolbar and list and starts the request.
 * A successful reply's "eventdetail" array is handed to EventDetailListAdapter, and tapping an
 * item opens DescriptionActivityNew with that item's JSON. An empty or missing array shows the
 * empty-message view instead, and failures appear as snackbars anchored on that view.
 */
package com.dravano.dravano_live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.EventDetailListAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.EventDetailTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListActivity extends AppCompatActivity {

    private Context context;
    /**
     * Points at the most recently created instance; onDestroy clears it only if it still refers to
     * that instance.
     */
    public static EventListActivity currentInstance;
    private Toolbar toolbar;
    private TextView toolbarTitle, emptyMessageView;
    private RecyclerView recyclerView;
    private EventDetailListAdapter eventListAdapter;
    /**
     * Starts as an empty array and is replaced by the server's "eventdetail" array on success,
     * which can be null if that key is absent.
     */
    private JSONArray eventDetails = new JSONArray();
    private JSONObject eventObj;
    private String eventId;
    /**
     * Set to 1 when the catch-up extra is present and passed to the adapter; otherwise 0.
     */
    private int fromCatchupEvents = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        context = this;
        currentInstance = this;
        Log.e("details isEventOrg", "" + EventOrgProfileActivity.foregroundState);
        AppUtils.hideKeyboard(this);
        // Must run before setupToolbar and loadEvents, which read eventObj and eventId.
        readIntentExtras();
        setupToolbar();
        setupRecyclerView();
        loadEvents();
    }

    private void readIntentExtras() {
        eventObj = new JSONObject();
        Bundle getBunde = getIntent().getExtras();
        if( getBunde != null ){
            // Only whether this extra is present matters; its value is ignored.
            String temp = getBunde.getString("myCatchupEventsFragment");
            if(temp != null)
                fromCatchupEvents = 1;
            String ob = getBunde.getString("eventObj", null);
            if(ob != null){
                try {
                    eventObj = new JSONObject(ob);
                    Log.e("intent extras :: ", eventObj.toString());
                    // optInt gives 0 when the key is missing or not numeric, so eventId becomes
                    // "0"; without an eventObj extra, or if it fails to parse, eventId stays null.
                    eventId = "" + eventObj.optInt("eventId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        ImageButton toolbarLeftImage = toolbar.findViewById(R.id.toolbar_left_image);
        ImageButton toolbarRightImage = toolbar.findViewById(R.id.toolbar_right_image);
        setSupportActionBar(toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        // Empty when eventObj lacks "eventTitle", including when no extra was given.
        toolbarTitle.setText(eventObj.optString("eventTitle"));
        toolbarLeftImage.setVisibility(View.GONE);
        toolbarRightImage.setClickable(true);
        setSupportActionBar(toolbar);

        toolbarRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes any MyLiveEventActivity held in its static instance before launching a
                // new one.
                if(MyLiveEventActivity.instance != null)
                    MyLiveEventActivity.instance.finish();

                Intent myLiveEvent = new Intent(EventListActivity.this, MyLiveEventActivity.class);
                startActivity(myLiveEvent);
            }
        });
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowCustomEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void setupRecyclerView() {

        emptyMessageView = (TextView) findViewById(R.id.event_list_msg);
        recyclerView = (RecyclerView) findViewById(R.id.event_list_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    private void loadEvents() {
        UserSession userDetails = SettingsPrefs.getInstance(context).getUserDetail();
        // With no network, only a snackbar appears and the list keeps its initial state.
        if(AppUtils.isNetworkAvailable(context)){
            EventDetailTask eventDetailTask = new EventDetailTask(context, userDetails, eventId, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String response) {
                    ProgressUtils.dismissProgress();
                    if(response != null){
                        try {
                            JSONObject resobj = new JSONObject(response);
                            String err_type = resobj.optString("error_type");
                            // Success is the string "200" in error_type; the array is read from
                            // the nested "response" object.
                            if (err_type.equalsIgnoreCase("200")) {
                                JSONObject tempObj = resobj.optJSONObject("response");
                                eventDetails = tempObj.optJSONArray("eventdetail");
                                // The list views are updated through runOnUiThread, while the
                                // snackbar paths call AppUtils directly.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showEvents(eventDetails);
                                    }
                                });
                            } else {
                                // A non-200 reply shows its message only when status is "false";
                                // any other status shows nothing.
                                String status = resobj.optString("status");
                                if("false".equalsIgnoreCase(status)){
                                    AppUtils.showSnackbar(emptyMessageView, resobj.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(emptyMessageView, "OOPS! something went's wrong");
                        }
                    }else{
                        AppUtils.showSnackbar(emptyMessageView, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String response) {
                    AppUtils.showSnackbar(emptyMessageView, "OOPS! something went's wrong");
                }
            });
            eventDetailTask.execute();

        }else{
            AppUtils.showSnackbar(emptyMessageView, "Please check intenet connection");
        }
    }

    private void showEvents(JSONArray eventResponse) {
        // A null or empty array hides the list and shows the empty-message view.
        if (eventResponse != null && eventResponse.length() > 0) {
            eventListAdapter = new EventDetailListAdapter(context, this, fromCatchupEvents, eventResponse, new ItemClickListener() {
                @Override
                public void onItemClick(JSONObject eventData, String fragmentName) {
                    Intent intent = new Intent(EventListActivity.this, DescriptionActivityNew.class);
                    intent.putExtra("eventObj", eventData.toString());
                    startActivity(intent);
                }
            });
            recyclerView.setAdapter(eventListAdapter);
            emptyMessageView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyMessageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            AppUtils.hideKeyboard(context);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.hideKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, and only when no newer instance has replaced it.
        if (currentInstance == this)
            currentInstance = null;
        super.onDestroy();
    }
}
