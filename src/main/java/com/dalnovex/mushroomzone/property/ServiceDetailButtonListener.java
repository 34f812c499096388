/*
 * When the button is clicked, opens the voice list dialog backed by the activity's voice adapter.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

class ServiceDetailButtonListener implements View.OnClickListener {

	final ServiceDetailActivity activity;
	ServiceDetailButtonListener(ServiceDetailActivity activity) 			 { this.activity = activity;												}

	@Override
	public void onClick(View v) {
		AppUtils.showVoicesDialog(activity, activity.voiceAdapter, false);
	}
}
