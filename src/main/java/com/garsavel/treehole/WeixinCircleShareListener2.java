/*
 * Share post listener for the WEIXIN_CIRCLE share. It keeps the click listener that created it,
 * but onStart and onComplete are empty, so the platform, status code and entity are all ignored.
 */
package com.garsavel.treehole;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class WeixinCircleShareListener2 implements SocializeListeners.SnsPostListener {
    final WeixinCircleShareClickListener clickListener;

    WeixinCircleShareListener2(
            final WeixinCircleShareClickListener shareClickListener) {
        clickListener = shareClickListener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(
            SHARE_MEDIA platform,
            int stCode,
            SocializeEntity entity) {
    }
}
