/*
 * Base activity for the app's screens. Each instance registers with the application when created
 * and pairs the JPush pause and resume calls. On every resume it shows a one-button warning when
 * the saved relogin flag reports either a login from another device or a frozen account.
 */
package com.dalnovex.mushroomzone.property;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

public class BaseActivity extends Activity {
	
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		// Set first so the dialogs shown below open on the activity that is now in front.
		MyApplication.currentActivity = this;
		super.onResume();
		AppUtils.initPush(this);
		JPushInterface.onResume(this);
		String relogin = AppUtils.getPref(this, "user_info", "relogin");
		// A missing or empty flag, or any value other than "true" or "freeze", shows nothing.
		if(!TextUtils.isEmpty(relogin) && relogin.equals("true")) {
			AppUtils.showOneButtonDialog(MyApplication.currentActivity, "您的帐号已在其他设备\n登录,请尽快修改密码哦");
		} else if("freeze".equals(relogin)) 		     			      { AppUtils.showOneButtonDialog(MyApplication.currentActivity, "您的帐号已被冻结,\n暂时无法使用");		}
	}
	
}
