package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;
import android.widget.AdapterView;

class DepartmentItemClickListener implements AdapterView.OnItemClickListener{
	
	final DepartmentClickListener fragment;
	
	DepartmentItemClickListener(DepartmentClickListener f){
		super();
		fragment=f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A new department clears the floor and room labels, which depend on it. Their raw fields
		// keep old values.
		fragment.fragment.department=fragment.fragment.listView.getItemAtPosition(position).toString();
		fragment.fragment.departmentText.setText(fragment.fragment.department+"单元");
		fragment.fragment.floorText.setText("");
		fragment.fragment.roomText.setText("");
		fragment.fragment.listDialog.dismiss();
	}

}
