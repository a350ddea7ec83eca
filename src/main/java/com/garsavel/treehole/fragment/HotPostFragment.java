/*
 * Post list for the hot ranking. It seeds posts from the API's current hot list when the header is
 * set up, reports page start, end and stay time to analytics on visibility changes, and fetches
 * from the server only for page 0. Fetch results come back through HotLoadSuccessCallback and
 * HotLoadErrorCallback, which write posts, adapter and loading and then end the loading state.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

import com.dalvilia.tracking.PageTracker;
import com.umeng.analytics.MobclickAgent;
import com.garsavel.treehole.TreeholeActivity;

import java.util.LinkedList;

public class HotPostFragment extends PostListFragment {

	/**
	 * Set in onLoadMore once the footer is the last visible row; nothing in this class clears it.
	 */
	boolean reachedEnd = false;

	public HotPostFragment() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			MobclickAgent.onPageStart("HOT_PAGE");
			MobclickAgent.onEvent(context2, "TREEHOLE_POPULAR_PAGE");
			PageTracker.onPageView("热榜页面");
			PageTracker.beginDuration("热榜的停留时间统计");
		} else {
			MobclickAgent.onPageEnd("HOT_PAGE");
			PageTracker.endDuration("热榜的停留时间统计");
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void setupList(View view) {
		super.setupList(view);
		// The host must be a TreeholeActivity; its scroll listener becomes this list's refresh
		// listener.
		setOnRefreshListener(((TreeholeActivity) activity).getScrollListener());
		listView.initFooter();
	}

	@Override
	public void setupHeader() {
		mode = 2;
		posts = treeholeApi.getHotPosts();
		// A null list from the API becomes an empty list so later size checks and copies have a
		// list; a non-null list just triggers a redraw.
		if (posts == null) {
			posts = new LinkedList<>();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void loadData(int page) {
		setPosition(2);
		// Only page 0 starts a network fetch; any later page just ends loading, so the hot list
		// has a single page.
		if (page == 0) {
			treeholeApi.fetchHotPosts(new HotLoadSuccessCallback(this),
					new HotLoadErrorCallback(this));
		} else {
			finishLoading();
		}
	}

	@Override
	public void onLoadMore() {
		if (!reachedEnd) {
			if (listView.hasFooter()
					&& listView.getLastVisiblePosition() == ((posts.size() + 1))) {
				reachedEnd = true;
			}
		}
		finishLoading();
	}
}
