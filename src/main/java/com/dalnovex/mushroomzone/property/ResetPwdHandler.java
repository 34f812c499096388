/*
 * Handles the password-change reply. Code 30 closes the progress dialog, shows a success toast and
 * finishes the screen. Code 31 closes the dialog and shows the server's message. The dialog must
 * already be showing, as ResetPwdSubmitListener arranges before sending.
 */
package com.dalnovex.mushroomzone.property;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ResetPwdHandler extends Handler {

	final ResetPwdActivity activity;
	ResetPwdHandler(ResetPwdActivity activity)								 { this.activity = activity;												}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 30:
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
			Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case 31:
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
			Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
	}
}
