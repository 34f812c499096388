/*
 * Caches the title, time, type and content text views of one NoticeListAdapter row for reuse.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.widget.TextView;

class NoticeViewHolder {
	final NoticeListAdapter adapter;
	TextView titleView;
	TextView timeView;
	TextView typeView;
	TextView contentView;
	
	NoticeViewHolder(NoticeListAdapter adapter){
		this.adapter = adapter;
	}

}
