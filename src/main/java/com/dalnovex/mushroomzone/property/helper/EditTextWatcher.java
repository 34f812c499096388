/*
 * Keeps a button enabled only while its EditText holds non-whitespace text, checking on every
 * change; the before and after callbacks do nothing.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

class EditTextWatcher implements TextWatcher {
	private final EditText editText;
	private final Button button;

	EditTextWatcher(EditText editText, Button button) {
		this.editText = editText;
		this.button = button;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field's whole current text rather than the changed slice s, so typing a single
		// space into an empty field leaves the button disabled.
		String text = editText.getText().toString();
		if (AppUtils.isBlankText(text)) {
			button.setEnabled(false);
		}
		else {
			button.setEnabled(true);
		}
	}
}
