/*
 * Pinch callbacks for the viewer. The lock flag lives on ImageSwitcherActivity, where
 * PhotoTouchListener reads it. Each onScale multiplies the current zoom by the step since the
 * previous event.
 */
package com.dalnovex.mushroomzone.property.photodetails;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom of the current page about the fingers' midpoint. zoomLocked is set for the length of
 * the pinch, so drags neither pan the image nor turn the page meanwhile.
 */
class ZoomListener implements ScaleGestureDetector.OnScaleGestureListener {

	final ImageSwitcherActivity activity;

	ZoomListener(ImageSwitcherActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		activity.zoomLocked = true;
		// Returning true makes the detector go on reporting this pinch.
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		PhotoImageView pv = activity.currentPage();
		if (pv != null) {
			// zoomTo keeps the result between minScale and maxScale.
			pv.zoomTo(pv.getScale() * detector.getScaleFactor(),
					detector.getFocusX(), detector.getFocusY());
		}
		// True tells the detector the step was used, so the next factor is measured from this
		// event rather than from the start of the pinch.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		activity.zoomLocked = false;
	}
}
