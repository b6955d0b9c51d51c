/*
 * Feeds a ViewPager with two tab pages: a new ScanTicketFragment at position 0 and a new
 * ScanTicketHistoryFragment at position 1. As in the ticket-events adapter, the page count is
 * whatever the constructor was given, not a value derived from the switch below.
 */
package com.dravano.dravano_live.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.dravano.dravano_live.fragments.ScanTicketFragment;
import com.dravano.dravano_live.fragments.ScanTicketHistoryFragment;

import java.util.ArrayList;

public class DravanoTabPagerAdapterAlt extends FragmentStatePagerAdapter
{

	int count;

	public DravanoTabPagerAdapterAlt(FragmentManager fm, int count, TabLayout tabLayout)
	{
		super(fm);
		new ArrayList<>();
		new ArrayList<>();
		this.count = count;
	}


	/**
	 * Each call constructs a new fragment instance; positions outside 0 and 1 fall through to
	 * null.
	 */
	@Override
	public Fragment getItem(final int position)
	{
		switch (position)
		{
			case 0:
				return new ScanTicketFragment();

			case 1:
				return new ScanTicketHistoryFragment();

			default:
				return null;
		}
	}

	@Override
	public int getCount()
	{
		return count;
	}
}
