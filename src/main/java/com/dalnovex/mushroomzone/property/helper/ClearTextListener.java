/*
 * Click handler that empties the bound EditText; setting "" fires the field's text watchers, so a
 * paired EditTextWatcher disables the button again.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.view.View;
import android.widget.EditText;

class ClearTextListener implements View.OnClickListener {
	private final EditText editText;

	ClearTextListener(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		editText.setText("");
	}
}
