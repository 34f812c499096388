package com.dalnovex.mushroomzone.property.photodetails;

import android.support.v4.view.ViewPager;

/**
 * Page change listener type of the viewer's pager.
 */
interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
