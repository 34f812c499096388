/*
 * Main-looper handler that ScrollTask posts to. It runs each settling step on the UI thread,
 * reading and writing PickerView's offsetY and scrollTask.
 */
package com.dalnovex.mushroomzone.property.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 松手后把 PickerView 移回最近的一项: every tick moves offsetY SPEED pixels toward 0; at 0 the
 * task is cancelled and the selection reported.
 */
class ScrollHandler extends Handler {
	// 每 10 ms 移动的像素
	private static final float SPEED = 2;

	final PickerView picker;

	ScrollHandler(PickerView picker) {
		super(Looper.getMainLooper());
		this.picker = picker;
	}

	@Override
	public void handleMessage(Message msg) {
		// Ticks still queued from a task that a touch or a newer task has cancelled are dropped.
		if (msg.obj != picker.scrollTask) {
			return;
		}
		// Within one step of rest the offset snaps to 0, so an offset that is not a multiple of
		// SPEED still ends exactly at 0.
		if (Math.abs(picker.offsetY) < SPEED) {
			picker.offsetY = 0;
			picker.scrollTask.cancel();
			picker.scrollTask = null;
			picker.notifySelected();
		} else {
			// Moves toward 0 from either side.
			picker.offsetY = picker.offsetY - picker.offsetY / Math.abs(picker.offsetY) * SPEED;
		}
		// Redrawn on every tick, so each step shows.
		picker.invalidate();
	}
}
