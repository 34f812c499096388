/*
 * Confirm-button listener that ends picking with isFinish true, so the album screen returns the
 * selection immediately.
 */
package com.dalnovex.mushroomzone.property.photoalbum.biz.activity;

import android.view.View;

class SelectPhotoConfirmListener implements View.OnClickListener {

    final SelectPhotoActivity owner;

    SelectPhotoConfirmListener(SelectPhotoActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {

        owner.finishWithResult(true);
    }
}
