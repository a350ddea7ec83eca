/*
 * Forward listener used by LivePostListFragment whose onError does nothing, so forward errors
 * produce no message.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;

class PostDetailEmptyCallback implements MessageProvider.ForwardListener {
    final LivePostListFragment owner;

    PostDetailEmptyCallback(LivePostListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errorCode, String message) {
        //Do nothing
    }
}
