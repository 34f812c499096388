/*
 * Backs a list of file names: each element of fileList is a map whose "fileName" value fills the
 * one text view of an inflated item_filelist row. New rows get a FileViewHolder stored as the view
 * tag, recycled rows reuse it, and a null list shows as an empty list.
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
import java.util.Map;

public class FileListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList fileList;

	
	public FileListAdapter(Context context , ArrayList fileList) {
		this.context = context;
		this.fileList = fileList;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return fileList == null ? 0 : fileList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is null or the position is at or past its
		// size.
		return fileList != null && fileList.size() > position ? fileList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder holder = null;
		if (convertView == null ) {
			holder = new FileViewHolder(this);
			convertView = inflater.inflate(R.layout.item_filelist, null);
			
			holder.fileNameView = (TextView) convertView.findViewById(R.id.item_filelist_tv_filename);
			
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
			// Blanks the text the recycled row showed before the new name is set.
			holder.clear();
		}
		holder.fileNameView.setText((CharSequence) ((Map) fileList.get(position)).get("fileName"));

		return convertView;
	}

}
