/*
 * Opens the order-list filter popup under the title bar, offering browse by time or by state. The
 * static OrderListActivity.needRefresh holds the mode, with 0 meaning time and any other value
 * meaning state. That mode decides which option is highlighted here and which label the dismiss
 * listener shows. The two option listeners set the mode, close the popup and reload the list.
 */
package com.dalnovex.mushroomzone.property;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

class OrderFilterPopupClickListener implements View.OnClickListener {

	final OrderListActivity activity;
	OrderFilterPopupClickListener(OrderListActivity activity) 				 { this.activity = activity;												}

	/** 下拉框点击事件   */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// While the popup is open, the browse label is hidden and the arrow is shown. The dismiss
		// listener reverses this.
		activity.browseText.setVisibility(View.GONE);
		activity.arrowImage.setVisibility(View.VISIBLE);
		View popupView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.popup_select_orderlist_type, null);
		activity.popupWindow = new PopupWindow(activity.findViewById(R.layout.popup_select_orderlist_type), 210, 200);
		activity.popupWindow.setContentView(popupView);
		activity.timeButton = (Button)popupView.findViewById(R.id.popup_down_list_second);
		activity.stateButton = (Button)popupView.findViewById(R.id.popup_down_list_first);
		if(OrderListActivity.needRefresh == 0){ /* 点击弹出下拉框时,判断列表刷新的类型, 默认为按时间 */
			activity.timeButton.setTextColor(activity.getResources().getColor(R.color.black));
			activity.stateButton.setTextColor(activity.getResources().getColor(R.color.gray_hint));
		} else{
			activity.stateButton.setTextColor(activity.getResources().getColor(R.color.black));
			activity.timeButton.setTextColor(activity.getResources().getColor(R.color.gray_hint));
		}
		// A focusable popup with a background drawable closes on touches outside it and on the
		// back key.
		activity.popupWindow.setFocusable(true);
		activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        DisplayMetrics dm = new DisplayMetrics();        
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
        // The popup is 210 px wide, so subtracting half of it centers the popup. For example, a
        // 1080 px screen gives 540 - 105 = 435.
        int xOffset = dm.widthPixels/2 - 105;
        activity.popupWindow.showAsDropDown(activity.titleLayout, xOffset, 0);
        activity.popupWindow.setOnDismissListener(new OrderFilterPopupDismissListener(this));
       /* 点击关闭下拉框  */
		activity.stateButton.setOnClickListener(new OrderStateOptionClickListener(activity));
       /* 点击全部  */
		activity.timeButton.setOnClickListener(new OrderTimeOptionClickListener(activity));
	}
}
