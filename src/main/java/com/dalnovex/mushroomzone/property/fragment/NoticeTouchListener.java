/*
 * Gives the add-notice area a pressed look by swapping which label and icon views are visible, and
 * opens NewNoticeActivity as soon as a finger goes down.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.dalnovex.mushroomzone.property.NewNoticeActivity;
import com.dalnovex.mushroomzone.property.helper.AppUtils;

/**
 * 发布新的小区通知时，需要改变的颜色定义
 */
class NoticeTouchListener implements View.OnTouchListener
{
	final NoticeFragment owner;

	NoticeTouchListener(NoticeFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction()){
			// The screen opens on press rather than on release, so a touch that slides away still
			// opens it.
			case MotionEvent.ACTION_DOWN: 
				owner.addLabelPressed.setVisibility(View.VISIBLE);
				owner.addLabel.setVisibility(View.GONE);
				owner.addIconPressed.setVisibility(View.VISIBLE);
				owner.addIcon.setVisibility(View.GONE);
				AppUtils.startActivityWithExtras(owner.getActivity(),
						NewNoticeActivity.class, false, null);
				break;
			// Restores the normal label and icon that ACTION_DOWN hid. Opening the screen can turn
			// the release into a cancel.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				owner.addLabelPressed.setVisibility(View.GONE);
				owner.addLabel.setVisibility(View.VISIBLE);
				owner.addIcon.setVisibility(View.VISIBLE);
				owner.addIconPressed.setVisibility(View.GONE);
				break;
		}
		// Returning true for every event, including ACTION_DOWN, keeps the later UP or CANCEL
		// events coming here, so the normal look is restored.
		return true;
	}
}
