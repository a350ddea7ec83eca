/*
 * Post list for mode 6 that pages by both a page number and the id of the last post held.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.entity.Post;

import java.util.LinkedList;

public class MarrowMsgsFragment extends PostListFragment {

    int page = 0;

    /**
     * Uses the cached posts, or an empty list when none are cached yet.
     */
    @Override public void setupHeader() {
        mode = 6;
        posts = treeholeApi.getMarrowPosts();
        if (posts == null) {
            posts = new LinkedList<Post>();
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void loadData(int id) {
        setPosition(6);
        // id 0 restarts with a null last id and page 0, and uses the reset error listener.
        if (id == 0) {
            page = 0;
            treeholeApi.fetchMarrowPosts(null, page, new MarrowMsgsLoadListener(this),
                    new MarrowMsgsErrorResetListener(this));
        } else {
            // With no posts there is no last id to page from, so load-more just stops.
            if (posts.size()==0){
                listView.stopLoadMore();
                return;
            }
            // For posts [a, b, c], c's id is sent with the incremented page number.
            String lastId = posts.get(posts.size() - 1).getPostId();
            treeholeApi.fetchMarrowPosts(lastId, ++page, new MarrowMsgsPageListener(this),
                    new MarrowMsgsErrorListener(this));
        }
    }
}
