/*
 * On every scroll event of a list with type 0, walks the fully visible rows and marks each
 * recommended post as read in PostCache; other list types are left alone. Rows whose item is not a
 * Post, such as header or footer rows, are skipped. Errors are logged per row, so one bad row does
 * not stop the rest, and an outer catch covers the whole pass.
 */
package com.garsavel.treehole.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.common.util.log.core.ErrorLogger;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.widget.XListView;

class PostRecommendScrollListener implements XListView.OnXScrollListener{

    final BaseListFragment2 fragment;

    PostRecommendScrollListener(BaseListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int i, int j, int k) {
        try {
            if (fragment.getListType() == 0) {
                int firstIndex = fragment.listView.getFirstVisiblePosition();
                int lastIndex = fragment.listView.getLastVisiblePosition();
                // Skip the last row when it is only partly visible
                if (fragment.listView.getChildAt(lastIndex) == null ||
                    fragment.listView.getChildAt(lastIndex).getBottom() > fragment.listView.getHeight()) {
                    // Keeps at least one row to scan when only one is on screen.
                    if (lastIndex > firstIndex) {
                        lastIndex--;
                    }
                }

                for (int index = firstIndex; index <= lastIndex; index++) {
                    try {
                        Object obj = fragment.listView.getItemAtPosition(index);
                        if (obj instanceof Post) {
                            Post post = (Post)obj;
                            // A post counts as recommended only when getIsRecommend returns
                            // exactly 1.
                            if (post.getIsRecommend() == 1) {
                                fragment.postCache.markRealtimeRead(post);
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.error("ListFragment", "wtf", e);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.error("ListFragment", "wtf", e);
        }
    }

    @Override
    public void onViewAttached(View view) {
    }
}
