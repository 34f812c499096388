/*
 * One listener shared by the two clear buttons on the login screen, told apart by view id.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;

class LoginClearButtonListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClearButtonListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.login_btn_clear_mobile:
                // Clearing the mobile number also clears the password. The password button clears
                // only the password, and other ids do nothing.
                this.activity.mobileInput.setText("");
                this.activity.passwordInput.setText("");
                break;
            case R.id.login_btn_clear_password:
                this.activity.passwordInput.setText("");
                break;
            default:
        }
    }
}
