/*
 * Keeps NoticeViewPagerFragment's currentFragment in step with the selected page, logs a tab
 * event, tells the host the new page and refreshes that page's data; scroll callbacks are ignored.
 */
package com.garsavel.treehole.fragment;

import android.support.v4.view.ViewPager;

import com.dalvilia.tracking.PageTracker;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final NoticeViewPagerFragment owner;

    PageChangeListener(NoticeViewPagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            owner.currentFragment = owner.interactiveFragment;
            PageTracker.onEvent("消息tab", "互动");
        } else {
            owner.currentFragment = owner.otherFragment;
            PageTracker.onEvent("消息tab", "其他");
        }
        // A failure in the host's setPage is printed and swallowed, so the refresh below still
        // runs.
        try {
            owner.host.setPage(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // currentFragment was just set above, so the page that was selected is the one refreshed.
        owner.currentFragment.refreshData();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
