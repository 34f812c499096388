package com.dalnovex.mushroomzone.property;

import com.dalnovex.mushroomzone.property.widget.OnSelectListener;

import java.util.Map;

class NoticeTypeSelectListener implements OnSelectListener {

	final NewNoticeActivity activity;
	
	NoticeTypeSelectListener(NewNoticeActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onSelect(String typeName) {
		
		activity.typeText.setText(typeName);
		
		for (int i = 0; i < activity.typeList.size(); i++) {

			if (typeName.equals(((Map) activity.typeList.get(i)).get("typeName"))) {

				activity.typeNo = (String) ((Map) activity.typeList.get(i)).get("typeNo");
			}
		}
	}

}
