/*
 * Reports keyboard changes by comparing this layout's height with its height at the previous
 * layout, without asking the input method. Any shrink or growth counts, so a height change with
 * another cause is reported the same way. The first layout only records the height. The listener
 * is called on the layout pass, after the children are placed.
 */
package com.dalnovex.mushroomzone.property.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听输入法弹出和收起的布局. With adjustResize the window shrinks when the keyboard shows, so a
 * lower height than at the last layout means shown (-3) and a higher one hidden (-2).
 */
public class KeyboardLayout extends RelativeLayout {
	private static final int KEYBOARD_STATE_HIDE = -2;
	private static final int KEYBOARD_STATE_SHOW = -3;

	private KeyboardStateListener listener;
	// 上次布局时的高度，0 表示还没有布局过
	private int lastHeight = 0;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(KeyboardStateListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The children are laid out first, so a listener that scrolls a child sees its new size.
		super.onLayout(changed, l, t, r, b);
		int height = b - t;
		// The first layout has nothing to compare with. Without a listener, the height is still
		// recorded, so a listener set later compares against the latest height.
		if (lastHeight != 0 && listener != null) {
			// E.g. 1800 px then 1100 px reports -3, back to 1800 px reports -2, and equal heights
			// report nothing.
			if (height < lastHeight) {
				listener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
			} else if (height > lastHeight) {
				listener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
			}
		}
		lastHeight = height;
	}
}
