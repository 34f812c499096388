/*
 * Holds the views of one ServiceListAdapter row, so a recycled row can be rebound without looking
 * its views up again. The fields are assigned outside this class, and clear() needs all five text
 * views set or it throws NullPointerException. The two image views and both layouts are left as
 * they are.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ServiceViewHolder {
	final ServiceListAdapter adapter;
	LinearLayout rightAll;
	LinearLayout card;
	ImageView headImage;
	TextView nameView;
	TextView timeView;
	TextView stateView;
	TextView addressView;
	TextView contentView;
	ImageView contentImage;

	ServiceViewHolder(ServiceListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Empties the texts of a recycled row before it is rebound.
	 */
	public void clear() {
		this.nameView.setText(null);
		this.timeView.setText(null);
		this.stateView.setText(null);
		this.addressView.setText(null);
		this.contentView.setText(null);
	}
}
