package com.garsavel.treehole;

import android.view.View;

import com.treehole.share.ShareUtils;
import com.dalvilia.tracking.PageTracker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares the post's link and text from the comment screen to QZONE; the share result is not
 * reported.
 */
class CommentQzoneShareListener implements View.OnClickListener {
    final CommentActivity activity;

    CommentQzoneShareListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The analytics event is sent before the share starts, so it counts clicks, not completed
        // shares.
        MobclickAgent.onEvent(activity, "SHARE_QQ");
        ShareUtils.shareText(activity.shareApi, activity.getApplicationContext(), activity.shareUrl,
                activity.shareText);
        activity.shareApi.postShare(activity.context, SHARE_MEDIA.QZONE, null);
        // The page tracker also gets the click, labelled with the QZONE target, whatever the
        // outcome.
        PageTracker.trackEvent("分享弹框按钮点击", "qq空间");
    }
}
