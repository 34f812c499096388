/*
 * Opens NoticeDetailActivity with the clicked notice's map of fields as extras.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalnovex.mushroomzone.property.NoticeDetailActivity;
import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.Map;

/**
 * 点击小区通知后，跳转到详细情况界面,把所点通知所有信息发送到详细界面
 */
class NoticeItemClickListener implements AdapterView.OnItemClickListener
{

	final NoticeFragment owner;
	
	NoticeItemClickListener(NoticeFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// 点击响应事件，跳转到小区通知详细界面
		if (owner.notices != null && owner.notices.size()>0){
			// Positions are offset by one, so position 1 opens notices index 0. The size check
			// above skips clicks while the list is empty.
			AppUtils.startActivityWithExtras(owner.getActivity(), NoticeDetailActivity.class, false, (Map) owner.notices.get(position-1));
		}
	}

}
