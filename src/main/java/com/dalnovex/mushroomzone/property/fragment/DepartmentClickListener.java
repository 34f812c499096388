/*
 * Starts the unit step of the address picker. It requests the unit list for the chosen building
 * only once a building label is set.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

class DepartmentClickListener implements View.OnClickListener{
	
	final InviteFragment fragment;
	
	DepartmentClickListener(InviteFragment f){
		super();
		fragment=f;
	}

	@Override
	public void onClick(View v) {
		// The label is the test: BuildingItemClickListener fills it, and InviteHandler cases -1
		// and 230 clear it. An empty label means no building has been picked, so a toast asks for
		// one and nothing is requested.
		if(!"".equals(fragment.buildingText.getText().toString())){
			// fragment.building is the raw value without the 号楼 suffix, as the request needs.
			PropertyApi.getUnitNoList(fragment.getActivity(), fragment.handler, AppUtils.getCommNo(fragment.getActivity()), fragment.building);
			fragment.listView.setOnItemClickListener(new DepartmentItemClickListener(this));
		}else{
			Toast.makeText(fragment.getActivity(), "请先选择楼号", Toast.LENGTH_SHORT).show();
		}
	}

}
