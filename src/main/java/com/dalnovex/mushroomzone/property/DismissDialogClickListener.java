/*
 * Closes the logout confirmation dialog on tap and does nothing else, so cancelling leaves the
 * user logged in and the activity open.
 */
package com.dalnovex.mushroomzone.property;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

	private final AlertDialog dialog;
	final NetOutLoginActivity activity;
	
	DismissDialogClickListener(NetOutLoginActivity activity, AlertDialog dialog) {
		
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
