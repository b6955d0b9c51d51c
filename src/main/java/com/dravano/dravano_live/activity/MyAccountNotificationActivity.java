/*
 * Shows the signed-in user's notifications from the server in a vertical list, or an empty-state
 * message when there are none. onCreate sets up the toolbar and views, then calls
 * loadNotifications. Swipe-to-refresh calls it again after a one-second delay, and so does
 * onListChanged. The request's callback parses the JSON reply. On "200" it stores the array in the
 * notifications field and passes it to showNotifications on the UI thread, which builds a fresh
 * adapter each time. onResume cancels the status-bar notification with id 0.
 */
package com.dravano.dravano_live.activity;

import android.app.NotificationManager;
import android.content.Context;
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
import com.dravano.dravano_live.adapter.PromotionAdapter;
import com.dravano.dravano_live.callback.OnListChangeListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.GetNotificationsTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's notifications with PromotionAdapter. The activity passes itself as
 * OnListChangeListener, so the adapter can call onListChanged() to fetch the list again.
 */
public class MyAccountNotificationActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnListChangeListener{
    /**
     * Set in onCreate to this activity; used for preferences, the network check, the layout
     * manager, the task and the adapter.
     */
    private Context context;
    private RecyclerView recyclerView;
    private PromotionAdapter notificationAdapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Replaced on each "200" reply; it becomes null when the reply has no "notifications" array,
     * and showNotifications treats that as empty.
     */
    private JSONArray notifications;
    private TextView emptyMessage;

    /**
     * Must run after setContentView and before loadNotifications, because the load reads
     * swipeRefresh and its callback writes to recyclerView and emptyMessage.
     */
    private void init(){
        swipeRefresh = findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.red, R.color.light_grey, R.color.blue, R.color.grey);

        recyclerView = findViewById(R.id.noti_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        notifications = new JSONArray();
        emptyMessage = findViewById(R.id.noti_msg);
    }

    /**
     * Reads the stored user session and sends it with the request; with no network it only stops
     * the spinner and shows a snackbar.
     */
    private void loadNotifications(){
        final UserSession user = SettingsPrefs.getInstance(this.context).getUserDetail();
        if(AppUtils.isNetworkAvailable(this.context)){
            // When online the refresh spinner is stopped before the request is sent, so it does
            // not wait for the reply.
            if(swipeRefresh.isRefreshing())//stop loading from refresh
                swipeRefresh.setRefreshing(false);
            GetNotificationsTask getNotificationsTask = new GetNotificationsTask(this.context, user, new StatusCallback() {
                @Override
                public void onResponse(Integer status, String response) {
                    if(response != null){
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns "" when the key is missing, so a reply without
                            // error_type skips both codes and reaches the status check.
                            String errorType = jsonObject.optString("error_type");
                            // "200" carries data, and "202" is shown as no notifications.
                            // Otherwise a "false" status shows the server's message, and any other
                            // reply changes nothing on screen.
                            if(errorType.equalsIgnoreCase("200")){
                                // getJSONObject throws JSONException when "response" is missing,
                                // which lands in the catch block and its generic snackbar.
                                JSONObject responseObj = jsonObject.getJSONObject("response");
                                if(responseObj != null){
                                    notifications = null;
                                    // optJSONArray returns null when the key is missing or not an
                                    // array.
                                    notifications = responseObj.optJSONArray("notifications");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showNotifications(notifications);
                                        }
                                    });
                                }
                            }else if(errorType.equalsIgnoreCase("202")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.setVisibility(View.GONE);
                                        emptyMessage.setVisibility(View.VISIBLE);
                                    }
                                });
                            }else if("false".equalsIgnoreCase(jsonObject.optString("status"))){
                                AppUtils.showSnackbar(recyclerView, jsonObject.optString("message"));
                            }
                        }catch (JSONException ex){
                            ex.printStackTrace();
                            AppUtils.showSnackbar(recyclerView, "OOPS! something went's wrong");
                        }

                    }else{
                        AppUtils.showSnackbar(recyclerView, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(recyclerView, "OOPS! something went's wrong");
                }
            });
            getNotificationsTask.execute();
        }else{
            if(swipeRefresh.isRefreshing())//stop loading from refresh
                swipeRefresh.setRefreshing(false);
            AppUtils.showSnackbar(recyclerView, "Please check intenet connection");
        }
    }

    /**
     * Sets a fixed title, hides both toolbar image buttons and shows a back arrow through
     * home-as-up. onOptionsItemSelected handles that arrow.
     */
    private void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);

        ImageButton leftImage = (ImageButton) toolbar.findViewById(R.id.toolbar_left_image);
        ImageButton rightImage = (ImageButton) toolbar.findViewById(R.id.toolbar_right_image);

        rightImage.setImageDrawable(getResources().getDrawable(R.drawable.circle_plus_white));

        setSupportActionBar(toolbar);

        final TextView mTitleTextView = toolbar.findViewById(R.id.toolbar_title);
        mTitleTextView.setText("Notification");

        leftImage.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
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

    /**
     * A new adapter is built on every call, with the activity as its list-change listener. For
     * example, a reply with "notifications": [] has length 0, so the list is hidden and the empty
     * message shown.
     */
    private void showNotifications(JSONArray notifications){
        if(notifications != null && notifications.length() > 0){
            notificationAdapter = new PromotionAdapter(this.context, MyAccountNotificationActivity.this,
                    notifications, this);
            recyclerView.setAdapter(notificationAdapter);
            emptyMessage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.GONE);
            emptyMessage.setVisibility(View.VISIBLE);
        }

        // Also stops the spinner when the list is redrawn after a refresh.
        if(swipeRefresh.isRefreshing())//stop loading from refresh
            swipeRefresh.setRefreshing(false);
    }
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onListChanged() {
        loadNotifications();
    }

    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNotifications();
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_notification);
        this.context = MyAccountNotificationActivity.this;
        setupToolbar();
        init();

        loadNotifications();

        if(getIntent().hasExtra("orgID")){
            getIntent().getStringExtra("orgID");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The up arrow closes this screen; super is still called afterwards.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the status-bar notification posted with id 0 is removed
        // whenever this list is visible.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(0);
    }
}
