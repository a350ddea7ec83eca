/*
 * Runs after the comment screen's post has been reloaded. It reads the fresh copy from the post
 * service and copies its live data, type and counts onto the activity's post. It then redraws,
 * jumps the page indicator and closes the loading dialog.
 */
package com.garsavel.treehole;

import android.app.Dialog;

import com.common.util.log.core.ErrorLogger;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.entity.Post;

class PostRefreshListener implements MessageProvider.PageListener {
    final CommentActivity activity;
    final boolean refreshLast;
    final Dialog dialog;

    PostRefreshListener(CommentActivity activity, boolean refreshLast, Dialog dialog) {
        this.activity = activity;
        this.refreshLast = refreshLast;
        this.dialog = dialog;
    }

    @Override
    public void onPage(int actualPage) {
        Post post = this.activity.postService.getPostById(this.activity.post.getPostId());
        try {
            // For type 11 posts whose first post is found in the service list, the fresh copy's
            // index is set to the position of the current post id.
            if (post.getPostType() == 11 &&
                    this.activity.postService.getIndex(this.activity.post.getIndividuation().getLiveParam().getFirstPostId()) >= 0) {
                post.getIndividuation().getLiveParam().setIndex(
                        this.activity.postService.getIndex(this.activity.post.getPostId()));
            }
        } catch (Exception e) {
            ErrorLogger.logException("CommentActivity", "wtf", e);
        }
        this.activity.post.updateLiveParam(post);
        this.activity.post.setPostType(post.getPostType());
        this.activity.post.setLikeNum(post.getLikeNum());
        this.activity.post.setCommentNum(post.getCommentNum());

        this.activity.refreshUi();
        try {
            // refreshLast selects the last page, so a total of 5 selects index 4; otherwise a
            // non-negative livePostIndex is restored.
            if (this.refreshLast)
                this.activity.pageIndicator.selectPage(this.activity.livePostParam.getTotal() - 1);
            else if (this.activity.livePostIndex >= 0)
                this.activity.pageIndicator.selectPage(this.activity.livePostIndex);
        } catch (Exception e) {
            ErrorLogger.logException("CommentActivity", "wtf", e);
        }
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
            ErrorLogger.logException("CommentActivity", "wtf", e);
        }
    }
}
