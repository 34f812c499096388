/*
 * Builds and shows the about dialog from the activity's version name and text. The dialog is
 * stored on the activity so the cancel listener can dismiss it, and both dialog buttons are wired
 * here.
 */
package com.dalnovex.mushroomzone.property;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class AboutDialogShowListener implements View.OnClickListener {

	final AboutActivity activity;
	AboutDialogShowListener(AboutActivity activity) 						 { this.activity = activity;												}

	/** 显示弹出框   */
	@Override
	public void onClick(View v) {
		activity.dialog = new AlertDialog.Builder(activity).create();
		// AlertDialog installs its own layout when it is first shown, so the custom layout is set
		// after show() to replace it. The view lookups below depend on that layout being in place.
		activity.dialog.show();
		activity.dialog.getWindow().setContentView(R.layout.dialog_about);
		TextView titleView = (TextView) activity.dialog.findViewById(R.id.dialog_about_tv_title);
		TextView messageView = (TextView) activity.dialog.findViewById(R.id.dialog_tv_message);
		titleView.setText(activity.versionName);
		messageView.setText(activity.versionContent);
		
		((Button) activity.dialog.findViewById(R.id.dialog_btn_cancel)).setOnClickListener(new AboutDialogCancelListener(this));
		((Button) activity.dialog.findViewById(R.id.dialog_btn_ok)).setOnClickListener(new AboutDialogOkListener(this));
	}
}
