/*
 * Single-choice worker picker: each map in dataList shows as typeName, a dash and personName
 * beside a check box and a call button. checkedStates maps each position to a Boolean that the
 * check boxes mirror, and selectedWorker holds the picked row's map under the key "worker". A tap
 * on a row's phoneLayout runs WorkerSelectListener, which updates both, and getSelected hands the
 * map out.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 选择工作人员 的adapter
 */
public class WorkerSelectAdapter extends BaseAdapter{
	private ArrayList<Integer> tempList = new ArrayList<Integer>();
	HashMap selectedWorker = new HashMap();
	@SuppressLint("UseSparseArrays")
	public Map checkedStates = new HashMap();
	private LayoutInflater inflater;
	Context context;
	List dataList ;
	
	public WorkerSelectAdapter(List datalist, Context context) {
		this.dataList = datalist;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public HashMap getSelected() {
		return selectedWorker;
	}
	
	/**
	 * Replaces the list and sets positions 0 to size - 1 unchecked; selectedWorker and any entries
	 * past the new size are left as they were.
	 */
	public void setData(List datalist){
		this.dataList = datalist;
		for(int i=0; i < datalist.size(); i ++){
			checkedStates.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WorkerViewHolder holder = null;
		if (convertView == null ) {
			holder = new WorkerViewHolder(this);
			convertView = inflater.inflate(R.layout.item_alert_selectworks, null);
			holder.selectedBox = (CheckBox) convertView.findViewById(R.id.item_alert_selected);
			holder.infoText = (TextView) convertView.findViewById(R.id.item_alert_workerInfo);
			holder.callButton = (Button) convertView.findViewById(R.id.item_alert_call);
			holder.phoneLayout = (RelativeLayout) convertView.findViewById(R.id.item_contact_phone);
			
			convertView.setTag(holder);
		} else {
			holder = (WorkerViewHolder) convertView.getTag();
		}
		
		// Both listeners are replaced on every bind, so a recycled row acts on its new position.
		holder.phoneLayout.setOnClickListener(new WorkerSelectListener(this, position));
		
		String name = (String) ((Map) dataList.get(position)).get("personName");
		String typeName = (String) ((Map) dataList.get(position)).get("typeName");
		boolean check = (Boolean) checkedStates.get(position);
		
		holder.selectedBox.setChecked(check);
        // With typeName "Cleaner" and personName "X", the row reads "Cleaner—X".
        holder.infoText.setText(typeName + "—" + name);
		holder.callButton.setOnClickListener(new CallClickListener(this, position));
		
		return convertView;
	}
}
