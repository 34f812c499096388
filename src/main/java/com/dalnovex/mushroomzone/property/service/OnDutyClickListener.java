/*
 * Accept-button listener for the off-duty dialog. After dismissing it, it posts what 999 to the
 * given handler; when there is none, it calls PropertyApi.updateUpOrDownStatus itself with the
 * service's handler, the values from getUserNo and getCommNo, and a status of 1.
 */
package com.dalnovex.mushroomzone.property.service;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

class OnDutyClickListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final Handler handler;
	final MyService service;

	OnDutyClickListener(MyService myService, AlertDialog alertDialog, Handler handler) {
		service=myService;
		dialog=alertDialog;
		this.handler=handler;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		if(handler != null){
			Message msg = new Message();
			msg.what = 999;
			handler.sendMessage(msg);
		}else{
			PropertyApi.updateUpOrDownStatus(service.getBaseContext(), service.handler, AppUtils.getUserNo(service.getBaseContext()), 1, AppUtils.getCommNo(service.getBaseContext()), "0");
		}
	}
}
