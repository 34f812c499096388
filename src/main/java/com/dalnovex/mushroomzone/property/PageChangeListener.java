/*
 * Keeps MainFragmentActivity's tab bar in step with its ViewPager. On each page change the chosen
 * tab shows its selected icon, blue text and underline while the others revert. Selecting page 0
 * also calls checkActivity on the first fragment.
 */
package com.dalnovex.mushroomzone.property;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalnovex.mushroomzone.property.fragment.ServiceFragment;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final MainFragmentActivity activity;
	
	PageChangeListener(MainFragmentActivity activity) {
		
		this.activity = activity; 
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {

		// The loop is bounded by tabIcons, so tabSelectedIcons, tabTexts and tabLines need at
		// least as many entries.
		for (int i = 0; i < activity.tabIcons.length; i++) {

			if (i == index) {

				activity.tabIcons[i].setVisibility(View.GONE);
				activity.tabSelectedIcons[i].setVisibility(View.VISIBLE);
				activity.tabTexts[i].setTextColor(activity.getResources().getColor(R.color.blue));
				activity.tabLines[i].setVisibility(View.VISIBLE);

			} else {

				activity.tabIcons[i].setVisibility(View.VISIBLE);
				activity.tabSelectedIcons[i].setVisibility(View.GONE);
				activity.tabTexts[i].setTextColor(activity.getResources().getColor(R.color.gray));
				// INVISIBLE rather than GONE keeps the space of the unselected underline, so the
				// tabs do not shift.
				activity.tabLines[i].setVisibility(View.INVISIBLE);
			}
		}
		
		if (index == 0) {
			
			ServiceFragment serviceFragment = (ServiceFragment) activity.fragments.get(0);
			serviceFragment.checkActivity();
		}
	}

}
