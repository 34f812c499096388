/*
 * Does the service's work on its handler's thread, dispatching on msg.what. Code 240 carries the
 * parsed new-task map: it records listCount as the service's taskNo, then either resets the main
 * pager to its first page when the app is in the foreground or posts a notification that opens
 * MainFragmentActivity. In both cases it sends a sticky APP_BACK_NEW_TASK_BROAD broadcast. Other
 * codes store the online status as "1", open a service detail, query the count of tasks not yet
 * accepted, or show a task reply.
 */
package com.dalnovex.mushroomzone.property.service;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dalnovex.mushroomzone.property.MainFragmentActivity;
import com.dalnovex.mushroomzone.property.MyApplication;
import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

import java.util.List;

class ServiceHandler extends Handler {
	final MyService service;

	ServiceHandler(MyService myService) {
		service=myService;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 50:
				AppUtils.putPref(service.getBaseContext(), "user_info", "onlineStatus", "1");
				break;
			case 271:
				service.openServiceDetail(msg.obj);
				break;
			case 240:

				if(service.getMessageMap(msg) != null){
					// An empty map, as from a push whose extra was "{}", is skipped like a null
					// one.
					if(service.getMessageMap(msg).size() != 0){
						service.taskNo = service.getMessageMap(msg).get("listCount");
						if (AppUtils.isAppForeground(service)) {
							// Clears every notification this app posted, including the id-0
							// new-task one, since the user is already in the app.
							service.notificationManager.cancelAll();
							ActivityManager mActivityManager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
							List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
							String cname = rti.get(0).topActivity.getClassName();
							if (cname
									.equals("com.dalnovex.mushroomzone.property.MainFragmentActivity")) {
								// 应用在前台
								if (service.pager != null
										&& service.pager
										.getCurrentItem() != 0){
									service.pager.setCurrentItem(0);
								}
							}
							if (service.pager != null && service.pager.getCurrentItem() != 0)
								service.pager.setCurrentItem(0);

							Intent newTaskBroadcast = new Intent();
							newTaskBroadcast.setAction("APP_BACK_NEW_TASK_BROAD");
							// Sticky, so a receiver registered after this call still gets the
							// latest new-task broadcast.
							service.sendStickyBroadcast(newTaskBroadcast);
						} else {

							Intent intent = new Intent(service,
									MainFragmentActivity.class);
							PendingIntent pIntent = PendingIntent
									.getActivity(
											service,
											0,
											intent,
											PendingIntent.FLAG_UPDATE_CURRENT);

							service.showNotification(pIntent);

							Intent newTaskBroadcast = new Intent();
							newTaskBroadcast.setAction("APP_BACK_NEW_TASK_BROAD");
							service.sendStickyBroadcast(newTaskBroadcast);
						}
					}
				}
				break;
			// 更新未受理任务的数量
			case 320:
				// The query runs only while the pager is off its first page. It uses the activity
				// registered under MainFragmentActivity's name as its context and the last
				// recorded taskNo.
				if (service.pager != null && service.pager.getCurrentItem() != 0){
					Context context = (Context)MyApplication.activityRegistry.get("com.dalnovex.mushroomzone.property.MainFragmentActivity");
					PropertyApi.getNoAcceptanceVO(context, service.handler,
							AppUtils.getUserNo(context),service.taskNo);
				}
				break;
			case 272:
				service.handleTaskReply(msg.obj);
				break;
			default:
				break;
		}
	}
}
