/*
 * Holds the image view of one ImageGridAdapter tile, kept as the row's tag for reuse.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.widget.ImageView;

class ImageGridViewHolder {
	final ImageGridAdapter adapter;
	ImageView imageView;

	ImageGridViewHolder(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}

}
