/*
 * Base for post-list fragments whose list is picked by subclasses through getListType and
 * getListKey. setupHeader first fills posts from the cache for the key. loadData then either
 * reloads page 0 or fetches the next page, anchored on the last post's id, and the callback
 * objects handle the results. saveCache writes posts back under the same key, adds the sink entry
 * and refreshes the adapter and footer. setupList attaches scroll listeners that read this
 * fragment's listView, postCache and list type.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

import com.common.util.log.core.ErrorLogger;
import com.garsavel.treehole.TreeholeActivity;
import com.garsavel.treehole.account.SyncProvider;
import com.garsavel.treehole.config.OneTimeMessageStore;
import com.garsavel.treehole.config.PostCache;
import com.garsavel.treehole.entity.Post;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public abstract class BaseListFragment2 extends PostListFragment {
    PostCache postCache;
    OneTimeMessageStore oneTimeMessageStore;
    /**
     * Page number sent with each fetch. It is reset to 0 on reload and advanced by one before
     * every load-more request, whatever that request's outcome.
     */
    int pageIndex = 0;
    boolean loading2 = false;

    public BaseListFragment2() {
        super();
    }

    @Override
    public void injectDependencies() {
        super.injectDependencies();
        postCache = injector.get(PostCache.class);
        oneTimeMessageStore = injector.get(OneTimeMessageStore.class);
    }

    @Override
    public void setupHeader() {
        mode = 1;
        // Cached posts for this list's key. A null result leaves an empty LinkedList, so later
        // size and add calls have a list to work on.
        posts = treeholeApi.getPostsByKey(getListKey());
        treeholeApi.removeOneTimeMessages(posts);
        if (posts == null) {
            posts = new LinkedList<Post>();
        } else {
            addSinkPost();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setupList(View view) {
        super.setupList(view);
        // The hosting activity must be a TreeholeActivity, or this cast throws.
        setOnRefreshListener(((TreeholeActivity) activity).getScrollListener());
        // ListScrollListener shows the post guide when row 10 reaches the top, and
        // PostRecommendScrollListener marks visible recommended posts read; both read fields of
        // this fragment.
        listView.addOnXScrollListener(new ListScrollListener(this));
        listView.addOnXScrollListener(new PostRecommendScrollListener(this));
        listView.addOnXScrollListener(new VisiblePostListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page becomes visible, analytics starts "NEW_PAGE" and logs an event; when it is
        // hidden, the page is ended. Both happen before the superclass records the hint.
        if (isVisibleToUser) {
            MobclickAgent.onPageStart("NEW_PAGE");
            MobclickAgent.onEvent(context2, "TREEHOLE_NEW_PAGE");
        } else {
            MobclickAgent.onPageEnd("NEW_PAGE");
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    abstract int getListType();

    abstract String getListKey();

    @Override
    public void loadData(int mode) {
        ErrorLogger.info("LISTFRAGMENT", "THE OBJECT " + String.valueOf(this));
        setPosition(1);
        guideManager.resetLikeGuide();

        // Mode 0 reloads from page 0 with no anchor post. Any other mode loads more, anchored on
        // the id of the last post held. Example: after a reload, two load-more calls send
        // pageIndex 1 then 2; with an empty list the anchor id stays null.
        if (mode == 0) {
            pageIndex = 0;
            treeholeApi.fetchPostList(null, pageIndex,
                    new ReloadCallback(this),
                    new ErrorCallback(this), getListType(), getListKey());
        } else {
            String postId = null;
            if (posts.size() > 0) {
                postId = posts.get(posts.size() - 1).getPostId();
            }
            pageIndex++;
            treeholeApi.fetchPostList(postId, pageIndex,
                    new EndOfListCallback(this),
                    new ErrorReportCallback(this), getListType(), getListKey());
        }
    }

    // Inserts the sink entry at position 9, or at the end of shorter lists, when the server switch is on
    final void addSinkPost() {
        // Example: with 20 posts the entry lands at index 9, the tenth row; with 9 posts index 9
        // is also the end; with 5 posts it goes at index 5. The switch is read from SyncProvider
        // on every call, and each call inserts one entry.
        boolean enableSinkPost;
        SyncProvider syncProvider = injector.get(SyncProvider.class);
        enableSinkPost = (syncProvider.getSwitchs().openSink == 1);
        ErrorLogger.info("ListFragment", "ENABLE SINK POST CHECK " + String.valueOf(enableSinkPost));
        if (enableSinkPost) {
            Post post = new Post();
            post.setToSinkEntry();
            int sinkIndex = 9;
            if (posts.size() > 8) {
                posts.add(sinkIndex, post);
            } else {
                posts.add(posts.size(), post);
            }
        }
    }

    public void saveCache() {
        try {
            if (treeholeApi != null) {
                // Posts are handed to the cache before the sink entry is inserted; then the
                // adapter is refreshed and the footer hidden. A null treeholeApi skips all of it,
                // and any exception is printed and swallowed.
                treeholeApi.cachePosts(getListKey(), posts);
                addSinkPost();
                adapter.notifyDataSetChanged();
                listView.setFooterHidden(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
