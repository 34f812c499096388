/*
 * Routes messages on MainFragmentActivity's handler by their what code. Duty-status replies go
 * back to the activity, and some codes push the on/off duty status to the server or reload it. A
 * version-check reply may open the about dialog to offer an update.
 */
package com.dalnovex.mushroomzone.property;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

import java.util.Map;

class MainActivityHandler extends Handler {

	final MainFragmentActivity activity;

	MainActivityHandler(MainFragmentActivity activity) {

		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 50:
			activity.onDutyStatusSaved(msg.obj);
			break;

		case 51:
			activity.onDutyResponse(msg.obj);
			break;

		// Sends the activity's current dutyStatus with flag "1"; code 999 below sends a fixed
		// status of 1 with flag "0".
		case 280:
			String userNo = AppUtils.getUserNo(activity);
			String commNo = AppUtils.getCommNo(activity);
			PropertyApi.updateUpOrDownStatus(activity, activity.handler, userNo,
					activity.dutyStatus, commNo, "1");
			break;

		case 150:

			Map<String, String> toUpdate = (Map<String, String>) msg.obj;

			if (!TextUtils.isEmpty(toUpdate.get("versionCode"))) {

				// versionCode must be numeric text here: a value such as "12" parses to 12, while
				// any other text makes parseInt throw.
				int newVersionCode = Integer.parseInt(toUpdate
						.get("versionCode"));

				if (AppUtils.isNewVersionAvailable(activity, newVersionCode)) {

					activity.updateUrl = toUpdate.get("updateUrl");
					activity.aboutVersion = toUpdate.get("versionName");
					activity.aboutMessage = toUpdate.get("versionContent");

					activity.showAboutDialog();
				}

			}

			break;

		case 151:
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			break;

		case 998:
			activity.loadDutyStatus();
			break;

		case 999:
			PropertyApi.updateUpOrDownStatus(activity.getBaseContext(),
					activity.handler,
					AppUtils.getUserNo(activity.getBaseContext()), 1,
					AppUtils.getCommNo(activity.getBaseContext()), "0");
			break;
		case 1000:
			activity.loadDutyStatus();
			break;

		}
	}
}
