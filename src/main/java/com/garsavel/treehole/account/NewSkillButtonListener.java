/*
 * Closes the new-skill overlay when its button is tapped. It detaches the view if it is still
 * attached, then sets the new-skill setting to false, the same value showSendMessageGuide writes.
 */
package com.garsavel.treehole.account;

import android.view.View;
import android.view.ViewManager;

// 新技能引导按钮监听器：从父视图中移除引导视图并更新设置
class NewSkillButtonListener implements View.OnClickListener {
    final GuideManager guideManager;
    final View guideView;

    NewSkillButtonListener(GuideManager manager, View guideView) {
        this.guideManager = manager;
        this.guideView = guideView;
    }

    @Override
    public void onClick(View v) {
        ViewManager parent = (ViewManager) guideView.getParent();
        if (parent != null) {
            parent.removeView(guideView);
        }
        guideManager.guideState.setGetNewSkillViewShown(false);
    }
}
