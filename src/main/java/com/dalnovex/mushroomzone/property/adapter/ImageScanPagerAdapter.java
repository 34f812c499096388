/*
 * Pager that shows remote images one per page: the constructor inflates one item_image_scaner view
 * per URL up front, and instantiateItem attaches the view for a position and loads urlPrefix plus
 * that URL into its image view through Universal Image Loader. The views list, not the URL list,
 * sets the page count, so removeItem shrinks the pager. Because getItemPosition always returns
 * POSITION_NONE, the pager rebuilds its pages after each notifyDataSetChanged.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dalnovex.mushroomzone.property.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageScanPagerAdapter extends PagerAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList views;
	private List imageUrls;
	private String urlPrefix;
	
	public ImageScanPagerAdapter(Context context, List imageUrls, String urlPrefix) {
		this.context = context;

		this.urlPrefix = urlPrefix;
		this.imageUrls = imageUrls;
		if (imageUrls == null)
			imageUrls = new ArrayList();

		views = new ArrayList();
		// The inflater field is still null at this point, so it is always fetched from the system
		// service.
		if (this.inflater == null) {
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		// One view per URL, so views and imageUrls start with the same indexes.
		for (int i = 0; i < imageUrls.size(); i++) {
			View v = inflater.inflate(R.layout.item_image_scaner, null);
			views.add(v);
		}
	}
	
	public void removeItem(int index) {
		views.remove(index);
		this.notifyDataSetChanged();
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		// The page's own view: after removeItem the positions in views have shifted.
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView((View) views.get(position));
		ImageView imageView = (ImageView) ((View) views.get(position)).findViewById(R.id.item_imageScaner_iv_showImage);

		// Returns null without loading an image when there are no views or the position has no
		// URL; the view has been added to the container either way.
		if (this.views != null && this.views.size() != 0) {
			if (position < this.imageUrls.size()) {
				// urlPrefix is prepended as it stands, so it must supply any separator before the
				// stored path.
				String imgUrl =  urlPrefix + (String) this.imageUrls.get(position);
				ImageLoader.getInstance().displayImage(imgUrl, imageView);
				return this.views.get(position);
			}
		}
		return null;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page is keyed by its own view, the object instantiateItem returns.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, and restoreState ignores its argument.
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}

}
