/*
 * Receives the push-service result for setting the login alias. On success it forwards the saved
 * login data to the login activity's handler as message 999, where LoginHandler finishes the
 * login.
 */
package com.dalnovex.mushroomzone.property;

import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Map;
import java.util.Set;

class LoginAliasCallback implements TagAliasCallback {
    private final Map userData;
    final LoginHandler handler;

    LoginAliasCallback(LoginHandler handler, Map userData) {
        this.handler = handler;
        this.userData = userData;
    }

    /**
     * Only code 0 continues the login. Any other code shows a fixed toast and sends no message, so
     * the user stays on the login screen.
     */
    public void gotResult(int code, String alias, Set tags) {
        if (code == 0) {
            Message message = new Message();
            message.what = 999;
            message.obj = this.userData;
            this.handler.activity.handler.sendMessage(message);
        } else {
            Toast.makeText(this.handler.activity, "登录失败", 1000).show();
        }

    }
}
