/*
 * Callback for KeyboardLayout, called from its onLayout on each change of height.
 */
package com.dalnovex.mushroomzone.property.widget;

/**
 * KeyboardLayout 的输入法状态回调: -3 弹出, -2 收起
 */
public interface KeyboardStateListener {

	void onKeyboardStateChanged(int state);
}
