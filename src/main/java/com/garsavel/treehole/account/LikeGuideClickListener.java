/*
 * Moves the like guide through two stages, using the content image's tag as the stage marker. The
 * first tap swaps in the unlike picture and shows the down arrow in place of the up arrow. The
 * second tap removes the overlay and marks the like guide as shown in settings.
 */
package com.garsavel.treehole.account;

import android.view.View;

import com.garsavel.treehole.R;

// 点赞引导点击监听器：第一次点击切换到"取消点赞"提示，第二次点击关闭引导
class LikeGuideClickListener implements View.OnClickListener {
    final GuideManager guideManager;

    LikeGuideClickListener(GuideManager manager) {
        this.guideManager = manager;
    }

    @Override
    public void onClick(View view) {
        // These literals must match likeGuideTag and unlikeGuideTag in GuideManager; any other tag
        // makes the tap do nothing.
        if ("LIKE_GUIDE".equals(GuideManager.guideContentImage.getTag())) {
            GuideManager.guideContentImage.setImageDrawable(guideManager.context.getResources().getDrawable(R.drawable.like_guide_down_content));
            GuideManager.guideContentImage.setTag("UNLIKE_GUIDE");
            GuideManager.upArrowImage.setVisibility(View.GONE);
            GuideManager.downArrowImage.setVisibility(View.VISIBLE);
        } else if ("UNLIKE_GUIDE".equals(GuideManager.guideContentImage.getTag())) {
            guideManager.removeLikeGuide();
            guideManager.guideState.setLikeGuideShown(true);
        }
    }
}
