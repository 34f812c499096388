/*
 * Splits each touch between the current page's zoom handling and the pager, keeping pagerTouched
 * across the events of one gesture. When a drag reaches an image edge mid-gesture, the pager is
 * fed a synthetic DOWN. When the pager must let go, it gets a synthetic CANCEL, so it always sees
 * a well-formed event stream. Returning true keeps every later event of the gesture coming here.
 */
package com.dalnovex.mushroomzone.property.photodetails;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler set on the pager. Every event goes to the pinch and gesture detectors. The pager
 * itself only gets events while one finger is down, no pinch is under way and the current image
 * shows its left or right edge: a zoomed image is dragged first, and the page turns once the
 * image's edge is reached.
 */
class PhotoTouchListener implements View.OnTouchListener {

	final ImageSwitcherActivity activity;
	/** Whether the pager is following the current gesture. */
	private boolean pagerTouched;

	PhotoTouchListener(ImageSwitcherActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sends the pager a copy of event with another action.
	 */
	private void sendToPager(MotionEvent event, int action) {
		// A copy is changed rather than event, because the detectors and the caller still use the
		// original; the copy is recycled once the pager is done with it.
		MotionEvent copy = MotionEvent.obtain(event);
		copy.setAction(action);
		activity.viewPager.onTouchEvent(copy);
		copy.recycle();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The pinch detector runs first, so zoomLocked is already set when a drag is reported.
		if (activity.scaleDetector != null) {
			activity.scaleDetector.onTouchEvent(event);
		}
		activity.gestureDetector.onTouchEvent(event);

		int action = event.getActionMasked();
		PhotoImageView pv = activity.currentPage();
		// When no page is shown, pv is null and single-finger drags go straight to the pager.
		boolean toPager = !activity.zoomLocked && event.getPointerCount() == 1
				&& (pv == null || pv.showsHorizontalEdge());
		if (toPager) {
			if (!pagerTouched && action == MotionEvent.ACTION_MOVE) {
				// The edge was reached during the drag: the pager starts from here.
				sendToPager(event, MotionEvent.ACTION_DOWN);
				pagerTouched = true;
			}
			// Only a DOWN, or an event in a gesture the pager already follows, is passed on. An UP
			// whose start the pager never saw is dropped.
			if (pagerTouched || action == MotionEvent.ACTION_DOWN) {
				activity.viewPager.onTouchEvent(event);
				pagerTouched = true;
			}
		} else if (pagerTouched) {
			// A second finger came down or the image was dragged off its edge: the pager settles on
			// its page.
			sendToPager(event, MotionEvent.ACTION_CANCEL);
			pagerTouched = false;
		}
		// The flag is reset only after the pass-through above, so the final UP still reaches the
		// pager.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			pagerTouched = false;
		}
		return true;
	}
}
