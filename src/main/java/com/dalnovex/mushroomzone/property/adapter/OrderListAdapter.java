/*
 * Lists work orders: each map in orderList gives a row its "roomNo" address, an "acceptTime" line
 * behind a fixed label, and a status. The "status" string is parsed to an int that indexes
 * StatusLabels.statusNames for the label and picks the tip background. Recycled rows are reached
 * through the OrderViewHolder tag and blanked before refilling.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.R;
import com.dalnovex.mushroomzone.property.helper.StatusLabels;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List statusNames;

	private ArrayList orderList;

	
	public OrderListAdapter(Context context , ArrayList orderList) {
		this.context = context;
		this.orderList = orderList;
		this.inflater = LayoutInflater.from(this.context);
		// Holds the shared StatusLabels list itself, so its contents are read at bind time.
		this.statusNames = StatusLabels.statusNames;
	}

	@Override
	public int getCount() {
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is null or the position is at or past its
		// size.
		return orderList != null && orderList.size() > position ? orderList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder = null;
		if (convertView == null ) {
			holder = new OrderViewHolder(this);
			convertView = inflater.inflate(R.layout.item_orderlist, null);
			holder.addressView = (TextView) convertView.findViewById(R.id.item_orderlist_tv_address);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_orderlist_tv_time);
			holder.statusView = (TextView) convertView.findViewById(R.id.item_orderlist_tv_status);
			
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
			holder.clear();
		}
		holder.addressView.setText((CharSequence) ((Map) orderList.get(position)).get("roomNo"));
		holder.timeView.setText("接单时间：" + (String) ((Map) orderList.get(position)).get("acceptTime"));
		// parseInt throws NumberFormatException for a missing or non-numeric status, and the code
		// is then used straight as a list index: status "1" reads statusNames.get(1).
		int status = Integer.parseInt( (String) ((Map) orderList.get(position)).get("status"));
		String statusName = (String) statusNames.get(status);
		holder.statusView.setText(statusName);
		// Codes 2 and 3 share the blue tip. Other codes clear the background a recycled row had.
		switch (status) {
		// Code 1 gets the red tip and code 4 the green one.
		case 1:
			holder.statusView.setBackgroundResource(R.drawable.bg_tips_red);
			break;
		case 2:
			holder.statusView.setBackgroundResource(R.drawable.bg_tips_blue);
			break;
		case 3:
			holder.statusView.setBackgroundResource(R.drawable.bg_tips_blue);
			break;
		case 4:
			holder.statusView.setBackgroundResource(R.drawable.bg_tips_green);
			break;
		default:
			holder.statusView.setBackgroundResource(0);
			break;
		}

		return convertView;
	}

}
