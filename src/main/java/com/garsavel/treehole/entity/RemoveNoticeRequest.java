package com.garsavel.treehole.entity;

/**
 * One notice to ignore. A list of these is sent as JSON in the postIds field.
 */
public class RemoveNoticeRequest {
    private int noticeId;
    private String postId;
    private int msgType;
    private int noticeType;

    /**
     * Copies the values at construction, so later changes to the notice are not sent; a null
     * notice throws.
     */
    public RemoveNoticeRequest(Notice notice) {
        this.noticeId = notice.getNoticeId();
        this.postId = notice.getOriginalPostId();
        this.msgType = notice.getMsgType();
        this.noticeType = notice.getNoticeType();
    }
}
