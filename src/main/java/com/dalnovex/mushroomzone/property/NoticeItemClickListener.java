/*
 * Handles taps on NewNoticeActivity's image grid, where the last cell is the add tile. Tapping it
 * opens the picture dialog unless 8 images are already chosen; tapping any other cell opens the
 * image viewer at that index.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;
import android.widget.AdapterView;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {

	final NewNoticeActivity activity;

	NoticeItemClickListener(NewNoticeActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (position == activity.bitmaps.size() - 1) {

			if (activity.imagePaths.size() != 8) {

				activity.showPictureDialog(activity.albumMode);    
			}

		} else {

			AppUtils.openImageScanner(activity, activity.imagePaths, position, "file://");
		}
	}

}
