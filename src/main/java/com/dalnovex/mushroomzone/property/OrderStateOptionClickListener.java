/*
 * Switches the order list to browse by state on the unfinished tab, shows the tabs, then reloads.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;

class OrderStateOptionClickListener implements View.OnClickListener {

	final OrderListActivity activity;
	OrderStateOptionClickListener(OrderListActivity activity) 				 { this.activity = activity;												}

	@Override
	public void onClick(View v) {
		OrderListActivity.needRefresh = 1;
		activity.tabLayout.setVisibility(View.VISIBLE);
		activity.unfinishedButton.setTextColor(activity.getResources().getColor(R.color.blue));
		activity.finishedButton.setTextColor(activity.getResources().getColor(R.color.bgitem_light_gray));
		activity.tabIndex = 1;
		// needRefresh is set before dismiss so that the dismiss listener labels the list as by
		// state.
		activity.popupWindow.dismiss();
		activity.onRefresh();
	}
}
