/*
 * Shows a month calendar grid with two tabbed lists, live events and free events, for a picked
 * day. onCreate builds the toolbar and tabs, then fetchEvents starts GetCalendarEventsTask.
 * EventsCallback stores the reply in publicEvents, freeEvents and publicDates. LoadEventsRunnable
 * then calls loadEventsForDate and, until a day is picked, setupEventGrid. Picking a day in the
 * grid comes back through onDateSelected, which finds that day's entries and hands them to the two
 * fragments. The toolbar arrows change month and year and rebuild the grid adapter, and onResume
 * refetches for the picked day.
 */
package com.dravano.dravano_live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.dravano.dravano_live.adapter.CalendarAdapter;
import com.dravano.dravano_live.adapter.TabPagerAdapter;
import com.dravano.dravano_live.callback.DateSelectListener;
import com.dravano.dravano_live.fragments.CalendarFreeListFragment;
import com.dravano.dravano_live.fragments.CalendarLiveFragment;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.GetCalendarEventsTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.widget.ExpandableHeightGridView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalenderActivity extends AppCompatActivity implements View.OnClickListener, DateSelectListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {
    private final String logTag = getClass().getSimpleName();

    /**
     * Indexed by month - 1, since month holds 1 to 12.
     */
    private final String[] monthNames = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    ExpandableHeightGridView calendarGrid;
    ImageButton fabButton;
    CalendarLiveFragment publicFragment;
    CalendarFreeListFragment freeFragment;

    /**
     * EventsCallback replaces these with each successful reply. They start empty so setupTabs and
     * loadEventsForDate can read them before any reply. Each entry holds an "event_date" and a
     * nested array of that day's events.
     */
    JSONArray publicEvents = new JSONArray(),freeEvents=new JSONArray();
    /**
     * Each event's "event_date", in reply order. publicDates is passed to CalendarAdapter and
     * stays null until the first successful reply.
     */
    List<String> publicDates,freeDates;

    private Context context;
    private TextView titleView;
    private CalendarAdapter eventAdapter;
    private Calendar calendar;
    /**
     * A 1-based month (1 to 12), unlike Calendar.MONTH, which is 0-based. Together with year it
     * drives the title and the grid.
     */
    private int month;
    private int year;
    /**
     * Set only when a day is picked. While it is null, each reply also builds the grid, and
     * onResume refetches only once it is set.
     */
    String selectedDate ;
    private boolean hasPublicEvents,hasFreeEvents;
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender);
        context = this;
        setupToolbar();
        calendar = Calendar.getInstance(Locale.getDefault());
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);

        calendarGrid = findViewById(R.id.calendar);
        fabButton = findViewById(R.id.fab);
        fabButton.setOnClickListener(this);

        titleView.setText(monthNames[month - 1] + " " + year);
        setupViews();
        setupTabs();
        ProgressUtils.showProgress(context, "Please wait...");
        // The month is padded to two digits but the day is not, so day 5 of month 3 gives "5-03-"
        // plus the year. loadEventsForDate pads the day later.
        if (month<10){
            fetchEvents(calendar.get(Calendar.DAY_OF_MONTH)+"-0"+month+"-"+year);
        }else {
            fetchEvents(calendar.get(Calendar.DAY_OF_MONTH)+"-"+month+"-"+year);
        }

        // The first events reply builds the calendar grid (LoadEventsRunnable). Without a reply by
        // then, the grid is built after eight seconds without event days, and a late reply builds it
        // again with them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // eventAdapter is set only by setupEventGrid and changeMonth, so a non-null
                // adapter means the grid is already built.
                if (isFinishing() || eventAdapter != null) return;
                setupEventGrid();
                ProgressUtils.dismissProgress();
            }
        },8000);
    }

    /**
     * Without a network no request is sent and only a snackbar shows. On the first load the
     * spinner then stays until the eight-second fallback dismisses it.
     */
    private void fetchEvents(String date) {
        Log.d("date",date);
        UserSession user = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            // The callback keeps the requested date, so its reply reloads the lists for that same
            // day.
            GetCalendarEventsTask task = new GetCalendarEventsTask(context, user, new EventsCallback(this, date));
            task.execute();

        } else {
            AppUtils.showSnackbar(calendarGrid, "Please check intenet connection");
        }
    }

    private void setupViews() {

    }

    /**
     * Expects a day-month-year string split on "-". The padding turns "5-3-" plus the year into
     * "05-03-" plus the year. For each list only the first entry whose event_date matches,
     * ignoring case, is shown. A list with no match gets updateList(null).
     */
    final void loadEventsForDate(String date) {
        Log.d(logTag, "getEventListByDate: dateString" + date);
        String[] mSplitDate = date.split("-");

        // Pad day and month to two digits so the date matches the events' "event_date"
        if (mSplitDate[0].length() == 1) {
            mSplitDate[0] = "0" + mSplitDate[0];
        }
        if (mSplitDate[1].length() == 1) {
            mSplitDate[1] = "0" + mSplitDate[1];
        }
        date = mSplitDate[0] + "-" + mSplitDate[1] + "-" + mSplitDate[2];
        final int pArlen = publicEvents.length();
        hasPublicEvents=false;

        for (int i = 0; i < pArlen; i++) {
            final JSONObject event = publicEvents.optJSONObject(i);
            String pdate = event.optString("event_date");
            Log.e("selectedDate",date);
            Log.e("eventDate",pdate);
            if (date.equalsIgnoreCase(pdate)) {
                // When this runs on the UI thread, runOnUiThread runs the action at once, so
                // hasPublicEvents is already true by the time the check below reads it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray jsonArray = event.optJSONArray("publicEvent");
                        Log.d(logTag, "getEventListByDate: jsonArray" + jsonArray.length());
                        hasPublicEvents=true;
                        showPublicEvents(jsonArray);
                    }
                });
               // Only the first matching public entry is used.
               break;
            }

        }

        final int fArlen = freeEvents.length();
        hasFreeEvents=false;

        for (int i = 0; i < fArlen; i++) {
            final JSONObject event = freeEvents.optJSONObject(i);
            String fdate = event.optString("event_date");
            Log.e("selectedDate",date);
            Log.e("eventDate",fdate);
            if (date.equalsIgnoreCase(fdate)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray jsonArray = event.optJSONArray("freeEvents");
                        Log.d(logTag, "getEventListByDate: jsonArray" + jsonArray.length());
                        hasFreeEvents=true;
                        showFreeEvents(jsonArray);
                    }
                });
                // A free-list match ends the search here; the fallbacks below still run.
                break;
            }

        }

       if (!hasFreeEvents) {
            freeFragment.updateList(null);
        }

        if (!hasPublicEvents) {
            publicFragment.updateList(null);
        }

    }


    /**
     * Called by the eight-second fallback and by replies that arrive before a day is picked.
     * publicDates may still be null here when the fallback runs first.
     */
    void setupEventGrid() {
        eventAdapter = new CalendarAdapter(context, month, year, publicDates, this);
        calendarGrid.setAdapter(eventAdapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton prevButton = toolbar.findViewById(R.id.toolbar_left_image);
        ImageButton nextButton = toolbar.findViewById(R.id.toolbar_right_image);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            // The custom toolbar title view is used, so the default action bar title is hidden.
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left_image:
                //show previous month
                if (month <= 1) {
                    month = 12;
                    year--;
                } else {
                    month--;
                }
                titleView.setText(monthNames[month - 1] + " " + year);
                changeMonth(month, year);
                break;
            case R.id.toolbar_right_image:
                if (month > 11) {
                    month = 1;
                    year++;
                } else {
                    month++;
                }
                titleView.setText(monthNames[month - 1] + " " + year);
                changeMonth(month, year);
                break;
            case R.id.fab:
                // Opens the add-event screen. On return, onResume refetches if a day was picked.
                startActivity(new Intent(this, CalenderAddEventActivity.class));
                break;
        }
    }

    /**
     * Reuses the current publicDates as they are, and no request is sent for the new month.
     * calendar moves to the new month and keeps its day of month.
     */
    private void changeMonth(int month, int year) {
        eventAdapter = new CalendarAdapter(context, month, year, publicDates, this);
        calendar.set(year, month - 1, calendar.get(Calendar.DAY_OF_MONTH));
        eventAdapter.notifyDataSetChanged();
        calendarGrid.setAdapter(eventAdapter);
    }

    private void setupTabs() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Red marks the first tab (LIVE EVENTS, which is added first below) and grey the second.
        // onPageScrolled and onTabSelected repeat the same choice.
        if (tabLayout.getSelectedTabPosition() == 0) {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey),getResources().getColor(R.color.red));
        } else {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.grey));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey),getResources().getColor(R.color.grey));
        }
        tabLayout.addOnTabSelectedListener(this);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), context);

        Fragment fragment = new CalendarLiveFragment();
        publicFragment=CalendarLiveFragment.newInstance();
        // The arrays are still the empty field initializers here, so each fragment's "list"
        // argument starts as "[]". Later data arrives through showList and updateList.
        showFragment(publicFragment, publicEvents, "0", "LIVE EVENTS");
        fragment = new CalendarFreeListFragment();
        freeFragment= CalendarFreeListFragment.newInstance();
        showFragment(freeFragment, freeEvents, "0", "FREE LIST");
        viewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of 1 keeps both fragments alive, since loadEventsForDate updates
        // both whichever page is showing.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * The tag becomes the page title in TabPagerAdapter. A null list leaves the bundle without a
     * "list" key.
     */
    private void showFragment(Fragment fragment, JSONArray list, String page, String tag) {
        Bundle bundle = new Bundle();
        if (list != null) {
            bundle.putString("list", list.toString());
        }
        fragment.setArguments(bundle);
        pagerAdapter.addFragment(fragment, tag);
    }

    private void showFreeEvents(JSONArray freeEvents) {
        freeFragment.showList(freeEvents);
        freeFragment.updateList(freeEvents);

    }

    private void showPublicEvents(JSONArray publicEvents) {

        publicFragment.showList(publicEvents);
        publicFragment.updateList(publicEvents);
    }

    @Override
    public void onDateSelected(String date) {
        // Stored before the lookup, so later replies no longer rebuild the grid and onResume
        // refetches this day.
        selectedDate=date;
        loadEventsForDate(date);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the current swipe, so the colour switches to grey only once
        // the second page is fully in view.
        if (position==0){
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey),getResources().getColor(R.color.red));
        }else {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.grey));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey),getResources().getColor(R.color.grey));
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
        // Before a day is picked, the onCreate request is the only one. After that, each return to
        // this screen refetches, and the reply reloads the lists without rebuilding the grid.
        if (selectedDate!=null){
            fetchEvents(selectedDate);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition()==0){
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey),getResources().getColor(R.color.red));
        }else {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.grey));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey),getResources().getColor(R.color.grey));
        }
    }
}
