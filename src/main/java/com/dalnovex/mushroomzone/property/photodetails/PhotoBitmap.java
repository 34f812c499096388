/*
 * Mutable holder that PhotoImageView fills in setImage and reads when fitting or measuring the
 * image.
 */
package com.dalnovex.mushroomzone.property.photodetails;

import android.graphics.Bitmap;

/**
 * The bitmap a PhotoImageView shows. The holder is always there; its bitmap is null until an
 * image is set.
 */
class PhotoBitmap {
	Bitmap bitmap;

	/**
	 * Frees the bitmap's pixels and forgets it. Does nothing when there is no bitmap.
	 */
	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			// Cleared after recycling so that nothing draws or recycles the freed bitmap again.
			bitmap = null;
		}
	}
}
