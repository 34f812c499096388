/*
 * Checks the nickname typed into ModifyNameActivity and, if it passes, sends it to the server as
 * the only changed user field; the reply is delivered to the activity's handler.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

class ModifyNameClickListener implements View.OnClickListener {

	final ModifyNameActivity activity;
	
	ModifyNameClickListener(ModifyNameActivity activity) {
		
		this.activity = activity; 
	}
	
	@Override
	public void onClick(View v) {

		if (AppUtils.isBlank(activity.nickNameEdit.getText().toString())) {

			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.input_can_not_null), Toast.LENGTH_SHORT)
					.show();

		} else {

			activity.nickName = activity.nickNameEdit.getText().toString();
			
			// Blank input is caught first, so this check only sees non-blank text; 15 characters
			// pass, and 16 are refused with a toast.
			if(activity.nickName.length() >15) {
				
				Toast.makeText(activity, "输入不能大于15字", Toast.LENGTH_LONG).show();
				
			} else {

				PropertyApi.updateUserInfo(activity, activity.handler, AppUtils.getUserNo(activity),
						null, null, activity.nickName, null, null, null);
			}
		}

	}

}
