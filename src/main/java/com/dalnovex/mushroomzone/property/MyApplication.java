/*
 * Starts JPush in debug mode and configures the shared image loader when the process starts. It
 * also keeps static bookkeeping used by the screens: a name-keyed activity registry, the
 * foreground activity, and a list of opened activities that finishAll closes when the app exits.
 */
package com.dalnovex.mushroomzone.property;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.dalnovex.mushroomzone.property.helper.StoragePaths;
import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
	private static MyApplication instance;
	public static Map activityRegistry = new HashMap();
	/**
	 * Each add drops the activities that have finished, so the list keeps no closed screen.
	 * finishAll skips those already finishing.
	 */
	private List<Activity> activities = new LinkedList();
	public static Activity currentActivity;

	/**
	 * The object is created with new on the first call, and the same object is returned
	 * afterwards; the activity list lives in that object.
	 */
	public static MyApplication getInstance() {
		if (instance == null)
			instance = new MyApplication();
		return instance;
	}

	public void addActivity(Activity activity) {

		// Example: with [A finishing, B], adding C leaves [B, C].
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activities.add(activity);

	}

	/**
	 * Finishes activities but does not remove them from the list; finished entries are pruned on
	 * the next addActivity.
	 */
	public void finishAll() {
		for (Activity a : activities) {

			if (!a.isFinishing()) {
				a.finish();
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		
		// Images decode as RGB_565, two bytes per pixel, and the default drawable shows for empty
		// URIs and failed loads. Memory and disk caching are both on.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.bg_img_service_item_default).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.bg_img_service_item_default).cacheInMemory(true).cacheOnDisc(true)
				.build();
		// The disk cache keeps at most 500 files under img_cache in StoragePaths.storagePath.
		FileCountLimitedDiscCache diskCache = new FileCountLimitedDiscCache(
				new File(StoragePaths.storagePath + "/img_cache"), 500);
		// The disk size limit is half of the heap free at start-up, in bytes. The loader uses two
		// threads and a weak-reference memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPoolSize(2).discCache(diskCache).defaultDisplayImageOptions(defaultOptions)
				.discCacheSize((int) (Runtime.getRuntime().freeMemory() / 2)).memoryCache(new WeakMemoryCache())
				.discCacheFileCount(500).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

}
