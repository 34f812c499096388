/*
 * Places one loaded service image into a container. It falls back to a default drawable when
 * loading gave no bitmap, sizes the view to the container's width and binds a tap that receives
 * every image URL. Each listener holds one ImageView, so images join the container in the order
 * their loads finish.
 */
package com.dalnovex.mushroomzone.property;

import com.dalnovex.mushroomzone.property.helper.PropertyApi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
class ServiceImageLoadListener extends SimpleImageLoadingListener {

	final ServiceDetailActivity activity;
	private final LinearLayout container;
	private final ImageView imageView;
	private final int imageId;
	private final ArrayList imageUrls;

	ServiceImageLoadListener(ServiceDetailActivity activity,
			LinearLayout container, ImageView imageView, int imageId, ArrayList imageUrls) {
		this.activity = activity;
		this.container = container;
		this.imageView = imageView;
		this.imageId = imageId;
		this.imageUrls = imageUrls;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		Bitmap myBitmap = loadedImage;
		if(myBitmap == null)
			myBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_img_default);
		int w = myBitmap.getWidth();
		int h = myBitmap.getHeight();
		int scaleWidth = container.getWidth();
		// Height keeps the aspect ratio at the container's width. For example, an 800x600 bitmap
		// in a 400 px container gives 400 * 600 / 800 = 300 px, and integer division rounds down.
		int scaleHeight = scaleWidth * h / w;
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(scaleWidth, scaleHeight);
		layoutParam.topMargin = activity.dpToPx(3);
		layoutParam.bottomMargin = activity.dpToPx(3);

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setId(imageId);
		imageView.setLayoutParams(layoutParam);
		
		ArrayList imgURLs = new ArrayList();
		// Each relative path is made absolute by prefixing the server base and "/sqjr".
		for(int i = 0; i < imageUrls.size(); i++) 
			imgURLs.add(PropertyApi.SERVER + "/sqjr" + (String)imageUrls.get(i));
		AppUtils.bindImageClick(imageView, activity, imageId + "", imgURLs);
		imageView.setImageBitmap(myBitmap);
		imageView.setVisibility(View.VISIBLE);
		// addView requires that imageView does not already have a parent.
		container.addView(imageView, layoutParam);
	}
}
