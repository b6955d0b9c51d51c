/*
 * Shows one event's details, video and live chat. onCreate resolves the event id from intent
 * extras, binds views, seeds eventJson from an optional eventObj extra, then asks EventDetailTask
 * for the full record; the response replaces eventJson and populateEvent renders it on the UI
 * thread. Like, follow, unfollow and gift taps each run a network task whose callback checks
 * error_type and then updates views or shows a snackbar. Playback uses a VideoView with custom
 * play, pause, seek and full-screen controls plus a handler-driven watch timer. Chat goes through
 * one PubNubManager on a channel cut from eventId, which onStop leaves and onResume rejoins.
 */
package com.dravano.dravano_live.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pubnub.api.models.consumer.history.PNHistoryItemResult;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.MemberListAdapter;
import com.dravano.dravano_live.adapter.PubnubModelAdapter;
import com.dravano.dravano_live.callback.ChatListener;
import com.dravano.dravano_live.fragments.ChatBottomSheet;
import com.dravano.dravano_live.model.ChatMessage;
import com.dravano.dravano_live.model.GiftItem;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.EventGiftListTask;
import com.dravano.dravano_live.network.FollowUserTask;
import com.dravano.dravano_live.network.EventDetailTask;
import com.dravano.dravano_live.network.LikeEventTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.PubNubManager;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen shows details of a specified event
 */
public class DescriptionActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, ChatListener, View.OnClickListener {
    /**
     * Log tag taken from the runtime class, so a subclass would log under its own simple name.
     */
    private final String tag = this.getClass().getSimpleName();
    /**
     * Set to this at the start of onCreate, before bindViews, because the chat adapter, the
     * network tasks and the dialogs all read it; it is null before onCreate runs.
     */
    private Context context;

    /**
     * Holds the last gift list that loadGifts received and is handed straight to the dialog
     * adapter. It is cleared only when a non-empty list arrives, so an empty response leaves the
     * previous items in place.
     */
    private final List<GiftItem> giftItems = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and can be set from other screens; onResume
     * reloads the event details when it is true and then resets it to false.
     */
    public static boolean reloadEventOnResume;
    /**
     * Event record read with optX calls, so a missing key yields a default (empty string, 0)
     * instead of an exception. readIntentEvent starts it as an empty object or the eventObj extra,
     * and loadEventDetails replaces it with the first entry of the server's eventdetail array.
     */
    private JSONObject eventJson;

    /**
     * Kept as a string because the extras may carry it as either a string or an int. It may
     * contain an underscore; the chat channel everywhere is the part before the first underscore,
     * while requests and other screens get the whole value.
     */
    private String eventId;
    /**
     * Result of DateUtils.getRemainingTime. populateEvent shows it as text when it contains "DAY"
     * or "00:00:00" and otherwise parses it as a millisecond count for startCountdown.
     */
    String eventDateLabel;

    //video
    private MediaController mediaController;
    RelativeLayout imageLayout;

    private ImageView eventImage;
    private TextView descriptionHeading;
    private TextView subHeadingText;
    private TextView dateText;
    private TextView detailText;
    private TextView viewCountText;
    private TextView likeCountText;
    private ImageButton likeButton;
    private ImageButton viewButton;
    private EditText commentInput;
    private RelativeLayout videoBackground;

    private TextView priceText;
    private TextView payButton;
    private LinearLayout payToViewLayout;
    private LinearLayout upcomingLayout;
    private LinearLayout catchupLayout;
    private ImageButton showChatButton;
    TextView giftNowText;
    TextView donateNowText;
    TextView marqueeText;
    WebView remarkWebView;
    ImageButton detailsButton;
    ImageButton shareButton;

    private ImageView statusIcon;
    private ImageView livePlayIcon;
    private LinearLayout notStartedLayout;
    private RelativeLayout accountRow;

    private TextView toolbarTitle;
    private TextView upcomingTimingText;
    private TextView durationTimerText;
    private TextView progressTimerText;
    ImageView popularPlayButton;

    TextView eventHeading;
    TextView followButton;
    TextView unfollowButton;
    SwipeRefreshLayout refreshLayout;
    RecyclerView chatRecycler;

    PubnubModelAdapter chatAdapter;
    PubNubManager chatClient;

    private String eventTypeStatus;
    private TextView catchupStatusText;
    ImageView organizerPic;
    /**
     * Organizer's userId from the loaded details; stays 0 until loadEventDetails gets a response,
     * and is passed as memberId when the account row is tapped.
     */
    private int organizerMemberId;
    private String eventUrl;
    private ProgressBar progressBar;
    /**
     * Only the value "0" counts as not liked. populateEvent treats any other value as liked, and
     * toggleLike flips it between "0" and "1" after each successful request.
     */
    private String likeStatus;
    Toolbar toolbar;
    LinearLayout bottomLayout;
    ImageView giftIcon;

    UserSession account;

    RelativeLayout controllerLayout;
    private ImageView fullScreenButton;
    SeekBar seekBar;
    private ImageView playVideoButton;
    private ImageView pauseVideoButton;


    private VideoView videoView;

    /**
     * Boxed counter that stays null until populateEvent sets it, which the increment and decrement
     * in toggleLike rely on.
     */
    private Integer likeCounter;
    /**
     * Compared with 1 in populateEvent: for event type "1", a value of 1 shows the live status and
     * play icons and any other value shows the not-started layout.
     */
    private int startStatus;

    private Timer timer;
    /**
     * Created and enabled in bindViews and disabled in onDestroy so it stops receiving sensor
     * updates once the screen is gone.
     */
    private OrientationEventListener orientationEventListener;
    /**
     * Set by onStop after leaving the chat channel and read by onResume to subscribe again; it
     * stays false on the first onResume, so the subscription made in onCreate is not repeated.
     */
    private boolean chatUnsubscribed = false;
    /**
     * Set by the pause button and cleared by the play button; while true, onResume and
     * onRestoreInstanceState do not restart playback.
     */
    private boolean userPaused = false;

    /**
     * Number of history messages asked for; each pull-to-refresh adds 10, so the requests go 10,
     * 20, 30 and so on, and each reply replaces the whole chat list.
     */
    int pageSize = 10;
    /**
     * Incremented after each tap on the event image. startVideo arms the watch timer only when
     * this is 0 at the time of the call, so only the first image tap starts it; the catch-up play
     * button never changes it.
     */
    int playCount = 0;


    /**
     * Same list object the chat adapter displays, so it is only changed where notifyDataSetChanged
     * follows.
     */
    List<ChatMessage> chatMessages = new ArrayList<>();

    /**
     * elapsedTime covers the current run since startTime, accumulatedTime sums earlier runs at
     * each pause, and totalWatchTime is their sum; e.g. 40 s, a pause, then 15 s gives accumulated
     * 40000, elapsed 15000 and total 55000.
     */
    long totalWatchTime;
    long elapsedTime = 0;
    long accumulatedTime = 0;

    /**
     * Counted up in onResume. populateEvent shows the popup image only while this equals 1, that
     * is after the first onResume and before any later one.
     */
    int resumeCount = 0;
    /**
     * Chat type of the last parsed message, with "0" when the message has none; a value of "1"
     * makes onMessageReceived post a system notification.
     */
    private String chatType = "0";

