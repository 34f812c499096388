/*
 * Turns any received broadcast into code 999 on the activity's handler, which NewNoticeHandler
 * treats as clearing the chosen pictures.
 */
package com.dalnovex.mushroomzone.property;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NoticeRefreshReceiver extends BroadcastReceiver {

	final NewNoticeActivity activity;
	
	NoticeRefreshReceiver(NewNoticeActivity activity) {
		
		this.activity = activity; 
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handler.sendEmptyMessage(999);
	}

}
