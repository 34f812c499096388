/*
 * Starts the system camera for NewNoticeActivity and points its output at a new file under the app
 * storage path. That path is recorded on the activity so the picture can be found once the camera
 * returns. The request code depends on the dialog's mode, and the dialog is closed in either case.
 */
package com.dalnovex.mushroomzone.property;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;

import com.dalnovex.mushroomzone.property.helper.StoragePaths;

import java.io.File;
import java.util.Date;

class CameraCaptureClickListener implements View.OnClickListener {

	final NewNoticeActivity activity;
	private final int target;
	private final Dialog dialog;

	CameraCaptureClickListener(NewNoticeActivity activity, int target, Dialog dialog) {
		
		this.activity = activity;
		this.target = target;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		activity.photoPath = null;
		activity.requestMode = 0;
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		// The file name holds only the hour, minute and second, so a capture at 14:05:09 writes
		// pic140509.jpg.
		activity.photoPath = StoragePaths.storagePath + "/pic" + DateFormat.format("kkmmss", new Date()).toString() + ".jpg";

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.photoPath)));
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

		if (target == activity.captureMode) {

			activity.startActivityForResult(intent, 2);

		} else if (target == activity.albumMode) {

			activity.startActivityForResult(intent, 4);
		}

		dialog.dismiss();
	}

}
