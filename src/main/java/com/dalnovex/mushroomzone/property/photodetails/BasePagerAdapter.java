package com.dalnovex.mushroomzone.property.photodetails;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the viewer's pager adapter.
 */
abstract class BasePagerAdapter extends PagerAdapter {
}
