/*
 * Opens AboutActivity from MineFragment's host activity when the bound view is clicked, passing
 * false and no extras map.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;

import com.dalnovex.mushroomzone.property.AboutActivity;
import com.dalnovex.mushroomzone.property.helper.AppUtils;

class AboutClickListener implements View.OnClickListener{
	
	final MineFragment fragment;
	
	AboutClickListener(MineFragment f){
		fragment=f;
	}

	@Override
	public void onClick(View v) {
		// The fragment's activity is the context for the start, so this only works while the
		// fragment is attached.
		AppUtils.startActivityWithExtras(fragment.getActivity(), AboutActivity.class, false, null);
	}

}
