/*
 * Keeps the image viewer's state in step with the selected page. It records the page index and
 * refreshes the counter title.
 */
package com.dalnovex.mushroomzone.property;

import android.support.v4.view.ViewPager;

class ImageScanerPageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageScanerActivity activity;

    ImageScanerPageChangeListener(ImageScanerActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // The stored position is what the activity uses to know which page is current.
        this.activity.position = position;
        this.activity.deleteButton.setClickable(true);
        // The title is one-based: with 5 photo paths, selecting position 2 shows "3/5".
        this.activity.titleView.setText(position + 1 + "/" + this.activity.photoPaths.size());
    }
}
