/*
 * Receives posts fetched by LivePostListFragment and merges them by the mode it was built with: 1
 * appends, 0 prepends, and -1 fills the list and scrolls to the post whose live index was asked
 * for. After merging, it sets the activity title from the live total and turns pull-refresh off
 * when the first held post is at index 0. It then rebuilds the share service and redraws the list.
 */
package com.garsavel.treehole.fragment;

import android.util.Log;

import com.garsavel.treehole.R;
import com.garsavel.treehole.SerializeActivity;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.entity.Post;

import java.util.List;

class PostListCallback implements MessageProvider.PostsListener {
	final LivePostListFragment fragment;
	/**
	 * Holds the load mode, not a list position.
	 */
	final int position;
	PostListCallback(LivePostListFragment liveFragment, int position) {
		fragment = liveFragment;
		this.position = position;
	}
	/**
	 * 实时接口回调
	 * @param posts
	 */
	@Override
	public void onPosts(List<Post> posts) {
		if (position == 1) {
			if (posts != null && posts.size() != 0) {
				fragment.posts.addAll(posts);
			}
		} else if(position == 0){
			// A refresh prepends; like mode 1, a null list is skipped.
			if (posts != null) {
				fragment.posts.addAll(0, posts);
			}
		}else if(position == -1){
			fragment.posts.addAll(posts);
			int index = fragment.findPositionByIndex(fragment.indexForLivePost);
			// One is added to step past the row ahead of the posts: a match at posts index 2
			// scrolls to row 3, and no match gives -1 + 1 = row 0.
			index = index + 1;
			fragment.adapter.notifyDataSetChanged();
			Log.d("count=", fragment.adapter.getCount() + "");
			// The scroll is posted to the list's queue, so it runs after this notifyDataSetChanged
			// call.
			fragment.listView.post(new ScrollToPositionRunnable(this,index));
		}

		if (null != posts && posts.size() > 0) {
			try {
				// The total comes from the first post of this batch; a missing live param is
				// logged and the title is left unchanged.
				int total = posts.get(0).getIndividuation().getLiveParam().getTotal();
				if (fragment.getActivity() instanceof SerializeActivity) {
					((SerializeActivity) fragment.getActivity()).getTitleView().setText(fragment.getString(R.string.live_progress, total));
				}
			} catch (Exception e) {
				Log.e("ListFragment", "ERROR LIVE PARAM", e);
			}
		}

		if (fragment.posts != null && fragment.posts.size() > 0) {
			try {
				int index = fragment.posts.get(0).getIndividuation().getLiveParam().getIndex();
				if (index == 0) {
					fragment.listView.setPullRefreshEnabled(false);
				}
			} catch (Exception e) {
				Log.e("ListFragment", "ERROR LIVE PARAM", e);
			}

		}
		fragment.shareLive();
		fragment.adapter.notifyDataSetChanged();
		fragment.finishLoading();
	}
}
