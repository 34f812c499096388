/*
 * Click handler that opens the image viewer through AppUtils.openImageSwitcher, using the list and
 * index given when it was built; the list object is held by reference.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
	private final ArrayList imageList;
	private final Context context;
	private final String index;

	ImageClickListener(Context context, ArrayList imageList, String index) {
		this.context = context;
		this.imageList = imageList;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openImageSwitcher(context, imageList, index);
	}
}
