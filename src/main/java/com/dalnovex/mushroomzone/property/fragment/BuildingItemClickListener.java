package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;
import android.widget.AdapterView;

class BuildingItemClickListener implements AdapterView.OnItemClickListener{
	
	final BuildingClickListener fragment;
	
	BuildingItemClickListener(BuildingClickListener f){
		super();
		fragment=f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A new building clears the department, floor and room labels, which depend on it. Their
		// raw fields keep old values.
		fragment.fragment.building=fragment.fragment.listView.getItemAtPosition(position).toString();
		fragment.fragment.buildingText.setText(fragment.fragment.building+"号楼");
		fragment.fragment.departmentText.setText("");
		fragment.fragment.floorText.setText("");
		fragment.fragment.roomText.setText("");
		fragment.fragment.listDialog.dismiss();
	}

}
