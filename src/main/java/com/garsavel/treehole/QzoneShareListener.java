/*
 * Share post listener for the QZONE share from the serialize screen. It keeps the click listener
 * that created it, but onStart and onComplete are both empty, so the platform, status code and
 * entity are never read.
 */
package com.garsavel.treehole;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class QzoneShareListener implements SocializeListeners.SnsPostListener {
    final QzoneShareClickListener clickListener;

    QzoneShareListener(
            final QzoneShareClickListener shareClickListener) {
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
