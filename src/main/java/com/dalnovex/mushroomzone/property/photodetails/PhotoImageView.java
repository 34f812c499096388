/*
 * An image page built from two parts: a fit computed from the view and bitmap sizes, and the
 * user's zoom and pan. Every change, whether setting, fitting, panning, zooming or centring,
 * multiplies the two into displayMatrix and passes the product to setImageMatrix. Because of this,
 * the fit can be recomputed on a resize without losing the user's zoom. The PhotoAttacher created
 * in the constructor refits whenever the view's size changes. PhotoTouchListener and ZoomListener
 * drive the pan, zoom and edge queries.
 */
package com.dalnovex.mushroomzone.property.photodetails;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A page of the viewer: one bitmap, fitted into the view and centred (baseMatrix, whose scale is
 * baseScale), then zoomed and moved by the user (suppMatrix). getScale() is the zoom on top of the
 * fit, so 1 means fitted, and zoomTo keeps it between minScale and maxScale.
 */
class PhotoImageView extends ImageView {

	private Matrix baseMatrix = new Matrix();
	private Matrix suppMatrix = new Matrix();
	/**
	 * Reused for every product so that no Matrix is allocated per touch event; its contents hold
	 * only until the next getDisplayMatrix call.
	 */
	private Matrix displayMatrix = new Matrix();
	/**
	 * Scratch buffer for getScale.
	 */
	private float[] matrixValues = new float[9];

	PhotoBitmap displayedBitmap = new PhotoBitmap();
	PhotoAttacher attacher;

	/**
	 * The fit scale written by fitImage; it stays 1 until a bitmap has been fitted into a laid-out
	 * view.
	 */
	float baseScale = 1f;
	float minScale = 1f;
	float maxScale = 3f;

	PhotoImageView(Context context) {
		super(context);
		// The MATRIX scale type makes the view draw with setImageMatrix; any other scale type
		// would ignore these matrices.
		setScaleType(ScaleType.MATRIX);
		attacher = new PhotoAttacher(this);
	}

	private Matrix getDisplayMatrix() {
		displayMatrix.set(baseMatrix);
		// postConcat applies suppMatrix after the fit, so the user's pan and zoom are in screen
		// pixels, not bitmap pixels.
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * The bitmap's bounds on screen, or null when there is no bitmap.
	 */
	private RectF getImageRect() {
		Bitmap bitmap = displayedBitmap.bitmap;
		if (bitmap == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getDisplayMatrix().mapRect(rect);
		return rect;
	}

	/**
	 * Shows bitmap (null empties the view). With resetSupp the user's zoom and pan are dropped.
	 */
	void setImage(Bitmap bitmap, boolean resetSupp) {
		super.setImageBitmap(bitmap);
		displayedBitmap.bitmap = bitmap;
		if (resetSupp) {
			suppMatrix.reset();
		}
		// Refitted even when suppMatrix is kept, since the new bitmap may have other dimensions.
		fitImage();
	}

	/**
	 * Scales the bitmap to fit the view and centres it. Before the first layout the view has no
	 * size yet; the attacher calls this again once it has.
	 */
	void fitImage() {
		Bitmap bitmap = displayedBitmap.bitmap;
		baseMatrix.reset();
		// Without a bitmap or a laid-out size, baseMatrix stays identity and only suppMatrix is
		// applied.
		if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
			float viewWidth = getWidth();
			float viewHeight = getHeight();
			// E.g. a 1080x1920 view and a 2160x1440 bitmap give min(0.5, 1.33) = 0.5, so the image
			// is drawn 1080x720 and moved down (1920 - 720) / 2 = 600 px.
			baseScale = Math.min(viewWidth / bitmap.getWidth(), viewHeight
					/ bitmap.getHeight());
			baseMatrix.postScale(baseScale, baseScale);
			baseMatrix.postTranslate((viewWidth - bitmap.getWidth() * baseScale) / 2F,
					(viewHeight - bitmap.getHeight() * baseScale) / 2F);
		}
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * Empties the view and resets the zoom.
	 */
	void clear() {
		setImage(null, true);
	}

	/**
	 * For a page leaving the pager: stops a load still running for this view and empties it.
	 */
	void release() {
		// Cancelled first, so a load that finishes later cannot put its bitmap on a view that has
		// just been emptied.
		ImageLoader.getInstance().cancelDisplayTask(this);
		clear();
	}

	float getScale() {
		suppMatrix.getValues(matrixValues);
		// Only the X scale is read, which is enough because every scaling here is uniform. 1 means
		// no zoom beyond the fit.
		return matrixValues[Matrix.MSCALE_X];
	}

	void panBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * On each axis asked for, an image smaller than the view is centred, and a larger one is
	 * moved back so that no gap shows at its edges.
	 */
	void center(boolean horizontal, boolean vertical) {
		RectF rect = getImageRect();
		if (rect == null) {
			return;
		}
		float deltaX = 0;
		float deltaY = 0;
		if (vertical) {
			int viewHeight = getHeight();
			if (rect.height() < viewHeight) {
				// E.g. a 1920 px high view and a 720 px high image at top 0 give deltaY = (1920 -
				// 720) / 2 - 0 = 600.
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (rect.width() < viewWidth) {
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		// The correction goes into suppMatrix, so it survives a later refit.
		suppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * Zooms about the middle of the view.
	 */
	void zoomTo(float scale) {
		zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
	}

	/**
	 * Zooms about (centerX, centerY), which stays in place, then centres as center(true, true).
	 */
	void zoomTo(float scale, float centerX, float centerY) {
		if (scale > maxScale) {
			scale = maxScale;
		} else if (scale < minScale) {
			scale = minScale;
		}
		// The step is relative to the current zoom: at 2x, asking for 3 posts a 1.5 step, and
		// asking for 5 is first clamped to 3.
		float deltaScale = scale / getScale();
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		center(true, true);
	}

	/**
	 * Brings the point (x, y) to the middle of the view and zooms there.
	 */
	void zoomToPoint(float scale, float x, float y) {
		float centerX = getWidth() / 2F;
		float centerY = getHeight() / 2F;
		// Pans first so that the zoom pivot, the middle of the view, is the point that was asked
		// for.
		panBy(centerX - x, centerY - y);
		zoomTo(scale, centerX, centerY);
	}

	/**
	 * True when the image's left or right edge is on screen, so a drag that way has nothing left
	 * to pan. Also true with no image.
	 */
	boolean showsHorizontalEdge() {
		RectF rect = getImageRect();
		// The 1 px slack keeps float rounding from hiding an edge that sits exactly on the border.
		return rect == null || rect.left > -1 || rect.right < getWidth() + 1;
	}
}
