/*
 * Click handler whose only effect is to close the dialog it was built with.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.app.AlertDialog;
import android.view.View;

class DismissListener implements View.OnClickListener {
	private final AlertDialog dialog;

	DismissListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
