package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;
import android.widget.AdapterView;

class FloorItemClickListener implements AdapterView.OnItemClickListener{
	
	final FloorClickListener fragment;
	
	FloorItemClickListener(FloorClickListener f){
		super();
		fragment=f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A new floor clears only the room label. The raw room field keeps its old value.
		fragment.fragment.floor=fragment.fragment.listView.getItemAtPosition(position).toString();
		fragment.fragment.floorText.setText(fragment.fragment.floor+"层");
		fragment.fragment.roomText.setText("");
		fragment.fragment.listDialog.dismiss();
	}

}
