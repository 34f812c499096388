/*
 * Confirm handler for the picker dialog: it dismisses the dialog, then, if a handler was given,
 * posts a Message whose what is the caller's code and whose obj is the picker's selected string.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalnovex.mushroomzone.property.widget.PickerView;

class PickerConfirmListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final Handler handler;
	private final int messageWhat;
	private final PickerView picker;

	PickerConfirmListener(AlertDialog dialog, Handler handler, PickerView picker,
			int messageWhat) {
		this.dialog = dialog;
		this.handler = handler;
		this.picker = picker;
		this.messageWhat = messageWhat;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (handler != null) {
			Message message = new Message();
			// The picker is held here by reference, so its selection can still be read after the
			// dialog is dismissed.
			String timeStr = picker.getSelectStr();
			message.what = messageWhat;
			message.obj = timeStr;
			handler.sendMessage(message);
		}
	}
}
