/*
 * ListView with a header row whose height follows the finger and a footer row for loading more.
 * onTouchEvent resizes the header and decides on release whether to refresh; onScrollStateChanged,
 * the release check and the footer's click decide when to load more. refreshing and loading block
 * repeat requests until the owner calls stopRefresh or stopLoadMore after each callback.
 */
package com.dalnovex.mushroomzone.property.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表. The header is the list's first row (item positions are one
 * higher than the data index) and the footer its last; neither is an item that can be clicked.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener,
		View.OnClickListener {
	// 下拉距离与头部高度之比
	private static final float PULL_RATIO = 1.8f;

	private XListViewListener listener;
	private boolean pullRefreshEnable = false;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loading = false;

	private TextView headerText;
	private TextView footerText;
	private String refreshTime;
	// 头部高度超过它时松手刷新，刷新时头部保持这个高度
	private int refreshHeight;
	/**
	 * The header's current height in px; 0 means it is collapsed.
	 */
	private int headerHeight = 0;

	// -1 until the first event of a touch reaches onTouchEvent
	private float lastY = -1;
	private float downY = -1;
	// 最后一次松手时手指是否向上拖动过
	private boolean draggedUp = false;
	/**
	 * The distance in px a release must lie above the down point to count as an upward drag.
	 */
	private int touchSlop;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		// 60 dp: on a 3x screen the header must pass 180 px before a release refreshes.
		refreshHeight = (int) (60 * density);
		int padding = (int) (10 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		LinearLayout headerView = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		// Height 0 keeps the header collapsed until a pull gives it height; setHeaderHeight
		// changes it through these same params.
		headerView.addView(headerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable and with no data, so it never acts as a clickable item.
		addHeaderView(headerView, null, false);
		updateHeaderText();

		LinearLayout footerView = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(0, padding, 0, padding);
		footerText.setText("查看更多");
		footerText.setVisibility(View.GONE);
		footerView.addView(footerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Clicking the footer row calls startLoadMore, which does nothing while loading more is
		// off.
		footerView.setOnClickListener(this);
		addFooterView(footerView, null, false);

		setOnScrollListener(this);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// During a refresh the header keeps its height until stopRefresh.
		if (!enable && !refreshing) {
			setHeaderHeight(0);
		}
	}

	/**
	 * The footer shows only while loading more is on.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			footerText.setVisibility(View.VISIBLE);
		} else {
			footerText.setVisibility(View.GONE);
		}
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerText.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		updateHeaderText();
	}

	private void setHeaderHeight(int height) {
		// A negative height from an upward drag is clamped to 0.
		headerHeight = height < 0 ? 0 : height;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
		params.height = headerHeight;
		headerText.setLayoutParams(params);
		// The text follows the height, so crossing refreshHeight switches it to the release
		// prompt.
		updateHeaderText();
	}

	private void updateHeaderText() {
		String text;
		if (refreshing) {
			text = "正在刷新...";
		} else if (headerHeight > refreshHeight) {
			text = "松开刷新";
		} else {
			text = "下拉刷新";
		}
		if (refreshTime != null) {
			text = text + "\n最近更新：" + refreshTime;
		}
		headerText.setText(text);
	}

	private void startRefresh() {
		refreshing = true;
		// The header stays at refreshHeight until stopRefresh, and onRefresh is called from the
		// touch handler on the UI thread.
		setHeaderHeight(refreshHeight);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/**
	 * Not while a refresh runs, so a load-more page never lands on a list being replaced.
	 */
	private void startLoadMore() {
		if (!pullLoadEnable || loading || refreshing) {
			return;
		}
		loading = true;
		footerText.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds both positions when a touch reaches this method without its DOWN first.
		if (lastY == -1) {
			lastY = ev.getRawY();
			downY = lastY;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			downY = lastY;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// At the top a downward drag (or any drag while the header shows) resizes the header.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				// E.g. a 90 px drag grows the header by 50 px; an upward drag shrinks it by the
				// same ratio.
				setHeaderHeight(headerHeight + (int) (deltaY / PULL_RATIO));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Set before super reports the end of the scroll below. A tap's small jitter is no drag.
			draggedUp = downY - ev.getRawY() > touchSlop;
			lastY = -1;
			// A running refresh keeps its header. Otherwise a header released short of
			// refreshHeight, or any cancel, collapses to 0.
			if (!refreshing && headerHeight > 0) {
				if (pullRefreshEnable && headerHeight > refreshHeight
						&& ev.getActionMasked() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			// A list that fits on screen does not always report a scroll, so the footer is
			// checked here too.
			if (draggedUp && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			break;
		default:
			break;
		}
		// super runs for every event, so the list keeps scrolling while the header resizes.
		return super.onTouchEvent(ev);
	}

	/**
	 * 点击底部加载更多
	 */
	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	/**
	 * A fling the user pushed upward that ends with the footer on screen loads more.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// getCount includes the header and footer rows, so a last visible position of
			// getCount() - 1 means the footer is on screen.
			if (draggedUp && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			// Cleared at rest, so an earlier upward drag cannot trigger a load on a later scroll.
			draggedUp = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
