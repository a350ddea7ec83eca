/*
 * Processes the server reply after a post is sent and folds the new post into MessageProvider's
 * in-memory state. On success it updates the account score. It prepends the post to its board's
 * list, or to the all-posts list when no boards exist, and to the topic list when the topic
 * matches. It then marks the pending post as published, records the fetch time and runs the
 * optional follow-up. Each cache update has its own try, so one failing step does not stop the
 * rest. A failed reply or an unexpected exception goes to the publish listener.
 */
package com.garsavel.treehole.account;

import android.text.TextUtils;

import com.garsavel.treehole.R;
import com.garsavel.treehole.entity.Board;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.List;

class PostSuccessListener implements HttpConnection.SuccessCallback {
    /**
     * Position of the target board in SyncProvider's board list for the current school, used as a
     * list index.
     */
    final int boardIndex;
    final MessageProvider owner;
    final MessageProvider.PublishListener publishListener;
    /**
     * Optional action run at the very end of a successful publish, and null is allowed.
     */
    final Runnable afterPost;

    PostSuccessListener(MessageProvider owner, MessageProvider.PublishListener publishListener, int boardIndex, Runnable afterPost) {
        this.owner = owner;
        this.publishListener = publishListener;
        this.boardIndex = boardIndex;
        this.afterPost = afterPost;
    }

    @Override
    public void onSuccess(String responseBody) {
        try {
            JsonResponse<Post> result =
                    owner.jsonSerializer.fromJson(
                            responseBody,
                            new PostResponseType(this).getType());

            if (!ResponseProcessor.isSuccessful(result)) {
                // Unlike most listeners in this package, publishListener is called without a null
                // check here and in the outer catch, so it must be non-null.
                publishListener.onError(result.getRc(), result.getError());
            } else {
                Post post = result.getData();
                try {
                    // Score handling sits in its own try, so a bad extend block cannot prevent the
                    // list updates below.
                    if (post.getExtend() != null) {
                        owner.accountProvider.setScore(post.getExtend().getScore());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Board lookup goes through the SyncProvider instance obtained from DiManager,
                // keyed by the account's school alias or its default.
                SyncProvider syncProvider = com.g.di.DiManager.get().get(SyncProvider.class);
                List<Board> boardList = syncProvider.getBoards(owner.accountProvider.getSchoolAliasOrDefault());

                try {
                    // Example: with no boards the post goes to the list keyed by the localized
                    // "all" string. With three boards and boardIndex 1, it goes to the list keyed
                    // by the name of board 1. An index of 3 or more is skipped. A null list or a
                    // missing key ends in the catch below and skips only this step.
                    if (boardList.size() == 0) {
                        // Inserting at index 0 places the new post ahead of every older entry in
                        // that list.
                        owner.postListByKey.get(owner.context.getString(R.string.all)).add(0, post);
                    } else {
                        if (boardIndex < boardList.size()) {
                            owner.postListByKey.get(boardList.get(boardIndex).getName()).add(0, post);
                        }
                    }
                } catch (Exception e) {
                    com.b.a.a.a.c.b("MessageProvider", e.getMessage(), e);
                }
                try {
                    //我的树洞与最新树洞处于连接状态
                    if (owner.topicPosts != null &&
                            owner.topicPosts.size() > 0 &&
                            TextUtils.equals(owner.topicPosts.get(0).getTopic(), post.getTopic())) {
                        // TextUtils.equals treats two null topics as equal, so a post without a
                        // topic also joins a list whose first post has none.
                        owner.topicPosts.add(0, post);
                    }
                } catch (Exception e) {
                    com.b.a.a.a.c.b("MessageProvider", e.getMessage(), e);
                }

                //将该贴内容保存
                owner.pendingPost.setPostId(post.getPostId());
                // Together with the server id copied just above, clearing the new flag marks
                // pendingPost as already stored on the server.
                owner.pendingPost.setNew(false);

                // Sets the last fetch time to the current wall-clock time in milliseconds.
                owner.setLastFetchTime(System.currentTimeMillis());

                if (afterPost != null) {
                    afterPost.run();
                }
            }
        } catch (Exception e) {
            // Exceptions outside the guarded blocks, such as a null decoded result, are reported
            // as rc -2.
            e.printStackTrace();
            publishListener.onError(-2, "The result is null");
        }
    }
}
