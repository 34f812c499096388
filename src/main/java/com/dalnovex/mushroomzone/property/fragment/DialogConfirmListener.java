/*
 * Confirm button for an AlertDialog. It closes the dialog, then, if a handler was given, sends
 * that handler a message whose what is the caller's code.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class DialogConfirmListener implements View.OnClickListener{
	
	final MineFragment fragment;
	
	DialogConfirmListener(MineFragment f, AlertDialog d, Handler h, int w) {
		this.fragment=f;
		dialog=d;
		handler=h;
		what=w;
	}
	
	private final AlertDialog dialog;
	private final Handler handler;
	private final int what;
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// With a null handler the button only closes the dialog, and no message is sent.
		if(handler!=null){
			// The message carries only what and no obj, so receivers must not read obj for this
			// code.
			Message msg=new Message();
			msg.what=what;
			handler.sendMessage(msg);
		}
	}
}
