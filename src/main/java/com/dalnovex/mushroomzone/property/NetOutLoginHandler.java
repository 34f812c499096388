/*
 * Ends the logout request started from the confirm dialog. Both reply codes hide the progress
 * indicator; then 336 closes the activity, while 337 shows the returned message and stays on the
 * screen.
 */
package com.dalnovex.mushroomzone.property;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class NetOutLoginHandler extends Handler {

	final NetOutLoginActivity activity;
	
	NetOutLoginHandler(NetOutLoginActivity activity) {
		
		this.activity = activity; 
	}
	
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 336: {
			activity.dismissProgress();
			activity.finish();
			break;
		}
		case 337: {
			activity.dismissProgress();
			Toast.makeText(activity.context, msg.obj.toString(), 1000).show();
			break;
		}
		default:
			break;
		}
	}
}
