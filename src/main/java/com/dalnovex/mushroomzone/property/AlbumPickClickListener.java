/*
 * Handles the album choice in NewNoticeActivity's picture dialog. It opens the image-folder
 * browser with a limit on how many images may be picked, picks the request code from the mode the
 * dialog was opened for, and then closes the dialog.
 */
package com.dalnovex.mushroomzone.property;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dalnovex.mushroomzone.property.photoalbum.biz.activity.ImageFolderActivity;

class AlbumPickClickListener implements View.OnClickListener {

	final NewNoticeActivity activity;
	private final int target;
	private final Dialog dialog;

	AlbumPickClickListener(NewNoticeActivity activity, int target, Dialog dialog) {

		this.activity = activity;
		this.target = target;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		activity.requestMode = 0;
		Intent intent = new Intent(activity.context, ImageFolderActivity.class);

		// When the plus tile is in the list it takes up one slot, so 4 entries (3 photos and the
		// plus) give 9 - 4 = 5; otherwise the limit is 8.
		int maxCount = activity.bitmaps.contains(activity.plusBitmap) ? (9 - (activity.bitmaps != null ? activity.bitmaps.size() : 0))
				: 8;
		intent.putExtra("maxCount", maxCount);

		if (target == activity.captureMode) {

			activity.startActivityForResult(intent, 3);

		} else if (target == activity.albumMode) {

			activity.startActivityForResult(intent, 5);
		}

		dialog.dismiss();
	}

}
