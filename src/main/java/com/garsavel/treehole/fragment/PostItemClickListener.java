/*
 * Opens the comment screen for a tapped live post. It marks the post as current in the live
 * repository, starts CommentActivity and then finishes the host activity.
 */
package com.garsavel.treehole.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsavel.treehole.CommentActivity;

class PostItemClickListener implements AdapterView.OnItemClickListener {
	final LivePostListFragment fragment;
	PostItemClickListener(LivePostListFragment liveFragment) {
		fragment = liveFragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// List rows run one ahead of posts, so row 1 opens posts.get(0).
		final Intent intent = CommentActivity.newIntentForPost(fragment.position, fragment.posts.get(position - 1));
		fragment.liveRepository.setCurrentPost(fragment.posts.get(position - 1));
		fragment.startActivity(intent);
		fragment.getActivity().finish();
	}
}
