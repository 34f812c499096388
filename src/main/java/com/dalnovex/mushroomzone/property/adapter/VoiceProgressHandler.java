/*
 * Applies playback messages to the VoiceListAdapter on the handler's thread: what -1 carries a
 * Float progress for the current row, and what -2 with arg1 set to a position resets that row's
 * bar, hides its container, sets its map's "is_playing" to "false" and puts playingPosition back
 * to -1.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Map;

class VoiceProgressHandler extends Handler {
	final VoiceListAdapter adapter;

	VoiceProgressHandler(VoiceListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -2: // finished
			// Skipped once another voice has started since the thread saw this one end.
			if (msg.arg1 != adapter.playingPosition) {
				break;
			}
			adapter.updateProgress(adapter.currentHolder, 0);
			adapter.currentHolder.container.setVisibility(View.INVISIBLE);
			adapter.currentHolder = null;
			((Map) adapter.voices.get(msg.arg1)).put("is_playing", String.valueOf(false));
			adapter.playingPosition = -1;
			break;

		case -1: // update
			adapter.updateProgress(adapter.currentHolder, (Float) msg.obj);
			break;

		default:
			break;
		}
	}

}
