/*
 * Opens ModifyNameActivity for a result, passing the name currently shown in MineFragment under
 * the key "name" so the editor starts with it.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;

import com.dalnovex.mushroomzone.property.ModifyNameActivity;
import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.HashMap;
import java.util.Map;

class ModifyNameClickListener implements View.OnClickListener{
	
	final MineFragment fragment;
	
	ModifyNameClickListener(MineFragment f){
		super();
		fragment=f;
	}

	@Override
	public void onClick(View v) {
		String nickName=fragment.nameText.getText().toString();
		Map<String, Object> data=new HashMap<String, Object>();
		data.put("name", nickName);
		// 10 is the request code for this launch, different from the 13 used by the phone editor.
		AppUtils.startActivityWithExtrasForResult(fragment.getActivity(), ModifyNameActivity.class, data, 10);
	}

}
