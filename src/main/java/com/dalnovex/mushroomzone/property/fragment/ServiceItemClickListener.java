/*
 * Opens ServiceDetailActivity for a tapped service row, passing the row's HashMap as the extras.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalnovex.mushroomzone.property.ServiceDetailActivity;
import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.HashMap;

class ServiceItemClickListener implements AdapterView.OnItemClickListener{
	
	final ServiceFragment fragment;
	
	ServiceItemClickListener(ServiceFragment f){
		this.fragment=f;
	}

	@SuppressWarnings({  "rawtypes", "unchecked" })
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter behind this list must return a HashMap for each row; anything else makes
		// this cast fail.
		HashMap map=(HashMap)parent.getItemAtPosition(position);
		// The whole row map is handed over as extras, so the detail screen receives every field of
		// the row.
		AppUtils.startActivityWithExtras(fragment.getActivity(), ServiceDetailActivity.class, false, map);
	}

}
