/*
 * Reports the open post, or for type 11 posts the entry shown on the current pager page, through
 * the config service with success and error callbacks.
 */
package com.garsavel.treehole;

class ReportPostTask implements Runnable {
    final CommentActivity activity;

    ReportPostTask(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String postId = this.activity.post.getPostId();
        String contentId = postId;
        if (this.activity.post.getPostType() == 11) {
            contentId = this.activity.livePostDetails
                    .get(this.activity.viewPager.getCurrentItem()).getLivePost()
                    .getPostId();
        }

        this.activity.configService.report(contentId, new ReportSuccessCallback(this), new ErrorCallback(this));
    }
}
