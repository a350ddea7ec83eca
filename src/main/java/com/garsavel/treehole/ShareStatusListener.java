/*
 * Result listener for a share post, holding the ShareClickListener that created it; its onStart
 * and onComplete take no action, so the platform and status code passed in go unused.
 */
package com.garsavel.treehole;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareStatusListener implements SocializeListeners.SnsPostListener {
    
    final ShareClickListener clickListener;

    ShareStatusListener(ShareClickListener shareClickListener) {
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
