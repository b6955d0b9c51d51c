/*
 * Shows the details of one ticketed event fetched from the server and lets the user like it, share
 * it, open its location in a maps search and go on to buy tickets. onCreate shows a progress
 * dialog, builds the toolbar and views, takes the event id and title from the intent and starts
 * IbcEventDetailsTask. That task's callback stores the first entry of response.eventdetail in
 * eventObject and calls populateViews on the main thread. populateViews fills the views from
 * eventObject, builds the promoter and ticket-type lists, and starts a Handler loop that scrolls
 * the promoter list. eventObject is shared by populateViews and the click handlers and stays null
 * until the details arrive.
 */
package com.dravano.dravano_live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.ImageListAdapter;
import com.dravano.dravano_live.adapter.TicketListAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.IbcEventDetailsTask;
import com.dravano.dravano_live.network.LikeEventTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketEventDescriptionActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    /**
     * Both arrays come from eventObject in populateViews. ticketTypes is replaced with an empty
     * array when the key is missing, so later length checks never see null.
     */
    JSONArray promotersArray, ticketTypes;
    RecyclerView promotersRecycler, descriptionRecycler;
    ImageListAdapter promotersAdapter;
    TicketListAdapter ticketTypesAdapter;
    UserSession userSession;
    /**
     * Assigned in onCreate to the latest instance; cleared in onDestroy when it still points here.
     */
    public static TicketEventDescriptionActivity activeInstance = null;
    private TextView eventViewCount;
    private LinearLayout promotersListLayout;

    private Context context;
    private ImageView descriptionImage;
    private TextView eventTitleView, eventSubTitleView, eventLocationView, eventStartDateView, eventLikeView;
    private LinearLayout locationLayout;
    private RelativeLayout bottomLayout;
    /**
     * promoterImages holds one URL per promoter. promoterImageList holds that list repeated and is
     * what the promoter adapter shows. Neither list is cleared, which is fine only because
     * populateViews runs once per instance, from the single details request started in onCreate.
     */
    List<String> promoterImages = new ArrayList<>();
    List<String> promoterImageList = new ArrayList<>();

    /**
     * Like count read back from the like view before each update and compared with the server's
     * count to choose the icon.
     */
    private int likeCount = 0;
    private ImageButton likeIcon;
    private Button shareButton, buyTicketButton;
    private TextView soldStatusView;

    private String eventId = "";
    private String eventTitle = "";

    private TextView toolbarTitle;
    private JSONObject eventObject;
    /**
     * Kept so onDestroy can remove the pending auto-scroll runnable; it stays null if
     * populateViews never ran.
     */
    private Handler promoterScrollHandler;

    /**
     * Sends a like request for eventId when a network is available. On error_type "200" it shows
     * the server's countOfLikes and picks the icon. Any other error_type shows the server message
     * when status is "false". Bad JSON, a null response or onError all show the generic message.
     */
    private void likeEvent() {
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            LikeEventTask likeEventTask = new LikeEventTask(context, userSession, eventId, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject resObject = new JSONObject(response);
                            final String errorType = resObject.optString("error_type");
                            // optInt gives 0 when countOfLikes is absent, so such a reply shows 0
                            // likes.
                            final String countText = "" + resObject.optInt("countOfLikes");

                            if (errorType.equalsIgnoreCase("200")) {
                                // View changes go through runOnUiThread so they run on the main
                                // thread, whichever thread delivers the callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (errorType.equalsIgnoreCase("200")) {
                                            // Both the view text and countText must be plain
                                            // integers, or parseInt throws. Example: the view
                                            // shows 5 and the server sends 4, so 5 > 4 gives the
                                            // grey icon; a reply of 6, or of 5, gives the liked
                                            // icon.
                                            likeCount = Integer.parseInt(eventLikeView.getText().toString().trim());
                                            eventLikeView.setText("" + countText);
                                            int compareValue = Integer.parseInt(countText);
                                            // A drop in the count means the event was unliked
                                            if (likeCount > compareValue) {
                                                likeIcon.setImageResource(R.drawable.like_grey);

                                            } else {
                                                likeIcon.setImageResource(R.drawable.liked_icon);
                                            }
                                        }
                                    }
                                });
                            } else {
                                String status = resObject.optString("status");
                                if ("false".equalsIgnoreCase(status)) {
                                    String message = resObject.optString("message");
                                    AppUtils.showMessage(eventViewCount, message);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showMessage(eventViewCount, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showMessage(eventViewCount, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {

                    AppUtils.showMessage(eventViewCount, "OOPS! something went's wrong");
                }
            });
            likeEventTask.execute();
        } else {
            AppUtils.showMessage(eventViewCount, "Please check intenet connection");
        }
    }

    /**
     * Fetches the event for eventId and keeps the first eventdetail entry in eventObject. Failures
     * are reported the same way as in likeEvent.
     */
    private void loadEventDetails() {
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            Log.e("noti event id", eventId);
            IbcEventDetailsTask eventDetailsTask = new IbcEventDetailsTask(context, userSession, eventId, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject resObject = new JSONObject(response);
                            String errorType = resObject.optString("error_type");
                            if (errorType.equalsIgnoreCase("200")) {
                                // getJSONObject throws JSONException when "response" is missing,
                                // and the catch below reports that with the generic message.
                                JSONObject responseObject = resObject.getJSONObject("response");
                                if (responseObject != null) {
                                    JSONArray eventDetailsArray = responseObject.optJSONArray("eventdetail");
                                    if (eventDetailsArray != null && eventDetailsArray.length() > 0) {
                                        // Only the first entry is used. An empty or missing array
                                        // leaves eventObject unset and populateViews is never
                                        // called.
                                        JSONObject dataObject = eventDetailsArray.optJSONObject(0);
                                        if (dataObject != null) {
                                            eventObject = dataObject;

                                            Log.e("getEventDetails", "" + String.valueOf(eventObject));
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    populateViews();
                                                }
                                            });
                                        }
                                    }

                                }
                            } else {
                                String status = resObject.optString("status");
                                if ("false".equalsIgnoreCase(status)) {
                                    String message = resObject.optString("message");
                                    AppUtils.showMessage(eventViewCount, message);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showMessage(eventViewCount, "OOPS! something went's wrong");
                        }

                    } else {
                        AppUtils.showMessage(eventViewCount, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showMessage(eventViewCount, "OOPS! something went's wrong");
                }
            });
            eventDetailsTask.execute();
        } else {
            ProgressUtils.dismissProgress();
            AppUtils.showMessage(eventViewCount, "Please check intenet connection");
        }
    }

    /**
     * Same toolbar setup as the wallet screen, with both image buttons hidden. The title text is
     * filled in later by onCreate from the intent.
     */
    private void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton imageButtonLeft = toolbar.findViewById(R.id.toolbar_left_image);
        ImageButton imageButtonRight = toolbar.findViewById(R.id.toolbar_right_image);
        setSupportActionBar(toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        imageButtonLeft.setVisibility(View.GONE);
        imageButtonRight.setClickable(true);
        imageButtonRight.setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        // Only reachable if the hidden right button is shown: it finishes the activity in
        // MyLiveEventActivity.instance when one is present, then starts a fresh
        // MyLiveEventActivity.
        imageButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity act = MyLiveEventActivity.instance;
                if (act != null)
                    act.finish();
                Intent intent=new Intent(TicketEventDescriptionActivity.this,MyLiveEventActivity.class);
                startActivity(intent);

            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Finds the views and registers this activity as the click listener for the like icon,
     * location row, share button and buy button, so all four reach onClick. The bottom bar starts
     * INVISIBLE, and populateViews makes it visible once details have arrived.
     */
    private void initViews() {

        likeIcon = (ImageButton) findViewById(R.id.description_like_icon);
        likeIcon.setOnClickListener(this);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_linear_layout);
        bottomLayout.setVisibility(View.INVISIBLE);

        locationLayout = (LinearLayout) findViewById(R.id.location_layout);
        locationLayout.setOnClickListener(this);
        promotersRecycler = (RecyclerView) findViewById(R.id.promoters_recycler_view);
        descriptionRecycler = (RecyclerView) findViewById(R.id.description_recycler_view);
        descriptionImage = (ImageView) findViewById(R.id.description_image);
        eventTitleView = (TextView) findViewById(R.id.event_title);
        eventSubTitleView = (TextView) findViewById(R.id.event_sub_title);
        eventLocationView = (TextView) findViewById(R.id.event_location);
        // Lets a long location scroll inside its own text view.
        eventLocationView.setMovementMethod(new ScrollingMovementMethod());
        eventStartDateView = (TextView) findViewById(R.id.event_start_date);
        eventLikeView = (TextView) findViewById(R.id.event_like);
        eventViewCount = (TextView) findViewById(R.id.event_view);

        shareButton = (Button) findViewById(R.id.btn_share_event);
        shareButton.setOnClickListener(this);
        buyTicketButton = (Button) findViewById(R.id.btn_buy_ticket);
        soldStatusView = (TextView) findViewById(R.id.tv_sold_status);
        buyTicketButton.setOnClickListener(this);
        promotersListLayout = (LinearLayout) findViewById(R.id.promoters_list_layout);

        // Horizontal list that only moves by slow programmatic scrolling, never by touch
        final LinearLayoutManager mManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(TicketEventDescriptionActivity.this) {
                    // calculateSpeedPerPixel returns milliseconds per pixel, so at 480 dpi this
                    // gives 4000 / 480 ≈ 8.3 ms per pixel, and a 300 px item takes about 2.5 s to
                    // pass.
                    private static final float SPEED = 4000f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }

            public boolean canScrollHorizontally() {
                return false;
            }

            public boolean canScrollVertically() {
                return false;
            }
        };
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        promotersRecycler.setLayoutManager(mManager);
        descriptionRecycler.setHasFixedSize(true);
        // Ticket types are listed vertically. setHasFixedSize tells the RecyclerView that adapter
        // changes do not change its own size.
        descriptionRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Requires eventObject to be set. eventLikeStatus and eventLikes must be integer strings,
     * because optString returns "" for a missing key and parseInt throws on that. Called on the
     * main thread from the details callback.
     */
    private void populateViews() {
        ProgressUtils.dismissProgress();
        bottomLayout.setVisibility(View.VISIBLE);

        if(Integer.parseInt(eventObject.optString("eventLikeStatus"))==0){
            likeIcon.setImageResource(R.drawable.like_grey);
        }else{
            likeIcon.setImageResource(R.drawable.liked_icon);
        }

        // optInt yields 0 for a missing or non-numeric ticketAvailable, so such an event shows the
        // sold label instead of the buy button.
        if (eventObject.optInt("ticketAvailable") > 0) {
            soldStatusView.setVisibility(View.GONE);
            buyTicketButton.setVisibility(View.VISIBLE);
        } else {
            buyTicketButton.setVisibility(View.GONE);
            soldStatusView.setVisibility(View.VISIBLE);
        }
        // Picasso shows default_image while the event image loads and again if the load fails.
        RequestCreator imgRequest = Picasso.with(context).load(eventObject.optString("eventImageURL"));
        imgRequest.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        imgRequest.error(context.getResources().getDrawable(R.drawable.default_image));
        imgRequest.into(descriptionImage);

        eventTitleView.setText(eventObject.optString("eventTitle"));
        eventSubTitleView.setText(eventObject.optString("eventDescription"));
        // Joins location and country with a comma, so "Main St" and "UK" give "Main St,UK". The
        // location click reads this text back.
        eventLocationView.setText(eventObject.optString("eventLocation") + "," + eventObject.optString("eventCountry"));
        eventStartDateView.setText(eventObject.optString("eventStartDate"));
        eventLikeView.setText(eventObject.optString("eventLikes"));
        eventViewCount.setText(eventObject.optString("eventSeens"));


        likeCount = Integer.parseInt(eventObject.optString("eventLikes"));
        eventObject.optString("eventShareURL");
        promotersArray = eventObject.optJSONArray("ticketPromoters");
        if (promotersArray != null) {
            if (promotersArray.length() > 0) {
                for (int i = 0; i < promotersArray.length(); i++) {
                    JSONObject pObj = promotersArray.optJSONObject(i);
                    String imgUrl = pObj.optString("ticketPromoterImage");
                    promoterImages.add(imgUrl);
                }
                // Repeat the images so the auto-scrolling list appears endless
                for (int i = 0; i < 100; i++) {
                    // Example: 3 promoters give 3 × 100 = 300 entries for the adapter to show.
                    promoterImageList.addAll(promoterImages);
                }
            }
        }

        ticketTypes = eventObject.optJSONArray("ticketTypes");
        if (ticketTypes == null) {
            ticketTypes = new JSONArray();
        }

        // Neither adapter reacts to item clicks here; both listeners are empty.
        promotersAdapter = new ImageListAdapter(this, TicketEventDescriptionActivity.this, promoterImageList, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject obj, String type) {

            }
        });
        promotersRecycler.setAdapter(promotersAdapter);
        ticketTypesAdapter = new TicketListAdapter(this, TicketEventDescriptionActivity.this, ticketTypes, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject obj, String type) {

            }
        });
        descriptionRecycler.setAdapter(ticketTypesAdapter);

        // Started even when there are no promoters. With an empty adapter the first run finds
        // count 0 equal to the item count of 0, resets it, fails the < check and posts nothing
        // more.
        autoScrollPromoters();

        // The promoter section shows only when there is at least one promoter. The ticket list is
        // made visible here when it has entries and is never hidden by this method.
        if (promotersArray != null && promotersArray.length() > 0) {
            promotersListLayout.setVisibility(View.VISIBLE);
            promotersRecycler.setVisibility(View.VISIBLE);

        } else {
            promotersListLayout.setVisibility(View.GONE);
            promotersRecycler.setVisibility(View.GONE);
        }

        if (ticketTypes.length() > 0) {
            descriptionRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the four views registered in initViews, told apart by id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.description_like_icon:
                likeEvent();
                break;
            case R.id.btn_buy_ticket:
                Intent intent = new Intent(this, BookEventTicketsActivity.class);
                // Passes the whole event object as a JSON string under eventObj, for the booking
                // screen to read.
                intent.putExtra("eventObj", eventObject.toString());
                startActivity(intent);
                break;
            case R.id.btn_share_event:
                String eventMsg = "Hey Its " + userSession.getUserName() + ", Watch the " + eventObject.optString("eventTitle") + " using My Northwind App now. " + eventObject.optString("eventShareURL");

                // Shares the event's shareURL through AppUtils.shareText; any exception becomes a
                // short toast instead of a crash.
                try {
                    AppUtils.shareText(context, eventObject.optString("shareURL"));
                } catch (Exception e) {
                    Toast.makeText(context, "Unable to share this event", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.location_layout:
                // The location text is percent-encoded into a maps query, so "Main St,UK" becomes
                // "Main%20St%2CUK". The ACTION_VIEW intent lets the system choose an app to open
                // it.
                String map = "http://maps.google.com/maps?q=" + Uri.encode(eventLocationView.getText().toString().trim());
                Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(map));
                startActivity(mapIntent);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_event_description);
        activeInstance = TicketEventDescriptionActivity.this;
        // context is this activity; the tasks, Picasso and the toasts all use it.
        context = TicketEventDescriptionActivity.this;

        // IbcEventDetailsTask hides it once the details request replies or fails; with no
        // connection loadEventDetails does.
        ProgressUtils.showProgress(this, "Please wait...");
        userSession = SettingsPrefs.getInstance(context).getUserDetail();

        setupToolbar();
        initViews();
        // Id and title are taken only when event_id is present. Otherwise eventId stays empty and
        // the details request is still sent with it.
        if (getIntent().getStringExtra("event_id") != null) {
            eventId = "" + getIntent().getStringExtra("event_id");
            eventTitle = getIntent().getStringExtra("event_title");
            toolbarTitle.setText(eventTitle);
        }
        loadEventDetails();

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // The toolbar back arrow closes this screen; the item is still passed to the superclass.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes every pending post of the scroll loop so it stops calling into a destroyed list.
        if (promoterScrollHandler != null) {
            promoterScrollHandler.removeCallbacksAndMessages(null);
        }
        // Cleared only if it still points here, so a newer instance set in its own onCreate keeps
        // its reference.
        if (activeInstance == this) {
            activeInstance = null;
        }
        super.onDestroy();
    }

    // Keeps scrolling the promoter list item by item, wrapping back to the start
    public void autoScrollPromoters() {
        // new Handler() binds to the calling thread's looper, which is the main thread here
        // because populateViews runs through runOnUiThread.
        final Handler handler = new Handler();
        promoterScrollHandler = handler;
        final Runnable runnable = new Runnable() {
            // count is the last position scrolled to. Once it equals the adapter's item count it
            // is reset to 0, so the next scroll target is position 1 again.
            int count = 0;

            @Override
            public void run() {
                if (count == promotersAdapter.getItemCount()) {
                    count = 0;
                }
                if (count < promotersAdapter.getItemCount()) {
                    promotersRecycler.smoothScrollToPosition(++count);
                    // Reposts itself every 3 s; with no delay it spun the main thread without end.
                    handler.postDelayed(this, 3000);
                }
            }
        };
        // A delay of 0 runs the first step on the next pass of the main looper, once populateViews
        // has returned.
        handler.postDelayed(runnable, 00);
    }

}
