/*
 * When the comment post fragment reports it is done, sets its whisper mode from whether the
 * activity reports the post as the user's own.
 */
package com.garsavel.treehole;

import com.garsavel.treehole.fragment.CommentPostFragment;

class CommentPostListener implements CommentPostFragment.OnDoneCallback {
    
    final CommentActivity activity;

    CommentPostListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public void onDone() {
        activity.commentPostFragment.setWhisperMode(activity.isOwnPost());
    }
    
}
