/*
 * Dialog button handler that closes the dialog and, when a handler was given, posts a bare message
 * carrying only the code as what; with a null handler it only dismisses.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

class DismissAndNotifyListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final android.os.Handler handler;
	private final int code;

	DismissAndNotifyListener(AlertDialog dialog, android.os.Handler handler, int code) {
		this.dialog = dialog;
		this.handler = handler;
		this.code = code;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		if (handler != null) {
			Message msg = new Message();
			msg.what = code;
			handler.sendMessage(msg);
		}
	}
}
