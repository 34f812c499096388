/*
 * Drives the forgot-password screen from handler messages. 10 and 11 are the results of sending a
 * code, 12 and 13 drive the countdown on the send button, and 20 and 21 are the results of
 * checking the code. It closes the dialogs opened by ForgetPwdSendCodeListener (progressDialog)
 * and ForgetPwdSubmitClickListener (waitDialog), so each of these messages must follow exactly one
 * such show.
 */
package com.dalnovex.mushroomzone.property;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.HashMap;

class ForgetPwdHandler extends Handler {
    final ForgetPwdActivity activity;

    ForgetPwdHandler(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
            case 10:
                this.activity.progressDialog.dismiss();
                this.activity.progressDialog = null;
                // After a successful send, the button is grayed and made unclickable so that no
                // second code can be requested during the countdown.
                this.activity.sendCodeButton.setBackgroundResource(R.drawable.bg_btn_send_verify_code_gray);
                this.activity.sendCodeButton.setTextColor(this.activity.getResources().getColor(R.color.white));
                this.activity.sendCodeButton.setClickable(false);
                // The label becomes the have_sent text, a space, then 60 followed by a
                // double-prime mark, and it matches the 60 passed to startCountdown.
                this.activity.sendCodeButton.setText(this.activity.getResources().getString(R.string.have_sent) + " " + 60 + "\u2033");
                AppUtils.startCountdown(this.activity, this.activity.handler, 60);
                return;
            case 11:
                this.activity.progressDialog.dismiss();
                this.activity.progressDialog = null;
                Toast.makeText(this.activity, (String)message.obj, Toast.LENGTH_LONG).show();
                return;
            case 12:
                // Message 12 carries the ready-made label as a String in obj.
                this.activity.sendCodeButton.setText((String)message.obj);
                return;
            case 13:
                // Message 13 restores the green background, the original label and clickability.
                // This is the only path that makes the button usable again after message 10.
                this.activity.sendCodeButton.setBackgroundResource(R.drawable.bg_btn_green);
                this.activity.sendCodeButton.setText(this.activity.getResources().getString(R.string.send_verify_code));
                this.activity.sendCodeButton.setClickable(true);
                return;
            case 20:
                this.activity.waitDialog.dismiss();
                this.activity.waitDialog = null;
                // The phone number is read from the input field again, not from the message, and
                // passed on as "phoneNum" to ResetPwdActivity.
                String phone = this.activity.phoneInput.getText().toString();
                HashMap extras = new HashMap();
                extras.put("phoneNum", phone);
                AppUtils.startActivityWithExtras(this.activity, ResetPwdActivity.class, true, extras);
                return;
            case 21:
                this.activity.waitDialog.dismiss();
                this.activity.waitDialog = null;
                AppUtils.showInfoDialog(this.activity, null, (String)message.obj, 0);
                // Message 21 resets only the label; the background and clickability stay as they
                // were.
                this.activity.sendCodeButton.setText(this.activity.getResources().getString(R.string.send_verify_code));
            default:
        }
    }
}
