/*
 * On every touch event, lets the touched view's parent intercept touches again, then returns false
 * so the view's own touch handling still runs.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸时允许父视图拦截事件
 */
class DisallowInterceptTouchListener implements View.OnTouchListener {
	final NoticeFragment host;

	DisallowInterceptTouchListener(NoticeFragment host) {
		this.host = host;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		view.getParent().requestDisallowInterceptTouchEvent(false);
		return false;
	}
}
