/*
 * Handles MineFragment's result messages by what. 120 fills the name and phone labels and saves
 * the profile map, 121 toasts an error, 1 calls loadData, and 51 hands msg.obj to handleResponse.
 * 280 calls updateUpOrDownStatus and then finishAll. 50 clears the logged flag, opens
 * LoginActivity, cancels notifications if currentActivity is set, and stops MyService.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.LoginActivity;
import com.dalnovex.mushroomzone.property.MyApplication;
import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;
import com.dalnovex.mushroomzone.property.service.MyService;

import java.util.Map;

class ProfileHandler extends Handler{
	
	final MineFragment fragment;
	// The screen the handler was made on. The off-duty reply (50) uses it, because after 280 has
	// finished every screen the fragment can be detached when the reply comes.
	final Activity activity;
	
	/**
	 * The handler must be created while the fragment is attached; otherwise activity stays null
	 * and case 50 cannot run.
	 */
	ProfileHandler(MineFragment f){
		super();
		fragment=f;
		activity=f.getActivity();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 120:
			// The labels and the saved user info both come from this one map, so they stay
			// consistent.
			Map<String, String> temp = (Map<String, String>) msg.obj;
			fragment.nameText.setText(temp.get("nickName"));
			fragment.phoneText.setText(temp.get("mobile"));
			AppUtils.saveUserInfo(fragment.getActivity(), temp);
			break;
		case 121:
			// The cast expects msg.obj to be a String.
			if(fragment.getActivity()!=null){
				Toast.makeText(fragment.getActivity(), (String) msg.obj, Toast.LENGTH_LONG).show();
			}
			break;
		case 50:
			AppUtils.putPref(activity, "user_info", "logged", "false");
			AppUtils.startActivityWithExtras(activity, LoginActivity.class, true, null);
			Toast.makeText(activity, "退出成功", Toast.LENGTH_SHORT).show();
			// This is skipped when currentActivity is already null, as it is after
			// OnlineStatusClickListener's direct logout.
			if(MyApplication.currentActivity!=null){
				NotificationManager mNotificationManager=(NotificationManager)MyApplication.currentActivity.getSystemService(Activity.NOTIFICATION_SERVICE);
				mNotificationManager.cancelAll();
				MyApplication.currentActivity=null;
			}
			activity.stopService(new Intent(activity,MyService.class));
			break;
		case 51:
			// msg.obj is passed on unchanged, and MineFragment interprets it.
			fragment.handleResponse(msg.obj);
			break;
		case 1:
			// 1 is the same code OnlineStatusClickListener gives to fragment.showTwoButtonDialog.
			fragment.loadData();
			break;
		case 280:
			// switch to the off-duty status, then close every open activity
			PropertyApi.updateUpOrDownStatus(fragment.getActivity(), fragment.handler, AppUtils.getUserNo(fragment.getActivity()), 0, AppUtils.getCommNo(fragment.getActivity()), "1");
			// finishAll runs right after the request is issued and does not wait for any reply.
			MyApplication.getInstance().finishAll();
			break;
		}
	}

}
