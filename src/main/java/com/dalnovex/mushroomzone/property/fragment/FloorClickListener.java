/*
 * Starts the floor step. It requests floors for the chosen building and unit once both labels are
 * filled, makes the floor label visible, and routes the next list pick to the floor step.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

class FloorClickListener implements View.OnClickListener{
	
	final InviteFragment fragment;
	
	FloorClickListener(InviteFragment f){
		super();
		fragment=f;
	}

	@Override
	public void onClick(View v) {
		// Both labels must be non-empty. If either was cleared, for example by a new building
		// pick, a toast asks for both and no request is made.
		if(!"".equals(fragment.buildingText.getText().toString())&&!"".equals(fragment.departmentText.getText().toString())){
			// The raw building and department strings, without suffixes, are the request
			// arguments.
			PropertyApi.getFloorNumList(fragment.getActivity(), fragment.handler, AppUtils.getCommNo(fragment.getActivity()),fragment.building,fragment.department);
			fragment.floorText.setVisibility(View.VISIBLE);
			fragment.listView.setOnItemClickListener(new FloorItemClickListener(this));
		}else{
			Toast.makeText(fragment.getActivity(), "请先选择楼号和单元号", Toast.LENGTH_SHORT).show();
		}
	}

}
