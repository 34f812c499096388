/*
 * Caches a photo cell's image and checkbox; kept as the cell's tag and handed to both click
 * listeners.
 */
package com.dalnovex.mushroomzone.property.photoalbum.biz.adapter;

import android.widget.CheckBox;

import com.dalnovex.mushroomzone.property.photoalbum.biz.widget.MyImageView;

class PhotoHolder {
	final PhotoAdapter adapter;

	PhotoHolder(PhotoAdapter adapter) {
		this.adapter = adapter;
	}

	MyImageView image;
	CheckBox checkBox;
	int position;
}
