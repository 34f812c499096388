/*
 * Button listener for the service's info dialog: it dismisses the dialog and opens
 * ServiceDetailActivity from the current activity with a single taskNo extra.
 */
package com.dalnovex.mushroomzone.property.service;

import android.app.AlertDialog;
import android.view.View;

import com.dalnovex.mushroomzone.property.MyApplication;
import com.dalnovex.mushroomzone.property.ServiceDetailActivity;
import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.HashMap;

class TaskDetailClickListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final MyService service;

	TaskDetailClickListener(MyService myService, AlertDialog alertDialog) {
		service=myService;
		dialog=alertDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		HashMap<String, String> data = new HashMap<String, String>();
		// Read at click time, so it carries the listCount from the latest what-240 message
		// handled, or null if none has arrived.
		data.put("taskNo", service.taskNo);
		AppUtils.startActivityWithExtras(
				MyApplication.currentActivity,
				ServiceDetailActivity.class, false, data);
	}
}
