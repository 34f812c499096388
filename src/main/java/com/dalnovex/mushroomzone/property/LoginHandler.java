/*
 * Handles the login flow's messages. Message 0 carries the server's user map and registers its
 * "uuid" as the push alias. LoginAliasCallback then sends message 999 with the same map, and that
 * step saves the user and opens the next screen. Message 1 shows an error String.
 */
package com.dalnovex.mushroomzone.property;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.StoragePaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                Map loginData = (Map)message.obj;
                // The same Map object is handed to the callback, so message 999 later receives
                // exactly this data.
                JPushInterface.setAlias(this.activity, (String)((Map)message.obj).get("uuid"), new LoginAliasCallback(this, loginData));
                return;
            case 1:
                Toast.makeText(this.activity, (String)message.obj, Toast.LENGTH_LONG).show();
                return;
            case 999:
                // The stored account is read and compared with the typed mobile before anything is
                // saved below, so the clearing step cannot remove the entries about to be written.
                String lastAccount = (String)AppUtils.getUserInfoMap(this.activity).get("userAccount");
                // A different account logs in: drop the previous user's cached data
                if (!AppUtils.isBlank(lastAccount) && !lastAccount.equals(this.activity.mobileInput.getText().toString())) {
                    AppUtils.clearAllPrefs(this.activity);
                    ImageLoader.getInstance().clearDiscCache();
                    ImageLoader.getInstance().clearMemoryCache();
                    File photo = new File(StoragePaths.storagePath + File.separator + "photo.jpg");
                    if (photo.exists()) {
                        photo.delete();
                    }
                }

                Map userInfo = (Map)message.obj;
                // loginState is saved separately and marks the session with its uuid and "relogin"
                // set to "false".
                HashMap loginState = new HashMap();
                loginState.put("uuid", (String)userInfo.get("uuid"));
                loginState.put("relogin", "false");
                // The password is not kept on the device: null removes any that was saved earlier.
                userInfo.put("plainPwd", null);
                userInfo.put("logged", "true");
                // The full user map is saved first, then loginState.
                AppUtils.saveUserInfo(this.activity, userInfo);
                AppUtils.saveUserInfo(this.activity, loginState);
                // A mobile that is null or an empty string sends the user to BindPhoneActivity;
                // any other value goes straight to MainFragmentActivity.
                Object mobile = userInfo.get("mobile");
                if (mobile != null && !"".equals(mobile)) {
                    AppUtils.startActivityWithExtras(this.activity, MainFragmentActivity.class, true, null);
                } else {
                    AppUtils.startActivityWithExtras(this.activity, BindPhoneActivity.class, true, null);
                }
            default:
        }
    }
}
