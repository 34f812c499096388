/*
 * Keeps the doc entry's visibility in step with the content field as it is edited. It reads the
 * activity's contentEditText, docLayout and imagePaths directly and does all its work in
 * onTextChanged; the other two callbacks are empty.
 */
package com.dalnovex.mushroomzone.property;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * A notice carries text and photos, or a doc alone, so the doc entry is hidden while the content
 * has text and shown again once it is emptied, unless photos have been added.
 */
class ContentTextWatcher implements TextWatcher {

	final NewNoticeActivity activity;

	ContentTextWatcher(NewNoticeActivity activity) {

		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (!TextUtils.isEmpty(activity.contentEditText.getText().toString())) {

			activity.docLayout.setVisibility(View.GONE);

		} else if (activity.imagePaths.size() == 0) {

			// Reached only when the text is empty and no photo has been added. With photos
			// present, the branch is skipped and docLayout keeps whatever visibility it had.
			activity.docLayout.setVisibility(View.VISIBLE);
		}
	}
}
