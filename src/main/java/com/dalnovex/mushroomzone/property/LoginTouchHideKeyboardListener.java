/*
 * Hides the soft keyboard when the login screen is touched.
 */
package com.dalnovex.mushroomzone.property;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LoginTouchHideKeyboardListener implements View.OnTouchListener {
    final LoginActivity activity;

    LoginTouchHideKeyboardListener(LoginActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        InputMethodManager inputManager = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When no view has focus it returns false and the touch passes on. Otherwise it returns
        // the result of hideSoftInputFromWindow, and a true result marks the touch as consumed.
        return this.activity.getCurrentFocus() == null ? false : inputManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
    }
}
