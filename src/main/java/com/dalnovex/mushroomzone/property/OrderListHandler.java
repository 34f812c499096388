/*
 * Applies order-list results posted to the list screen's handler. Code 140 replaces the list after
 * a pull-to-refresh, 142 appends a further page, and 141 and 143 show the error text as a toast.
 */
package com.dalnovex.mushroomzone.property;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

class OrderListHandler extends Handler {

	final OrderListActivity activity;
	OrderListHandler(OrderListActivity activity)							 { this.activity = activity;												}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 140:	/* refresh list */
			activity.listView.stopRefresh();
			activity.orderList.clear();
			activity.orderList.addAll((ArrayList<Map<String,String>>)msg.obj);
			activity.adapter.notifyDataSetChanged();
			// Fewer than 20 rows, say 12, turns pull-to-load-more off, while 20 or more leaves it
			// on.
			if(activity.orderList.size() < 20) activity.listView.setPullLoadEnable(false);
			else activity.listView.setPullLoadEnable(true);
			break;
		case 141:
			Toast.makeText(activity.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 142:	/* load more */
			activity.listView.stopLoadMore();
			activity.orderList.addAll((ArrayList<Map<String,String>>)msg.obj);
			activity.adapter.notifyDataSetChanged();
			// Only an empty page turns load-more off here; a short but non-empty page leaves it
			// on.
			if(((ArrayList<Map<String,String>>)msg.obj).size() == 0) activity.listView.setPullLoadEnable(false);
			else activity.listView.setPullLoadEnable(true);
			break;
		case 143:
			Toast.makeText(activity.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
