/*
 * Global layout listener tied to one PhotoImageView. It remembers the size seen at the last layout
 * and calls fitImage only when the width or height differs, so a relayout at the same size does no
 * work. Both sizes start at 0, so the first layout that gives the view a real size always triggers
 * a fit. Building an instance registers it at once.
 */
package com.dalnovex.mushroomzone.property.photodetails;

import android.view.ViewTreeObserver;

/**
 * Fits a PhotoImageView's bitmap again whenever the view is laid out at a new size, so an image
 * set before the first layout is fitted once the view has its size. cleanup() must run while the
 * view is still attached, since the listener is registered with the window's tree observer.
 */
class PhotoAttacher implements ViewTreeObserver.OnGlobalLayoutListener {
	private final PhotoImageView view;
	private int width;
	private int height;

	PhotoAttacher(PhotoImageView view) {
		this.view = view;
		view.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		if (view.getWidth() != width || view.getHeight() != height) {
			width = view.getWidth();
			height = view.getHeight();
			view.fitImage();
		}
	}

	public void cleanup() {
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
