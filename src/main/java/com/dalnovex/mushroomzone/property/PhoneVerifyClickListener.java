/*
 * Checks the entered phone number, then shows a verifying progress dialog and sends the number and
 * the typed SMS code to the server for checking; ModifyPhoneHandler dismisses that dialog on codes
 * 14 and 15.
 */
package com.dalnovex.mushroomzone.property;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

class PhoneVerifyClickListener implements View.OnClickListener {

	final ModifyPhoneActivity activity;
	
	PhoneVerifyClickListener(ModifyPhoneActivity activity) {
		
		this.activity = activity; 
	}
	
	@Override
	public void onClick(View v) {

		String phone = activity.phoneEdit.getText().toString();

		if (AppUtils.isBlank(phone)) {

			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.please_input_mobile), Toast.LENGTH_SHORT)
					.show();

		} else if (!AppUtils.isPhoneNumber(phone)) {

			Toast.makeText(
					activity,
					activity.getResources()
							.getString(R.string.invalid_mobile),
					Toast.LENGTH_SHORT).show();

		} else {

			// The dialog is stored before the request starts because the reply cases dismiss it
			// through this field.
			activity.commitDialog = ProgressDialog.show(activity, null,
					activity.getResources().getString(R.string.verifying));
			// The number checked here is a local copy; the later profile update uses
			// activity.phone, which was set when the code was sent.
			activity.verifyCode = activity.codeEdit.getText().toString();

			activity.commitButton.setClickable(true);
			PropertyApi.checkSmsVerifyCode(activity, activity.handler, phone,
					activity.verifyCode);
			
		}
	}

}
