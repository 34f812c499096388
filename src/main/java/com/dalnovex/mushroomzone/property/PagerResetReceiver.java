/*
 * On any broadcast, moves MainFragmentActivity's pager back to the first page; the call is skipped
 * when the pager is already there, so no page change is dispatched.
 */
package com.dalnovex.mushroomzone.property;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PagerResetReceiver extends BroadcastReceiver {

	final MainFragmentActivity activity;
	
	PagerResetReceiver(MainFragmentActivity activity) {
		
		this.activity = activity; 
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		if (activity.viewPager.getCurrentItem() != 0) {
			
			activity.viewPager.setCurrentItem(0);
		}
		
	}

}
