/*
 * Keeps a companion button in step with an input's focus, hiding the button whenever focus leaves
 * the input.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * 输入框获取焦点时显示按钮，内容为空时按钮不可用
 */
class ClearButtonFocusListener implements View.OnFocusChangeListener {
	private final Button button;
	private final EditText input;

	ClearButtonFocusListener(Button button, EditText input) {
		this.button = button;
		this.input = input;
	}

	@Override
	public void onFocusChange(View view, boolean focused) {
		if (focused) {
			button.setVisibility(View.VISIBLE);

			String value = input.getText().toString();
			// The enabled state is set only when focus arrives, so text typed afterwards does not
			// change it here; focusing an empty field shows a disabled button.
			if (AppUtils.isBlank(value)) {
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
			}
		} else {
			button.setVisibility(View.GONE);
		}
	}
}
