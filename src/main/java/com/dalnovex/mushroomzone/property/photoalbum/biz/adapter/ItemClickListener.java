/*
 * Handles a tap on a whole photo cell, which does not toggle the checkbox, so the box is flipped
 * here and its PhotoItem's path added to or removed from selectedPaths under maxCount; the host
 * activity's count is refreshed last.
 */
package com.dalnovex.mushroomzone.property.photoalbum.biz.adapter;

import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.photoalbum.biz.activity.SelectPhotoActivity;
import com.dalnovex.mushroomzone.property.photoalbum.media.SelectedPhotos;
import com.dalnovex.mushroomzone.property.photoalbum.model.PhotoItem;

class ItemClickListener implements View.OnClickListener {
	final PhotoAdapter adapter;
	private final PhotoHolder holder;

	ItemClickListener(PhotoAdapter adapter, PhotoHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// At the limit the box always ends unchecked: a checked photo is deselected, an unchecked
		// one stays off with a message.
		if (SelectedPhotos.selectedPaths != null&& SelectedPhotos.selectedPaths.size() >= adapter.maxCount) {
			if (holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(false);
				SelectedPhotos.selectedPaths.remove(((PhotoItem) holder.checkBox.getTag()).getPath());
			}else {
				holder.checkBox.setChecked(false);
				Toast.makeText(adapter.context, "不能选取更多!", 2000).show();
			}
		} else {
			// 单击时,如果checkBox原是为非选中则改为选中
			if (holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(false);
				SelectedPhotos.selectedPaths.remove(((PhotoItem) holder.checkBox
						.getTag()).getPath());
			} else {
				// The scale animation plays only when a photo becomes selected.
				adapter.animateScale(holder.checkBox);
				holder.checkBox.setChecked(true);
				SelectedPhotos.selectedPaths.add(((PhotoItem) holder.checkBox
						.getTag()).getPath());
			}
		}
		((SelectPhotoActivity) adapter.context).updateCount();
	}

}
