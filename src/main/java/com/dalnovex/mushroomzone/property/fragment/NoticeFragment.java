/*
 * Shows the community notice list with pull-to-refresh and load-more, and opens the new-notice and
 * notice-detail screens. onCreate builds a NoticeHandler; onCreateView builds the views, adapter
 * and listeners; onResume then calls onRefresh, which asks PropertyApi for a first page of 20.
 * Results come back through the handler, which calls replaceNotices after a refresh and
 * appendNotices after a load-more. Both feed the shared notices list that the adapter shows.
 * Load-more asks for the page after the last item's sendDate.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.R;
import com.dalnovex.mushroomzone.property.adapter.NoticeListAdapter;
import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;
import com.dalnovex.mushroomzone.property.widget.XListView;
import com.dalnovex.mushroomzone.property.widget.XListViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 小区通知列表界面， 
 */
public class NoticeFragment extends Fragment implements XListViewListener {
	private View rootView;
	// 保存所有通知的列表容器
	List notices;
	// 获取小区通知列表请求的异步处理器
	private Handler handler;

	private RelativeLayout addNoticeLayout;// 发布通知的图标布局
	XListView noticeList; // 显示小区通知列表的组件
	TextView addLabelPressed, addLabel;
	ImageView addIcon, addIconPressed;
	private NoticeListAdapter adapter;// 小区通知列表适配器

	/**
	 * 初始化界面上的组件
	 */
	private void initViews() {
		// 获取标签和图标上的组件
		addNoticeLayout = (RelativeLayout) rootView.findViewById(R.id.notice_relativeLayout_add_notice);
		// 获取通知列表组件对象
		noticeList = (XListView) rootView.findViewById(R.id.notice_list);
		// 让列表组件支持上拉刷新和下拉获取更多
		noticeList.setPullLoadEnable(true);
		noticeList.setPullRefreshEnable(true);
		// 点击按钮时，改变按钮颜色所用到的标签和图标上的组件
		addLabelPressed = (TextView) rootView.findViewById(R.id.textView3);
		addLabel = (TextView) rootView.findViewById(R.id.textView2);
		addIcon = (ImageView) rootView.findViewById(R.id.notice_tv_add);
		addIconPressed = (ImageView) rootView.findViewById(R.id.notice_tv_add1);
	}

	/**
	 * 初始化通知列表适配器
	 */
	private void initAdapter() {
		// A new list is made on every onCreateView, so a rebuilt view starts empty until the next
		// refresh.
		notices = new ArrayList();
		adapter = new NoticeListAdapter(getActivity(), notices);
		noticeList.setAdapter(adapter);
	}

	/**
	 * 初始化用来接收通知列表请求结果的异步处理器
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new NoticeHandler(this);
	}
	/**
	 * 为相关的组件注册事件监听器
	 */
	private void bindListeners() {
		// 发布通知图标和标签的单击事件监听器
		addNoticeLayout.setOnTouchListener(new NoticeTouchListener(this));
		// 小区通知列表的上拉刷新和点击下部获取更多数据列表的监听注册
		noticeList.setXListViewListener(this);
		// 小区通知单击事件监听器，跳转到小区通知详细界面
		noticeList.setOnItemClickListener(new NoticeItemClickListener(this));
		noticeList.setOnTouchListener(new DisallowInterceptTouchListener(this));
	}

	@Override
	/**
	 * 下拉刷新的逻辑
	 */
	public void onRefresh() {
		// Skips the request once the fragment is detached or its Activity is finishing, since the
		// request needs the Activity as context; the empty string leaves the cursor unset, unlike
		// onLoadMore, which passes a sendDate.
		if (getActivity() != null && !getActivity().isFinishing()) {
			PropertyApi.getNoticeList(
					getActivity(),
					handler,
					AppUtils.getCommNo(getActivity()),
					"",
					20);
		}
	}

	/**
	 * @param newNotices
	 *            加载更多操作完成之后，将数据保存到列表容器上
	 */
	protected void appendNotices(List newNotices) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			this.notices.addAll(newNotices);
			adapter.notifyDataSetChanged();
			// 注销上拉刷新作用，如果本次获取的数据是0条
			if(newNotices.size() == 0){
				noticeList.setPullLoadEnable(false);
			} else {
				noticeList.setPullLoadEnable(true);
			}
		}
	}

	@Override
	/**
	 * 当用户向下滚动到列表底部时的操作,加载更多数据
	 */
	public void onLoadMore() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			// With no loaded items there is no sendDate to page from, so the pending load-more is
			// just closed.
			if (notices.size() > 0) {
				// Pages by cursor: the sendDate string of the last held notice marks where the
				// next batch of 20 starts.
				PropertyApi.getNoticeList(
						getActivity(),
						handler,
						AppUtils.getCommNo(getActivity()),
						(String) ((Map) notices.get(notices.size() - 1)).get("sendDate"),
						20);
			} else {
				// 告诉列表控件上拉已经完成
				noticeList.stopLoadMore();
			}
		}
	}

	/**
	 * 更新所有的数据，通常用于更新界面
	 */
	protected void replaceNotices(List newNotices) {
		notices.clear();
		notices.addAll(newNotices);
		adapter.notifyDataSetChanged();
		
		// 取消列表的上拉功能，如果获取的数据小于一页的大小
		if(notices.size() < 20){
			// The threshold 20 matches the requested page size; for example a refresh returning 12
			// items is treated as the last page and turns load-more off, while 20 items leave it
			// on.
			noticeList.setPullLoadEnable(false);
		} else {
			noticeList.setPullLoadEnable(true);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is made once here, before onResume triggers the first request, and it
		// outlives view rebuilds.
		initHandler();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// 加载小区通知主界面的布局模板
		rootView = inflater.inflate(R.layout.activity_notice, container, false);

		// 取消所有通知栏消息
		NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		// getSystemService may return null, in which case the cancel is skipped.
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
		// 初始化界面上的各个组件
		initViews();
		// 初始化列表适配器
		initAdapter();
		// 让各个监听器上工作
		bindListeners();
		// 返回主界面
		return rootView;
	}

	/**
	 * 加载fragment时,强制刷新列表
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads the first page, replacing whatever was shown.
		onRefresh();
	}

}
