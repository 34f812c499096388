/*
 * Copies each size a photo cell image reports into the adapter's single measuredSize, overwriting
 * the previous one.
 */
package com.dalnovex.mushroomzone.property.photoalbum.biz.adapter;

import com.dalnovex.mushroomzone.property.photoalbum.biz.widget.OnMeasureListener;

class PhotoMeasureListener implements OnMeasureListener {
	final PhotoAdapter adapter;

	PhotoMeasureListener(PhotoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onMeasure(int width, int height) {
		adapter.measuredSize.set(width, height);
	}

}
