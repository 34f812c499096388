/*
 * Switches the list back to browse by time: mode 0, tabs hidden, tabIndex 0, then a reload. The
 * mode is set before dismiss so the label reads by time.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;

class OrderTimeOptionClickListener implements View.OnClickListener {

	final OrderListActivity activity;
	OrderTimeOptionClickListener(OrderListActivity activity) 				 { this.activity = activity;												}

	@Override
	public void onClick(View v) {
		OrderListActivity.needRefresh = 0;
		activity.browseText.setVisibility(View.VISIBLE);
		activity.tabLayout.setVisibility(View.GONE);
		activity.tabIndex = 0;
		activity.popupWindow.dismiss();
		activity.onRefresh();
	}
}
