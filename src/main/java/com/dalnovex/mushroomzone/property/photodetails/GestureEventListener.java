package com.dalnovex.mushroomzone.property.photodetails;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture callbacks of SimpleGestureDetector under the viewer's own names: a confirmed single tap,
 * a drag, a double tap and the first touch. Each does nothing and returns false unless overridden.
 */
class GestureEventListener extends GestureDetector.SimpleOnGestureListener {

	public boolean onSingleTap(MotionEvent e) {
		return false;
	}

	public boolean onDragScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	public boolean onDoubleTapZoom(MotionEvent e) {
		return false;
	}

	public boolean onTouchDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return onSingleTap(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return onDragScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return onDoubleTapZoom(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return onTouchDown(e);
	}
}
