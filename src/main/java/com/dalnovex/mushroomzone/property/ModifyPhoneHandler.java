/*
 * Drives the phone-number change in ModifyPhoneActivity from message codes, storing each one in
 * the activity's state. The send-code reply starts a 60-second countdown on the send button, and
 * the countdown messages update that button and later restore it. A code-check reply of 14 starts
 * the profile update, whose success reply saves the new number and returns it to the caller.
 */
package com.dalnovex.mushroomzone.property;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

import java.util.HashMap;
import java.util.Map;

class ModifyPhoneHandler extends Handler {

	final ModifyPhoneActivity activity;
	
	ModifyPhoneHandler(ModifyPhoneActivity activity) {
		
		this.activity = activity; 
	}
	
	@Override
	public void handleMessage(Message msg) {

		activity.state = msg.what;

		switch (activity.state) {

		case -1:

			activity.finish();
			break;

		case 10:

			// The progress dialog was opened by SendVerifyCodeClickListener; it is set to null
			// after being dismissed, so this case needs it to still be showing.
			activity.getCodeDialog.dismiss();
			activity.getCodeDialog = null;

			activity.getCodeButton
					.setBackgroundResource(R.drawable.bg_btn_send_verify_code_gray);
			activity.getCodeButton.setTextColor(activity.getResources()
					.getColor(R.color.white));
			activity.getCodeButton.setClickable(false);

			String countdownTip = activity.getResources().getString(
					R.string.have_sent)
					+ " " + 60 + "″";
			activity.getCodeButton.setText(countdownTip);

			// The countdown is given the activity's handler; the label set just above shows the
			// starting value of 60 seconds.
			AppUtils.startCountdown(activity, activity.handler, 60);
			break;

		case 11:

			activity.getCodeDialog.dismiss();
			activity.getCodeDialog = null;

			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			break;

		case 12:

			activity.getCodeButton.setText((String) msg.obj);
			break;

		case 13:

			activity.getCodeButton.setClickable(true);
			activity.getCodeButton.setBackgroundResource(R.drawable.bg_btn_green);
			activity.getCodeButton.setText(activity.getResources().getString(
					R.string.send_verifycode));
			break;

		case 14:

			activity.commitDialog.dismiss();
			activity.commitDialog = null;

			// activity.phone is the number stored when the code was sent, not the text now in the
			// field, and the other fields are sent as empty strings.
			PropertyApi.updateUserInfo(activity, activity.handler, AppUtils.getUserNo(activity), activity.phone,
					"", "", "", "", "");

			break;

		case 15:

			activity.commitDialog.dismiss();
			activity.commitDialog = null;

			AppUtils.showInfoDialog(activity, null, msg.obj.toString(), 0);
			break;

		case 130:

			Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();

			Map<String, String> toUpdate = new HashMap<String, String>();
			toUpdate.put("mobile", activity.phone);
			AppUtils.saveUserInfo(activity, toUpdate);

			Intent intent = new Intent();
			intent.putExtra("phoneNum", activity.phone);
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
