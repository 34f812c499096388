/*
 * Opens OrderListActivity from MineFragment's host activity on click, with false as the flag and
 * no extras.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;

import com.dalnovex.mushroomzone.property.OrderListActivity;
import com.dalnovex.mushroomzone.property.helper.AppUtils;

class OrderListClickListener implements View.OnClickListener{
	
	final MineFragment fragment;
	
	OrderListClickListener(MineFragment f){
		super();
		fragment=f;
	}

	@Override
	public void onClick(View v) {
		AppUtils.startActivityWithExtras(fragment.getActivity(), OrderListActivity.class, false, null);
	}

}
