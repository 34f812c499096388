package com.dalnovex.mushroomzone.property.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VoiceProgressHandler extends Handler {
	final VoiceListAdapter adapter;

	VoiceProgressHandler(VoiceListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -2: // finished
			adapter.updateProgress(adapter.currentHolder, 0);
			adapter.currentHolder.container.setVisibility(View.INVISIBLE);
			adapter.currentHolder = null;
			break;

		case -1: // update
			adapter.updateProgress(adapter.currentHolder, (Float) msg.obj);
			break;

		default:
			break;
		}
	}

}
