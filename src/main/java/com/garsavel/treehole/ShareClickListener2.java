/*
 * Shares the comment activity's post through its share API when clicked, choosing the route from
 * the static LikeIcons.topicType as it stands at click time, so that value must match the current
 * post. Each route first prepares content with ShareUtils and then calls postShare with a listener
 * that holds this click listener.
 */
package com.garsavel.treehole;

import android.graphics.Bitmap;
import android.view.View;

import com.treehole.share.ShareUtils;
import com.garsavel.treehole.likeicon.LikeIcons;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareClickListener2 implements View.OnClickListener {
    
    final CommentActivity activity;

    ShareClickListener2(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public void onClick(View v) {
        
        // Type 0 shares a snapshot of the post to the WeChat circle, otherwise a link to WeChat.
        if (LikeIcons.topicType == 0) {
            // The bitmap is taken from shareView at the moment of the click, so it shows whatever
            // the view shows then.
            Bitmap bm = activity.captureView(activity.shareView);
            ShareUtils.shareBitmap(activity.shareApi, bm, activity.getApplicationContext());
            activity.shareApi.postShare(activity.context, SHARE_MEDIA.WEIXIN_CIRCLE, new WeixinCircleShareListener(this));
        } else {
            // Uses the activity's shareUrl and shareText as they are when clicked.
            ShareUtils.shareText(activity.shareApi, activity.getApplicationContext(), activity.shareUrl, activity.shareText);
            activity.shareApi.postShare(activity.context, SHARE_MEDIA.WEIXIN, new WeixinShareListener(this));
        }
    }

}
