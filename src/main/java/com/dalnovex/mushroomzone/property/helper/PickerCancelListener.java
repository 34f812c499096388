/*
 * Closes the picker dialog without posting anything, so the handler never hears of a cancelled
 * choice.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.app.AlertDialog;
import android.view.View;

class PickerCancelListener implements View.OnClickListener {
	private final AlertDialog dialog;

	PickerCancelListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
