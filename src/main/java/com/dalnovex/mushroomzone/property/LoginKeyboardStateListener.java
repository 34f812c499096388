/*
 * Scrolls the login form when the keyboard watcher reports a state change.
 */
package com.dalnovex.mushroomzone.property;

import com.dalnovex.mushroomzone.property.widget.KeyboardStateListener;

class LoginKeyboardStateListener implements KeyboardStateListener {
    final LoginActivity activity;

    LoginKeyboardStateListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onKeyboardStateChanged(int state) {
        // Only state -3 is acted on, and it scrolls the view to y 340. Other states leave the
        // scroll position alone.
        if (state == -3) {
            this.activity.scrollView.scrollTo(0, 340);
        }

    }
}
