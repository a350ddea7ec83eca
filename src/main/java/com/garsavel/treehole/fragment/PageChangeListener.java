package com.garsavel.treehole.fragment;

import android.support.v4.view.ViewPager;

import com.dalvilia.stats.PageTracker;

class PageChangeListener implements ViewPager.f {

    final NoticeViewPagerFragment owner;

    PageChangeListener(NoticeViewPagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {
    }

    /**
     * On a page change, the current fragment is switched and the event is tracked before the host
     * is told and the list is refreshed.
     */
    @Override
    public void a(int position) {
        if (position == 0) {
            owner.currentFragment = owner.interactiveFragment;
            PageTracker.onEvent("消息tab", "互动");
        } else {
            owner.currentFragment = owner.otherFragment;
            PageTracker.onEvent("消息tab", "其他");
        }
        try {
            // Host failures are only printed, so the list refresh below still runs.
            owner.host.setPage(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        owner.currentFragment.refreshData();
    }

    @Override
    public void b(int state) {
    }
}
