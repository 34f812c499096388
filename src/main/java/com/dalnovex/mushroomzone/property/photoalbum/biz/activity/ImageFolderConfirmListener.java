/*
 * Confirm-button listener that ends album browsing by calling returnSelectedPhotos, which sends
 * the selection back and finishes.
 */
package com.dalnovex.mushroomzone.property.photoalbum.biz.activity;

import android.view.View;

/**
 * 确定按钮的监听器
 *
 */
class ImageFolderConfirmListener implements View.OnClickListener {

    final ImageFolderActivity owner;

    ImageFolderConfirmListener(ImageFolderActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        owner.returnSelectedPhotos();
    }
}
