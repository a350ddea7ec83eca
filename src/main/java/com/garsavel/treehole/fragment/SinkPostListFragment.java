/*
 * Post list in mode 5 that pages through sink posts. setupHeader starts a fresh load, and loadData
 * either restarts at page 0 or requests the next page.
 */
package com.garsavel.treehole.fragment;

public class SinkPostListFragment extends PostListFragment {

    int page = 0;

    @Override
    public void setupHeader() {
        mode = 5;
        loadData(0);
    }

    @Override
    public void loadData(int flag) {
        setPosition(5);
        if (flag == 0) {
            page = 0;
            treeholeApi.fetchSinkPosts(page, new SinkPostRefreshListener(this), new SinkPostLoadErrorListener(this));
        } else {
            String oldestPostId = posts.size() > 0 ? posts.get(posts.size() - 1).getPostId() : null;
            // page is incremented before the request, so the first load-more asks for page 1.
            treeholeApi.fetchSinkPosts(++page, new SinkPostPageListener(this), new SinkPostErrorListener(this));
        }
    }
}
