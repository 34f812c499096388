package com.dalnovex.mushroomzone.property.photodetails;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * Two-finger pinch detector of the viewer, reporting to a ZoomListener.
 */
class PinchZoomDetector extends ScaleGestureDetector {

	PinchZoomDetector(Context context, ZoomListener listener) {
		super(context, listener);
	}
}
