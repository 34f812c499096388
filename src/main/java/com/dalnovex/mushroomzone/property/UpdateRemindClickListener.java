/*
 * Closes the update dialog and saves the current time in milliseconds, as text, under
 * updateRemindTime in the user_info preferences.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

class UpdateRemindClickListener implements View.OnClickListener {

	final MainFragmentActivity activity;
	
	UpdateRemindClickListener(MainFragmentActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

		activity.aboutDialog.dismiss();
		AppUtils.putPref(activity, "user_info", "updateRemindTime", System.currentTimeMillis() + "");
	}

}
