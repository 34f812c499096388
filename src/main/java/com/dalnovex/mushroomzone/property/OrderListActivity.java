/*
 * Shows a pull-to-refresh, load-more list of tasks filtered by tabIndex. Every fetch goes through
 * PropertyApi.getTaskList with a page size of 20 and the handler built by initHandler, so replies
 * arrive in OrderListHandler. First loads, refreshes and resumes send empty time cursors.
 * onLoadMore sends the time of the last loaded item as the cursor for the current filter. Clicks
 * on the filter text, the state buttons and the rows are handled by separate listener classes that
 * receive this activity.
 */
package com.dalnovex.mushroomzone.property;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.adapter.OrderListAdapter;
import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;
import com.dalnovex.mushroomzone.property.widget.XListView;
import com.dalnovex.mushroomzone.property.widget.XListViewListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * 任务（工单）列表 *
 */
public class OrderListActivity extends BaseActivity implements XListViewListener {
	ImageView arrowImage;
	LinearLayout tabLayout;
	Button timeButton, stateButton, finishedButton, unfinishedButton;

	TextView browseText;
	LinearLayout titleLayout;

	ArrayList orderList = new ArrayList();
	XListView listView;
	OrderListAdapter adapter;

	/**
	 * Static, so every instance shares it; onResume reloads only while it is 0.
	 */
	static int needRefresh = 0; // 刷新标志

	int tabIndex; // 订单过滤条件
	PopupWindow popupWindow;
	private Handler handler;
	Context context;

	private void initViews() {
		titleLayout = (LinearLayout) findViewById(R.id.orderlist_ll_title);
		browseText = (TextView) findViewById(R.id.orderlist_text_browse);
		arrowImage = (ImageView) findViewById(R.id.orderlist_img_arrow);

		tabLayout = (LinearLayout) findViewById(R.id.orderlist_ll_tab);
		finishedButton = (Button) findViewById(R.id.orderlist_btn_finished);
		unfinishedButton = (Button) findViewById(R.id.orderlist_btn_unfinished);

		listView = (XListView) findViewById(R.id.orderlist_listview_xlv);
		adapter = new OrderListAdapter(this, orderList);
		listView.setAdapter(adapter);
		// 设置是否加载更多
		listView.setPullLoadEnable(true);
		// 设置刷新
		listView.setPullRefreshEnable(true);
		listView.setSelector(R.color.transparent);// 去除背景色

		// Set here because onCreate's first request and every later one pass this field as the
		// context.
		context = this;
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		this.handler = new OrderListHandler(this);
	}

	private void initListeners() {
		browseText.setOnClickListener(new OrderFilterPopupClickListener(this));
		unfinishedButton.setOnClickListener(new OrderStateTabSelectListener(this));
		finishedButton.setOnClickListener(new OrderStateTabClickListener(this));

		// This activity receives the pull gestures as onRefresh and onLoadMore.
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new OrderListItemClickListener(this));
	}

	// 刷新获取最新数据
	@Override
	public void onRefresh() {
		PropertyApi.getTaskList(context, handler, AppUtils.getUserNo(context),
				AppUtils.getCommNo(context),
				20, tabIndex, "", "", "");
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		// Each cursor is read from the last item's map and stays empty when the list is empty.
		String acceptTime = "";
		if (orderList != null && orderList.size() > 0) {
			acceptTime = (String) ((Map) orderList.get(orderList.size() - 1))
					.get("acceptTime");
		}
		String assignTime = "";
		if (orderList != null && orderList.size() > 0) {
			assignTime = (String) ((Map) orderList.get(orderList.size() - 1))
					.get("assignTime");
		}
		String completeTime = "";
		if (orderList != null && orderList.size() > 0) {
			completeTime = (String) ((Map) orderList.get(orderList.size() - 1))
					.get("completeTime");
		}
		// Only the cursor for the current filter is sent: with tabIndex 1 and a last item whose
		// assignTime is T, the call passes ("", T, ""). A tabIndex outside 0 to 2 sends no
		// request.
		if (tabIndex == 0) {
			PropertyApi.getTaskList(context, handler, AppUtils.getUserNo(context),
					AppUtils.getCommNo(context),
					20, tabIndex, acceptTime, "", "");
		} else if (tabIndex == 1) {
			PropertyApi.getTaskList(context, handler, AppUtils.getUserNo(context),
					AppUtils.getCommNo(context),
					20, tabIndex, "", assignTime, "");
		} else if (tabIndex == 2) {
			PropertyApi.getTaskList(context, handler, AppUtils.getUserNo(context),
					AppUtils.getCommNo(context),
					20, tabIndex, "", "", completeTime);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_orderlist);
		MyApplication.getInstance().addActivity(this);

		// 初始化组件，处理器，listener
		initViews();
		// The handler must exist before the request below, which passes it.
		initHandler();
		initListeners();
		// 加载数据
		PropertyApi.getTaskList(context, handler, AppUtils.getUserNo(context),
				AppUtils.getCommNo(context),
				20, 0, "", "", "");
		// Set after the request, which uses the literal 0 that matches this value.
		tabIndex = 0;

	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so while needRefresh is 0 the first display
		// sends two identical requests.
		if (needRefresh == 0) {
			// 加载数据
			PropertyApi.getTaskList(context, handler, AppUtils.getUserNo(context),
					AppUtils.getCommNo(context),
					20, tabIndex, "", "", "");
		}

		super.onResume();
	}

}
