package com.garsavel.treehole;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Post listener for sharing whose callbacks do nothing.
 */
class AuthShareListener implements SocializeListeners.SnsPostListener {
    final ShareOwner listener;

    AuthShareListener(ShareOwner listener) {
        this.listener = listener;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(g platform, int eCode,
                  com.umeng.socialize.bean.m entity) {
    }
}
