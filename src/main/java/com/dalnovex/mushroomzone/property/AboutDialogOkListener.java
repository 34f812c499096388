/*
 * Click handler for the OK button of the about dialog. It closes the dialog held on the owner's
 * activity and then opens that activity's updateUrl with ACTION_VIEW.
 */
package com.dalnovex.mushroomzone.property;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** 点击确定按钮事件 Listener  */
class AboutDialogOkListener implements View.OnClickListener {

	final AboutDialogShowListener owner;
	AboutDialogOkListener(AboutDialogShowListener owner)                     { this.owner = owner;														}

	@Override
	public void onClick(View v) {
		owner.activity.dialog.dismiss();
		owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(owner.activity.updateUrl)));
	}
}
