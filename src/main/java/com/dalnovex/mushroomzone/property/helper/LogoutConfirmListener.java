/*
 * Confirm handler for the one-button dialog that logs the user out. It closes the dialog and
 * stores logged = "false" in user_info. It then calls the application's finishAll, opens
 * LoginActivity while finishing the given activity, and finally clears
 * MyApplication.currentActivity.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.dalnovex.mushroomzone.property.LoginActivity;
import com.dalnovex.mushroomzone.property.MyApplication;

class LogoutConfirmListener implements View.OnClickListener {

	private final Activity activity;
	private final AlertDialog dialog;

	LogoutConfirmListener(AlertDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// 标记为未登录
		AppUtils.putPref(activity, "user_info", "logged",
				"false");
		MyApplication.getInstance().finishAll();
		AppUtils.startActivityWithExtras(activity, LoginActivity.class, true, null);
		MyApplication.currentActivity = null;
	}

}
