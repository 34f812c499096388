/*
 * Caches the address, time and status text views of one OrderListAdapter row; clear blanks all
 * three texts but leaves the status background alone.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.widget.TextView;

class OrderViewHolder {
	final OrderListAdapter adapter;
	TextView addressView;
	TextView timeView;
	TextView statusView;

	OrderViewHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	public void clear() {
		this.addressView.setText(null);
		this.timeView.setText(null);
		this.statusView.setText(null);
	}
}
