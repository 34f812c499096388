/*
 * Turns messages posted to the bind-phone screen's handler into UI changes. Codes 10 and 11 close
 * progressDialog, and codes 40 and 41 close waitDialog, so the matching dialog must be showing
 * when each code arrives. Each dialog field is nulled after it is dismissed.
 */
package com.dalnovex.mushroomzone.property;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.HashMap;
import java.util.Map;

class BindPhoneHandler extends Handler {

	final BindPhoneActivity activity;
	BindPhoneHandler(BindPhoneActivity activity) 						 { this.activity = activity;												}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg){
		switch(msg.what) {
		// The code has been sent. The button turns gray and unclickable, shows the sent label
		// followed by 60″, and a 60-second countdown starts on the same handler.
		case 10:
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
			activity.sendCodeButton.setBackgroundResource(R.drawable.bg_btn_send_verify_code_gray);
			activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.white));
			activity.sendCodeButton.setClickable(false);
			activity.sendCodeButton.setText(activity.getResources().getString(R.string.have_sent) + " " + 60 + "″");
			AppUtils.startCountdown(activity, activity.handler, 60);
			break;
		case 11:
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
			Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_LONG).show();
			break;
		// Replaces the button text with the string carried in msg.obj.
		case 12 :
			activity.sendCodeButton.setText((String)msg.obj);
			break;
		// Puts the button back into its green, clickable send-code state.
		case 13 :
			activity.sendCodeButton.setBackgroundResource(R.drawable.bg_btn_green);
			activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.white));
			activity.sendCodeButton.setText(activity.getResources().getString(R.string.send_verify_code));
			activity.sendCodeButton.setClickable(true);
			break;
		// Binding succeeded. This opens the main screen, then saves the entered number together
		// with logged set to "true" in the user info.
		case 40:
			activity.waitDialog.dismiss();
			activity.waitDialog = null;
			AppUtils.startActivityWithExtras(activity, MainFragmentActivity.class, true, null);
			String telNo = activity.phoneInput.getText().toString();
			Map<String, String> user = new HashMap<String, String>();
			user.put("mobile", telNo);
			user.put("logged", "true");
			AppUtils.saveUserInfo(activity, user);
			Toast.makeText(activity, "绑定成功", Toast.LENGTH_LONG).show();
			break;
		case 41:
			activity.waitDialog.dismiss();
			activity.waitDialog = null;
			AppUtils.showInfoDialog(activity, null, (String)msg.obj, 0);
			break;
		case -1:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
