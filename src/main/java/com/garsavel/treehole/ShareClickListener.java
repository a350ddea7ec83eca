/*
 * Share button handler for CommentActivity. When LikeIcons.topicType is 0, it captures
 * activity.shareView as a bitmap and shares the image. For any other value, it shares
 * activity.shareUrl with activity.shareText. Both branches post through activity.shareApi to
 * SHARE_MEDIA.WEIXIN and record a tracking event whose second label depends on the branch.
 */
package com.garsavel.treehole;

import android.graphics.Bitmap;
import android.view.View;

import com.garsavel.treehole.likeicon.LikeIcons;
import com.treehole.share.ShareUtils;
import com.dalvilia.tracking.PageTracker;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareClickListener implements View.OnClickListener {
    final CommentActivity activity;

    ShareClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (LikeIcons.topicType == 0) {
            // The bitmap reflects the view as currently drawn at click time.
            Bitmap bitmap = activity.captureView(activity.shareView);
            ShareUtils.shareBitmap(activity.shareApi, bitmap, activity.getApplicationContext());
            activity.shareApi.postShare(activity.context, SHARE_MEDIA.WEIXIN,
                    new CommentShareListener(this));
            PageTracker.trackEvent("分享弹框按钮点击", "微信好友");
        } else {
            ShareUtils.shareText(activity.shareApi, activity.getApplicationContext(), activity.shareUrl,
                    activity.shareText);
            // The text share reports through ShareStatusListener rather than CommentShareListener.
            activity.shareApi.postShare(activity.context, SHARE_MEDIA.WEIXIN, new ShareStatusListener(this));
            PageTracker.trackEvent("分享弹框按钮点击", "朋友圈");
        }
    }
}
