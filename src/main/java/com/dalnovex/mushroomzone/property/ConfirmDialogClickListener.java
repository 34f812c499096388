/*
 * Confirm button of a prompt dialog on the service detail screen. It closes the dialog first, then
 * requests the task's detail again, with the reply going to the activity's handler.
 */
package com.dalnovex.mushroomzone.property;

import android.app.AlertDialog;
import android.view.View;

import com.dalnovex.mushroomzone.property.helper.PropertyApi;

class ConfirmDialogClickListener implements View.OnClickListener {

	final ServiceDetailActivity activity;
	private final AlertDialog dialog;

	ConfirmDialogClickListener(ServiceDetailActivity activity,
			AlertDialog dialog) 							  			 { this.activity = activity; this.dialog = dialog;							}

	/** 提示对话框,确定按钮点击事件 */
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		/* 刷新订单状态 */
		PropertyApi.getTaskInfoDetail(activity, activity.handler, activity.taskNo);
	}
}
