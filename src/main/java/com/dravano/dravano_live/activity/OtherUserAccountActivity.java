/*
 * Shows another member's profile: it fetches the profile by member id, fills the header (banner,
 * photo, name, country, counts and follow buttons) and builds four list tabs. The reply is handled
 * by ProfileResponseHandler, which copies the response arrays into this activity's package-private
 * fields and posts ProfileUpdater, which then calls updateProfile on the UI thread. onCreate
 * fetches with firstTime true and onResume fetches again with false, so tabs are built only from
 * the first request while every reply refreshes the header. A live member's red dot blinks through
 * a self-rescheduling callback controlled by the blinking flag.
 */
package com.dravano.dravano_live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.TabPagerAdapter;
import com.dravano.dravano_live.fragments.CatchupListFragment;
import com.dravano.dravano_live.fragments.FollowerFragment;
import com.dravano.dravano_live.fragments.FollowingFragment;
import com.dravano.dravano_live.fragments.ReportBottomSheet;
import com.dravano.dravano_live.fragments.UpcomingEventsFragment;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.FollowUserTask;
import com.dravano.dravano_live.network.GetMemberProfileTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherUserAccountActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {
    private final String tag = getClass().getSimpleName();
    private ImageButton leftButton, rightButton;
    private RelativeLayout backgroundLayout;
    private ImageView bannerImage;
    /**
     * Package-private because ProfileResponseHandler anchors its snackbars on it.
     */
    ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView profileImage;
    private TabPagerAdapter pagerAdapter;
    private Context context;
    private TextView userNameView, countryView, titleView;
    private TextView upcomingCountView, catchupCountView, followerCountView, followingCountView;
    private TextView followButton, unfollowButton;
    private ImageView redView;
    /**
     * Holds the profile's userEventLiveStatus text. Only a case-insensitive "true" starts the
     * blink and makes a tap on the profile photo open the live event.
     */
    private String liveStatus = "false";
    /**
     * True while the blink cycle runs, so only one cycle exists. onDestroy clears it.
     */
    private boolean blinking;
    /**
     * The signed-in user, read from SettingsPrefs in bindViews. updateProfile compares its id with
     * the profile's userId to hide both follow buttons on the user's own profile.
     */
    private UserSession accountUser;
    /**
     * Id of the profile to load, kept as text. onCreate fills it from the memberId int extra or
     * the scheme_id string extra.
     */
    private String memberId;

    /**
     * First entry of userDetails, set by updateProfile. onClick reads userId and userEventLiveId
     * from it, so those clicks depend on a profile reply having arrived.
     */
    private JSONObject userJson;
    /**
     * Written by ProfileResponseHandler from each reply. Each may be null when its key is missing,
     * and addTab turns null into an empty list.
     */
    JSONArray userDetails;
    JSONArray upcomingList;
    JSONArray catchupList;
    JSONArray followersList;
    JSONArray followingList;

    /**
     * status blink
     */
    private void blinkRedView() {
        // Created on the calling thread, which is the UI thread for both callers, so the posted
        // toggles run where the views may be changed.
        final Handler handler = new Handler();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The 500 ms pause happens on a worker thread so the UI is not blocked. Each
                    // toggle calls blinkRedView again, so the dot flips about twice a second until
                    // blinking is cleared.
                    Thread.sleep(500);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Checked after the sleep, so clearing blinking in onDestroy ends the
                        // chain at the next tick without touching the views again.
                        if (!blinking) {
                            return;
                        }
                        if (redView.getVisibility() == View.VISIBLE) {
                            redView.setVisibility(View.INVISIBLE);
                        } else {
                            redView.setVisibility(View.VISIBLE);
                        }
                        blinkRedView();
                    }
                });
            }
        }).start();
    }

    /**
     * Sends a follow request from the signed-in user to receiver. Success is an error_type of
     * "200", compared as text ignoring case, and it swaps the visible button to Unfollow on the UI
     * thread. A status of "false" shows the server's message, and any other reply changes nothing.
     * Without a network the request is not sent and a snackbar asks the user to check the
     * connection.
     */
    private void followUser(int receiver) {
        UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            new FollowUserTask(context, session, "0", receiver, true, new StatusCallback() {
                @Override
                public void onResponse(Integer status, String response) {
                    if (response != null) {
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            Log.e("follow resp", response);
                            if (responseJson.optString("error_type").equalsIgnoreCase("200")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        followButton.setVisibility(View.GONE);
                                        unfollowButton.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(responseJson.optString("status"))) {
                                AppUtils.showSnackbar(userNameView, responseJson.optString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(userNameView, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(userNameView, "OOPS! something went's wrong");
                    }

                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(userNameView, "OOPS! something went's wrong");

                }
            }).execute();
        } else {
            AppUtils.showSnackbar(userNameView, "Please check intenet connection");
        }
    }

    /**
     * Mirror of followUser with the follow flag false. On success it hides Unfollow and shows
     * Follow again.
     */
    private void unfollowUser(int receiver) {
        UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            new FollowUserTask(context, session, "0", receiver, false, new StatusCallback() {
                @Override
                public void onResponse(Integer status, String response) {
                    if (response != null) {
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            Log.e("unfollow resp", response);
                            if (responseJson.optString("error_type").equalsIgnoreCase("200")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        unfollowButton.setVisibility(View.GONE);
                                        followButton.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(responseJson.optString("status"))) {
                                AppUtils.showSnackbar(userNameView, responseJson.optString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(userNameView, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(userNameView, "OOPS! something went's wrong");
                    }

                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(userNameView, "OOPS! something went's wrong");

                }
            }).execute();
        } else {
            AppUtils.showSnackbar(userNameView, "Please check intenet connection");
        }
    }

    /**
     * Loads the profile for memberId through GetMemberProfileTask; showLoader is passed to the
     * task. firstTime travels through ProfileResponseHandler to updateProfile and decides whether
     * tabs are built. When offline, only a snackbar is shown and nothing is refreshed.
     */
    private void fetchAccount(final boolean firstTime, boolean showLoader) {
        UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            GetMemberProfileTask task = new GetMemberProfileTask(context, memberId, session, showLoader, new ProfileResponseHandler(this, firstTime));
            task.execute();
        } else {
            AppUtils.showSnackbar(viewPager, "Please check intenet connection");
        }
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        // Binds the tab strip before any adapter exists. The tabs appear once setupTabs attaches
        // pagerAdapter to viewPager.
        tabLayout.setupWithViewPager(viewPager);
        Log.d(tag, tabLayout.getSelectedTabPosition() + "");
        // Created empty here. addTab adds pages to it, and setupTabs then attaches it, so it must
        // exist before the first profile reply reaches updateProfile.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), context);
    }

    private void bindViews() {
        backgroundLayout = findViewById(R.id.background);
        bannerImage = findViewById(R.id.user_banner_image);
        leftButton = findViewById(R.id.toolbar_left_image);
        rightButton = findViewById(R.id.toolbar_right_image);
        redView = (ImageView) findViewById(R.id.red_view);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        followButton = (TextView) findViewById(R.id.follow);
        followButton.setOnClickListener(this);
        unfollowButton = (TextView) findViewById(R.id.unfollow);
        unfollowButton.setOnClickListener(this);
        accountUser = SettingsPrefs.getInstance(context).getUserDetail();
        upcomingCountView = (TextView) findViewById(R.id.account_upcoming_count);
        catchupCountView = (TextView) findViewById(R.id.account_catchup_count);
        followerCountView = (TextView) findViewById(R.id.account_follower_count);
        followingCountView = (TextView) findViewById(R.id.account_following_count);
        profileImage = (ImageView) findViewById(R.id.account_profile);
        profileImage.setOnClickListener(this);
        userNameView = (TextView) findViewById(R.id.account_user_name);
        countryView = (TextView) findViewById(R.id.account_user_country);
    }

    /**
     * A null jsonArray is sent as an empty list. The fragment receives it as JSON text under the
     * "list" key.
     */
    private void addTab(Fragment fragment, JSONArray jsonArray, String title) {
        Bundle args = new Bundle();
        args.putString("list", (jsonArray != null ? jsonArray : new JSONArray()).toString());
        // setArguments replaces any arguments bundle newInstance may have set, so the list text is
        // the only argument the fragment gets.
        fragment.setArguments(args);
        pagerAdapter.addFragment(fragment, title);

    }


    /**
     * Adds the four list pages in a fixed order (live/upcoming, catchup, followers, following)
     * from the arrays stored by the reply just handled, then attaches the adapter. It runs only
     * from the first updateProfile, so the tab lists keep their first contents while later
     * refreshes update only the header.
     */
    private void setupTabs() {
        Fragment fragment = new UpcomingEventsFragment();
        fragment = UpcomingEventsFragment.newInstance();
        addTab(fragment, upcomingList, "Live/Upcoming");

        fragment = new CatchupListFragment();
        fragment = CatchupListFragment.newInstance();
        addTab(fragment, catchupList, "Catchup");

        fragment = new FollowerFragment();
        fragment = FollowerFragment.newInstance();
        addTab(fragment, followersList, "Followers");

        fragment = new FollowingFragment();
        fragment = FollowingFragment.newInstance();
        addTab(fragment, followingList, "Following");

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Runs on the UI thread via ProfileUpdater and uses only the first userDetails entry. When
     * userDetails is null or empty, the header stays as it was, but tabs are still built if
     * firstTime is true.
     */
    final void updateProfile(boolean firstTime) {
        if (userDetails != null && userDetails.length() > 0) {
            userJson = userDetails.optJSONObject(0);
            String bgURL = userJson.optString("userBannerImage");
            if (bgURL != null && !bgURL.isEmpty()) {
                // Both branches set the same diagonal background; only the banner source differs.
                // The no-image icon serves as both placeholder and error image.
                backgroundLayout.setBackgroundResource(R.drawable.diagonal_bg);
                RequestCreator rb = Picasso.with(context).load(bgURL);
                rb.placeholder(context.getResources().getDrawable(R.drawable.no_image_icon));
                rb.error(context.getResources().getDrawable(R.drawable.no_image_icon));
                rb.into(bannerImage);
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.diagonal_bg);
                bannerImage.setImageResource(R.drawable.no_image_icon);
            }
            userNameView.setText(userJson.optString("userName"));
            countryView.setText(userJson.optString("userCountry"));
            // Replaced on every reply, so the latest refresh decides whether profile taps open the
            // live event.
            liveStatus = userJson.optString("userEventLiveStatus");
            userJson.optString("userEventLiveId");

            titleView.setText(userJson.optString("userUserName"));

            String imgURL = userJson.optString("userPhoto");
            if (imgURL != null && !imgURL.isEmpty()) {
                RequestCreator rb = Picasso.with(context).load(imgURL);
                rb.placeholder(context.getResources().getDrawable(R.drawable.default_image));
                rb.error(context.getResources().getDrawable(R.drawable.default_image));
                rb.into(profileImage);
            }
            // The blinking check keeps a refresh from starting a second toggle chain while one is
            // already running.
            if (liveStatus.equalsIgnoreCase("true") && !blinking) {
                blinking = true;
                blinkRedView();
            }
            // userFollowingId acts as the follow state: 0 shows Follow, 1 shows Unfollow, and any
            // other value leaves both buttons as they were. For example, userFollowingId 1 and
            // userId 42 with a signed-in id of 7 shows Unfollow, while a userId of 7 hides both
            // buttons.
            int sender = userJson.optInt("userFollowingId");
            userJson.optString("userFollowingStatus");
            int receiver = userJson.optInt("userId");
            Log.e("event user id: ", receiver + ", acc user id: " + accountUser.getUserId());
            if (receiver != accountUser.getUserId()) {
                if (sender == 0) {
                    unfollowButton.setVisibility(View.GONE);
                    followButton.setVisibility(View.VISIBLE);
                } else if (sender == 1) {
                    followButton.setVisibility(View.GONE);
                    unfollowButton.setVisibility(View.VISIBLE);
                }
            } else {
                unfollowButton.setVisibility(View.GONE);
                followButton.setVisibility(View.GONE);
            }
            if (userJson != null) {
                // optString gives an empty string for a missing key, so a missing count shows as
                // blank text rather than 0.
                upcomingCountView.setText(userJson.optString("userTotalUpcomingCount") + "");
                catchupCountView.setText(userJson.optString("userTotalCatchup") + "");
                followerCountView.setText(userJson.optString("userFollowerCount") + "");
                followingCountView.setText(userJson.optString("userFollowingCount") + "");


            }

        }
        // Tabs are added only for the onCreate request. The onResume refresh passes false, so
        // pages are not added again.
        if (firstTime) {
            setupTabs();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue));
        tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey), getResources().getColor(R.color.blue));

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen, and the right toolbar button opens the report sheet for
        // memberId. A photo tap opens the live event only while liveStatus is "true", and follow
        // and unfollow send the profile's userId as receiver.
        switch (v.getId()) {
            case R.id.toolbar_left_image:
                finish();
                break;
            case R.id.toolbar_right_image:
                FragmentManager fm=getSupportFragmentManager();
                ReportBottomSheet.newInstance(memberId + "").show(fm, "fragment_edit_name");
                break;
            case R.id.account_profile:

                if (liveStatus.equalsIgnoreCase("true")) {
                    // optInt gives 0 when userEventLiveId is missing, and that 0 is passed on as
                    // event_id.
                    int eventId = userJson.optInt("userEventLiveId");
                    Intent intent = new Intent(context, DescriptionActivityNew.class);
                    intent.putExtra("event_id", eventId);
                    startActivity(intent);
                }
                break;

            case R.id.follow:
                followUser(userJson.optInt("userId"));
                break;
            case R.id.unfollow:
                unfollowUser(userJson.optInt("userId"));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_account);
        context = this;
        // bindViews uses context, so context must be assigned first. setupViewPager must run
        // before fetchAccount so the adapter exists when the reply builds tabs.
        bindViews();

        setupViewPager();
        // When both extras are present, scheme_id wins: memberId 15 with scheme_id "27" gives
        // "27". With extras but no memberId the id becomes "0", and with no extras and no
        // scheme_id it stays null.
        if (getIntent().getExtras() != null) {
            memberId = getIntent().getIntExtra("memberId", 0) + "";
        }
        if (getIntent().getStringExtra("scheme_id") != null) {
            memberId = getIntent().getStringExtra("scheme_id");
        }
        // This first fetch shows the loader and builds tabs. onResume, which follows onCreate,
        // sends a second, quiet request right after it.
        fetchAccount(true, true);

        // Replaces the process-wide VM policy with one that enables no checks, which affects every
        // screen and not only this one.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button closes the screen, and the item is still passed on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue));
        tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey), getResources().getColor(R.color.blue));
    }

    @Override
    public void onPageSelected(int position) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the header each time the screen returns to the front, without a loader and
        // without rebuilding tabs.
        fetchAccount(false, false);
        // Stores the viewed member id and a screen name in SettingsPrefs. Integer.parseInt throws
        // NumberFormatException unless memberId holds a decimal int, so memberId must be set and
        // numeric by this point.
        SettingsPrefs.getInstance(context).setOtherUserId(Integer.parseInt(memberId));
        SettingsPrefs.getInstance(context).setScreenName("OtherProfile");
    }

    @Override
    protected void onDestroy() {
        // Cleared before super, so a toggle that is already posted returns at its check instead of
        // rescheduling.
        blinking = false;
        super.onDestroy();
    }
}
