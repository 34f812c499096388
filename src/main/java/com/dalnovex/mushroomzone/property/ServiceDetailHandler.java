package com.dalnovex.mushroomzone.property;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

import java.util.List;
import java.util.Map;

class ServiceDetailHandler extends Handler {

	final ServiceDetailActivity activity;
	ServiceDetailHandler(ServiceDetailActivity activity)				 	 { this.activity = activity;												}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// Every reply closes the progress dialog first. The guard covers messages that arrive
		// while no dialog is showing.
		if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		switch (msg.what) {
		case 80: 	/* Query Order Detail Info Success Handler */
			activity.bindDetail((Map<String,Object>)msg.obj);
			break;
		case 81:	/* Query Order Detail Info Error Handler */
			// A failed detail load shows the server's message; its OK (-1) finishes the activity.
			AppUtils.showInfoDialog(activity, activity.handler, (String)msg.obj, -1);
			break;
		case -1:
			activity.finish();
			break;
		case 90:    /* Query Worker Info Collection Handler */
			// An empty worker list gets a toast instead of an empty picker.
			if(((List<Map<String,Object>>)msg.obj).size() > 0){
				activity.showWorkerDialog((List<Map<String,Object>>)msg.obj);
			} else Toast.makeText(activity, "无可选派工", Toast.LENGTH_SHORT).show();
			break;
		case 91:	/* Query Worker Info Collection Error Handler */
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 100:	/* worker assigned, SMS sent */
			// On success, the task detail is requested again so the screen picks up the new
			// assignment.
			if(activity.workerDialog != null && activity.workerDialog.isShowing()) activity.workerDialog.dismiss();
			Toast.makeText(activity, "短信发送成功", Toast.LENGTH_SHORT).show();
			/* 刷新订单状态 */
			PropertyApi.getTaskInfoDetail(activity, activity.handler, activity.taskNo);
			break;
		case 101:
			if(activity.workerDialog != null && activity.workerDialog.isShowing()) activity.workerDialog.dismiss();
			String str = (String)msg.obj;
			// Only this exact server text opens the info dialog; any other failure gets a generic
			// retry toast.
			if("该任务已被派工.".equals(str)){
				activity.showInfoDialog(activity, activity.handler, str, "我知道了");
			} else Toast.makeText(activity, "发送失败，请重新发送", Toast.LENGTH_SHORT).show();
			break;
		case 110:	/* complete service task */
			/* 刷新订单状态 */
			PropertyApi.getTaskInfoDetail(activity, activity.handler, activity.taskNo);
			// status becomes 4, and the activity finishes right after the refresh request is
			// sent.
			activity.status = 4;
			Toast.makeText(activity, "任务已完成", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case 111:	/* complete service error handler */
			String st = (String)msg.obj;
			// This is an exact text match, as in case 101; any other text gets the retry toast.
			if("该任务已完成".equals(st)){
				activity.showInfoDialog(activity, activity.handler, st, "我知道了");
			} else Toast.makeText(activity, "提交失败，请重新提交", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
