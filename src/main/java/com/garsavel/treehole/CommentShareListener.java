package com.garsavel.treehole;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Post listener for the image share; both callbacks do nothing, so no result is shown.
 */
class CommentShareListener implements SocializeListeners.SnsPostListener {
    final ShareClickListener clickListener;

    CommentShareListener(ShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(g platform, int eCode,
                  com.umeng.socialize.bean.m entity) {

    }
}
