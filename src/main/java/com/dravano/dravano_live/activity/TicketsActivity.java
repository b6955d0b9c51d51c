/*
 * Hosts a two-tab screen, "Events" and "My Tickets", whose ViewPager pages come from
 * DravanoTabPagerAdapter. onCreate builds the toolbar and reads the optional starting tab from the
 * launching intent. It then adds both tabs and only afterwards calls setupViewPager, which needs
 * the tabs to exist because it passes their count to the adapter. setupViewPager also links tab
 * taps and page swipes in both directions. A public static instance field exposes the live
 * activity to other screens.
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
import com.dravano.dravano_live.utils.DravanoTabPagerAdapter;

public class TicketsActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private Context context;
    public TabLayout tabLayout;
    public static TicketsActivity instance;
    private ViewPager viewPager;
    private TextView titleView;
    Toolbar toolbar;
    /**
     * The page shown first. It stays 0 unless the launching intent carries extras; it is then read
     * from the "setTabIndex" int extra, which also falls back to 0 when that key is absent.
     */
    int initialTabIndex = 0;

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton leftImage = (ImageButton) toolbar.findViewById(R.id.toolbar_left_image);
        ImageButton rightImage = (ImageButton) toolbar.findViewById(R.id.toolbar_right_image);

        setSupportActionBar(toolbar);

        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setText("My Sample Channel Events");
        leftImage.setVisibility(View.GONE);
        rightImage.setClickable(true);
        rightImage.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        // Both toolbar images are set to GONE, so this listener runs only if something later makes
        // the right image visible. It finishes any MyLiveEventActivity still held in that class's
        // static instance before starting a fresh one, so the old screen does not stay behind the
        // new one.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyLiveEventActivity.instance != null) {
                    MyLiveEventActivity.instance.finish();
                }
                Intent intent = new Intent(TicketsActivity.this, MyLiveEventActivity.class);
                startActivity(intent);
            }
        });

        // The custom toolbar view carries the title, so the built-in title is turned off and only
        // the back arrow is shown as the home/up button.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets);

        // Static handle to the latest instance. It is overwritten on every onCreate and cleared in
        // onDestroy.
        instance = this;
        context = TicketsActivity.this;

        setupToolbar();

        if (getIntent().getExtras() != null) {
            initialTabIndex = getIntent().getIntExtra("setTabIndex", 0);
        }

        viewPager = (ViewPager) findViewById(R.id.pager);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("Events");
        tabLayout.addTab(firstTab);

        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("My Tickets");
        tabLayout.addTab(secondTab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        setupViewPager();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow arrives as android.R.id.home. The keyboard is hidden before
        // finishing so it does not linger over the previous screen. Every item, including home, is
        // still passed to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            AppUtils.hideKeyboard(this.context);

            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Must run after the tabs are added; with the two tabs here the adapter is built with a count
     * of 2. onTabSelected moves the pager when a tab is tapped, and the page-change listener moves
     * the tab indicator on swipes, so each control keeps the other in step. The initial index is
     * applied last so that both listeners are already wired when it takes effect.
     */
    public void setupViewPager() {
        DravanoTabPagerAdapter adapter = new DravanoTabPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount(), tabLayout);
        viewPager.setAdapter(adapter);
        tabLayout.setOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(initialTabIndex);
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance, created before this one is destroyed, from
        // having its reference wiped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
