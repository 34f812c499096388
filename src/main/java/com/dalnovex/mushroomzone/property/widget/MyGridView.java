/*
 * Measures the grid at its full content height so that all rows show instead of scrolling inside
 * it.
 */
package com.dalnovex.mushroomzone.property.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以此告诉系统这个GridView有多大
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// MeasureSpec keeps the mode in its top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size that fits; with AT_MOST the grid measures every row.
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
