/*
 * Handles main-thread messages for the about screen. Message 150 carries a map of version data;
 * when AppUtils.isNewVersionAvailable accepts its versionCode, the new-version tip is hidden, the
 * update button is shown, and the update URL, name and description are stored on the activity.
 * Message 151 shows its payload as a short toast.
 */
package com.dalnovex.mushroomzone.property;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.Map;

class AboutHandler extends Handler {

	final AboutActivity activity;

	AboutHandler(AboutActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 150:
			Map versionDataMap = (Map) msg.obj;
			// 获得版本信息给升级按钮赋值
			if (!TextUtils.isEmpty((CharSequence) versionDataMap.get("versionCode"))) {
				int newestVersionCode = 0;
				if (versionDataMap != null && versionDataMap.size() > 0) {
					// A versionCode that is not an integer throws NumberFormatException here, and
					// the exception leaves handleMessage.
					newestVersionCode = Integer.parseInt((String) versionDataMap
							.get("versionCode"));
				}
				if (AppUtils.isNewVersionAvailable(activity, newestVersionCode)) {
					activity.newTipView.setVisibility(View.INVISIBLE);
					activity.updateButton.setVisibility(View.VISIBLE);
					activity.updateUrl = (String) versionDataMap.get("updateUrl");
					activity.versionName = (String) versionDataMap.get("versionName");
					activity.versionContent = (String) versionDataMap.get("versionContent");
				}
			}
			break;
		case 151:
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		}

	}

}
