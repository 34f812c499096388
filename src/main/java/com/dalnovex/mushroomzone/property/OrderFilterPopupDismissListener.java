/*
 * When the filter popup closes, this shows the label again and hides the arrow. It sets the label
 * from needRefresh: 0 reads by time, and 1 or 2 reads by state.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;
import android.widget.PopupWindow;

class OrderFilterPopupDismissListener implements PopupWindow.OnDismissListener {

	final OrderFilterPopupClickListener owner;
	OrderFilterPopupDismissListener(OrderFilterPopupClickListener owner)	 { this.owner = owner;														}

	@Override
	public void onDismiss() {
		owner.activity.browseText.setVisibility(View.VISIBLE);
		owner.activity.arrowImage.setVisibility(View.GONE);
		if(OrderListActivity.needRefresh == 0){ /* 判断列表刷新的类型, 默认为按时间 */
			owner.activity.browseText.setText(R.string.browse_by_time);
		} else{
			owner.activity.browseText.setText(R.string.browse_by_state);
		}
	}

}
