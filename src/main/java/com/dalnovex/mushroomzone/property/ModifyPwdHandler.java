/*
 * Handles the password-change reply. On success it clears the saved password field, marks the user
 * as not logged in in the user_info preferences and closes the screen. On failure it shows the
 * server's message and leaves the screen open.
 */
package com.dalnovex.mushroomzone.property;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.HashMap;
import java.util.Map;

class ModifyPwdHandler extends Handler {

	final ModifyPwdActivity activity;
	
	ModifyPwdHandler(ModifyPwdActivity activity) {
		
		this.activity = activity; 
	}
	
	@Override
	public void handleMessage(Message msg) {

		// The what code is stored in the activity's state before the switch reads it back.
		activity.state = msg.what;

		switch (activity.state) {

		case -1:

			activity.finish();
			break;

		case 130:

			Map<String, String> toUpdate = new HashMap<String, String>();
			// As at login, no password is kept on the device.
			toUpdate.put("plainPwd", null);
			AppUtils.saveUserInfo(activity, toUpdate);

			Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();

			AppUtils.putPref(activity, "user_info", "logged", "false");

			activity.finish();
			break;

		case 131:

			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

}
