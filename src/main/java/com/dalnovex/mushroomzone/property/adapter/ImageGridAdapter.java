/*
 * Shows picked bitmaps as square tiles, each element of the bitmap list filling one inflated
 * add_community_item image view. The tile side is worked out once in the constructor from the
 * screen width, and removeBitmap drops an element and refreshes the grid. Each tile's image view
 * also carries its bitmap's width and height as its tag.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnovex.mushroomzone.property.R;

import java.util.ArrayList;

/*
 * 选择相册图片后 将图片呈列表显示
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList bitmaps;
	private int itemWidth, itemHeight;

	public ImageGridAdapter(Context context, ArrayList bitmaps) {
		this.context = context;
		this.bitmaps = bitmaps;
		
		// A quarter of 85% of the screen width, in integer pixels: on a 1080-pixel screen, 1080 *
		// 85 / 100 = 918 and 918 / 4 = 229.
		int mWidth = context.getResources().getDisplayMetrics().widthPixels * 85 / 100;
		this.itemWidth = this.itemHeight = mWidth / 4;

	}
	
	public void removeBitmap(int index) {
		// Only indexes 0 to size - 1 are removed; any other index is ignored and nothing is
		// refreshed.
		if (index >= 0 && index <= (this.bitmaps.size() - 1)) {
			this.bitmaps.remove(index);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return this.bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View conView, ViewGroup viewGroup) {
		ImageGridViewHolder holder = null;
		if (conView == null) {
			conView = View.inflate(context, R.layout.add_community_item, null);
			holder = new ImageGridViewHolder(this);
			holder.imageView = (ImageView) conView.findViewById(R.id.add_community_imgView);
			conView.setTag(holder);
		} else {
			holder = (ImageGridViewHolder) conView.getTag();
		}
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.imageView.setBackgroundColor(Color.BLUE);
		// Layout params are replaced on every bind, so each tile is itemWidth by itemHeight
		// whatever the layout file sets.
		holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
		if ((this.bitmaps.size() - 1 < position) || (null == this.bitmaps.get(position)))
			return null;

		// Width in slot 0 and height in slot 1, stored as the image view's tag.
		int[] s = new int[2];
		s[0] = ((Bitmap) (this.bitmaps.get(position))).getWidth();
		s[1] = ((Bitmap) (this.bitmaps.get(position))).getHeight();
		holder.imageView.setTag(s);
		holder.imageView.setImageBitmap((Bitmap) (this.bitmaps.get(position)));
		
		// 只显示8张图片
		// Positions 0 to 7 show; from the ninth item on they are hidden. A recycled view shows
		// again.
		holder.imageView.setVisibility(position >= 8 ? View.GONE : View.VISIBLE);
		return conView;
	}
}
