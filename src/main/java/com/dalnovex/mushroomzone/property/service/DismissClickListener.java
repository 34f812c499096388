/*
 * Cancel-button listener for the off-duty dialog: it dismisses the dialog and, if a handler was
 * given, posts what 1000 to it; with no handler it only closes the dialog.
 */
package com.dalnovex.mushroomzone.property.service;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final Handler handler;
	final MyService service;

	DismissClickListener(MyService myService, AlertDialog alertDialog, Handler handler) {
		service=myService;
		dialog=alertDialog;
		this.handler=handler;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		if(handler != null){
			Message msg = new Message();
			msg.what = 1000;
			handler.sendMessage(msg);
		}
	}
}
