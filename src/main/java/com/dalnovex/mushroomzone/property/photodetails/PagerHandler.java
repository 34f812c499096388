/*
 * Passes a what of -10 to the adapter's notifyDataSetChanged on this handler's thread; all other
 * codes are ignored.
 */
package com.dalnovex.mushroomzone.property.photodetails;

import android.os.Handler;
import android.os.Message;

class PagerHandler extends Handler {
	final ImagePagerAdapter adapter;

	PagerHandler(ImagePagerAdapter imagePagerAdapter) {
		adapter=imagePagerAdapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -10:
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
