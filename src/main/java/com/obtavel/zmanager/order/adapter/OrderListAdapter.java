/*
 * Supplies the order list fragments to a ViewPager through FragmentStatePagerAdapter, with tab
 * titles from a parallel array of the same order.
 */
package com.obtavel.zmanager.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> mShowItems = new ArrayList<>();
	private String[] mTitles;
	/**
	 * mTitles must have at least as many entries as fragments, because getPageTitle indexes it
	 * with the same positions.
	 */
	public OrderListAdapter(FragmentManager fm,List<Fragment> fragments,String[] mTitles) {
		super(fm);
		this.mShowItems = fragments;
		this.mTitles = mTitles;
	}

	@Override
	public Fragment getItem(int position) {

		return mShowItems.get(position);
	}

	@Override
	public int getCount() {

		int size = 0;
		if (mShowItems.size()>0) {
			size = mShowItems.size();
		}
		return size;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles[position];
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}
}
