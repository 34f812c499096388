/*
 * Picker selection listener that does nothing; the chosen value is read only when the user
 * confirms.
 */
package com.dalnovex.mushroomzone.property.helper;

import com.dalnovex.mushroomzone.property.widget.OnSelectListener;

class EmptyPickerSelectListener implements OnSelectListener {

	@Override
	public void onSelect(String text) {
	}

}
