/*
 * Handles a page result for a BaseListFragment2 list. Page 0 ends load-more. Every page then
 * refills the fragment's posts from the cache, appends the sink post and redraws the list.
 */
package com.garsavel.treehole.fragment;

import android.widget.Toast;

import com.garsavel.treehole.account.MessageProvider;

class EndOfListCallback implements MessageProvider.PageListener {
	final BaseListFragment2 fragment;
	EndOfListCallback(BaseListFragment2 listFragment) {
		fragment = listFragment;
	}
	@Override
	public void onPage(int page) {
		if (page == 0) {
			// The toast shows only when the last visible row is posts.size()+1, so the user is at
			// the very bottom: with 20 posts, that is row 21.
			if(fragment.listView.isLoadMoreEnabled() && fragment.listView.getLastVisiblePosition()==fragment.posts.size()+1){
				Toast.makeText(fragment.context, "\u5df2\u7ecf\u5230\u5e95\u4e86", Toast.LENGTH_SHORT).show();
			}
			fragment.listView.setPullLoadEnabled(false);
		}
		fragment.treeholeApi.loadPostsFromCache(this.fragment.getListKey(), this.fragment.posts);
		fragment.addSinkPost();
		fragment.adapter.notifyDataSetChanged();
		fragment.finishLoading();
	}
}
