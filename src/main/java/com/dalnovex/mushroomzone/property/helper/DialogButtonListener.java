/*
 * Click handler that dismisses its dialog first, then, if a handler was given, posts an empty
 * Message with the stored what code; with a null handler it only closes the dialog.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class DialogButtonListener implements View.OnClickListener {

	private final Handler handler;
	private final AlertDialog dialog;
	private final int messageWhat;

	DialogButtonListener(AlertDialog dialog, Handler handler, int messageWhat) {
		this.dialog = dialog;
		this.handler = handler;
		this.messageWhat = messageWhat;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (handler != null) {
			Message message = new Message();
			message.what = messageWhat;
			handler.sendMessage(message);
		}
	}
}
