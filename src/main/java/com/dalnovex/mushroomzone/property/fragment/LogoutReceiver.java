/*
 * Refreshes ServiceFragment's counts when its broadcast arrives, then removes the sticky broadcast
 * so receivers registered later are not handed the same intent again.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LogoutReceiver extends BroadcastReceiver{
	
	final ServiceFragment fragment;
	
	LogoutReceiver(ServiceFragment f){
		super();
		fragment=f;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.refreshCounts();
		// This needs the fragment to be attached, since the removal goes through its activity.
		fragment.getActivity().removeStickyBroadcast(intent);
	}

}
