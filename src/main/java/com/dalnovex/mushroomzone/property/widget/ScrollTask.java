/*
 * TimerTask that drives the picker's settle animation. It touches no view itself and sends itself
 * as msg.obj, which is how ScrollHandler tells current ticks from stale ones.
 */
package com.dalnovex.mushroomzone.property.widget;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on PickerView's Timer thread. Each tick only posts itself to the handler, which moves the
 * picker on the UI thread.
 */
class ScrollTask extends TimerTask {
	private final Handler handler;

	ScrollTask(PickerView picker, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendMessage(handler.obtainMessage(0, this));
	}
}
