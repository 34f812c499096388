/*
 * Applies a type chosen in the picker widget. It shows the name and sets typeNo from the typeList
 * entry with that name, taking the last one if several match and leaving typeNo unchanged when
 * none does.
 */
package com.dalnovex.mushroomzone.property;

import com.dalnovex.mushroomzone.property.widget.OnSelectListener;

class NoticeTypeSelectListener implements OnSelectListener {

	final NewNoticeActivity activity;
	
	NoticeTypeSelectListener(NewNoticeActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onSelect(String typeName) {
		
		activity.typeText.setText(typeName);
		
		for (int i = 0; i < activity.typeList.size(); i++) {

			if (typeName.equals(activity.typeList.get(i).get("typeName"))) {

				activity.typeNo = activity.typeList.get(i).get("typeNo");
			}
		}
	}

}
