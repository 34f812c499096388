/*
 * Sends the chosen worker assignment for the activity's current task to the server, and the reply
 * goes to the activity's handler.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.adapter.WorkerSelectAdapter;
import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

import java.util.HashMap;
import java.util.Map;

/** 短信发送接口  */
class AssignWorkerClickListener implements View.OnClickListener{

	final ServiceDetailActivity activity;
	private final WorkerSelectAdapter workerSource;
	AssignWorkerClickListener(ServiceDetailActivity activity, WorkerSelectAdapter workerSource)  { this.activity = activity; this.workerSource = workerSource;			}
	@Override
	public void onClick(View v) {
		HashMap selected = workerSource.getSelected();
		// A null or empty selection only shows a toast asking the user to pick a worker, and no
		// request is made.
		if(selected == null || selected.size() == 0) 
			Toast.makeText(activity, "请选择派工人员", 2000).show();
		else {
			// The worker's personNo and mobile come from the map stored under "worker" in the
			// selection. The sender's number and nickname come from saved preferences.
			PropertyApi.addTaskAssign(activity, activity.handler,
					activity.taskNo, AppUtils.getCommNo(activity),
					(String)((Map)selected.get("worker")).get("personNo"),
					AppUtils.getUserNo(activity),
					(String)((Map)selected.get("worker")).get("mobile"),
					AppUtils.getPref(activity, "user_info", "nickName"));
			// The button stays unclickable once a request is sent, so repeated taps cannot send a
			// second request. Nothing in this listener turns it back on.
			v.setClickable(false);
		}
	}
}
