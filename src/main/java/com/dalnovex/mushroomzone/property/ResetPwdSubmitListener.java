/*
 * Validates the new password and its confirmation. It then shows a progress dialog and sends the
 * change for the number shown in phoneText, with the reply going to the activity's handler.
 */
package com.dalnovex.mushroomzone.property;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

/* 重置密码 Submit 事件 */
class ResetPwdSubmitListener implements View.OnClickListener {

	final ResetPwdActivity activity;
	ResetPwdSubmitListener(ResetPwdActivity activity)					 { this.activity = activity;												}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneText.getText().toString();
		String newPwd = activity.newPwdInput.getText().toString();
		String rePwd = activity.confirmPwdInput.getText().toString();
		// Checks stop at the first failure: blank new password, blank confirmation, either entry
		// failing the password rule, then a mismatch. Two entries that are each valid but
		// different therefore get the mismatch toast.
		if(AppUtils.isBlank(newPwd)){
			Toast.makeText(activity, activity.getResources().getString(R.string.input_newpwd), Toast.LENGTH_SHORT).show();
		} else if(AppUtils.isBlank(rePwd)){
			Toast.makeText(activity, activity.getResources().getString(R.string.confirm_new_pwd), Toast.LENGTH_SHORT).show();
		} else if(!AppUtils.isValidPassword(newPwd)||!AppUtils.isValidPassword(rePwd)){
			Toast.makeText(activity, activity.getResources().getString(R.string.invalid_password), Toast.LENGTH_SHORT).show();
		} else if(!newPwd.equals(rePwd)){
			Toast.makeText(activity, activity.getResources().getString(R.string.password_not_same), Toast.LENGTH_SHORT).show();
		} else{
			// The dialog is assigned before the request so the reply handler has a dialog to
			// dismiss.
			activity.progressDialog = ProgressDialog.show(activity, null, activity.getResources().getString(R.string.registering));
			/* 修改登录密码  */
			PropertyApi.updateLoginPassword(activity, activity.handler, phone, newPwd, "3");
		}
	}
}
