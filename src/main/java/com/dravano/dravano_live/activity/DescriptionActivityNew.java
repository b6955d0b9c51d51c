/*
 * Shows one event's detail screen: a header image that turns into a video player (an Android
 * VideoView) or an audio player (the ExoMedia VideoView), a like and share bar, an auto-scrolling
 * promoter strip, and a tab pager with info, comments, an optional gift or donation tab, and other
 * videos. onCreate picks the event id from several intent extras, reads any event JSON passed in,
 * builds the toolbar and starts EventDetailTask. Its response fills the promoter, gift and
 * catch-up fields, and then bindEventDetails builds the pager and the status views on the UI
 * thread. Taps go through a single onClick switch on view id. A self-reposting handler runnable
 * tracks play time, and orientation changes switch between the inline and the full-screen layout.
 */
package com.dravano.dravano_live.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.TabPagerAdapter;
import com.dravano.dravano_live.adapter.ImageListAdapter;
import com.dravano.dravano_live.network.LikeEventTask;
import com.dravano.dravano_live.network.EventDetailTask;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.fragments.CommentsFragment;
import com.dravano.dravano_live.fragments.GiftDonationFragment;
import com.dravano.dravano_live.fragments.EventInfoFragment;
import com.dravano.dravano_live.fragments.OtherVideoFragment;
import com.dravano.dravano_live.fragments.ChatBottomSheet;
import com.dravano.dravano_live.fragments.ReportEventBottomSheet;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DescriptionActivityNew extends AppCompatActivity implements
        View.OnClickListener, com.devbrackets.android.exomedia.listener.OnPreparedListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    /**
     * When this is true, the next onResume clears it, finishes this screen and starts a new
     * instance with the current event JSON, so the screen rebuilds from scratch.
     */
    public static boolean restartPending;
    private final String logTag = getClass().getSimpleName();
    /**
     * Created together with the activity and shared by startTimer, pauseTimer, resumeTimer and
     * onDestroy, so removeCallbacks on it stops the tick no matter which of them posted it.
     */
    private final Handler handler = new Handler();
    /**
     * Counts up from startTime while playback runs. It reposts itself every second until
     * pauseTimer or onDestroy removes it from the handler.
     */
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {

            // elapsedTime counts only from the last startTimer or resumeTimer. totalPlayTime adds
            // the time pauseTimer stored in pausedElapsed before that, so it holds the running
            // total across pauses.
            elapsedTime = SystemClock.uptimeMillis() - startTime;
            totalPlayTime = pausedElapsed + elapsedTime;

            // Splits milliseconds into h:m:s. For example, 3725000 ms gives 3725 s, which is 62
            // minutes and 5 seconds; 62 minutes gives 1 hour and 2 minutes, so the label reads
            // "01:02:05".
            int seconds = (int) (elapsedTime / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;
            int hours = minutes / 60;
            minutes = minutes % 60;
            String mTime = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
            videoProgressTimer.setText(mTime);

            // Posting itself again is what makes the tick repeat. Removing timerTick from the
            // handler is the only way it stops.
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Raised by the description-image tap after playback starts. startAudioPlayback and
     * startVideoPlayback read it to start the play timer only when it is still 0.
     */
    int playCount = 0;
    private Context context;
    private ImageListAdapter promotersAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Starts as the JSON from the intent, or empty, and is replaced by the first "eventdetail"
     * entry from the server. Price, title, share URL and fragment arguments are all read from
     * whichever object is current.
     */
    private JSONObject eventObject;
    /**
     * These three arrays come from the detail response and can each be null when the key is
     * missing. The add*Fragment helpers skip the "list" argument in that case.
     */
    private JSONArray eventPromoters;
    private JSONArray giftList;
    private JSONArray catchupEvents;
    private ImageView fullScreenButton, playVideoButton;
    private ImageView pauseVideoButton;
    private Toolbar toolbar;
    private ImageButton showChatButton;
    private ImageView descriptionImage, descriptionStatus;
    private ImageView likeIcon, livePlayIcon;
    private RelativeLayout imageLayout, videoBgLayout, controllerLayout;
    private TextView toolbarTitle, likeText, payButton;
    private LinearLayout likeIconLayout, notStartedLayout, shareLayout;
    private TextView videoDurationTimer, videoProgressTimer;
    private LinearLayout bottomLayout, payToViewLayout;
    private LinearLayout upcomingStatusLayout, catchupStatusLayout;
    private LinearLayout promotersListLayout;
    private MediaController mediaController;
    private VideoView videoView;
    String eventStartDate;
    private ProgressBar progressBar;
    private UserSession userSession;
    private TabLayout tabLayout;
    private TabPagerAdapter tabAdapter;
    private ViewPager viewPager;
    /**
     * Static, so the comment field can be reached without a reference to this activity. It is
     * reassigned on every initViews, so it points at the views of the most recently created
     * instance.
     */
    public static EditText commentInput;
    private String eventUrl, eventId, eventTypeStatusId;
    int memberId;
    private ImageView audioViewImage;
    private TextView upcomingTimingText, catchupStatusText, showPriceText;
    private com.devbrackets.android.exomedia.ui.widget.VideoView audioView;
    SeekBar seekBar;
    private RecyclerView promotersRecyclerView;
    /**
     * eventLikeCount and eventLikeStatus are seeded in bindEventDetails. Status "0" means not
     * liked; likeEvent flips between "0" and "1" and moves the count by one.
     */
    private Integer eventLikeCount;
    private String eventLikeStatus;
    /**
     * The pause case only cancels it and replaces it. A java.util.Timer cannot schedule tasks
     * after cancel, so a new one is made each time.
     */
    private Timer countdownTimer;
    /**
     * Read from "eventStartStatus". For live events (type "1"), the value 1 shows the live badge,
     * and any other value shows the not-started layout.
     */
    private int eventStartStatus;
    List<String> data = new ArrayList<>();
    long elapsedTime = 0;
    /**
     * pausedElapsed stores the elapsedTime of each pause, and totalPlayTime is written by each
     * timer tick.
     */
    long pausedElapsed = 0, totalPlayTime;
    /**
     * Raised on every onResume. bindEventDetails shows the popup image only while it equals 1,
     * which limits the popup to the first resume.
     */
    int resumeCount = 0;
    /**
     * promoterImages holds one URL per promoter. promoterImagesAll is that list repeated so the
     * strip can keep scrolling.
     */
    List<String> promoterImages = new ArrayList<>();
    List<String> promoterImagesAll = new ArrayList<>();
    /**
     * "1" selects the audio player path in onClick and onConfigurationChanged. Any other string,
     * including the "" that optString returns when the key is missing, takes the video path.
     */
    private String isAudio = "0";
    private boolean isGiftOrDonation = false;
    /**
     * Pager page selected when the pager is first built. It stays 0 unless the screen was opened
     * with the "isFromDetailsOtherVideo" extra.
     */
    private int initialTabPosition = 0;
    ImageView popularCatchupPlay;
    private OrientationEventListener orientationEventListener;
    /**
     * Holds the handler of the latest autoScrollPromoters call, so onDestroy can clear its pending
     * scroll steps.
     */
    private Handler promotersHandler;
    /**
     * Set by the pause button and cleared by the play button. onResume restarts the video only
     * while it is false.
     */
    private boolean userPaused = false;

    /**
     * Sends a like toggle for eventId. On a success response it flips the local status, the count
     * and the icons both here and in EventInfoFragment's static views. Other responses or failures
     * show a snackbar.
     */
    private void likeEvent() {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            //Asyn Task
            new LikeEventTask(context, userSession, eventId, new StatusCallback() {
                @Override
                public void onResponse(Integer responseCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            String errorCode = responseObject.optString("error_type");
                            // Success is the string "200" in the "error_type" field, not the HTTP
                            // code passed to onResponse. Anything else falls to the
                            // "status"/"message" branch.
                            if (errorCode.equalsIgnoreCase("200")) {
                                // The view changes are posted with runOnUiThread, so they run on
                                // the UI thread whatever thread the callback arrives on.
                                runOnUiThread(new Runnable() {
                                    @SuppressLint("SetTextI18n")
                                    @Override
                                    public void run() {
                                        Log.d(logTag, "eventLikeStatus:: " + eventLikeStatus + " eventLikeCount " + String.valueOf(eventLikeCount));
                                        int likeCount;
                                        // The server reply is not read for the new state: the
                                        // local state is inverted. For example, status "0" with
                                        // count 4 becomes status "1" with count 5.
                                        if ("0".equalsIgnoreCase(eventLikeStatus)) {
                                            eventLikeStatus = "1";
                                            eventLikeCount = eventLikeCount + 1;
                                            likeIcon.setImageResource(R.drawable.liked_icon);
                                            likeText.setTextColor(getResources().getColor(R.color.blue));
                                            // The info tab's count is taken from the text it
                                            // shows, not from eventLikeCount. A label "12" becomes
                                            // "13". A label that is not a number makes parseInt
                                            // throw.
                                            likeCount = Integer.parseInt(EventInfoFragment.likeCountView.getText().toString()) + 1;
                                            EventInfoFragment.likeIcon.setImageResource(R.drawable.liked_icon);
                                            EventInfoFragment.likeCountView.setTextColor(getResources().getColor(R.color.blue));
                                            EventInfoFragment.likeCountView.setText(likeCount + "");

                                        } else {
                                            eventLikeCount = eventLikeCount - 1;
                                            eventLikeStatus = "0";
                                            likeIcon.setImageResource(R.drawable.like_grey);
                                            likeText.setTextColor(getResources().getColor(R.color.like_text_color_light_grey));
                                            likeCount = Integer.parseInt(EventInfoFragment.likeCountView.getText().toString()) - 1;
                                            EventInfoFragment.likeIcon.setImageResource(R.drawable.like_grey);
                                            EventInfoFragment.likeCountView.setTextColor(getResources().getColor(R.color.like_text_color_light_grey));
                                            EventInfoFragment.likeCountView.setText(likeCount + "");
                                        }

                                    }
                                });
                            } else {
                                // A snackbar appears only when "status" is "false". Other failure
                                // shapes are silently ignored.
                                if ("false".equalsIgnoreCase(responseObject.optString("status"))) {
                                    AppUtils.showSnackbar(likeText, responseObject.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(likeText, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(likeText, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(likeText, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(likeText, "Please check intenet connection");
        }
    }

    private void startCountdown(TextView textView, long milliseconds) {
        // Ticks once a second until the given milliseconds run out, writing each remaining time
        // into the label, and ends on "00:00:00".
        new CountDownTimer(milliseconds, 1000) {
            public void onTick(long millisUntilFinished) {
                long millis = millisUntilFinished;
                // For example, 3723000 ms gives second 3, minute 2 and hour 1, shown unpadded as
                // "1:2:3". Hours wrap at 24, so whole days are dropped from the label.
                long second = (millis / 1000) % 60;
                long minute = ((millis / (1000 * 60)) % 60);
                long hour = ((millis / (1000 * 60 * 60)) % 24);
                textView.setText(hour + ":" + minute + ":" + second);
            }

            public void onFinish() {
                textView.setText("00:00:00");
            }
        }.start();
    }

    /**
     * Offers two ways to pay for a paid event. Both launch a payment screen keyed by
     * "discountCodeEventId". Only the no-discount path also passes the price and currency from
     * eventObject.
     */
    private void showPaymentPopup() {
        Log.e("time mile", System.currentTimeMillis() + "");
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_discount_to_view);

        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The dialog's own window attributes are copied first so that only width and height
        // change, making the popup full width and as tall as its content.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = height;
        dialog.getWindow().setAttributes(layoutParams);

        TextView payWithDiscount = dialog.findViewById(R.id.popup_yes_btn);
        TextView payWithoutDiscount = dialog.findViewById(R.id.popup_no_btn);
        TextView close = dialog.findViewById(R.id.popup_cancel_btn);

        // The discount path passes only the event id. The discount screen has to get the price
        // itself.
        payWithDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent discountIntent = new Intent(DescriptionActivityNew.this, DiscountToViewEventActivity.class);
                discountIntent.putExtra("discountCodeEventId", "" + eventId);
                startActivity(discountIntent);
            }
        });

        payWithoutDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent discountIntent = new Intent(DescriptionActivityNew.this, StripePayToViewEventActivity.class);
                discountIntent.putExtra("discountCodeEventId", "" + eventId);
                // The price and currency are read from the current eventObject at tap time, so
                // they reflect the server detail once bindEventDetails has run.
                discountIntent.putExtra("discountPrice", eventObject.optString("eventViewPrice"));
                discountIntent.putExtra("priceCurrency", eventObject.optString("eventViewCurrency"));
                startActivity(discountIntent);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Fetches the full event from the server and stores the detail object, promoters, gift list
     * and catch-up list. It then hands off to bindEventDetails. Without a network connection it
     * only shows a snackbar.
     */
    private void getEventDetails() {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            Log.e("noti event id", "" + eventId);
            new EventDetailTask(context, userSession, eventId,
                    new StatusCallback() {
                        @Override
                        public void onResponse(Integer responseCode, String response) {
                            if (response != null) {
                                try {
                                    JSONObject responseObject = new JSONObject(response);
                                    String errorCode = responseObject.optString("error_type");
                                    if (errorCode.equalsIgnoreCase("200")) {
                                        // getJSONObject throws when "response" is missing or is
                                        // not an object. The catch below turns that into the
                                        // generic snackbar.
                                        JSONObject responseData = responseObject.getJSONObject("response");
                                        if (responseData != null) {
                                            JSONArray eventDetail = responseData.optJSONArray("eventdetail");
                                            eventPromoters = responseData.optJSONArray("eventPromoters");
                                            giftList = responseData.optJSONArray("giftList");
                                            catchupEvents = responseData.optJSONArray("catchupEventList");
                                            // Only the first entry of "eventdetail" is used. An
                                            // empty or missing array leaves the screen unbound,
                                            // with no pager and no status views.
                                            if (eventDetail != null && eventDetail.length() > 0) {
                                                JSONObject eventObj = eventDetail.optJSONObject(0);
                                                if (eventObj != null) {
                                                    eventObject = eventObj;
                                                    memberId = eventObject.optInt("userId");
                                                    Log.e("desc memberId", memberId + "");
                                                    Log.e("getEventDetails", "" + String.valueOf(eventObject));
                                                    // bindEventDetails touches views and builds
                                                    // fragments, so it is posted to the UI thread
                                                    // instead of running inside the callback.
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            bindEventDetails();
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    } else {
                                        if ("false".equalsIgnoreCase(responseObject.optString("status"))) {
                                            AppUtils.showSnackbar(likeText, responseObject.optString("message"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    AppUtils.showSnackbar(likeText, "OOPS! something went's wrong");
                                }
                            } else {
                                AppUtils.showSnackbar(likeText, "OOPS! something went's wrong");
                            }
                        }

                        @Override
                        public void onError(String error) {
                            AppUtils.showSnackbar(likeText, "OOPS! something went's wrong");
                        }
                    }).execute();
        } else {
            AppUtils.showSnackbar(likeText, "Please check intenet connection");
        }
    }

    /**
     * Replaces eventObject with the "eventObj" extra when that extra is valid JSON, and copies the
     * id, URL, type, start status and remaining time from it. This overrides any eventId that
     * onCreate took from the other extras.
     */
    private void readIntentExtras() {
        // The reset happens even when there is no "eventObj" extra. setupToolbar then reads an
        // empty object and sets the title to "".
        eventObject = new JSONObject();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String eventParam = extras.getString("eventObj", null);
            if (eventParam != null) {
                try {
                    eventObject = new JSONObject(eventParam);
                    Log.d(logTag, "intent extras :: " + eventObject.toString());
                    // optInt turns a numeric string into a number and returns 0 for anything else.
                    // An id such as "abc" gives "0" here, so the raw string is taken instead.
                    eventId = "" + eventObject.optInt("eventId");
                    if (eventId.equalsIgnoreCase("0")) {
                        eventId = "" + eventObject.optString("eventId");
                    }
                    eventStartStatus = eventObject.optInt("eventStartStatus");
                    eventUrl = eventObject.optString("eventURL");
                    eventTypeStatusId = eventObject.optString("eventTypeStatusId");
                    eventStartDate = eventObject.optString("eventStartDate");
                    // The remaining time is what bindEventDetails later tests for "DAY" or
                    // "00:00:00", or else parses as a millisecond count.
                    eventStartDate = DateUtils.getRemainingTime(eventStartDate);
                    Log.e("event type", eventTypeStatusId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the title, description and address in a full-width dialog. Its report heading closes
     * the dialog and opens ReportActivity for this event as an event report, not a user report.
     */
    private void showInfoPopup(final String title, String description, String address) {
        Log.e("time mile", System.currentTimeMillis() + "");
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_info);

        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = height;
        dialog.getWindow().setAttributes(layoutParams);

        final TextView infoTitle = dialog.findViewById(R.id.info_title);
        infoTitle.setText(title);

        final TextView popupHeading = dialog.findViewById(R.id.info_report_event);
        popupHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(DescriptionActivityNew.this, ReportActivity.class);
                intent.putExtra("EventID", "" + eventId);
                intent.putExtra("reportUser", false);
                startActivity(intent);
            }
        });

        final TextView infoTitleValue = dialog.findViewById(R.id.info_discription_value);
        infoTitleValue.setText(description);

        final TextView infoAddressValue = dialog.findViewById(R.id.info_address_value);
        infoAddressValue.setText(address);

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Builds the tab pager. The order is INFO, COMMENTS, then the gift tab titled with
     * giftOrDonationType when giftOrDonation is true, then OTHER VIDEO. That places the gift tab
     * at index 2 and OTHER VIDEO at index 2 or 3.
     */
    private void setupViewPager(boolean giftOrDonation, String giftOrDonationType) {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // When opened from another video's details, the OTHER VIDEO tab is selected: index 3 with
        // a gift tab, 2 without. Playback starts through the image click once details are bound.
        if (getIntent().hasExtra("isFromDetailsOtherVideo")) {
            if (giftOrDonation) {
                initialTabPosition = 3;
            } else {
                initialTabPosition = 2;
            }
        }
        // Index 2 is the gift or donation tab when one exists. That tab gets a green indicator and
        // text, and every other tab uses red.
        if (isGiftOrDonation && tabLayout.getSelectedTabPosition() == 2) {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green_gift_donate_select_color));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey),
                    getResources().getColor(R.color.green_gift_donate_select_color));
        } else {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey),
                    getResources().getColor(R.color.red));
        }

        Log.d(logTag, "" + tabLayout.getSelectedTabPosition());
        // A new adapter is built each time this runs, and each add*Fragment call appends one page
        // to it in the order listed.
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), context);
        EventInfoFragment eventInfoFragment = new EventInfoFragment();
        // newInstance is called on a fresh instance, and the result gets its arguments from the
        // helper. The same pattern is used for each tab below.
        addInfoFragment(eventInfoFragment.newInstance(), eventObject, eventId, memberId, "INFO");
        CommentsFragment commentsFragment = new CommentsFragment();
        addCommentsFragment(commentsFragment.newInstance(), eventId, "COMMENTS");
        if (giftOrDonation) {
            GiftDonationFragment giftDonationFragment = new GiftDonationFragment();
            addGiftFragment(giftDonationFragment.newInstance(), giftList, eventObject, eventId, giftOrDonationType);
        }
        OtherVideoFragment otherVideoFragment = new OtherVideoFragment();
        addOtherVideosFragment(otherVideoFragment.newInstance(), catchupEvents, "OTHER VIDEO");
        viewPager.setAdapter(tabAdapter);
        // The initial page is selected only after the adapter is set, because setCurrentItem on a
        // pager without an adapter has no page to move to.
        viewPager.setCurrentItem(initialTabPosition);
        // A limit of 3 keeps up to three pages on each side alive, so all four tabs keep their
        // fragments when the user moves between them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Sets up the custom toolbar: the event title, a hidden left button, and a right overflow
     * button that opens ReportEventBottomSheet for this event. The back arrow it enables is
     * handled in onOptionsItemSelected.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        ImageButton leftImage = toolbar.findViewById(R.id.toolbar_left_image);
        ImageButton rightImage = toolbar.findViewById(R.id.toolbar_right_image);
        setSupportActionBar(toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        // The title comes from the intent JSON at this point. bindEventDetails overwrites it with
        // the server title later.
        toolbarTitle.setText(eventObject.optString("eventTitle"));
        rightImage.setImageResource(R.drawable.ic_more_vert_black_24dp);
        leftImage.setVisibility(View.GONE);
        rightImage.setClickable(true);
        rightImage.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getSupportFragmentManager();
                ReportEventBottomSheet editNameDialogFragment = ReportEventBottomSheet.newInstance("" + eventId);
                editNameDialogFragment.show(fm, "fragment_edit_name");
            }
        });
        // add back arrow to toolbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        promotersRecyclerView = findViewById(R.id.promoters_recycler_view);
        audioView = findViewById(R.id.audio_view);
        audioView.setOnPreparedListener(this);
        payToViewLayout = findViewById(R.id.pay_to_view_layout);
        showPriceText = findViewById(R.id.show_price_to_view);
        payButton = findViewById(R.id.pay_btn_to_view);
        payButton.setOnClickListener(this);
        livePlayIcon = findViewById(R.id.live_play_icon);
        notStartedLayout = findViewById(R.id.status_event_not_started);
        videoDurationTimer = findViewById(R.id.video_duration_timer);
        videoProgressTimer = findViewById(R.id.video_progress_timer);
        popularCatchupPlay = findViewById(R.id.popular_catchup_play);
        seekBar = findViewById(R.id.seekbar);
        popularCatchupPlay.setOnClickListener(this);
        descriptionStatus = findViewById(R.id.description_status);
        catchupStatusLayout = findViewById(R.id.status_catchup);
        catchupStatusText = findViewById(R.id.popular_catchup_status);
        upcomingStatusLayout = findViewById(R.id.status_upcoming);
        upcomingTimingText = findViewById(R.id.popular_upcoming_show_timing);
        likeText = findViewById(R.id.description_like_text);
        shareLayout = findViewById(R.id.description_share);
        shareLayout.setOnClickListener(this);
        playVideoButton = findViewById(R.id.play_video);
        playVideoButton.setOnClickListener(this);
        pauseVideoButton = findViewById(R.id.pause_video);
        pauseVideoButton.setOnClickListener(this);
        bottomLayout = findViewById(R.id.bottom_linear_layout);
        controllerLayout = findViewById(R.id.controller);
        audioViewImage = findViewById(R.id.audio_view_image);
        imageLayout = findViewById(R.id.description_img_layout);
        descriptionImage = findViewById(R.id.description_image);
        descriptionImage.setOnClickListener(this);
        showChatButton = findViewById(R.id.show_chat);
        showChatButton.setOnClickListener(this);
        fullScreenButton = findViewById(R.id.full_screen);
        fullScreenButton.setOnClickListener(this);
        progressBar = findViewById(R.id.progress_bar);
        videoView = findViewById(R.id.video_view);
        videoView.setOnClickListener(this);
        videoBgLayout = findViewById(R.id.vv_bg);
        likeIconLayout = findViewById(R.id.description_like_icon);
        commentInput = findViewById(R.id.description_comment_text);
        likeIconLayout.setOnClickListener(this);
        promotersListLayout = findViewById(R.id.promoters_list_layout);
        // A horizontal manager that refuses both scroll directions, so the user cannot drag the
        // strip. Code moves the strip with smoothScrollToPosition instead, which uses the slower
        // scroller below.
        layoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(DescriptionActivityNew.this) {

                    private static final float MILLISECONDS_PER_INCH = 4000f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Time per pixel is 4000 ms per inch divided by the screen dpi. At 480 dpi
                        // that is about 8.3 ms per pixel, so a larger constant gives a slower
                        // glide.
                        return (MILLISECONDS_PER_INCH / (float) displayMetrics.densityDpi);
                    }
                };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        promotersRecyclerView.setLayoutManager(layoutManager);

        AppUtils.hideKeyboard(context);
        // Tapping the comment field jumps the pager to index 1, which is always the COMMENTS tab.
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });

        likeIcon = findViewById(R.id.like_icon);

        MediaPlayer.OnInfoListener videoCallback;
        videoCallback = new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(final MediaPlayer mp, int what, final int extra) {
                // Buffering start shows the spinner. Buffering end or the first rendered frame
                // hides it. The seek bar is synced to the current position in each case, and
                // unhandled codes return false.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                        progressBar.setVisibility(View.VISIBLE);
                        seekBar.setProgress(videoView.getCurrentPosition());
                        return true;
                    }
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                        progressBar.setVisibility(View.GONE);
                        seekBar.setProgress(videoView.getCurrentPosition());
                        return true;
                    }
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        progressBar.setVisibility(View.GONE);
                        seekBar.setProgress(videoView.getCurrentPosition());
                        return true;
                }
                return false;
            }
        };


        // setOnInfoListener exists on VideoView only from API 17, so older devices get no
        // buffering spinner updates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(videoCallback);
        }

        // Each touch shows the controller bar. The seek bar and duration show only for type "2"
        // (catch-up) or "3" (upcoming). Live streams hide them along with the progress timer.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                controllerLayout.setVisibility(View.VISIBLE);
                int ht = mediaController.getHeight();
                if (eventTypeStatusId.equalsIgnoreCase("2") || eventTypeStatusId.equalsIgnoreCase("3")) {
                    seekBar.setVisibility(View.VISIBLE);
                    videoDurationTimer.setVisibility(View.VISIBLE);
                    seekBar.setMax(videoView.getDuration());
                    seekBar.setProgress(videoView.getCurrentPosition());
                } else {
                    seekBar.setVisibility(View.INVISIBLE);
                    videoDurationTimer.setVisibility(View.INVISIBLE);
                    videoProgressTimer.setVisibility(View.INVISIBLE);
                }
                // Every touch posts its own 3 s hide, so an earlier touch's hide can close the bar
                // sooner than 3 s after a later touch.
                hideControllerDelayed();
                // Returning false leaves the event unconsumed, so the view's click listener still
                // gets the tap.
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // When a video finishes, rotation is locked to the screen's current orientation,
                // so the layout stops following the sensor.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            }
        });

        // The audio cover image gets the same controller logic as the video. Its seek bar still
        // reads the duration and position of videoView.
        audioViewImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                controllerLayout.setVisibility(View.VISIBLE);
                int ht = mediaController.getHeight();
                if (eventTypeStatusId.equalsIgnoreCase("2") || eventTypeStatusId.equalsIgnoreCase("3")) {
                    seekBar.setVisibility(View.VISIBLE);
                    videoDurationTimer.setVisibility(View.VISIBLE);
                    seekBar.setMax(videoView.getDuration());
                    seekBar.setProgress(videoView.getCurrentPosition());
                } else {
                    seekBar.setVisibility(View.INVISIBLE);
                    videoDurationTimer.setVisibility(View.INVISIBLE);
                    videoProgressTimer.setVisibility(View.INVISIBLE);
                }
                hideControllerDelayed();
                return false;
            }
        });

        // The second argument is the sensor rate, which is SensorManager.SENSOR_DELAY_UI.
        orientationEventListener = new OrientationEventListener(DescriptionActivityNew.this, 2) {
            @SuppressLint("WrongConstant")
            @Override
            public void onOrientationChanged(int orientation) {
                // Angles 0–80 and 320–359 lock portrait. Any other angle, including -1 when the
                // device lies flat, hands control back to the user's rotation setting. For
                // example, 90° gives USER and 350° gives PORTRAIT.
                if ((orientation >= 0 && orientation <= 80)
                        || (orientation >= 320)) { // portrait
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
        };

        // Enabled here and disabled only in onDestroy, so orientation requests keep arriving while
        // the screen is in the background.
        orientationEventListener.enable();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. The setProgress calls from the info and touch
                // listeners report fromUser false, so they do not feed back into seekTo.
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
     * Loads the event URL into the audio player and starts the play timer on the first play only.
     * The duration is shown once the audio is prepared.
     */
    private void startAudioPlayback() {
        audioView.setVideoURI(Uri.parse(eventUrl));

        // Letting the sensor choose orientation here allows the landscape layout in
        // onConfigurationChanged once audio is playing.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        audioView.start();
        // playCount is read before the image tap raises it. The first tap starts the clock, and
        // later taps reload the audio without starting a second timer.
        if (playCount == 0) {
            startTimer();
        }
    }

    private void startVideoPlayback() {
        progressBar.setVisibility(View.VISIBLE);
        Log.e("eventURL", eventUrl);
        Uri url = Uri.parse(eventUrl);
        videoView.setVideoURI(url);
        videoView.requestFocus();
        // The play timer starts only if playCount is 0 when this method runs, and only on the first
        // prepare. The description-image path raises playCount after this method; the catch-up
        // button does not raise it.
        final boolean[] startTimerOnPrepare = {playCount == 0};
        // A one-element array can be changed from inside the anonymous listener. Clearing it after
        // the first start keeps a second prepare on the same listener from starting the timer
        // again.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {


            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                // Milliseconds are cut to whole seconds first. For example, 3725 s gives HOUR 1,
                // MINUTE 62−60=2 and SECOND 3725−3600−120=5, shown as "01:02:05".
                int duration = videoView.getDuration() / 1000;

                // Sensor orientation is allowed only once the video is ready, so rotating to full
                // screen is possible during playback.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                int HOUR = duration / 3600;
                int MINUTE = (duration / 60) - (HOUR * 60);
                int SECOND = duration - (HOUR * 3600) - (MINUTE * 60);

                String timer = String.format("%02d:%02d:%02d", HOUR, MINUTE, SECOND);
                Log.e("timer", timer + ", " + duration);
                videoDurationTimer.setText(timer);


                videoView.start();
                onVideoReady();
                if (startTimerOnPrepare[0]) {
                    startTimerOnPrepare[0] = false;
                    startTimer();
                }

            }
        });
    }

    private void onVideoReady() {
    }

    /**
     * The info tab gets "userId", "event_id" and the whole event as a JSON string under "list". A
     * null event leaves "list" out of the bundle.
     */
    private void addInfoFragment(Fragment fragment, JSONObject jsonObject, String eventID, int memberId, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", memberId);
        if (jsonObject != null) {
            bundle.putString("list", jsonObject.toString());
        }

        bundle.putString("event_id", eventID);
        fragment.setArguments(bundle);
        tabAdapter.addFragment(fragment, title);
    }

    /**
     * The other-videos tab gets only the catch-up array under "list". It is left out when the
     * server sent none.
     */
    private void addOtherVideosFragment(Fragment fragment, JSONArray newEvents, String title) {
        Bundle bundle = new Bundle();
        if (newEvents != null) {
            bundle.putString("list", newEvents.toString());
        }
        fragment.setArguments(bundle);
        tabAdapter.addFragment(fragment, title);
    }

    private void addCommentsFragment(Fragment fragment, String eventID, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("event_id", eventID);
        fragment.setArguments(bundle);
        tabAdapter.addFragment(fragment, title);
    }

    /**
     * The gift or donation tab gets the event id, the event JSON under "eventObj" and the gift
     * list under "list". The event object must not be null, because toString is called on it.
     */
    private void addGiftFragment(Fragment fragment, JSONArray jsonArray, JSONObject event, String eventID, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("event_id", eventID);
        bundle.putString("eventObj", event.toString());
        if (jsonArray != null) {
            bundle.putString("list", jsonArray.toString());
        }
        fragment.setArguments(bundle);
        tabAdapter.addFragment(fragment, title);
    }

    /**
     * Shows the event's popup image in a full-width dialog. Back and outside taps are disabled by
     * setCancelable(false), so it closes only with the cross or after 5 s. A null URL leaves the
     * image view empty.
     */
    private void showImagePopup(final String url) {
        Log.e("time mile", System.currentTimeMillis() + "");
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_show_image_on_details);

        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = height;
        dialog.getWindow().setAttributes(layoutParams);

        final ImageView imageView = dialog.findViewById(R.id.set_image);
        if (url != null) {
            RequestCreator requestCreator = Picasso.with(context).load(url);
            requestCreator.into(imageView);
        }
        ImageButton closeIcon = dialog.findViewById(R.id.cross_image);
        closeIcon.setImageResource(R.drawable.ic_cancel_black_24dp);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The timed dismiss runs even if the cross already closed the dialog. Dismissing a dialog
        // that is already closed does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 5000);

        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Applies the server detail to the screen. It fills the promoter strip, builds the tab pager
     * for the gift type, reloads URL and type fields, loads images, sets the pay gate, popup, like
     * state and the live/catch-up/upcoming status, and auto-starts playback when opened from
     * another video.
     */
    private void bindEventDetails() {

        if (eventPromoters != null && eventPromoters.length() > 0) {
            for (int i = 0; i < eventPromoters.length(); i++) {
                String path = eventPromoters.optJSONObject(i).optString("eventPromoterImage");
                promoterImages.add(path);
            }

            // The promoter list is repeated 100 times so the auto-scroll can keep moving forward.
            // For example, 3 promoters give 300 items.
            for (int i = 0; i < 100; i++) {
                promoterImagesAll.addAll(promoterImages);
            }
        }


        // Item clicks are ignored. The adapter only displays the promoter images.
        promotersAdapter = new ImageListAdapter(this,
                this, promoterImagesAll, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject jsonObject, String adapterName) {

            }
        });
        promotersRecyclerView.setAdapter(promotersAdapter);
        // The auto-scroll is started even when the list is empty. In that case its first pass
        // finds zero items and does not repost.
        autoScrollPromoters();
        if (eventPromoters != null && eventPromoters.length() > 0) {
            promotersListLayout.setVisibility(View.VISIBLE);
            promotersRecyclerView.setVisibility(View.VISIBLE);
        } else {
            promotersListLayout.setVisibility(View.GONE);
            promotersRecyclerView.setVisibility(View.GONE);
        }

        // Type 2 adds a "GIFT" tab and type 3 a "DONATION" tab. Type 1, a missing field (optInt
        // gives 0) or any other value builds the pager without a gift tab.
        int eventGiftTypeId = eventObject.optInt("eventGiftTypeId");
        if (eventGiftTypeId == 1) {
            isGiftOrDonation = false;
            setupViewPager(false, "");
        } else if (eventGiftTypeId == 2) {
            isGiftOrDonation = true;
            setupViewPager(true, "GIFT");
        } else if (eventGiftTypeId == 3) {
            isGiftOrDonation = true;
            setupViewPager(true, "DONATION");
        } else {
            isGiftOrDonation = false;
            setupViewPager(false, "");
        }
        // These fields are taken again from the server object because the intent may have carried
        // only an id and no event JSON.
        eventUrl = eventObject.optString("eventURL");
        isAudio = eventObject.optString("isAudio");
        eventTypeStatusId = eventObject.optString("eventTypeStatusId");
        eventStartDate = eventObject.optString("eventStartDate");
        eventStartDate = DateUtils.getRemainingTime(eventStartDate);
        toolbarTitle.setText(eventObject.optString("eventTitle"));
        eventStartStatus = eventObject.optInt("eventStartStatus");
        //set description image
        RequestCreator creator = Picasso.with(context).load(eventObject.optString("eventImageURL"));
        creator.placeholder(context.getResources().
                getDrawable(R.drawable.default_image));
        creator.error(context.getResources().
                getDrawable(R.drawable.default_image));
        creator.into(descriptionImage);

        //for audio view image
        RequestCreator creator1 = Picasso.with(context).load(eventObject.optString("eventImageURL"));
        creator1.placeholder(context.getResources().
                getDrawable(R.drawable.default_image));
        creator1.error(context.getResources().
                getDrawable(R.drawable.default_image));
        creator1.into(audioViewImage);

        //if event is paid
        if (eventObject.optInt("isEventPaid") == 1) {
            if (eventObject.optInt("isUserEventPaid") == 1) {
                payToViewLayout.setVisibility(View.GONE);
                descriptionImage.setClickable(true);
            } else {
                descriptionImage.setClickable(false);
                payToViewLayout.setVisibility(View.VISIBLE);
                showPriceText.
                        setText("Please pay " + eventObject.optString("eventViewPrice") +
                                " " + eventObject.optString("eventViewCurrency") + " to view");
            }
        } else {
            payToViewLayout.setVisibility(View.GONE);
            descriptionImage.setClickable(true);

        }
        // to show popup image
        if (eventObject.optInt("isPopupEnable") == 1) {
            if (resumeCount == 1) {
                showImagePopup(eventObject.optString("popupImageURL"));
            }
        }

        eventLikeCount = eventObject.optInt("eventLikes");
        eventLikeStatus = eventObject.optString("eventLikeStatus");
        // Only the liked look is set here. A "0" status keeps the grey icon and text from the
        // layout.
        if (!"0".equalsIgnoreCase(eventLikeStatus)) {
            likeIcon.setImageResource(R.drawable.liked_icon);
            likeText.setTextColor(getResources().getColor(R.color.blue));
        }
        // Type "1" is live. A started live event shows the live badge and icon; one not started
        // shows the not-started layout and disables the header image, so it cannot start playback.
        if (eventTypeStatusId.equalsIgnoreCase("1")) {
            if (eventStartStatus == 1) {
                descriptionStatus.setVisibility(View.VISIBLE);
                livePlayIcon.setVisibility(View.VISIBLE);
                notStartedLayout.setVisibility(View.GONE);
            } else {
                notStartedLayout.setVisibility(View.VISIBLE);
                descriptionImage.setEnabled(false);
            }
        } else if (eventTypeStatusId.equalsIgnoreCase("2")) {
            // Type "2" is catch-up and shows the catch-up label. Playback starts from the catch-up
            // play button.
            catchupStatusText.setVisibility(View.VISIBLE);
            catchupStatusLayout.setVisibility(View.VISIBLE);
        } else if (eventTypeStatusId.equalsIgnoreCase("3")) {
            // Type "3" is upcoming. The header cannot be tapped, and the remaining start time is
            // shown.
            descriptionImage.setClickable(false);
            upcomingStatusLayout.setVisibility(View.VISIBLE);
            // A remaining time containing "DAY" or "00:00:00" is shown as text. Any other value
            // must be a plain millisecond count, or Long.valueOf throws.
            if (eventStartDate.contains("DAY")) {
                upcomingTimingText.setText(eventStartDate);
            } else if (eventStartDate.contains("00:00:00")) {
                upcomingTimingText.setText(eventStartDate);
            } else {
                startCountdown(upcomingTimingText, Long.valueOf(eventStartDate));
            }
        }
        // The auto-start runs only when the header is both clickable and enabled. Unpaid, upcoming
        // and not-started live events therefore never start playing on their own.
        if (getIntent().hasExtra("isFromDetailsOtherVideo")
                && descriptionImage.isClickable() && descriptionImage.isEnabled()) {
            descriptionImage.performClick();
        }
    }


    /**
     * Hides the player controls 3 s after the call. A new Handler is made on each call, so earlier
     * pending hides are never cancelled.
     */
    private void hideControllerDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                controllerLayout.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Steps the promoter strip forward one item per pass and wraps to 0 at the item count. It
     * reposts every 3 s.
     */
    public void autoScrollPromoters() {
        // Each call makes a new handler and runnable with its own position counter.
        // promotersHandler keeps only the latest, which is the one onDestroy clears.
        final Handler handler = new Handler();
        promotersHandler = handler;
        final Runnable runnable = new Runnable() {
            int position = 0;

            @Override
            public void run() {

                // When the position has reached the item count it restarts at 0. For example, with
                // 300 items the pass after 300 scrolls to 1 again.
                if (position == promotersAdapter.getItemCount()) {
                    position = 0;

                }

                // The pre-increment advances by one item per pass. With zero items this test
                // fails, the runnable is not posted again, and the strip stays still.
                if (position < promotersAdapter.getItemCount()) {
                    promotersRecyclerView.smoothScrollToPosition(++position);
                    handler.postDelayed(this, 3000);
                }

            }
        };
        handler.postDelayed(runnable, 0);
    }

    @Override
    public void onPrepared() {
        Integer duration = (int) (audioView.getDuration() / 1000);
        int HOUR = duration / 3600;
        int MINUTE = (duration / 60) - (HOUR * 60);
        int SECOND = duration - (HOUR * 3600) - (MINUTE * 60);

        String timer = String.format("%02d:%02d:%02d", HOUR, MINUTE, SECOND);
        Log.e("timer", timer + ", " + duration);
        videoDurationTimer.setText(timer);
        audioView.start();
    }

    /**
     * Uptime in milliseconds at the last start or resume. timerTick measures elapsedTime from
     * here.
     */
    long startTime = 0;

    // runs without a timer by reposting this handler at the end of the runnable
    public void startTimer() {

        // uptimeMillis stops while the device is in deep sleep, so sleep time is not counted as
        // play time.
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(timerTick, 0);

    }

    public void pauseTimer() {
        // Stores the elapsedTime of this run in pausedElapsed before removing the tick, so
        // totalPlayTime keeps counting from that sum after resumeTimer.
        pausedElapsed += elapsedTime;
        handler.removeCallbacks(timerTick);
    }

    public void resumeTimer() {
        // Use startTime to reset the timer so that time is preserved
        startTime = SystemClock.uptimeMillis();
        // The first tick after resuming runs at once.
        handler.postDelayed(timerTick, 0);
    }

    /**
     * Gives index 2 the green gift colours only when a gift or donation tab exists. All other tabs
     * use the red scheme, as in setupViewPager.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (isGiftOrDonation && tab.getPosition() == 2) {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green_gift_donate_select_color));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey),
                    getResources().getColor(R.color.green_gift_donate_select_color));
        } else {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey),
                    getResources().getColor(R.color.red));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * In landscape, back leaves full screen instead of closing the screen. In portrait it restarts
     * MyAccountActivity if one is open, stops the video and finishes.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        // In landscape the full-screen button's click takes its portrait branch, so back acts as
        // "exit full screen".
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            fullScreenButton.performClick();
        else {
            // An empty bundle makes getInt return 0, so this seeks the video to the start and
            // starts it before playback is stopped.
            onRestoreInstanceState(bundle);
            // A running MyAccountActivity is finished and opened again, so it is rebuilt when the
            // user returns to it.
            if (MyAccountActivity.instance != null && !MyAccountActivity.instance.isFinishing()) {
                MyAccountActivity.instance.finish();
                Intent intent = new Intent(DescriptionActivityNew.this, MyAccountActivity.class);
                startActivity(intent);
            }
            videoView.stopPlayback();
            finish();
        }
    }

    /**
     * Sends every registered tap to its action by view id. Cases whose view has no listener set
     * here only run if that view is wired elsewhere.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_description_details:
                // The location is shown with a "#" prefix in the info popup.
                showInfoPopup(eventObject.optString("eventTitle"),
                        eventObject.optString("eventDescription"),
                        "#" + eventObject.optString("eventLocation"));
                break;

            case R.id.toolbar_right_image:
                if (MyLiveEventActivity.instance != null) {
                    MyLiveEventActivity.instance.finish();
                }
                Intent intent = new Intent(context, MyLiveEventActivity.class);
                startActivity(intent);
                break;

            case R.id.description_like_icon:
                likeEvent();
                break;

            case R.id.description_image:
                // The header tap hides the header and picks the player. Audio shows the ExoMedia
                // view and cover image; video shows the VideoView and its background. playCount is
                // raised after playback starts, so the first tap's timer check still sees 0.
                if (isAudio.equalsIgnoreCase("1")) {
                    descriptionImage.setVisibility(View.GONE);
                    videoBgLayout.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);
                    livePlayIcon.setVisibility(View.GONE);
                    audioView.setVisibility(View.VISIBLE);
                    audioViewImage.setVisibility(View.VISIBLE);
                    startAudioPlayback();
                    playCount++;

                } else {
                    videoBgLayout.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    livePlayIcon.setVisibility(View.GONE);
                    descriptionImage.setVisibility(View.GONE);
                    audioViewImage.setVisibility(View.GONE);
                    startVideoPlayback();
                    playCount++;
                }
                break;
            case R.id.description_share:
                String name = userSession.getName();
                String referralCode = eventObject.optString("eventCode");
                String str = "Hey Its " + name + ", Watch the " + eventObject.optString("eventTitle") +
                        " using Example Channel " + referralCode + " on Example Channel App now. " +
                        eventObject.optString("eventShareURL");
                try {
                    // Only the event's "shareURL" is handed to the share sheet. Any exception from
                    // sharing becomes a snackbar.
                    AppUtils.shareText(context, eventObject.optString("shareURL"));
                } catch (Exception e) {
                    AppUtils.showSnackbar(likeText, "Unable to share this event");
                }
                break;
            case R.id.pause_video:
                // userPaused is set first so a later onResume does not restart a video the user
                // paused.
                userPaused = true;
                if (isAudio.equalsIgnoreCase("1")) {
                    pauseVideoButton.setVisibility(View.GONE);
                    playVideoButton.setVisibility(View.VISIBLE);
                    // Both branches cancel and replace the countdown Timer, pause their player and
                    // bank the play time with pauseTimer.
                    countdownTimer.cancel();
                    countdownTimer = new Timer();
                    audioView.pause();
                    pauseTimer();
                } else {
                    pauseVideoButton.setVisibility(View.GONE);
                    playVideoButton.setVisibility(View.VISIBLE);
                    countdownTimer.cancel();
                    countdownTimer = new Timer();
                    videoView.pause();
                    pauseTimer();
                }
                break;
            // Resuming audio continues from the paused position and restarts the clock. Resuming
            // video calls resume and restarts the clock.
            case R.id.play_video:
                // Clearing userPaused lets onResume start the video again after the screen comes
                // back.
                userPaused = false;
                if (isAudio.equalsIgnoreCase("1")) {
                    playVideoButton.setVisibility(View.GONE);
                    pauseVideoButton.setVisibility(View.VISIBLE);
                    audioView.start();
                    resumeTimer();
                } else {
                    playVideoButton.setVisibility(View.GONE);
                    pauseVideoButton.setVisibility(View.VISIBLE);
                    videoView.resume();
                    resumeTimer();
                }
                break;
            case R.id.full_screen:
                // The layout switch follows the current configuration: portrait goes to the
                // landscape full-screen layout, and landscape goes back to portrait.
                int currentOrientation = getResources().getConfiguration().orientation;
                Log.e("ofullscreen", "" + currentOrientation);
                if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    Log.e("ofullscreenLand", "" + currentOrientation);
                    // The landscape request is made before the views change.
                    // onConfigurationChanged applies the same layout if the change is delivered
                    // there.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    Log.e("ofullscreenAgain", "" + getResources().getConfiguration().orientation);
                    toolbar.setVisibility(View.GONE);

                    imageLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    showChatButton.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);

                    // change button image
                    fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit_black_24dp);

                } else {
                    Log.e("ofullscreenPort", "" + currentOrientation);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    Log.e("ofullscreenAgain1", "" + getResources().getConfiguration().orientation);
                    toolbar.setVisibility(View.VISIBLE);
                    showChatButton.setVisibility(View.GONE);
                    descriptionImage.setVisibility(View.GONE);
                    videoBgLayout.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    // change button image
                    fullScreenButton.setImageResource(R.drawable.ic_fullscreen_black_24dp);
                    // change image layout height
                    ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
                    // The portrait height comes from a dimension resource, so it matches the
                    // height onConfigurationChanged sets.
                    layoutParams.height = (int) getResources().getDimension(R.dimen.details_image_height);
                    imageLayout.requestLayout();
                }
                break;

            case R.id.show_chat:
                FragmentManager fm = getSupportFragmentManager();
                // The chat sheet shows only in full screen, because the chat button is visible
                // only in the landscape layouts.
                ChatBottomSheet editNameDialogFragment = ChatBottomSheet.newInstance("" + eventId);
                editNameDialogFragment.show(fm, "fragment_edit_name");
                break;
            case R.id.pay_btn_to_view:
                showPaymentPopup();
                break;
            case R.id.popular_catchup_play:
                // Catch-up play reveals the video view and loads the stream. It does not raise
                // playCount, so each press while playCount is 0 starts a timer on prepare.
                videoBgLayout.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                descriptionImage.setVisibility(View.GONE);
                startVideoPlayback();
                break;
        }
    }

    /**
     * Rebuilds the layout for the new orientation. Landscape locks landscape, hides the status bar
     * and fills the screen with the active player. Portrait locks portrait, shows the bars and
     * picks which of header, video or audio to show from current visibility.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("onConfigChange", "" + newConfig.orientation);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.e("onConfigChangeLand", "" + newConfig.orientation);
                // The new orientation is locked so the sensor does not flip it back while full
                // screen is showing.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                toolbar.setVisibility(View.GONE);
                // Hide Status Bar
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    View decorView = getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                    decorView.setSystemUiVisibility(uiOptions);
                }
                // Audio events hide the video view and show the ExoMedia player with the cover
                // image. Video events only make the video view visible.
                if (isAudio.equalsIgnoreCase("0")) {
                    videoView.setVisibility(View.VISIBLE);
                } else {
                    videoView.setVisibility(View.GONE);
                    livePlayIcon.setVisibility(View.GONE);
                    descriptionImage.setVisibility(View.GONE);
                    audioView.setVisibility(View.VISIBLE);
                    audioViewImage.setVisibility(View.VISIBLE);
                }
                imageLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                showChatButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                // change button image
                fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit_black_24dp);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Log.e("onConfigChangePort", "" + newConfig.orientation);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Show Status Bar
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    View decorView = getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
                    decorView.setSystemUiVisibility(uiOptions);
                }
                toolbar.setVisibility(View.VISIBLE);
                showChatButton.setVisibility(View.GONE);
                // A visible video view means playback was running, so the player stays. A visible
                // audio view keeps audio and hides the video background. Otherwise nothing has
                // started, and the header image returns.
                if (videoView.getVisibility() == View.VISIBLE) {
                    descriptionImage.setVisibility(View.GONE);
                    if (isAudio.equalsIgnoreCase("0")) {
                        videoBgLayout.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.VISIBLE);

                    } else {
                        livePlayIcon.setVisibility(View.GONE);
                        audioView.setVisibility(View.VISIBLE);
                        audioViewImage.setVisibility(View.VISIBLE);
                    }
                } else if (audioView.getVisibility() == View.VISIBLE) {
                    videoBgLayout.setVisibility(View.GONE);
                } else {
                    descriptionImage.setVisibility(View.VISIBLE);
                    audioViewImage.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);
                    videoBgLayout.setVisibility(View.GONE);
                }
                bottomLayout.setVisibility(View.VISIBLE);
                // change button image
                fullScreenButton.setImageResource(R.drawable.ic_fullscreen_black_24dp);
                // change image layout height
                int heightPixel = (int) getResources().getDimension(R.dimen.details_image_height);
                ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
                layoutParams.height = heightPixel;
                imageLayout.requestLayout();
                break;
        }
    }

    /**
     * Order matters here. Views are bound first, then the event id is taken from the extras, then
     * readIntentExtras may replace it with the JSON id, and the toolbar reads that JSON before the
     * detail request goes out. The MediaController is made last, before any touch can read its
     * height.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        context = this;
        userSession = SettingsPrefs.getInstance(this).getUserDetail();
        initViews();
        AppUtils.hideKeyboard(context);
        Log.e("details isEvtOrg value", "" + EventOrgProfileActivity.foregroundState);
        // Made here so the first pause tap has a Timer to cancel.
        countdownTimer = new Timer();
        // "eventID" carries the id as a string. "eventId" carries it as an int together with the
        // URL and type, so only that extra sets playback fields before the server reply.
        if (getIntent().hasExtra("eventID")) {
            eventId = getIntent().getStringExtra("eventID");
        } else if (getIntent().hasExtra("eventId")) {
            eventId = "" + getIntent().getIntExtra("eventId", 0);
            eventUrl = getIntent().getStringExtra("eventUrl");
            eventTypeStatusId = getIntent().getStringExtra("eventType");
            Log.e("fsdfsdfds", "" + eventId);
        }

        // The extras are checked in order, and a later one overrides an earlier one. A non-zero
        // "event_id" int wins over both, "scheme_id" wins over that, and an "eventObj" JSON read
        // next wins over all.
        int eventIdValue = getIntent().getIntExtra("event_id", 0);
        if (eventIdValue != 0) {
            eventId = eventIdValue + "";
        }

        String schemeId;
        if (getIntent().getStringExtra("scheme_id") != null) {
            schemeId = getIntent().getStringExtra("scheme_id");
            eventId = schemeId;
        }
        readIntentExtras();
        setupToolbar();
        // Runs once per creation. Every server-driven part of the screen waits for this reply.
        getEventDetails();
        // The controller is anchored to the video view but not attached to it. The touch listeners
        // only read its height.
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar back arrow closes the screen directly, skipping the landscape and
        // MyAccountActivity handling in onBackPressed.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Recolours the tabs continuously while the pager moves. position is the page at the left
     * edge, so colours follow the page being dragged.
     */
    @Override
    public void onPageScrolled(int position, float v, int i1) {
        if (isGiftOrDonation && position == 2) {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green_gift_donate_select_color));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey),
                    getResources().getColor(R.color.green_gift_donate_select_color));
        } else {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey),
                    getResources().getColor(R.color.red));
        }
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Reads the saved position, seeks the video to it and starts playback. With a bundle lacking
     * "Position", getInt gives 0, so playback starts from the beginning.
     */
    @Override
    public void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        int position = outState.getInt("Position");
        String url = outState.getString("URL");
        videoView.seekTo(position);
        videoView.start();
    }

    /**
     * Counts resumes. When a pending restart is flagged in settings or in restartPending, it
     * relaunches with the current event. It then allows sensor rotation, restarts the video unless
     * the user paused it, clears notification 0 and hides the status bar outside portrait.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        // A track value of 1 in settings is reset to 0 before relaunching, so the restart happens
        // once per flag.
        if (SettingsPrefs.getInstance(context).getTrack() == 1) {
            SettingsPrefs.getInstance(context).setTrack(0);
            finish();
            Intent intent = new Intent(DescriptionActivityNew.this, DescriptionActivityNew.class);
            intent.putExtra("eventObj", eventObject.toString());
            startActivity(intent);
        }
        if (DescriptionActivityNew.restartPending) {
            DescriptionActivityNew.restartPending = false;
            finish();
            Intent intent = new Intent(DescriptionActivityNew.this, DescriptionActivityNew.class);
            intent.putExtra("eventObj", eventObject.toString());
            startActivity(intent);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // videoView.start is called even when no video was ever loaded, so start runs on an
        // unloaded view on the first resume.
        if (!userPaused) {
            videoView.start();
        }
        // cancel the notification
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is cleared each time the screen resumes.
        notificationManager.cancel(0);

        // Hide Status Bar
        if (getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }

    /**
     * Saves the playback position and URL under "Position" and "URL" for onRestoreInstanceState,
     * then pauses the video.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("Position", videoView.getCurrentPosition());
        outState.putString("URL", eventUrl);
        videoView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops the callbacks that would otherwise keep running against this finished activity:
     * orientation events, the play-time tick and pending promoter scrolls. Passing null to
     * removeCallbacksAndMessages clears every message on that handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        orientationEventListener.disable();
        handler.removeCallbacks(timerTick);
        if (promotersHandler != null) {
            promotersHandler.removeCallbacksAndMessages(null);
        }
    }
}
