/*
 * Confirms logout by closing the dialog, showing the activity's progress indicator and asking the
 * server to log out the channel; NetOutLoginHandler hides the progress again on reply codes 336
 * and 337.
 */
package com.dalnovex.mushroomzone.property;

import android.app.AlertDialog;
import android.view.View;

import com.dalnovex.mushroomzone.property.helper.PropertyApi;

class ConfirmNetOutClickListener implements View.OnClickListener {
	
	private final AlertDialog dialog;
	final NetOutLoginActivity activity;
	
	ConfirmNetOutClickListener(NetOutLoginActivity activity, AlertDialog dialog) {

		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {

		dialog.dismiss();
		activity.showProgress();

		PropertyApi.logoutChannel(activity.context, activity.handler);
	}

}
