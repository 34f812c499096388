/*
 * Selects the unfinished tab by setting mode 1 and tabIndex 1 with unfinished highlighted, then
 * reloads. This matches the popup's state option, except that it neither shows the tabs nor closes
 * a popup.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;

/* Bind Order List Tab Title Listener */
class OrderStateTabSelectListener implements View.OnClickListener {
	final OrderListActivity activity;
	OrderStateTabSelectListener(OrderListActivity activity) 			  { this.activity = activity;												}
	@Override
	public void onClick(View v) {
		OrderListActivity.needRefresh = 1;
		activity.unfinishedButton.setTextColor(activity.getResources().getColor(R.color.blue));
		activity.finishedButton.setTextColor(activity.getResources().getColor(R.color.bgitem_light_gray));
		activity.tabIndex = 1;
		activity.onRefresh();
	}
}
