/*
 * Selects the finished tab by setting mode 2 and tabIndex 2 with finished highlighted, then
 * reloads. Mode 2 is nonzero, so the popup and the label still read as by state.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;

/* Bind Order List Tab Title Listener */
class OrderStateTabClickListener implements View.OnClickListener {
	final OrderListActivity activity;
	OrderStateTabClickListener(OrderListActivity activity) 			  { this.activity = activity;												}
	@Override
	public void onClick(View v) {
		OrderListActivity.needRefresh = 2;
		activity.unfinishedButton.setTextColor(activity.getResources().getColor(R.color.bgitem_light_gray));
		activity.finishedButton.setTextColor(activity.getResources().getColor(R.color.blue));
		activity.tabIndex = 2;
		activity.onRefresh();
	}
}
