package com.garsavel.treehole;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Gets the share callbacks and ignores them.
 */
class ShareStatusListener implements SocializeListeners.SnsPostListener {
    
    final ShareClickListener clickListener;

    ShareStatusListener(ShareClickListener shareClickListener) {
        this.clickListener = shareClickListener;
    }

    @Override
    public void a(g platform, int eCode,
            com.umeng.socialize.bean.m entity) {
        
    }

    @Override
    public void a() {
        
    }
    
}
