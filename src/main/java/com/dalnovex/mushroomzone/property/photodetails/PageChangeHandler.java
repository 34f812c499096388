/*
 * Page listener on the viewer's pager. On each selected page it writes currentIndex and a 1-based
 * position label into ImageSwitcherActivity, then recolours the dots so that only the selected one
 * is orange. Scroll callbacks are ignored.
 */
package com.dalnovex.mushroomzone.property.photodetails;

import android.support.v4.view.ViewPager;

import com.dalnovex.mushroomzone.property.R;

/**
 * Makes the index text, the dots and the save button follow the page shown.
 */
class PageChangeHandler implements ViewPager.OnPageChangeListener {

	final ImageSwitcherActivity activity;

	PageChangeHandler(ImageSwitcherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The save button saves photoUrls.get(currentIndex).
		activity.currentIndex = position;
		// Shown 1-based against the list size: position 0 of 5 photos reads 1/5, and position 4
		// reads 5/5.
		activity.indexText.setText(new StringBuilder().append(position + 1)
				.append("/").append(activity.photoUrls.size()).toString());

		// onCreate moves to the starting page before the dots exist; addDots then marks that page
		// itself.
		if (activity.dots == null) {
			return;
		}
		// Walks every dot on each selection, so one that was orange before is turned back to grey.
		for (int i = 0; i < activity.dots.length; i++) {
			if (i == position) {
				activity.dots[i].setBackgroundResource(R.drawable.small_small_orange_circle);
			} else {
				activity.dots[i].setBackgroundResource(R.drawable.small_small_gray_circle);
			}
		}
	}
}
