/*
 * On a reload page, copies the topic posts into TopicMsgsFragment's list, redraws it, clears the
 * loading flag and ends the loading display.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;

class TopicReloadCallback implements MessageProvider.PageListener {
	final TopicMsgsFragment fragment;
	TopicReloadCallback(TopicMsgsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onPage(int page) {
		this.fragment.treeholeApi.copyTopicPosts(this.fragment.posts);
		this.fragment.adapter.notifyDataSetChanged();
		this.fragment.loading = false;
		this.fragment.finishLoading();
	}
}
