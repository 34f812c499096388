/*
 * Pages through a fixed list of fragments, returning the element at each position and the list
 * size as the page count.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/*
 * 采用 fragment 做页卡的adapter
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

	ArrayList fragments;
	
	public FragmentListPagerAdapter(FragmentManager fm , ArrayList fragments) {
		
		super(fm);
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.fragments = (null == fragments) ? new ArrayList() : fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}
	

}
