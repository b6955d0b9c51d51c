/*
 * Shows two tabs in a TabLayout and keeps them in step with a ViewPager. Tapping a tab moves the
 * pager through onTabSelected, and swiping the pager updates the selected tab through a
 * TabLayoutOnPageChangeListener. onCreate builds the toolbar and adds both tabs before calling
 * setupViewPager, because the adapter is given the tab count at construction.
 */
package com.dravano.dravano_live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.DravanoTabPagerAdapterAlt;

/**
 * Two-tab screen ("Scan", "Scan History") whose pages come from DravanoTabPagerAdapterAlt. It acts
 * as its own TabLayout.OnTabSelectedListener listener.
 */
public class ScanTicketActivity extends AppCompatActivity implements
        TabLayout.OnTabSelectedListener {

    /**
     * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy.
     */
    public static ScanTicketActivity instance = null;
    /**
     * Context used by hideKeyboard when the up arrow is pressed.
     */
    private Context context;
    /**
     * Public and also handed to the pager adapter along with its tab count.
     */
    public TabLayout tabLayout;
    Toolbar toolbar;
    private TextView titleView;
    private ViewPager viewPager;
    /**
     * Starting page index, read only by setupViewPager; 0 opens the "Scan" tab.
     */
    int currentTab = 0;

    /**
     * Both custom toolbar images are hidden, and the right one still gets a click listener that
     * can open MyLiveEventActivity.
     */
    private void setupToolbar() {
        ImageButton rightButton, leftButton;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        leftButton = this.toolbar.findViewById(R.id.toolbar_left_image);
        rightButton = this.toolbar.findViewById(R.id.toolbar_right_image);
        setSupportActionBar(this.toolbar);
        titleView = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
        titleView.setText("My Lumen TV Events");
        leftButton.setVisibility(View.GONE);
        rightButton.setClickable(true);
        rightButton.setVisibility(View.GONE);

        setSupportActionBar(toolbar);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any MyLiveEventActivity still running is closed first, so the old instance goes
                // away before a new one opens.
                if(MyLiveEventActivity.instance != null){
                    MyLiveEventActivity.instance.finish();
                }

                Intent intent = new Intent(ScanTicketActivity.this, MyLiveEventActivity.class);
                startActivity(intent);
            }
        });

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowCustomEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position maps directly to the page index: "Scan" is 0 and "Scan History" is 1.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_ticket);

        instance = this;
        context = this;

        setupToolbar();

        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tabLayout);

        TabLayout.Tab tab;
        // Tab1
        tab = tabLayout.newTab();
        tab.setText("Scan");
        tabLayout.addTab(tab);

        // Tab2
        tab = tabLayout.newTab();
        tab.setText("Scan History");
        tabLayout.addTab(tab);

        // GRAVITY_FILL makes the two tabs share the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Called last, because the adapter reads tabLayout.getTabCount(), which is 2 only after
        // both tabs are added.
        setupViewPager();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppUtils.hideKeyboard(context);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    public void setupViewPager() {
        // The tab count is captured now, so any tab added after this call would have no matching
        // page.
        DravanoTabPagerAdapterAlt adapter = new DravanoTabPagerAdapterAlt(getSupportFragmentManager(), tabLayout.getTabCount(), tabLayout);
        viewPager.setAdapter(adapter);
        TabLayout.OnTabSelectedListener tabSelectedListener = (TabLayout.OnTabSelectedListener) this;
        // Registers this activity so taps on a tab drive the pager.
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        // Covers the reverse direction: swiping pages updates the highlighted tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        viewPager.setCurrentItem(this.currentTab);
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points here, so a newer instance that
        // has already replaced it is left alone.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
