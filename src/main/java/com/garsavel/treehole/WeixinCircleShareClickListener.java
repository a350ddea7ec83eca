/*
 * Click listener on the serialize screen that shares to the WEIXIN_CIRCLE target through the
 * serialize fragment's share service. Both the fragment and its share service must be non-null.
 * The tracking event is recorded after the share call, and only when that call is made.
 */
package com.garsavel.treehole;

import android.view.View;

import com.dalvilia.tracking.PageTracker;
import com.umeng.socialize.bean.SHARE_MEDIA;

class WeixinCircleShareClickListener implements View.OnClickListener {
    final SerializeActivity activity;

    WeixinCircleShareClickListener(SerializeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.serializeFragment != null
                && activity.serializeFragment
                        .getShareService() != null) {
            activity.serializeFragment
                    .getShareService().postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE,
                            new WeixinCircleShareListener2(this));
            PageTracker.track("只看直播帖分享",
    				"朋友圈");
        }
    }
}
