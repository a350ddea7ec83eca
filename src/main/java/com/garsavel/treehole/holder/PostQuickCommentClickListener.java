/*
 * Handles taps on a vote post's comment area, doing nothing unless the post's results are shown.
 * When they are, it logs a QUICK_COMMENT analytics event and walks the host TreeholeActivity, its
 * current SectionFragment and that fragment's current PostListFragment, then selects the post's
 * row and reports the click there; if any step in that chain does not match, the tap is ignored.
 */
package com.garsavel.treehole.holder;

import android.support.v4.app.Fragment;
import android.view.View;

import com.garsavel.treehole.TreeholeActivity;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.fragment.PostListFragment;
import com.garsavel.treehole.fragment.SectionFragment;
import com.umeng.analytics.MobclickAgent;

class PostQuickCommentClickListener implements View.OnClickListener {
    final VotePostHolder2 holder;
    /**
     * Receives the hasRecord flag computed in refresh, so quick comments only act once the current
     * user wrote the post or a vote record exists for it.
     */
    final boolean showResult;
    final Post item;

    PostQuickCommentClickListener(VotePostHolder2 holder, boolean showResult, Post item) {
        this.holder = holder;
        this.showResult = showResult;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (this.showResult) {
            MobclickAgent.onEvent(holder.context, "QUICK_COMMENT");

            // The row handed to the list is one past the holder's position; position 4 selects
            // item 5.
            int position = this.holder.position + 1;
            if (holder.context instanceof TreeholeActivity) {
                Fragment fragment = ((TreeholeActivity) holder.context).getCurrentFragment();
                if (fragment != null && fragment instanceof SectionFragment) {
                    SectionFragment sf = (SectionFragment) fragment;
                    Fragment cf = sf.getCurrentFragment();
                    if (cf instanceof PostListFragment) {
                        PostListFragment plf = (PostListFragment) cf;
                        plf.selectItem(position);
                        plf.notifyPostClick(item);
                    }
                }
            }
        }
    }
}
