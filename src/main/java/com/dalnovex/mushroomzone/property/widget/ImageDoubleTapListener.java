/*
 * Double-tap handler for ImageTouch. It edits the shared matrix directly, then centres the image,
 * applies the matrix to imageView and stores it as the drag baseline.
 */
package com.dalnovex.mushroomzone.property.widget;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 双击缩放: a zoomed image goes back to fit the screen, a fitted one doubles around the tap, up to
 * the 4x that pinch zoom allows.
 */
class ImageDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	final ImageTouch activity;

	ImageDoubleTapListener(ImageTouch activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		float[] values = new float[9];
		activity.matrix.getValues(values);
		float scale = values[Matrix.MSCALE_X];
		// Any scale above the fit counts as zoomed. setScale also drops the translation, which
		// centerImage then restores.
		if (scale > activity.minScale) {
			activity.matrix.setScale(activity.minScale, activity.minScale);
		} else {
			// E.g. a minScale of 0.5 targets 1.0 and posts a 2x step about the tap; a minScale of
			// 3 targets 4 and posts a 4/3 step.
			float target = Math.min(activity.minScale * 2, 4);
			if (target > scale) {
				activity.matrix.postScale(target / scale, target / scale, e.getX(), e.getY());
			}
		}
		activity.centerImage(true, true);
		activity.imageView.setImageMatrix(activity.matrix);
		// A drag that follows within this gesture starts from the new matrix, not the old one.
		activity.savedMatrix.set(activity.matrix);
		return true;
	}
}
