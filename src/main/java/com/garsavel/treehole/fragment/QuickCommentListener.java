/*
 * Handles the comment button on a post card: records analytics, scrolls the list, then passes the
 * post to the fragment.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

import com.garsavel.treehole.entity.Post;
import com.umeng.analytics.MobclickAgent;
import com.dalvilia.tracking.PageTracker;

class QuickCommentListener implements View.OnClickListener {

	final PostListFragment fragment;
	final int position;
	final Post post;
	
	QuickCommentListener(PostListFragment fragment, int position, Post post) {
		this.fragment = fragment;
		this.position = position;
		this.post = post;
	}

	@Override
	public void onClick(View view) {

		MobclickAgent.onEvent(fragment.getActivity(), "QUICK_COMMENT");
		PageTracker.trackEvent("卡片上的评论");

		// Selects the row after position, for example row 4 for position 3, and skips the scroll
		// when that row is outside the list's count.
		if (position + 1 >= 0 && position + 1 < fragment.listView.getCount()) {
			fragment.listView.setSelection(position + 1);
		}

		fragment.notifyPostClick(post);
	}
}
