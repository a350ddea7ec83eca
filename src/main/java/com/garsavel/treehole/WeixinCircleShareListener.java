package com.garsavel.treehole;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Listener ShareClickListener2 passes for a WeChat Moments snapshot post; its onStart and
 * onComplete take no action, so the status code is not examined.
 */
class WeixinCircleShareListener implements SocializeListeners.SnsPostListener {
    
    final ShareClickListener2 clickListener;

    WeixinCircleShareListener(ShareClickListener2 shareClickListener) {
        this.clickListener = shareClickListener;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode,
            com.umeng.socialize.bean.SocializeEntity entity) {
        
    }

    @Override
    public void onStart() {
        
    }
    
}
