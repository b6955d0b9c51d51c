/*
 * Shows one organization's profile page. onCreate binds the views, builds an empty tab adapter,
 * resolves the member id from the launch intent and requests the profile. The network callback
 * stores five JSON arrays in fields and posts populateHeader to the UI thread. populateHeader
 * fills the header from the first details entry and only then builds the four list tabs. The
 * follow and unfollow buttons reuse the loaded organizationInfo to send a follow request, and on
 * success they swap which of the two buttons is visible. A static foregroundState flag is set
 * while the screen has been resumed and is cleared when it is destroyed.
 */
package com.dravano.dravano_live.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.TabPagerAdapter;
import com.dravano.dravano_live.network.OrganizationFollowTask;
import com.dravano.dravano_live.network.OrganizationProfileTask;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.fragments.CatchupListFragment;
import com.dravano.dravano_live.fragments.UpcomingEventsFragment;
import com.dravano.dravano_live.fragments.FollowerFragment;
import com.dravano.dravano_live.fragments.ClipsFragment;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventOrgProfileActivity extends AppCompatActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {
    /**
     * Log tag taken from the runtime class name, so a subclass would log under its own name.
     */
    private final String tag = getClass().getSimpleName();
    private Context context;
    /**
     * First entry of organizationDetails, set by populateHeader; onClick reads the organization id
     * and share URL from it, so it holds nothing until the profile response has been handled.
     */
    private JSONObject organizationInfo;
    /**
     * Raw arrays from the profile response; any of them is null when its key is absent, and addTab
     * turns a null list into an empty one.
     */
    private JSONArray organizationDetails, upcomingList, catchupList, followersList, clipsList;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private RelativeLayout backgroundLayout;
    private ImageView bannerImage;
    /**
     * Id sent with the profile request and saved in onResume; it stays 0 when the intent carries
     * neither extra.
     */
    private int memberId;
    private TextView toolbarTitle;
    private TextView userNameView, countryView, upcomingCountView, catchupCountView,
            followerCountView, followingCountView;
    private UserSession userSession;
    private ImageView profileImage;
    private ImageButton toolbarLeftButton, toolbarRightButton;
    /**
     * Static and so shared by every instance: 1 from the first onResume until onDestroy, 0
     * otherwise; pausing does not reset it.
     */
    public static int foregroundState;
    private TextView followButton, unfollowButton;

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_org_profile);
        // context must be set before bindViews and setupViewPager, which pass it to SettingsPrefs
        // and to the adapter.
        context = this;
        bindViews();
        setupViewPager();
        //loadIntentData
        if (getIntent().getExtras() != null) {
            Bundle bundle = this.getIntent().getExtras();
            memberId = bundle.getInt("memberId", 0);
        }
        // A scheme_id string overrides any memberId extra; Integer.parseInt accepts only a decimal
        // integer, so "57" gives 57 while any other text throws NumberFormatException out of
        // onCreate.
        if (getIntent().getStringExtra("scheme_id") != null){
            String schemeMemberId = getIntent().getStringExtra("scheme_id");
            memberId = Integer.parseInt(schemeMemberId);
        }
        // Runs after the id is resolved and after bindViews, since the callbacks anchor snackbars
        // on viewPager and write into the bound views.
        fetchProfile();

        // Installs a VM policy built with no detections or penalties, replacing whichever VM
        // policy was active for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }


    //Initializing UI functions
    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Linking before any adapter exists is allowed; the tabs appear once setupTabs calls
        // setAdapter after the profile has loaded.
        tabLayout.setupWithViewPager(viewPager);
        Log.d(tag, tabLayout.getSelectedTabPosition() + "");
        // The adapter starts empty; fragments are added only by setupTabs, so the pager shows
        // nothing until the profile response is handled.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), context);
    }

    private void bindViews() {
        backgroundLayout = (RelativeLayout)findViewById(R.id.background);
        bannerImage = (ImageView) findViewById(R.id.org_banner_image);
        ImageView redView = (ImageView) findViewById(R.id.red_view);

        toolbarLeftButton = (ImageButton)findViewById(R.id.toolbar_left_image);
        toolbarRightButton = (ImageButton)findViewById(R.id.toolbar_right_image);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarLeftButton.setOnClickListener(this);
        toolbarRightButton.setOnClickListener(this);

        followButton  = (TextView) findViewById(R.id.follow);
        followButton.setOnClickListener(this);

        unfollowButton = (TextView) findViewById(R.id.unfollow);
        unfollowButton.setOnClickListener(this);

        // Snapshot of the signed-in user, used by populateHeader to hide both follow buttons when
        // the organization id equals this user's id.
        userSession = SettingsPrefs.getInstance(context).getUserDetail();

        upcomingCountView = (TextView) findViewById(R.id.account_upcoming_count);
        catchupCountView = (TextView) findViewById(R.id.account_catchup_count);
        followerCountView = (TextView) findViewById(R.id.account_follower_count);
        followingCountView = (TextView) findViewById(R.id.account_following_count);

        profileImage = (ImageView) findViewById(R.id.account_profile);

        //userName
        userNameView = (TextView) findViewById(R.id.account_user_name);

        countryView = (TextView)findViewById(R.id.account_user_country);

        // The organization name is shown in userNameView, so the toolbar title stays hidden.
        toolbarTitle.setVisibility(View.GONE);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void followOrganization(int organizationId){

        // The session is read again here instead of using the field, so the request carries
        // whatever SettingsPrefs holds at click time.
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            // The boolean argument is true here and false in unfollowOrganization; otherwise the
            // two methods match. A reply counts as success only when error_type is the string
            // "200", compared without regard to case.
            new OrganizationFollowTask(context, userSession, 0, organizationId, true, new StatusCallback() {
                @Override
                public void onResponse(Integer responseCode,  String response) {
                    if (response != null) {
                        try {
                            JSONObject object = new JSONObject(response);
                            Log.e("follow resp", response);
                            if (object.optString("error_type").equalsIgnoreCase("200")) {
                                // Visibility changes are posted with runOnUiThread so they run on
                                // the main thread whichever thread delivers the callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        followButton.setVisibility(View.GONE);
                                        unfollowButton.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else {
                                // On a non-200 reply the server message is shown only when status
                                // is "false"; any other reply leaves the buttons as they are and
                                // shows nothing.
                                if ("false".equalsIgnoreCase(object.optString("status"))) {
                                    AppUtils.showSnackbar(userNameView, object.optString("message"));
                                }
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

    @SuppressLint("UseCompatLoadingForDrawables")
    private void unfollowOrganization(int organizationId){
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            new OrganizationFollowTask(context, userSession, 0, organizationId, false, new StatusCallback() {
                @Override
                public void onResponse(Integer responseCode,  String response) {
                    if (response != null) {
                        try {
                            JSONObject object = new JSONObject(response);
                            Log.e("unfollow resp", response);
                            if (object.optString("error_type").equalsIgnoreCase("200")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        unfollowButton.setVisibility(View.GONE);
                                        followButton.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else {
                                if ("false".equalsIgnoreCase(object.optString("status"))) {
                                    AppUtils.showSnackbar(userNameView, object.optString("message"));
                                }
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

    //fetching functions
    private void fetchProfile() {
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            // Sends memberId with a true flag; on a 200 reply the five arrays are pulled from the
            // nested "response" object.
            new OrganizationProfileTask(context, memberId, true, userSession, new StatusCallback() {
                @Override
                public void onResponse(Integer responseCode,  String response) {
                    if (response != null) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("error_type").equalsIgnoreCase("200")) {
                                JSONObject object1 = object.optJSONObject("response");

                                organizationDetails = object1.optJSONArray("organizationDetails");

                                upcomingList = object1.optJSONArray("organizationUpcomingList");

                                catchupList = object1.optJSONArray("organizationCatchupList");

                                followersList = object1.optJSONArray("organizationFollowers");

                                clipsList = object1.optJSONArray("organizationClips");

                                // populateHeader, and through it setupTabs, runs only on a 200
                                // reply, so a failed fetch leaves the header as laid out and the
                                // pager without tabs.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        populateHeader();
                                    }
                                });
                            } else {
                                if ("false".equalsIgnoreCase(object.optString("status"))) {
                                    AppUtils.showSnackbar(viewPager, object.optString("message"));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(viewPager, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(viewPager, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(viewPager, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(viewPager, "Please check intenet connection");
        }
    }

    /**
     * Passes the list to the fragment as its JSON text under the "list" argument key, so a null
     * list arrives as "[]"; tab order follows the order of addTab calls.
     */
    private void addTab(Fragment tabType, JSONArray list, String tabName) {
        Bundle bundle = new Bundle();
        bundle.putString("list", (list != null ? list : new JSONArray()).toString());
        tabType.setArguments(bundle);
        pagerAdapter.addFragment(tabType, tabName);
    }

    private void setupTabs() {
        Fragment fragment = new UpcomingEventsFragment();
        // Tabs are added in this order, so positions 0 to 3 are Live/Upcoming, Catchup, Followers
        // and Clips.
        addTab(UpcomingEventsFragment.newInstance(), upcomingList, "Live/Upcoming");

        fragment = new CatchupListFragment();
        addTab(CatchupListFragment.newInstance(), catchupList, "Catchup");

        fragment = new FollowerFragment();
        addTab(FollowerFragment.newInstance(), followersList, "Followers");

        fragment = new ClipsFragment();
        addTab(ClipsFragment.newInstance(), clipsList, "Clips");

        // Setting the adapter only after all four addTab calls means the pager and the linked
        // TabLayout receive the full set at once.
        viewPager.setAdapter(pagerAdapter);
    }

    @SuppressLint("SetTextI18n")
    private void populateHeader() {
        // With no details entry the header stays as laid out, but the tabs below are still built.
        if (organizationDetails != null && organizationDetails.length() > 0) {

            // Only the first entry is used; any further entries are ignored.
            organizationInfo = organizationDetails.optJSONObject(0);

            String bannerImageUrl = organizationInfo.optString("organizationBannerImage");
            if (bannerImageUrl != null && !bannerImageUrl.isEmpty()) {
                // Both branches set the same diagonal background; they differ only in whether the
                // banner is loaded from the URL or set to the no-image icon, which Picasso also
                // shows while loading and on failure.
                backgroundLayout.setBackgroundResource(R.drawable.diagonal_bg_org_alpha);
                RequestCreator bannerRequest = Picasso.with(context).load(bannerImageUrl);
                bannerRequest.placeholder(context.getResources().getDrawable(R.drawable.no_image_icon));
                bannerRequest.error(context.getResources().getDrawable(R.drawable.no_image_icon));
                bannerRequest.into(bannerImage);
            }else {
                backgroundLayout.setBackgroundResource(R.drawable.diagonal_bg_org_alpha);
                bannerImage.setImageResource(R.drawable.no_image_icon);
            }

            userNameView.setText(organizationInfo.optString("organizationName"));
            countryView.setText(organizationInfo.optString("organizationCountry"));

            String profileImageUrl = organizationInfo.optString("organizationPhoto");
            // With no photo URL the profile image keeps whatever the layout gives it.
            if (profileImageUrl != null && !profileImageUrl.isEmpty()) {
                Picasso.with(context).load(profileImageUrl).into(profileImage);
            }

            int followingId = organizationInfo.optInt("organizationFollowingId");
            String followingStatus = organizationInfo.optString("organizationFollowingStatus");
            int organizationUserId = organizationInfo.optInt("organizationId");
            Log.e("event user id: ", organizationUserId + ", acc user id: " + userSession.getUserId());
            // When the organization id equals the signed-in user's id, both buttons are hidden.
            // Otherwise organizationFollowingId picks one: 0 shows Follow, 1 shows Unfollow, and
            // any other value leaves both as laid out. optInt gives 0 for a missing key, so a
            // missing value shows Follow.
            if (organizationUserId != userSession.getUserId()) {
                if (followingId == 0) {
                    unfollowButton.setVisibility(View.GONE);
                    followButton.setVisibility(View.VISIBLE);
                } else if (followingId == 1) {
                    followButton.setVisibility(View.GONE);
                    unfollowButton.setVisibility(View.VISIBLE);
                }
                //follow/unfollow
            } else {
                unfollowButton.setVisibility(View.GONE);
                followButton.setVisibility(View.GONE);
            }

            if (organizationInfo != null) {
                // optString renders a numeric value as its text, so a count of 12 is displayed as
                // "12".
                upcomingCountView.setText("" + organizationInfo.optString("organizationTotalUpcomingCount"));
                catchupCountView.setText("" + organizationInfo.optString("organizationTotalCatchup"));
                followerCountView.setText("" + organizationInfo.optString("organizationFollowerCount"));
            }
        }

        //setting up tabs
        setupTabs();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Re-applies the blue indicator and light grey / blue text colours on each selection;
        // onPageScrolled applies the same colours on every scroll frame.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue));
        tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey), getResources().getColor(R.color.blue));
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


    @SuppressLint({"NonConstantResourceId", "UseCompatLoadingForDrawables"})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow:
                // Uses the id from organizationInfo, which populateHeader sets from the profile
                // response, so these buttons depend on the profile having loaded.
                followOrganization(organizationInfo.optInt("organizationId"));
                break;
            case R.id.unfollow:
                unfollowOrganization(organizationInfo.optInt("organizationId"));
                break;
            case R.id.toolbar_left_image:
                // Closes the screen, as the home item does in onOptionsItemSelected.
                finish();
                break;
            case R.id.toolbar_right_image:
                // The session is refreshed before sharing. Any exception from reading or sharing
                // the link shows a toast.
                userSession.refreshSession();
                try {
                    String shareText = organizationInfo.optString("shareURL");
                    AppUtils.shareText(context, shareText);
                } catch (Exception e) {
                    AppUtils.showSnackbar(userNameView, "Unable to share this organization");
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Records this profile's memberId and the "OrgProfile" screen name in SettingsPrefs each
        // time the screen comes to the front.
        SettingsPrefs.getInstance(context).setOtherUserId(memberId);
        SettingsPrefs.getInstance(context).setScreenName("OrgProfile");
        foregroundState = 1;

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        foregroundState = 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
