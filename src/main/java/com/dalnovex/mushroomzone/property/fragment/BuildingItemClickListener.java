/*
 * Handles a pick in the building list. It stores the raw value, shows it with the 号楼 suffix,
 * clears the later unit, floor and room labels because they belonged to the old building, and
 * closes the dialog.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;
import android.widget.AdapterView;

class BuildingItemClickListener implements AdapterView.OnItemClickListener{
	
	final BuildingClickListener listener;
	
	BuildingItemClickListener(BuildingClickListener f){
		super();
		listener=f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The item is a String from the adapter that populateList built from each building map's
		// floorNo value.
		listener.fragment.building=listener.fragment.listView.getItemAtPosition(position).toString();
		listener.fragment.buildingText.setText(listener.fragment.building+"号楼");
		listener.fragment.departmentText.setText("");
		listener.fragment.floorText.setText("");
		listener.fragment.roomText.setText("");
		listener.fragment.listDialog.dismiss();
	}

}
