/*
 * Starts a login from the entered mobile number and password. PropertyApi.login reports back
 * through the activity's handler.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

class LoginSubmitClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        String mobile = this.activity.mobileInput.getText().toString();
        String password = this.activity.passwordInput.getText().toString();
        // Only the password is validated here (isValidPassword); the mobile text is sent as typed,
        // even if it is empty.
        if (!AppUtils.isValidPassword(password)) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.invalid_password), Toast.LENGTH_LONG).show();
        } else {
            PropertyApi.login(this.activity, this.activity.handler, mobile, password);
        }
    }
}
