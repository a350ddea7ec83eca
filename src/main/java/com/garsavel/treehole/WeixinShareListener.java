package com.garsavel.treehole;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Gets the callbacks of a WeChat share and ignores them.
 */
class WeixinShareListener implements SocializeListeners.SnsPostListener {
    
    final ShareClickListener2 clickListener;

    WeixinShareListener(ShareClickListener2 shareClickListener) {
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
