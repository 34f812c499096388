/*
 * Closes the about dialog that AboutDialogShowListener stored on the activity, so that listener
 * must have run first and the dialog must exist.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;

/** 点击取消按钮事件 Listener  */
class AboutDialogCancelListener implements View.OnClickListener {

	final AboutDialogShowListener owner;
	AboutDialogCancelListener(AboutDialogShowListener owner)                 { this.owner = owner;														}

	@Override
	public void onClick(View v) {
		owner.activity.dialog.dismiss();
	}
}
