/*
 * Click listener that removes the photo currently shown, through the activity's
 * deleteCurrentPhoto.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;

class ImageScanerBackClickListener implements View.OnClickListener {
    final ImageScanerActivity activity;

    ImageScanerBackClickListener(ImageScanerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.deleteCurrentPhoto();
    }
}
