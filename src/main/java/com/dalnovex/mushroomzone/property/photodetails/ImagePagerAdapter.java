/*
 * Shows each URL in the activity's photoUrls list as one full-screen photo view on a black
 * background. A page is filled either at once, by decoding the image loader's disc-cache file, or
 * later, through a PhotoLoadingListener attached to an asynchronous load. Pages in use are kept in
 * itemViews by position and are released when the pager destroys them.
 */
package com.dalnovex.mushroomzone.property.photodetails;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class ImagePagerAdapter extends PagerAdapter {
	final ImageSwitcherActivity activity;
	/**
	 * Keys are boxed page positions; an entry lives only from instantiateItem until destroyItem
	 * for that position.
	 */
	public Map itemViews = new HashMap();
	private Handler handler = new PagerHandler(this);

	ImagePagerAdapter(ImageSwitcherActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The page count follows the list size, so the pager must be told through
		// notifyDataSetChanged whenever the list changes.
		return activity.photoUrls.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		PhotoImageView photoView = new PhotoImageView(activity);
		photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		photoView.setBackgroundColor(Color.BLACK);
		photoView.setFocusableInTouchMode(true);
		// 有磁盘缓存时直接解码缓存文件，否则交给ImageLoader加载
		File cacheFile = ImageLoader.getInstance().getDiscCache().get((String) activity.photoUrls.get(position));
		// A cache entry counts only if its file is on disk; a null entry or a missing file sends
		// the URL to the image loader, and the listener sets the bitmap when the load finishes.
		if (cacheFile != null && cacheFile.exists())
			photoView.setImage(BitmapFactory.decodeFile(cacheFile.toString()), true);
			else ImageLoader.getInstance().displayImage((String) activity.photoUrls.get(position),
				photoView, activity.displayOptions, new PhotoLoadingListener(this,photoView));
		((Details_ViewPager) view).addView(photoView);
		itemViews.put(position, photoView);
		return photoView;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void startUpdate(View view) {
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		PhotoImageView photoView = (PhotoImageView) object;
		// The attacher is cleaned up before the view is released and detached, and the position is
		// dropped so a later instantiateItem builds the page again.
		photoView.attacher.cleanup();
		photoView.release();
		((Details_ViewPager) view).removeView(photoView);
		itemViews.remove(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (PhotoImageView) object;
	}

	@Override
	public Parcelable saveState() {
		// Together with the empty restoreState, no page state is kept; pages are always rebuilt
		// from the URLs.
		return null;
	}

	@Override
	public void finishUpdate(View view) {
	}

}
