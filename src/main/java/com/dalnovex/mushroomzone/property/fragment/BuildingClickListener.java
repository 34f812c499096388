/*
 * Starts the building step of the invite address picker. A click asks PropertyApi for the
 * community's building list and passes the fragment's handler to receive it, then routes the
 * shared dialog list to building selection.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

class BuildingClickListener implements View.OnClickListener{
	
	final InviteFragment fragment;
	
	BuildingClickListener(InviteFragment f){
		super();
		fragment=f;
	}

	@Override
	public void onClick(View v) {
		PropertyApi.getFloorNoList(fragment.getActivity(), fragment.handler, AppUtils.getCommNo(fragment.getActivity()));
		// All four steps share one ListView, so each click replaces its item listener and decides
		// which step the next pick updates.
		fragment.listView.setOnItemClickListener(new BuildingItemClickListener(this));
	}

}
