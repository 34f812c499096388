/*
 * Gives the service-agreement link pressed feedback and opens NoteActivity when the touch ends.
 */
package com.dalnovex.mushroomzone.property;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

/** 点击服务协议查看服务协议 */
class BindPhoneTouchListener implements View.OnTouchListener {

	final BindPhoneActivity activity;
	BindPhoneTouchListener(BindPhoneActivity activity) 					 { this.activity = activity;												}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN switches the link to the lighter color. Up, outside or cancel restores the
		// darker color and opens NoteActivity, so even a cancelled touch opens it.
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.agreementLink.setTextColor(Color.parseColor("#33b5e5"));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_CANCEL:
			activity.agreementLink.setTextColor(Color.parseColor("#2d7cce"));
			AppUtils.startActivityWithExtras(activity, NoteActivity.class, false, null);
			break;
		default:
			break;
		}
		// Returning true consumes every event, so the view does no click handling of its own.
		return true;
	}
}
