/*
 * Turns gestures on the pager into actions on the shown PhotoImageView: a single tap closes the
 * viewer, a scroll pans the image, and a double tap toggles the zoom. Scroll and double tap do
 * nothing while the activity is stopped, and scroll is also swallowed while zoomLocked is set.
 */
package com.dalnovex.mushroomzone.property.photodetails;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ImageSwitcherGestureListener extends GestureDetector.SimpleOnGestureListener {

	final ImageSwitcherActivity owner;

	ImageSwitcherGestureListener(ImageSwitcherActivity activity) {
		owner = activity;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		owner.finish();
		return super.onSingleTapConfirmed(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		if (owner.zoomLocked) {
			return true;
		}

		if (owner.isStopped) {
			return false;
		}

		PhotoImageView pv = owner.currentPage();
		if (pv != null) {
			// Scroll distances are old minus new position, so they are negated to move the image
			// with the finger. Centering afterwards pulls it back inside the view's bounds on both
			// axes.
			pv.panBy(-distanceX, -distanceY);

			pv.center(true, true);
			pv.center(true, true);
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (owner.isStopped) {
			return false;
		}

		PhotoImageView pv = owner.currentPage();
		if (pv != null) {
			// Below base scale 1, double tap toggles between scale 1 and 3 at the tapped point,
			// using 2 as the cutoff. Otherwise it toggles around the midpoint of min and max. For
			// example, with min 1 and max 3, any scale above 2 zooms back to 1.
			if (pv.baseScale < 1) {
				if (pv.getScale() > 2) {
					pv.zoomTo(1);
				} else {
					pv.zoomToPoint(3, e.getX(), e.getY());
				}
			} else {
				if (pv.getScale() > (pv.maxScale + pv.minScale) / 2f) {
					pv.zoomTo(pv.minScale);
				} else {
					pv.zoomToPoint(pv.maxScale, e.getX(), e.getY());
				}
			}
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return super.onDown(e);
	}

}
