/*
 * Runs on the thread that built it and turns the results of notice requests into list updates on
 * NoticeFragment, ending the matching refresh or load-more animation first.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.List;

// 处理各种小区通知请求的消息的异步处理器
class NoticeHandler extends Handler
{
	final NoticeFragment owner;
	
	NoticeHandler(NoticeFragment owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// 160 and 161 end a refresh, and 162 and 163 end a load-more; 160 and 162 carry a List of
		// rows, while 161 and 163 carry text that is shown as a long toast.
		switch (msg.what)
		{
		case 161:
			// 告诉列表控件支持下拉刷新已经完成
			owner.noticeList.stopRefresh();
			if(owner.getActivity() != null) 
				Toast.makeText(owner.getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
			break;
			
		case 160:
			// 告诉列表控件支持下拉刷新已经完成
			owner.noticeList.stopRefresh();
			owner.replaceNotices((List) msg.obj);
			break;
			
		case 162:
			// 告诉列表控件支持上拉刷新已经完成
			owner.noticeList.stopLoadMore();
			owner.appendNotices((List) msg.obj);
			break;
			
		case 163:
			// 告诉列表控件支持上拉刷新已经完成
			owner.noticeList.stopLoadMore();
			if(owner.getActivity() != null) 
				Toast.makeText(owner.getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
			break;
		}
	}
}
