/*
 * Handles a tap on a photo's checkbox, which has already toggled itself before this runs, syncing
 * SelectedPhotos.selectedPaths with it under maxCount, then refreshes the count on the adapter's
 * context, which must be a SelectPhotoActivity.
 */
package com.dalnovex.mushroomzone.property.photoalbum.biz.adapter;

import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.photoalbum.biz.activity.SelectPhotoActivity;
import com.dalnovex.mushroomzone.property.photoalbum.media.SelectedPhotos;
import com.dalnovex.mushroomzone.property.photoalbum.model.PhotoItem;

class CheckClickListener implements View.OnClickListener {
	final PhotoAdapter adapter;
	private final PhotoHolder holder;

	CheckClickListener(PhotoAdapter adapter, PhotoHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// At the limit a fresh check is undone with a message, while unchecking still removes the
		// path; with maxCount 8 and 8 paths held, a ninth check is refused.
		if (SelectedPhotos.selectedPaths != null && SelectedPhotos.selectedPaths.size() >= adapter.maxCount) {
			if (holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(false);
				Toast.makeText(adapter.context, "不能选取更多!", 2000).show();
			} else {
				SelectedPhotos.selectedPaths
						.remove(((PhotoItem) holder.checkBox.getTag()).getPath());
			}

		} else {
			if (holder.checkBox.isChecked()) {
				adapter.animateScale(holder.checkBox);
				SelectedPhotos.selectedPaths.add(((PhotoItem) holder.checkBox
						.getTag()).getPath());
			} else {
				SelectedPhotos.selectedPaths
						.remove(((PhotoItem) holder.checkBox.getTag()).getPath());
			}
		}
		((SelectPhotoActivity) adapter.context).updateCount();
	}

}
