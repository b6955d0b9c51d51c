/*
 * Shows popular events in four swipeable tabs. On creation it resets four JSON lists, reads the
 * starting tab from the intent and starts a network request. Only a successful response fills the
 * lists and then builds the ViewPager and its fragments on the UI thread, each fragment receiving
 * its list as a JSON string argument named "list". Tab selection and page scrolling recolor the
 * tab strip: red while the first tab is current, grey for any other. The toolbar's right button
 * opens MyLiveEventActivity, and the home arrow finishes this screen.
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.TabPagerAdapter;
import com.dravano.dravano_live.fragments.CatchupListFragment;
import com.dravano.dravano_live.fragments.LiveFragment;
import com.dravano.dravano_live.fragments.OrganizationSearchFragment;
import com.dravano.dravano_live.fragments.UpcomingEventsFragment;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.GetPopularTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    /**
     * Tag for the debug log of the tab strip's selected position in setupViewPager.
     */
    private final String logTag = getClass().getSimpleName();
    private Context context;
    private TabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Empty arrays from initData until a response replaces them; orEmpty keeps each one non-null,
     * so addTab can always call toString on it.
     */
    private JSONArray liveEvents, upcomingEvents, catchupEvents, organizationEvents;
    /**
     * Page shown first once the pager exists; it stays 0 when the intent has no extras, and
     * Bundle.getInt also gives 0 when the "currentTab" key is absent.
     */
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular);
        context = this;

        // initData must run before loadPopularEvents so the lists and currentTab are set before
        // the response callback reads them; the pager itself is built only inside that callback.
        initData();
        loadPopularEvents();
        setupToolbar();
    }

    /**
     * The title comes from a string resource and the left button is hidden, while the right button
     * stays visible and clickable.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageButton rightImgBtn = toolbar.findViewById(R.id.toolbar_right_image);
        ImageButton leftImgBtn = toolbar.findViewById(R.id.toolbar_left_image);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.nav_popular));

        setSupportActionBar(toolbar);
        rightImgBtn.setClickable(true);
        leftImgBtn.setVisibility(View.GONE);

        // Closes any MyLiveEventActivity still held in that class's static instance field before
        // starting a fresh one.
        rightImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyLiveEventActivity.instance != null) {
                    MyLiveEventActivity.instance.finish();
                }
                final Intent i = new Intent(PopularActivity.this, MyLiveEventActivity.class);
                startActivity(i);
            }
        });

        setSupportActionBar(toolbar);
        // The action bar's own title is hidden so only the toolbar_title text shows; the back
        // arrow's tap arrives in onOptionsItemSelected as android.R.id.home.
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
     * Arguments are set before the fragment is handed to the adapter, and the call order fixes tab
     * positions, so the first addTab call becomes position 0.
     */
    private void addTab(Fragment fragment, JSONArray array, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("list", array.toString());
        fragment.setArguments(bundle);
        pagerAdapter.addFragment(fragment, title);
    }

    /**
     * Turns a list that optJSONArray could not find into an empty one; for example, a response
     * without "catchupEventList" gives the Catchup tab "[]" rather than null.
     */
    private static JSONArray orEmpty(JSONArray array) {
        return array != null ? array : new JSONArray();
    }

    private void initData() {
        liveEvents = new JSONArray();
        upcomingEvents = new JSONArray();
        catchupEvents = new JSONArray();
        organizationEvents = new JSONArray();

        // currentTab keeps its default of 0 when the activity was started without extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentTab = bundle.getInt("currentTab");
        }
    }

    /**
     * Runs only from the success path of the network callback, on the UI thread. Until then
     * viewPager is null, and the snackbar calls in loadPopularEvents pass that field as their
     * view.
     */
    private void setupViewPager() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The first color is chosen before the adapter is attached; later changes arrive through
        // onTabSelected and onPageScrolled, which repeat the same red/grey rule.
        Log.d(logTag, tabLayout.getSelectedTabPosition() + "");
        if (tabLayout.getSelectedTabPosition() == 0) {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey), getResources().getColor(R.color.red));
        } else {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.grey));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey), getResources().getColor(R.color.grey));
        }
        tabLayout.addOnTabSelectedListener(this);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), context);

        // Positions follow this order: 0 Live, 1 Upcoming, 2 Catchup, 3 Event/Org. currentTab from
        // the intent indexes these positions, and only position 0 gets red.
        addTab(LiveFragment.newInstance(), liveEvents, "Live");
        addTab(UpcomingEventsFragment.newInstance(), upcomingEvents, "Upcoming");
        addTab(CatchupListFragment.newInstance(), catchupEvents, "Catchup");
        addTab(OrganizationSearchFragment.newInstance(), organizationEvents, "Event/Org");


        viewPager.setAdapter(pagerAdapter);
        // Set after setAdapter so that the index refers to an existing page; a currentTab of 2,
        // for example, opens the Catchup tab.
        viewPager.setCurrentItem(currentTab);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Same rule as in setupViewPager and onPageScrolled: red for position 0, grey otherwise.
        // The three copies must be changed together.
        if (tab.getPosition() == 0) {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey), getResources().getColor(R.color.red));
        } else {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.grey));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey), getResources().getColor(R.color.grey));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager reports the leftmost visible page here. While a swipe moves from tab 0 to tab
        // 1 the strip stays red until position becomes 1, and a swipe back turns it red as soon as
        // page 0 is partly visible.
        if (position == 0) {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey), getResources().getColor(R.color.red));
        } else {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.grey));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey), getResources().getColor(R.color.grey));
        }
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
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called once from onCreate. The session comes from SettingsPrefs; with no network no request
     * is made and no tabs are ever built.
     */
    public void loadPopularEvents() {
        if (AppUtils.isNetworkAvailable(context)) {
            final UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
            GetPopularTask task = new GetPopularTask(context, session, true,
                    new StatusCallback() {
                        @Override
                        public void onResponse(Integer flag, String res) {
                            // A null response shows the generic error snackbar, and the screen
                            // keeps no pager.
                            if (res != null) {
                                try {
                                    JSONObject responseObject = new JSONObject(res);
                                    // Success is the string "200" in "error_type", compared
                                    // without regard to case.
                                    String statusCode = responseObject.optString("error_type");
                                    if (statusCode.equalsIgnoreCase("200")) {
                                        JSONObject responseBody = responseObject.optJSONObject("response");
                                        // A 200 reply without a "response" object still builds the
                                        // pager, with all four tabs empty.
                                        if (responseBody == null) {
                                            responseBody = new JSONObject();
                                        }
                                        liveEvents = orEmpty(responseBody.optJSONArray("liveEventList"));
                                        upcomingEvents = orEmpty(responseBody.optJSONArray("upcomingEventList"));
                                        catchupEvents = orEmpty(responseBody.optJSONArray("catchupEventList"));
                                        organizationEvents = orEmpty(responseBody.optJSONArray("eventsOrganization"));

                                        // setupViewPager touches views, so it is posted to the UI
                                        // thread instead of running on the callback's thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setupViewPager();
                                            }
                                        });

                                    } else if ("false".equalsIgnoreCase(responseObject.optString("status"))) {
                                        // For a non-200 reply, the server's "message" is shown
                                        // only when "status" is "false"; any other non-200 reply
                                        // shows nothing and builds no tabs.
                                        AppUtils.showSnackbar(viewPager, responseObject.optString("message"));
                                    }

                                } catch (JSONException e) {
                                    // A reply that is not valid JSON is printed and reported with
                                    // the generic snackbar.
                                    e.printStackTrace();
                                    AppUtils.showSnackbar(viewPager, "OOPS! something went's wrong");
                                }
                            } else {
                                AppUtils.showSnackbar(viewPager, "OOPS! something went's wrong");
                            }
                        }

                        @Override
                        public void onError(String err) {
                            AppUtils.showSnackbar(viewPager, "OOPS! something went's wrong");
                        }
                    });

            task.execute();
        } else {
            // This class makes no later retry after the offline message, so the tabs stay absent
            // until the activity is reopened.
            AppUtils.showSnackbar(viewPager, "Please check intenet connection");
        }
    }

}
