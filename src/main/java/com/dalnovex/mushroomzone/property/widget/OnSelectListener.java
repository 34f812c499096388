/*
 * Single-method callback that is given the text of the item the picker settled on.
 */
package com.dalnovex.mushroomzone.property.widget;

/**
 * PickerView 滚动选择完成后的回调
 */
public interface OnSelectListener {

	void onSelect(String text);
}
