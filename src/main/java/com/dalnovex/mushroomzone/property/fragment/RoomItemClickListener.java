package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class RoomItemClickListener implements AdapterView.OnItemClickListener{
	
	final RoomClickListener fragment;
	
	RoomItemClickListener(RoomClickListener f){
		super();
		fragment=f;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position also indexes rooms below, so rooms must still match the list that is shown.
		fragment.fragment.room=fragment.fragment.listView.getItemAtPosition(position).toString();
		fragment.fragment.roomText.setText(fragment.fragment.room+"号房");
		// store the selected room's house number as the label's tag
		String houseNo=((Map<String,String>)fragment.fragment.rooms.get(position)).get("houseNo");
		// An empty or missing houseNo is stored too, so no earlier room's house number stays.
		fragment.fragment.roomText.setTag(houseNo);
		fragment.fragment.listDialog.dismiss();
	}

}
