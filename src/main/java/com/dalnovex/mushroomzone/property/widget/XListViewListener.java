/*
 * Callbacks from XListView. Each one must be answered with stopRefresh or stopLoadMore, or the
 * next request of that kind is blocked.
 */
package com.dalnovex.mushroomzone.property.widget;

/**
 * XListView 的下拉刷新与加载更多回调
 */
public interface XListViewListener {

	void onRefresh();

	void onLoadMore();
}
