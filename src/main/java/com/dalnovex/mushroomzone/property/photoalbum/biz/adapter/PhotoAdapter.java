/*
 * Feeds a GridView with the photos of one Album as checkable cells, reusing cells through a
 * PhotoHolder tag. Each bind points the checkbox tag at the PhotoItem, attaches new
 * CheckClickListener and ItemClickListener instances that share this adapter's maxCount and
 * context, restores the check from SelectedPhotos.selectedPaths, and starts loading the image
 * file. The listeners call animateScale when a photo is selected.
 */
package com.dalnovex.mushroomzone.property.photoalbum.biz.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import com.dalnovex.mushroomzone.property.R;
import com.dalnovex.mushroomzone.property.photoalbum.biz.widget.MyImageView;
import com.dalnovex.mushroomzone.property.photoalbum.media.SelectedPhotos;
import com.dalnovex.mushroomzone.property.photoalbum.model.Album;
import com.dalnovex.mushroomzone.property.photoalbum.model.PhotoItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("UseSparseArrays")
public class PhotoAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	/**
	 * Selection limit read by both click listeners; 8 until setMaxCount changes it.
	 */
	@SuppressLint("UseSparseArrays")
	int maxCount = 8;
	Context context;
	private Album album;
	private List photos;
	private GridView gridView;
	Point measuredSize = new Point(0, 0);

	public PhotoAdapter(Context context, GridView gridView, Album album) {
		super();
		this.context = context;
		this.gridView = gridView;
		this.album = album;
		this.photos = album.getPhotos();
		this.inflater = LayoutInflater.from(this.context);
	}

	/** 动画放大 */
	void animateScale(View v) {
		// Fourteen keyframes over 150 ms: the view grows from half size to 1.3 times, then settles
		// back to normal scale, on both axes at once.
		float[] values = { 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.0F, 1.1F, 1.2F, 1.3F,
				1.25F, 1.2F, 1.15F, 1.1F, 1.0F };
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				new Animator[] { ObjectAnimator.ofFloat(v, "scaleX", values),
						ObjectAnimator.ofFloat(v, "scaleY", values) });
		animatorSet.setDuration(150L);
		animatorSet.start();
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoHolder photoHolder = null;
		if (convertView == null) {
			photoHolder = new PhotoHolder(this);
			convertView = inflater.inflate(R.layout.item_select_photo, null);

			photoHolder.image = (MyImageView) convertView
					.findViewById(R.id.item_myIv_showPhoto);
			photoHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_cb_checkPhoto);

			photoHolder.image.setOnMeasureListener(new PhotoMeasureListener(this));
			photoHolder.position = position;
			convertView.setTag(photoHolder);
		} else {
			photoHolder = (PhotoHolder) convertView.getTag();
		}
		photoHolder.image.setTag(((PhotoItem) photos.get(position)).getImageTag());
		// The click listeners read the PhotoItem back from this tag, so it must be reset on each
		// bind of a recycled cell.
		photoHolder.checkBox.setTag(photos.get(position));

		// Listeners are replaced on every bind and read the photo from the checkbox tag, so that
		// tag is set first.
		photoHolder.checkBox.setOnClickListener(new CheckClickListener(this, photoHolder));

		convertView.setOnClickListener(new ItemClickListener(this, photoHolder));

		// A recycled cell keeps its old check state, so it is reset here from selectedPaths;
		// setChecked does not fire the click listeners, so this does not change the selection.
		photoHolder.checkBox.setChecked(SelectedPhotos.selectedPaths
				.contains(((PhotoItem) photos.get(position)).getPath()));
		// Placeholder first, so a recycled cell does not show the previous photo while loading.
		photoHolder.image.setImageResource(R.drawable.bg_img_default_sq);
		String path = ((PhotoItem) photos.get(position)).getPath();

		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.bg_img_default)
				.bitmapConfig(Bitmap.Config.ALPHA_8)
				.showImageOnFail(R.drawable.bg_img_default)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Loaded from the local file at the photo's path, with the file scheme prefixed as in
		// AlbumAdapter.
		imageLoader.displayImage("file://" + path, photoHolder.image,
				defaultOptions);

		return convertView;
	}
}
