/*
 * Opens ForgetPwdActivity from the login screen, passing false and no extras.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

class LoginForgetPwdClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginForgetPwdClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        AppUtils.startActivityWithExtras(this.activity, ForgetPwdActivity.class, false, null);
    }
}
