package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class RoomItemClickListener implements AdapterView.OnItemClickListener{
	
	final RoomClickListener listener;
	
	RoomItemClickListener(RoomClickListener f){
		super();
		listener=f;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position also indexes rooms below, so rooms must still match the list that is shown.
		listener.fragment.room=listener.fragment.listView.getItemAtPosition(position).toString();
		listener.fragment.roomText.setText(listener.fragment.room+"号房");
		// store the selected room's house number as the label's tag
		String houseNo=((Map<String,String>)listener.fragment.rooms.get(position)).get("houseNo");
		// An empty or missing houseNo is stored too, so no earlier room's house number stays.
		listener.fragment.roomText.setTag(houseNo);
		listener.fragment.listDialog.dismiss();
	}

}
