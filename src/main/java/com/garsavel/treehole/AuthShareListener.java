/*
 * Share result listener tied to a UserCircleShareListener. onStart and onComplete are both empty,
 * so the start and the result of the post, error code included, are ignored.
 */
package com.garsavel.treehole;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class AuthShareListener implements SocializeListeners.SnsPostListener {
    final UserCircleShareListener listener;

    AuthShareListener(UserCircleShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode,
                  com.umeng.socialize.bean.SocializeEntity entity) {
    }
}
