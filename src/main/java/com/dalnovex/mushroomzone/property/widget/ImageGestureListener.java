/*
 * Only the confirmed single tap is overridden; every other gesture keeps the default no-op of
 * SimpleOnGestureListener.
 */
package com.dalnovex.mushroomzone.property.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 单击图片显示或隐藏保存/取消栏. onSingleTapConfirmed does not fire for either tap of a double
 * tap.
 */
class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ImageTouch activity;

	ImageGestureListener(ImageTouch activity) {
		this.activity = activity;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Any state other than VISIBLE, INVISIBLE included, counts as hidden and turns VISIBLE.
		if (activity.dealLayout.getVisibility() == View.VISIBLE) {
			activity.dealLayout.setVisibility(View.GONE);
		} else {
			activity.dealLayout.setVisibility(View.VISIBLE);
		}
		return true;
	}
}
