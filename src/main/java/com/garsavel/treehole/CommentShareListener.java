/*
 * Listener passed by ShareClickListener with the image share. Its onStart and onComplete bodies
 * are empty, so neither the start of the post nor its result code triggers anything.
 */
package com.garsavel.treehole;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class CommentShareListener implements SocializeListeners.SnsPostListener {
    final ShareClickListener clickListener;

    CommentShareListener(ShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode,
                  com.umeng.socialize.bean.SocializeEntity entity) {

    }
}
