/*
 * Cancel hook for the voice list dialog: on back press or outside touch it tells the adapter to
 * stop playing. A plain dismiss() does not reach it.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.content.DialogInterface;

import com.dalnovex.mushroomzone.property.adapter.VoiceListAdapter;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	private final VoiceListAdapter adapter;

	DialogCancelListener(VoiceListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		adapter.stopPlaying();
	}
}
