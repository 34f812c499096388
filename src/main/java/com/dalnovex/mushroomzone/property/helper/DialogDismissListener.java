/*
 * Click handler that only closes its dialog and sends no message; the two-button dialog uses it
 * for Cancel.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	private final AlertDialog dialog;

	DialogDismissListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
