/*
 * Click listener on the serialize screen that shares to the QZONE target through the serialize
 * fragment's share service.
 */
package com.garsavel.treehole;

import android.view.View;

import com.dalvilia.tracking.PageTracker;
import com.umeng.socialize.bean.SHARE_MEDIA;

class QzoneShareClickListener implements View.OnClickListener {
    final SerializeActivity activity;

    QzoneShareClickListener(SerializeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tracking runs before the null checks, so the event is recorded even when no share is
        // started.
        PageTracker.track("只看直播帖分享",
                "qq空间");
        // Both the fragment and its share service must be non-null, otherwise the click does
        // nothing further.
        if (activity.serializeFragment != null
                && activity.serializeFragment
                        .getShareService() != null) {
            activity.serializeFragment
                    .getShareService().postShare(activity, SHARE_MEDIA.QZONE, new QzoneShareListener(this));
        }
    }
}
