/*
 * Reacts to the comment pager changing page. It cancels any pending reply and shows a short hint
 * the first time the user moves forward by one page. It then updates the range label for the
 * indicator group holding the new page and refreshes that page's fragment header.
 */
package com.garsavel.treehole;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.common.util.log.core.ErrorLogger;
import com.garsavel.treehole.fragment.CommentListFragment;

class PageChangeHandler implements ViewPager.OnPageChangeListener {

    final CommentActivity activity;
    int currentPage;

    PageChangeHandler(CommentActivity activity) {
        this.activity = activity;
        // Seeded from the pager, so the first selection is compared with the starting page.
        this.currentPage = activity.viewPager.getCurrentItem();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int newPage) {
        try {
            this.activity.cancelReply();
        } catch (Exception e) {
        }

        int currentIndicatorBase;

        // Only a step of exactly one page forward counts, and the flag is cleared so the hint
        // shows once.
        if (newPage - this.currentPage == 1 && this.activity.liveStateStore.isNextPageGuideNeeded()) {
            this.activity.guideText.setText("耶！成功看到下一话了");
            this.activity.guideText.setVisibility(View.VISIBLE);
            this.activity.guideText.postDelayed(new HideNextHintTask(this), 1000);
            this.activity.liveStateStore.setNextPageGuideNeeded(false);
        }
        this.currentPage = newPage;
        // Pages are zero-based and the label is one-based. With group size 10 and newPage 12 the
        // upper bound is 20, clipped to a count of 15; minCount below is 11, giving the label
        // 11-15.
        currentIndicatorBase = (newPage / this.activity.pageIndicator.getGroupSize() + 1) * this.activity.pageIndicator.getGroupSize();
        if (currentIndicatorBase > this.activity.pagerAdapter.getCount())
            currentIndicatorBase = this.activity.pagerAdapter.getCount();
        int minCount = newPage / this.activity.pageIndicator.getGroupSize() * this.activity.pageIndicator.getGroupSize() + 1;

        ErrorLogger.debug("minCount=", "" + minCount);
        ErrorLogger.debug("maxCount=", "" + currentIndicatorBase);
        this.activity.pageText.setText(minCount + "-"
                + currentIndicatorBase);
        this.activity.setCurrentPosition(newPage);
        CommentListFragment fragment = this.activity.getCurrentFragment();
        if(fragment!=null){
            fragment.refreshHeader();
        }else{
            ErrorLogger.error("CommentActivity","NO CURRENT FRAGMENT FOR POSITION "+newPage);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
