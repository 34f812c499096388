/*
 * Ties the save button to the checkbox. Checking it enables the button with a blue background, and
 * unchecking disables it and turns it gray, so saving is possible only while the box is checked.
 */
package com.dalnovex.mushroomzone.property;

import android.widget.CompoundButton;

/** OnCheckedChangeListener */
class BindPhoneCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final BindPhoneActivity activity;
	BindPhoneCheckedListener(BindPhoneActivity activity)				 { this.activity = activity;												}

    /* checkbox's checked is changed */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			activity.saveButton.setEnabled(true);
			activity.saveButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_btn_blue));
		} else {
			activity.saveButton.setEnabled(false);
			activity.saveButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_gray));

		}
	}
}
