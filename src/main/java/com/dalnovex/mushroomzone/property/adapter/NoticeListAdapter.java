/*
 * Lists notices: each element of noticeList is a map whose "noticeTitle", "sendDate",
 * "noticeContent" and "typeName" values fill four text views of an inflated item_notice_list row.
 * Views are looked up once per new row and cached in a NoticeViewHolder set as the row's tag.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoticeListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List noticeList = new ArrayList();
	
	public NoticeListAdapter(Context context, List noticeList){
		this.context = context;
		this.noticeList = noticeList;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return noticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return noticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NoticeViewHolder holder = null;
		if (convertView == null) {
			holder = new NoticeViewHolder(this);
			convertView = inflater.inflate(R.layout.item_notice_list, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.notice_item_tv_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.notice_item_tv_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.notice_item_tv_content);
			holder.typeView = (TextView) convertView.findViewById(R.id.item_notice_type);
			convertView.setTag(holder);
		} else {
			// No clear runs on reuse; all four texts are overwritten below, which replaces the old
			// row's content.
			holder = (NoticeViewHolder) convertView.getTag();
		}
		// Each value is cast to CharSequence, so map values must be strings or other character
		// sequences; a missing key gives null, which the text view shows as empty.
		holder.titleView.setText((CharSequence) ((Map) noticeList.get(position)).get("noticeTitle"));
		holder.timeView.setText((CharSequence) ((Map) noticeList.get(position)).get("sendDate"));
		holder.contentView.setText((CharSequence) ((Map) noticeList.get(position)).get("noticeContent"));
		holder.typeView.setText((CharSequence) ((Map) noticeList.get(position)).get("typeName"));
		
		return convertView;
	}

}
