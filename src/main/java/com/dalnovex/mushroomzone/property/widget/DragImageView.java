/*
 * Plain ImageView fixed to the MATRIX scale type in its layout constructor, so whatever matrix is
 * set is drawn as given rather than replaced by a fitting scale type.
 */
package com.dalnovex.mushroomzone.property.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageTouch 的图片: it is moved and zoomed only through its image matrix, which ImageTouch sets.
 */
public class DragImageView extends ImageView {

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}
}
