/*
 * Returning true marks every touch on the overlay as handled, so touches on the overlay itself do
 * not pass to views underneath.
 */
package com.garsavel.treehole.account;

import android.view.MotionEvent;
import android.view.View;

// 引导页触摸拦截器：消费所有触摸事件，防止点击穿透到引导页下方
class NewSkillTouchListener implements View.OnTouchListener {
    final GuideManager guideManager;

    NewSkillTouchListener(GuideManager manager) {
        this.guideManager = manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
