/*
 * Takes a loaded live post detail, caches it in the hosting activity under the fragment's index,
 * and makes its live post the fragment's current post.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.entity.LivePostDetail;

/**
 * 直播详情加载成功
 */
class LivePostDetailListener implements MessageProvider.DetailListener {

  final CommentListFragment fragment;

  LivePostDetailListener(CommentListFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onDetail(LivePostDetail detail) {
    fragment.activity.putLivePostDetail(fragment.index, detail);
    fragment.livePost = detail.getLivePost();
    fragment.currentPost = fragment.livePost;
    // currentPost is set first, so ensureLoaded and refreshHeader both read the live post.
    fragment.ensureLoaded();
    fragment.refreshHeader();
  }
}
