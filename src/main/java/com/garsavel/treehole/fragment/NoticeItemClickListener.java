/*
 * Opens the post behind a tapped notice. It builds a Post from the notice's original-post fields,
 * starts a detail fetch, makes the Post current and launches CommentActivity with extras that
 * describe the notice. Before launching, it removes the notice, or every notice of its post, from
 * the fragment, redraws the list and tells the listener. The fetch reports to
 * NoticePostLoadCallback and NoticePostErrorCallback, but the activity is started at once without
 * waiting for it.
 */
package com.garsavel.treehole.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.garsavel.treehole.CommentActivity;
import com.garsavel.treehole.entity.Individuation;
import com.garsavel.treehole.entity.LivePostParam;
import com.garsavel.treehole.entity.Notice;
import com.garsavel.treehole.entity.NoticeComment;
import com.garsavel.treehole.entity.Post;
import com.dalvilia.tracking.PageTracker;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    final NoticeFragment fragment;

    NoticeItemClickListener(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are one ahead of noticeItems: position 3 reads index 2, and position 0 would
        // ask for index -1.
        int realIndex = position - 1;
        Notice notice = fragment.noticeItems.get(realIndex);

        // Type 1 notices open nothing and stay in the list.
        if (notice.getNoticeType() == 1) {
            return;
        }

        final Post mPost = new Post(notice.getOriginalPostId(),
                notice.getOriginalPostContent(),
                notice.getOriginalPostTopic(),
                notice.getOriginalPostLikes(),
                notice.getOriginalPostCommentNum(),
                notice.getOriginalUserName(),
                notice.getOriginalPostType(),
                notice.getOriginalUserId());

        // A type 11 post gets an Individuation carrying the first post id, index and total taken
        // from the notice.
        if (mPost.getPostType() == 11) {
            Individuation personal = new Individuation();
            LivePostParam livePostParam = new LivePostParam(notice.getOriginalFirstPostId(),
                    notice.getOriginalIndex(), notice.getOriginalTotal());
            personal.setLiveParam(livePostParam);
            mPost.setIndividuation(personal);
        }

        PageTracker.onEvent("单条消息", String.valueOf(notice.getNoticeId()));
        // The fetch runs in the background; setCurrentPost and the launch below go ahead with the
        // Post built from the notice.
        fragment.userService.fetchPostDetail(notice.getOriginalPostId(),
                new NoticePostLoadCallback(this),
                new NoticePostErrorCallback(this));

        fragment.userService.setCurrentPost(mPost);
        Intent intent = new Intent(fragment.activity, CommentActivity.class);
        // Only type 0 notices send a position: the color index stored for the post if one exists,
        // else the notice's own index, e.g. realIndex 2.
        if (notice.getNoticeType() == 0) {
            if (fragment.postColorIndexes.containsKey(notice.getOriginalPostId())) {
                int colorIndex = fragment.postColorIndexes.get(notice.getOriginalPostId());
                intent.putExtra("position", colorIndex);
            } else {
                intent.putExtra("position", realIndex);
            }
        }
        intent.putExtra("fromNotice", true);

        String postUserId = notice.getOriginalUserId();
        // getOriginalUserId must be non-null here because equals is called on it.
        boolean myPosted = postUserId.equals(fragment.getUserService().getUserId());
        boolean replyMe = false;
        // Counts as a reply to the current user only when some reply-to data exists and the
        // reply-to id matches; a null id never matches.
        if (!(TextUtils.isEmpty(notice.getOriginalReplyToId())
                && TextUtils.isEmpty(notice.getOriginalReplyToName()))
                && notice.getOriginalReplyToId() != null
                && notice.getOriginalReplyToId().equals(fragment.currentUserId)) {
            // The reply is to me
            replyMe = true;
        }

        // Interactive notices also send the commenter's id and name, the whisper flag and the
        // comment text parsed from the notice's JSON comment content.
        if (fragment.getNoticeService().isInteractiveNotice(notice)) {
            intent.putExtra("isNoticeReplyMe", true);
            intent.putExtra("commentUserId", notice.getCommentUserId());
            intent.putExtra("commentUserName", notice.getCommentUserName());
            intent.putExtra("whisper", notice.getWhisper());
            // A parse error, or a null parse result, is logged and only skips the commentContent
            // extra; the other extras are already set.
            try {
                Gson noticeCommentParser = new Gson();
                NoticeComment noticeComment = noticeCommentParser.fromJson(
                        notice.getCommentContent(),
                        NoticeComment.class);
                intent.putExtra("commentContent", noticeComment.getText());

            } catch (Exception e) {
                Log.e("NoticeFragment", e.getMessage(), e);
            }
        }

        // When the notice replies to the current user, the reply-to name goes into the comment
        // repository before the activity starts.
        if (replyMe) {
            fragment.commentRepository.setUserName(notice.getOriginalReplyToName());
        }
        // msgType picks the removal: 1 uses removeNoticesByPost for every notice of the post, 2
        // uses deleteNotice, and any other value uses removeNotice.
        if (notice.getMsgType() == 1) {
            fragment.removeNoticesByPost(notice);
        } else if (notice.getMsgType() == 2) {
            fragment.deleteNotice(notice);
        } else {
            fragment.removeNotice(notice);
        }
        // The list is redrawn and the listener told before launching; request code 0 sends the
        // result back to this fragment's onActivityResult.
        fragment.refreshView();
        fragment.listener.onNoticesChanged();
        fragment.startActivityForResult(intent, 0);
    }
}
