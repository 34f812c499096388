/*
 * Closes the given dialog without starting the camera or the album, leaving the activity's photo
 * state as it was.
 */
package com.dalnovex.mushroomzone.property;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

	private final Dialog dialog;
	final NewNoticeActivity activity;

	CancelDialogClickListener(NewNoticeActivity activity, Dialog dialog) {

		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
