/*
 * Handles a pick in the unit list. It stores the raw value, shows it with the 单元 suffix, clears
 * the floor and room labels that depended on the old unit, and closes the dialog.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;
import android.widget.AdapterView;

class DepartmentItemClickListener implements AdapterView.OnItemClickListener{
	
	final DepartmentClickListener listener;
	
	DepartmentItemClickListener(DepartmentClickListener f){
		super();
		listener=f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The item string comes from each unit map's unitNo value in populateList.
		listener.fragment.department=listener.fragment.listView.getItemAtPosition(position).toString();
		listener.fragment.departmentText.setText(listener.fragment.department+"单元");
		listener.fragment.floorText.setText("");
		listener.fragment.roomText.setText("");
		listener.fragment.listDialog.dismiss();
	}

}
