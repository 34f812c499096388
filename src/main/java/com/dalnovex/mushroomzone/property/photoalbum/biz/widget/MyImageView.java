/*
 * ImageView that reports its measured width and height to an optional OnMeasureListener after each
 * measure pass. Only the two- and three-argument constructors exist, so it is built from layout
 * XML.
 */
package com.dalnovex.mushroomzone.property.photoalbum.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView{
	private OnMeasureListener measureListener;
	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(measureListener != null){
			// Runs after super.onMeasure, so the measured width and height hold the values from
			// this pass.
			measureListener.onMeasure(getMeasuredWidth(),getMeasuredHeight());
		}
	}
	
	public void setOnMeasureListener(OnMeasureListener onMeasureListener){
		this.measureListener = onMeasureListener;
	}
}
