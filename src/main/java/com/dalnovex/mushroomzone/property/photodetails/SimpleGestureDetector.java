package com.dalnovex.mushroomzone.property.photodetails;

import android.content.Context;
import android.view.GestureDetector;

/**
 * Tap, double tap and drag detector of the viewer. The listener gets double taps as well, since
 * GestureEventListener is also a double tap listener.
 */
class SimpleGestureDetector extends GestureDetector {

	SimpleGestureDetector(Context context, GestureEventListener listener) {
		super(context, listener);
	}
}
