/*
 * Handles a pick in the floor list. It stores the raw floor, shows it with the 层 suffix, clears
 * the room label because the room depended on the floor, and closes the dialog.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;
import android.widget.AdapterView;

class FloorItemClickListener implements AdapterView.OnItemClickListener{
	
	final FloorClickListener listener;
	
	FloorItemClickListener(FloorClickListener f){
		super();
		listener=f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The string comes from each floor map's floorNum value in populateList.
		listener.fragment.floor=listener.fragment.listView.getItemAtPosition(position).toString();
		listener.fragment.floorText.setText(listener.fragment.floor+"层");
		listener.fragment.roomText.setText("");
		listener.fragment.listDialog.dismiss();
	}

}
