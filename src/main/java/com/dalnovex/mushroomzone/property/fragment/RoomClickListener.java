/*
 * Starts the room step. Once the building, unit and floor labels are all filled, it requests the
 * room list for those raw picks and routes the next list pick to RoomItemClickListener.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

class RoomClickListener implements View.OnClickListener{
	
	final InviteFragment fragment;
	
	RoomClickListener(InviteFragment f){
		super();
		fragment=f;
	}

	@Override
	public void onClick(View v) {
		// All three labels must be non-empty. A pick at an earlier step clears the later labels,
		// so a stale floor cannot get through.
		if(!"".equals(fragment.buildingText.getText().toString())&&!"".equals(fragment.departmentText.getText().toString())&&!"".equals(fragment.floorText.getText().toString())){
			// The last argument is the raw floor from FloorItemClickListener, without the 层
			// suffix.
			PropertyApi.getRoomNoList(fragment.getActivity(), fragment.handler, AppUtils.getCommNo(fragment.getActivity()), fragment.building, fragment.department,fragment.floor);
			fragment.listView.setOnItemClickListener(new RoomItemClickListener(this));
		}else{
			Toast.makeText(fragment.getActivity(), "请先选择楼号和单元号、楼层", Toast.LENGTH_SHORT).show();
		}
	}

}
