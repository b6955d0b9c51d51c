/*
 * Feeds a ViewPager with two tab pages. Position 0 gets a new TicketEventsFragment and position 1
 * gets a new MyTicketsFragment. The page count comes from the caller rather than from the switch,
 * so the count passed in decides how many positions the pager asks for.
 */
package com.dravano.dravano_live.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.dravano.dravano_live.fragments.MyTicketsFragment;
import com.dravano.dravano_live.fragments.TicketEventsFragment;

import java.util.ArrayList;

public class DravanoTabPagerAdapter extends FragmentStatePagerAdapter {

    int count;

    public DravanoTabPagerAdapter(FragmentManager fm, int count, TabLayout tabLayout) {
        super(fm);
        new ArrayList<>();
        new ArrayList<>();
        this.count=count;
    }


    /**
     * A fresh fragment is built on each call; FragmentStatePagerAdapter decides when to ask again
     * and keeps saved state between calls.
     */
    @Override
    public Fragment getItem(final int position) {
        switch (position) {
            case 0:
                return new TicketEventsFragment();

            case 1:
                return new MyTicketsFragment();

            // Any position other than 0 or 1 gets null.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
