/*
 * Opens ModifyPwdActivity without waiting for a result. It sends the name label's text under the
 * "changePwd" key and passes false as the flag argument.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;

import com.dalnovex.mushroomzone.property.ModifyPwdActivity;
import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.HashMap;
import java.util.Map;

class ModifyPwdClickListener implements View.OnClickListener{
	
	final MineFragment fragment;
	
	ModifyPwdClickListener(MineFragment f){
		super();
		fragment=f;
	}

	@Override
	public void onClick(View v) {
		String nickName=fragment.nameText.getText().toString();
		Map<String, Object> data=new HashMap<String, Object>();
		data.put("changePwd", nickName);
		AppUtils.startActivityWithExtras(fragment.getActivity(), ModifyPwdActivity.class, false, data);
	}

}
