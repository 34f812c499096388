/*
 * Caches the three child views of an album cell so recycled cells skip findViewById; stored as the
 * cell's tag.
 */
package com.dalnovex.mushroomzone.property.photoalbum.biz.adapter;

import android.widget.TextView;

import com.dalnovex.mushroomzone.property.photoalbum.biz.widget.MyImageView;

class AlbumHolder {
	final AlbumAdapter adapter;

	AlbumHolder(AlbumAdapter adapter) {
		this.adapter = adapter;
	}

	MyImageView image;
	TextView count;
	TextView name;
}
