/*
 * Finishes an asynchronous image load for one pager page. On success it sets the loaded bitmap,
 * and on failure the bundled default picture, on the page view captured at construction; start and
 * cancel events change nothing.
 */
package com.dalnovex.mushroomzone.property.photodetails;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.dalnovex.mushroomzone.property.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class PhotoLoadingListener implements ImageLoadingListener {
  final ImagePagerAdapter adapter;
	private final PhotoImageView photoView;

	PhotoLoadingListener(ImagePagerAdapter imagePagerAdapter,
			PhotoImageView photoView) {
		this.adapter = imagePagerAdapter;
		this.photoView = photoView;
	}

	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// 加载失败时显示默认图片
			photoView.setImage(BitmapFactory.decodeResource(adapter.activity.getResources(),
					R.drawable.bg_img_default_sq), true);
	}

	public void onLoadingComplete(String uri, View view,
			Bitmap loadedImage) {
		// Uses the captured photoView, not the view argument, so the bitmap reaches the page that
		// asked for it.
		photoView.setImage(loadedImage, true);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
}
