/*
 * Feeds a GridView with one cell per Album, reusing inflated cells through an AlbumHolder kept as
 * the view's tag. Each bind shows a placeholder, asks the shared ImageLoader to load the album's
 * path from local storage, and fills in the photo count and name. Each cell image reports its
 * measured size back into measuredSize through an AlbumMeasureListener.
 */
package com.dalnovex.mushroomzone.property.photoalbum.biz.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.R;
import com.dalnovex.mushroomzone.property.photoalbum.biz.widget.MyImageView;
import com.dalnovex.mushroomzone.property.photoalbum.model.Album;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

	private List albums;
	private Context context;
	private LayoutInflater inflater;
	private GridView gridView;
	/**
	 * Last size reported by any cell image; every measure overwrites it, and it starts at 0 by 0.
	 */
	Point measuredSize = new Point(0, 0);

	public AlbumAdapter(Context context, GridView gridView, List albums) {
		super();
		this.context = context;
		this.albums = albums;
		this.gridView = gridView;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumHolder albumHolder = null;
		// Only a fresh cell is inflated and wired up; a recycled one already carries its holder as
		// tag.
		if (convertView == null) {
			albumHolder = new AlbumHolder(this);
			convertView = inflater.inflate(R.layout.item_image_folder, null);

			albumHolder.image = (MyImageView) convertView
					.findViewById(R.id.item_myIv_folder);
			albumHolder.count = (TextView) convertView
					.findViewById(R.id.item_tv_photoCount);
			albumHolder.name = (TextView) convertView
					.findViewById(R.id.item_tv_folderName);

			albumHolder.image
					.setOnMeasureListener(new AlbumMeasureListener(this));
			convertView.setTag(albumHolder);
		} else {
			albumHolder = (AlbumHolder) convertView.getTag();
		}
		// Placeholder first, so a recycled cell does not keep showing the previous album's image
		// while the new one loads.
		albumHolder.image.setImageResource(R.drawable.friends_sends_pictures_no);
		albumHolder.image.setTag(((Album) albums.get(position)).getCoverPath());
		String path = ((Album) albums.get(position)).getPath();
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.bg_img_default)
				.bitmapConfig(Bitmap.Config.ALPHA_8)
				.showImageOnFail(R.drawable.bg_img_default)
				.cacheInMemory(true).cacheOnDisc(true).build();
		imageLoader.displayImage("file://" + path, albumHolder.image,
				defaultOptions);

		albumHolder.count.setText(String.valueOf(((Album) albums.get(position))
				.getPhotoCount()));
		albumHolder.name.setText(((Album) albums.get(position)).getName());
		return convertView;
	}
}
