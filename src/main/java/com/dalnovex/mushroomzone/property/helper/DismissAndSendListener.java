/*
 * Closes its dialog on click, then reports the click by sending a new Message whose what is the
 * stored code, skipped when no handler was supplied; no object or arguments are attached.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

class DismissAndSendListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final android.os.Handler handler;
	private final int code;

	DismissAndSendListener(AlertDialog dialog, android.os.Handler handler, int code) {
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
