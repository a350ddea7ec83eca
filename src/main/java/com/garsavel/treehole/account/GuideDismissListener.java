/*
 * Removes the send-message guide view from whatever parent holds it when the guide is tapped.
 */
package com.garsavel.treehole.account;

import android.view.View;
import android.view.ViewManager;

// 引导视图点击监听器：点击整个引导页面任意位置均可关闭
class GuideDismissListener implements View.OnClickListener {
    final GuideManager guideManager;
    final View guideView;

    GuideDismissListener(GuideManager manager, View guideView) {
        this.guideManager = manager;
        this.guideView = guideView;
    }

    @Override
    public void onClick(View v) {
        ViewManager parent = (ViewManager) this.guideView.getParent();
        // The parent is null when the view was never attached or was already removed, so a second
        // tap does nothing.
        if (parent != null) {
            parent.removeView(guideView);
        }
    }
}
