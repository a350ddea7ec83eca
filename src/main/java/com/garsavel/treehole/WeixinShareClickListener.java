/*
 * Click listener on the serialize screen that shares to the WEIXIN target through the serialize
 * fragment's share service. The fragment and its share service must both be non-null, and the
 * tracking event is recorded only after a share call has been made.
 */
package com.garsavel.treehole;

import android.view.View;

import com.dalvilia.tracking.PageTracker;
import com.umeng.socialize.bean.SHARE_MEDIA;

class WeixinShareClickListener implements View.OnClickListener {
    final SerializeActivity activity;

    WeixinShareClickListener(SerializeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.serializeFragment != null
                && activity.serializeFragment
                        .getShareService() != null) {
            activity.serializeFragment
                    .getShareService().postShare(activity, SHARE_MEDIA.WEIXIN,
                            new WeixinShareListener2(this));
            PageTracker.track("只看直播帖分享",
    				"微信好友");
        }
    }
}
