/*
 * Callback that receives a view's measured width and height in pixels.
 */
package com.dalnovex.mushroomzone.property.photoalbum.biz.widget;

public interface OnMeasureListener {
	public void onMeasure(int width,int height);
}