    /**
     * Sends a follow request (the true flag) for the given member. On error_type "200" it swaps
     * the follow button for unfollow; on any other code a snackbar appears only when status is
     * "false". With no network nothing is sent.
     */
    private void followUser(int memberId) {
        // fetch the logged-in user from local settings
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();

        if (AppUtils.isNetworkAvailable(context)) {
            FollowUserTask task = new FollowUserTask(context, userSession, eventId, memberId, true, new StatusCallback() {
                @Override
                public void onResponse(Integer status, String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("follow resp", response);
                            String errorType = jsonObject.optString("error_type");
                            // optString returns "" for a missing key, so a reply without
                            // error_type takes the else branch instead of throwing.
                            if (errorType.equalsIgnoreCase("200")) {
                                // The view changes are posted to the UI thread so they run there
                                // whatever thread the task calls back on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        followButton.setVisibility(View.GONE);
                                        unfollowButton.setVisibility(View.VISIBLE);
                                    }
                                });

                            } else {
                                String status1 = jsonObject.optString("status");
                                if ("false".equalsIgnoreCase(status1)) {
                                    String message = jsonObject.optString("message");
                                    AppUtils.showSnackbar(descriptionHeading, message);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(descriptionHeading, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(descriptionHeading, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(descriptionHeading, "OOPS! something went's wrong");
                }
            });
            task.execute();
        } else {
            AppUtils.showSnackbar(descriptionHeading, "Please check intenet connection");
        }
    }

    /**
     * Asks the server to toggle the like for this event, then flips the local state from what
     * likeStatus holds when the reply arrives, not when the button was tapped; other server codes
     * show a message only when status is "false".
     */
    private void toggleLike() {
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();

        if (AppUtils.isNetworkAvailable(context)) {

            LikeEventTask task = new LikeEventTask(context, userSession, eventId, new StatusCallback() {
                @Override
                public void onResponse(Integer status, String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String errorType = jsonObject.optString("error_type");

                            if (errorType.equalsIgnoreCase("200")) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(tag, "eventLikeStatus:: " + likeStatus + " eventLikeCount " + likeCounter);
                                        // Example: likeStatus "0" with count 5 becomes "1", 6 and
                                        // a blue tint; a second success goes back to "0", 5 and
                                        // light grey.
                                        if ("0".equalsIgnoreCase(likeStatus)) {

                                            likeStatus = "1";
                                            likeCounter = ++likeCounter;

                                            likeCountText.setText("" + String.valueOf(likeCounter));
                                            likeButton.setColorFilter(ContextCompat.getColor(context, R.color.blue), android.graphics.PorterDuff.Mode.MULTIPLY);
                                        } else {

                                            likeCounter = --likeCounter;

                                            likeCountText.setText("" + String.valueOf(likeCounter));
                                            likeStatus = "0";
                                            likeButton.setColorFilter(ContextCompat.getColor(context, R.color.light_grey), android.graphics.PorterDuff.Mode.MULTIPLY);
                                        }

                                    }
                                });
                            } else {

                                String status1 = jsonObject.optString("status");
                                if ("false".equalsIgnoreCase(status1)) {
                                    String message = jsonObject.optString("message");
                                    AppUtils.showSnackbar(descriptionHeading, message);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(descriptionHeading, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(descriptionHeading, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(descriptionHeading, "OOPS! something went's wrong");
                }
            });
            task.execute();
        } else {
            AppUtils.showSnackbar(descriptionHeading, "Please check intenet connection");
        }
    }

    /**
     * Mirror of followUser with the false flag: on error_type "200" it hides unfollow and shows
     * follow again.
     */
    private void unfollowUser(int memberId) {
        // fetch the logged-in user from local settings
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();

        if (AppUtils.isNetworkAvailable(context)) {
            FollowUserTask task = new FollowUserTask(context, userSession, eventId, memberId, false, new StatusCallback() {
                @Override
                public void onResponse(Integer status, String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("unfollow resp", response);
                            String errorType = jsonObject.optString("error_type");
                            if (errorType.equalsIgnoreCase("200")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        unfollowButton.setVisibility(View.GONE);
                                        followButton.setVisibility(View.VISIBLE);
                                    }
                                });

                            } else {
                                String status1 = jsonObject.optString("status");
                                if ("false".equalsIgnoreCase(status1)) {
                                    String message = jsonObject.optString("message");
                                    AppUtils.showSnackbar(descriptionHeading, message);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(descriptionHeading, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(descriptionHeading, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(descriptionHeading, "OOPS! something went's wrong");
                }
            });
            task.execute();
        } else {
            AppUtils.showSnackbar(descriptionHeading, "Please check intenet connection");
        }
    }

    /**
     * Counts down value milliseconds with a tick each second and writes h:m:s without zero
     * padding; hours are taken mod 24, so whole days drop out. Example: 90061000 ms is 90061 s,
     * giving sec 1, minutes 1501 so min 1, hours 25 so hour 1, shown as "1:1:1". The timer is not
     * kept in a field, so nothing here stops it before it finishes.
     */
    private void startCountdown(final TextView textView, Long value) {
        new CountDownTimer(value, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                long sec = seconds % 60;
                long minutes = seconds / 60;
                long min = minutes % 60;
                long hours = minutes / 60;
                long hour = hours % 24;
                textView.setText(hour + ":" + min + ":" + sec);
            }

            @Override
            public void onFinish() {
                textView.setText("00:00:00");
            }
        }.start();
    }


    /**
     * Opens a dialog listing the gift entries through MemberListAdapter, passing typeId to the
     * adapter and title to the header; the dialog wraps its content and closes on the cancel
     * button, back or an outside tap.
     */
    private void showDiscountCodes(final List<GiftItem> discountCodeList, String title, int typeId) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_discount_code_list);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes first means only width and height change and the
        // rest of the dialog window settings are kept.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);

        LinearLayout linearLayout = dialog.findViewById(R.id.top_layout);
        linearLayout.setVisibility(View.VISIBLE);

        ImageButton cancelImage = dialog.findViewById(R.id.cancel_popup);
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView titleText = dialog.findViewById(R.id.title);


        RecyclerView discountCodeRV = dialog.findViewById(R.id.code_recycler_view);
        MemberListAdapter mAdapter = new MemberListAdapter(context, discountCodeList, typeId);
        discountCodeRV.setAdapter(mAdapter);
        discountCodeRV.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        discountCodeRV.setLayoutManager(mLayoutManager);
        titleText.setText(title);

