/*
 * Opens ModifyPhoneActivity for a result, passing the phone number shown in MineFragment under the
 * key "phoneNum" so the editor starts with it.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;

import com.dalnovex.mushroomzone.property.ModifyPhoneActivity;
import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.HashMap;
import java.util.Map;

class ModifyPhoneClickListener implements View.OnClickListener{
	
	final MineFragment fragment;
	
	ModifyPhoneClickListener(MineFragment f){
		super();
		fragment=f;
	}

	@Override
	public void onClick(View v) {
		String phoneNum=fragment.phoneText.getText().toString();
		Map<String, Object> data=new HashMap<String, Object>();
		data.put("phoneNum", phoneNum);
		// 13 is the request code for this launch, different from the 10 used by the name editor.
		AppUtils.startActivityWithExtrasForResult(fragment.getActivity(), ModifyPhoneActivity.class, data, 13);
	}

}
