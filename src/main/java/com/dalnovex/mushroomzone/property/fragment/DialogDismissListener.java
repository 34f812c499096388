/*
 * Cancel button for an AlertDialog: a click only dismisses the dialog it was built with.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener{
	
	final MineFragment fragment;

	DialogDismissListener(MineFragment f, AlertDialog d) {
		this.fragment=f;
		dialog=d;
	}
	
	private final AlertDialog dialog;
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