        dialog.show();
    }

    /**
     * Offers three choices for a paid event: yes opens the discount-code screen with the event id,
     * no opens the card payment screen with the id plus price and currency from eventJson, and
     * cancel just closes the dialog.
     */
    private void showPayToViewDialog() {
        long millis = System.currentTimeMillis();
        Log.e("time mile", "" + millis);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_discount_to_view);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        TextView yes = dialog.findViewById(R.id.popup_yes_btn);
        TextView no = dialog.findViewById(R.id.popup_no_btn);
        TextView cancel = dialog.findViewById(R.id.popup_cancel_btn);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(DescriptionActivity.this, DiscountToViewEventActivity.class);
                intent.putExtra("discountCodeEventId", "" + eventId);
                startActivity(intent);
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(DescriptionActivity.this, StripePayToViewEventActivity.class);
                intent.putExtra("discountCodeEventId", "" + eventId);
                intent.putExtra("discountPrice", "" + eventJson.optString("eventViewPrice"));
                intent.putExtra("priceCurrency", "" + eventJson.optString("eventViewCurrency"));
                startActivity(intent);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * The order matters: context and account are set before bindViews builds the chat adapter and
     * input handler, the event id is settled before readIntentEvent and loadEventDetails use it,
     * and connectChat needs a non-null eventId because it calls contains on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description_legacy);

        this.context = this;
        account = SettingsPrefs.getInstance(this).getUserDetail();

        bindViews();
        Log.e("details isEvtOrg value", "" + EventOrgProfileActivity.foregroundState);
        timer = new Timer();
        // Id precedence, last one wins: a string "eventID", else an int "eventId" (which also
        // brings URL and type), then a non-zero int "event_id", then "scheme_id", and finally
        // readIntentEvent's eventObj when that extra exists.
        if (getIntent().hasExtra("eventID")) {
            eventId = getIntent().getStringExtra("eventID");
        } else if (getIntent().hasExtra("eventId")) {
            int eId = getIntent().getIntExtra("eventId", 0);
            eventId = "" + eId;
            eventUrl = getIntent().getStringExtra("eventUrl");
            eventTypeStatus = getIntent().getStringExtra("eventType");
            Log.e("fsdfsdfds", "" + eventId);
        }

        // An int extra defaults to 0 when absent, so only a non-zero value replaces the id.
        int deep_event_id = getIntent().getIntExtra("event_id", 0);
        if (deep_event_id != 0) {
            eventId = "" + deep_event_id;
        }

        if (getIntent().getStringExtra("scheme_id") != null) {
            eventId = getIntent().getStringExtra("scheme_id");
        }
        // Runs after the other id sources so eventObj's id takes priority, and before setupToolbar
        // because the toolbar title is read from eventJson.
        readIntentEvent();
        setupToolbar();
        loadEventDetails();
        connectChat();

        // Created after bindViews; the video touch listener reads its height, which is only
        // possible after onCreate, by which time this field is set.
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);

    }

    /**
     * Fetches the event's gift list and, when giftList has entries, rebuilds giftItems and opens
     * the list dialog on the UI thread; an empty or missing list shows nothing. A reply without a
     * response object makes getJSONObject throw, which ends in the generic snackbar.
     */
    private void loadGifts() {
        // fetch the logged-in user from local settings
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();

        if (AppUtils.isNetworkAvailable(context)) {
            Log.e("noti event id", "" + eventId);
            EventGiftListTask task = new EventGiftListTask(context, userSession, eventId, new StatusCallback() {
                @Override
                public void onResponse(Integer status, String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String errorType = jsonObject.optString("error_type");
                            String message = jsonObject.optString("message");

                            if (errorType.equalsIgnoreCase("200")) {
                                final JSONObject dataObject = jsonObject.getJSONObject("response");
                                if (dataObject != null) {
                                    final int giftType = dataObject.optInt("giftType");
                                    String giftTypeName = dataObject.optString("giftTypeStatus");
                                    final String giftTitle = dataObject.optString("giftTitle");
                                    JSONArray discount_codesArray = dataObject.optJSONArray("giftList");
                                    if (discount_codesArray != null && discount_codesArray.length() > 0) {

                                        // Clearing before refilling keeps repeated taps on the
                                        // gift icon from stacking duplicate entries.
                                        giftItems.clear();
                                        for (int i = 0; i < discount_codesArray.length(); i++) {
                                            // optJSONObject returns null for an entry that is not
                                            // an object, and the next line reads from it directly,
                                            // so every giftList entry must be an object.
                                            JSONObject jsonObject1 = discount_codesArray.optJSONObject(i);
                                            int giftId = jsonObject1.optInt("giftId");
                                            String giftCost = jsonObject1.optString("giftCost");
                                            int userId = jsonObject1.optInt("userId");
                                            String userName = jsonObject1.optString("userName");
                                            String country = jsonObject1.optString("countryName");
                                            String userPhoto = jsonObject1.optString("userPhoto");

                                            GiftItem discountCodeItem = new GiftItem(giftId, userId, giftCost, userName, userPhoto, country);
                                            giftItems.add(discountCodeItem);
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                showDiscountCodes(giftItems, giftTitle, giftType);
                                            }
                                        });
                                    }
                                }
                            } else {
                                String status1 = jsonObject.optString("status");
                                if ("false".equalsIgnoreCase(status1)) {
                                    String message2 = jsonObject.optString("message");
                                    AppUtils.showSnackbar(descriptionHeading, message2);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(descriptionHeading, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(descriptionHeading, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(descriptionHeading, "OOPS! something went's wrong");
                }
            });
            task.execute();
        } else {
            AppUtils.showSnackbar(descriptionHeading, "Please check intenet connection");
        }
    }

    /**
     * Requests the full event record. The first object of response.eventdetail becomes eventJson
     * and supplies organizerMemberId on the callback's thread, then populateEvent redraws the
     * screen on the UI thread; an empty array leaves the screen as it is.
     */
    private void loadEventDetails() {
        // fetch the logged-in user from local settings
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();

        if (AppUtils.isNetworkAvailable(context)) {
            Log.e("noti event id", "" + eventId);
            EventDetailTask task = new EventDetailTask(context, userSession, eventId, new StatusCallback() {
                @Override
                public void onResponse(Integer status, String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String errorType = jsonObject.optString("error_type");

                            if (errorType.equalsIgnoreCase("200")) {
                                final JSONObject dataObject = jsonObject.getJSONObject("response");
                                if (dataObject != null) {

                                    JSONArray dataArray = dataObject.optJSONArray("eventdetail");
                                    if (dataArray != null && dataArray.length() > 0) {
                                        JSONObject sObj = dataArray.optJSONObject(0);
                                        if (sObj != null) {
                                            // Assigned before populateEvent is posted, so the
                                            // UI-thread call reads the new record.
                                            eventJson = sObj;
                                            organizerMemberId = eventJson.optInt("userId");
                                            Log.e("desc memberId", "" + organizerMemberId);

                                            Log.e("getEventDetails", "" + String.valueOf(eventJson));
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    populateEvent();
                                                }
                                            });
                                        }
                                    }
                                }
                            } else {

                                String status1 = jsonObject.optString("status");
                                if ("false".equalsIgnoreCase(status1)) {
                                    String message2 = jsonObject.optString("message");
                                    AppUtils.showSnackbar(descriptionHeading, message2);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(descriptionHeading, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(descriptionHeading, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(descriptionHeading, "OOPS! something went's wrong");
                }
            });
            task.execute();
        } else {
            AppUtils.showSnackbar(descriptionHeading, "Please check intenet connection");
        }
    }

    /**
     * Always resets eventJson to an empty object first, so without an eventObj extra the toolbar
     * title is empty until the server reply. If parsing fails the empty object is kept and none of
     * the other fields are touched, because the parse is the first step.
     */
    private void readIntentEvent() {
        // read the event passed in the intent extras
        eventJson = new JSONObject();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String eventObj = extras.getString("eventObj", null);
            if (eventObj != null) {
                try {
                    eventJson = new JSONObject(eventObj);
                    Log.d(tag, "intent extras :: " + eventJson.toString());
                    // optInt gives 0 when the value is missing or not numeric, so an id such as
                    // "12_3" falls back to its string form; when eventId is missing entirely the
                    // result is "" rather than "0".
                    eventId = "" + eventJson.optInt("eventId");
                    if (eventId.equalsIgnoreCase("0")) {
                        eventId = "" + eventJson.optString("eventId");
                    }
                    startStatus = eventJson.optInt("eventStartStatus");

                    eventUrl = eventJson.optString("eventURL");

                    eventTypeStatus = eventJson.optString("eventTypeStatusId");
                    eventDateLabel = DateUtils.getRemainingTime(eventJson.optString("eventStartDate"));

                    Log.e("event type", eventTypeStatus);

                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        }

    }

    /**
     * Shows title, description and location in a full-width dialog; its report link closes the
     * dialog and opens ReportActivity for this event with reportUser set to false.
     */
    private void showEventInfo(String eventName, String eventDetail, String eventLoc) {

        long millis = System.currentTimeMillis();
        Log.e("time mile", "" + millis);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_info);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        TextView titleText = dialog.findViewById(R.id.info_title);
        titleText.setText(eventName);

        TextView report = dialog.findViewById(R.id.info_report_event);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(DescriptionActivity.this, ReportActivity.class);
                intent.putExtra("EventID", "" + eventId);
                intent.putExtra("reportUser", false);
                startActivity(intent);
            }
        });
        TextView eventDetailText = dialog.findViewById(R.id.info_discription_value);
        eventDetailText.setText(eventDetail);
        TextView eventAddressText = dialog.findViewById(R.id.info_address_value);
        eventAddressText.setText(eventLoc);

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Creates the chat client only on the first call and reuses it after that; every call
     * subscribes and fetches the latest pageSize history messages. The listener is added only when
     * the client is new, so the resubscribe from onResume does not register a second one.
     */
    private void connectChat() {
        // create PubNub client instance once and subscribe to the event channel
        boolean newClient = chatClient == null;
        if (newClient) {
            chatClient = new PubNubManager(context, this);
            chatClient.init();
        }

        String uuid = eventId;
        // The channel is the part before the first underscore: "45_2" becomes "45", and an id
        // without one is used as it is.
        if (eventId.contains("_")) {
            String[] ary = eventId.split("_");
            uuid = ary[0];
        }

        chatClient.subscribe("" + uuid);
        chatClient.fetchHistory("" + uuid, pageSize);

        Log.e("eventId", "" + uuid);
        // add listener
        if (newClient) {
            chatClient.addSubscribeListener();
        }

    }

    /**
     * Sets the custom toolbar as the action bar with the back arrow and the custom view shown and
     * the default title hidden; the back arrow is handled by onOptionsItemSelected, and the title
     * is filled in again by populateEvent once details arrive.
     */
    private void setupToolbar() {
        // configure toolbar elements
        toolbar = findViewById(R.id.toolbar);
        ImageButton leftImage = toolbar.findViewById(R.id.toolbar_left_image);
        ImageButton rightImage = toolbar.findViewById(R.id.toolbar_right_image);
        setSupportActionBar(toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(eventJson.optString("eventTitle"));

        leftImage.setVisibility(View.GONE);
        rightImage.setClickable(true);

        setSupportActionBar(toolbar);

        // Finishes any running MyLiveEventActivity through its static instance before starting a
        // fresh one, so only the new one stays open.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyLiveEventActivity.instance != null) {
                    MyLiveEventActivity.instance.finish();
                }
                Intent intent = new Intent(DescriptionActivity.this, MyLiveEventActivity.class);
                startActivity(intent);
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


    /**
     * Must run after setContentView. Most buttons get this activity as their click listener, so
     * onClick's switch on view id decides what a tap does; the chat list is bound to chatMessages
     * here, and the video, orientation and seek listeners are installed.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindViews() {
        payToViewLayout = findViewById(R.id.pay_to_view_layout);
        priceText = findViewById(R.id.show_price_to_view);
        payButton = findViewById(R.id.pay_btn_to_view);
        payButton.setOnClickListener(this);
        livePlayIcon = findViewById(R.id.live_play_icon);
        notStartedLayout = findViewById(R.id.status_event_not_started);

        accountRow = findViewById(R.id.rl);
        accountRow.setOnClickListener(this);
        durationTimerText = findViewById(R.id.video_duration_timer);
        progressTimerText = findViewById(R.id.video_progress_timer);
        popularPlayButton = findViewById(R.id.popular_catchup_play);
        seekBar = findViewById(R.id.seekbar);
        popularPlayButton.setOnClickListener(this);
        statusIcon = findViewById(R.id.description_status);
        catchupLayout = findViewById(R.id.status_catchup);
        catchupStatusText = findViewById(R.id.popular_catchup_status);
        upcomingLayout = findViewById(R.id.status_upcoming);
        upcomingTimingText = findViewById(R.id.popular_upcoming_show_timing);
        giftIcon = findViewById(R.id.gift_icon);
        giftIcon.setOnClickListener(this);
        organizerPic = findViewById(R.id.event_org_profile_pic);
        giftNowText = findViewById(R.id.gift_now);
        giftNowText.setOnClickListener(this);
        donateNowText = findViewById(R.id.donate_now);
        donateNowText.setOnClickListener(this);
        marqueeText = findViewById(R.id.remark_marquee_txt0);
        // A TextView marquee only scrolls while the view is selected, so it is selected here once.
        marqueeText.setSelected(true);

        remarkWebView = findViewById(R.id.remark_marquee_txt);
        remarkWebView.setSelected(true);

        eventHeading = findViewById(R.id.event_heading);

        followButton = findViewById(R.id.follow);
        followButton.setOnClickListener(this);

        unfollowButton = findViewById(R.id.unfollow);
        unfollowButton.setOnClickListener(this);

        shareButton = findViewById(R.id.description_share);
        shareButton.setOnClickListener(this);

        detailsButton = findViewById(R.id.ib_description_details);
        detailsButton.setOnClickListener(this);

        playVideoButton = findViewById(R.id.play_video);
        playVideoButton.setOnClickListener(this);

        pauseVideoButton = findViewById(R.id.pause_video);
        pauseVideoButton.setOnClickListener(this);

        bottomLayout = findViewById(R.id.bottom_linear_layout);
        controllerLayout = findViewById(R.id.controller);

        imageLayout = findViewById(R.id.description_img_layout);
        eventImage = findViewById(R.id.description_image);
        eventImage.setOnClickListener(this);
        showChatButton = findViewById(R.id.show_chat);
        showChatButton.setOnClickListener(this);

        fullScreenButton = findViewById(R.id.full_screen);
        fullScreenButton.setOnClickListener(this);

        progressBar = findViewById(R.id.progress_bar);
        videoView = findViewById(R.id.video_view);
        videoView.setOnClickListener(this);
        videoBackground = findViewById(R.id.vv_bg);

        descriptionHeading = findViewById(R.id.description_heading);
        subHeadingText = findViewById(R.id.description_sub_heading);
        dateText = findViewById(R.id.description_date);
        detailText = findViewById(R.id.description_detail);
        viewCountText = findViewById(R.id.description_view);
        likeCountText = findViewById(R.id.description_like);
        likeButton = findViewById(R.id.description_like_icon);
        viewButton = findViewById(R.id.description_view_icon);

        commentInput = findViewById(R.id.description_comment_text);

        likeButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);

        refreshLayout = findViewById(R.id.swiperefresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.red, R.color.light_grey, R.color.blue, R.color.grey);

        chatRecycler = findViewById(R.id.description_recycler_view);
        // The adapter gets the chatMessages list itself, which onMessageReceived and
        // onHistoryLoaded change in place.
        chatAdapter = new PubnubModelAdapter(chatMessages, context, false);
        chatRecycler.setAdapter(chatAdapter);
        chatRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // send the typed comment to the chat channel
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && commentInput.length() >= 0
                        && !(commentInput.getText().toString().trim().equals(""))) {
                    String uuid = chatClient.uuid;
                    // create message map
                    HashMap<String, String> messageMap = new HashMap<>();

                    messageMap.put("senderName", account.getUserName());
                    messageMap.put("message", commentInput.getText().toString().trim());
                    messageMap.put("sendDateTime", DateUtils.formatDateTime(DateUtils.getCurrentDate()));
                    messageMap.put("senderImg", account.getProfileImage());
                    messageMap.put("senderId", "" + account.getUserId());

                    Log.e("user details", account.toString());

                    // Same channel rule as connectChat, so a sent message reaches the channel this
                    // screen subscribed to.
                    String channel = eventId;
                    if (eventId.contains("_")) {
                        String[] ary = eventId.split("_");
                        channel = ary[0];
                    }
                    chatClient.publish(messageMap, "" + channel);
                }
                return false;
            }
        });

        // Shows the spinner while the player buffers and hides it when buffering ends or the first
        // frame renders, syncing the seek bar to the current position in milliseconds each time.
        // Returning true marks these three events as handled; other events return false.
        MediaPlayer.OnInfoListener onInfoTooltip = new MediaPlayer.OnInfoListener()
        {
            public boolean onInfo(MediaPlayer mp, int what, int extra )
            {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        progressBar.setVisibility(View.VISIBLE);
                        seekBar.setProgress(videoView.getCurrentPosition());
                        return true;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        progressBar.setVisibility(View.GONE);
                        seekBar.setProgress(videoView.getCurrentPosition());
                        return true;
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        progressBar.setVisibility(View.GONE);
                        seekBar.setProgress(videoView.getCurrentPosition());
                        return true;
                    default:
                        break;
                }
                return false;
            }
        };

        // VideoView gained setOnInfoListener in API 17, so older devices skip the buffering
        // spinner updates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            videoView.setOnInfoListener( onInfoTooltip );
        }

        // Shows the custom controller on each touch and schedules it to hide 3 s later. For types
        // "2" and "3" the seek bar max is the duration in milliseconds and the progress is the
        // position; other types hide the seek bar and both time labels. It returns false so the
        // touch still goes on to the click listener, and eventTypeStatus must be set by the first
        // touch.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                controllerLayout.setVisibility(View.VISIBLE);
                int mediaControllerHeight = mediaController.getHeight();
                if (eventTypeStatus.equalsIgnoreCase("2") || eventTypeStatus.equalsIgnoreCase("3")) {
                    seekBar.setVisibility(View.VISIBLE);
                    durationTimerText.setVisibility(View.VISIBLE);
                    seekBar.setMax(videoView.getDuration());
                    seekBar.setProgress(videoView.getCurrentPosition());
                } else {
                    seekBar.setVisibility(View.INVISIBLE);
                    durationTimerText.setVisibility(View.INVISIBLE);
                    progressTimerText.setVisibility(View.INVISIBLE);
                }
                hideControllerLater();
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {

                // NOSENSOR makes the screen stop following the device rotation once playback ends.
                DescriptionActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            }
        });

        // Angles 0–80 and from 320 up force portrait, anything else lets the user's setting
        // decide; e.g. 30 gives portrait and 90 gives USER. A device lying flat reports -1, which
        // also gives USER.
        orientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                if ((orientation >= 0 && orientation <= 80) || (orientation >= 320)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
        };
        orientationEventListener.enable();
        // Only drags by the user seek; the progress set by the info and touch listeners has
        // fromUser false and does not move playback.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {

                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Loads eventUrl into the VideoView with the spinner showing. When prepared it hides the
     * spinner, allows sensor rotation, shows the duration and starts playing; e.g. 3725000 ms is
     * 3725 s, so hour 1, minute 62-60=2, sec 3725-3600-120=5, shown as "01:02:05".
     */
    private void startVideo() {
        progressBar.setVisibility(View.VISIBLE);
        Log.e("eventURL", eventUrl);
        final Uri uri = Uri.parse(eventUrl);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        // The play timer starts only if playCount is 0 when this method runs, and only on the first
        // prepare.
        final boolean[] startTimerOnPrepare = {playCount == 0};
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                int milliSeconds = videoView.getDuration();
                int seconds = milliSeconds / 1000;

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                int hour = seconds / 3600;
                int minute = seconds / 60 - (hour * 60);
                int sec = seconds - (hour * 3600) - (minute * 60);
                String timerText = String.format("%02d:%02d:%02d", hour, minute, sec);
                Log.e("timer", timerText + ", " + seconds);
                durationTimerText.setText(timerText);
                videoView.start();
                if (startTimerOnPrepare[0]) {
                    startTimerOnPrepare[0] = false;
                    startTimer();
                }
            }
        });
    }

    /**
     * Shows the popup image in a full-width dialog that back and outside taps cannot close, so
     * only the cancel button or the 5000 ms handler dismisses it. The image is loaded only for a
     * non-null URL.
     */
    private void showPopupImage(String popupImgUrl) {
        long millis = System.currentTimeMillis();
        Log.e("time mile", "" + millis);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_show_image_on_details);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        ImageView eventImage = dialog.findViewById(R.id.set_image);
        if (popupImgUrl != null){
            Picasso.with(context).load(popupImgUrl).into(eventImage);
        }
        ImageButton cancelImage = dialog.findViewById(R.id.cross_image);
        cancelImage.setImageResource(R.drawable.ic_cancel_black_24dp);
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // close the popup automatically after five seconds
        final Handler handler  = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        };

        handler.postDelayed( runnable,5000);

        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Posts a high-priority notification with the default notification sound and a vibration that
     * waits 500 ms and then runs 1000 ms. The fixed id 0 means each new one replaces the last, and
     * onResume cancels id 0 when the user comes back.
     */
    private void showChatNotification(String title, final String message) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.ic_laucher);
        notificationBuilder.setTicker("Dravano");
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setSound(soundUri);
        notificationBuilder.setVibrate(new long[]{500, 1000});
        Log.e("message background2", message);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.build());


    }

    /**
     * Redraws the whole screen from eventJson and must run on the UI thread. It first refreshes
     * the cached URL, type, date label and start status, then sets texts and images, the
     * pay-to-view state, the gift controls, the follow buttons and the type-specific status
     * layouts. It can run more than once, from onCreate and from reloads in onResume.
     */
    private void populateEvent() {
        eventUrl = eventJson.optString("eventURL");
        eventTypeStatus = eventJson.optString("eventTypeStatusId");
        eventDateLabel = DateUtils.getRemainingTime(eventJson.optString("eventStartDate"));
        toolbarTitle.setText(eventJson.optString("eventTitle"));
        startStatus = eventJson.optInt("eventStartStatus");
        RequestCreator requestCreator = Picasso.with(context).load(eventJson.optString("eventImageURL"));
        requestCreator.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        requestCreator.error(context.getResources().getDrawable(R.drawable.default_image));
        requestCreator.into(eventImage);
        descriptionHeading.setText(eventJson.optString("eventTitle"));

        // A paid event the user has not paid for makes the image unclickable, so tapping it cannot
        // start playback, and shows the price line instead; free or already paid events hide the
        // pay layout.
        if (eventJson.optInt("isEventPaid") == 1) {
            if (eventJson.optInt("isUserEventPaid") == 1) {
                payToViewLayout.setVisibility(View.GONE);
                eventImage.setClickable(true);
            } else {
                eventImage.setClickable(false);
                payToViewLayout.setVisibility(View.VISIBLE);
                priceText.setText("Please pay " + eventJson.optString("eventViewPrice") + " " + eventJson.optString("eventViewCurrency") + " to view");

            }
        } else {
            payToViewLayout.setVisibility(View.GONE);
            eventImage.setClickable(true);
        }

        //show popup image
        if (eventJson.optInt("isPopupEnable") == 1) {
            if (resumeCount == 1) {
                showPopupImage(eventJson.optString("popupImageURL"));
            }
        }

        eventHeading.setText(eventJson.optString("userName"));
        subHeadingText.setText("#" + eventJson.optString("eventLocation"));
        dateText.setText(" #" + DateUtils.formatDate(eventJson.optString("eventStartDate")));
        detailText.setText(eventJson.optString("eventDescription"));

        likeCounter = eventJson.optInt("eventLikes");

        likeCountText.setText("" + likeCounter);
        viewCountText.setText("" + eventJson.optInt("eventSeens"));


        likeStatus = eventJson.optString("eventLikeStatus");
        // Only the liked case sets a tint here; the not-liked case leaves whatever tint the button
        // already has.
        if (!"0".equalsIgnoreCase(likeStatus)) {

            likeButton.setColorFilter(ContextCompat.getColor(context, R.color.blue), android.graphics.PorterDuff.Mode.MULTIPLY);
        }

        // Reads a static state of EventOrgProfileActivity: only when it is 0 is the organizer
        // photo loaded, otherwise the picture is hidden but keeps its space.
        if (EventOrgProfileActivity.foregroundState==0) {
            RequestCreator requestCreator2 = Picasso.with(context).load(eventJson.optString("userPhoto"));
            requestCreator2.placeholder(context.getResources().getDrawable(R.drawable.default_image));
            requestCreator2.error(context.getResources().getDrawable(R.drawable.default_image));
            requestCreator2.into(organizerPic);
        } else {
            organizerPic.setVisibility(View.INVISIBLE);
        }

        String giftRemarks = eventJson.optString("eventGiftRemarks");
        // Gift type 1 hides all gift controls, 2 shows the gift icon and gift button, 3 shows the
        // icon and donate button, and any other value leaves them as they are. Remarks scroll in
        // the WebView as an HTML marquee unless they are exactly one space; a missing key gives
        // "", which passes this check.
        int giftTypeId = eventJson.optInt("eventGiftTypeId");
        if (giftTypeId == 1) {

            giftIcon.setVisibility(View.GONE);
            giftNowText.setVisibility(View.GONE);
            donateNowText.setVisibility(View.GONE);
            marqueeText.setVisibility(View.GONE);
            remarkWebView.setVisibility(View.GONE);

        } else if (giftTypeId == 2) {
            donateNowText.setVisibility(View.GONE);
            giftIcon.setVisibility(View.VISIBLE);
            giftNowText.setVisibility(View.VISIBLE);

            if (giftRemarks != null && !giftRemarks.equalsIgnoreCase(" ")) {
                remarkWebView.setVisibility(View.VISIBLE);
                String mimeType = "text/html";
                String encoding = "utf-8";
                String html0 = "<html><body><MARQUEE>" + giftRemarks + "</MARQUEE></body></html>";
                remarkWebView.loadData(html0, mimeType, encoding);
            }

            giftIcon.setImageResource(R.drawable.ngift_icon);

        } else if (giftTypeId == 3) {

            giftNowText.setVisibility(View.GONE);
            donateNowText.setVisibility(View.VISIBLE);
            giftIcon.setVisibility(View.VISIBLE);

            if (giftRemarks != null && !giftRemarks.equalsIgnoreCase(" ")) {
                remarkWebView.setVisibility(View.VISIBLE);
                String mimeType = "text/html";
                String encoding = "utf-8";
                String html0 = "<html><body><MARQUEE>" + giftRemarks + "</MARQUEE></body></html>";
                remarkWebView.loadData(html0, mimeType, encoding);
            }
            giftIcon.setImageResource(R.drawable.ndonate_icon);
        }

        int userFollowingId = eventJson.optInt("userFollowingId");
        String userFollowingStatus = eventJson.optString("userFollowingStatus");
        int userId = eventJson.optInt("userId");

        Log.e("event user id: ", userId + ", acc user id: " + account.getUserId());

        // The follow buttons disappear when the organizer is the logged-in user. userFollowingId 0
        // shows follow, 1 shows unfollow, and other values leave them unchanged; without a userId
        // both become INVISIBLE, which keeps their layout space unlike GONE.
        if (eventJson.has("userId")) {
            if (userId != account.getUserId()) {
                if (userFollowingId == 0) {
                    unfollowButton.setVisibility(View.GONE);
                    followButton.setVisibility(View.VISIBLE);
                } else if (userFollowingId == 1) {
                    followButton.setVisibility(View.GONE);
                    unfollowButton.setVisibility(View.VISIBLE);
                }
            } else {

                unfollowButton.setVisibility(View.GONE);
                followButton.setVisibility(View.GONE);
            }
        } else {
            followButton.setVisibility(View.INVISIBLE);
            unfollowButton.setVisibility(View.INVISIBLE);
        }
        // Type "1" shows the live icons or the not-started layout depending on startStatus, "2"
        // shows the catch-up layout, and "3" shows the upcoming layout and makes the image
        // unclickable. For "3" a label containing "DAY" or "00:00:00" is shown as text; any other
        // label must be a plain number of milliseconds for Long.valueOf and drives the countdown.
        if (eventTypeStatus.equalsIgnoreCase("1")) {
            if (startStatus == 1) {
                statusIcon.setVisibility(View.VISIBLE);
                livePlayIcon.setVisibility(View.VISIBLE);
                notStartedLayout.setVisibility(View.GONE);
            } else {
                notStartedLayout.setVisibility(View.VISIBLE);
            }
        } else if (eventTypeStatus.equalsIgnoreCase("2")) {
            catchupStatusText.setVisibility(View.VISIBLE);
            catchupLayout.setVisibility(View.VISIBLE);
        } else if (eventTypeStatus.equalsIgnoreCase("3")) {
            eventImage.setClickable(false);
            upcomingLayout.setVisibility(View.VISIBLE);

            if (eventDateLabel.contains("DAY")) {

                upcomingTimingText.setText(eventDateLabel);
            } else if (eventDateLabel.contains("00:00:00")) {
                upcomingTimingText.setText(eventDateLabel);
            } else {
                startCountdown(upcomingTimingText, Long.valueOf(eventDateLabel));
            }

        }

    }

    /**
     * Each call posts its own hide after 3000 ms without cancelling earlier ones; touches at 0 s
     * and 2 s hide the controller at 3 s and again at 5 s.
     */
    private void hideControllerLater() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                controllerLayout.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Clears the comment box whenever the chat client calls back with onConnected.
     */
    @Override
    public void onConnected() {
        commentInput.setText("");
    }

    /**
     * Turns one incoming chat payload into a ChatMessage. JsonElement.toString gives JSON text
     * with quotes, so every double quote is removed, while the message uses getAsString to keep
     * its raw text. The date goes through DateUtils.formatDate here, unlike in onHistoryLoaded.
     * List changes, scrolling and the notification run on the UI thread.
     */
    @Override
    public void onMessageReceived(final JsonObject json) {
        final ChatMessage chatMessage = new ChatMessage();

        if (json.has("senderName")) {
            chatMessage.setSenderName(json.get("senderName").toString().replaceAll("\"", ""));
        }
        if (json.has("chatType")) {

            chatType = json.get("chatType").toString().replaceAll("\"", "");
            chatMessage.setChatType(json.get("chatType").toString().replaceAll("\"", ""));
        } else {
            chatType = "0";
            chatMessage.setChatType("0");
        }
        if (json.has("message")) {
            chatMessage.setMessage(json.get("message").getAsString());
        }
        if (json.has("sendDateTime")) {
            Log.e("time", DateUtils.convertToLocalTime(json.get("sendDateTime").toString().replaceAll("\"", "")));
            chatMessage.setSendDateTime(DateUtils.formatDate(json.get("sendDateTime").toString().replaceAll("\"", "")));
        }
        if (json.has("senderImg")) {
            chatMessage.setSenderImg(json.get("senderImg").toString().replaceAll("\"", ""));
        }

        // Taken into a final local because the chatType field can be overwritten by another
        // message before the posted runnable runs.
        final String msgChatType = chatType;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (msgChatType.equalsIgnoreCase("1")) {

                    showChatNotification("Dravano Live", json.get("message").getAsString());
                    chatType = "0";
                }

                chatMessages.add(chatMessage);
                chatAdapter.notifyDataSetChanged();
                chatRecycler.smoothScrollToPosition(chatMessages.size() - 1);
            }
        });
    }

    /**
     * Keeps the spinner running and after 1000 ms asks for 10 more history messages from the same
     * channel as connectChat; e.g. pageSize 10 becomes 20. onHistoryLoaded stops the spinner when
     * the reply comes.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        String chn = eventId;
        String delimiter = "_";

        // load ten more history messages after a short delay
        if (eventId.contains("_")) {
            final String[] ary = eventId.split(delimiter);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageSize = pageSize + 10;
                    chatClient.fetchHistory("" + ary[0], pageSize);
                }
            }, 1000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageSize = pageSize + 10;
                    chatClient.fetchHistory("" + chn, pageSize);
                }
            }, 1000);
        }
    }

    /**
     * Replaces the chat list with the fetched history in the order given and stops the refresh
     * spinner. senderId is read only when senderName is present, the date is kept as stored, and
     * chatType ends up holding the last item's type. It does not scroll the list.
     */
    @Override
    public void onHistoryLoaded(List<PNHistoryItemResult> items) {

        this.chatMessages.clear();

        for (int i = 0; i < items.size(); i++) {
            ChatMessage chatMessage = new ChatMessage();
            JsonObject json = items.get(i).getEntry().getAsJsonObject();

            if (json.has("senderName")) {
                chatMessage.setSenderId(json.get("senderId").toString().replaceAll("\"", ""));
                chatMessage.setSenderName(json.get("senderName").toString().replaceAll("\"", ""));
            }
            if (json.has("chatType")) {

                chatType = json.get("chatType").toString().replaceAll("\"", "");
                chatMessage.setChatType(json.get("chatType").toString().replaceAll("\"", ""));
            } else {
                chatType = "0";
                chatMessage.setChatType("0");
            }
            if (json.has("message")) {
                chatMessage.setMessage(json.get("message").getAsString());
            }
            if (json.has("sendDateTime")) {
                chatMessage.setSendDateTime(json.get("sendDateTime").toString().replaceAll("\"", ""));
            }
            if (json.has("senderImg")) {
                chatMessage.setSenderImg(json.get("senderImg").toString().replaceAll("\"", ""));
            }
            chatMessages.add(chatMessage);

        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * uptimeMillis value at the latest startTimer or resumeTimer; the tick measures elapsedTime
     * from it.
     */
    private long startTime = 0;

    /**
     * Created while the activity is built on the main thread, so the timer ticks run on the main
     * looper and can update views.
     */
    private final Handler handler = new Handler();


    // updates the playback progress timer once per second
    private final Runnable timerTick = new Runnable() {
        public void run() {

            elapsedTime = SystemClock.uptimeMillis() - startTime;
            totalWatchTime = accumulatedTime + elapsedTime;

            int seconds = (int) (elapsedTime / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;

            int hours = minutes / 60;
            minutes = minutes % 60;

            String timerText = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);

            progressTimerText.setText(timerText);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Each call resets startTime and queues one more tick; removeCallbacks in pauseTimer and
     * onDestroy drops every queued tick.
     */
    public void startTimer() {

        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(timerTick, 0);
    }

    /**
     * Adds the finished run to accumulatedTime before stopping the ticks; e.g. 40000 ms played
     * gives accumulated 40000, and after a resume and 15000 ms more the total is 55000.
     */
    public void pauseTimer() {
        accumulatedTime += elapsedTime;
        handler.removeCallbacks(timerTick);
    }

    public void resumeTimer() {
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(timerTick, 0);
    }

    /**
     * Passes the current position through onRestoreInstanceState, which seeks to it and plays
     * again unless the user paused. In landscape, back acts as the full-screen button and leaves
     * the screen open; in portrait a running MyAccountActivity is finished and started again
     * before this screen closes. super is not called, so the default back handling is skipped.
     */
    @Override
    public void onBackPressed() {

        int curOrientation = getResources().getConfiguration().orientation;


        Bundle state = new Bundle();
        state.putInt("Position", videoView.getCurrentPosition());
        onRestoreInstanceState(state);

        if (curOrientation == Configuration.ORIENTATION_LANDSCAPE) {

            fullScreenButton.performClick();

        } else {
            if (MyAccountActivity.instance != null && !MyAccountActivity.instance.isFinishing()) {
                MyAccountActivity.instance.finish();
                Intent intent = new Intent(this, MyAccountActivity.class);
                startActivity(intent);
            }
            finish();
        }


    }

    /**
     * Dispatches taps for every view that bindViews gave this listener, by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.description_share:
                String name = account.getUserName();
                String discountCode = eventJson.optString("eventCode");
                String message = "Hey Its " + name + ", Watch the " + eventJson.optString("eventTitle") + " using dravano code " + discountCode + " on Dravano Live App now. " + eventJson.optString("eventShareURL");
                AppUtils.shareText(context, message);
                break;

            case R.id.follow:
                // The organizer id comes from eventJson, so it is 0 until details or an eventObj
                // extra have supplied userId.
                followUser(eventJson.optInt("userId"));
                break;

            case R.id.unfollow:
                unfollowUser(eventJson.optInt("userId"));
                break;

            case R.id.description_like_icon:
                toggleLike();
                break;
            case R.id.rl:
                Intent intentOtherUser = new Intent(this, OtherUserAccountActivity.class);
                intentOtherUser.putExtra("memberId", organizerMemberId);
                startActivity(intentOtherUser);

                // setTrack(1) tells onResume, when the user returns, to reload the details and
                // reconnect chat and then reset the flag to 0.
                SettingsPrefs.getInstance(context).setTrack(1);
                break;

            case R.id.play_video:
                userPaused = false;
                playVideoButton.setVisibility(View.GONE);
                pauseVideoButton.setVisibility(View.VISIBLE);
                videoView.resume();
                resumeTimer();
                break;
            case R.id.pause_video:
                userPaused = true;
                // A cancelled java.util.Timer cannot take new tasks, so a new one replaces it.
                timer.cancel();
                timer = new Timer();
                pauseVideoButton.setVisibility(View.GONE);
                playVideoButton.setVisibility(View.VISIBLE);

                videoView.pause();
                pauseTimer();

                break;
            case R.id.popular_catchup_play:
                videoBackground.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                eventImage.setVisibility(View.GONE);
                // Unlike the image tap, this does not change playCount, so each play from here
                // while playCount is 0 arms the watch timer again.
                startVideo();
                break;
            case R.id.description_image:
                videoBackground.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);

                livePlayIcon.setVisibility(View.GONE);
                eventImage.setVisibility(View.GONE);
                startVideo();
                // Counted after startVideo, so the first tap still sees 0 and starts the watch
                // timer.
                playCount++;
                break;
            case R.id.show_chat:
                FragmentManager fm1 = getSupportFragmentManager();
                ChatBottomSheet chatBottomSheet = ChatBottomSheet.newInstance("" + eventId);
                chatBottomSheet.show(fm1, "fragment_edit_name");
                break;
            // Chooses the direction from the current configuration. The value read right after
            // setRequestedOrientation can still be the old orientation, because the change arrives
            // later through onConfigurationChanged.
            case R.id.full_screen:
                int curOrientation = getResources().getConfiguration().orientation;
                Log.e("ofullscreen", "" + curOrientation);
                if (curOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    Log.e("ofullscreenLand", "" + curOrientation);

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    curOrientation = getResources().getConfiguration().orientation;
                    Log.e("ofullscreenAgain", "" + curOrientation);

                    toolbar.setVisibility(View.GONE);
                    // Landscape lets the image and video area fill the screen; the portrait branch
                    // restores the image_height dimension.
                    imageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                    showChatButton.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit_black_24dp);

                } else {
                    Log.e("ofullscreenPort", "" + curOrientation);

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    curOrientation = getResources().getConfiguration().orientation;
                    Log.e("ofullscreenAgain1", "" + curOrientation);

                    toolbar.setVisibility(View.VISIBLE);

                    showChatButton.setVisibility(View.GONE);

                    eventImage.setVisibility(View.GONE);
                    videoBackground.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.VISIBLE);

                    bottomLayout.setVisibility(View.VISIBLE);
                    fullScreenButton.setImageResource(R.drawable.ic_fullscreen_black_24dp);
                    imageLayout.getLayoutParams().height = (int) getResources().getDimension(R.dimen.image_height);
                    imageLayout.requestLayout();
                }
                break;

            case R.id.ib_description_details:
                String eventName = eventJson.optString("eventTitle");

                String eventDes = eventJson.optString("eventDescription");

                String loc = "#" + eventJson.optString("eventLocation");
                showEventInfo(eventName, eventDes, loc);
                break;
            case R.id.toolbar_right_image:

                if (MyLiveEventActivity.instance != null) {
                    MyLiveEventActivity.instance.finish();
                }
                Intent intent = new Intent(context, MyLiveEventActivity.class);
                startActivity(intent);
                break;
            case R.id.pay_btn_to_view:
                showPayToViewDialog();
                break;
            case R.id.gift_icon:
                loadGifts();
                break;
            case R.id.gift_now:
                Intent intentGift = new Intent(context, StripeActivity.class);
                intentGift.putExtra("amount type", "gift");
                intentGift.putExtra("EventId", "" + eventId);
                startActivity(intentGift);

                break;
            case R.id.donate_now:
                Intent intentDonate = new Intent(context, StripeActivity.class);
                intentDonate.putExtra("amount type", "donate");
                intentDonate.putExtra("EventId", "" + eventId);
                startActivity(intentDonate);

                break;
        }
    }

    /**
     * Switches the layout to match the new orientation and then locks the requested orientation to
     * it. Landscape hides the toolbar and the status bar (window flag before API 16, system UI
     * flag after) and makes the player fill the screen; portrait restores the bars and fixed
     * height and shows the video or the image depending on whether the video view is visible.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("onConfigChange", "" + newConfig.orientation);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.e("onConfigChangeLand", "" + newConfig.orientation);

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                toolbar.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    View decorView = getWindow().getDecorView();
                    // Hide the status bar.
                    int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                    decorView.setSystemUiVisibility(uiOptions);
                }
                imageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                showChatButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit_black_24dp);

                break;

            case Configuration.ORIENTATION_PORTRAIT:

                Log.e("onConfigChangePort", "" + newConfig.orientation);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    View decorView = getWindow().getDecorView();
                    // Show the status bar.
                    int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
                    decorView.setSystemUiVisibility(uiOptions);
                }
                toolbar.setVisibility(View.VISIBLE);

                showChatButton.setVisibility(View.GONE);
                if (videoView.getVisibility() == View.VISIBLE) {
                    eventImage.setVisibility(View.GONE);
                    videoBackground.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                } else {
                    eventImage.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    videoBackground.setVisibility(View.GONE);
                }
                bottomLayout.setVisibility(View.VISIBLE);
                fullScreenButton.setImageResource(R.drawable.ic_fullscreen_black_24dp);
                imageLayout.getLayoutParams().height = (int) getResources().getDimension(R.dimen.image_height);
                imageLayout.requestLayout();
                break;
        }

    }


    /**
     * Counts the resume, then either reloads details and chat when setTrack(1) was left by the
     * account row tap, or only rejoins chat when onStop left the channel. It also handles the
     * static reload flag, allows sensor rotation, restarts the video unless the user paused it,
     * and removes the chat notification with id 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;

        if (SettingsPrefs.getInstance(context).getTrack() == 1) {
            loadEventDetails();
            connectChat();
            SettingsPrefs.getInstance(context).setTrack(0);
        } else if (chatUnsubscribed) {
            connectChat();
        }
        chatUnsubscribed = false;

        if (reloadEventOnResume) {
            loadEventDetails();
            reloadEventOnResume = false;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (!userPaused) {
            videoView.start();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow closes the screen; the item is still passed to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Also called directly by onBackPressed with a bundle holding only "Position"; getInt returns
     * 0 for a missing key, which would seek to the start.
     */
    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);

        int position = bundle.getInt("Position");
        String url = bundle.getString("URL");


        videoView.seekTo(position);
        if (!userPaused) {
            videoView.start();
        }
    }

    /**
     * Saves the position and URL and then pauses the video, so playback stops whenever the system
     * saves this screen's state.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("Position", videoView.getCurrentPosition());
        bundle.putString("URL", eventUrl);


        videoView.pause();
    }

    /**
     * Leaves the chat channel while the screen is hidden and flags it, so onResume subscribes
     * again; chatClient must already exist, as connectChat in onCreate ensures.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // leave the same channel that connectChat subscribed to
        String channel = eventId;
        if (channel != null && channel.contains("_")) {
            channel = channel.split("_")[0];
        }
        chatClient.unsubscribe("" + channel);
        chatUnsubscribed = true;

    }

    /**
     * The tick reposts itself every second, so its callbacks are removed here to keep it from
     * running after the screen is gone; the orientation listener is turned off for the same
     * reason.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        handler.removeCallbacks(timerTick);
    }


}
