/*
 * Handles the logout control in MineFragment. When the stored onlineStatus preference is 1, it
 * asks for confirmation through the fragment's two-button dialog with code 1. In any other case it
 * logs out at once: it sends the logout request, marks the user as not logged in, opens
 * LoginActivity, cancels every notification and clears MyApplication.currentActivity.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.view.View;

import com.dalnovex.mushroomzone.property.LoginActivity;
import com.dalnovex.mushroomzone.property.MyApplication;
import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

class OnlineStatusClickListener implements View.OnClickListener{
	
	final MineFragment fragment;
	
	OnlineStatusClickListener(MineFragment f){
		super();
		fragment=f;
	}

	@Override
	public void onClick(View v) {
		// while on duty, ask for confirmation before logging out
		if(Integer.parseInt(AppUtils.getPrefWithDefault(fragment.getActivity(), "user_info", "onlineStatus", "0"))==1){
			// The prompt appears only while this activity is on top. Otherwise the click has no
			// effect on this branch.
			if(fragment.getActivity()!=null&&AppUtils.isActivityOnTop(fragment.getActivity(), fragment.getActivity().getClass())){
				fragment.showTwoButtonDialog(fragment.getActivity(), fragment.handler, "退出登录后\n您将处于下班状态", 1);
			}
		}else{
			// This branch runs for any status other than 1, including the default "0" used when
			// the preference is missing.
			String userAccount=(String)AppUtils.getUserInfoMap(fragment.getActivity()).get("userAccount");
			PropertyApi.logout(fragment.getActivity(), fragment.handler, userAccount);
			AppUtils.putPref(fragment.getActivity(), "user_info", "logged", "false");
			// true is passed as the flag here, while the About and order screens pass false.
			AppUtils.startActivityWithExtras(fragment.getActivity(), LoginActivity.class, true, null);
			NotificationManager mNotificationManager=(NotificationManager)fragment.getActivity().getSystemService(Activity.NOTIFICATION_SERVICE);
			mNotificationManager.cancelAll();
			// With currentActivity null, ProfileHandler's case 50 skips its own notification
			// cancel, which this branch has already done.
			MyApplication.currentActivity=null;
		}
	}

}
