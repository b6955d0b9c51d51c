/*
 * Shows the user's live events in two tabs, new and completed, which share one RecyclerView. It
 * opens CreateEventActivity to create or edit an event. Each onResume fetches both lists through
 * loadEvents. The callback stores both arrays and draws the selected tab's list on the UI thread.
 * The tab buttons only redraw from the stored arrays, with no request. selectedTab holds the tab
 * that the callback and onResume read, and the static instance field points to the live activity
 * from onCreate until onDestroy.
 */
package com.dravano.dravano_live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.MyEventsAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.GetMyLiveEventsTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLiveEventActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this activity. A newer
     * instance is therefore not cleared when an older one is destroyed.
     */
    public static MyLiveEventActivity instance;
    private Context context;
    private RecyclerView recyclerView;
    private TextView newButton, completeButton;
    private MyEventsAdapter liveEventAdapter;
    /**
     * Both start as empty arrays and are replaced together on each "200" reply. Either can become
     * null when its key is missing, and showEvents treats null as empty.
     */
    private JSONArray newEvents, completedEvents;
    SwipeRefreshLayout swipeRefresh;
    private TextView emptyMessage;
    /**
     * 0 until onCreate sets 1; 1 means the new tab and 2 the completed tab. The load callback
     * treats any value but 2 as the new tab.
     */
    private int selectedTab = 0;

    public MyLiveEventActivity() {
        getClass().getSimpleName();
    }

    /**
     * The right toolbar button opens an empty event form through onClick; the left button is
     * hidden.
     */
    private void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);

        ImageButton leftImage = (ImageButton) toolbar.findViewById(R.id.toolbar_left_image);
        ImageButton rightImage = (ImageButton) toolbar.findViewById(R.id.toolbar_right_image);

        rightImage.setImageDrawable(getResources().getDrawable(R.drawable.circle_plus_white));
        // Padding values are in pixels.
        rightImage.setPadding(10,10,10,10);

        setSupportActionBar(toolbar);

        final TextView mTitleTextView = toolbar.findViewById(R.id.toolbar_title);
        mTitleTextView.setText(getResources().getString(R.string.nav_my_live_event));

        leftImage.setVisibility(View.GONE);
        rightImage.setOnClickListener(this);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the one-second delay both lists are requested again without the task's
                // loader. The reply arrives later, and its callback redraws the selected tab
                // through showEvents, which stops the spinner. The branches below draw from the
                // arrays already held.
                loadEvents(false);
                ColorStateList colorStateList = newButton.getTextColors();
                if(colorStateList.equals(R.color.black)){
                    showEvents(newEvents, false);
                }else if(completeButton.getTextColors().equals(R.color.black)){
                    showEvents(completedEvents, true);
                }else{
                    swipeRefresh.setRefreshing(false);
                }
            }
        }, 1000);
    }

    /**
     * Must run after setContentView and before onResume, since loadEvents and its callback use
     * these views and arrays.
     */
    private void initViews() {
        newButton = (TextView) findViewById(R.id.live_event_new_button);
        completeButton = (TextView) findViewById(R.id.live_event_complete_button);

        newButton.setClickable(true);
        completeButton.setClickable(true);

        newButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.red, R.color.light_grey, R.color.private_event_color, R.color.grey);

        emptyMessage = (TextView) findViewById(R.id.live_event_msg);
        recyclerView = (RecyclerView) findViewById(R.id.live_event_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        completedEvents = new JSONArray();
        newEvents = new JSONArray();
    }

    /**
     * showLoader is passed to the task: true from onResume, false from a swipe refresh. With no
     * network only a snackbar is shown.
     */
    private void loadEvents(final boolean showLoader) {
        UserSession userSession = SettingsPrefs.getInstance(this.context).getUserDetail();
        if (AppUtils.isNetworkAvailable(this.context)) {
            GetMyLiveEventsTask getMyLiveEventsTask = new GetMyLiveEventsTask(this.context, userSession, showLoader, new StatusCallback() {
                @Override
                public void onResponse(Integer status, String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String errorType = jsonObject.optString("error_type");
                            // Same reply handling as elsewhere: "200" carries both lists, "202"
                            // shows the empty message, and a "false" status shows the server's
                            // message.
                            if (errorType.equalsIgnoreCase("200")) {
                                // A missing "response" throws JSONException and ends in the catch
                                // block's generic snackbar.
                                JSONObject responseObj = jsonObject.getJSONObject("response");

                                if (responseObj != null) {
                                    newEvents = responseObj.optJSONArray("newEventList");
                                    completedEvents = responseObj.optJSONArray("completedEventList");

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On a "200" response the list of the selected tab is
                                            // drawn; the new list is drawn unless the completed tab
                                            // is selected.
                                            if(selectedTab != 2) {
                                                showEvents(newEvents, false);
                                            } else {
                                                showEvents(completedEvents, true);
                                            }
                                        }
                                    });
                                }
                            } else if (errorType.equalsIgnoreCase("202")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.setVisibility(View.GONE);
                                        emptyMessage.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                AppUtils.showSnackbar(recyclerView, jsonObject.optString("message"));
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            AppUtils.showSnackbar(recyclerView, "OOPS! something went's wrong");
                        }

                    } else {
                        AppUtils.showSnackbar(recyclerView, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(recyclerView, "OOPS! something went's wrong");
                }
            });
            getMyLiveEventsTask.execute();
        } else {
            AppUtils.showSnackbar(recyclerView, "Please check intenet connection");
        }
    }

    /**
     * Builds a new adapter per call; completed is passed to the adapter and to openEventForm for
     * taps. For example, tapping an item in the completed tab opens the form with completeEvent
     * set to true.
     */
    private void showEvents(JSONArray jsonObjects, final boolean completed) {
        if(jsonObjects != null && jsonObjects.length() > 0){
            liveEventAdapter = new MyEventsAdapter(this.context, MyLiveEventActivity.this,
                    jsonObjects, completed, new ItemClickListener(){
                @Override
                public void onItemClick(JSONObject jsonObject, String key) {
                    openEventForm(true, jsonObject, completed);
                }
            });
            recyclerView.setAdapter(liveEventAdapter);
            emptyMessage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.GONE);
            emptyMessage.setVisibility(View.VISIBLE);
        }

        // Stops the refresh spinner once a list or the empty message is drawn.
        if(swipeRefresh.isRefreshing())//stop loading from refresh
            swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_right_image:
                openEventForm(false, null, false);
                break;
            case R.id.live_event_new_button:
                newButton.setTextColor(getResources().getColor(R.color.black));
                completeButton.setTextColor(getResources().getColor(R.color.alpha_grey));
                selectedTab = 1;
                showEvents(newEvents, false);
                break;
            case R.id.live_event_complete_button:
                completeButton.setTextColor(getResources().getColor(R.color.black));
                newButton.setTextColor(getResources().getColor(R.color.alpha_grey));
                selectedTab = 2;
                showEvents(completedEvents, true);
                break;
        }
    }

    /**
     * When editing, the event goes to the form as a JSON string under "eventObj" with the update
     * and completed flags, and eventObject must then be non-null. When creating, no extras are
     * sent.
     */
    private void openEventForm(boolean isUpdate, JSONObject eventObject, boolean isCompleted){
        Intent intent = new Intent(this.context, CreateEventActivity.class);
        if(isUpdate) {
            intent.putExtra("eventObj", eventObject.toString());
            intent.putExtra("updateEvent", true);
            intent.putExtra("completeEvent", isCompleted);
        }
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_event);
        this.context = this;
        setupToolbar();
        initViews();
        DateUtils.log("");
        // The new tab is selected by default.
        selectedTab = 1;
        instance = this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadEvents(true);

        if (selectedTab==1){
            showEvents(newEvents, false);
        } else if (selectedTab == 2) {
            showEvents(completedEvents, true);
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
