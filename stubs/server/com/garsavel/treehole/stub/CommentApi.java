/*
 * Stand-in for the Treehole backend's comment endpoints (part of StubServer, test scope):
 * /post/commentsInPost, /post/commentsInVote, /post/comment, /comment/doLikes.
 */
package com.garsavel.treehole.stub;

import com.garsavel.treehole.stub.StubServer.ApiError;
import com.garsavel.treehole.stub.StubServer.Call;
import com.garsavel.treehole.stub.StubServer.Route;
import com.garsavel.treehole.stub.StubState.Comment;
import com.garsavel.treehole.stub.StubState.Post;
import com.garsavel.treehole.stub.StubState.User;

import java.util.Map;

import static com.garsavel.treehole.stub.StubState.map;

final class CommentApi {

    private CommentApi() {
    }

    static void addRoutes(Map<String, Route> routes, StubState s) {
        routes.put("/post/commentsInPost", new Route(c -> s.commentsView(s.post(c.req("postId")), c.user), StubServer.AUTH_OPTIONAL));
        routes.put("/post/commentsInVote", new Route(c -> s.visibleComments(s.post(c.req("postId")), c.user), StubServer.AUTH_OPTIONAL));
        routes.put("/post/comment", new Route(c -> comment(s, c), StubServer.AUTH_REQUIRED));
        routes.put("/comment/doLikes", new Route(c -> like(s, c), StubServer.AUTH_REQUIRED));
    }

    /**
     * A comment, a reply (replyToId = the user replied to) or a whisper (whisper 1: seen only by
     * its writer, the post's owner and the one replied to). The owner and the one replied to get
     * a notice; the writer gets a point.
     */
    static Object comment(StubState s, Call c) {
        User user = c.user();
        Post post = s.post(c.req("postId"));
        String content = PostApi.checkContent(c);
        int whisper = c.num("whisper", 0);
        if (whisper != 0 && whisper != 1) {
            throw new ApiError(101, "whisper只能是0或1");
        }
        Comment comment = s.newComment(post, user);
        comment.userName = c.str("userName").isEmpty() ? user.userName : c.str("userName");
        comment.content = content;
        comment.replyToId = c.str("replyToId").isEmpty() ? null : c.str("replyToId");
        comment.replyToName = c.str("replyToName").isEmpty() ? null : c.str("replyToName");
        comment.whisper = whisper;
        user.score++;
        s.notify(post.userId, 1, post, user, comment.userName, comment);
        if (comment.replyToId != null && !comment.replyToId.equals(post.userId)) {
            s.notify(comment.replyToId, 1, post, user, comment.userName, comment);
        }
        return s.commentJson(comment, post);
    }

    /** isLike 1 adds a like to the comment, 0 takes one away. */
    static Object like(StubState s, Call c) {
        c.user();
        Comment comment = s.comments.get(c.req("commentId"));
        if (comment == null) {
            throw new ApiError(102, "评论不存在");
        }
        int isLike = c.num("isLike", -1);
        if (isLike != 0 && isLike != 1) {
            throw new ApiError(101, "isLike只能是0或1");
        }
        comment.likes += isLike == 1 ? 1 : -1;
        return map("likes", comment.likes);
    }
}
