/*
 * Validates the phone number and the verification code. When all checks pass, it shows a wait
 * dialog and sends the bind request. The reply reaches the activity's handler, which dismisses
 * that dialog.
 */
package com.dalnovex.mushroomzone.property;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

class BindPhoneSubmitListener implements View.OnClickListener {

	final BindPhoneActivity activity;
	BindPhoneSubmitListener(BindPhoneActivity activity) 				 { this.activity = activity;												}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneInput.getText().toString();
		String verifyCode = activity.codeInput.getText().toString();
		// Checks run in order and stop at the first failure, each with its own toast. The order
		// is: blank phone, bad phone format, blank code, then a code that is not six digits.
		if(AppUtils.isBlank(phone)){
			Toast.makeText(activity, activity.getResources().getString(R.string.input_phone), Toast.LENGTH_SHORT).show();
		} else  if(!AppUtils.isPhoneNumber(phone)){
			Toast.makeText(activity, activity.getResources().getString(R.string.invalid_mobile), Toast.LENGTH_SHORT).show();
		} else if(AppUtils.isBlank(verifyCode)){
			Toast.makeText(activity, activity.getResources().getString(R.string.input_verify_code), Toast.LENGTH_SHORT).show();
		} else if(!AppUtils.isSixDigits(verifyCode)){
			Toast.makeText(activity, activity.getResources().getString(R.string.invalid_verify_code), Toast.LENGTH_SHORT).show();
		} else {
			/* 绑定手机号 */
			activity.waitDialog = ProgressDialog.show(activity, null, activity.getResources().getString(R.string.registering));
			PropertyApi.bindTenementMobile(activity, activity.handler, AppUtils.getUserNo(activity), phone, verifyCode);
		}
	}
}
