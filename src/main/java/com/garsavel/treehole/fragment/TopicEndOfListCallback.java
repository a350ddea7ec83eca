/*
 * Page listener for TopicMsgsFragment. On page 0, it shows a toast if load-more was on and then
 * turns load-more off. Every page then copies the topic posts into the fragment's list and redraws
 * it.
 */
package com.garsavel.treehole.fragment;

import android.widget.Toast;

import com.garsavel.treehole.account.MessageProvider;

class TopicEndOfListCallback implements MessageProvider.PageListener {
	final TopicMsgsFragment fragment;
	TopicEndOfListCallback(TopicMsgsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onPage(int page) {
		if (page == 0) {
			if(this.fragment.listView.isLoadMoreEnabled()){
				Toast.makeText(this.fragment.getActivity(), "\u5df2\u7ecf\u5230\u5e95\u4e86", Toast.LENGTH_SHORT).show();
			}
			fragment.listView.setPullLoadEnabled(false);
		}
		this.fragment.treeholeApi.copyTopicPosts(fragment.posts);
		this.fragment.adapter.notifyDataSetChanged();
		this.fragment.finishLoading();
	}
}
