/*
 * Checks the phone number typed on the bind-phone screen and, only when it passes, shows a
 * progress dialog and asks PropertyApi to send an SMS verification code. The dialog is stored in
 * the activity's progressDialog field, and the request reports back through the activity's
 * handler.
 */
package com.dalnovex.mushroomzone.property;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

class BindPhoneSendCodeListener implements View.OnClickListener {
    final BindPhoneActivity activity;

    BindPhoneSendCodeListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The checks run in order and stop at the first failure. An empty field gets the
        // input_phone toast, and text that fails isPhoneNumber gets invalid_mobile; in both cases
        // no request is sent.
        String phone = this.activity.phoneInput.getText().toString();
        if (AppUtils.isBlank(phone)) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.input_phone), Toast.LENGTH_SHORT).show();
        } else if (!AppUtils.isPhoneNumber(phone)) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.invalid_mobile), Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is kept on the activity rather than locally, so that whatever handles the
            // reply on activity.handler can dismiss it.
            this.activity.progressDialog = ProgressDialog.show(this.activity, null, this.activity.getResources().getString(R.string.sending_verify_code));
            PropertyApi.sendSmsVerifyCode(this.activity, this.activity.handler, phone);
        }
    }
}
