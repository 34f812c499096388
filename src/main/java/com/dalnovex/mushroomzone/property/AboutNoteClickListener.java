/*
 * Opens the note screen when the attached view is tapped, starting NoteActivity from the about
 * screen with no extras.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

class AboutNoteClickListener implements View.OnClickListener {
	
	final AboutActivity activity;
	
	AboutNoteClickListener(AboutActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.startActivityWithExtras(activity, NoteActivity.class, false, null);
	}

}
