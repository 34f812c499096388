/*
 * Handles replies for the nickname change, storing each what code in the activity's resultFlag
 * before acting on it.
 */
package com.dalnovex.mushroomzone.property;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.HashMap;
import java.util.Map;

class ModifyNameHandler extends Handler {

	final ModifyNameActivity activity;
	
	ModifyNameHandler(ModifyNameActivity activity) {
		
		this.activity = activity; 
	}
	
	@Override
	public void handleMessage(Message msg) {

		activity.resultFlag = msg.what;

		switch (activity.resultFlag) {

		// Code -1 hands the nickname back through the activity's own method and then closes the
		// screen.
		case -1:

			activity.returnNickName();
			activity.finish();
			break;

		case 130:

			Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();

			// On success the new nickname is written to the saved user info and returned to the
			// caller under the "name" extra before the screen closes.
			Map<String, String> toUpdate = new HashMap<String, String>();
			toUpdate.put("nickName", activity.nickName);
			AppUtils.saveUserInfo(activity, toUpdate);

			Intent intent = new Intent();
			intent.putExtra("name", activity.nickName);
			activity.setResult(activity.resultCode, intent);

			activity.finish();
			break;

		case 131:

			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
	
}
