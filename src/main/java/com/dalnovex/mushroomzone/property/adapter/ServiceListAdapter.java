/*
 * Renders service-request cards: for each map in serviceList it loads an avatar from "image" and a
 * content picture from "image1", each as PropertyApi.SERVER plus "/sqjr" plus the stored path,
 * through Universal Image Loader. The parsed "status" code drives three things kept in step: the
 * card background, the text color of the state and address lines, and the state label taken from
 * StatusLabels.statusNames. The two DisplayImageOptions sets are built once in the constructor and
 * shared by every row; each shows its placeholder drawable while loading, on failure and for an
 * empty URI.
 */
package com.dalnovex.mushroomzone.property.adapter;

import com.dalnovex.mushroomzone.property.helper.PropertyApi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.R;
import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.StatusLabels;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Map;

public class ServiceListAdapter extends BaseAdapter{
	private Context context;  
	private LayoutInflater inflater;  
	/**
	 * headOptions serves the avatar and contentOptions the content picture; both cache in memory
	 * and on disk.
	 */
	private DisplayImageOptions headOptions, contentOptions;  
	private ArrayList serviceList;
	
	
	public ServiceListAdapter(Context context , ArrayList serviceList){
		
		this.context = context;
		this.serviceList = serviceList;
		this.inflater = LayoutInflater.from(this.context);

		// dpToPx(80) gives the rounding radius in pixels, so the rounding scales with screen
		// density.
		headOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_photo)
				.showImageOnLoading(R.drawable.default_photo)
				.showImageOnFail(R.drawable.default_photo)
				.cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(dpToPx(80)))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisc(true).build();
		
		contentOptions = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.bg_img_service_item_default)
						.showImageOnLoading(R.drawable.bg_img_service_item_default)
						.showImageOnFail(R.drawable.bg_img_service_item_default)
						.cacheInMemory(true)
						.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
						.cacheOnDisc(true).build();

	}
	
	/**
	 * Codes 3 and 4 have their own card backgrounds; every other code, 1 and 2 included, falls to
	 * the unaccept background.
	 */
	private void setStatusBackground(View v, int status) {
		switch (status) {
		case 3:
			v.setBackgroundResource(R.drawable.bg_service_content_sendding);
			break;
		case 4:
			v.setBackgroundResource(R.drawable.bg_service_content_finish);
			break;
		default:
			v.setBackgroundResource(R.drawable.bg_service_content_unaccept);
			break;
		}
	}
	
	/**
	 * Returns a color resource id, not a color; getView resolves it with getColor. Code 3 maps to
	 * green, 4 to blue and the rest to gray, the same split setStatusBackground makes, so card and
	 * text change together.
	 */
	private int getStatusColor(int status) {
		int colorId;
		switch (status) {
		case 3:
			colorId = R.color.service_fragment_text_green;
			break;
		case 4:
			colorId = R.color.service_fragment_text_blue;
			break;
		default:
			colorId = R.color.service_fragment_text_gray;
			break;
		}
		return colorId;
	}
	
	/**
	 * Converts through AppUtils.dpToPx with this adapter's context.
	 */
	public int dpToPx(int dp) {
		return AppUtils.dpToPx(context, (float) dp);
	}

	@Override
	public int getCount() {
		return serviceList == null ? 0 : serviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return serviceList != null && this.serviceList.size() > position ? this.serviceList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceViewHolder holder = null;
		if (convertView == null) {
			holder = new ServiceViewHolder(this);
			convertView = inflater.inflate(R.layout.item_service_fragment, null);
			holder.rightAll = (LinearLayout) convertView.findViewById(R.id.item_service_ll_rightAll);
			holder.card = (LinearLayout) convertView.findViewById(R.id.item_service_ll_card);
			holder.headImage = (ImageView) convertView.findViewById(R.id.item_service_iv_headImg);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_service_tv_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_service_tv_time);
			holder.stateView = (TextView) convertView.findViewById(R.id.item_service_tv_state);
			holder.addressView = (TextView)convertView.findViewById(R.id.item_service_tv_address);
			holder.contentView = (TextView)convertView.findViewById(R.id.item_service_tv_content);
			holder.contentImage = (ImageView) convertView.findViewById(R.id.item_service_iv_contentImg);
			convertView.setTag(holder);
		} else {
			holder = (ServiceViewHolder) convertView.getTag();
			holder.clear();
		}
		
		// A missing "image" value concatenates as the text "null", so this URL is never null or
		// empty and the empty-URI placeholder cannot apply to it.
		String headImgUrl = PropertyApi.SERVER + "/sqjr" + (String) ((Map) serviceList.get(position)).get("image");
		ImageLoader.getInstance().displayImage(headImgUrl, holder.headImage, headOptions);
		
		// parseInt throws for a missing or non-numeric status; the same int indexes statusNames
		// below.
		int status = Integer.parseInt( (String) ((Map) serviceList.get(position)).get("status"));
		String sTime = (String) ((Map) serviceList.get(position)).get("sendTime");
		// 卡片颜色
		setStatusBackground(holder.card, status);
		holder.nameView.setText((CharSequence) ((Map) serviceList.get(position)).get("nickName"));// 姓名
		// The raw "sendTime" string goes to AppUtils.formatRelativeTime.
		holder.timeView.setText(AppUtils.formatRelativeTime(sTime));// 时间
		holder.stateView.setText(StatusLabels.statusNames.get(status));// 状态文字
		// The address line below uses the same resolved color, keeping both lines in the status
		// color.
		holder.stateView.setTextColor(context.getResources().getColor(getStatusColor(status)));
		// Room number and service name joined by one space; a missing value prints as "null".
		holder.addressView.setText((String) ((Map) serviceList.get(position)).get("roomNo") + " " + (String) ((Map) serviceList.get(position)).get("serviceName"));
		holder.addressView.setTextColor(context.getResources().getColor(getStatusColor(status)));// 地址及服务
		holder.contentView.setText((CharSequence) ((Map) serviceList.get(position)).get("contentDesc"));
		String imgUrl = PropertyApi.SERVER + "/sqjr" + (String) ((Map) serviceList.get(position)).get("image1");
		ImageLoader.getInstance().displayImage(imgUrl, holder.contentImage, contentOptions);
		
		return convertView;
	}
	
}
