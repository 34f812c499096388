/*
 * Validates the old, new and confirmation passwords typed into ModifyPwdActivity. When all checks
 * pass, it sends the change to the server together with the stored account name; replies go to the
 * activity's handler.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

import java.util.Map;

class ModifyPwdClickListener implements View.OnClickListener {

	final ModifyPwdActivity activity;
	
	ModifyPwdClickListener(ModifyPwdActivity activity) {
		
		this.activity = activity; 
	}
	
	@Override
	public void onClick(View v) {

		activity.oldPwd = activity.oldPwdEdit.getText().toString();
		activity.newPwd = activity.newPwdEdit.getText().toString();
		activity.confirmPwd = activity.confirmPwdEdit.getText().toString();

		// Only the old and new passwords are tested for blank; an empty confirmation then fails
		// the equality check below. Blank is checked before format so that empty input gets the
		// empty-field message.
		if (AppUtils.isBlank(activity.oldPwd)
				|| AppUtils.isBlank(activity.newPwd)) {

			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.input_can_not_null), Toast.LENGTH_SHORT)
					.show();

		} else if ((!AppUtils.isValidPassword(activity.oldPwd))
				|| (!AppUtils.isValidPassword(activity.newPwd))) {

			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.invalid_password), Toast.LENGTH_LONG)
					.show();

		} else if (!activity.newPwd.equals(activity.confirmPwd)) {

			Toast.makeText(activity, "两次密码输入不一致，请检查", Toast.LENGTH_SHORT).show();

		} else {

			activity.changed = true;
			activity.saveButton.setClickable(activity.changed);

			String userNo = AppUtils.getUserNo(activity);
			Map<String, String> userInfo = AppUtils.getUserInfoMap(activity);
			// The account comes from the locally saved user info map, not from the screen.
			String account = userInfo.get("userAccount");
			PropertyApi.updateUserInfo(activity, activity.handler,
					userNo, null, account, null,
					activity.oldPwd, activity.newPwd, null);
		}

	}

}
