/*
 * Post list of the user's own posts (mode 4), paged by page number.
 */
package com.garsavel.treehole.fragment;

import android.util.Log;

import com.garsavel.treehole.entity.Post;

import java.util.LinkedList;

/**
 * 历史回顾
 */
public class HistoryFragment extends PostListFragment {

  int page = 0;

  /**
   * Starts from the posts the API already holds, using an empty list when there are none.
   */
  @Override public void setupHeader() {
    mode = 4;
    posts = treeholeApi.getUserPosts();
    if (posts == null) {
      posts = new LinkedList<Post>();
    } else {
      adapter.notifyDataSetChanged();
    }
    Log.d("ListFragment", "" + posts.size());
  }

  /**
   * id 0 reloads from page 0. Any other id fetches the next page only if at least 10 posts are
   * held; with 7, for example, load-more just stops.
   */
  @Override public void loadData(int id) {
    setPosition(4);
    if (id == 0) {
      page = 0;
      treeholeApi.fetchUserPosts(page, new HistorySuccessCallback(this), new HistoryLoadErrorListener(this));
    } else {
      if (posts.size() >= 10) {
        // Pre-increment, so the first paged request after a reload asks for page 1.
        treeholeApi.fetchUserPosts(++page, new HistoryLoadListener(this), new HistoryPageErrorListener(this));
      } else {
        //末尾加载完成
        listView.stopLoadMore();
        return;
      }

    }
  }
}
