/*
 * Turns a tap on a bottom tab of the main screen into a page index (service 0, notice 1, invite
 * code 2, myself 3), then redraws the tabs and moves the view pager to that page.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;

class MainTabClickListener implements View.OnClickListener {

	final MainFragmentActivity activity;

	MainTabClickListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_fragment_ll_service:
			activity.currentTab = 0;
			break;
		case R.id.main_fragment_ll_notice:
			activity.currentTab = 1;
			break;
		case R.id.main_fragment_ll_duty:
			// Leaves currentTab unchanged, so the pager stays on its current page.
			activity.toggleDutyStatus();
			break;

		case R.id.main_fragment_ll_invitecoder:
			activity.currentTab = 2;
			break;
		case R.id.main_fragment_ll_myself:
			activity.currentTab = 3;
			break;

		default:
			break;
		}
		activity.refreshTabs();
		activity.viewPager.setCurrentItem(activity.currentTab);
	}

}
