/*
 * Adds no behaviour to ViewPager and offers only the two-argument constructor that layout
 * inflation calls, so it can be built from XML but not from a Context alone.
 */
package com.dalnovex.mushroomzone.property.photodetails;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager (layout viewpager). Its touches go through PhotoTouchListener, which hands
 * them on to the pager only while a page may turn.
 */
public class Details_ViewPager extends ViewPager {

	public Details_ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
