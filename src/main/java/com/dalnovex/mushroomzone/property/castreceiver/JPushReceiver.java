/*
 * Receives JPush broadcasts and, for custom-message broadcasts, starts MyService with the
 * broadcast's extras so the service can show the push. Nothing is forwarded while the stored login
 * flag is missing, empty or "false".
 */
package com.dalnovex.mushroomzone.property.castreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.service.MyService;

/**
 * 静态广播接受者
 * 作用:收到推送消息之后,启动服务去弹推送
 */
public class JPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("最初的收到推送2");
		
		// 检查本地信息,如果用户已经退出登录,则不弹消息
		String logged = AppUtils.getPref(context, "user_info", "logged");
		// Only a stored value other than empty or "false" lets the push through; for example
		// "true" passes.
		if(TextUtils.isEmpty(logged) || logged.equals("false")) return;
		
		if (null == intent || null == context) return;

		Bundle bundle = intent.getExtras();
		String action = intent.getAction();
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			Intent i = new Intent(context, MyService.class);
			// Extras may be absent; the service is then started with a bare intent.
			if (null != bundle) {
				i.putExtras(bundle);
			}
			context.startService(i);
			System.out.println("收到推送，启动服务2");
		}
	}
}
