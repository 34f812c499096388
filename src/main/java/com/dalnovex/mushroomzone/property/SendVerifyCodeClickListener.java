/*
 * Stores the typed number in activity.phone. If it has phone-number format, it shows a sending
 * progress dialog and asks the server to send an SMS code; ModifyPhoneHandler closes that dialog
 * on codes 10 and 11. The stored number is later used for the profile update.
 */
package com.dalnovex.mushroomzone.property;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

class SendVerifyCodeClickListener implements View.OnClickListener {

	final ModifyPhoneActivity activity;
	
	SendVerifyCodeClickListener(ModifyPhoneActivity activity) {
		
		this.activity = activity; 
	}
	
	@Override
	public void onClick(View v) {

		activity.phone = activity.phoneEdit.getText().toString();

		if (!AppUtils.isPhoneNumber(activity.phone)) {

			Toast.makeText(activity, "手机号码格式不对", Toast.LENGTH_SHORT).show();

		} else {

			activity.getCodeDialog = ProgressDialog.show(activity, null,
					activity.getResources().getString(R.string.sending_verify_code));
			PropertyApi.sendSmsVerifyCode(activity, activity.handler,
					activity.phone);
			
		}

	}

}
