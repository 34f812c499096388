/*
 * On each touch of the task list, clears any earlier request that the list's parent not intercept
 * touches, and returns false so the list still handles the event itself.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    final ServiceFragment fragment;

    ListTouchListener(ServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.getParent().requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
