/*
 * Opens the service detail screen for a tapped order, passing the order's map as extras.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;
import android.widget.AdapterView;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.Map;

class OrderListItemClickListener implements AdapterView.OnItemClickListener {

	final OrderListActivity activity;
	OrderListItemClickListener(OrderListActivity activity) 					 { this.activity = activity;												}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
		@SuppressWarnings("unchecked")
		Map<String,String> map = (Map<String,String>)activity.orderList.get(position - 1);
		AppUtils.startActivityWithExtras(activity, ServiceDetailActivity.class, false, map);
	}
}
